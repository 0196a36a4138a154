/*
 * Names the eleven cache metrics that dumpCacheStatistics looks up and logs.
 */
package strata.common.service.ehcache;

public enum CacheStatistics {
	CacheHits,
	CacheHitPercentage,
	CacheMisses,
	CacheMissPercentage,
	CacheGets,
	CachePuts,
	CacheRemovals,
	CacheEvictions,
	AverageGetTime,
	AveragePutTime,
	AverageRemoveTime;	
}
