/*
 * Remote service contract for running orders as jobs and for listing the orders the database
 * records as running. The implementation passes dispatch to OrderDispatcher and returns the id of
 * the started job.
 */
package strata.common.service.orderprocessing;

import java.rmi.RemoteException;

import strata.common.bo.BOException;
import strata.common.bo.Order;
import strata.common.service.Service;
import strata.common.service.StatusListener;
import strata.util.AbstractJob;
import strata.util.JobID;

public interface OrderProcessingService extends Service {
    JobID executeOrder(Order order, int priority, StatusListener statusListener, AbstractJob parent) throws RemoteException;
    JobID executeOrder(Order order, int priority, StatusListener statusListener) throws RemoteException;
    Order[] getRunningOrders() throws RemoteException, BOException;
}
