/*
 * Turns the listing of the PRECONF table into AVSConfig objects, one per tuple, and hands the
 * finished list to PresetConfResultProcessor. Each tuple spans three kinds of lines: a first line
 * with the PRECONF number, conferee and address, a second line whose first token is the class and
 * carries that class's fields, and a closing third line that builds the object. Values read from
 * earlier lines wait in instance fields until the closing line uses them and resetAttributes
 * clears them, so a tuple's lines must arrive in order. The parameters map filters tuples by
 * customer group, by customer and by a single configuration being verified.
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

/**
 * Parse a preconf dsp file and hand the preconf objects to the result processor.
 */
public class PresetConfParser extends DMS100DataParser
{
    /**
     * Serves as the table name that handleDataLine accepts, as the config code of each built
     * AVSConfig and as the key property name.
     */
    private static final String PRECONF = "PRECONF";

    /**
     * Line kinds chosen in processPreConf; they are compared by reference, which holds because
     * curLine is only ever assigned one of these constants.
     */
    private static final String LINE1 = "line 1";
    private static final String LINE2 = "line 2";
    private static final String LINE3 = "line 3";
    
    /**
     * Filter keys read here are CUSTGRP, CUSTOMER and VERIFY_CONFIG; setParameters replaces the
     * whole map, and processParsedData passes the same map on to the result processor.
     */
    private HashMap parameters = new HashMap(); 
    private AVSConfig avsConfig = null;
    /**
     * Gets one AVSConfig per accepted tuple, in the order their closing lines are read.
     */
    private ArrayList swCfgList = new ArrayList();
    // Caches the PK_Customer per preconf. Will put null if lines fail
    // customer group or Customer check to avoid recomputation for each line.
    private HashMap custMap = new HashMap();
    
    /**
     * Per-tuple fields survive between calls to processPreConf; they start as null and become
     * empty strings after each resetAttributes.
     */
    private String preconf;		    // Line 1
    private String conferee;	        // Line 1
    private String dn;				// Line 1
    private String confClass;		    // Line 2
    private String type;			    // Line 2
    private String custgrp;	            // Line 2
    private String ncos;             // Line 2
    private String altDN;       	    // Line 2
    private String origCont;         // Line 2
    private String timeout;          // Line 2
    private String addon;            // Line 2
    private String didorig;           // Line 2
    private String emerg;            // Line 2
    private String atdreq;           // Line 2
    private String immstart;         // Line 2
    private String notclli;          // Line 2

    /**
     * @param filename is the file to parse
     * @param swSummary values applied to the tuples in the file
     */
    public PresetConfParser(String filename, SwitchSummary swSummary) 
    {
        super(filename, swSummary);
    }
    
