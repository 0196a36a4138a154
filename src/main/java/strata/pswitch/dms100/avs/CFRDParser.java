/*
 * Turns a listed CUSTSTN table into REASDISP AVSConfig objects and hands them to
 * CFRDResultProcessor. Each data line is split on spaces. A line is dropped if it has another
 * option, a customer group other than the one named by the VERIFY_CONFIG or CUSTGRP parameters, or
 * a customer that cannot be resolved. Surviving lines become configs in swCfgList, which
 * processParsedData passes on with the same parameter map. Remote lookup failures and bad property
 * values end the parse with a RuntimeException.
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

public class CFRDParser extends DMS100DataParser {
	private final static String REASDISP = "REASDISP";
	
	/**
	 * This is the filter map; before parsing it is replaced by the map the sync job passes to
	 * setParameters.
	 */
	private HashMap parameters = new HashMap();
	private AVSConfig avsConfig = null;
    
    /**
     * Configs are collected here across all data lines and read once by processParsedData.
     */
    private ArrayList swCfgList = new ArrayList();
	
	private String custgrp;
	private String reastype;
	
	
	public CFRDParser(String filename, SwitchSummary swSummary) {
        super(filename, swSummary);
	}
	
	/**
	 * tableName is set by the base parser; only CUSTSTN rows are read.
	 */
	protected void handleDataLine(String line) {
        if(tableName.equals("CUSTSTN"))
            processCFRD(line);
	}
	
    private void processCFRD(String line)
    {
        String parts[] = StringUtil.split(line, " ");

        // A line needs at least four fields. For example, a line split into CG1 REASDISP REASDISP
        // VAL gives custgrp CG1, option REASDISP and reastype VAL, and the third field is unused.
        if(parts.length > 3)
        {
            custgrp = parts[0];
            String option = parts[1];
            
        	reastype = parts[3];
        	
        	// custgrp and reastype are already overwritten before this check, even for lines that
        	// are then skipped.
        	if (!option.equals(REASDISP))
        		return;
            
            AVSConfig prmConfig = (AVSConfig) parameters.get("VERIFY_CONFIG");
            if(prmConfig != null)
            {
                String dbKey = prmConfig.getPropertyValue("CUSTGRP");

                // In a verify run only the group of the config under check is kept.
                if(!dbKey.equals(custgrp))
                {
                    return;
                }
            }            
        
            
        	Integer pkCustomer = null;
    		String prmCGrp = (String) parameters.get("CUSTGRP");
    	
    		// A CUSTGRP filter drops other groups before any remote lookup is made.
    		if (prmCGrp != null && !prmCGrp.equals(custgrp))
    			return;
        	
        	try 
        	{        			             	
        		String prmCustStr = (String) parameters.get("CUSTOMER");
        	
        		// With a CUSTGRP filter the customer key comes from the CUSTOMER parameter.
        		// Otherwise it is looked up from the switch and group, and a CUSTOMER filter must
        		// then resolve to the same key.
        		if (prmCGrp != null) {                   
        			pkCustomer = 
        				AdminManager.getAdminManager().getPkCustomer(prmCustStr);
        		}
        		else {
        			pkCustomer = 
                        SwitchManager.getSwitchManager().getPkCustomer(swSummary.getPkSwitch(), custgrp);
        			
        			if (pkCustomer == null)
        				return;
            	
        			if (prmCustStr != null) {                   
        				Integer prmPkCust = 
        					AdminManager.getAdminManager().getPkCustomer(prmCustStr);
                    	if(prmPkCust.intValue() != pkCustomer.intValue())
                    		return;
        			}
        		}
        			
        	} catch (RemoteException e) {
        		Log.error(e);
        		// The exception is wrapped as unchecked because handleDataLine declares no checked
        		// exceptions.
        		throw new RuntimeException("CFRDParser: customer lookup failed for CUSTGRP " + custgrp, e);
        	}
        	
            // Lines without a customer are dropped.
            if (pkCustomer == null)
                return;
            
        	// create AVSConfig
            avsConfig = new AVSConfig("REASDISP", "DMS100");
            avsConfig.setPkSwitch(swSummary.getPkSwitch());
            avsConfig.setPkCustomer(pkCustomer);
            avsConfig.setDescription(AVSConfig.getImportString());
    	
            try
        	{
				avsConfig.setPropertyValues(new String[]{
				        "CUSTGRP=" + custgrp,
				        "REASTYPE=" + reastype
				});
			} catch (PropertyTypeException ex)
			{
			    // A property error stops the parse, so no half-filled config is stored.
			    Log.error(ex);
			    throw new RuntimeException("CFRDParser: bad REASDISP values for CUSTGRP " + custgrp, ex);
			}
        		
        	swCfgList.add(avsConfig);
        		
        	// This clears the per-line fields only after a config is stored; skipped lines leave
        	// them set until the next line overwrites them.
        	resetAttributes();
        }
    }
	
	private void resetAttributes() {
		custgrp = "";
		reastype = "";
	}

	protected Object processParsedData() {
        // The processor gets the same parameters, so the database side is filtered the same way as
        // the switch side.
        CFRDResultProcessor processor = new CFRDResultProcessor(swSummary);
        processor.setParameters(getParameters());
        
        try
        {
            // A processing failure is only logged, and the method returns null in either case.
            processor.process(swCfgList);
        } catch(ParseResultProcessorException exp)
        {
            Log.error("CFRDParser: Error storing CFRD AVS Configs");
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
