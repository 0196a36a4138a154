package strata.pswitch.dms100.avs;

import java.rmi.RemoteException;

import strata.common.bo.AVSConfig;
import strata.common.bo.BO;
import strata.common.bo.SwitchSummary;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.util.ParseResultProcessorException;

public class NSCResultProcessor extends AVSParseResultProcessor {

    public NSCResultProcessor(SwitchSummary swSummary) {
        super(swSummary);
    }
    
    /**
     * With VERIFY_CONFIG the database is not queried, and that config is the only database entry.
     * With LOOPBACK true the database list stays empty.
     */
    protected void loadAVSFromDB() throws ParseResultProcessorException {
        AVSConfig prmCfg = (AVSConfig)getParameters().get("VERIFY_CONFIG");
        if (prmCfg != null) {
            if (!avsSwList.isEmpty()) {
                AVSConfig swConfig = (AVSConfig)avsSwList.get(0);
                //This is needed to retain the notes fields.
                swConfig.setDescription(prmCfg.getDescription());
            }
            Boolean loopback = (Boolean)getParameters().get("LOOPBACK"); 
            if (loopback == null || !loopback.booleanValue()) {
                avsDBList.add(prmCfg);
            }
            return;
        }

        StringBuffer qry = new StringBuffer();
        qry.append("a.config_code = 'NSC' AND SWITCHTYPE = 'DMS100' ")
           .append("AND pk_switch = ").append(swSummary.getPkSwitch());
        
        //Add customer if available
        String pkCustStr = (String)getParameters().get("CUSTOMER");
        Integer pkCust = null;
        try {
            // If the customer lookup fails remotely, the sync stops rather than querying
            // every customer on the switch.
            pkCust = AdminManager.getAdminManager().getPkCustomer(pkCustStr);
            qry.append(" AND pk_customer = ").append(pkCust);
        } catch (RemoteException e) {
            Log.error(e);
            throw new ParseResultProcessorException(e.getMessage());
        }
        
        //We allow SpeedCall_Group to filter NSC parses.
        String replNmKy = (String)getParameters().get("SPEEDCALL_GROUP");
        // Narrows the query to the same REPLNMKY the parser keeps, so configs outside the group
        // are not compared.
        if (replNmKy != null) {
            //Since we allow SPEEDCALL_GROUP to limit the scope of parsed NSCs, we allow this filter
            //when querying the Db, to limit the records in the resulting parse (or this 
            //processor).
            // Quotes are doubled so the value stays inside the SQL literal
            qry.append(" AND a.config_sid in (select config_sid from ")
                    .append("in_config_attr where config_attr_code = 'REPLNMKY' ")
                    .append("AND config_code = 'NSC' and value = '")
                    .append(replNmKy.replace("'", "''"))
                    .append("')");
        }

        try {
            avsDBList = BO.readCollection(AVSConfig.class, qry.toString());
        } catch (Exception e) {
            Log.error(e, "Could not retrive PRECONF from DB during sync");
            // NSCParser catches this and logs it.
            throw new ParseResultProcessorException(e.getMessage());
        }
    }
}
