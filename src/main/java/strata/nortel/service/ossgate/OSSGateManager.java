/*
 * Gives out one shared object that meets the service-order processor contract by forwarding order
 * execution to the remote OSSGate service. It looks that service up by name through StrataClient
 * on every call. Handling results and interrupting orders are not supported.
 */
package strata.nortel.service.ossgate;

import java.rmi.RemoteException;

import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.sa.OrderException;
import strata.subscriber.ServiceOrder;
import strata.subscriber.ServiceOrderProcessor;
import strata.subscriber.ServiceOrderResult;
import strata.util.JobID;

/**
 * OSSGate service wrapper class
 *
 */
public final class OSSGateManager implements ServiceOrderProcessor {

  /**
   * Created eagerly when the class loads. With the private constructor, getInstance always returns
   * this same object.
   */
  private static OSSGateManager instance = new OSSGateManager();

  private OSSGateManager() {
  }

  public static OSSGateService getService() {
    OSSGateService ret = null;

    try {
      // Nothing is cached, so each call repeats the lookup. A failed lookup is logged and returns
      // null.
      ret = (OSSGateService)StrataClient.getService("OSSGate");
    }
    catch (Exception ex) {
      Log.error(ex);
    }

    return ret;
  }

  public static OSSGateManager getInstance() {
    return instance;
  }

  public void handleServiceOrderResult(ServiceOrderResult result) {
    // Both callback-style operations reject every call, so this class only submits orders.
    throw new UnsupportedOperationException();
  }

  public void interruptOrder(JobID jobId) throws RemoteException {
    throw new UnsupportedOperationException();
  }

  public JobID executeAsynchronously(ServiceOrder order, int priority, StatusListener statusListener)
      throws OrderException, RemoteException {
    return getService().executeAsynchronously(order, priority, statusListener);
  }

  public ServiceOrderResult execute(ServiceOrder order) throws OrderException, RemoteException {
    return getService().execute(order);
  }

}
