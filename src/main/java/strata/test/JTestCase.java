package strata.test;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.login.LoginException;

import junit.framework.TestCase;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.sqlsource.CustomSQLQuery;
import strata.common.service.sqlsource.SQLDataSource;
import strata.common.service.test.TestService;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * Base of the tests that run against a running server: they log in as the test administrator,
 * set up and clean up rows in the database directly, and read through the server's SQL data
 * source. The helpers are static, so test tools that are no test case use them too.
 */
public class JTestCase extends TestCase implements JTestConstants {

	public JTestCase(String name) {
		super(name);
	}

	/**
	 * Logs in as the test administrator unless a session is already open. False when the login
	 * is refused.
	 */
	public static boolean connectAsAdministrator() {
		if (StrataClient.isConnected()) {
			return true;
		}
		try {
			StrataClient.connect(JTestSuite.ADMIN_USER_NAME, JTestSuite.ADMIN_PASSWORD);
			return true;
		} catch (LoginException e) {
			Log.error(e, "Could not log in as " + JTestSuite.ADMIN_USER_NAME);
			return false;
		}
	}

	/**
	 * Stops the client services and closes the session.
	 */
	public static void disconnectFromServer() {
		StrataClient.shutdownServices();
	}

	public static void executeSQLStatement(String statement) throws Exception {
		ArrayList<String> statements = new ArrayList<String>();
		statements.add(statement);
		executeSQLStatements(statements);
	}

	/**
	 * Runs the statements in order on one database connection and commits them together. A
	 * failure comes back unchecked, since callers run it without a throws clause.
	 */
	public static void executeSQLStatements(List statements) {
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			for (Object statement : statements) {
				stmt.executeUpdate((String) statement);
			}
			if (!conn.getAutoCommit()) {
				conn.commit();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			DBUtil.close(conn, null, stmt);
		}
	}

	/**
	 * Runs the query through the server's SQL data source. Each row of the result is an
	 * Object[] of its column values; getRow(1) is the first.
	 */
	public static RowDataStore executeSQLQuery(String query) throws Exception {
		SQLDataSource dataSource = (SQLDataSource) StrataClient.getService("StringSQLDataSource");
		dataSource.setQuery(new CustomSQLQuery(query));
		return new RowDataStore(dataSource);
	}

	public static TestService getTestService() {
		return OrderTestUtil.getTestService();
	}

	/**
	 * Replaces a service provider's rows in the database by those of
	 * xmlData/serviceProvider/&lt;name&gt;.xml under etc.
	 */
	public static void importServiceProvider(String serviceProviderName) throws Exception {
		Connection conn = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			new ImportServiceProvider().importIt(conn, conn.getCatalog(), serviceProviderName);
			if (!conn.getAutoCommit()) {
				conn.commit();
			}
		} finally {
			DBUtil.close(conn);
		}
	}

	/**
	 * Drops the cached customers, so rows changed in the database are read again.
	 */
	public static void clearCaches() {
		AdminManager.getAdminManager().clearCaches();
	}
}
