package strata.common.service;

import java.io.Serializable;
import java.util.List;

import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.common.service.session.ServiceUtil;

/**
 * Forwards every call to an exported proxy of the given listener. Any failure is logged instead of
 * thrown, so the activity reporting progress is not interrupted by a failing client.
 */
public class RemoteStatusListener implements StatusListener, Serializable {

	static final long serialVersionUID = 541579763891878235L;
	
	private StatusListener listener;

    public RemoteStatusListener(StatusListener listener) {
        // The proxy is taken once here, and every later call goes through it rather than the local
        // object.
        this.listener = (StatusListener) ServiceUtil.getExportedProxy(listener);
    }

    /**
     * Send textual update of the activity's progress.
     * Progress complete cannot be estimated.
     */
    @Override
    public void sendStatusMessage(String msg) {
        // The RemoteException the interface declares never escapes this class. A failed message is
        // logged and dropped.
        try {
            listener.sendStatusMessage(msg);
        } catch (Exception e) {
            Log.error(e, "C3CE00562-Error sending status message");
        }
    }

    /**
     * Send textual update of the activity's progress as well
     * the activity's complete percentage. May be called many times
     * during the course of the activity.
     */
    @Override
    public void sendStatusMessage(String msg,
                                  int percentComplete) {
        try {
            listener.sendStatusMessage(msg, percentComplete);
        } catch (Exception e) {
            Log.error(e, "C3CE00562-Error sending status message");
        }
    }

    /**
     * Send textual update of the activity's progress.
     * Progress complete cannot be estimated.
     */
    @Override
    public void sendStatusMessage(SystemMessage msg) {
        try {
            listener.sendStatusMessage(msg);
        } catch (Exception e) {
            Log.error(e, "C3CE00562-Error sending status message");
        }
    }

    /**
     * Send textual update of the activity's progress as well
     * the activity's complete percentage. May be called many times
     * during the course of the activity.
     */
    @Override
    public void sendStatusMessage(SystemMessage msg,
                                  int percentComplete) {
        try {
            listener.sendStatusMessage(msg, percentComplete);
        } catch (Exception e) {
            Log.error(e, "C3CE00562-Error sending status message");
        }
    }

    /**
     * Only send an update of the activity's percent complete.
     * May be called many times during the course of the activity.
     */
    @Override
    public void sendPercentComplete(int percentComplete) {
        try {
            listener.sendPercentComplete(percentComplete);
        } catch (Exception e) {
            Log.error(e, "C3CE00563-Error sending percent complete message");
        }
    }

    /**
     * Called by an activity when the job is complete.
     */
    @Override
    public void setComplete(boolean value, Object closure) {
        // A failed completion call is only logged, so the activity is not told the client missed
        // it.
        try {
            listener.setComplete(value, closure);
        } catch (Exception e) {
            Log.error(e, "C3CE00564-Error calling setComplete");
        }
    }

    /**
     * Called by an activity when the job is complete.
     */
    @Override
    public void setComplete(boolean value, Object closure, SystemMessage msg) {
        try {
            listener.setComplete(value, closure, msg);
        } catch (Exception e) {
            Log.error(e, "C3CE00564-Error calling setComplete");
        }
    }

    /**
     * Called by an activity when the job is complete.
     */
    @Override
    public void setComplete(boolean value, Object closure, List systemMessages) {
        try {
            listener.setComplete(value, closure, systemMessages);
        } catch (Exception e) {
            Log.error(e, "C3CE00564-Error calling setComplete");
        }
    }
}
