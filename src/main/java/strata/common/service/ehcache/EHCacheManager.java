/*
 * Builds one process-wide JSR-107 cache manager backed by Ehcache. Each named cache is configured
 * with a String key and one fixed value type. startup serves the server with six caches, and
 * startupInAdminUI serves an admin UI with only the SIP device template cache. The static get, put
 * and remove go through the remote EHCacheService; get checks the local cache first and fills it
 * from the service on a miss. Both startup methods also register a local CLEAR_CACHE action that
 * picks a cache from the key's prefix and removes the key through the service.
 */
package strata.common.service.ehcache;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.StreamSupport;

import javax.cache.Cache;
import javax.cache.CacheManager;
import javax.cache.Caching;
import javax.cache.spi.CachingProvider;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ReflectionException;

import org.ehcache.config.CacheConfiguration;
import org.ehcache.config.builders.CacheConfigurationBuilder;
import org.ehcache.config.builders.ExpiryPolicyBuilder;
import org.ehcache.config.builders.ResourcePoolsBuilder;
import org.ehcache.config.units.MemoryUnit;
import org.ehcache.core.config.DefaultConfiguration;
import org.ehcache.impl.config.persistence.DefaultPersistenceConfiguration;
import org.ehcache.jsr107.EhcacheCachingProvider;
import org.ehcache.spi.service.ServiceCreationConfiguration;

import strata.common.Config;
import strata.common.bo.BOCollection;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.event.TrueEvaluate;
import strata.common.service.log.Log;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.util.ParamSet;
import strata.ws.common.AddressBookEntry;

public class EHCacheManager {
	public static final String serviceName = "EHCacheAdmin";
	/**
	 * Created lazily by getInstance.
	 */
	private static EHCacheManager ehCacheMgr;
	/**
	 * Static, so it is shared by every instance; it is null until a startup method succeeds, and
	 * each startup call replaces it.
	 */
	private static CacheManager cacheManager;

	/**
	 * A CLEAR_CACHE event carries the key to clear in its CACHE_NAME parameter.
	 */
	public static String CLEAR_CACHE_EVENT_NAME = "CLEAR_CACHE";
	public static String CACHE_NAME = "CACHE_NAME";
	//Caches
	public static String SIP_DEVICE_CACHE = "sipDeviceTemplateCache";
	public static String CRP_CACHE = "crpCustomerCache";
	public static String ADDRESS_BOOK_CACHE = "addressBookCache";
	public static String PW_DICTIONARY_CACHE = "pwDictionaryCache";
	public static String ASVM_LANGUAGE_CACHE = "languageCache";
	public static String LS_USERS_ADMIN_CACHE = "lsUsersAdminCache";
	
	/**
	 * Synchronized so concurrent first calls build only one instance; this does not start any
	 * caches.
	 */
	public static synchronized EHCacheManager getInstance(){
        if(ehCacheMgr==null) {
        	ehCacheMgr = new EHCacheManager();
        }
        return ehCacheMgr;
    }

