/*
 * Runs service orders either synchronously, returning a result, or asynchronously, returning a
 * JobID while reporting to a listener. Orders can be interrupted by JobID. Results are received
 * through handleServiceOrderResult, which ServiceOrderHelper calls on completion.
 */
package strata.subscriber;

import java.rmi.RemoteException;

import strata.common.service.StatusListener;
import strata.common.service.sa.OrderException;
import strata.util.JobID;

public interface ServiceOrderProcessor
{
    JobID executeAsynchronously(
        ServiceOrder serviceOrder,
        int priority,
        StatusListener listener)
        throws OrderException, RemoteException;

    ServiceOrderResult execute(ServiceOrder serviceOrder) throws OrderException, RemoteException;

    void interruptOrder(JobID jobID) throws RemoteException;

    void handleServiceOrderResult(ServiceOrderResult result) throws RemoteException;
}
