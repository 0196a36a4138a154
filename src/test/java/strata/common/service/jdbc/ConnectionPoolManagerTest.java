/*
 * Exercises connections taken from ConnectionPoolManager against a live database. It checks that
 * SIDs rise, that DBUtil's date literal and the Oracle functions TRUNC, NVL and DECODE on DUAL
 * work through the pool, and that closing a pooled connection drops uncommitted work and hands out
 * a connection in autocommit.
 */
package strata.common.service.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.Config;
import strata.common.db.DBUtil;

/**
 * Runs against the database that scripts/setup-db.sh loads.
 */
public class ConnectionPoolManagerTest {

	@BeforeClass
	public static void loadServerConfig() {
		// Both tests depend on this running first, since the pool takes its database settings from
		// the loaded configuration.
		Config.initialize("/etc/ServerConfig.properties");
	}

	@Test
	public void pooledConnectionRunsTheOracleDialect() throws Exception {
		Connection conn = ConnectionPoolManager.getConnection();
		try {
			int first = DBUtil.createSID(conn);
			// A second SID taken on the same connection must be greater than the first.
			assertTrue(DBUtil.createSID(conn) > first);

			Date when = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse("02/29/2024 13:45:30");
			Statement stmt = conn.createStatement();
			ResultSet rset = stmt.executeQuery("SELECT " + DBUtil.formatDate(when) + ", TRUNC("
					+ DBUtil.formatDate(when) + "), NVL(NULL, 'a') || DECODE(1, 1, 'b', 'c') FROM DUAL");
			assertTrue(rset.next());
			// The literal must keep the seconds, so 02/29/2024 13:45:30 comes back exactly; TRUNC
			// in column 2 must cut it to midnight of that day.
			assertEquals(when, new Date(rset.getTimestamp(1).getTime()));
			assertEquals(new SimpleDateFormat("MM/dd/yyyy").parse("02/29/2024"),
					new Date(rset.getTimestamp(2).getTime()));
			assertEquals("ab", rset.getString(3));
			DBUtil.close(rset, stmt);
		} finally {
			conn.close();
		}
	}

	@Test
	public void closeRollsBackUncommittedWorkAndReturnsConnection() throws Exception {
		Connection conn = ConnectionPoolManager.getConnection();
		conn.setAutoCommit(false);
		DBUtil.executeCommand(conn, "INSERT INTO AD_PROFILE (PK_PROFILE) VALUES ('poolTestProfile')", "test");
		// The insert was never committed, so closing must roll it back; the next connection must
		// be in autocommit again and must not find the row.
		conn.close();
		assertTrue(conn.isClosed());

		Connection next = ConnectionPoolManager.getConnection();
		try {
			assertTrue(next.getAutoCommit());
			Statement stmt = next.createStatement();
			ResultSet rset = stmt.executeQuery("SELECT PK_PROFILE FROM AD_PROFILE WHERE PK_PROFILE = 'poolTestProfile'");
			assertFalse(rset.next());
			DBUtil.close(rset, stmt);
		} finally {
			next.close();
		}
	}
}
