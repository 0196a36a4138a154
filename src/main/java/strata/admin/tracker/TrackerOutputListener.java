/*
 * Receives tracker output: text chunks through print and a reset through clear.
 */
package strata.admin.tracker;

import java.rmi.RemoteException;

import strata.common.service.OneWay;

public interface TrackerOutputListener extends OneWay
{
  public void print(String s) throws RemoteException;
  public void clear() throws RemoteException;
}
