/*
 * Lists every logical device name from AD_LOGDEV as the choices of a property type.
 * processStringContext ignores its context string, reads all names on a pooled connection and
 * returns them in a TreeMap, so the keys are sorted. Each name maps to a one-element Vector
 * holding that name.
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

/*------------------------------------------------------------------------------
 * ExistingLogicalDevices Property Type listing the logical device names
 *------------------------------------------------------------------------------*/

public class ExistingLogicalDevices extends DistributedContextHandler {

    static final long serialVersionUID = 6121420139309934827L;

    public Map processStringContext(StrataSessionBean service, String context) {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            String qry = " SELECT LOG_DEV_NAME FROM AD_LOGDEV ORDER BY LOG_DEV_NAME";

            try {
                rset = DBUtil.executeQuery(stmt, qry, "Logical Devices");
            } catch (Exception e) {
                throw e;
            }
            HashMap ret = new HashMap<>();
            while (rset.next()) {
                String t = rset.getString("LOG_DEV_NAME");
                Vector v = new Vector<>();
                v.addElement(t);
                // Equal names share one key, so a duplicate row leaves a single entry.
                ret.put(t, v);
            }

            TreeMap tm = new TreeMap<>();

            tm.putAll(ret);

            return tm;
        } catch (Exception e) {
            Log.error(e, "C3CE00496-Error getting property type Logical Devices");

            // On any failure the inherited valueMap is returned in place of the query result.
            return valueMap;
        } finally {
            try {
                // Errors while closing are swallowed so they cannot replace the returned map.
                DBUtil.close(conn, rset, stmt);
            } catch (Exception e) {
            }
        }
    }
}
