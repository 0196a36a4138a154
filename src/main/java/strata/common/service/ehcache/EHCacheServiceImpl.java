/*
 * Implements the cache service by fetching the named cache from the shared EHCacheManager instance
 * on every call and delegating to it. A name with no cache is logged as an error, after which put
 * and remove do nothing and get returns null.
 */
package strata.common.service.ehcache;

import javax.cache.Cache;

import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;

public class EHCacheServiceImpl extends StrataSessionBean implements EHCacheService {

	public Cache getCache(String cacheName) {
		return EHCacheManager.getInstance().getCache(cacheName);
	}

	public String[] getCacheNames() {
		return EHCacheManager.getInstance().getCacheNames();
	}

	@Override
	public void put(Object key, Object value, String cacheName) {
		Cache cache = getCache(cacheName);
		if (cache == null) {
			Log.error("EHCacheService could not find cache [" + cacheName + "]");
		} else {
			cache.put(key, value);
		}
	}

	@Override
	public Object get(Object key, String cacheDomain) {
		Cache cache = getCache(cacheDomain);
		if (cache == null) {
			Log.error("EHCacheService could not find cache [" + cacheDomain + "]");
			// This null looks the same as a missing key, so callers cannot tell the two cases
			// apart.
			return null;
		}
		return cache.get(key);

	}

	@Override
	public void remove(Object key, String cacheDomain) {
		Cache cache = getCache(cacheDomain);
		if (cache == null) {
			Log.error("EHCacheService could not find cache [" + cacheDomain + "]");
		} else {
			cache.remove(key);
		}
	}

}
