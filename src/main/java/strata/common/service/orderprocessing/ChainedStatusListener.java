/*
 * Wraps another StatusListener and forwards every call to it unchanged. The one exception is the
 * completion calls, which first drop the finished order from the dispatcher's job table. The
 * dispatcher puts this wrapper around the caller's listener, so an order stays listed as running
 * until its job reports completion. The wrapped listener hears of completion only after the table
 * has been updated.
 */
package strata.common.service.orderprocessing;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.bo.SystemMessage;
import strata.common.service.StatusListener;
import strata.common.service.sa.OrderResult;

/**
 * A chained status listener is a simple wrapper for a status listener that allows you
 * to maintain the completion status for each order processed
 */

public class ChainedStatusListener implements StatusListener {
    /**
     * The listener that all calls are forwarded to; it is set once, in the constructor.
     */
    StatusListener orig;

    public ChainedStatusListener(StatusListener listener) {
        orig = listener;
    }    

    public void sendStatusMessage(String msg) throws RemoteException {
        orig.sendStatusMessage(msg);
    }
    
    public void sendStatusMessage(String msg, int percentComplete) throws RemoteException {
        orig.sendStatusMessage(msg, percentComplete);
    }
    
    public void sendStatusMessage(SystemMessage message) throws RemoteException {
        orig.sendStatusMessage(message);
    }
    
    public void sendStatusMessage(SystemMessage message, int percentComplete) throws RemoteException {
        orig.sendStatusMessage(message, percentComplete);
    }
    
    public void sendPercentComplete(int percentComplete) throws RemoteException {
        orig.sendPercentComplete(percentComplete);
    }
    
    /**
     * A non-null closure must be an OrderResult whose SID matches the key used when the order was
     * dispatched. Any other type makes the cast throw before the wrapped listener is notified. A
     * null closure skips the removal but is still forwarded.
     */
    public void setComplete(boolean value, Object closure) throws RemoteException {
        if (closure != null) {
            OrderDispatcher.removeJob(((OrderResult)closure).getSID());            
        }
        orig.setComplete(value, closure);
    }
    
    public void setComplete(boolean value, Object closure, SystemMessage message) throws RemoteException {
        if (closure != null) {
            OrderDispatcher.removeJob(((OrderResult)closure).getSID());
        }
        orig.setComplete(value, closure, message);
    }
    
    public void setComplete(boolean value, Object closure, List systemMessages) throws RemoteException {
        if (closure != null) {
            OrderDispatcher.removeJob(((OrderResult)closure).getSID());
        }
        orig.setComplete(value, closure, systemMessages);
    }
}
