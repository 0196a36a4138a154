/*
 * Remote service for adding a schedule entry from a parent entry and a parameter set, which
 * returns an Integer, and for removing an entry by SID, which returns a SchdEntry.
 */
package strata.common.service.time;

import java.rmi.RemoteException;

import strata.common.bo.BOException;
import strata.common.service.Service;
import strata.common.service.ServiceException;
import strata.common.service.schedule.SchdEntry;
import strata.util.ParamSet;

public interface RemoteSchedule extends Service {

    public Integer addEntry(ScheduleEntry parent, ParamSet parms) throws InstantiationException, IllegalAccessException, RemoteException, ServiceException, BOException;

    public SchdEntry removeEntry(Integer sid, boolean throwException) throws RemoteException, BOException;

}
