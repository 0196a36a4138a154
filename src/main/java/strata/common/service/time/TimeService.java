/*
 * Remote service contract that hands clients the scheduler's exported schedule and its scheduler
 * info list.
 */
package strata.common.service.time;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.service.Service;

public interface TimeService extends Service 
{
	public RemoteSchedule getSchedule() throws RemoteException;
	public List getSchedulerInfo() throws RemoteException;
}
