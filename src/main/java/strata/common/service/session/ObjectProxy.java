/*
 * Serializable wrapper that runs a Call against a target object. An InvocationService target gets
 * the call forwarded with the current session's ID. Any other target is invoked reflectively, with
 * the method found by its signature in a per-class cache of public methods.
 */
package strata.common.service.session;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;

import strata.common.service.log.Log;

public final class ObjectProxy implements Serializable {
	/**
	 * Maps each class to a signature-to-Method map, shared by all proxies and filled on first use.
	 */
	private static Hashtable classToMethodMap = new Hashtable();
	private Object targetObject;

	/**
	 * Builds a class's map once from getMethods, keyed by ServiceUtil.getMethodSignature, and
	 * returns null for a signature it does not hold.
	 */
	private static Method getMethod(Object object, Long methodSignature) {
		Class clazz = object.getClass();
		HashMap methodMap = (HashMap) classToMethodMap.get(object.getClass());
		if (methodMap == null) {
			methodMap = new HashMap();
			Method[] methods = object.getClass().getMethods();
			for (int i = 0; i < methods.length; ++i) {
				Method method = methods[i];
				methodMap.put(ServiceUtil.getMethodSignature(method), method);
			}
			classToMethodMap.put(clazz, methodMap);
		}
		return (Method) methodMap.get(methodSignature);
	}

	public ObjectProxy(Object object) {
		targetObject = object;
	}

	public Object executeCall(Call call) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		Method method;
		if (targetObject instanceof InvocationService) {
			InvocationService is = (InvocationService) targetObject;
			try {
				return is.invoke(Session.getCurrentSession().getSessionID(), call);
			} catch (RemoteException e) {
				Log.error(e);
				throw new InvocationTargetException(e);
			} catch (SessionException e) {
				Log.error(e);
				throw new InvocationTargetException(e);
			}
		} else {
			method = getMethod(targetObject, call.getMethodSignature());
			return method.invoke(targetObject, call.getArguments());
		}
	}

	public Object getTargetObject() {
		return targetObject;
	}
}
