/*
 * Remote contract for listing, opening, changing, storing, executing and deleting scheduled
 * entries, and for supplying the definition map that ScheduleEntryManager caches. The int type
 * arguments take the SchdEntry AD_SCHD_ENTRY or JSA_SCHD_ENTRY constants.
 */
package strata.common.service.schedule;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.service.Service;

/**
 * Maintains an organized (ordered) list of scheduled (executable) entries.
 */
public interface ScheduleService extends Service
{
    ArrayList getScheduledEntries(String findName, String[] subSystemFilter) throws RemoteException;
    void changeEntryState(int entrySID, int state, int schdEntryType) throws NoSuchBOException,
        BOException, RemoteException;

    void deleteEntry(int entrySID, int schdEntryType, boolean silent) throws NoSuchBOException,
                                                              BOException, RemoteException;
    
    /**
     * In ScheduleServiceImpl, passing true returns a BO duplicate rather than the scheduler's own
     * entry object.
     */
    SchdEntry openEntry(int sid, int schdEntryType, boolean open) throws RemoteException;
    void closeEntry(SchdEntry schdEntry) throws RemoteException;
    
    /**
     * Allows scheduled entries to be executed.
     */
    void executeEntry(SchdEntry schdEntry, int execType) throws RemoteException;
    
    boolean jobNameAlreadyExists(String jobName, Integer jobSID) throws RemoteException;
    
    SchdEntry storeEntry(SchdEntry schdEntry) throws BOException, RemoteException;

    /**
     * Declares plain Exception rather than RemoteException, so callers must catch broadly.
     */
    HashMap loadEntryDefs() throws Exception;
}
