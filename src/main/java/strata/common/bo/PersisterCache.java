/*
 * Finds and caches one Persister per BO class name. The static getPersister overloads all reduce
 * to a class name and go to the single instance's lookup. That lookup checks the Hashtable first.
 * On a miss, it walks the class's superclass chain for a "service.persister.<class name>" config
 * entry, creates the named class by reflection, and stores it under the requested name.
 */
package strata.common.bo;

import java.util.Hashtable;

/**
 * <p>
 * Caches Persister instances by the class name of the BO they persist.
 */
public class PersisterCache {
	private PersisterCache() {
	}

	private Hashtable map = new Hashtable(500);

	private Persister instanceGetPersister(String resultClassName)
			throws BOException {
		Persister ret = (Persister) map.get(resultClassName);
		if (ret != null) {
			return ret;
		}
		String persisterClassName = null;
		Class resultClass = null;
		try {
			resultClass = Class.forName(resultClassName);
		} catch (ClassNotFoundException e) {
			throw new BOException(e, "Missing BO class: " + resultClassName);
		}

		persisterClassName = getPersisterClassName(resultClass);

		if (persisterClassName == null) {
			throw new BOException("No registered persister name for: "
					+ resultClassName);
		}
		// Surrounding whitespace in the config value would make Class.forName fail, so it is
		// trimmed first.
		persisterClassName = persisterClassName.trim();
		try {
			ret = (Persister) Class.forName(persisterClassName).newInstance();
		} catch (ClassNotFoundException e) {
			throw new BOException(e, "Missing persister class: "
					+ persisterClassName);
		} catch (Exception e) {
			throw new BOException(e);
		}
		// The entry is stored under the requested name. Two class names that resolve to the same
		// persister class therefore each get their own instance.
		map.put(resultClassName, ret);
		return ret;
	}

	/*
	 * Recursively trace the result class' hierarchy until we find a persister
	 * class defined within the Config.
	 */
	private String getPersisterClassName(Class resultClass) {
		// For a class Sub extending Base, this tries service.persister.Sub, then
		// service.persister.Base, and so on up to java.lang.Object. It returns null once Object's
		// superclass, which is null, is reached.
		String persisterClassName = strata.common.Config.getProperty("service.persister."
				+ resultClass.getName());
		if (persisterClassName == null) {
			if (resultClass.getSuperclass() == null) {
				return null;
			} else {
				return getPersisterClassName(resultClass.getSuperclass());
			}
		} else {
			return persisterClassName;
		}
	}

	private static PersisterCache instance = new PersisterCache();

	public static Persister getPersister(Class theClass) throws BOException {
		return getPersister(theClass.getName());
	}

	/**
	 * The lookup uses the key's own class name, not the BO's, so the config must match the key
	 * class or one of its superclasses.
	 */
	public static Persister getPersister(BOKey boKey) throws BOException {
		return getPersister(boKey.getClass());
	}

	public static Persister getPersister(BO bo) throws BOException {
		return getPersister(bo.getClass());
	}

	/**
	 * Returns the Persister given the name of the desired BO
	 */
	public static Persister getPersister(String className) throws BOException {
		return instance.instanceGetPersister(className);
	}
}
