/*
 * Holds a process-wide map from entry mnemonic to AdSchdEntryDef and answers definition lookups,
 * menu listings and entry creation from it. The lookup methods check whether the map is null or
 * empty and, if so, call loadEntryDefs. When the client is connected internally and not in proxy
 * mode, loadEntryDefs reads the serialized file; otherwise it asks the remote Schedule service for
 * the map. ScheduleEntryController can also install a database-built map through setCache.
 */
package strata.common.service.schedule;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import strata.common.Config;
import strata.common.bo.AdSchdEntryDef;
import strata.common.bo.AdSchdParmDef;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.time.ScheduleEntry;
import strata.util.FileUtil;

/**
 * Maintains a cache of Schedule Entry definitions for use by the Scheduler Service.
 *
 * @see strata.common.service.schedule.ScheduleEntryController
 */
public class ScheduleEntryManager
{
    /**
     * ScheduleEntryController writes the database-built map to this path, and loadEntryDefs reads
     * it back from there.
     */
    public static final String SERIALIZED_NAME = "/serialized/schedule/scheduleEntryDefs.ser";

    /**
     * Replaced wholesale, never merged, by loadEntryDefs or setCache; setCache(null) leaves it
     * null, which the lookups treat like an empty cache.
     */
    private static HashMap entryMap = new HashMap();

    public static AdSchdEntryDef getEntryDef(String mnemonic)
    {
        try
        {
            // An empty map counts as not loaded, so a source that yields no definitions triggers a
            // reload on every call.
            if (entryMap == null || entryMap.size() == 0)
            {
                // attempt to load them
                loadEntryDefs();
            }

            return (AdSchdEntryDef) entryMap.get(mnemonic);
        }
        catch(Exception e)
        {
            // A load failure is logged and reported as null, the same result as an unknown
            // mnemonic, so callers can't tell the two apart.
            Log.error(e);
            return null;
        }
    }

    public static AdSchdParmDef getParmDef(String mnemonic, String name)
    {
        AdSchdEntryDef entryDef = getEntryDef(mnemonic);
        // Null when either the mnemonic or the parameter name is unknown.
        AdSchdParmDef parmDef = (entryDef == null) ? null : entryDef.getParmDef(name);

        return parmDef;
    }

