package strata.common.service.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;
import java.util.TreeMap;

/**
 * A PreparedStatement whose toString() gives its SQL and the parameters set on it, for the
 * debug log (DBUtil). Every other call goes to the wrapped statement.
 */
public interface DebugPreparedStatement extends PreparedStatement {

	/**
	 * Wraps the statement prepared from the given SQL.
	 */
	public static DebugPreparedStatement wrap(final PreparedStatement stmt, final String sql) {
		InvocationHandler handler = new InvocationHandler() {
			private TreeMap params = new TreeMap();

			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				String name = method.getName();
				if (name.equals("toString") && args == null) {
					return "Query: " + sql + " Parameters: " + params;
				}
				if (name.equals("clearParameters")) {
					params.clear();
				}
				else if (name.startsWith("set") && args != null && args.length >= 2
						&& args[0] instanceof Integer) {
					params.put(args[0], args[1]);
				}
				try {
					return method.invoke(stmt, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
		};
		return (DebugPreparedStatement) Proxy.newProxyInstance(
				DebugPreparedStatement.class.getClassLoader(),
				new Class[] { DebugPreparedStatement.class }, handler);
	}
}
