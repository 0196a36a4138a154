/*
 * Starts the scheduled-entry definitions service. On start it asks ScheduleEntryManager to fill
 * its definition cache. If that throws, it reads every AdSchdEntryDef row from the database,
 * installs the resulting map as the manager's cache, and writes it to the manager's serialized
 * file path. The single instance is created when the class is initialized and cleared by
 * destroyInstance.
 */
package strata.common.service.schedule;

import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.AdSchdEntryDef;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.service.ServiceController;
import strata.common.service.log.Log;
import strata.util.FileUtil;

public class ScheduleEntryController extends ServiceController
{
    /**
     * Nothing recreates this after destroyInstance, so getInstance returns null from then on.
     */
    private static ScheduleEntryController instance = null;

    static
    {
        instance = new ScheduleEntryController();
    }

    private ScheduleEntryController()
    {
    }

    public static ServiceController getInstance()
    {
        return instance;
    }

    public static void destroyInstance()
    {
        instance = null;
    }

    public String getServiceName()
    {
        return "Scheduled Entries";
    }

    /**
     * Keys each definition by its key's mnemonic, so a later row with the same mnemonic replaces
     * an earlier one in the map.
     */
    private static HashMap loadFromDatabase() throws Exception
    {
        BOCollection defs = BO.readCollection(AdSchdEntryDef.class, "1 = 1");
        HashMap entryMap = new HashMap();
        Iterator iter = defs.iterator();
        while(iter.hasNext())
        {
            AdSchdEntryDef def = (AdSchdEntryDef) iter.next();
            entryMap.put(def.getKey().mnemonic, def);
        }
        return entryMap;
    }

    public void start()
    {
        try
        {
            ScheduleEntryManager.loadEntryDefs();
        }
        catch (Exception e)
        {
            // Any exception from the cache load falls back to the database, whether it came from
            // the file read or from the remote service call.
            Log.warning("Unable to load Schedule Entry definitions from file.  Using database...");
            try
            {
                Object o = loadFromDatabase();
                Log.info("Schedule Entry definitions loaded from database");
                ScheduleEntryManager.setCache(o);
                Log.info("Saving Schedule Entry definitions (to file).");
                // The write comes after setCache, so if writing fails the cache stays filled for
                // this run.
                FileUtil.writeObjectEtc(o, ScheduleEntryManager.SERIALIZED_NAME);
            }
            catch (Exception inner)
            {
                // If the database load fails too, lookups that later find the cache empty call
                // loadEntryDefs again.
                Log.error(inner, "Error loading Schedule Entry definitions.");
            }
        }
    }
}
