/*
 * Fills avsDBList with the stored PRECONF configurations for the parsed switch, using a two-part
 * key. When a single configuration is being verified, that configuration stands in for the
 * database rows and no query runs; otherwise rows for this switch are read, optionally narrowed to
 * one customer and then to the PRECONF numbers allowed for a customer group.
 */
package strata.pswitch.dms100.avs;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.AVSConfig;
import strata.common.bo.BO;
import strata.common.bo.SwitchSummary;
import strata.common.service.admin.AdminManager;
import strata.common.service.avs.AVSManager;
import strata.common.service.log.Log;
import strata.util.ParseResultProcessorException;

/**
 * Process the parsed results from a PRECONF dsp file.
 * 
 */
public class PresetConfResultProcessor extends AVSParseResultProcessor 
{
    /**
     * Constructor.
     * @param swSummary The switch that was parsed.
     */
    public PresetConfResultProcessor(SwitchSummary swSummary)
    {
        super(swSummary);
    }
    
    /**
     * A tuple's key is PRECONF and CONFEREE, as PresetConfJob positions a tuple.
     */
    protected int getKeySize()
    {
        return 2;
    }

    /**
     * @see AVSParseResultProcessor#loadAVSFromDB()
     */
    protected void loadAVSFromDB() throws ParseResultProcessorException 
    {
        AVSConfig prmCfg = (AVSConfig)getParameters().get("VERIFY_CONFIG");
        if (prmCfg != null)
        {
            if (!avsSwList.isEmpty())
            {
                // Only the first parsed tuple receives the verified config's description.
                AVSConfig swConfig = (AVSConfig)avsSwList.get(0);
                swConfig.setDescription(prmCfg.getDescription());
            }
            // The verified config is added as the stored side unless LOOPBACK is Boolean true; a
            // missing value counts as false.
            Boolean loopback = (Boolean)getParameters().get("LOOPBACK");
            if (loopback == null || loopback == false)
                avsDBList.add(prmCfg);
            return;
        }
        
        // For pk_switch 7 the filter reads a.config_code = 'PRECONF' AND SWITCHTYPE = 'DMS100' AND
        // pk_switch = 7.
        StringBuffer qry = new StringBuffer();
        qry.append("a.config_code = 'PRECONF' AND "
                + "SWITCHTYPE = 'DMS100' ") 
        .append("AND pk_switch = ").append(swSummary.getPkSwitch());
        
        String pkCustStr = (String)getParameters().get("CUSTOMER");
        // CUSTOMER narrows the query; if it has no customer key, every customer on the switch is
        // read.
        if (pkCustStr != null)
        {
            Integer pkCust = null;
            try
            {
                // A failed customer lookup aborts the load, unlike a failed group lookup below.
                pkCust = AdminManager.getAdminManager().getPkCustomer(pkCustStr);
            }
            catch (RemoteException e) { Log.error(e); throw new ParseResultProcessorException(e.getMessage()); }
            if (pkCust != null)
                qry.append(" AND pk_customer = ").append(pkCust);
        }
        
        String custGrp = (String)getParameters().get("CUSTGRP");
        Collection allowedConfs = new ArrayList();
        if (custGrp != null)
        {
            try {
                // A failure here is only logged and leaves the list empty, so no PRECONF filtering
                // happens.
                allowedConfs = AVSManager.getService().determinePresetConfNumbers(custGrp);
            }
            catch(RemoteException re) { Log.error(re); }
        }
        
        try
        {
            // Any read failure is logged and rethrown as ParseResultProcessorException.
            avsDBList = BO.readCollection(AVSConfig.class, qry.toString());
        } catch (Exception e)
        {
            Log.error(e, "Could not retrive PRECONF from DB during sync");
            throw new ParseResultProcessorException(e.getMessage());
        }
        
        // An empty allowed list, from no CUSTGRP, a failed lookup or no numbers returned, keeps
        // every row read.
        if (!allowedConfs.isEmpty())
        {
            for (Iterator iter = avsDBList.iterator(); iter.hasNext();)
            {
                AVSConfig dbCfg = (AVSConfig)iter.next();
                // Allowed numbers and stored values are compared as strings, so an allowed value
                // 12 matches a PRECONF whose string form is 12; rows with no match are removed
                // through the iterator.
                String dbPreconf = String.valueOf(dbCfg.getPropertyValue("PRECONF"));
                boolean allowed = false;
                for (Iterator allowIter = allowedConfs.iterator(); allowIter.hasNext(); )
                {
                    if (String.valueOf(allowIter.next()).equals(dbPreconf))
                        allowed = true;
                }
                if (!allowed)
                    iter.remove();
            }
        }
        
    }   
}
