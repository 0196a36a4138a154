/*
 * Remote Service callback through which a listener learns of job state changes, with old and new
 * state, and receives messages.
 */
package strata.util;

import java.rmi.RemoteException;

import strata.common.bo.SystemMessage;
import strata.common.service.Service;

public interface RemoteJobListener extends Service {
   public void jobStateChanged(JobEvent event, int oldstate, int newstate)
         throws RemoteException;

   public void receiveMessage(SystemMessage msg)
         throws RemoteException;

   public void receiveMessage(String title, String msg)
         throws RemoteException;
}
