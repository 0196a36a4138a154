/*
 * Lists central offices from X_IN_CO as a TreeMap keyed by CO_NAME, each value a Vector [CO_SID as
 * text, CO_NAME]. processMapContext runs the query only when the map has a "SWITCH" key, and does
 * not filter by that key's value. processStringContext always runs the same query. Both log
 * failures and return the inherited valueMap.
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

public class CO extends DistributedContextHandler {

	static final long serialVersionUID = -8031037887030014805L;

	public Map processMapContext(StrataSessionBean service, HashMap hm) {

		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		String swit = "SWITCH";
		// Without a "SWITCH" key no query runs and valueMap is returned directly.
		if (hm.containsKey(swit)) {
			try {
				conn = ConnectionPoolManager.getConnection();
				stmt = conn.createStatement();
				String qry = "SELECT x_in_co.CO_SID, x_in_co.CO_NAME  FROM x_in_co";
				qry += " ORDER BY CO_NAME";

				try {
					rset = DBUtil.executeQuery(stmt, qry, "COs for PropertyType");

				} catch (Exception e) {
					throw e;
				}
				// Build the map for processing.
				HashMap ret = new HashMap();
				while (rset.next()) {
					int i = rset.getInt("CO_SID");
					String s = rset.getString("CO_NAME");
					Vector v = new Vector();
					v.addElement(new Integer(i).toString());
					v.addElement(s);
					// Names are the keys, so two rows named "North" leave only the later row's
					// SID.
					ret.put(s, v);
				}
				// Copying into a TreeMap orders the result by name.
				TreeMap tm = new TreeMap();
				tm.putAll(ret);
				return tm;
			} catch (Exception e) {
				Log.error(e, "Error getting property type CO list");
			} finally {
				// The statement and connection are closed separately, so one failing close does
				// not skip the other.
				try {
					stmt.close();
				} catch (Exception e) {
				}
				try {
					conn.close();

				} catch (Exception e) {
				}
			}
		}
		return valueMap;
	}

	public Map processStringContext(StrataSessionBean service, String str) {

		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			String qry = "SELECT CO_SID, CO_NAME FROM X_IN_CO";
			qry += " ORDER BY CO_NAME";

			try {
				rset = DBUtil.executeQuery(stmt, qry, "COs for PropertyType");

			} catch (Exception e) {
				throw e;
			}
			// Build the map for processing.
			HashMap ret = new HashMap();
			while (rset.next()) {
				int i = rset.getInt("CO_SID");
				String s = rset.getString("CO_NAME");
				Vector v = new Vector();
				v.addElement(new Integer(i).toString());
				v.addElement(s);
				ret.put(s, v);
			}
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		} catch (Exception e) {
			// The logged message differs from processMapContext, which tells the two callers apart
			// in the log.
			Log.error(e, "Error getting property type co_name list");
		} finally {
			try {
				stmt.close();
			} catch (Exception e) {
			}
			try {
				conn.close();

			} catch (Exception e) {
			}
		}
		return valueMap;
	}

}
