/*
 * Parses a listed MMCONF table into meet-me conference AVSConfig objects. Each tuple spans two
 * lines. A main line with more than five fields and no parenthesis fills the field members. The
 * next non-empty line supplies the conference type and triggers filtering and config creation from
 * those held values, so the members carry state between handleDataLine calls and the lines must
 * arrive in that order. Created configs gather in swCfgList, which processParsedData passes to
 * MeetMeConfResultProcessor with the same parameters.
 */
package strata.pswitch.dms100.avs;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import strata.common.bo.AVSConfig;
import strata.common.bo.SwitchSummary;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.dms100.dataSync.DMS100DataParser;
import strata.util.ParseResultProcessorException;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class MeetMeConfParser extends DMS100DataParser {
    private final static String MMCONF = "MMCONF";
    
    private HashMap parameters = new HashMap();
	private AVSConfig avsConfig = null;
    
    private ArrayList swCfgList = new ArrayList();
	
	/**
	 * These are set by a main line and read by the line that follows; they are cleared after each
	 * stored config.
	 */
	private String custGroup;
	private String confNum;
	private String dn;
	private String lscomb;
	private String did;
	private String didOrig;
	private String acallow;
	private String size;
	private String confType;
	
	
	public MeetMeConfParser(String filename, SwitchSummary swSummary) {
        super(filename, swSummary);
	}
	
	protected void handleDataLine(String line) {
        // tableName comes from the base parser; only MMCONF rows are read.
        if(tableName.equals(MMCONF))
            processMMCONF(line);
	}
	
    private void processMMCONF(String line)
    {
		String parts[] = StringUtil.split(line, " ");
  		
    	// For example, CG1 7 111 222 3333 L1 gives confNum 7, dn 1112223333 and lscomb L1, with
    	// did, didOrig, acallow and size left empty when their fields are absent.
    	if (parts.length > 5 && line.indexOf("(") == -1)
    	{    		    				
			custGroup = parts[0];
			
			// A blank or BOTTOM first field stops here, after custGroup has already been
			// overwritten.
			if (custGroup.equals("") || custGroup.equalsIgnoreCase("BOTTOM"))
				return;
            
			confNum = parts[1];
			dn = parts[2] + parts[3] + parts[4];
			lscomb = parts[5];
			did = parts.length > 6 ? parts[6] : "";
			didOrig = parts.length > 7 ? parts[7] : "";
			acallow = parts.length > 8 ? parts[8] : "";
			size = parts.length > 9 ? parts[9] : "";

    	}
		else if (parts.length > 0)
    	{
    		// Any other non-empty line closes the tuple, and its first field is the conference
    		// type.
    		confType = parts[0];
    		String cfgCode = MMCONF;
    		
            AVSConfig prmCfg = (AVSConfig) getParameters().get("VERIFY_CONFIG");
            if(prmCfg != null)
            {
                // Verify runs compare concatenated keys; for example, CG1 and 7 give CG17.
                String dbKey = prmCfg.getPropertyValue("CUSTGRP") + prmCfg.getPropertyValue("CONFNUM");

                if(!dbKey.equals(custGroup + confNum))
                {
                    return;
                }
            }
    		
    		Integer pkCustomer = null;
    		String prmCGrp = (String) parameters.get("CUSTGRP");
    	
    		if (prmCGrp != null && !prmCGrp.equals(custGroup))
    			return;
    		
    		try 
    		{    		
    			String prmCustStr = (String) parameters.get("CUSTOMER");
        	
    			// With a CUSTGRP filter the customer key comes from the CUSTOMER parameter.
    			// Otherwise it comes from the switch and group, and a CUSTOMER filter must then
    			// match it.
    			if (prmCGrp != null) {                   
    				pkCustomer = 
    					AdminManager.getAdminManager().getPkCustomer(prmCustStr);
    			}
    			else {
    				pkCustomer = 
                        SwitchManager.getSwitchManager().getPkCustomer(swSummary.getPkSwitch(), custGroup);
    				
    				if (prmCustStr != null) {                   
    					Integer prmPkCust = 
    						AdminManager.getAdminManager().getPkCustomer(prmCustStr);
                    	// When CUSTOMER is set, a group with no customer key fails this test.
                    	if(pkCustomer == null || prmPkCust.intValue() != pkCustomer.intValue())
                    		return;
    				}
    			}
    			
			} catch (RemoteException e) {
				// A remote failure stops the parse rather than syncing an incomplete list.
				Log.error(e);
				throw new RuntimeException("MeetMeConfParser: customer lookup failed for CUSTGRP " + custGroup, e);
			}
			
			// the customer group has no known customer, so the entry is skipped
			if (pkCustomer == null)
				return;
    			
    		// create AVSConfig
			avsConfig = new AVSConfig(cfgCode, "DMS100");
			avsConfig.setPkSwitch(swSummary.getPkSwitch());
			avsConfig.setPkCustomer(pkCustomer);
			avsConfig.setDescription(AVSConfig.getImportString());
			
			try
			{
				// Every held field becomes a property, and absent optional fields are passed as
				// NAME= with an empty value.
				avsConfig.setPropertyValues(new String[]{
				        "CUSTGRP=" + custGroup,
				        "CONFNUM=" + confNum, 
				        "DN=" + dn,
				        "LSCOMB=" + lscomb,
				        "DID=" + did,
				        "DIDORIG=" + didOrig,
				        "ACALLOW=" + acallow,
				        "SIZE=" + size,
				        "CONFTYPE=" + confType
				});
			} catch (PropertyTypeException ex)
			{
			    Log.error(ex);
			    throw new RuntimeException("MeetMeConfParser: bad MMCONF values for CUSTGRP " + custGroup, ex);
			}

			swCfgList.add(avsConfig);

	    	// Values are reset only after a stored config; skipped tuples keep their values until
	    	// the next main line overwrites them.
	    	resetAttributes();
    	}
    }
	
	private void resetAttributes() {
		custGroup = "";
		confNum = "";
		dn = "";
		lscomb = "";
		did = "";
		didOrig = "";
		acallow = "";
		size = "";
		confType = "";
	}

	protected Object processParsedData() {
        MeetMeConfResultProcessor processor = new MeetMeConfResultProcessor(swSummary);
        try
        {
            processor.setParameters(getParameters());
            // A processing failure is only logged, and the method returns null.
            processor.process(swCfgList);
        } catch(ParseResultProcessorException exp)
        {
            Log.error("AuthCodeParser: Error storing Auth Groups");
        }
        
        return null;
    }
	
    public HashMap getParameters()
    {
        return parameters;
    }

    public void setParameters(HashMap parameters)
    {
        this.parameters = parameters;
    }
}