	/**
	 * Registers the local action that handles CLEAR_CACHE events
	 */
	private void registerForCacheEvents () {
		EventRegistry registry = EventRegistry.getEventRegistry() ;

		//Register cache clearing event
		try {
			// A registration failure is only logged, and the info line below is written either
			// way.
			registry.registerLocalAction( CLEAR_CACHE_EVENT_NAME, new ClearCacheEvent(), new TrueEvaluate() );
		} catch ( Exception e ) {
			Log.error( "Error registering for CLEAR_CACHE events" );
		}
		
		Log.info( "AdminManager registering for CLEAR_CACHE events" );
		
	}
	
	
	/**
	 * Prefixes are tested in order, and any key matching none of the four goes to the address book
	 * cache. For example "CRPS12" is removed from crpCustomerCache, while "XYZ" is removed from
	 * addressBookCache. A missing CACHE_NAME parameter makes startsWith throw
	 * NullPointerException.
	 */
	class ClearCacheEvent implements ActionDef {
		@Override
		public void doAction (String name, ParamSet args) {
       		// get the key to clear
       		String keyName = args.getParam(CACHE_NAME); 

       		if(keyName.startsWith("CRPS")){
       			EHCacheManager.remove(keyName, CRP_CACHE);
       		}else if(keyName.startsWith("SD_TEMPL")){
       			EHCacheManager.remove(keyName, SIP_DEVICE_CACHE);
       			// SIP template keys are also dropped from the local cache here, besides the
       			// service removal above.
       			Cache cache = EHCacheManager.getInstance().getCache(SIP_DEVICE_CACHE);
       			cache.remove(keyName);
       		}else if(keyName.startsWith("LS_USERSADMIN")){
       			EHCacheManager.remove(keyName, LS_USERS_ADMIN_CACHE);
       		}
       		else if(keyName.startsWith("PW_DICTIONARY")){
       			EHCacheManager.remove(keyName, PW_DICTIONARY_CACHE);
       		}
       		else
       		{
       			EHCacheManager.remove(keyName, ADDRESS_BOOK_CACHE);
       		}
		}
	}
	
