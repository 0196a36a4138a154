package strata.common.service.password;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.login.LoginException;

import strata.common.bo.PersisterImpl;
import strata.common.bo.SelfCareProperty;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.PrivilegeException;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

/**
 * Keeps the users' password digests (PasswordUtil.digest, as Base64 text) in AD_USER_PW: one
 * row a password a user has had, with the time it was set (CHANGE_TS). The newest row is the
 * current password; all rows are the history the password policy checks reuse against.
 */
public class PasswordDb {

	private static PasswordDb instance = new PasswordDb();

	/** The form of the lastLoginTime property (LastLoginBanner reads it back). */
	private static final String LAST_LOGIN_FORMAT = "MM/dd/yy HH:mm:ss";

	private PasswordDb() {
	}

	public static PasswordDb instance() {
		return instance;
	}

	/**
	 * Refuses the login unless the digest is the user's current password.
	 */
	public void authenticate(String userID, byte[] passwordDigest) throws LoginException, PasswordServiceException {
		Integer pkUser = getPKUser(userID);
		if (pkUser == null) {
			throw new LoginException("Unknown user " + userID);
		}
		String current = getCurrentPassword(pkUser);
		if (current == null || passwordDigest == null || !current.equals(PasswordUtil.getStringPassword(passwordDigest))) {
			throw new LoginException("Invalid password for " + userID);
		}
	}

	/**
	 * An administrator (or the user himself) sets the user's password; resetPw "Y" makes the
	 * user change it at the next login.
	 */
	public void setPassword(String userID, byte[] passwordDigest, User currentUser, String resetPw)
			throws PasswordSetFailedException, PrivilegeException, PasswordServiceException {
		Integer pkUser = getPKUser(userID);
		if (pkUser == null) {
			throw new PasswordSetFailedException("Unknown user " + userID);
		}
		if (currentUser != null && !currentUser.isSystemAdministrator() && !userID.equals(currentUser.getUserID())
				&& !sameOwner(currentUser, pkUser)) {
			throw new PrivilegeException("User " + currentUser.getUserID() + " may not set the password of " + userID);
		}
		storePassword(pkUser, passwordDigest, resetPw);
	}

	/**
	 * The user changes his own password, giving the old one.
	 */
	public void changePassword(String userID, byte[] oldPasswordDigest, byte[] newPasswordDigest, String resetPw)
			throws LoginException, PasswordException, PasswordServiceException {
		authenticate(userID, oldPasswordDigest);
		try {
			storePassword(getPKUser(userID), newPasswordDigest, resetPw);
		} catch (PasswordSetFailedException e) {
			throw new PasswordException(e.getMessage());
		}
	}

	private void storePassword(Integer pkUser, byte[] passwordDigest, String resetPw) throws PasswordSetFailedException {
		Connection bound = PersisterImpl.getJDBCConnection();
		Connection conn = null;
		PreparedStatement stmt = null;
		PreparedStatement reset = null;
		try {
			conn = bound != null ? bound : ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("INSERT INTO AD_USER_PW (PK_USER, PASSWORD, CHANGE_TS) VALUES (?, ?, ?)");
			stmt.setInt(1, pkUser.intValue());
			stmt.setString(2, PasswordUtil.getStringPassword(passwordDigest));
			stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			stmt.executeUpdate();
			if (resetPw != null) {
				reset = conn.prepareStatement("UPDATE AD_USER SET RESET_PW = ? WHERE PK_USER = ?");
				reset.setString(1, resetPw);
				reset.setInt(2, pkUser.intValue());
				reset.executeUpdate();
			}
		} catch (Exception e) {
			Log.error(e, "Error storing the password of user " + pkUser);
			throw new PasswordSetFailedException(e.getMessage());
		} finally {
			DBUtil.close(null, null, reset);
			DBUtil.close(bound != null ? null : conn, null, stmt);
		}
	}

	private boolean sameOwner(User currentUser, Integer pkUser) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("SELECT PK_CUSTOMER, SERVICE_PROVIDER_ID FROM AD_USER WHERE PK_USER = ?");
			stmt.setInt(1, pkUser.intValue());
			rset = stmt.executeQuery();
			if (rset.next()) {
				Integer pkCustomer = DBUtil.getInteger(rset, 1);
				Integer serviceProvider = DBUtil.getInteger(rset, 2);
				if (currentUser.getPkCustomer() != null) {
					return currentUser.getPkCustomer().equals(pkCustomer);
				}
				return currentUser.getServiceProviderID() != null && currentUser.getServiceProviderID().equals(serviceProvider);
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return false;
	}

