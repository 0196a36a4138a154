package strata.pswitch.dms100.avs;

import strata.common.Config;
import strata.common.bo.AVSConfig;
import strata.common.bo.SwitchSummary;
import strata.util.Parser;

/**
 * Runs the get preConf dsp file command and sends the result to the parser.
 */
public class PresetConfSyncJob extends AVSSyncJob
{
    /**
     * Constructor.
     * @param switchID is the identifier for the switch
     */
    public PresetConfSyncJob(String switchID)
    {
        super(switchID);
    }
    
    /**
     * Constructor. Uses the AVSConfig as a parameter to verify any results returned.
     * @param avsConfig is the AVSConfig object to be used for verification
     * @param switchID is the identifier for the switch
     */
    public PresetConfSyncJob(AVSConfig avsConfig, String switchID)
    {
        super(avsConfig, switchID);
    }
    
    /**
     * @see AVSSyncJob#getCommands()
     */
    public String[] getCommands()
    {
        String[] commands = new String[1];
        // One command opens the table, lists every tuple and quits; its output file is what
        // PresetConfParser reads.
        commands[0] = "table PRECONF; list all; quit all";
        
        return commands;
    }

    /**
     * @see AVSSyncJob#getFilename(int)
     */
    public String getFilename(int index)
    {
        // Adding hashCode keeps concurrent jobs for the same switch and index from writing the
        // same file.
        return Config.getProperty("TMPDIR") + "/sync/DMS100_PRECONF_" + 
        index + "_" + swSummary.getSwitchId() + "_" + hashCode() + ".out";
    }

    /**
     * @see AVSSyncJob#getParser(String, SwitchSummary)
     */
    public Parser getParser(String localFile, SwitchSummary swSummary)
    {
        System.out.println("GETTING FILE " + localFile);
        PresetConfParser parser = new PresetConfParser(localFile, swSummary);
        // The parser needs these parameters to filter by CUSTGRP, CUSTOMER and VERIFY_CONFIG.
        parser.setParameters(this.getParameters());
        
        return parser;
    }
}
