/*
 * Serves AVS configuration rows and preset conference numbers. getAVSConifgs builds one SQL text
 * step by step, hands it to a string SQL data source and wraps that source in a RowDataStore; the
 * query is scoped to the caller's customer or, failing that, to their service provider.
 * determinePresetConfNumbers delegates to the AVSDb singleton.
 */
package strata.common.service.avs;

import java.rmi.RemoteException;
import java.util.Collection;

import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.sqlsource.CustomSQLQuery;
import strata.common.service.sqlsource.SQLDataSource;
import strata.common.service.vtable.rowdata.RowDataSource;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * AVS service session bean class.
 *
 */
public class AVSServiceImpl extends StrataSessionBean implements AVSService {

    public AVSServiceImpl() throws RemoteException {
    }
    
    public RowDataStore getAVSConifgs(String configCode) throws RemoteException {
        RowDataSource dataSourceDN = null;
        try {
            dataSourceDN = (SQLDataSource)StrataClient.getService("StringSQLDataSource");
            StringBuffer qryDN = new StringBuffer();
            qryDN.append("select unique a.avs_config_sid, b.customer, c.switch_id, ")
                 .append("a.description ");
            // The select list must be settled before the from clause is appended: with a config
            // code a fifth column is added, e.value for MMCONF and PRECONF and NULL for any other
            // code, while a null code leaves four columns.
            if (configCode != null) 
            {
                
                if (configCode.equals("MMCONF") || configCode.equals("PRECONF"))
                { 
                    qryDN.append(", e.value ");
 
                } else { qryDN.append(", NULL "); }
            }
            qryDN.append("from in_avs_config a, ad_cust b, ")
                 .append("in_dss c ");
            // The in_config and in_config_attr joins are only added with a config code, matching
            // the join conditions appended further down.
            if (configCode != null)
            {
                qryDN.append(", in_config d ")
                     .append(", in_config_attr e ");
            }
            qryDN.append("where a.pk_customer = b.pk_customer and ")
                 .append("a.pk_switch = c.in_sid ");
            if (configCode != null)
            {
                qryDN.append(" and a.config_sid = d.config_sid and ")
                     .append("d.config_code = ").append(DBUtil.q(configCode))
                     .append(" and e.config_code = d.config_code ")
                     .append(" and e.config_sid = d.config_sid ");
                
                // For the two conference codes only the DN and CONFADDR attribute rows are kept,
                // and these supply the e.value column.
                if (configCode.equals("MMCONF") || configCode.equals("PRECONF"))
                {
                    qryDN.append(" and (e.config_attr_code = 'DN' or ");
                    qryDN.append("e.config_attr_code = 'CONFADDR' ) ");
                }
            }
            Integer pkCustomer = getCurrentUser().getPkCustomer();
            Integer servProvID = getCurrentUser().getServiceProviderID();
            // The customer filter wins when both keys are set; if neither is set, no scoping
            // clause is added.
            if (pkCustomer != null)
                qryDN.append(" and a.pk_customer = ").append(pkCustomer);
            else if (servProvID != null)
                qryDN.append(" and b.service_provider_id = ").append(servProvID);
            ((SQLDataSource)dataSourceDN).setQuery(new CustomSQLQuery(qryDN.toString()));
        }
        catch(Exception re)
        {
            Log.error(re,"C3CE00668-Exception getting AVS Configs");
        }
        RowDataStore storeDN = new RowDataStore(dataSourceDN);
        return storeDN;
    }
    
    /**
     * Returns the preset conference numbers for the given customer group.
     * @return preset conference numbers
     */
    public Collection determinePresetConfNumbers(String custGrp) throws RemoteException
    {
        return AVSDb.getInstance().determinePresetConfNumbers(custGrp);
    }
}
