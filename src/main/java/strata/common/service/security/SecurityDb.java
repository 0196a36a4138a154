package strata.common.service.security;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

/**
 * Reads a user's security profile: the modules (AD_FUNCTION rows of type MODULE) and the
 * security map (function name to security level of the JAVA_CLASS functions) that the user's
 * profile (AD_PROFUNC) grants.
 */
public class SecurityDb {

	private static SecurityDb instance = new SecurityDb();

	private static final String MODULES_QUERY =
		" SELECT f.pk_function "
		+ " FROM AD_FUNCTION f, AD_USER u, AD_PROFUNC p "
		+ " WHERE u.userid = ? "
		+ " AND u.pk_profile = p.pk_profile "
		+ " AND p.pk_function = f.pk_function "
		+ " AND f.function_type = 'MODULE' "
		+ " AND p.pk_seclev <> 'N' "
		+ " ORDER BY f.function_sequence ";

	private static final String SECURITY_MAP_QUERY =
		" SELECT f.pk_function, p.pk_seclev, f.is_visible "
		+ " FROM AD_FUNCTION f, AD_USER u, AD_PROFUNC p "
		+ " WHERE u.userid = ? "
		+ " AND u.pk_profile = p.pk_profile "
		+ " AND p.pk_function = f.pk_function "
		+ " AND f.function_type = 'JAVA_CLASS' ";

	private SecurityDb() {
	}

	public static SecurityDb getInstance() {
		return instance;
	}

	/**
	 * The class names of the modules the user's profile grants, in their sequence order.
	 */
	public Vector getModules(String userID) {
		Vector modules = new Vector();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(MODULES_QUERY);
			stmt.setString(1, userID);
			rset = stmt.executeQuery();
			while (rset.next()) {
				modules.add(rset.getString(1));
			}
		} catch (Exception e) {
			Log.error(e, "Error reading the modules of " + userID);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return modules;
	}

	/**
	 * Function name to security level (N, V, S or A); functions that are not visible get A.
	 */
	public Hashtable getSecurityMap(User user) {
		Hashtable map = new Hashtable();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(SECURITY_MAP_QUERY);
			stmt.setString(1, user.getUserID());
			rset = stmt.executeQuery();
			while (rset.next()) {
				String function = rset.getString(1);
				String seclev = rset.getString(2);
				if ("N".equalsIgnoreCase(rset.getString(3))) {
					seclev = "A";
				}
				if (function != null && seclev != null) {
					map.put(function, seclev);
				}
			}
		} catch (Exception e) {
			Log.error(e, "C3CE00874-Error Reading Security Mappings from Database.");
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return map;
	}
}
