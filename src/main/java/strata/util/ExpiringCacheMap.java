package strata.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A HashMap whose entries expire a fixed time after they were put (the map's time to live, or
 * one given with the entry). An expired entry is dropped when it is next looked at, so get,
 * containsKey and keySet see only live entries. A time to live of zero or less keeps the entry
 * until it is removed.
 */
public class ExpiringCacheMap extends HashMap
{
    private long timeToLiveMillis;
    /** Expiry time by key, for the entries that expire. */
    private HashMap expiryTimes = new HashMap();

    public ExpiringCacheMap(long timeToLiveMillis)
    {
        this.timeToLiveMillis = timeToLiveMillis;
    }

    private boolean expired(Object key)
    {
        Long expiryTime = (Long) expiryTimes.get(key);
        return expiryTime != null && System.currentTimeMillis() >= expiryTime.longValue();
    }

    private void dropIfExpired(Object key)
    {
        if (expired(key))
        {
            super.remove(key);
            expiryTimes.remove(key);
        }
    }

    public synchronized Object put(Object key, Object value)
    {
        return put(key, value, timeToLiveMillis);
    }

    public synchronized Object put(Object key, Object value, long timeToLiveMillis)
    {
        if (timeToLiveMillis > 0)
        {
            expiryTimes.put(key, new Long(System.currentTimeMillis() + timeToLiveMillis));
        }
        else
        {
            expiryTimes.remove(key);
        }
        return super.put(key, value);
    }

    public synchronized Object get(Object key)
    {
        dropIfExpired(key);
        return super.get(key);
    }

    public synchronized boolean containsKey(Object key)
    {
        dropIfExpired(key);
        return super.containsKey(key);
    }

    public synchronized Object remove(Object key)
    {
        expiryTimes.remove(key);
        return super.remove(key);
    }

    /**
     * A copy of the live keys; changing it does not change the map.
     */
    public synchronized Set keySet()
    {
        for (Iterator i = new HashSet(super.keySet()).iterator(); i.hasNext();)
        {
            dropIfExpired(i.next());
        }
        return new HashSet(super.keySet());
    }

    public synchronized void clear()
    {
        expiryTimes.clear();
        super.clear();
    }
}
