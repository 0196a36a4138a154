/*
 * Builds the choices for a domain-name drop-down as a sorted map in which each key equals its
 * value. calculateCommonContext turns a ConfigAttribute context into a ParamSet carrying PK_SWITCH
 * and, when known, PK_CUSTOMER, and processParamSetContext reads those params back. With a
 * customer, the names come from the customer's own domain objects, filtered to the associated A2
 * switch. Without one, they come from the A2 service for a real switch or from the IN_A2_DOMAIN
 * table for an emulator. Any exception is logged, and the entries collected up to that point are
 * returned.
 */
package strata.nortel.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.Customer;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.ConfigManager;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class ServiceNodeDomainNameDropDown extends BasicParamSetPropertyType {

    static final long serialVersionUID = -2900132211477394422L;

    public ServiceNodeDomainNameDropDown() {
    }

    /**
     * Returns an empty map when neither PK_CUSTOMER nor PK_SWITCH is set. On every other path the
     * map is built from names only, so the display text and the stored value are always the same
     * string.
     */
    @Override
    public Map processParamSetContext(StrataSessionBean strataSessionBean, ParamSet ps) {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        // A TreeMap keeps the names in natural String order and collapses duplicates, because a
        // repeated name only overwrites its own key.
        Map<String, String> ret = new TreeMap<String, String>();
        try {
            String pkCustomer = ps.getParam("PK_CUSTOMER");
            String pkSwitch = ps.getParam("PK_SWITCH");
            // When both params are absent, the method returns before any service or database call.
            if (pkCustomer == null && pkSwitch == null)
                return ret ;
            
            // The A2 summary is looked up from PK_SWITCH even when a customer is given, because
            // its switch key is what filters the customer's domains below.
            SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(new Integer(pkSwitch));
            Integer a2SwitchId = null;
            // With no associated A2 summary, a2SwitchId stays null, and getCustomerDomainNameList
            // then keeps root domains from every switch.
            if ( a2Summary != null ) {
                a2SwitchId = a2Summary.getPkSwitch();
            }
            // A non-empty PK_CUSTOMER takes precedence, so the A2 service and the database are not
            // consulted for customer-scoped lists.
            if ( StringUtil.isNotEmpty(pkCustomer) ) {
                Customer cust = AdminManager.getAdminManager().getCustomer(new Integer(pkCustomer));
                ArrayList<String> domainNames = getCustomerDomainNameList(cust,a2SwitchId);
                for(int i = 0; i < domainNames.size();i++){
                    ret.put(domainNames.get(i),domainNames.get(i));
                }
                return ret;
           
            }
            else {
                // if it is NOT an emulator then we need to get the root domain names
                //  from the OPI Raw data -  NOT simply from the Strata db
                if (!a2Summary.isEmulator()) {
                    // go to a2 grab the list from the query
                	OPIManager.getInstance();
                    // The A2 service's root domain names for the summary's switch are copied into
                    // an ArrayList so they can be walked by index.
                    ArrayList<String> domains = new ArrayList<String>(OPIManager.getService().getAllRootDomainNamesFromA2(a2Summary.getPkSwitch()));
                    for(int i = 0; i < domains.size();i++){
                        ret.put(domains.get(i), domains.get(i));
                    }
                    return ret;
                }
                // else (it is an emulator) do strata db query...
                conn = ConnectionPoolManager.getConnection();
                stmt = conn.createStatement();

                StringBuffer qry1 = new StringBuffer();
                qry1.append(" SELECT DOMAIN_NAME ");
                qry1.append(" FROM IN_A2_DOMAIN ");
                // a2SwitchId is an Integer taken from the A2 lookup above, so only decimal
                // digits reach this query text.
                qry1.append(" WHERE PK_SWITCH = " + a2SwitchId);
                qry1.append(" ORDER BY DOMAIN_NAME");
                try {
                    rset = DBUtil.executeQuery(stmt, qry1.toString(), "A2Domain PropertyType");
                    // The rows arrive ordered by DOMAIN_NAME, but the TreeMap applies its own
                    // ordering regardless.
                    while (rset.next()) {
                         String domainName =rset.getString(1) ;                         
                         ret.put(domainName, domainName);
                     }
                    return ret;
                } catch (Exception e) {
                    throw e;
                }
            }
        } catch (Exception e) {
            // Returns ret rather than a fresh map, so a failure partway through a result set still
            // yields the names read before the error.
            Log.error(e, "C3CE00501-Error getting A2Domain PropType");
            return ret;
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
    }



    /**
     * Parses the context to a ParamSet.
     */
    @Override
    protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();
        if (context instanceof ParamSet) {
            newContext = (ParamSet) context;
        }

        // A null context yields an empty ParamSet, which makes processParamSetContext return an
        // empty map.
        if (context == null) {
            return newContext;
        } else if (context instanceof ConfigAttribute) {
            ConfigAttribute configAtty = (ConfigAttribute) context;
            // The attribute's own code and value are copied in as one param, keyed by cfgAttrCode.
            newContext.setParam(configAtty.cfgAttrCode, configAtty.value);
            // When the attribute's config has no manager, the switch and customer come from the
            // parent config's manager, or failing that from p_config's.
            if (configAtty.getConfig().getConfigManager() == null) {
                Config config = configAtty.getConfig();
                // fall back to the parent's config manager, then to p_config's
                ConfigManager cm = config.getParentConfig().getConfigManager();
                if (cm == null) {
                    cm = config.p_config.getConfigManager();
                }
                // The key is normalised through intValue, so a switch key of 42 becomes the string
                // "42". PK_SWITCH is always set on this path, while PK_CUSTOMER is set only when
                // the manager has one, and that choice decides which branch processParamSetContext
                // takes.
                newContext.setParam("PK_SWITCH", Integer.valueOf(cm.getPkSwitch().intValue()).toString());
                if (cm.getPkCustomer() != null) {
                    newContext.setParam("PK_CUSTOMER", Integer.valueOf(cm.getPkCustomer().intValue()).toString());
                }
            } else {
                ConfigManager cm = configAtty.getConfig().getConfigManager();
                newContext.setParam("PK_SWITCH", Integer.valueOf(cm.getPkSwitch().intValue()).toString());
                if (cm.getPkCustomer() != null) {
                    newContext.setParam("PK_CUSTOMER", Integer.valueOf(cm.getPkCustomer().intValue()).toString());
                }
            }
        } // end of ConfigAttribute
        return newContext;
    } // end calculateCommonContext

    @Override
	protected SystemMessage buildSystemMessage(String value) {
		// The validation message receives the rejected value followed by two fixed labels for this
		// drop-down.
		return new SystemMessage("VLD_CUST_PROP", new String[]{value, "Service Node Domains", "DomainName"});
	}

    /**
     * Returns the names of the customer's root (non sub) domains, limited to
     * the given A2 switch when one is given.
     */
    private ArrayList<String> getCustomerDomainNameList(Customer customer, Integer a2SwitchId) {
        BOCollection domains = null;
        ArrayList<String> domainNameList = new ArrayList<String>(); 
        // A null customer gives an empty list, so the caller's map stays empty.
        if(customer == null)
            return domainNameList;
        domains = customer.getDomains();
        for(int i =0; i < domains.size(); i++)  {
            A2Domain domain = (A2Domain)domains.get(i);
            // With a2SwitchId 7, a root domain on switch 7 is kept, while one on switch 8, or any
            // sub domain, is dropped. With a null a2SwitchId, every root domain is kept regardless
            // of its switch.
            if(a2SwitchId != null)  {
                if(a2SwitchId.equals(domain.getPkSwitch()))  {
                    if(!domain.isSubDomain())   {
                        domainNameList.add(domain.getName());
                    }
                }
            } else if(!domain.isSubDomain()) {
                domainNameList.add(domain.getName());
            }
        }
        return domainNameList;
    }



}
