package strata.util;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * A map that holds its values weakly: once nothing else refers to a value, its entry counts as
 * gone. Used for windows and panels keyed by their hash codes.
 */
public class ExtraWeakHashMap
{
    private HashMap map = new HashMap();

    public synchronized Object put(Object key, Object value)
    {
        WeakReference old = (WeakReference) map.put(key, new WeakReference(value));
        return old == null ? null : old.get();
    }

    public synchronized Object get(Object key)
    {
        WeakReference ref = (WeakReference) map.get(key);
        if (ref == null)
        {
            return null;
        }
        Object value = ref.get();
        if (value == null)
        {
            map.remove(key);
        }
        return value;
    }

    public synchronized boolean containsKey(Object key)
    {
        return get(key) != null;
    }

    public synchronized void clear()
    {
        map.clear();
    }
}
