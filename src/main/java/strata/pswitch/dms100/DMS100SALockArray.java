package strata.pswitch.dms100;

import java.util.HashMap;

/**
 * Counts the synch orders still open for each switch synch file: one is added when an order is
 * made from the file and removed when it ends, so a file is in use while its count is above zero.
 */
public class DMS100SALockArray
{
    private static final DMS100SALockArray instance = new DMS100SALockArray();

    private final HashMap<String, Integer> counts = new HashMap<String, Integer>();

    public static DMS100SALockArray getInstance()
    {
        return instance;
    }

    public synchronized void add(String key)
    {
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
    }

    public synchronized void remove(String key)
    {
        Integer count = counts.get(key);
        if (count == null || count <= 1) {
            counts.remove(key);
        } else {
            counts.put(key, count - 1);
        }
    }
}
