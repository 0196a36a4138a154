/*
 * Passes status events from an order's execution on to the caller's listener. Status and percent
 * messages are forwarded unchanged. Each setComplete first hands a ServiceOrderResult closure to
 * the processor. If the processor is a Subscriber, its services are refreshed from the database
 * before that. Only then is completion forwarded to the listener.
 */
package strata.subscriber;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberService;
import strata.subscriber.bo.SubscriberServiceBOKey;

public class ServiceOrderHelper implements StatusListener
{
  protected ServiceOrderProcessor processor;
  protected StatusListener listener;

  public ServiceOrderHelper(ServiceOrderProcessor _processor, StatusListener _listener)
  {
    processor = _processor;
    listener = _listener;
  }

  public void sendStatusMessage(String _statusMessage) throws RemoteException {
    listener.sendStatusMessage(_statusMessage);
  }

  public void sendStatusMessage(String _statusMessage, int _level) throws RemoteException {
    listener.sendStatusMessage(_statusMessage, _level);
  }

  public void sendStatusMessage(SystemMessage _statusMessage)
    throws RemoteException
  {
    listener.sendStatusMessage(_statusMessage);
  }
  
  public void sendStatusMessage(SystemMessage _statusMessage, int _level) throws RemoteException {
    listener.sendStatusMessage(_statusMessage, _level);
  }

  public void sendPercentComplete(int _percent) throws RemoteException {
    listener.sendPercentComplete(_percent);
  }

  /**
   * Acts only when the closure is a ServiceOrderResult. Any exception is caught and logged, so
   * setComplete still notifies the listener.
   */
  protected void handleServiceOrderResult(Object _closure) {
    try {
        if(_closure instanceof ServiceOrderResult) {
            if(processor instanceof Subscriber) {
                // Add the services stored for this subscriber
                // that it does not hold yet.
                Subscriber subscriber = (Subscriber) processor;
                // Reads every SubscriberService row for this subscriber's SID and adds those not
                // already present. Existing entries are left as they are.
                BOCollection newServices =
                    BO.readCollection(
                        SubscriberServiceBOKey.class,
                        " subscriber_sid="+subscriber.getSID());
                Iterator iterator = newServices.iterator();
                while(iterator.hasNext()) {
                    SubscriberService subSrv = (SubscriberService) iterator.next();
                    if(!subscriber.serviceExists(subSrv)) {
                        subscriber.addService(subSrv);
                    }
                }
            }
            // Called after the refresh, so the processor sees the updated service list.
            processor.handleServiceOrderResult((ServiceOrderResult)_closure);
        }
    } catch (Exception e) {
        Log.error(e);
    }
  }

  /**
   * The result is handled before the listener is told, so the listener sees the processor's
   * updated state.
   */
  public void setComplete(boolean _complete, Object _closure)
    throws RemoteException
  {
      handleServiceOrderResult(_closure);
      listener.setComplete(_complete, _closure);
  }

  public void setComplete(boolean _complete, Object _closure, SystemMessage _message)
    throws RemoteException
  {
      handleServiceOrderResult(_closure);
      listener.setComplete(_complete, _closure, _message);
  }

  public void setComplete(boolean _complete, Object _closure, List _list)
    throws RemoteException
  {
      handleServiceOrderResult(_closure);
      listener.setComplete(_complete, _closure, _list);
  }
}
