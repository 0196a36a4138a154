package strata.security;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.security.auth.login.LoginException;

import strata.common.bo.BO;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordDb;
import strata.common.service.password.PasswordUtil;
import strata.subscriber.selfcare.SelfCareService;

/**
 * Authenticates for the login service (LoginServiceImpl): checks a user's password, unless the
 * identity was asserted, and gives the roles (groups) the user logs in with.
 */
public class C3CRealmDelegate {

	/** The role of administration users; self care users have c3cSelfCareUser (Session). */
	public static final String USER_ROLE = "c3cUser";
	public static final String SELF_CARE_ROLE = "c3cSelfCareUser";

	private static C3CRealmDelegate instance = new C3CRealmDelegate();

	private C3CRealmDelegate() {
	}

	public static C3CRealmDelegate getInstance() {
		return instance;
	}

	/**
	 * The roles of the administration user; LoginException when the user is unknown or, without
	 * identity assertion, the password is wrong.
	 */
	public Collection authenticate(String userID, String password, boolean identityAssertionMode) throws LoginException {
		if (PasswordDb.instance().getPKUser(userID) == null) {
			throw new LoginException("Unknown user " + userID);
		}
		if (!identityAssertionMode) {
			try {
				PasswordDb.instance().authenticate(userID, PasswordUtil.digest(password == null ? "" : password));
			} catch (LoginException e) {
				// a wrong password counts toward locking the account (the password policy's invalid logins)
				try {
					PasswordDb.instance().updateStatusLogin((User) BO.read(UserBOKey.class, "USERID=" + DBUtil.q(userID)), true);
				} catch (Exception read) {
					Log.error(read);
				}
				throw e;
			} catch (Exception e) {
				Log.error(e);
				throw new LoginException(e.getMessage());
			}
		}
		Collection roles = new ArrayList();
		roles.add(USER_ROLE);
		return roles;
	}

	/**
	 * LoginException when there is no self care user of that name or, without identity
	 * assertion, the password does not match.
	 */
	public void authenticateSelfCareUser(String userID, String password, boolean identityAssertionMode) throws LoginException {
		Integer selfCareSID = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("SELECT selfcare_sid FROM in_selfcare WHERE username = ?");
			stmt.setString(1, userID);
			rset = stmt.executeQuery();
			if (rset.next()) {
				selfCareSID = DBUtil.getInteger(rset, 1);
			}
		} catch (Exception e) {
			Log.error(e, "Error reading self care user " + userID);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		if (selfCareSID == null) {
			throw new LoginException("Unknown self care user " + userID);
		}
		if (identityAssertionMode) {
			return;
		}
		try {
			for (Iterator i = BO.readCollection(SelfCareService.class, "selfcare_sid = " + selfCareSID.intValue()).iterator(); i.hasNext();) {
				if (((SelfCareService) i.next()).passwordMatches(password)) {
					return;
				}
			}
		} catch (Exception e) {
			Log.error(e, "Error reading the self care service of " + userID);
		}
		throw new LoginException("Invalid password for " + userID);
	}
}
