/*
 * Wraps another status listener and forwards every message, progress and completion call to it
 * with the same arguments, adding no behaviour of its own. A RemoteException from the wrapped
 * listener propagates unchanged. The wrapped listener is fixed at construction and never checked
 * for null, so a null target fails with a NullPointerException at the first forwarded call, not at
 * construction.
 */
package strata.common.service.resourcePool;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.bo.SystemMessage;
import strata.common.service.StatusListener;

public class SIPTrunkChainedStatusListener implements StatusListener {

	/**
	 * Target of every forwarded call. It is package-private and assigned only by the constructor.
	 */
	StatusListener orig;

	public SIPTrunkChainedStatusListener(StatusListener listener)
	{
		orig = listener;
	}

	public void sendStatusMessage(java.lang.String msgsTR) throws java.rmi.RemoteException {
		orig.sendStatusMessage(msgsTR);
	}

	public void sendStatusMessage(java.lang.String msgsTR,int percentComplete)
			throws java.rmi.RemoteException {
		orig.sendStatusMessage(msgsTR,percentComplete);

	}

	public void sendStatusMessage(SystemMessage sysMsg)
			throws java.rmi.RemoteException {
		orig.sendStatusMessage(sysMsg);

	}

	public void sendStatusMessage(SystemMessage sysMsg,int percentComplete)
	throws java.rmi.RemoteException {
		orig.sendStatusMessage(sysMsg,percentComplete);

	}

	public void sendPercentComplete(int percentComplete)
			throws java.rmi.RemoteException {
		orig.sendPercentComplete(percentComplete);

	}

    /**
     * The three completion overloads pass the success flag, job output and any callback message or
     * list through untouched.
     */
    public void setComplete(boolean aSuccessful, Object aJobOutput)
            throws java.rmi.RemoteException {
    	orig.setComplete(aSuccessful, aJobOutput);

    }

    public void setComplete(boolean aSuccessful, Object aJobOutput, SystemMessage callback)
            throws java.rmi.RemoteException{
        orig.setComplete(aSuccessful, aJobOutput, callback);

    }

    public void setComplete(boolean aSuccessful, Object aJobOutput, List callbacks)
            throws java.rmi.RemoteException {
        orig.setComplete(aSuccessful, aJobOutput, callbacks);
    }


}
