/*
 * Lists set categories from in_st_type_cat, optionally limited to one switch type and excluding
 * given categories. The result maps each category to a Vector holding the category twice, sorted
 * by category. On any exception the error is logged and the inherited valueMap is returned.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

public class SetCategory extends DistributedContextHandler {

    static final long serialVersionUID = 8553954766482065844L;

    public Map processMapContext(StrataSessionBean service, HashMap hm) {

        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;

        try {
            // The map may carry "switchType" as a String and "exclude" as an ArrayList of Strings;
            // either may be missing.
            String switchType = (String) hm.get("switchType");
            ArrayList excludeList = (ArrayList) hm.get("exclude");
            conn = ConnectionPoolManager.getConnection();

            // create a statement
            stmt = conn.createStatement();
            StringBuffer qry = new StringBuffer();
            qry.append("SELECT set_category ");
            qry.append("FROM   in_st_type_cat ");
            // The always-true condition lets each optional filter be appended with AND.
            qry.append("WHERE  1 = 1 ");

            // An empty switch type or "ALL" means no switch type filter.
            if (switchType != null && !switchType.equals("") && 
                !switchType.equals("ALL")) {

                // Single quotes are doubled for the SQL literal, so O'X becomes 'O''X'.
                qry.append("AND switchtype = '" + switchType.replace("'", "''") + "' ");
            }

            if (excludeList != null && !excludeList.isEmpty()) {
                for (int index = 0; index < excludeList.size(); index++) {
                    // One inequality is added per excluded entry; String.valueOf turns a null
                    // entry into the text "null".
                    qry.append("AND set_category <> '" + 
                               String.valueOf((String)excludeList.get(index)).replace("'", "''") + "' ");
                }
            }

            qry.append("ORDER BY set_category");

            try {
                rset = DBUtil.executeQuery(stmt, qry.toString(), 
                        "Set Category");
            } catch (Exception e) {
                throw e;
            }
            // Duplicate categories collapse to one entry, and the TreeMap then sorts by key.
            HashMap ret = new HashMap();
            while (rset.next()) {
                int index = 1;
                String setCatType = rset.getString(index++);

                Vector v = new Vector();
                v.addElement(setCatType);
                v.addElement(setCatType);
                ret.put(setCatType, v);
            }

            TreeMap tm = new TreeMap();
            tm.putAll(ret);

            return tm;
        } catch (Exception e) {
            Log.error(e, "C3CE00486-Error getting property type customer list");
        } finally {
            try {
                DBUtil.close(conn, rset, stmt);
            } catch (Exception e) {
            }
        }

        return valueMap;

    }

}
