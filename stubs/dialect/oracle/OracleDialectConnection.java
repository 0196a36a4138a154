/*
 * Stands in for the Oracle server's SQL dialect on MariaDB: wraps a JDBC connection so that each
 * statement it prepares or runs goes through OracleSqlRewriter first. A prepared statement whose
 * ? markers moved binds each value to the place its marker now stands.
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

	private OracleDialectConnection(Object target, int[] params) {
		this.target = target;
		this.params = params;
	}

	public static Connection wrap(Connection conn) {
		return (Connection) proxy(Connection.class, conn, null);
	}

	private static Object proxy(Class<?> type, Object target, int[] params) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
				new OracleDialectConnection(target, params));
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
		Object ret = call(method, args);
		if (connection && name.equals("createStatement")) {
			return proxy(Statement.class, ret, null);
		}
		if (connection && sql != null) {
			return proxy(method.getReturnType(), ret, sql.params);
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
