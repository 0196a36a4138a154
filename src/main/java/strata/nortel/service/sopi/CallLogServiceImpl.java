/*
 * Serves call logs from one of two sources, chosen per subscriber by isSOPIUser. SOPI subscribers
 * go to a remote call log web service; all others are read from AMADataManager by dnOrSipUri
 * alone. getWebService resolves the session server into the inherited a2Summary field. From that
 * switch's connection properties it returns either a local loopback implementation or an Axis stub
 * whose username is the service ID. transform copies remote results into the common CallLogEntry
 * type. Provisioning faults become ERROR_GET_SOPI_CALLLOGS, or ERROR_DEL_SOPI_CALLLOGS for
 * deletes.
 */
package strata.nortel.service.sopi;

import com.nortelnetworks.ws.calllog.CallIDDO;
import com.nortelnetworks.ws.calllog.CallLogDO;
import com.nortelnetworks.ws.calllog.CallLogUserIF;
import com.nortelnetworks.ws.calllog.CallLogUserIFServiceLocator;
import com.nortelnetworks.ws.common.ProvisioningException;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;

import strata.common.bo.SwitchConnectionBO;
import strata.common.service.WSUtilities;
import strata.common.service.ama.AMADataManager;
import strata.common.service.log.Log;
import strata.ws.common.CallLogEntry;
import strata.ws.common.StrataWSException;

public class CallLogServiceImpl extends BaseWebServiceImpl implements CallLogService {

	public CallLogServiceImpl() {
		super();
	}

	/**
	 * Public, unlike the banned-user equivalent. A missing session server raises a
	 * StrataWSException built directly rather than through WSUtilities.
	 */
	public CallLogUserIF getWebService(String serviceID, Integer subscriberSID) throws StrataWSException {
		a2Summary = lookupA2Summary(serviceID, subscriberSID);
		if (a2Summary == null) {
			throw new StrataWSException("UNABLE_TO_FIND_SESSION_SERVER");
		}

		SwitchConnectionBO conn = SOPIManager.getInstance().getSOPISwitchConn(a2Summary);
		String protocol = conn.getPropertyValue("protocol");
		String host = conn.getPropertyValue("ipAddress");
		String port = conn.getPropertyValue("port");
		// A host property equal to LOOPBACK in any letter case skips URL and stub creation and
		// returns a CallLogUserIFLoopback for the service ID.
		if (host.equalsIgnoreCase("LOOPBACK")) {
			return new CallLogUserIFLoopback(serviceID);
		}
		else {
			CallLogUserIFServiceLocator handle = new CallLogUserIFServiceLocator();
			URL url = null;
			try {
				url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/CallLogUserService");
			}
			catch (MalformedURLException e) {
				Log.error(e);
				// Both setup failures are logged and reported as ERROR_GET_SOPI_CALLLOGS with the
				// cause attached, including when the caller is deleteCallLogs.
				throw WSUtilities.getStrataWSException("ERROR_GET_SOPI_CALLLOGS", e);
			}
			try {
				CallLogUserIF mgr = handle.getCallLogUserService(url);
				((Stub)mgr).setUsername(serviceID);
				return mgr;
			}
			catch (ServiceException e) {
				Log.error(e);
				throw WSUtilities.getStrataWSException("ERROR_GET_SOPI_CALLLOGS", e);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see strata.nortel.service.sopi.CallLogService#getCallLogs(java.lang.String, java.lang.Integer)
	 */
	@Override
	public CallLogEntry[] getCallLogs(String dnOrSipUri, Integer ownerSID) throws RemoteException, StrataWSException {
		try {
			if (isSOPIUser(dnOrSipUri)) {
				// A fresh service object is built on every request; nothing is cached between
				// calls.
				return transform(getWebService(dnOrSipUri, ownerSID).getCallLogs());
			}
			else {
				// ownerSID is not used on this path; only dnOrSipUri selects the AMA records.
				return AMADataManager.getInstance().getCallLogs(dnOrSipUri);
			}
		}
		catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			// Unlike the banned-user service, the remote error code is not translated here, so
			// every provisioning fault maps to the same message code.
			throw WSUtilities.getStrataWSException("ERROR_GET_SOPI_CALLLOGS", pe);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see strata.nortel.service.sopi.CallLogService#getIncomingCallLogs(java.lang.String, java.lang.Integer)
	 */
	@Override
	public CallLogEntry[] getIncomingCallLogs(String dnOrSipUri, Integer ownerSID) throws RemoteException, StrataWSException {
		try {
			if (isSOPIUser(dnOrSipUri)) {
				return transform(getWebService(dnOrSipUri, ownerSID).getIncomingCallLogs());
			}
			else {
				return AMADataManager.getInstance().getIncomingCallLogs(dnOrSipUri);
			}
		}
		catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException("ERROR_GET_SOPI_CALLLOGS", pe);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see strata.nortel.service.sopi.CallLogService#getOutgoingCallLogs(java.lang.String, java.lang.Integer)
	 */
	@Override
	public CallLogEntry[] getOutgoingCallLogs(String dnOrSipUri, Integer ownerSID) throws RemoteException, StrataWSException {
		try {
			if (isSOPIUser(dnOrSipUri)) {
				return transform(getWebService(dnOrSipUri, ownerSID).getOutgoingCallLogs());
			}
			else {
				return AMADataManager.getInstance().getOutgoingCallLogs(dnOrSipUri);
			}
		}
		catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException("ERROR_GET_SOPI_CALLLOGS", pe);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see strata.nortel.service.sopi.CallLogService#deleteCallLogs(java.lang.String, java.lang.Integer, java.lang.String[])
	 */
	@Override
	public void deleteCallLogs(String dnOrSipUri, Integer ownerSID, String[] callIDs) throws RemoteException, StrataWSException {
		// Clears the inherited auditTrail field before the delete; no other method in this class
		// touches it.
		auditTrail = null;
		try {
			// Non-SOPI subscribers fall through with nothing deleted, because this method has no
			// AMA branch.
			if (isSOPIUser(dnOrSipUri)) {
				// callIDs must be non-null here; an empty array results in deleteCallLogs being
				// called with an empty array.
				CallIDDO[] dos = new CallIDDO[callIDs.length];
				for (int i = 0; i < callIDs.length; i++) {
					dos[i] = new CallIDDO(callIDs[i]);
				}
				getWebService(dnOrSipUri, ownerSID).deleteCallLogs(dos);
			}
		}
		catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException("ERROR_DEL_SOPI_CALLLOGS", pe);
		}
	}

	// translate the web service data objects to common interface type
	private CallLogEntry[] transform(CallLogDO[] logs) {
		// Expects a non-null array and copies it one to one, keeping length and order; unlike
		// getBannedUsers there is no null-to-empty step.
		CallLogEntry[] newLogs = new CallLogEntry[logs.length];
		for (int i = 0; i < logs.length; i++) {
			CallLogEntry newlog = new CallLogEntry();
			// The call ID arrives wrapped in a CallIDDO and the type as an object, so both are
			// unwrapped to plain values, the type through getName().
			newlog.setCallId(logs[i].getCallId().getCallId());
			newlog.setDisplayName(logs[i].getDisplayName());
			newlog.setDuration(logs[i].getDuration());
			newlog.setTimestamp(logs[i].getTimestamp());
			newlog.setType(logs[i].getType().getName());
			newlog.setUri(logs[i].getUri());
			newLogs[i] = newlog;
		}
		return newLogs;
	}

}
