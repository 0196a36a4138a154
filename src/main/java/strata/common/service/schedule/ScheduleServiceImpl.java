/*
 * Serves schedule requests from the in-memory Scheduler schedule. Listing filters and formats the
 * scheduler's entries, and opening finds a live entry by SID. Storing calls nextTrigger and passes
 * the entry to the scheduler's updateEntry. A state change runs open, setState, store and then
 * fires a "schedule.entry.change" event. Opening and deleting act only on the JSA type, while
 * storing and executing act only on ScheduleEntry instances. Job-name uniqueness is checked with a
 * count query against ad_schedule.
 */
package strata.common.service.schedule;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.AdSchdEntryDef;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.event.EventRegistry;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.time.ScheduleEntry;
import strata.common.service.time.ScheduleEntryComparator;
import strata.common.service.time.Scheduler;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * The ScheduleService implementation
 */
@SuppressWarnings("unchecked")
public class ScheduleServiceImpl extends StrataSessionBean implements ScheduleService
{
    /**
     * The batch deleteEntry sets this true and clears it just before the last pair, so every pair
     * except the last is passed silent = true; it ends false after the loop.
     */
    private boolean holdDeleteEvents;
    
    public ScheduleServiceImpl() throws RemoteException
    {
        super();
    }

    /**
     * Builds one Object[9] row per visible entry. Slot 1 holds the SID as text, slot 2 the name,
     * slot 3 the Y/N hold flag, and slots 4 and 5 the last and next timestamps; the other slots
     * are fixed values. A non-empty findName is matched against the upper-cased entry name.
     */
    public ArrayList getScheduledEntries(String findName, String[] subSystemFilter)
    {
        ArrayList results = new ArrayList();

        List list = Scheduler.getSchedule().getSchedulerInfo();

        // Sorting with ScheduleEntryComparator fixes the order of the returned rows.
        Collections.sort(list, new ScheduleEntryComparator());

        Iterator i = list.iterator();

        while(i.hasNext())
        {
            ScheduleEntry entry = (ScheduleEntry)i.next();

            // Entries with an empty type are left out of the listing.
            if (entry.getEntryType().equals("")) continue;

            if (findName != null && !findName.equals(""))
            {
                String upperName = entry.getName().toUpperCase();

                if (!StringUtil.matchString(findName, upperName))
                    continue;
            }

            boolean inFilter = true;
            // A non-empty filter admits an entry only if its definition exists and its subsystem
            // equals one of the filter strings, so an entry whose type has no definition is
            // dropped. A null or empty filter admits everything.
            if (subSystemFilter != null && subSystemFilter.length > 0)
            {
                inFilter = false;
                AdSchdEntryDef def =
                    ScheduleEntryManager.getEntryDef(entry.getEntryType());
                if (def != null)
                {
                    for (int counter = 0; counter < subSystemFilter.length; counter++)
                    {
                        if (def.getSubSystem().equals(subSystemFilter[counter]))
                            inFilter = true;
                    }
                }
            }

            // service providers see only their own entries, customers only their own;
            // everyone else sees all entries
            if (inFilter && (getSessionContext().isSystemAdministrator() ||
                (getSessionContext().isServiceProvider()
                    ? (entry.getServiceProviderID() != null &&
                       entry.getServiceProviderID().equals(getSessionContext().getServiceProviderID()))
                    : (!getSessionContext().isCustomer() || (entry.getPkCustomer() != null &&
                       entry.getPkCustomer().equals(getSessionContext().getIdentity().getPkCustomer()))))))
            {
                Object values[] = new Object[9];

                values[0] = "1";
                values[1] = entry.getSID() + "";
                values[2] = entry.getName();
                values[3] = DBUtil.getYesNo(entry.isOnHold());
                values[4] = entry.getLastTs() ;
                values[5] = entry.getNextTs();
                values[6] = "";
                values[7] = "N";
                values[8] = "N";

                results.add(values);
            }
        }

        return results;
    }

    /**
     * Does nothing when sid <= 0 or when openEntry finds no JSA entry with that SID, so non-JSA
     * types never change. The state is set on the live scheduler entry, because openEntry gets
     * copy = false. The event fires only after storeEntry returns, so a BOException from it means
     * no event.
     */
    public void changeEntryState(int sid, int state, int type) throws NoSuchBOException,
                                                              BOException, RemoteException
    {
        if (sid > 0)
        {
            SchdEntry entry = this.openEntry(sid, type, false);
            if (entry != null)
            {
                entry.setState(state);
                storeEntry(entry);

                ParamSet ps = new ParamSet();
                if(entry.getPkCustomer() != null)
                    ps.setParam("pk_customer", entry.getPkCustomer().toString()); //customer first
                ps.setParam("schdSID", "" + entry.getSID());
                ps.setParam("type", "change");
                EventRegistry.getEventRegistry().fireEvent("schedule.entry.change", ps);
            }
        }
    }
    
    /**
     * Only JSA schedule entries are removed from the scheduler;
     * other entry types are left untouched.
     */
    public void deleteEntry(int sid, int type, boolean silent) throws NoSuchBOException,
                                                              BOException, RemoteException
    {
        // A non-positive SID is neither logged nor removed.
        if (sid > 0)
        {
            Log.info("ScheduleService.deleteEntry(SchdEntry) - sid: " + sid);

            if (type == SchdEntry.JSA_SCHD_ENTRY)
            {
                Scheduler.getSchedule().removeEntry(new Integer(sid), false);
            }
        }
    }
    
