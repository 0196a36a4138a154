/*
 * Places a click-to-call for a subscriber through one of two back ends, tried in order. The SOPI
 * click-to-call web service is used if isSOPIUser accepts the service ID; otherwise the SIP
 * service is used if isSafariUser does. The SOPI path gets a stub or loopback from getWebService
 * and sends both parties in a ClickToCallInputDO. The Safari path reads the SIP address and port
 * from the subscriber's switch summary and passes them to SipService. Subscribers matching neither
 * are rejected, and failures surface as StrataWSException.
 */
package strata.nortel.service.sopi;

import com.nortelnetworks.ws.clicktocall.ClickToCallInputDO;
import com.nortelnetworks.ws.clicktocall.ClickToCallUserIF;
import com.nortelnetworks.ws.clicktocall.ClickToCallUserIFServiceLocator;
import com.nortelnetworks.ws.common.ProvisioningException;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;

import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.service.StrataClient;
import strata.common.service.WSUtilities;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.safari.service.SipService;
import strata.util.NumberUtil;
import strata.ws.common.StrataWSException;

public class ClickToCallServiceImpl extends BaseWebServiceImpl implements ClickToCallService {

	/**
	 * Setup failures raise WS_ERROR_CLICK_TO_CALL with no cause attached. A LOOPBACK host returns
	 * a local ClickToCallUserIFLoopback instead of a stub.
	 */
	public ClickToCallUserIF getWebService(String serviceID, Integer subscriberSID) throws StrataWSException, ProvisioningException {
		a2Summary = lookupA2Summary(serviceID, subscriberSID);
		SwitchConnectionBO conn = SOPIManager.getInstance().getSOPISwitchConn(a2Summary);
		String protocol = conn.getPropertyValue("protocol");
		String host = conn.getPropertyValue("ipAddress");
		String port = conn.getPropertyValue("port");
		if (host.equalsIgnoreCase("LOOPBACK")) {
			return new ClickToCallUserIFLoopback(serviceID);
		}
		else {
			ClickToCallUserIFServiceLocator handle = new ClickToCallUserIFServiceLocator();
			URL url = null;
			try {
				url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/ClickToCallUserService");
			}
			catch (MalformedURLException e) {
				throw WSUtilities.getStrataWSException("WS_ERROR_CLICK_TO_CALL");
			}
			try {
				ClickToCallUserIF mgr = handle.getClickToCallUserService(url);
				((Stub)mgr).setUsername(serviceID);
				return mgr;
			}
			catch (ServiceException e) {
				throw WSUtilities.getStrataWSException("WS_ERROR_CLICK_TO_CALL");
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see strata.nortel.service.sopi.ClickToCallService#subscriberClickToCall(java.lang.String, java.lang.Integer, java.lang.String, java.lang.String)
	 */
	@Override
	public void subscriberClickToCall(String serviceID, Integer subscriberSID, String fromParty, String toParty) throws RemoteException, StrataWSException {
		if (isSOPIUser(serviceID)) {
			try {
				ClickToCallUserIF c2cMgr = getWebService(serviceID, subscriberSID);
				ClickToCallInputDO dataObj = new ClickToCallInputDO();
				dataObj.setCtcFromParty(fromParty);
				dataObj.setCtcToParty(toParty);
				c2cMgr.subscriberClickToCall(dataObj);
			}
			catch (ProvisioningException pe) {
				Log.error(pe, pe.getFaultString());
				// The remote error code is translated with WS_ERROR_CLICK_TO_CALL as the fallback;
				// the one-element empty string array is the same second argument every throw in
				// this method passes.
				throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_CLICK_TO_CALL"), new String[] { "" }, pe);
			}
			catch (Exception e) {
				// Catches everything else, including StrataWSException from getWebService, and
				// rewraps it as WS_ERROR_CLICK_TO_CALL.
				Log.error(e);
				throw WSUtilities.getStrataWSException("WS_ERROR_CLICK_TO_CALL", new String[] { "" }, e);
			}
		}
		else if (isSafariUser(serviceID)) {
			try {
				SipService ss = (SipService)StrataClient.getService("SIP");
				// The switch is found from the service ID. Its safariSipAddress and safariSipPort
				// properties give the SIP target, and the port string is converted with
				// NumberUtil.getInt.
				Integer pkSwitch = lookupPkSwitch(serviceID);
				SwitchSummary ssum = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
				String ip = ssum.getProperty("safariSipAddress");
				String port = ssum.getProperty("safariSipPort");
				ss.subscriberClickToCall(serviceID, subscriberSID, fromParty, toParty, ip, NumberUtil.getInt(port));
			}
			catch (strata.common.service.ServiceException e) {
				// Fully qualified because the imported ServiceException is the javax.xml.rpc one
				// that getWebService handles; this failure is reported without the cause attached.
				Log.error(e, "Error finding SIPService: " + e.getMessage());
				throw WSUtilities.getStrataWSException("WS_ERROR_CLICK_TO_CALL", new String[] { "" });
			}
			catch (StrataWSException e) {
				// Java requires this catch before the catch of Exception; it lets a
				// StrataWSException from this branch pass through unchanged instead of being
				// rewrapped.
				Log.error(e, "Exception during ClickToCall");
				throw e;
			}
			catch (Exception e) {
				Log.error(e, "Exception during ClickToCall");
				throw WSUtilities.getStrataWSException("WS_ERROR_CLICK_TO_CALL", new String[] { "" }, e);
			}

		}
		else {
			// A literal message is passed here, where the other throws pass a message code.
			throw WSUtilities.getStrataWSException("Click to call not supported.", new String[] { "" });
		}
	}

}