	public void startup() {
		try {	
		    // The cast requires Ehcache to be the default provider; otherwise the
		    // ClassCastException is caught below and only logged.
		    CachingProvider cachingProvider = Caching.getCachingProvider();

		    EhcacheCachingProvider ehcacheProvider = (EhcacheCachingProvider) cachingProvider;
		    // Cache manager configuration
		    DefaultConfiguration configuration = new DefaultConfiguration(ehcacheProvider
		            .getDefaultClassLoader(),
		            new ServiceCreationConfiguration[] {new DefaultPersistenceConfiguration(
		                    new File("ehcache.disk.store.dir")) });

		    //cache SIP device template config	   
		    CacheConfiguration cacheSipConfiguration = CacheConfigurationBuilder.newCacheConfigurationBuilder(String.class,SIPDeviceTemplate.class,ResourcePoolsBuilder.heap(5000).offheap(100, MemoryUnit.MB)
                    .disk(1024, MemoryUnit.MB, true))
                    .withExpiry(ExpiryPolicyBuilder.timeToLiveExpiration(Duration.ofSeconds(600)))
                    .build();
            
		    //Cache Customer config
            CacheConfiguration cacheCrpConfiguration = CacheConfigurationBuilder.newCacheConfigurationBuilder(String.class,BOCollection.class,ResourcePoolsBuilder.heap(5000).offheap(100, MemoryUnit.MB)
                    .disk(1024, MemoryUnit.MB, true))
                    .withExpiry(ExpiryPolicyBuilder.timeToLiveExpiration(Duration.ofSeconds(600)))
                    .build();
            
            //cache Address Book config
            CacheConfiguration cacheAddressBookConfiguration = CacheConfigurationBuilder.newCacheConfigurationBuilder(String.class,AddressBookEntry[].class,ResourcePoolsBuilder.heap(5000).offheap(50, MemoryUnit.MB)
                    .disk(1024, MemoryUnit.MB, true))
                    .withExpiry(ExpiryPolicyBuilder.timeToLiveExpiration(Duration.ofSeconds(600)))
                    .build();
            
            //cache password dictionary config
            CacheConfiguration cacheDictionaryConfiguration = CacheConfigurationBuilder.newCacheConfigurationBuilder(String.class,String[].class,ResourcePoolsBuilder.heap(5000).offheap(50, MemoryUnit.MB)
                    .disk(1024, MemoryUnit.MB, true))
                    .withExpiry(ExpiryPolicyBuilder.timeToIdleExpiration(Duration.ofSeconds(180)))
                    .build();
            
            //Cache ASVM language config
            CacheConfiguration cacheASVMLanguageConfiguration = CacheConfigurationBuilder.newCacheConfigurationBuilder(String.class,HashMap.class,ResourcePoolsBuilder.heap(5000).offheap(50, MemoryUnit.MB)
                    .disk(1024, MemoryUnit.MB, true))
                    .withExpiry(ExpiryPolicyBuilder.timeToLiveExpiration(Duration.ofSeconds(600)))
                    .build();
            
            //Cache LS Users Admin
            CacheConfiguration cacheUsersAdminConfiguration = CacheConfigurationBuilder.newCacheConfigurationBuilder(String.class,List.class,ResourcePoolsBuilder.heap(1).offheap(1, MemoryUnit.MB))
                    .withExpiry(ExpiryPolicyBuilder.timeToIdleExpiration(Duration.ofSeconds(600)))
                    .build();

		    // Per the builders above, five caches hold 5000 heap entries plus off-heap and 1024 MB
		    // disk tiers. The LS users admin cache holds 1 heap entry and 1 MB off-heap with no
		    // disk. Time-to-live of 600 s drops an entry 10 minutes after it is written, whether
		    // or not it is read. The password dictionary instead expires 180 s after last access,
		    // and the users admin cache 600 s after last access. These names and value types must
		    // match the branches in getCache, or the typed lookup fails.
		    configuration.addCacheConfiguration(SIP_DEVICE_CACHE, cacheSipConfiguration);
		    configuration.addCacheConfiguration(CRP_CACHE, cacheCrpConfiguration);
		    configuration.addCacheConfiguration(ADDRESS_BOOK_CACHE, cacheAddressBookConfiguration);
		    configuration.addCacheConfiguration(PW_DICTIONARY_CACHE, cacheDictionaryConfiguration);
		    configuration.addCacheConfiguration(ASVM_LANGUAGE_CACHE, cacheASVMLanguageConfiguration);
		    configuration.addCacheConfiguration(LS_USERS_ADMIN_CACHE, cacheUsersAdminConfiguration);

		    cacheManager = ehcacheProvider.getCacheManager(new URI("GVPPCacheManager"), configuration);
            // Enable the management stuff for those caches .
            if (Config.getBoolean("EHCacheManager.start.MBeans", false)) {
                boolean isRegisterCacheStatistics = Config.getBoolean("EHCacheManager.registerCacheStatistics", true);
                boolean isRegisterCacheConfigurations = Config.getBoolean("EHCacheManager.registerCacheConfigurations", true);
                cacheManager.enableManagement(SIP_DEVICE_CACHE, isRegisterCacheConfigurations);
                cacheManager.enableManagement(CRP_CACHE, isRegisterCacheConfigurations);
                cacheManager.enableManagement(ADDRESS_BOOK_CACHE, isRegisterCacheConfigurations);
                cacheManager.enableManagement(PW_DICTIONARY_CACHE, isRegisterCacheConfigurations);
                cacheManager.enableManagement(ASVM_LANGUAGE_CACHE, isRegisterCacheConfigurations);
                cacheManager.enableManagement(LS_USERS_ADMIN_CACHE, isRegisterCacheConfigurations);
                cacheManager.enableStatistics(SIP_DEVICE_CACHE, isRegisterCacheStatistics);
                cacheManager.enableStatistics(CRP_CACHE, isRegisterCacheStatistics);
                cacheManager.enableStatistics(ADDRESS_BOOK_CACHE, isRegisterCacheStatistics);
                cacheManager.enableStatistics(PW_DICTIONARY_CACHE, isRegisterCacheStatistics);
                cacheManager.enableStatistics(ASVM_LANGUAGE_CACHE, isRegisterCacheStatistics);
                cacheManager.enableStatistics(LS_USERS_ADMIN_CACHE, isRegisterCacheStatistics);
            }

		    // Runs after cacheManager is set, since logCacheNames reads it.
		    registerForCacheEvents();
       		logCacheNames();
       		
		} catch (Exception e) {
			// If the failure comes before the manager is built, cacheManager stays null and
			// getCache returns null.
			Log.error( "Error starting EHCacheManager and associated service", e );
		}
	}

