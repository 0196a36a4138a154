/*
 * Forwards print and clear to the proxy that ServiceUtil.getExportedProxy returns for the given
 * listener. The wrapper is Serializable, so it can itself be sent to another side.
 */
package strata.admin.tracker;

import java.io.Serializable;
import java.rmi.RemoteException;

import strata.common.service.session.ServiceUtil;

/**
 * This class serves as a proxy between two sides as output listeners.
 */
public class RemoteTrackerOutputListener implements TrackerOutputListener, Serializable {
  private TrackerOutputListener listener;

  public RemoteTrackerOutputListener(TrackerOutputListener listener) {
    this.listener = (TrackerOutputListener)ServiceUtil.getExportedProxy(listener);
  }

  public void print(String s) throws RemoteException {
    listener.print(s);
  }

  public void clear() throws RemoteException {
    listener.clear();
  }
}