	/**
	 * After a login attempt of a user: a failed one counts towards locking the account, a
	 * good one is recorded as the last login time and clears the failure count.
	 */
	public void updateStatusLogin(User user, boolean isLoginFail) {
		if (isLoginFail) {
			PasswordPolicyManager.instance().incrementInvalidLoginCount(user);
			return;
		}
		try {
			user.setPropertyValue("lastLoginTime", new SimpleDateFormat(LAST_LOGIN_FORMAT).format(new Date()));
			if (!user.getPropertyValue("loginFailureCount").equals("")) {
				user.setPropertyValue("loginFailureCount", "0");
			}
			user.store();
		} catch (Exception e) {
			Log.error(e, "Error updating the login status of " + user.getUserID());
		}
	}

	/**
	 * Record the login of a self care user in his lastLoginTime property.
	 */
	public void updateSelfCareLogin(SelfCareProperty lastLoginTime) {
		try {
			lastLoginTime.setValue(new SimpleDateFormat(LAST_LOGIN_FORMAT).format(new Date()));
			lastLoginTime.store();
		} catch (Exception e) {
			Log.error(e, "Error updating the self care login time");
		}
	}

	/**
	 * Every password the user has had, mapped to the time it was set.
	 */
	public Map getUserPasswordHistory(Integer pkUser) {
		Map history = new HashMap();
		if (pkUser == null) {
			return history;
		}
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("SELECT PASSWORD, CHANGE_TS FROM AD_USER_PW WHERE PK_USER = ? ORDER BY CHANGE_TS");
			stmt.setInt(1, pkUser.intValue());
			rset = stmt.executeQuery();
			while (rset.next()) {
				Timestamp ts = rset.getTimestamp(2);
				history.put(rset.getString(1), ts == null ? null : new Date(ts.getTime()));
			}
		} catch (Exception e) {
			Log.error(e, "Error reading the password history of user " + pkUser);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return history;
	}

	public Integer getPKUser(String userID) {
		// the thread's bound connection, when a caller stores the user in the same transaction
		Connection bound = PersisterImpl.getJDBCConnection();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = bound != null ? bound : ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("SELECT PK_USER FROM AD_USER WHERE USERID = ?");
			stmt.setString(1, userID);
			rset = stmt.executeQuery();
			if (rset.next()) {
				return DBUtil.getInteger(rset, 1);
			}
		} catch (Exception e) {
			Log.error(e, "Error reading the key of user " + userID);
		} finally {
			DBUtil.close(bound != null ? null : conn, rset, stmt);
		}
		return null;
	}

	private String getCurrentPassword(Integer pkUser) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("SELECT PASSWORD FROM AD_USER_PW WHERE PK_USER = ? ORDER BY CHANGE_TS DESC");
			stmt.setInt(1, pkUser.intValue());
			rset = stmt.executeQuery();
			if (rset.next()) {
				return rset.getString(1);
			}
		} catch (Exception e) {
			Log.error(e, "Error reading the password of user " + pkUser);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return null;
	}

	/**
	 * When the current password was set, or null when its aging has not started.
	 */
	public Date getLastPassChangeDate(Integer pkUser) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("SELECT MAX(CHANGE_TS) FROM AD_USER_PW WHERE PK_USER = ?");
			stmt.setInt(1, pkUser.intValue());
			rset = stmt.executeQuery();
			if (rset.next()) {
				Timestamp ts = rset.getTimestamp(1);
				return ts == null ? null : new Date(ts.getTime());
			}
		} catch (Exception e) {
			Log.error(e, "Error reading the password change date of user " + pkUser);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return null;
	}

	/**
	 * Start aging a password that has no change time (one loaded with the user): from now.
	 */
	public void startPasswordAging(Integer pkUser) {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("UPDATE AD_USER_PW SET CHANGE_TS = ? WHERE PK_USER = ? AND CHANGE_TS IS NULL");
			stmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
			stmt.setInt(2, pkUser.intValue());
			stmt.executeUpdate();
		} catch (Exception e) {
			Log.error(e, "Error starting the password aging of user " + pkUser);
		} finally {
			DBUtil.close(conn, null, stmt);
		}
	}
}
