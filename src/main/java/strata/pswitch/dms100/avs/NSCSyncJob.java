/*
 * Synchronizes NSC data by running two switch listings, one for REPLNAME and one for REPLCODE.
 * Each output goes to its own temp file, and both files are parsed by one NSCParser, so the
 * configs built from REPLNAME are there when the REPLCODE rows arrive.
 */
package strata.pswitch.dms100.avs;

import strata.common.Config;
import strata.common.bo.AVSConfig;
import strata.common.bo.SwitchSummary;
import strata.util.Parser;

public class NSCSyncJob extends AVSSyncJob {

    private NSCParser parser;
    
    public NSCSyncJob(String switchID) {
        super(switchID);
    }
    
    public NSCSyncJob(AVSConfig avsConfig, String switchID) {
        super(avsConfig, switchID);
        // With PK_CUSTOMER set, the parser uses this customer directly and skips the lookup by
        // name.
        getParameters().put("PK_CUSTOMER", avsConfig.getPkCustomer());
    }
    
    //need 2 commands
    @Override
    public String[] getCommands() {
        String[] commands = new String[] { 
                "table REPLNAME; list all; quit all",
                "table REPLCODE; list all; quit all" };
        return commands;
    }

    @Override
    public String getFilename(int index) {
        // The command index and this job's hashCode keep the two outputs, and the files of other
        // jobs on the same switch, apart.
        return Config.getProperty("TMPDIR") + "/sync/DMS100_NSC_" + index + "_" +
            swSummary.getSwitchId() + "_" + hashCode() + ".out";
    }

    @Override
    public Parser getParser(String localFile, SwitchSummary swSummary) {
        System.out.println("GETTING FILE " + localFile );
        // Only the file name changes between passes, so swCfgMap from the REPLNAME pass stays in
        // place for REPLCODE.
        if (parser == null) {
            parser = new NSCParser(localFile, swSummary);
        } else {
            parser.setFilename(localFile);
        }
        parser.setParameters(getParameters());
        return parser;
    }
}
