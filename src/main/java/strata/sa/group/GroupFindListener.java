/*
 * Receives a group search's start, completion and result store, plus progress through
 * ProgressListener; each call may throw RemoteException.
 */
package strata.sa.group;

import java.rmi.RemoteException;

import strata.common.service.vtable.rowdata.ProgressListener;
import strata.common.service.vtable.rowdata.RowDataStore;

public interface GroupFindListener extends ProgressListener
{
    public void groupFindStarted() throws RemoteException;
    public void groupFindCompleted() throws RemoteException;
    public void setRowDataStore(RowDataStore rds) throws RemoteException;   
}
