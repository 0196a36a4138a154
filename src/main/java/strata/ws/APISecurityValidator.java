/*
 * Decides whether the session's user may reach a customer, another user or a station, and throws a
 * StrataWSException carrying NO_ACCESS when it may not. Each public check first resolves the
 * caller with getCaller. The user and station checks read the owning customer from the database,
 * then hand off to checkAccessToCustomer, so every path ends in mayReach, which holds the single
 * rule. A failed or empty database read is only logged and leaves the looked-up values null, and
 * that null then leads to refusal.
 */
package strata.ws;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import strata.common.bo.CustomerSummary;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.admin.AdminManager;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.security.StrataPrincipalIdentity;
import strata.ws.common.StrataWSException;

/**
 * Checks that the user of the current session may reach a customer, another user or a station
 * through the web services. A system administrator reaches everything, a service provider user
 * the customers and users of its own service provider, a customer user only its own customer and
 * that customer's users. Anything else is refused with WS_INSUFFICENT_PRIVILEGES.
 */
public class APISecurityValidator {

	private static final String NO_ACCESS = "WS_INSUFFICENT_PRIVILEGES";

	/**
	 * The parameter is upper-cased before it is compared with UPPER_USERID, so the caller's
	 * spelling of the id does not have to match its case.
	 */
	private static final String USER_QUERY =
		"SELECT USER_TYPE_CODE, PK_CUSTOMER, SERVICE_PROVIDER_ID FROM AD_USER WHERE UPPER_USERID = UPPER(?)";

	/**
	 * Rows come newest version first, so the single row read belongs to the station's latest
	 * version.
	 */
	private static final String STATION_QUERY =
		"SELECT PK_CUSTOMER FROM IN_STATION WHERE STATION_SID = ? ORDER BY STATION_VERSION DESC";

	public static void checkAccessToCustomer(Integer pkCustomer) throws StrataWSException {
		User caller = getCaller();
		CustomerSummary customer = null;
		// The summary is fetched only when it can matter: an administrator passes mayReach anyway,
		// and a null key has nothing to look up. A null summary gives a null provider id, which
		// refuses a service provider user.
		if (pkCustomer != null && !caller.isSystemAdministrator()) {
			customer = AdminManager.getAdminManager().getCustomerSummary(pkCustomer);
		}
		if (!mayReach(caller, pkCustomer, customer == null ? null : customer.getServiceProviderID())) {
			throw refuse(caller, "customer " + pkCustomer);
		}
	}

	public static void checkAccessToUser(String userID) throws StrataWSException {
		User caller = getCaller();
		if (caller.isSystemAdministrator()) {
			return;
		}
		Integer userType = null;
		Integer pkCustomer = null;
		Integer serviceProviderID = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(USER_QUERY);
			stmt.setString(1, userID);
			rset = stmt.executeQuery();
			if (rset.next()) {
				userType = DBUtil.getInteger(rset, 1);
				pkCustomer = DBUtil.getInteger(rset, 2);
				serviceProviderID = DBUtil.getInteger(rset, 3);
			}
		} catch (Exception e) {
			Log.error(e, "Error reading user " + userID);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		// Refuses an unknown user (no row, or a failed read) and any target who is a system
		// administrator. Only system administrators, who returned earlier, reach them.
		if (userType == null || userType.intValue() == User.SYSTEM_ADMINISTRATOR) {
			throw refuse(caller, "user " + userID);
		}
		// Zero or null means the target has no customer, so only its service provider decides. For
		// example, a target with provider 5 admits a provider-5 user, and refuses a customer user
		// because pkCustomer is null.
		if (pkCustomer != null && pkCustomer.intValue() != 0) {
			checkAccessToCustomer(pkCustomer);
		} else if (!mayReach(caller, null, serviceProviderID)) {
			throw refuse(caller, "user " + userID);
		}
	}

	public static void checkAccessToStation(Integer stationSID) throws StrataWSException {
		User caller = getCaller();
		if (caller.isSystemAdministrator()) {
			return;
		}
		Integer pkCustomer = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(STATION_QUERY);
			stmt.setObject(1, stationSID);
			rset = stmt.executeQuery();
			if (rset.next()) {
				pkCustomer = DBUtil.getInteger(rset, 1);
			}
		} catch (Exception e) {
			Log.error(e, "Error reading station " + stationSID);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		// Refuses a station with no row or a failed read, since there is no customer to judge.
		if (pkCustomer == null) {
			throw refuse(caller, "station " + stationSID);
		}
		checkAccessToCustomer(pkCustomer);
	}

	/**
	 * The rule itself: may the caller reach something of customer pkCustomer (null for none)
	 * belonging to service provider serviceProviderID (null when unknown)?
	 */
	static boolean mayReach(User caller, Integer pkCustomer, Integer serviceProviderID) {
		if (caller.isSystemAdministrator()) {
			return true;
		}
		// A customer user matches on the customer key alone. serviceProviderID plays no part, so a
		// null key always refuses.
		if (caller.isCustomerUser()) {
			return pkCustomer != null && pkCustomer.equals(caller.getPkCustomer());
		}
		if (caller.isServiceProvider()) {
			return serviceProviderID != null && serviceProviderID.equals(caller.getServiceProviderID());
		}
		// A user of any other type reaches nothing.
		return false;
	}

	/**
	 * Refuses an identity that is not a User, including when none is bound.
	 */
	private static User getCaller() throws StrataWSException {
		StrataPrincipalIdentity identity = Session.getCurrentIdentity();
		if (!(identity instanceof User)) {
			Log.error("No user bound to the session for a web service call");
			throw new StrataWSException(NO_ACCESS);
		}
		return (User) identity;
	}

	/**
	 * Returns the exception instead of throwing it, so callers write throw refuse(...) and the
	 * compiler sees that the branch ends.
	 */
	private static StrataWSException refuse(User caller, String what) {
		Log.error("User " + caller.getUserID() + " may not access " + what);
		return new StrataWSException(NO_ACCESS);
	}
}