    /**
     * @see DMS100DataParser#handleDataLine(String)
     */
    protected void handleDataLine(String dataLine)
    {
        // Lines under any other table name are ignored.
        if (tableName.equals(PRECONF)) processPreConf(dataLine);
    }
   
    
    /**
     * Parses the PreConf line into fields in a tuple.
     */
    private void processPreConf(String dataLine)
    {  
        // Blank or null lines carry no fields and leave the tuple state untouched.
        if (dataLine == null || dataLine.trim().equals(""))
        {
            return;
        }
                
        // Depending on the type of pre conf line split it accordingly
        String strArry[] = StringUtil.split(dataLine, " ");
        String curLine = null;
        // A single token or any parenthesis marks the closing line; otherwise a line is a first
        // line when it has other than two tokens, does not start with A and has at most eight
        // tokens, so "X Y Z" is a first line while "A $ 30" and the two-token "B 30" are second
        // lines.
        if (strArry.length == 1 || dataLine.indexOf("(") != -1)
        {
            curLine = LINE3;
        }
        else if (strArry.length != 2 && !strArry[0].equals("A")
                && strArry.length <= 8)
        {
            curLine = LINE1;        
        }
        else { 
            // A D line reaches this branch only with more than eight tokens; the reads below need
            // at least ten tokens, and eleven when IMMSTART is N.
            curLine = LINE2;
            confClass = strArry[0];
        }
       
        if (curLine == LINE1)
        {
            preconf = strArry[0];
            conferee =  strArry[1];
            dn =  strArry[2];
        } 
        else if (curLine == LINE2)
        {
            confClass = strArry[0];
            if (confClass.equals("D"))
            {
                // Class D carries the customer group, so the customer key is resolved here and
                // cached for the closing line to check.
                type =  strArry[1];
                custgrp = strArry[2];
                Integer pkCustomer = null;
                // Ensure that the customer group matches with the parameters
                String prmCGrp = (String)parameters.get("CUSTGRP");
                // A mismatch caches null under the PRECONF number, which makes the closing line
                // drop the tuple.
                if (prmCGrp != null && !prmCGrp.equals(custgrp))
                {
                    custMap.put(preconf, null);
                    return; // CUSTGRP doesn't match
                }
                else
                {
	                try
	                {
	                    String prmCustStr = (String)parameters.get("CUSTOMER");
	                    // With CUSTGRP given and matching, the key comes from the CUSTOMER
	                    // parameter alone, and that value is passed as is even when it is null.
	                    if (prmCGrp != null) // Check Integrity of Parameters
	                        pkCustomer = AdminManager.getAdminManager().getPkCustomer(prmCustStr);
	                    else {
	                        // Without CUSTGRP, the key is found from this switch and the line's
	                        // group, and a CUSTOMER parameter must then resolve to the same key or
	                        // the tuple is marked dropped.
	                        pkCustomer = SwitchManager.getSwitchManager().getPkCustomer(swSummary.getPkSwitch(), custgrp);
	                        if (prmCustStr != null) {
	                            Integer prmPkCust = AdminManager.getAdminManager().getPkCustomer(prmCustStr);
	                            if (prmPkCust == null || !prmPkCust.equals(pkCustomer)) {
	                                custMap.put(preconf, null);
	                                return;
	                            }
	                        }
	                    }
	                }
	                catch (RemoteException e) {
	                    // A lookup failure stops the whole parse rather than dropping just this
	                    // tuple.
	                    Log.error(e);
	                    throw new RuntimeException("PresetConfParser: customer lookup failed for CUSTGRP " + custgrp, e);
	                }
                }
                // A null key is still cached so line 3 drops the tuple.
                custMap.put(preconf, pkCustomer);
                // No field past the customer group is read when no key was found.
                if (pkCustomer == null)
                {
                    return;
                }
                
                // Process Line 2 NCOS parts
                this.ncos = strArry[3];
                // Tokens at positions 4 through 9 follow NCOS in listing order.
                this.origCont = strArry[4];
                this.addon = strArry[5];
                this.didorig = strArry[6];
                this.emerg = strArry[7];
                this.atdreq = strArry[8];
                this.immstart = strArry[9];
                // Only when IMMSTART is N does the line carry an eleventh token for NOTCLLI;
                // otherwise notclli keeps its prior value, null before any reset and an empty
                // string after one.
                if (immstart.equals("N"))
                {
                    this.notclli = strArry[10];
                }
            } 
            else if ((confClass.equals("A")))
            {
                this.altDN = strArry[1];
                // A $ alternate address is kept as an empty string, which PresetConfJob turns back
                // into $ when it sends ALTADDR.
                if (altDN.equals("$")) altDN = "";
                
                this.timeout = strArry[2];
            } 
            else 
            {
                // Any other class carries only the timeout as its second token.
                this.timeout = strArry[1];
            }
        } 
        else if (curLine == LINE3)
        {
            // The key is looked up by PRECONF number only, so a tuple whose class is not D is kept
            // only if a D line for the same number cached a non-null key earlier in the file.
            Integer pkCustomer = (Integer)custMap.get(preconf);
            if (pkCustomer == null)
            {
                this.resetAttributes();
                return; // pre conf doesn't belong to PK_CUSTOMER
            }
            
            AVSConfig prmConfig = (AVSConfig)parameters.get("VERIFY_CONFIG");
            if (prmConfig != null)
            {
                // Keys are compared as plain concatenations, so with a verified PRECONF of 12 and
                // CONFEREE of 3, the parsed pair must also join to "123".
                String dbKey = prmConfig.getPropertyValue("PRECONF") + prmConfig.getPropertyValue("CONFEREE");
                if (!dbKey.equals(preconf+conferee))
                {
                    this.resetAttributes();
                    return; // Not the config being verified
                }

            }

            // The object is built only here, once every filter has passed.
            avsConfig = new AVSConfig(PRECONF, "DMS100");
            avsConfig.setPkSwitch(swSummary.getPkSwitch());
            avsConfig.setPkCustomer(pkCustomer);
            avsConfig.setDescription(AVSConfig.getImportString());
            try 
            {
                // Common properties are set first; the class-specific ones that follow match what
                // each class's second line carried.
                avsConfig.setPropertyValues(new String[]{"PRECONF=" + this.preconf,
                        "CONFEREE=" + this.conferee,
                        "CONFADDR=" + this.dn,
                        "CLASS=" + this.confClass});
                if (confClass.equals("D"))
                {
                    avsConfig.setPropertyValues(new String[]{"CONFTYPE=" + this.type,
                            "CUSTGRP=" + this.custgrp,
                            "NCOS="+ this.ncos,
                            "ORIGCONT="+this.origCont,
                            "ADDON=" + this.addon,
                            "DIDORIG=" + this.didorig,
                            "EMERG=" + this.emerg,
                            "ATDREQ=" + this.atdreq,
                            "IMMSTART=" + this.immstart});
                    // NOTCLLI is added only when a value was parsed for this tuple.
                    if (notclli != null && !notclli.equals(""))
                    {
                        avsConfig.setPropertyValues(new String[]{"NOTCLLI=" + notclli});
                    }
                } 
                else if (confClass.equals("A"))
                {
                    avsConfig.setPropertyValues(new String[]{"ALTADDR=" + this.altDN,
                            "TIMEOUT=" + this.timeout});
                } 
                else {
                    avsConfig.setPropertyValues(new String[]{"TIMEOUT=" + this.timeout});
                }
            } 
            catch (PropertyTypeException e){ Log.error(e); throw new RuntimeException("PresetConfParser: bad PRECONF values for " + preconf, e); }
            // Clearing after adding keeps a later tuple from inheriting values its own lines do
            // not set.
            swCfgList.add(avsConfig);
            this.resetAttributes();
        }
    }
    
