/*
 * Runs a group query in the background and reports to a GroupFindListener held through a weak
 * reference. construct signals the start, marks the criteria as coming from the group explorer,
 * and asks the station admin service for groups matching those criteria as of the given date.
 * finished then passes any resulting store to the listener and signals completion.
 */
package strata.sa.group;

import java.lang.ref.WeakReference;
import java.rmi.RemoteException;
import java.util.Date;

import strata.common.service.log.Log;
import strata.common.service.sa.GroupFindCriteria;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.OldSwingWorker;

public class GroupFinderThread extends OldSwingWorker
{
    private WeakReference listener;
    private GroupFindCriteria gfc;
    private Date date;
    
   public GroupFinderThread(GroupFindListener parent, GroupFindCriteria gfc, Date date)
   {
       listener = new WeakReference(parent);
       this.gfc = gfc;
       this.date = date;
   }


   /**
    * Method getGroupFindListener.
    * @return GroupFindListener
    */
   private GroupFindListener getGroupFindListener()
   {
       // Returns null once the listener has been garbage collected.
       if(listener.get() != null)

           return (GroupFindListener) listener.get();
       else
       return null;
   }

   /**
    * Queries the groups matching the find criteria.
    * @return the resulting RowDataStore, or null on error
    */
   public Object construct()
   {
       try
       {
           getGroupFindListener().groupFindStarted();
           StationAdminService saService = StationAdminManager.getService();
           // Sets the flag on the caller's own criteria object, since the constructor stored that
           // reference.
           gfc.setUsingGroupExplorer(true);
           return saService.queryGroups(gfc, date);
       }
       catch (Exception e)
       {
           // Any failure, including one from groupFindStarted, is logged and yields a null result,
           // which finished treats as no data.
           e.printStackTrace();
           Log.error(e, "C3CE00205-Error searching for stations");
           return null;
       }

   }

    /**
     * Hands the query result to the listener and always signals completion.
     * @see strata.util.OldSwingWorker#finished()
     */
    public void finished()
    {
        try
        {
            
            // The value construct returned; null means the query failed.
            RowDataStore rds = (RowDataStore) get();
            if(rds != null)
            {
                // The listener is registered for progress on the store before it receives the
                // store.
                rds.addProgressListener( getGroupFindListener() );
                getGroupFindListener().setRowDataStore(rds);
            }
        }
        catch (Exception e)
        {
            Log.error(e, "Error Getting Stations Per Find Criteria");
        }
        finally
        {
            // Completion is signalled whether or not a store arrived or an error occurred, as long
            // as the listener is still reachable.
            try
            {
                GroupFindListener groupFindListener = getGroupFindListener();
                if(groupFindListener != null)
                    groupFindListener.groupFindCompleted();
            }
            catch (RemoteException e)
            {
                Log.error(e);
            }
        }
    }


}
