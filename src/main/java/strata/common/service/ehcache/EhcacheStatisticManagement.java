/*
 * Reads the JCache statistics MBean for one cache from the platform MBean server and returns every
 * CacheStatistics attribute as a string keyed by its enum constant. getJMXObjectName builds the
 * bean's object name from the cache manager's URI and the cache name. It throws a CacheException
 * when that name is malformed or no such bean is registered.
 */
package strata.common.service.ehcache;

import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.Map;

import javax.cache.Cache;
import javax.cache.CacheException;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

public class EhcacheStatisticManagement {

	public Map<CacheStatistics, String> getStatistics(String cacheName, boolean isManageStatistics)
			throws AttributeNotFoundException, MBeanException, ReflectionException, InstanceNotFoundException {

		Map<CacheStatistics, String> attrs = new HashMap<CacheStatistics, String>();

		// When statistics management is off, the map stays empty and no MBean lookup is made.
		if (isManageStatistics) {

			// Prepare managed bean
			ObjectName objectName = getJMXObjectName(cacheName);
			MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();

			for (CacheStatistics cacheStatistic : CacheStatistics.values()) {
				// Each enum constant's name must match an attribute of the bean, or getAttribute
				// throws AttributeNotFoundException.
				attrs.put(cacheStatistic, mBeanServer.getAttribute(objectName, cacheStatistic.name()).toString());
			}
		}

		return attrs;
	}

	private ObjectName getJMXObjectName(String cacheName) {
		MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();

		String beanName = "CacheStatistics";
		Cache cache = EHCacheManager.getInstance().getCache(cacheName);

		String cacheManagerName = cache.getCacheManager().getURI().toString();

		ObjectName objectName = null;
		try {
			// The manager URI goes into the name unquoted, so the key order and values must match
			// how the provider registered the bean for isRegistered to find it.
			objectName = new ObjectName("javax.cache:type=" + beanName + ",CacheManager=" + cacheManagerName
					+ ",Cache=" + cacheName);
		} catch (MalformedObjectNameException e) {
			throw new CacheException(e);
		}

		if (!mBeanServer.isRegistered(objectName)) {
			throw new CacheException("No MBean found with ObjectName => " + objectName.getCanonicalName());
		}

		return objectName;
	}
}
