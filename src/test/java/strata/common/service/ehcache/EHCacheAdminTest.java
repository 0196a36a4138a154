package strata.common.service.ehcache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.common.service.event.EventRegistry;
import strata.util.ParamSet;

/**
 * The server's caches as the EHCacheAdmin service serves them: started as the server starts them,
 * listed, filled and read through the service, and cleared by a CLEAR_CACHE event naming the key.
 */
public class EHCacheAdminTest extends PersisterTestSupport {

    @Test
    public void cacheListedFilledAndCleared() throws Exception {
        EHCacheManager manager = EHCacheManager.getInstance();
        manager.startup();
        try {
            EHCacheService admin = manager.getService();
            assertTrue(Arrays.asList(manager.getCacheNames()).contains(EHCacheManager.PW_DICTIONARY_CACHE));

            String[] words = { "secret", "password" };
            EHCacheManager.put("PW_DICTIONARY_24", words, EHCacheManager.PW_DICTIONARY_CACHE);
            assertArrayEquals(words, (String[]) EHCacheManager.get("PW_DICTIONARY_24", EHCacheManager.PW_DICTIONARY_CACHE));

            ParamSet args = new ParamSet();
            args.setParam(EHCacheManager.CACHE_NAME, "PW_DICTIONARY_24");
            EventRegistry.getEventRegistry().fireLocalEvent(EHCacheManager.CLEAR_CACHE_EVENT_NAME, args);
            for (int i = 0; i < 50 && admin.get("PW_DICTIONARY_24", EHCacheManager.PW_DICTIONARY_CACHE) != null; i++) {
                Thread.sleep(100); // the event's actions run on a dispatcher thread
            }
            assertNull(admin.get("PW_DICTIONARY_24", EHCacheManager.PW_DICTIONARY_CACHE));
        } finally {
            manager.shutdown();
        }
    }
}
