/*
 * Starts one in-VM server for the whole class on a free port, then before each test inserts a
 * throwaway user (key 990505, user pwtest, password Old1pass) and logs in as admin through
 * CoreWSClient, deleting the user afterwards. Tests use that session's Security, AdminService and
 * Password services, run the session reaper, log in on a thread bound to an earlier session, and
 * exercise the password policy. Each test that changes the policy restores its values in a finally
 * block, so the shared server is left as found.
 */
package strata.common.service.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Iterator;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.c3c.server.MainController;
import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.PasswordPolicy;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminService;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.password.PasswordException;
import strata.common.service.password.PasswordService;
import strata.common.service.password.PasswordUtil;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.security.SecurityService;
import strata.ws.coreui.CoreWSClient;

/**
 * Security through a session the client's login makes (CoreWSClient against the server's endpoints in
 * this VM): modules and security map, logged-on users, session reaping, password change, the
 * password policy's rules and aging.
 */
public class SessionSecurityTest {

    /**
     * Key of the user row; 990505 is also the first user property SID in the lockout test.
     */
    private static final Integer PK_USER = Integer.valueOf(990505);

    private static final String USER = "pwtest";

    private Session session;

    /**
     * Runs once for the class; every test shares this server and its web endpoints.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        MainController.registerSubjectHandler();
        Config.initialize("/etc/ServerConfig.properties");
        int port;
        // Port 0 asks the OS for a free port; the socket is closed at once so the web server can
        // bind the same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Config.setProperty("WEB_PORT", String.valueOf(port));
        // The internal session exists before the services start; its client info then points the
        // code base at the chosen port.
        StrataClient.initializeInternalServerSession();
        PropertyTypeServiceController.getInstance().start();
        StrataClient.getSession().getClientInfo().setWebCodeBase("http://localhost:" + port);
        WebServerController.getInstance().start();
        // A default handler that accepts all cookies keeps the cookies the server sets across the
        // client's HTTP requests.
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
    }

    @Before
    public void login() throws Exception {
        sql("INSERT INTO AD_USER (PK_USER, USERID, UPPER_USERID, USER_NAME, USER_TYPE_CODE, PK_PROFILE, PK_LOCALE_CODE, RESET_PW) "
                + "VALUES (?, ?, 'PWTEST', 'Password Test', 1, 'SYSADMIN', 'en_US', 'N')", PK_USER, USER);
        // Stores the string form of the digest of Old1pass, with CHANGE_TS null.
        sql("INSERT INTO AD_USER_PW (PK_USER, PASSWORD, CHANGE_TS) VALUES (?, ?, NULL)", PK_USER,
                PasswordUtil.getStringPassword(PasswordUtil.digest("Old1pass")));
        session = login("admin", "admin");
        assertNotNull(session);
    }

    @After
    public void deleteRows() throws Exception {
        // The password row goes before the user row it belongs to.
        sql("DELETE FROM AD_USER_PW WHERE PK_USER = ?", PK_USER);
        sql("DELETE FROM AD_USER WHERE PK_USER = ?", PK_USER);
    }

    /**
     * Runs one update with parameters bound by setObject from index 1; the connection is closed in
     * finally even when the statement fails.
     */
    private static void sql(String qry, Object... params) throws Exception {
        Connection conn = ConnectionPoolManager.getConnection();
        try {
            PreparedStatement stmt = conn.prepareStatement(qry);
            for (int i = 0; i < params.length; i++) {
                stmt.setObject(i + 1, params[i]);
            }
            stmt.executeUpdate();
        } finally {
            conn.close();
        }
    }

