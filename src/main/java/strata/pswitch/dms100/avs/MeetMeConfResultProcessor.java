package strata.pswitch.dms100.avs;

import java.rmi.RemoteException;

import strata.common.bo.AVSConfig;
import strata.common.bo.BO;
import strata.common.bo.SwitchSummary;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.util.ParseResultProcessorException;

/**
 * Fills avsDBList with the stored MMCONF configs of this switch, filtered by the CUSTOMER and
 * CUSTGRP parameters.
 */
public class MeetMeConfResultProcessor extends AVSParseResultProcessor
{
    public MeetMeConfResultProcessor(SwitchSummary swSummary)
    {
        super(swSummary);
    }
        
    /**
     * A tuple's key is CUSTGRP and CONFNUM, as MeetMeConfJob positions a tuple.
     */
    protected int getKeySize()
    {
        return 2;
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
                // Only the first switch entry receives the stored description.
                AVSConfig swConfig = (AVSConfig) avsSwList.get(0);
                swConfig.setDescription(prmCfg.getDescription());            
            }
            
            // A missing LOOPBACK parameter counts as false.
            Boolean loopback = (Boolean) getParameters().get("LOOPBACK");
            if(loopback == null || !loopback.booleanValue())
                avsDBList.add(prmCfg);
            return;
        }
        
        StringBuffer qry = new StringBuffer();
        
        qry.append(" a.config_code = '")
        .append("MMCONF")
		.append("' and switchtype = '")
		.append("DMS100")
		.append("' and pk_switch = ").append(swSummary.getPkSwitch());

        
        // If CUSTOMER is not found, the query is not limited by customer.
        String pkCustStr = (String) getParameters().get("CUSTOMER");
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
                qry.append(" and pk_customer = ").append(pkCust);
        }
        
        String custGrp = (String) getParameters().get("CUSTGRP");
        // CUSTGRP is stored as an attribute row, so the filter uses a subquery on in_config_attr.
        if(custGrp != null)
        {
            // quotes are doubled so the value stays a single SQL literal
            qry.append(" and a.config_sid in (select config_sid from ")
            .append("in_config_attr where config_attr_code = '")
            .append("CUSTGRP")
            .append("' and value = '")
            .append(custGrp.replace("'", "''"))
            .append("')");
        }
        
        try
        {
            avsDBList = BO.readCollection(AVSConfig.class, qry.toString());
        } catch(Exception e)
        {
            Log.error(e, "Could not retrive PRECONF from DB during sync");
            // The failure is logged and rethrown, so processing stops.
            throw new ParseResultProcessorException(e.getMessage());
        }
    }
}