	/**
	 * Only when debug logging is on. For caches a and b the builder holds "a, b, " and the trim
	 * leaves "a, b".
	 */
	private void logCacheNames () {
		if( Log.isDebugging() ) {
			String[] names = getCacheNames();
			StringBuilder cnames = new StringBuilder();
			for ( String name : names ) {
				cnames.append( name ).append( ", " );
			}
			Log.debug( "EHCacheManager Started: Configured caches = [" + cnames.substring( 0, cnames.length() - 2 ) + "]" );
		}
	}
	
	/**
	 * Initialization for ehcache used in strata admin UI (not server)
	 */
	public void startupInAdminUI() {
		// Uses no persistence service and a single heap-only cache of 10 entries, under the same
		// manager URI. Only SIP device template lookups can succeed afterwards.
		try {	
			CachingProvider cachingProvider = Caching.getCachingProvider();
		    EhcacheCachingProvider ehcacheProvider = (EhcacheCachingProvider) cachingProvider;

		    // Cache manager configuration
		    DefaultConfiguration configuration = new DefaultConfiguration(
		    		ehcacheProvider.getDefaultClassLoader(),
		    		new ServiceCreationConfiguration[] {});


		    //cache SIP device template config	   
		    CacheConfiguration<String, SIPDeviceTemplate> cacheSipConfiguration = CacheConfigurationBuilder
		            .newCacheConfigurationBuilder(String.class, SIPDeviceTemplate.class,
		                    ResourcePoolsBuilder.heap(10))
		            .withExpiry(ExpiryPolicyBuilder.timeToLiveExpiration(Duration.ofSeconds(600)))
		            .build();

		    configuration.addCacheConfiguration(SIP_DEVICE_CACHE, cacheSipConfiguration);

		    cacheManager = ehcacheProvider.getCacheManager(new URI("GVPPCacheManager"), configuration);
		    registerForCacheEvents();
       		logCacheNames();

		} catch (Exception e) {
			Log.error( "Error starting EHCacheManager and associated service", e );
		}

	}
	
	public void shutdown() {
		// After close, getCache and getCacheNames take their IllegalStateException paths.
		cacheManager.close();
	}
	
	/**
	 * Returns null after logging when the lookup fails; the static get, put and remove call
	 * straight into the result.
	 */
	public EHCacheService getService() {
    	EHCacheService service = null;
        try {
        	service = (EHCacheService) StrataClient.getService( serviceName );
        }
        catch ( ServiceException e ) {
        	Log.error( e, "C3CE00655-Service exception in EHCacheManager" );
        }
        return service;		
	}
	
	/**
	 * Asks for each cache with the key and value types it was configured with. A closed manager is
	 * logged and yields null; a manager that never started yields null.
	 */
	public Cache getCache(String cacheName){
		Cache retVal = null;
		if (cacheManager == null) return null;
		try
		{
			// Any name not matched below falls to the String[] branch, which is the password
			// dictionary's type. So "pwDictionaryCache" works, but an unknown name asks for a
			// cache that may not exist.
			if(SIP_DEVICE_CACHE.equals(cacheName))
			{
				retVal = cacheManager.getCache(cacheName, String.class,SIPDeviceTemplate.class);
			}
			else if(CRP_CACHE.equals(cacheName))
			{
				retVal = cacheManager.getCache(cacheName, String.class, BOCollection.class);
			}
			else if(LS_USERS_ADMIN_CACHE.equals(cacheName))
			{
				retVal = cacheManager.getCache(cacheName, String.class, List.class);
			}
			else if(ASVM_LANGUAGE_CACHE.equals(cacheName))
			{
				retVal = cacheManager.getCache(cacheName, String.class, HashMap.class);
			}
			else if(ADDRESS_BOOK_CACHE.equals(cacheName)) 
			{
				retVal = cacheManager.getCache(cacheName, String.class, AddressBookEntry[].class);
			}
			else
			{
				retVal = cacheManager.getCache(cacheName, String.class, String[].class);
			}
		}
		catch(IllegalStateException e)
		{
			Log.error(e,"IllegalStateException in EHCacheManager");
		}
		return retVal;
	}
	
