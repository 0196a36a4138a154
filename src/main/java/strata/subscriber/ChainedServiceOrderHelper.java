/*
 * Listens for the status of a first order and chains a second order after it. When the first order
 * reports completion as processed, it starts the stored second order through the OrderProcessing
 * service, with itself as the listener. In that case the completion is not forwarded. When the
 * second order completes, executionCount is 1, so the result is handled and passed on to the
 * wrapped listener as usual. If the second order cannot be started, the first completion is
 * forwarded as normal.
 */
package strata.subscriber;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.bo.Order;
import strata.common.bo.SystemMessage;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.orderprocessing.OrderProcessingService;

public final class ChainedServiceOrderHelper extends ServiceOrderHelper
{
  /**
   * Set only by the three-argument constructor.
   */
  private Order secondOrder;
  /**
   * Number of second orders started. It goes from 0 to 1 at most, which keeps the chain to one
   * extra order.
   */
  private int executionCount = 0;

  public ChainedServiceOrderHelper(ServiceOrderProcessor _processor, StatusListener _listener)
  {
    super(_processor, _listener);
  }

  public ChainedServiceOrderHelper(ServiceOrderProcessor _processor,
                                   StatusListener _listener,
                                   Order _order)
  {
    super(_processor, _listener);
    secondOrder = _order;
  }

  public void setComplete(boolean success, Object closure) throws RemoteException
  {
      // If the second order was started, result handling and notification wait until it calls back
      // into this helper.
      if(!executeSecondOrder(closure)) {
          handleServiceOrderResult(closure);
          listener.setComplete(success, closure);
      }
  }

  public void setComplete(boolean success, Object closure, SystemMessage message) throws RemoteException
  {
      if(!executeSecondOrder(closure)) {
          handleServiceOrderResult(closure);
          listener.setComplete(success, closure, message);
      }
  }

  public void setComplete(boolean success, Object closure, List messages) throws RemoteException
  {
      if(!executeSecondOrder(closure)) {
          handleServiceOrderResult(closure);
          listener.setComplete(success, closure, messages);
      }
  }

  // Runs the second order once after the first one was processed; returns true if it was started
  private boolean executeSecondOrder(Object closure)
  {
      // The closure must be a ServiceOrderResult, or the cast throws ClassCastException.
      ServiceOrderResult sor = (ServiceOrderResult) closure;
      if(sor.isProcessed() && executionCount == 0 && !secondOrder.isProcessed()) {
          OrderProcessingService ops = null;
          try
          {
            ops = (OrderProcessingService)StrataClient.getService("OrderProcessing");
            // Passing this as the listener routes the second order's completion back into
            // setComplete.
            ops.executeOrder(secondOrder, 0, this, null);
            executionCount++;
            return true;
          }
          catch(Exception e)
          {
            // The failure is only logged. The method then returns false, so the caller finishes
            // the first order normally.
            Log.error(e, "Error executing second Order");
          }
      }
      return false;
  }
}
