package strata.nortel.service.sopi;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SOPI user port stand-ins used when the SOPI connection host is "LOOPBACK". Each
 * answers for the user (SIP URI) it was made for and keeps that user's data in memory, by the
 * noun of the call: add/set/modify/update/assign X keeps the last argument as X, get/find/search
 * X reads it back (an empty array, false or null when nothing was kept), remove/delete X drops
 * it. Other calls do nothing.
 */
public class BaseSOPIServiceLoopback
{
	/** Kept data by user, then by noun. */
	private static final Map<String, Map<String, Object>> store = new HashMap<String, Map<String, Object>>();

	private static final String[] WRITES = { "add", "set", "modify", "update", "assign", "save" };
	private static final String[] READS = { "get", "find", "search", "lookup", "is", "has" };
	private static final String[] REMOVES = { "remove", "delete", "clear" };

	protected final String sipURI;

	public BaseSOPIServiceLoopback(String sipURI)
	{
		this.sipURI = sipURI;
	}

	public String getSipURI()
	{
		return sipURI;
	}

	/**
	 * Answers one port call for this stand-in's user.
	 */
	protected Object invoke(String method, Class<?> returnType, Object... args)
	{
		return invoke(sipURI == null ? "" : sipURI, method, returnType, args);
	}

	static Object invoke(String user, String method, Class<?> returnType, Object[] args)
	{
		synchronized (store) {
			Map<String, Object> data = store.get(user);
			if (data == null) {
				data = new HashMap<String, Object>();
				store.put(user, data);
			}
			String noun = noun(method, WRITES);
			if (noun != null) {
				if (args != null && args.length > 0)
					data.put(noun, args[args.length - 1]);
				return empty(returnType);
			}
			noun = noun(method, REMOVES);
			if (noun != null) {
				data.remove(noun);
				return empty(returnType);
			}
			noun = noun(method, READS);
			if (noun != null) {
				Object value = data.get(noun);
				if (value == null && noun.endsWith("s"))
					value = data.get(noun.substring(0, noun.length() - 1));
				if (value != null && boxed(returnType).isInstance(value))
					return value;
				if (value != null && returnType.isArray() && returnType.getComponentType().isInstance(value)) {
					Object array = Array.newInstance(returnType.getComponentType(), 1);
					Array.set(array, 0, value);
					return array;
				}
			}
			return empty(returnType);
		}
	}

	/**
	 * The noun after the verb prefix (for "getPBRoute" the noun "PBRoute"), or null when the
	 * method does not start with one of the verbs.
	 */
	private static String noun(String method, String[] verbs)
	{
		for (String verb : verbs) {
			if (method.startsWith(verb) && method.length() > verb.length()
					&& Character.isUpperCase(method.charAt(verb.length())))
				return method.substring(verb.length());
		}
		return null;
	}

	private static Class<?> boxed(Class<?> type)
	{
		if (type == boolean.class)
			return Boolean.class;
		if (type == int.class)
			return Integer.class;
		if (type == long.class)
			return Long.class;
		return type;
	}

	private static Object empty(Class<?> type)
	{
		if (type == null || type == void.class)
			return null;
		if (type.isArray())
			return Array.newInstance(type.getComponentType(), 0);
		if (type == boolean.class || type == Boolean.class)
			return Boolean.FALSE;
		if (type == int.class)
			return Integer.valueOf(0);
		if (type == long.class)
			return Long.valueOf(0);
		return null;
	}

	/**
	 * A stand-in for a port interface shared by all users of the loopback session server.
	 */
	@SuppressWarnings("unchecked")
	static <T> T newSharedLoopback(Class<T> port)
	{
		InvocationHandler handler = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args)
			{
				if (method.getDeclaringClass() == Object.class) {
					if ("equals".equals(method.getName()))
						return Boolean.valueOf(proxy == args[0]);
					if ("hashCode".equals(method.getName()))
						return Integer.valueOf(System.identityHashCode(proxy));
					return port.getSimpleName() + "Loopback";
				}
				return BaseSOPIServiceLoopback.invoke("", method.getName(), method.getReturnType(), args);
			}
		};
		return (T) Proxy.newProxyInstance(port.getClassLoader(), new Class<?>[] { port }, handler);
	}
}