    /**
     * Returns two-element Vectors holding mnemonic then description, sorted by description, or
     * null if the cache can't load. Hidden entries are never listed; sysAdmin entries appear only
     * when isTelco is true. A null subSystemFilter admits every subsystem, while an empty array
     * admits none. Example: with isTelco false and filter {"A"}, an admin entry in subsystem A is
     * skipped and a non-admin one in A is listed.
     */
    public static Collection getEntryTypes(boolean isTelco, String[] subSystemFilter)
    {
        List allowedSubSystems = null;
        // make this into an easier to deal with list;
        if (subSystemFilter != null)
        {
            allowedSubSystems = Arrays.asList(subSystemFilter);
        }

        if (entryMap == null || entryMap.size() == 0)
        {
            try
            {
                loadEntryDefs();
            }
            catch(Exception e)
            {
                Log.error(e);
                return null;
            }
        }

        Vector returnVector = new Vector();

        {
            Iterator i = entryMap.values().iterator();

            while(i.hasNext())
            {
                AdSchdEntryDef entry = (AdSchdEntryDef)i.next();

                // if TELCO, add all non-hidden schedule entries
                // if not, then add only non-hidden, non-admin entries
                if (!entry.hidden && entry.sysAdmin && isTelco)
                {
                    if (allowedSubSystems != null)
                    {
                        if (allowedSubSystems.contains(entry.subSystem))
                        {
                            Vector v = new Vector();
                            v.add(entry.getMnemonic());
                            v.add(entry.getDescription());

                            returnVector.add(v);
                        }
                    }
                    else
                    {
                        Vector v = new Vector();
                        v.add(entry.getMnemonic());
                        v.add(entry.getDescription());

                        returnVector.add(v);
                    }
                }
                else if (!entry.hidden && !entry.sysAdmin)
                {
                    if (allowedSubSystems != null)
                    {
                        if (allowedSubSystems.contains(entry.subSystem))
                        {
                            Vector v = new Vector();
                            v.add(entry.getMnemonic());
                            v.add(entry.getDescription());
                            returnVector.add(v);
                        }
                    }
                    else
                    {
                        Vector v = new Vector();
                        v.add(entry.getMnemonic());
                        v.add(entry.getDescription());

                        returnVector.add(v);
                    }
                }
            }
        }

        // return a list sorted alphabetically by description
        Collections.sort(returnVector, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                // String.compareTo makes the order case-sensitive, and a null description throws
                // NullPointerException.
                return ((String) ((Vector) o1).get(1)).compareTo((String) ((Vector) o2).get(1));
            }
        });

        return returnVector;
    }

    /**
     * Non-null and non-empty is exactly what loadEntryDefs treats as already loaded.
     */
    static boolean cacheIsLoaded()
    {
        return (entryMap != null && entryMap.size() != 0);
    }

    /**
     * Loads only when the cache is empty, so a filled map is returned as is. Exceptions from
     * either source propagate. On the service side, ScheduleServiceImpl.loadEntryDefs delegates
     * back to this method.
     */
    static HashMap loadEntryDefs() throws Exception
    {
        if (!cacheIsLoaded())
        {
            if (StrataClient.isConnectedInternal() && !Config.isProxyMode())
            {
                entryMap = (HashMap)
                    FileUtil.readObjectEtc(SERIALIZED_NAME);
                Log.info("Schedule Entry definitions loaded from file.");
            }
            else
            {
                // getService returns null on ServiceException, and then this call throws
                // NullPointerException, which callers handle as a load failure.
                entryMap = getService().loadEntryDefs();
            }
        }

        return entryMap;
    }

    /**
     * The argument must be a HashMap or the cast throws ClassCastException.
     */
    static void setCache(Object cache)
    {
        entryMap = (HashMap) cache;
    }

    /**
     * On ServiceException it logs and returns null, so callers must handle a null service.
     */
    public static ScheduleService getService()
    {
        try
        {
            Object proxy = StrataClient.getService("Schedule");
            return (ScheduleService) proxy;
        }
        catch(ServiceException e)
        {
            Log.error(e, "C3CE00872-Service exception in ScheduleManager");
            return null;
        }
    }

    /**
     * Scans the definitions for a matching mnemonic and instantiates its javaClass through the
     * no-argument constructor. It then sets the entry type and uses the definition's description
     * as the name. Returns null if loading fails, nothing matches, or reflection fails. A class
     * that isn't a ScheduleEntry throws ClassCastException, which is not caught here.
     */
    public static SchdEntry createSchdEntry(String entryType)
    {
        if (entryMap == null || entryMap.size() == 0)
        {
            try
            {
                loadEntryDefs();
            }
            catch(Exception e)
            {
                Log.error(e);
                return null;
            }
        }

        {
            Iterator i = entryMap.values().iterator();

            while(i.hasNext())
            {
                AdSchdEntryDef entry = (AdSchdEntryDef)i.next();

                if (entry.getMnemonic().equals(entryType))
                {
                    try
                    {
                        ScheduleEntry sd =
                            (ScheduleEntry) Class.forName(entry.javaClass).newInstance();
                        sd.setEntryType(entryType);
                        sd.setName(entry.getDescription());

                        return sd;
                    }
                    catch (InstantiationException e)
                    {
                        Log.error(e, "Error Instantiating ScheduleEntry: " + entry.javaClass);
                    }
                    catch (IllegalAccessException e)
                    {
                        Log.error(e, "IllegalAccessException while creating ScheduleEntry: " + entry.javaClass);
                    }
                    catch (ClassNotFoundException e)
                    {
                        Log.error(e, "Error Can't Find ScheduleEntry: " + entry.javaClass);
                    }
                }
            }
        }

        // Reached when no mnemonic matches, or after a logged reflection failure; the loop keeps
        // scanning after such a failure.
        return null;
    }
}
