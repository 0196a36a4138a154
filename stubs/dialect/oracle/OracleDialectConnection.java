/*
 * Stands in for the Oracle server's SQL dialect on MariaDB: wraps a JDBC connection so that each
 * statement it prepares or runs goes through OracleSqlRewriter first. A prepared statement whose
 * ? markers moved binds each value to the place its marker now stands; an empty string is bound as
 * NULL, as Oracle stores it. As Oracle's driver does,
 * executeQuery also runs an insert, update or delete, which then gives a result set of no rows.
 */
package dialect.oracle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;

public final class OracleDialectConnection implements InvocationHandler {
	private final Object target;
	/** For a rewritten prepared statement, the place as written of each of its ? in turn. */
	private final int[] params;
	/** The SQL a prepared statement runs. */
	private final String prepared;

	private OracleDialectConnection(Object target, int[] params, String prepared) {
		this.target = target;
		this.params = params;
		this.prepared = prepared;
	}

	public static Connection wrap(Connection conn) {
		return (Connection) proxy(Connection.class, conn, null, null);
	}

	private static Object proxy(Class<?> type, Object target, int[] params, String prepared) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
				new OracleDialectConnection(target, params, prepared));
	}

	private static boolean isQuery(String sql) {
		String start = sql.trim().replaceFirst("^\\(\\s*", "").toUpperCase();
		return start.startsWith("SELECT") || start.startsWith("WITH");
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String name = method.getName();
		boolean connection = target instanceof Connection;
		OracleSqlRewriter.Rewritten sql = null;
		if (args != null && args.length > 0 && args[0] instanceof String
				&& (connection ? name.equals("prepareStatement") || name.equals("prepareCall")
						: name.startsWith("execute") || name.equals("addBatch"))) {
			sql = OracleSqlRewriter.rewrite((String) args[0]);
			if (sql != null) {
				args = args.clone();
				args[0] = sql.sql;
			}
		}
		if (name.startsWith("set") && args != null && args.length > 1 && "".equals(args[1])) {
			args = args.clone();
			args[1] = null; // Oracle stores an empty string as NULL
		}
		if (params != null && name.startsWith("set") && args != null && args.length > 1
				&& method.getParameterTypes()[0] == int.class) {
			for (int i = 0; i < params.length; i++) {
				if (params[i] == ((Integer) args[0]).intValue()) {
					Object[] moved = args.clone();
					moved[0] = Integer.valueOf(i + 1);
					call(method, moved);
				}
			}
			return null;
		}
		if (name.equals("executeQuery")) {
			String run = args != null && args.length > 0 ? (String) args[0] : prepared;
			if (run != null && !isQuery(run)) {
				call(method.getDeclaringClass().getMethod("execute", method.getParameterTypes()), args);
				Statement none = ((Statement) target).getConnection().createStatement();
				none.closeOnCompletion();
				return none.executeQuery("SELECT 1 FROM DUAL WHERE 1 = 0");
			}
		}
		Object ret = call(method, args);
		if (connection && name.equals("createStatement")) {
			return proxy(Statement.class, ret, null, null);
		}
		if (connection && (name.equals("prepareStatement") || name.equals("prepareCall"))) {
			return proxy(method.getReturnType(), ret, sql != null ? sql.params : null, (String) args[0]);
		}
		return ret;
	}

	private Object call(Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}
}
