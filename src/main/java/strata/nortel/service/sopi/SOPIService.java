/*
 * Declares the operations of the SOPI service, which StrataClient.getService returns under the
 * name SOPI. Together they cover a connection test using explicit credentials, several ways to
 * trigger SIP notifications for a station or switch, and a web-service version query for a
 * subscriber.
 */
package strata.nortel.service.sopi;

import java.io.IOException;
import java.rmi.RemoteException;

import strata.common.bo.BOException;
import strata.common.bo.Station;
import strata.common.bo.SwitchSummary;
import strata.common.service.Service;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.ws.common.StrataWSException;

public interface SOPIService extends Service {

	/**
	 * Takes the connection details one by one instead of a SwitchConnectionBO, plus a DN, and
	 * returns the result as a String.
	 */
	public String testConnection(String protocol, String ipAddress, int port, String username, String password, String dn) throws StrataWSException, RemoteException;

	/**
	 * Each notification variant reports its outcome as a boolean.
	 */
	public boolean generateSipNotifyForDeviceAction(SIPDeviceAction devAction) throws IOException, BOException;
	public boolean generateSipNotifyForStationBySid(Integer stationSid)  throws IOException, BOException;

	public boolean generateSipNotifyForStation(Station station) throws RemoteException;
	public boolean generateSipNotifyForStationAndSwitch(Station station, SwitchSummary switchsummary) throws RemoteException;
	/**
	 * The action string selects what is notified for the given station and switch summary.
	 */
	public boolean generateSipNotify(Station station , SwitchSummary switchSummary, String action) throws RemoteException;

	public boolean notifySIPEvent(SwitchSummary switchSummary, String action) throws RemoteException;

	/**
	 * Declared to throw any Exception, so callers must handle a broader set of failures here than
	 * in the other methods.
	 */
	public String getWSVersionSOPI(String serviceId, Integer subscriberSID, String product) throws Exception;
}
