/*
 * Session-bean implementation of the remote Time service that delegates both calls to the
 * Scheduler. One call returns its exported remote schedule and the other returns the scheduler
 * info list.
 */
package strata.common.service.time;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.service.StrataSessionBean;

public class TimeServiceImpl extends StrataSessionBean implements TimeService 
{
	@Override
	public RemoteSchedule getSchedule() throws RemoteException {
		return Scheduler.getExportedSchedule();
	}
	@Override
    public List getSchedulerInfo() 
    {
        return Scheduler.getSchedule().getSchedulerInfo();
    }    
}
