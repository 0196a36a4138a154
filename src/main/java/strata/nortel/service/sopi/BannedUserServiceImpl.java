/*
 * Manages banned users by forwarding each request to a remote presence authorization web service
 * through an Axis stub. Each public method first checks isSOPIUser, and only then calls
 * getWebService. That method resolves the subscriber's session server into the inherited a2Summary
 * field, builds the endpoint from that switch connection's protocol, ipAddress and port
 * properties, and returns a stub whose username is the service ID. Non-SOPI subscribers get no
 * remote call: adds and removes do nothing and the list comes back empty. Provisioning faults are
 * logged and rethrown as StrataWSException with a code chosen by SOPIErrorTranslator.
 */
package strata.nortel.service.sopi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.presauth.PresenceAuthorizationUserDO;
import com.nortelnetworks.ws.presauth.PresenceAuthorizationUserIF;
import com.nortelnetworks.ws.presauth.PresenceAuthorizationUserIFServiceLocator;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;

import strata.common.bo.SwitchConnectionBO;
import strata.common.service.WSUtilities;
import strata.common.service.log.Log;
import strata.ws.common.StrataWSException;

public class BannedUserServiceImpl extends BaseWebServiceImpl implements BannedUserService {

	public BannedUserServiceImpl() {
		super();
	}

	/**
	 * Fails with UNABLE_TO_FIND_SESSION_SERVER when no session server is found. A malformed URL
	 * and a stub creation failure both map to WS_ERROR_BANNED_USER_SERVICE without the cause
	 * attached.
	 */
	private PresenceAuthorizationUserIF getWebService(String serviceID, Integer subscriberSID) throws StrataWSException {
		// Writes the inherited field rather than a local, so the summary stays set on this
		// instance after the call.
		a2Summary = lookupA2Summary(serviceID, subscriberSID);
		if (a2Summary == null) {
			throw WSUtilities.getStrataWSException("UNABLE_TO_FIND_SESSION_SERVER");
		}
		SwitchConnectionBO conn = SOPIManager.getInstance().getSOPISwitchConn(a2Summary);
		String protocol = conn.getPropertyValue("protocol");
		String host = conn.getPropertyValue("ipAddress");
		String port = conn.getPropertyValue("port");
		PresenceAuthorizationUserIFServiceLocator locator = new PresenceAuthorizationUserIFServiceLocator();
		URL url;
		try {
			url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/PresenceAuthorizationUserService");
		}
		catch (MalformedURLException e) {
			throw WSUtilities.getStrataWSException("WS_ERROR_BANNED_USER_SERVICE");
		}
		try {
			// The interface is cast to the Axis Stub to set the username, which then carries the
			// service ID on each call through this stub.
			PresenceAuthorizationUserIF mgr = locator.getPresenceAuthorizationUserService(url);
			((Stub)mgr).setUsername(serviceID);
			return mgr;
		}
		catch (ServiceException e) {
			throw WSUtilities.getStrataWSException("WS_ERROR_BANNED_USER_SERVICE");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see strata.nortel.service.sopi.BannedUserService#addBannedUser(java.lang.String, java.lang.Integer, java.lang.String)
	 */
	@Override
	public void addBannedUser(String serviceID, Integer subscriberSID, String buddy) throws RemoteException {
		try {
			if (isSOPIUser(serviceID)) {
				PresenceAuthorizationUserIF mgr = getWebService(serviceID, subscriberSID);
				// The buddy string is wrapped in a PresenceAuthorizationUserDO, the same type
				// removeBannedUser sends.
				mgr.addBannedUser(new PresenceAuthorizationUserDO(buddy));
			}
		}
		catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			// SOPIErrorTranslator maps the remote error code to a message code, falling back to
			// WS_ERROR_ADD_BANNED_USER; the original exception is kept as the cause.
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_ADD_BANNED_USER"), pe);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see strata.nortel.service.sopi.BannedUserService#getBannedUsers(java.lang.String, java.lang.Integer)
	 */
	@Override
	public String[] getBannedUsers(String serviceID, Integer subscriberSID) throws RemoteException {
		try {
			if (isSOPIUser(serviceID)) {
				PresenceAuthorizationUserIF mgr = getWebService(serviceID, subscriberSID);
				PresenceAuthorizationUserDO[] paus = mgr.getBannedUsers();
				// A null reply is turned into an empty array, so this method never returns null.
				if (paus == null) {
					return new String[0];
				}
				else {
					String[] users = new String[paus.length];
					for (int i = 0; i < paus.length; i++) {
						// Only each entry's name is kept, in the order the service returned them;
						// for example, entries named a and b yield {a, b}.
						users[i] = paus[i].getName();
					}
					return users;
				}
			}
		}
		catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_GET_BANNED_USERS"), pe);
		}
		// Reached only for non-SOPI subscribers.
		return new String[0];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see strata.nortel.service.sopi.BannedUserService#removeBannedUser(java.lang.String, java.lang.Integer, java.lang.String)
	 */
	@Override
	public void removeBannedUser(String serviceID, Integer subscriberSID, String buddy) throws RemoteException {
		try {
			if (isSOPIUser(serviceID)) {
				PresenceAuthorizationUserIF mgr = getWebService(serviceID, subscriberSID);
				mgr.removeBannedUser(new PresenceAuthorizationUserDO(buddy));
			}
		}
		catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			// Same translation as the add, with WS_ERROR_REMOVE_BANNED_USER as the fallback code.
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_REMOVE_BANNED_USER"), pe);
		}
	}

}
