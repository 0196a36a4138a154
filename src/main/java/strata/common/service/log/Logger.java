package strata.common.service.log;

import java.rmi.RemoteException;
import java.util.HashMap;

import strata.common.service.Service;
import strata.util.NameValueFilterCompileException;

/**
 * Remote counterpart of LogFilter. Every method can throw RemoteException.
 */
public interface Logger extends Service {

	/**
	 * Add a LogListener.
	 * 
	 * @param logl The LogListener to deliver log messages to.
	 * @param filterRule The filter rule used to determine which log messages
	 *   get delivered to the LogListener.
	 */
	public int addLogListener(LogListener logl, String filterRule)
	throws RemoteException, NameValueFilterCompileException;

	/**
	 * Set (or reset) the filter on a registered LogListener.
	 * 
	 * @param listenerID The id returned by a previous call to addLogListener
	 * @param filterText The filter as a string.
	 */
	public void setListenerFilterRule(int listenerID, String filterText)
	throws RemoteException, NameValueFilterCompileException;

	/**
	 * listenerID is the value returned by addLogListener.
	 */
	public void removeLogListener(int listenerID) throws RemoteException;

	public void send(HashMap msg) throws RemoteException;

	public HashMap getListenerList() throws RemoteException;
	
	public void executeReader(ReadLogListener reader, String filterRule)
			throws RemoteException;
	public String getErrlogData(HashMap msg)
			throws RemoteException;
}
