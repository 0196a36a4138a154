/*
 * Sync job that lists the MMCONF table and parses the output with a MeetMeConfParser that shares
 * the job's parameters.
 */
package strata.pswitch.dms100.avs;

import strata.common.Config;
import strata.common.bo.AVSConfig;
import strata.common.bo.SwitchSummary;
import strata.util.Parser;

public class MeetMeConfSyncJob extends AVSSyncJob {

	public MeetMeConfSyncJob(String switchID) {
		super(switchID);
	}	
    
    public MeetMeConfSyncJob(AVSConfig avsConfig, String switchID) {
		super(avsConfig, switchID );
	}

	
	public String[] getCommands() {
        // A single command string opens MMCONF, lists every tuple and then quits.
        String commands[] = {"table MMCONF; list all; quit all"};
        return commands;
	}

	
	public String getFilename(int index) {
		// For example, index 0 on switch SW1 gives TMPDIR/sync/DMS100_MMCONF_0_SW1_<hashCode>.out,
		// with TMPDIR read from Config.
		return Config.getProperty("TMPDIR") + "/sync/DMS100_MMCONF_" + index + "_" + swSummary.getSwitchId() + "_" + this.hashCode() + ".out";
	}

	
	public Parser getParser(String localFile, SwitchSummary swSummary)
	{
	    System.out.println("GETTING FILE " + localFile);
	    
	    MeetMeConfParser parser = new MeetMeConfParser(localFile, swSummary);
        
        // The job's parameters reach the parser, so its VERIFY_CONFIG, CUSTGRP and CUSTOMER
        // filters apply.
        parser.setParameters(getParameters());
        
		return parser;
	}
}
