/*
 * Lists the features a customer has on a switch, with their en_US short descriptions, for a
 * dropdown. Two entry points feed one query: processMapContext reads "pkSwitch" and "pkCustomer"
 * from a map, and processStringContext parses a "customer:switch" string or takes "ALL". The query
 * reads CUST_FEAT for the customer and switch, joins IN_FEATURE_D for the description, and keeps
 * features whose switch type is one used by that switch. Both return a map sorted by feature code,
 * each entry a Vector of code, code and description.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.StringUtil;

public class StationFeatureDropdown
    extends DistributedContextHandler {

    static final long serialVersionUID = 6631698896827692416L;

    @Override
    public Map processMapContext(StrataSessionBean service, HashMap context) {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;

        try {
            // Both keys are cast to String and compared as quoted literals, with single quotes
            // doubled by sqlString.
            String pkSwitch = (String) context.get("pkSwitch");
            String pkCustomer = (String) context.get("pkCustomer");
            // The locale is fixed to en_US and does not follow the session.
            String locale = "en_US";

            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            StringBuffer qry = new StringBuffer();

            qry.append("SELECT a.FEATURE_CODE, b.SHORT_DESCRIPTION ")
                    .append("FROM (CUST_FEAT a LEFT OUTER JOIN IN_FEATURE_D b ON a.FEATURE_CODE=b.FEATURE_CODE " +
                               "AND b.PK_LOCALE_CODE='" + locale +
                               "') ")
                    .append("WHERE a.PK_CUSTOMER='" + sqlString(pkCustomer) + "' AND a.PK_SWITCH='" +
                            sqlString(pkSwitch) + "' " +
                            "AND b.SWITCHTYPE in (")
                    .append("SELECT UNIQUE c.SWITCHTYPE FROM IN_SWITCH_FPROP c WHERE c.PK_SWITCH='" +
                            sqlString(pkSwitch) + "') ")
                    .append("ORDER BY FEATURE_CODE");

            // Any query failure goes on to the outer catch, which logs it.
            try {
                rset = DBUtil.executeQuery(stmt, qry.toString(),
                                           "Feature by customer/switch");
            }
            catch (Exception e) {
                throw e;
            }
            HashMap ret = new HashMap();

            while (rset.next()) {
                String code = rset.getString("FEATURE_CODE");
                String text = rset.getString("SHORT_DESCRIPTION");

                // The code appears twice, as key and as shown value, before the description.
                Vector v = new Vector();
                v.addElement(code);
                v.addElement(code);
                v.addElement(text);

                // A code returned twice keeps only the later row's description.
                ret.put(code, v);
            }
            // The TreeMap sorts entries by feature code.
            TreeMap tm = new TreeMap();
            tm.putAll(ret);
            return tm;
        }

        catch (Exception e) {
            // On failure the error is logged and control falls through to return the inherited
            // valueMap.
            Log.error(e, "C3CE00486-Error getting property type customer list");
        }
        finally {
            try {
                if (stmt != null) stmt.close();
                conn.close();

            }
            catch (Exception e) {
            }
        }
        return valueMap;
    }

    @Override
    public Map processStringContext(StrataSessionBean service, String context) {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        String pkCustomer = null;
        String pkSwitch = null;

        // A null or "ALL" context leaves both keys null, so no WHERE clause is added and every
        // customer's features are listed.
        if (context != null && !context.equals("ALL")) {
            // "12:4" gives customer "12" and switch "4".
            String[] parts = StringUtil.split(context, ":");
            pkCustomer = parts[0];
            pkSwitch = parts[1];
        }
        try {
            String locale = "en_US";

            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            StringBuffer qry = new StringBuffer();

            qry.append("SELECT a.FEATURE_CODE, b.SHORT_DESCRIPTION ")
                    .append("FROM (CUST_FEAT a LEFT OUTER JOIN IN_FEATURE_D b ON a.FEATURE_CODE=b.FEATURE_CODE " +
                               "AND b.PK_LOCALE_CODE='" + locale +
                               "') ");
            // The customer clause leaves its literal open; the switch clause below starts with the
            // closing quote, so the two are appended as a pair.
            if (pkCustomer != null)
                qry.append("WHERE a.PK_CUSTOMER='" + sqlString(pkCustomer));
            if (pkSwitch != null)
                qry.append("' AND a.PK_SWITCH='" +
                           sqlString(pkSwitch) + "' " + "AND b.SWITCHTYPE in (")
                        .append("SELECT UNIQUE c.SWITCHTYPE FROM IN_SWITCH_FPROP c WHERE c.PK_SWITCH='" +
                    sqlString(pkSwitch) + "')");
            // The leading space separates ORDER BY from whatever clause came before.
            qry.append(" ORDER BY FEATURE_CODE");

            try {
                rset = DBUtil.executeQuery(stmt, qry.toString(),
                                           "Feature by customer/switch");
            }
            catch (Exception e) {
                throw e;
            }
            HashMap ret = new HashMap();

            while (rset.next()) {
                String code = rset.getString("FEATURE_CODE");
                String text = rset.getString("SHORT_DESCRIPTION");

                Vector v = new Vector();
                v.addElement(code);
                v.addElement(code);
                v.addElement(text);

                ret.put(code, v);
            }
            TreeMap tm = new TreeMap();
            tm.putAll(ret);
            return tm;
        }

        catch (Exception e) {
            Log.error(e, "C3CE00486-Error getting property type customer list");
        }
        finally {
            try {
                if (stmt != null) stmt.close();
                conn.close();

            }
            catch (Exception e) {
            }
        }
        // Reached only after a failure; it returns the inherited valueMap field.
        return valueMap;
    }

    // Escapes single quotes for use inside a quoted SQL literal
    private static String sqlString(String s) {
        // "O'Brien" becomes "O''Brien"; null stays null.
        return s == null ? null : s.replace("'", "''");
    }
}
