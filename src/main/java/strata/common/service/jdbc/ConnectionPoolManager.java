/*
 * Lends JDBC connections from a lazily built commons-pool GenericObjectPool and hands each caller
 * a dynamic proxy instead of the raw connection. The proxy's handler turns close into a return to
 * the pool and refuses later calls. In debug mode it also wraps prepared statements for logging.
 * The pool factory opens connections through the Oracle dialect wrapper, runs the init SQL once on
 * each, checks them on borrow, and rolls back unfinished transactions when they come back.
 */
package strata.common.service.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;

import dialect.oracle.OracleDialectConnection;
import strata.common.Config;
import strata.common.service.log.Log;

/**
 * Hands out JDBC connections to the server's database from a pool. The settings come from the
 * server configuration: jdbc.url, jdbc.user, jdbc.password, jdbc.initSQL (run once on each new
 * connection) and jdbc.maxConnections. Closing a connection that was handed out returns it to
 * the pool. In debug mode the connections prepare DebugPreparedStatements.
 */
public class ConnectionPoolManager {
	private static final long MAX_WAIT_MILLIS = 60000;

	private static GenericObjectPool pool;

	public static Connection getConnection() throws ConnectionPoolException {
		Connection conn;
		try {
			// Waits up to MAX_WAIT_MILLIS (one minute) when all connections are lent; any failure
			// here becomes a ConnectionPoolException.
			conn = (Connection) getPool().borrowObject();
		} catch (Exception e) {
			Log.error(e, "Could not get a database connection");
			throw new ConnectionPoolException(e, "Could not get a database connection: " + e.getMessage());
		}
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
				new Class[] { Connection.class }, new ConnectionHandler(conn, true));
	}

	/**
	 * Wraps a connection that was not taken from this pool; closing the result closes it.
	 * A connection handed out by getConnection is returned as it is.
	 */
	public static Connection wrapConnection(Connection conn) {
		// Checking the handler type avoids wrapping twice; wrapping with pooled false lets close
		// and isClosed go straight to the connection.
		if (conn == null || (Proxy.isProxyClass(conn.getClass())
				&& Proxy.getInvocationHandler(conn) instanceof ConnectionHandler)) {
			return conn;
		}
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
				new Class[] { Connection.class }, new ConnectionHandler(conn, false));
	}

	private static synchronized GenericObjectPool getPool() {
		if (pool == null) {
			pool = new GenericObjectPool(new ConnectionFactory());
			// Max idle equals max active, so returned connections stay open in the pool up to the
			// limit; both default to 20.
			pool.setMaxActive(Config.getInteger("jdbc.maxConnections", 20));
			pool.setMaxIdle(Config.getInteger("jdbc.maxConnections", 20));
			pool.setMaxWait(MAX_WAIT_MILLIS);
			pool.setTestOnBorrow(true);
		}
		return pool;
	}

	private static class ConnectionFactory extends BasePoolableObjectFactory {
		@Override
		public Object makeObject() throws Exception {
			Connection conn = OracleDialectConnection.wrap(DriverManager.getConnection(Config.getProperty("jdbc.url"),
					Config.getProperty("jdbc.user"), Config.getProperty("jdbc.password", "")));
			String initSQL = Config.getProperty("jdbc.initSQL");
			if (initSQL != null && initSQL.trim().length() > 0) {
				Statement stmt = conn.createStatement();
				try {
					stmt.execute(initSQL);
				} finally {
					stmt.close();
				}
			}
			return conn;
		}

		@Override
		public void destroyObject(Object obj) throws Exception {
			((Connection) obj).close();
		}

		@Override
		public boolean validateObject(Object obj) {
			try {
				// Runs on every borrow (testOnBorrow); a connection that does not answer within
				// five seconds is not lent.
				return ((Connection) obj).isValid(5);
			} catch (SQLException e) {
				return false;
			}
		}

		@Override
		public void passivateObject(Object obj) throws Exception {
			Connection conn = (Connection) obj;
			// Undoes work a borrower left uncommitted, so the next borrower starts in auto-commit
			// with no open transaction.
			if (!conn.getAutoCommit()) {
				conn.rollback();
				conn.setAutoCommit(true);
			}
		}
	}

	private static class ConnectionHandler implements InvocationHandler {
		private final Connection conn;
		private final boolean pooled;
		private boolean closed = false;

		ConnectionHandler(Connection conn, boolean pooled) {
			this.conn = conn;
			this.pooled = pooled;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			if (pooled && name.equals("close")) {
				// The flag makes a second close do nothing, so one connection is never returned to
				// the pool twice.
				synchronized (this) {
					if (!closed) {
						closed = true;
						try {
							getPool().returnObject(conn);
						} catch (Exception e) {
							Log.error(e, "Could not return a database connection to the pool");
						}
					}
				}
				return null;
			}
			if (pooled && name.equals("isClosed")) {
				return Boolean.valueOf(closed);
			}
			// After close only toString still reaches the connection, since the pool may already
			// have lent it to another caller.
			if (pooled && closed && !name.equals("toString")) {
				throw new SQLException("Connection is closed");
			}
			Object ret;
			try {
				ret = method.invoke(conn, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (Config.debugging && name.equals("prepareStatement")) {
				// args[0] is the SQL text for every prepareStatement overload.
				ret = DebugPreparedStatement.wrap((PreparedStatement) ret, (String) args[0]);
			}
			return ret;
		}
	}
}
