/*
 * Lists every profile key from AD_PROFILE for a choice list, each key mapping to a one-element
 * vector holding the key itself.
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

/**
 * List of Profiles
 */
public class Profile extends DistributedContextHandler {

	static final long serialVersionUID = -6007917611034801402L;

	public Map processStringContext(StrataSessionBean service, String context) {

		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();

			String qry = " SELECT PK_PROFILE FROM AD_PROFILE ORDER BY PK_PROFILE";

			try {
				rset = DBUtil.executeQuery(stmt, qry, "Profile PropertyType");
			}
			catch (Exception e) {
				throw e;
			}

			HashMap ret = new HashMap();
			while (rset.next()) {
				// The key is read as text, so the TreeMap sorts it lexicographically: "10" comes
				// before "9", not in numeric order.
				String profile = rset.getString("PK_PROFILE");

				Vector v = new Vector();
				v.addElement(profile);
				ret.put(profile, v);
			}

			TreeMap tm = new TreeMap();
			// Duplicate keys have already collapsed in the HashMap; the copy only adds sorting.
			tm.putAll(ret);
			return tm;
		} catch (Exception e) {
			Log.error(e, "C3CE00503-Error getting property type Profile");
		} finally {
			DBUtil.close(conn, rset, stmt);
		}

		// Returned only when an exception was logged above, falling back to the inherited
		// valueMap.
		return valueMap;
	}
}
