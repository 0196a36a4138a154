/*
 * Builds service provider lists keyed by provider id as a string, each value a Vector of the id
 * and name, kept in name order. A customer user sees only the provider of their customer and a
 * service provider user only their own. processStringContext ignores its string argument.
 * processMapContext can also narrow the list by switch, customer or customer resource profile
 * name. Both methods use a pooled connection closed in finally, and on any exception log it and
 * return the inherited valueMap.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.StringUtil;

public class ServiceProvider extends DistributedContextHandler {

    static final long serialVersionUID = 8553954766482065844L;

    public Map processStringContext(StrataSessionBean service,
        String context) {

        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;

        try {
            conn = ConnectionPoolManager.getConnection();

            // create a statement
            stmt = conn.createStatement();
            StringBuffer qry = new StringBuffer();
            qry.append("select adSP.SERVICE_PROVIDER_ID, adSP.NAME ")
            .append("from AD_SERV_PROV adSP ");
            // Without a session there is no filter and every provider is listed.
            if (service != null) {
                if (service.getSessionContext().isCustomer()) {
                    // The customer key from the session is appended straight into the SQL text as
                    // a join condition on AD_CUST.
                    qry.append(", AD_CUST adCust where " +
                    "adCust.PK_CUSTOMER = ")
                    .append(service.getSessionContext().
                    getPkCustomer())
                    .append(" AND adCust.SERVICE_PROVIDER_ID = ")
                    .append(" adSP.SERVICE_PROVIDER_ID ");
                } else if (service.getSessionContext().
                  isServiceProvider()) {
                    qry.append(" where SERVICE_PROVIDER_ID = ")
                    .append(service.getSessionContext().
                    getServiceProviderID());
                }
            }
            qry.append(" order by adSP.NAME ");

            try {
                rset = DBUtil.executeQuery(stmt, qry.toString(),
                        "ServIce Provider");
            } catch (Exception e) {
                throw e;
            }
            // A row (42, "North") becomes key "42" with value ["42", "North"]; the LinkedHashMap
            // keeps the rows in ORDER BY NAME order.
            HashMap ret = new LinkedHashMap();
            while (rset.next()) {
                int i = 1;
                int sid = rset.getInt(i++);
                String s = rset.getString(i++);
                java.util.Vector v = new java.util.Vector();
                v.addElement((new Integer(sid)).toString());
                v.addElement(s);
                ret.put((new Integer(sid)).toString(), v);
            }

            // Entries keep the ORDER BY NAME order.
            Map tm = new LinkedHashMap();
            tm.putAll(ret);
            return tm;
        } catch (Exception e) {
            Log.error(e, "Error getting property Service Provider " +
                "list.");
        } finally {
            // Close failures are ignored so the result or valueMap is still returned.
            try {
                if (rset != null) rset.close();
                if (stmt != null) stmt.close();
                if (conn != null) conn.close();
            } catch (Exception e) {
            }
        }
        return valueMap;

    }

    public Map processMapContext(StrataSessionBean service, HashMap hm) {

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;

        try {
            // The map values must be Strings; any of the three keys may be absent.
            String pkSwitch = (String) hm.get("pkSwitch");
            String pkCust = (String) hm.get("pkCustomer");
            String customerProfileName = (String) hm.get("customerProfileName");
            Integer pkCustUser = null;
            Integer pkServProvUser = null;
            conn = ConnectionPoolManager.getConnection();

            StringBuffer qry = new StringBuffer();
            Vector params = new Vector();
            qry.append("select adSP.SERVICE_PROVIDER_ID, adSP.NAME " +
                    "from ")
                        .append("AD_SERV_PROV adSP ");
            if (service != null) {
                if (service.getSessionContext().isCustomer()) {
                    pkCustUser = service.getSessionContext().getPkCustomer();
                } else if (service.getSessionContext().isServiceProvider()) {
                    pkServProvUser = service.getSessionContext().
                    getServiceProviderID();
                }
            }
            // Precedence: a service provider user is limited to their own id. Otherwise, with no
            // customer from either the map or the session, only pkSwitch can filter. Else the
            // customer filter applies.
            if (pkServProvUser != null) {
                qry.append(" where SERVICE_PROVIDER_ID = " + pkServProvUser);
            } else if (pkCust == null && pkCustUser == null) {
                // With no pkSwitch either, no WHERE clause is added and all providers are listed.
                if (pkSwitch != null) {
                    qry.append(", AD_CUST adCust, IN_CUST_SWITCH custSw ")
                    .append(" where custSw.PK_SWITCH = ?")
                    .append(" and custSw.PK_CUSTOMER = " +
                    "adCust.PK_CUSTOMER ")
                    .append(" and adCust.SERVICE_PROVIDER_ID = ")
                    .append(" adSP.SERVICE_PROVIDER_ID ");
                    params.addElement(pkSwitch);
                }
            } else {
                qry.append(", AD_CUST adCust ");
                if (pkCustUser != null) {
                    // A customer user's session key replaces any pkCustomer passed in the map.
                    pkCust = pkCustUser.toString();
                }
                qry.append(" where adCust.PK_CUSTOMER = ?")
                    .append(" AND adCust.SERVICE_PROVIDER_ID = ")
                    .append(" adSP.SERVICE_PROVIDER_ID");
                params.addElement(pkCust);
            }

            // A non-empty profile name discards the query and parameters built above, including
            // the session-based filter. The list is then limited to providers whose customers own
            // a resource profile of that name.
            if (StringUtil.isNotEmpty(customerProfileName)) {
                qry = new StringBuffer();
                params = new Vector();
                qry.append("select adSP.SERVICE_PROVIDER_ID, " +
                        "adSP.NAME from ");
                qry.append("AD_SERV_PROV adSP,AD_CUST_RESRC_PROF adcrp," +
                        "AD_CUST c ");
                qry.append("where adcrp.NAME=? ");
                params.addElement(customerProfileName);
                qry.append("AND c.PK_CUSTOMER=adcrp.PK_CUSTOMER AND ");
                qry.append("c.SERVICE_PROVIDER_ID=adSP.SERVICE_PROVIDER_ID");
            }
            qry.append(" ORDER BY adSP.NAME");

            // create a statement
            stmt = conn.prepareStatement(qry.toString());
            // Placeholders are bound in the order they were added to params, all as strings.
            for (int p = 0; p < params.size(); p++) {
                stmt.setString(p + 1, (String) params.elementAt(p));
            }
            try {
                rset = stmt.executeQuery();
            } catch (Exception e) {
                throw e;
            }
            HashMap ret = new LinkedHashMap();
            while (rset.next()) {
                int index = 1;
                Integer i = DBUtil.getInteger(rset, index++);
                String s = rset.getString(index++);
                Vector v = new Vector();
                v.addElement(i.toString());
                v.addElement(s);
                ret.put(i.toString(), v);
            }

            Map tm = new LinkedHashMap();
            tm.putAll(ret);

            return tm;
        } catch (Exception e) {
            Log.error(e, "C3CE00486-Error getting property type customer list");
        } finally {
            try {
                if (rset != null) rset.close();
                if (stmt != null) stmt.close();
                if (conn != null) conn.close();
            } catch (Exception e) {
            }
        }

        return valueMap;

    }

}
