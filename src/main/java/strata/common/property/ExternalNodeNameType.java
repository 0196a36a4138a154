/*
 * Supplies the external node names a session may choose from, filtered by switch, service provider
 * and customer. calculateCommonContext turns a String, ParamSet or ConfigAttribute context into a
 * ParamSet of keys; processParamSetContext builds an SQL query from those keys and the session's
 * own role and returns the rows keyed by node name. validateValue accepts every value and
 * buildSystemMessage returns null.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;

public class ExternalNodeNameType extends BasicParamSetPropertyType {

    static final long serialVersionUID = 7931230806024464522L;

    public Map processParamSetContext(StrataSessionBean service, ParamSet ps) {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        String pkSwitch = ps.getParam("PK_SWITCH");
        String pkCust = ps.getParam("PK_CUST");
        String pkServProv = ps.getParam("PK_SERV_PROV");

        // "WHERE 1=1" lets each optional filter below be appended as an " AND ..." clause.
        String query = "SELECT PK_NODE_NAME, NODE_NAME, PK_SWITCH, "
                + "PK_SERV_PROV, PK_CUST "
                + "FROM IN_EXT_NODE_NAME "
                + "WHERE 1=1";

        boolean whereClauseUsed = false;

        if (pkSwitch != null) {
            query += " AND PK_SWITCH = " + DBUtil.q(NumberUtil.getInteger(pkSwitch));

            whereClauseUsed = true;
        }

        // A service-provider session is always limited to its own provider, whatever PK_SERV_PROV
        // the ParamSet holds.
        if (service.isServiceProvider()) {
            query += " AND PK_SERV_PROV = " + DBUtil.q(service.getCurrentUser().getServiceProviderID());
        } else if (pkServProv != null) {
            query += " AND PK_SERV_PROV = " + DBUtil.q(NumberUtil.getInteger(pkServProv));
        }

        // In the same way a customer session is limited to its own customer key.
        if (service.isCustomer()) {
            query += " AND PK_CUST = " + DBUtil.q(service.getCurrentUser().getPkCustomer());
        } else if (pkCust != null) {
            query += " AND PK_CUST = " + DBUtil.q(NumberUtil.getInteger(pkCust));
        }
        query += " ORDER BY PK_SWITCH, NODE_NAME";

        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            rset = DBUtil.executeQuery(stmt, query, "ExternalNodeName Property Type");

            // A TreeMap keyed by node name returns the choices sorted by name, whatever the SQL
            // order.
            TreeMap<String, Vector<String>> ret = new TreeMap<>();

            Vector vt = new Vector<>();
            vt.addElement("0");
            vt.addElement("<none>");
            vt.addElement("ALL");
            vt.addElement(null);
            vt.addElement(null);

            ret.put("<none>", vt);

            while (rset.next()) {
                Integer pk = DBUtil.getInteger(rset, 1);
                String nodeName = rset.getString(2);
                Integer switchSID = DBUtil.getInteger(rset, 3);
                Integer pk_sp = DBUtil.getInteger(rset, 4); //Service Provider
                Integer pk_c = DBUtil.getInteger(rset, 5); //Customer

                Vector v = new Vector<>();

                v.addElement(pk.toString());
                v.addElement(nodeName);
                v.addElement(switchSID);
                v.addElement(pk_sp);
                v.addElement(pk_c);

                // When one name appears on several switches, the row read last wins; with the
                // switch ordering, names on switches 3 and 7 keep the entry from switch 7.
                ret.put(nodeName, v);
            }

            return ret;
        } catch (Exception e) {
            Log.error(e, "C3CE00488-Error getting ExternalNodeName property type list");
        } finally {
            DBUtil.close(conn, rset, stmt);
        }

        // Reached only after an error is logged; the inherited valueMap is returned.
        return valueMap;
    }

    protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();

        if (context == null) {
           return newContext;
        }

        if (context instanceof ParamSet) {
            // A ParamSet is returned as it is, so its keys reach the query unchanged.
            return context;
        } else if (context instanceof String) {
            String pkSwitch = (String) context;
            // "ALL" means no switch filter, so no PK_SWITCH key is set.
            if (pkSwitch != null && !pkSwitch.equals("ALL")) {
                newContext.setParam("PK_SWITCH", pkSwitch);
            }
        } else if (context instanceof ConfigAttribute) {
            ConfigAttribute attr = (ConfigAttribute) context;

            Config config = attr.getConfig();

            SwitchEntityConfig sec = null;
            if (config.getConfigManager() == null) {
                // An attribute whose config has no manager takes the manager from the parent
                // config.
                config = config.getParentConfig();
                sec = (SwitchEntityConfig) config.getConfigManager();
            } else {
                sec = (SwitchEntityConfig) config.getConfigManager();
            }
            if (sec.getPkCustomer() != null) {
                newContext.setParam("PK_CUST", String.valueOf(sec.getPkCustomer()));
            }
            if (sec.getPkServiceProvider() != null) {
                newContext.setParam("PK_SERV_PROV", String.valueOf(sec.getPkServiceProvider()));
            }
        }

        return newContext;
    }

    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException {
    }

    @Override
    protected SystemMessage buildSystemMessage(String value) {
        return null;
    }
}
