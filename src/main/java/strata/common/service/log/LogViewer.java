/*
 * A callback interface for pushing log output to a client, either as a message map or as plain
 * text.
 */
package strata.common.service.log;

import java.rmi.RemoteException;
import java.util.HashMap;

import strata.common.service.OneWay;

public interface LogViewer extends OneWay {
	public void sendToClient(HashMap msg) throws RemoteException;
	public void sendToClient(String s) throws RemoteException;
}