	public String[] getCacheNames(){
		// The empty array is what callers get if the manager is closed.
		String[] cacheNames = new String[]{};
		try
		{
			Iterable<String> caches = cacheManager.getCacheNames();
			// Copies the Iterable into an array on a sequential stream.
			cacheNames = StreamSupport.stream(caches.spliterator(), false)
					.toArray(String[]::new);
		}
		catch(IllegalStateException e)
		{
			Log.error(e,"IllegalStateException in EHCacheManager");
		}
		return cacheNames;
	}
	
	public CacheManager getCacheManager(){
		// Null before a successful startup.
		return cacheManager;
	}
	
	
	/**
	 * A null statistics map logs nothing. Otherwise all eleven CacheStatistics values are logged
	 * at debug level, in a different order from the enum.
	 */
	public void dumpCacheStatistics(String cacheName,boolean isRegisterStatistic) throws AttributeNotFoundException, MBeanException, ReflectionException, InstanceNotFoundException{
		EhcacheStatisticManagement management = new EhcacheStatisticManagement();
		Map<CacheStatistics,String> map = management.getStatistics(cacheName,isRegisterStatistic);
		if (map != null) {
            Log.debug(CacheStatistics.CacheHits + " = " + map.get( CacheStatistics.CacheHits ));
            Log.debug(CacheStatistics.CacheHitPercentage + " = " + map.get( CacheStatistics.CacheHitPercentage ));
            Log.debug(CacheStatistics.CacheGets + " = " +  map.get( CacheStatistics.CacheGets ));
            Log.debug(CacheStatistics.CachePuts + " = " +   map.get( CacheStatistics.CachePuts ));
            Log.debug(CacheStatistics.CacheRemovals + " = " +   map.get( CacheStatistics.CacheRemovals ));
            Log.debug(CacheStatistics.CacheMissPercentage + " = " +   map.get( CacheStatistics.CacheMissPercentage ));
            Log.debug(CacheStatistics.CacheEvictions + " = " +   map.get( CacheStatistics.CacheEvictions ));
            Log.debug(CacheStatistics.CacheMisses + " = " +   map.get( CacheStatistics.CacheMisses ));
            Log.debug(CacheStatistics.AverageGetTime + " = " +   map.get( CacheStatistics.AverageGetTime ));
            Log.debug(CacheStatistics.AveragePutTime + " = " +   map.get( CacheStatistics.AveragePutTime) );
            Log.debug(CacheStatistics.AverageRemoveTime + " = " +   map.get( CacheStatistics.AverageRemoveTime) );
        }
		
	}
	
    /**
     * Removes key from the cache through the cache service.
     * 
     * @param key
     * @param cacheName
     */

    public static void remove(String key, String cacheName) {
		// Only the service is told, so a local copy of the key stays until it expires. The SIP
		// template branch of ClearCacheEvent is the exception.
		EHCacheManager.getInstance().getService().remove(key, cacheName);
	}

	/**
	 * Get the key from cache. If key is not found, load the key from the
	 * cache service and cache it locally.
	 * @param key
	 * @return result from the cache or load key
	 */
	public static Object get( String key, String cacheName ) {
		Object o = null;
		// A null cache, from no startup or an unknown name, makes every call go to the service.
		Cache cache = EHCacheManager.getInstance().getCache(cacheName);

		if ( cache != null )
			o = cache.get( key );
		
		
		
		if( o == null ) {
			// On a local miss for key k, the service result is stored locally under k. A null
			// result is not cached, so each later get for k asks the service again.
			o = EHCacheManager.getInstance().getService().get( key, cacheName );
			if ( o != null && cache != null )
				cache.put( key, o );
		}
		
		return o;
	}
	
	public static void put(String key, Object objToCache, String cacheName){
		 // Writes only to the service; the local cache picks the value up on the next get that
		 // misses.
		 EHCacheManager.getInstance().getService().put(key, objToCache, cacheName);
	}
}
