package strata.common.service;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.bo.SystemMessage;

/**
 * An interface, implemented by a client to be notified when
 * an activity's progress is changed or completes.
 */
public interface StatusListener extends OneWay {

  /**
   * One shared instance serves every caller that wants progress ignored. Every method declares
   * RemoteException, so callers of this interface must handle it.
   */
  public static final StatusListener NULL_LISTENER = new NullStatusListener();

  /**
   * Send textual update of the activity's progress.
   * Progress complete cannot be estimated.
   */
  public void sendStatusMessage(String msg) throws RemoteException;

  /**
   * Send textual update of the activity's progress as well
   * the activity's complete percentage. May be called many times
   * during the course of the activity.
   */
  public void sendStatusMessage(String msg, int percentComplete) throws
      RemoteException;

  /**
   * Send textual update of the activity's progress.
   * Progress complete cannot be estimated.
   */
  public void sendStatusMessage(SystemMessage msg) throws RemoteException;

  /**
   * Send textual update of the activity's progress as well
   * the activity's complete percentage. May be called many times
   * during the course of the activity.
   */
  public void sendStatusMessage(SystemMessage msg, int percentComplete) throws
      RemoteException;

  /**
   * Only send an update of the activity's percent complete.
   * May be called many times during the course of the activity.
   */
  public void sendPercentComplete(int percentComplete) throws RemoteException;

  /**
   * Called by an activity when the job is complete.
   */
  public void setComplete(boolean value,
                          Object closure) throws RemoteException;

  /**
   * Called by an activity when the job is complete.
   */
  public void setComplete(boolean value, Object closure,
                          SystemMessage msg) throws RemoteException;

  /**
   * Called by an activity when the job is complete.
   */
  public void setComplete(boolean value, Object closure,
                          List systemMessages) throws RemoteException;
}