    /**
     * True if any logged-on user has the user ID admin; the iterator is consumed.
     */
    private static boolean loggedOn(Iterator users) {
        while (users.hasNext()) {
            if ("admin".equals(((LoggedOnUser) users.next()).getUserID())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void securityProfileLoggedOnUsersAndReaping() throws Exception {
        User admin = (User) session.getIdentity();
        SecurityService security = (SecurityService) session.getService("Security");
        assertEquals("strata.c3c.gui.CoreModule", security.getModules(admin).get(0));
        // The admin's security map gives S for the change-password tool.
        assertEquals("S", security.getSecurityMap(admin).get("strata.admin.ChangePasswordTool"));
        // the message sheet's recipient selector (MessageBoardPropertySheet's To button)
        assertEquals("S", security.getSecurityMap(admin).get("strata.admin.MessageRecipientSelectorSheet$Adapter"));
        AdminService adminService = (AdminService) session.getService("AdminService");
        assertTrue(loggedOn(adminService.getLoggedOnUsers().iterator()));

        // the reaper closes a session inactive for longer than allowed
        Session.setInactiveExpirationMilliseconds(1);
        // With expiry at 1 ms, the 20 ms sleep makes the session inactive too long; the expiry
        // goes back to 0 in finally whatever happens.
        try {
            Thread.sleep(20);
            // the reaper's timer thread checks each session
            Thread reaper = new Thread(new SessionStateCheckerTask());
            // The checker runs on its own thread and is joined, so its pass has finished before
            // the assertions.
            reaper.start();
            reaper.join();
        } finally {
            Session.setInactiveExpirationMilliseconds(0);
        }
        // Reaping removes the session from the session map and its user from the logged-on users.
        assertFalse(Session.getSessions().containsKey(session.getSessionID()));
        assertFalse(loggedOn(Session.getLoggedOnUsers().iterator()));
    }

    /**
     * A web login stores its user's last login time (User.store); on a request thread still bound to
     * an earlier session of that user, the refresh that follows reads that session's user again,
     * not the server's own session's ("server", key 0, in no row).
     */
    @Test
    public void loginOnAThreadOfAnEarlierSessionRefreshesThatSessionsUser() throws Exception {
        // Binds this thread to the admin session, as a request thread of that session would be.
        Session.setCurrentSession(session.getSessionID());
        Session earlier = Session.getCurrentSession();
        // The old identity is kept to compare by reference after the new login.
        Object before = earlier.getSessionContext().getIdentity();
        Session later = LoginManager.login("admin", null, new SessionClientInfo("localhost", false, "C3C_API"));
        try {
            // A different object shows the earlier session's user was read again; it is admin,
            // while the server's own session still holds server.
            assertNotSame(before, earlier.getSessionContext().getIdentity());
            assertEquals("admin", ((User) earlier.getSessionContext().getIdentity()).getUserID());
            assertEquals("server", ((User) StrataClient.getSession().getSessionContext().getIdentity()).getUserID());
        } finally {
            // The second session is closed whether or not the assertions pass.
            later.close(true);
        }
    }

    /**
     * ChangePasswordPanel checks the current password (PasswordUtil.execClientSidePassRules)
     * without a login of its own: the client stays on its session, which keeps its events and the
     * server's messages (the shutdown warning).
     */
    @Test
    public void currentPasswordIsCheckedWithoutANewSession() throws Exception {
        // Session ID and count are taken first, so the asserts show isPasswordValid made no
        // session and left the current one.
        Long current = Session.getCurrentSessionID();
        int sessions = Session.getSessions().size();
        assertTrue(PasswordUtil.isPasswordValid(USER, "Old1pass"));
        assertFalse(PasswordUtil.isPasswordValid(USER, "Wrong1pass"));
        assertEquals(current, Session.getCurrentSessionID());
        assertEquals(sessions, Session.getSessions().size());
    }

    /**
     * Logs in as the client does; the tests expect null for a rejected login.
     */
    private static Session login(String userID, String password) throws Exception {
        CoreWSClient client = new CoreWSClient();
        client.setUserID(userID);
        client.setPassword(password);
        client.setClientVMID("1");
        client.setClientLocale("en_US");
        client.setClientTimeZone("UTC");
        client.setClientInterface("C3C_API");
        return client.login();
    }

    /**
     * Reads the stored failure counter as a string, so the assertions compare "0" and "1".
     */
    private static String failures() throws Exception {
        return ((User) BO.read(UserBOKey.class, "USERID=" + DBUtil.q(USER))).getPropertyValue("loginFailureCount");
    }

    /**
     * Wrong passwords at the client's login count toward the policy's Invalid Logins: a good login
     * clears the count, one wrong password more than the policy allows locks the account.
     */
    @Test
    public void wrongPasswordsLockTheUser() throws Exception {
        // Starts the user at zero failures and unlocked, with property SIDs 990505 and 990506.
        sql("INSERT INTO AD_USER_PRP (USER_PROPERTY_SID, PK_USER, NAME, VALUE) VALUES (990505, ?, 'loginFailureCount', '0')", PK_USER);
        sql("INSERT INTO AD_USER_PRP (USER_PROPERTY_SID, PK_USER, NAME, VALUE) VALUES (990506, ?, 'userLocked', 'N')", PK_USER);
        PasswordService passwords = (PasswordService) session.getService("Password");
        PasswordPolicy policy = passwords.getPasswordPolicy();
        // Two allowed wrong logins; storeAndInstall makes the setting take effect.
        policy.setPropertyValue("invalidLoginTolerence", "2");
        passwords.storeAndInstall(policy);
        try {
            assertNull(login(USER, "Wrong1pass"));
            assertEquals("1", failures());
            // A good login clears the count; its session is closed at once.
            login(USER, "Old1pass").close(true);
            assertEquals("0", failures());
            // Three wrong logins against a tolerance of two, one more than allowed.
            for (int i = 0; i < 3; i++) {
                assertNull(login(USER, "Wrong1pass"));
            }
            assertTrue(PasswordUtil.checkForLockout(USER));
            // Once locked, even the right password is rejected.
            assertNull("a locked user logged in", login(USER, "Old1pass"));
        } finally {
            // Set back to 5 in finally so later logins are not locked out.
            policy = passwords.getPasswordPolicy();
            policy.setPropertyValue("invalidLoginTolerence", "5");
            passwords.storeAndInstall(policy);
        }
    }

    @Test
    public void passwordChangePolicyRulesAndAging() throws Exception {
        PasswordService passwords = (PasswordService) session.getService("Password");
        // Passwords travel as digests; afterwards New2pass must authenticate.
        passwords.changePassword(USER, PasswordUtil.digest("Old1pass"), PasswordUtil.digest("New2pass"), "N");
        passwords.authenticate(USER, PasswordUtil.digest("New2pass"));
        try {
            // Old1pass is no longer the current password, so the change must throw; any exception
            // counts.
            passwords.changePassword(USER, PasswordUtil.digest("Old1pass"), PasswordUtil.digest("New3pass"), "N");
            fail("a wrong old password changed the password");
        } catch (Exception e) {
            // expected
        }
        // With policy control off, no change is required whatever the password's age.
        assertFalse("policy control is off", passwords.isUserPassChangeRequired(USER));

        PasswordPolicy policy = passwords.getPasswordPolicy();
        policy.setPropertyValue("policyControlEnabled", "Y");
        // One expiry day and a required digit, so both rules can be tested below.
        policy.setPropertyValue("expirationDays", "1");
        policy.setPropertyValue("oneOrMoreNumericalDigits", "Y");
        passwords.storeAndInstall(policy);
        try {
            try {
                passwords.validatePasswordServer(USER, "nodigits");
                fail("a password without a digit passed the policy");
            } catch (PasswordException e) {
                // expected
            }
            passwords.validatePasswordServer(USER, "digit9s");
            // The password was just changed, so it has not aged past one day.
            assertFalse(passwords.isUserPassChangeRequired(USER));
            // Backdating the change by three days puts it past the one-day expiry.
            sql("UPDATE AD_USER_PW SET CHANGE_TS = ? WHERE PK_USER = ?",
                    new java.sql.Timestamp(System.currentTimeMillis() - 3 * 86400000L), PK_USER);
            assertTrue("the password aged beyond the expiration days", passwords.isUserPassChangeRequired(USER));
        } finally {
            // Restores control off, 90 days and no digit rule, whatever happened above.
            policy = passwords.getPasswordPolicy();
            policy.setPropertyValue("policyControlEnabled", "N");
            policy.setPropertyValue("expirationDays", "90");
            policy.setPropertyValue("oneOrMoreNumericalDigits", "N");
            passwords.storeAndInstall(policy);
        }
        // Confirms the restored policy is what the service now returns.
        assertEquals("N", passwords.getPasswordPolicy().getPropertyValue("policyControlEnabled"));
    }
}
