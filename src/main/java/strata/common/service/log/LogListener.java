/*
 * A callback that receives one log message map per call.
 */
package strata.common.service.log;

import java.rmi.RemoteException;
import java.util.HashMap;

import strata.common.service.OneWay;

public interface LogListener extends OneWay{
	void deliverMessage(HashMap msg) throws RemoteException;
}
