/*
 * Declares keyed put, get and remove operations on a cache chosen by its domain name.
 */
package strata.common.service.ehcache;

import strata.common.service.Service;

public interface EHCacheService extends Service {

	void put(Object key, Object value, String cacheDomain);

	Object get(Object key, String cacheDomain);

	void remove(Object key, String cacheDomain);

}
