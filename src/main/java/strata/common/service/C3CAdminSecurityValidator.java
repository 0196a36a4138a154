/*
 * Checks whether the identity of the current session may reach administrator functions, customers,
 * stations, subscribers, switches, customer groups and domains: each check returns normally or
 * throws. Customer and station checks are handed to APISecurityValidator, and the others build on
 * them. A switch check also asks the in_cust_switch table, through count, whether the customer
 * holds the switch, and administrators skip that query. Checks declared with APIException catch
 * any StrataWSException and throw a new APIException built from NO_ACCESS.
 */
package strata.common.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import strata.common.bo.CustomerGroup;
import strata.common.bo.SwitchSummary;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.service.SubscriberManager;
import strata.ws.APISecurityValidator;
import strata.ws.common.StrataWSException;

/**
 * Access checks of the administration and station services for the user of the current
 * session: administrators reach everything; the customer rules are those of the web service
 * API (APISecurityValidator). A refused check throws WS_INSUFFICENT_PRIVILEGES.
 */
public class C3CAdminSecurityValidator {

	/**
	 * Message code of every refusal made here, and the code behind the APIException thrown by the
	 * APIException variants.
	 */
	private static final String NO_ACCESS = "WS_INSUFFICENT_PRIVILEGES";

	/**
	 * Only static methods are offered, so no instance is ever made.
	 */
	private C3CAdminSecurityValidator() {
	}

	/** Only a system administrator passes. */
	public static void checkAccessAdminOnly() throws StrataWSException {
		User caller = getCaller();
		if (!caller.isSystemAdministrator()) {
			throw refuse(caller, "an administrator's function");
		}
	}

	/** A system administrator, or a call made through the SMB interface, passes. */
	public static void checkAccessAdminOrSMBOnlyAccess() throws StrataWSException {
		User caller = getCaller();
		// The session may be null; the SMB exception needs a session, its client info and
		// isSmbClient all to be present and true.
		Session session = Session.getCurrentSession();
		if (!caller.isSystemAdministrator()
				&& !(session != null && session.getClientInfo() != null && session.getClientInfo().isSmbClient())) {
			throw refuse(caller, "an administrator's or SMB function");
		}
	}

	public static void checkAccessToCustomer(Integer pkCustomer) throws StrataWSException {
		APISecurityValidator.checkAccessToCustomer(pkCustomer);
	}

	public static void checkAccessToStation(Integer stationSID) throws StrataWSException {
		APISecurityValidator.checkAccessToStation(stationSID);
	}

	/**
	 * The subscriber, once the caller is seen to reach its customer.
	 */
	public static Subscriber checkAccessToSubscriber(int subscriberSID) throws StrataWSException {
		Subscriber subscriber = null;
		// A failed lookup is logged and treated like a missing subscriber, so the caller sees
		// WS_SUBSCRIBER_NOT_FOUND rather than the read error.
		try {
			subscriber = SubscriberManager.getInstance().findSubscriber(Integer.valueOf(subscriberSID));
		} catch (Exception e) {
			Log.error(e, "Error reading subscriber " + subscriberSID);
		}
		if (subscriber == null) {
			throw WSUtilities.getStrataWSException("WS_SUBSCRIBER_NOT_FOUND", String.valueOf(subscriberSID));
		}
		checkAccessToCustomer(subscriber.getPkCustomer());
		return subscriber;
	}

	/**
	 * The caller must reach the customer, and the customer must have the switch (none given
	 * passes: the caller reports a missing switch itself).
	 */
	public static void checkAccessToSwitch(Integer pkCustomer, SwitchSummary switchSummary) throws StrataWSException {
		// The customer check runs first for everyone, administrators included; only the switch
		// query is skipped for them.
		checkAccessToCustomer(pkCustomer);
		if (switchSummary == null || getCaller().isSystemAdministrator()) {
			return;
		}
		// count also returns 0 when the query fails, so a database error refuses the switch.
		if (count("SELECT COUNT(*) FROM in_cust_switch WHERE pk_customer = ? AND pk_switch = ?", pkCustomer,
				switchSummary.getPkSwitch()) == 0) {
			throw refuse(getCaller(), "switch " + switchSummary.getSwitchId());
		}
	}

	public static void checkAccessToCustomerResourceProfiles(Integer pkCustomer, Integer pkSwitch) throws APIException {
		try {
			checkAccessToCustomer(pkCustomer);
			// A null pkSwitch skips the switch test. The refusal thrown inside the try is caught
			// below, so its log line is written but the caller gets the APIException.
			if (pkSwitch != null && !getCaller().isSystemAdministrator()
					&& count("SELECT COUNT(*) FROM in_cust_switch WHERE pk_customer = ? AND pk_switch = ?", pkCustomer, pkSwitch) == 0) {
				throw refuse(getCaller(), "switch " + pkSwitch);
			}
		} catch (StrataWSException e) {
			// The caught exception is not passed on, so every refusal here looks the same to the
			// caller.
			throw WSUtilities.getAPIException(NO_ACCESS);
		}
	}

	public static void checkAccessToStationCRPAdministration(Integer pkCustomer) throws APIException {
		try {
			checkAccessToCustomer(pkCustomer);
		} catch (StrataWSException e) {
			throw WSUtilities.getAPIException(NO_ACCESS);
		}
	}

	public static void checkAccessToDomain(Integer domainSID) throws APIException {
		// Stays null when the domain has no row or the read fails; that null is still passed on to
		// the customer check.
		Integer pkCustomer = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("SELECT pk_customer FROM in_a2_domain WHERE a2_domain_sid = ?");
			stmt.setObject(1, domainSID);
			rset = stmt.executeQuery();
			if (rset.next()) {
				pkCustomer = DBUtil.getInteger(rset, 1);
			}
		} catch (Exception e) {
			Log.error(e, "Error reading domain " + domainSID);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		checkAccessToStationCRPAdministration(pkCustomer);
	}

	public static void checkAccessToCustGroup(CustomerGroup customerGroup) throws APIException {
		// customerGroup is dereferenced at once and must not be null.
		checkAccessToCustomerResourceProfiles(customerGroup.getPkCustomer(), customerGroup.getPkSwitch());
	}

	private static int count(String query, Integer first, Integer second) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(query);
			stmt.setObject(1, first);
			stmt.setObject(2, second);
			rset = stmt.executeQuery();
			// No row reads as 0.
			return rset.next() ? rset.getInt(1) : 0;
		} catch (Exception e) {
			Log.error(e, "Error checking access");
			return 0;
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
	}

	private static User getCaller() throws StrataWSException {
		Object identity = Session.getCurrentIdentity();
		// A null or non-User identity fails instanceof and is refused without a log line, as there
		// is no user ID to name.
		if (!(identity instanceof User)) {
			throw new StrataWSException(NO_ACCESS);
		}
		return (User) identity;
	}

	private static StrataWSException refuse(User caller, String what) {
		// The exception is only built and returned here; the caller throws it.
		Log.error("User " + caller.getUserID() + " may not access " + what);
		return new StrataWSException(NO_ACCESS);
	}
}