    /**
     * Each row holds {sid, type}, and a row with fewer than two elements throws
     * ArrayIndexOutOfBoundsException. An empty array deletes nothing.
     */
    public void deleteEntry(int entrySIDs[][]) throws NoSuchBOException, BOException, 
        RemoteException
    {
        holdDeleteEvents = true;
        
        for(int i = 0; i < entrySIDs.length; i++)
        {
            if (i == entrySIDs.length -1)
                holdDeleteEvents = false;
            
            this.deleteEntry(entrySIDs[i][0], entrySIDs[i][1], holdDeleteEvents);

        }
        
        holdDeleteEvents = false;
    }

    /**
     * Scans the scheduler's entries linearly; if several share the SID, the last one found wins. A
     * non-JSA type always yields null. With copy = true, a found entry is replaced by the result
     * of BO.duplicate.
     */
    public SchdEntry openEntry(int sid, int type, boolean copy) throws RemoteException
    {
        SchdEntry entry = null;

        if (type == SchdEntry.JSA_SCHD_ENTRY)
        {
            List list = Scheduler.getSchedule().getSchedulerInfo();

            Iterator i = list.iterator();

            while(i.hasNext())
            {
                ScheduleEntry se = (ScheduleEntry)i.next();

                if (se.getSID().intValue() == sid)
                    entry = se;
            }
        }

        if(entry != null)
            Log.info("ScheduleService.openEntry() - Entry " + sid + " opened");
        else
            Log.info("ScheduleService.openEntry() - Entry " + sid + " No Longer in Scheduler");

        if(entry != null && copy)
        {
            entry = (SchdEntry) ((BO)entry).duplicate();
            return entry;
        }
        else
            return entry;
    } //end openEntry

    /**
     * Fires the same event name as changeEntryState, but with type "close". Any exception,
     * including one from a null entry, is swallowed without logging.
     */
    public void closeEntry(SchdEntry entry)
    {
        try
        {
            ParamSet ps = new ParamSet();
            if(entry.getPkCustomer() != null)
                ps.setParam("pk_customer", entry.getPkCustomer().toString()); //customer first
            ps.setParam("schdSID", "" + entry.getSID());
            ps.setParam("type", "close");
            EventRegistry.getEventRegistry().fireEvent("schedule.entry.change", ps);
        }
        catch(Exception e) 
        {
            
        }
    } //end closeEntry

    /**
     * Only applies to JSA schedule entries (ScheduleEntry instances).
     */
    public SchdEntry storeEntry(SchdEntry entry) throws BOException
    {
        // Null or non-ScheduleEntry arguments come back unchanged without any call to the
        // scheduler. Otherwise the result is the object updateEntry returns, which callers should
        // use in place of the argument.
        if (entry != null && entry instanceof ScheduleEntry)
        {
            ((ScheduleEntry) entry).nextTrigger();
            entry = Scheduler.getSchedule().updateEntry(((ScheduleEntry)entry));
        }
        
        return entry;
    }
    
    /**
     * execute runs in the calling thread before the entry is pushed back to the scheduler. A
     * BOException from that update is only logged, so the caller sees no failure.
     */
    public void executeEntry(SchdEntry entry, int execType)
    {
        if (entry != null && entry instanceof ScheduleEntry)
        {
            entry.execute(execType);
            
            try
            {
                Scheduler.getSchedule().updateEntry((ScheduleEntry) entry);
            }
            catch(BOException exp)
            {
                Log.error(exp, "Error executing next entry");
            }
        }
    }
    
    /**
     * Returns true when any ad_schedule row other than jobSID has this friendly_name; a null
     * jobSID counts every matching row. count starts at 1, so a failed connection or query also
     * reports the name as taken.
     */
    public boolean jobNameAlreadyExists(String jobName, Integer jobSID)
    {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        StringBuffer qry = new StringBuffer();
        int count = 1;

        qry.append("SELECT count(*) count ");
        qry.append("FROM   ad_schedule ");
        qry.append("WHERE  friendly_name = " + DBUtil.q(jobName));
        if((jobSID != null) && !jobSID.equals(""))
            qry.append("  AND  schedule_item_sid != " + jobSID.toString());
        
        try
        {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            rset = DBUtil.executeQuery(stmt, qry.toString(), "Job Name Validation");
            // A count query yields one row; if there were more, the last value read would win.
            while(rset.next())
                count = rset.getInt("COUNT");
        }
        catch (Exception e)
        {
            Log.error(e, "C3CE00647-Error validating job name uniqueness");
        }
        finally
        {
            try
            {
                if (rset != null)
                    rset.close();
                if (stmt != null)
                    stmt.close();
                if (conn != null)
                    conn.close();
            }
            catch (Exception e)
            {
                Log.error("C3CE00646-Error cleaning up");
            }
        }

        if (count >= 1)
            return true;

        return false;
    } //end jobNameAlreadyExists

    /**
     * Runs the manager's load in this process, where it reads the file or calls getService
     * depending on connection and proxy mode.
     */
    public HashMap loadEntryDefs() throws Exception
    {
        return ScheduleEntryManager.loadEntryDefs();
    }
    
} //end class ScheduleServiceImpl
