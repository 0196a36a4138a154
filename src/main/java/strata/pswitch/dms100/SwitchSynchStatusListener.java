/*
 * Acts as the status listener for one SwitchSynch order, logging each status call and passing it
 * to an optional chained listener. Exceptions from the chained listener are logged and swallowed,
 * so they do not interrupt the order's reporting. The two-argument setComplete reads the closure
 * as the OrderResult, forwards result.isProcessed() instead of the given value, and then calls
 * SwitchSynch.setOrderDone to free the order slot and the file key. The list form of setComplete
 * only forwards and never calls setOrderDone.
 */
package strata.pswitch.dms100;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

import strata.common.bo.SystemMessage;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.common.service.sa.OrderResult;

public class SwitchSynchStatusListener implements StatusListener {
    private SwitchSynch switchSynch;
    private StatusListener chainedListener;

    public SwitchSynchStatusListener(SwitchSynch switchSynch) {
        this.switchSynch = switchSynch;
    }

    public SwitchSynchStatusListener(SwitchSynch switchSynch, StatusListener
            chainedListener) {
        this.switchSynch = switchSynch;
        this.chainedListener = chainedListener;
    }

    public void sendStatusMessage(String msg) {
        Log.info("C3CI00106-" + getMsgPrefix() + ".sendStatusMessage: " + msg);
        if(chainedListener != null) {
            try {
                chainedListener.sendStatusMessage(msg);
            } catch(Exception exp) {
                Log.error( exp);
            }
        }
    }

    public void sendStatusMessage(String msg, int percentComplete) {
        Log.debug("C3CD00128-" + getMsgPrefix() + ".sendStatusMessage: " + msg + " : " + percentComplete);
        if(chainedListener != null) {
            try {
                chainedListener.sendStatusMessage(msg, percentComplete);
            } catch(Exception exp) {
                Log.error( exp);
            }
        }
    }

    /**
     * SystemMessage updates go only to the chained listener, with nothing logged.
     */
    public void sendStatusMessage(SystemMessage systemMessage) {
        if(chainedListener != null) {
            try {
                chainedListener.sendStatusMessage(systemMessage);
            } catch (RemoteException e) {
                Log.error(e);
            }
        }
    }
    
    public void sendStatusMessage(SystemMessage systemMessage, int percentComplete) {
        if(chainedListener != null) {
            try {
                chainedListener.sendStatusMessage(systemMessage, percentComplete);
            } catch (RemoteException e) {
                Log.error(e);
            }
        }
    }
    
    public void sendPercentComplete(int percentComplete) {
        Log.debug("C3CD00129-" + getMsgPrefix() + ".sendPercentComplete: " + percentComplete);
        if(chainedListener != null) {
            try {
                chainedListener.sendPercentComplete(percentComplete);
            } catch(Exception exp) {
                Log.error( exp);
            }
        }
    }

    public void postMessage(String message) {
        Log.info("C3CI00107-" + getMsgPrefix() + " " + message);
    }

    /**
     * Notify the status listener that the process is complete.
     */
    public void setComplete(boolean value, Object closure, SystemMessage message) {
        // Completion handling runs first, so the message is logged after the order slot is already
        // freed.
        this.setComplete(value, closure);
        this.postMessage(message.getMessage());
    }
    
    public void setComplete(boolean value, Object closure) {
        postMessage(".setComplete: value = " + value + " " + new Date());
        OrderResult result = (OrderResult)closure;
        if(chainedListener != null) {
            try {
                // The chained listener gets the result's own processed flag, not the value passed
                // in.
                chainedListener.setComplete(result.isProcessed(), closure);
            } catch(Exception exp) {
                Log.error( exp);
            }
        }
        switchSynch.setOrderDone(result);
    }

    /**
     * Unlike the other setComplete forms, this one does not tell SwitchSynch that the order is
     * done.
     */
    public void setComplete(boolean value, Object closure, List
            systemMessages) {
        if(chainedListener != null) {
            try {
                chainedListener.setComplete(value, closure, systemMessages);
            } catch(Exception exp) {
                Log.error( exp);
            }
        }
    }
        
    /**
     * Cuts off the first 22 characters, the length of strata.pswitch.dms100. plus its dot, leaving
     * SwitchSynchStatusListener for this class.
     */
    protected String getMsgPrefix() {
        return this.getClass().getName().substring(22);
    }
}
