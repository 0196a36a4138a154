/*
 * Loads the database side of a REASDISP sync, for comparison with the configs parsed from the
 * switch. In a verify run the VERIFY_CONFIG config alone forms the database list. Otherwise it
 * reads every REASDISP DMS100 config for the switch, narrowed by the CUSTOMER key inside the query
 * and by CUSTGRP in memory afterwards. Lookup and read failures are rethrown as
 * ParseResultProcessorException.
 */
package strata.pswitch.dms100.avs;

import java.rmi.RemoteException;
import java.util.Iterator;

import strata.common.bo.AVSConfig;
import strata.common.bo.BO;
import strata.common.bo.SwitchSummary;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.util.ParseResultProcessorException;

public class CFRDResultProcessor extends AVSParseResultProcessor
{
    public CFRDResultProcessor(SwitchSummary swSummary)
    {
        super(swSummary);
    }
        
    protected void loadAVSFromDB() throws ParseResultProcessorException
    {
        AVSConfig prmCfg = (AVSConfig) getParameters().get("VERIFY_CONFIG");
        
        /* The VERIFY_CONFIG parameter holds a single AVSConfig to verify,
         * so the database does not have to be read.
         * 
         * During a loop back it is not added to the DB list.
         */
        if(prmCfg != null)
        {
            if(!avsSwList.isEmpty())
            {
                AVSConfig swConfig = (AVSConfig) avsSwList.get(0);
                // The verified config's description is copied onto the first config read from the
                // switch.
                swConfig.setDescription(prmCfg.getDescription());            
            }
            
            Boolean loopback = (Boolean) getParameters().get("LOOPBACK");
            if(loopback == null || !loopback.booleanValue())
                avsDBList.add(prmCfg);
            return;
        }
        
        StringBuffer qry = new StringBuffer();
        
        // This builds a where clause; for example, with pk_switch 7 it reads a. config_code =
        // 'REASDISP' AND SWITCHTYPE = 'DMS100' AND pk_switch = 7.
        qry.append("a. config_code = '")
        .append("REASDISP")
		.append("' AND SWITCHTYPE = '")
		.append("DMS100")
		.append("' AND pk_switch = ").append(swSummary.getPkSwitch());

        
        String pkCustStr = (String) getParameters().get("CUSTOMER");
        // If CUSTOMER has no matching customer key, the query is not limited by customer.
        if(pkCustStr != null)
        {
            Integer pkCust = null;
            
            try
            {
                pkCust = AdminManager.getAdminManager().getPkCustomer(pkCustStr);
            } catch(RemoteException e)
            {
                Log.error(e);
                throw new ParseResultProcessorException(e.getMessage());
            }
            
            if(pkCust != null)
                qry.append(" AND pk_customer = ").append(pkCust);
        }
        
        // CUSTGRP is read here but applied only after the query, by removing rows that do not
        // match.
        String custGrp = (String) getParameters().get("CUSTGRP");

        try
        {
            avsDBList = BO.readCollection(AVSConfig.class, qry.toString());
        } catch(Exception e)
        {
            Log.error(e, "Could not retrive REASDISP from DB during sync");
            throw new ParseResultProcessorException(e.getMessage());
        }
        
        // Without a CUSTGRP filter, every row that was read is kept.
        if(custGrp == null)
            return;
        
        // Iterator.remove drops rows during the loop without causing a
        // ConcurrentModificationException.
        Iterator iter = avsDBList.iterator();
        while(iter.hasNext())
        {
            AVSConfig dbCfg = (AVSConfig) iter.next();
            if(!(dbCfg.getPropertyValue("CUSTGRP").equals(custGrp)))
                iter.remove();
        }
    }
}
