/*
 * Lists the station status short descriptions for the current session's locale, each one mapped to
 * itself. Only the string-context entry point is provided, and the context value itself is never
 * read.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.session.Session;

public class StationStatusCodes
        extends DistributedContextHandler {

    static final long serialVersionUID = 7161362898577552629L;

    public StationStatusCodes() {
    }

    /**
     * Query the database for the station status descriptions
     * in the current session's locale
     * <p/>
     * @return HashMap keyed by status description
     */
    @Override
    public Map processStringContext(StrataSessionBean service, String context) {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;

        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            StringBuffer qry = new StringBuffer();

            // The locale comes from the current session through DBUtil.getSupportedLocale, not
            // from the service argument.
            qry.append("SELECT short_description ")
                    .append("FROM   in_station_status_d ")
                    .append("WHERE PK_LOCALE_CODE = '")
                    .append(DBUtil.getSupportedLocale(Session.getCurrentSession().getSessionContext().getLocale()).
                            toString() + "' ")
                    .append("ORDER BY short_description ");

            try {
                rset = DBUtil.executeQuery(stmt, qry.toString(),
                                           "Station Status Codes Property Type");
            }
            catch (Exception e) {
                throw e;
            }
            // A HashMap does not keep the ORDER BY, so callers get no order.
            HashMap ret = new HashMap();

            while (rset.next()) {
                String s = rset.getString("short_description");

                Vector v = new Vector();
                // The description is the key and both elements, so repeated descriptions collapse
                // into one entry.
                v.addElement(s);
                v.addElement(s);
                ret.put(s, v);
            }
            return ret;
        }

        catch (Exception e) {
            // On failure the error is logged and control falls through to return the inherited
            // valueMap.
            Log.error(e, "C3CE00486-Error getting property type station status list");
        }
        finally {
            try {
                DBUtil.close(conn, rset, stmt);
            }
            catch (Exception e) {
            }
        }
        return valueMap;
    }
}