    /**
     * Resets the attributes once they have been parsed.
     */
    private void resetAttributes()
    {
        // Fields become empty strings, not null; the NOTCLLI check in the closing line accepts
        // both forms.
        preconf = "";
        conferee = "";
        dn = "";
        confClass = "";
        type = "";
        custgrp = "";
        ncos = "";
        altDN = "";
        origCont = "";
        timeout = "";
        addon = "";
        didorig = "";
        emerg = "";
        atdreq = "";
        immstart = "";
        notclli = "";
    }  
    
    /**
     * @see strata.pswitch.dms100.dataSync.DMS100DataParser#processParsedData()
     */
    protected Object processParsedData()
    {
        // Sharing the parameters map lets the processor apply the same CUSTGRP, CUSTOMER and
        // VERIFY_CONFIG filters to the stored side.
        PresetConfResultProcessor pross = new PresetConfResultProcessor(swSummary);
        pross.setParameters(this.getParameters());
        
        try
        {
            pross.process(swCfgList);
        } catch (ParseResultProcessorException exp)
        {
            // A storage failure is only logged; the parse still completes and returns null.
            Log.error("PresetConfParser: Error storing PreConf AVS Configs");
        }
        return null;
    }

    /**
     * @return Returns the parameters.
     */
    public HashMap getParameters()
    {
        return parameters;
    }
    /**
     * @param parameters The parameters to set.
     */
    public void setParameters(HashMap parameters)
    {
        // Must be called before lines are handled, since the filters are read from this map during
        // parsing.
        this.parameters = parameters;
    }    
}
