/*
 * Turns the listings of the REPLNAME and REPLCODE tables into AVSConfig objects, one per REPLNAME
 * key, and hands them to an NSCResultProcessor. Each REPLNAME line creates a config and stores it
 * in swCfgMap, and each REPLCODE line adds an NSC_LIST element to the config with the same key.
 * The REPLNAME listing must therefore be parsed first, by the same instance. The VERIFY_CONFIG,
 * SPEEDCALL_GROUP and customer checks apply only when a config is created, so REPLCODE rows for a
 * skipped key are dropped too. processParsedData does nothing after the REPLNAME pass and runs the
 * processor after the REPLCODE pass.
 */
package strata.pswitch.dms100.avs;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import strata.common.bo.AVSConfig;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.pswitch.dms100.dataSync.DMS100DataParser;
import strata.util.ParseResultProcessorException;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class NSCParser extends DMS100DataParser {

    private final static String NSC = "NSC";
    
    /**
     * Keys read here are VERIFY_CONFIG, SPEEDCALL_GROUP, PK_CUSTOMER and CUSTOMER; setParameters
     * replaces the whole map.
     */
    private HashMap parameters = new HashMap();
    //one avsConfig per NSC
    private AVSConfig avsConfig = null;
    /**
     * Maps each REPLNAME key to its config and must outlive the REPLNAME pass so REPLCODE rows can
     * find it; a repeated key replaces the earlier config.
     */
    private HashMap swCfgMap = new HashMap();
    
    // Reusable attributes (REPLNMKY, NOITEMS, REPLNO, REPLDIGS, COSMAP)
    private String replnmky;
    private String noItems;
    private String replNo;
    private String replDigs;
    private String cosmap;
    
    
    public NSCParser(final String filename, final SwitchSummary swSummary) {
        super(filename, swSummary);
    }
    
    @Override
    protected void handleDataLine(String line) {

        if (tableName.equals("REPLNAME")) {
            //     REPLNAME     NSC NOITEMS
            //     100          VMS 2
            processREPLNAME(line);
        } else if (tableName.equals("REPLCODE")) {
            // REPLNMKY           REPLNO REPLDIGS REPLSEL COSMAP
            // 100          100    101         NSC     720
            processREPLCODE(line);
        }
    }
    
    private void processREPLNAME(String line) {
        String[] parts = StringUtil.split(line, " ");
        // Needs at least key, selector and NOITEMS: "100 VMS 2" gives replnmky "100" and noItems
        // "2"; shorter lines are ignored.
        if (parts.length > 2) {
            replnmky = parts[0];
            noItems = parts[2];
            
            Integer prmPkCust = null;
            
            // With a verify config present, only the row whose REPLNMKY matches it is kept.
            AVSConfig prmConfig = (AVSConfig)getParameters().get("VERIFY_CONFIG");
            if (prmConfig != null) {
                //If a config object exists, make sure we abandon the sync if the
                //records (replnmky) don't match.
                if (!prmConfig.getPropertyValue("REPLNMKY").equals(replnmky)) {
                    return;
                }
            }
            //Check for the SpeedCall Group.
            String scGroup = (String)getParameters().get("SPEEDCALL_GROUP");
            if (scGroup != null) {
                if (!scGroup.equals(replnmky)) {
                    //If a SpeedCall Group is provided, only the matching
                    //group is synchronized, so skip this one.
                    return;
                }
            }
            
            //Get the Customer.  First try parameter
            prmPkCust = (Integer)getParameters().get("PK_CUSTOMER");
            
            //Try looking up the customer
            if (prmPkCust == null) {
                // The name lookup runs only when PK_CUSTOMER is absent; a remote failure logs and
                // skips this row.
                String custStr = (String)getParameters().get("CUSTOMER");
                try {
                    prmPkCust = AdminManager.getAdminManager().getPkCustomer(custStr);
                } catch (RemoteException e) {
                    Log.error(e);
                    return;
                }
            }
            // A null or zero customer falls back to the verify config's customer; with no verify
            // config the row is skipped.
            if (prmPkCust == null || prmPkCust.intValue() == 0) {
                //If a config object exists, try and get the customer.
                if (prmConfig == null) {
                    return;
                }
                prmPkCust = prmConfig.getPkCustomer();
            }
            
            avsConfig = new AVSConfig(NSC, "DMS100");
            avsConfig.setPkSwitch(swSummary.getPkSwitch());
            avsConfig.setPkCustomer(prmPkCust);
            avsConfig.setDescription(replnmky);
            try {
                // A property type failure is only logged, and the config is still stored below.
                avsConfig.setPropertyValues(new String[] { 
                        "REPLNMKY=" + replnmky, 
                        "NOITEMS=" + noItems 
                });
            } catch (PropertyTypeException e) {
                Log.error(e);
            }
            swCfgMap.put(replnmky, avsConfig);
            // Clears the shared fields to empty strings so no value carries over to the next line.
            resetAttributes();
        }
    }
    
    private void processREPLCODE(String line) {
        String[] parts = StringUtil.split(line, " ");
        // Needs five fields, with REPLSEL at index 3 ignored: "100 100 101 NSC 720" gives REPLNO
        // 100, REPLDIGS 101, COSMAP 720.
        if (parts.length > 4) {
            replnmky = parts[0];
            replNo = parts[1];
            replDigs = parts[2];
            // parts[3] is REPLSEL and is skipped
            cosmap = parts[4];

            
            //Find the AVSConfig, otherwise abort this line.
            avsConfig = (AVSConfig)swCfgMap.get(replnmky);
            // A key with no stored REPLNAME config, whether missing or filtered out, drops the
            // row.
            if (avsConfig == null) {
                return;
            }
            
            Config arrCfg = avsConfig.getChildConfig("NSC_LIST");
            Config valCfg = arrCfg.addArrayElement();
            try {
                valCfg.setPropertyValues(new String[] { 
                        "REPLNO=" + replNo, 
                        "REPLDIGS=" + replDigs,
                        "COSMAP=" + cosmap 
                });
            } catch (PropertyTypeException e) {
                Log.error(e);
            }
            resetAttributes();
        }
    }
    
    private void resetAttributes() {
        replnmky = "";
        noItems = "";
        replNo = "";
        replDigs = "";
        cosmap = "";
    }
    
    @Override
    protected Object processParsedData() {
        // After the REPLNAME pass the configs have no NSC_LIST rows yet, so processing waits for
        // the REPLCODE pass.
        if (tableName.equals("REPLNAME"))
            return null;
        
        NSCResultProcessor pross = new NSCResultProcessor(swSummary);
        pross.setParameters(getParameters());

        try {
            // The processor gets a new list of every collected config, not the map itself.
            pross.process(new ArrayList<>(swCfgMap.values()));
        } catch (ParseResultProcessorException exp) {
            // The failure is only logged, and null is returned either way.
            Log.error("AuthCodeParser: Error storing Auth Groups");
        }
        return null;
    }

    public HashMap getParameters() { return parameters; }
    public void setParameters(HashMap parameters) { this.parameters = parameters; }
}
