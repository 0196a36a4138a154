package strata.nortel.service.sopi;

import com.nortelnetworks.ims.sopi.ProvisionException;
import com.nortelnetworks.ws.xmpp.XMPPCredentialDO;
import com.nortelnetworks.ws.xmpp.XMPPCredentialTypeNaturalKeyDO;
import com.nortelnetworks.ws.xmpp.XMPPCredentialUserIF;
import com.nortelnetworks.ws.xmpp.XMPPCredentialUserIFServiceLocator;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;

import strata.common.bo.SwitchConnectionBO;
import strata.common.service.WSUtilities;
import strata.common.service.log.Log;
import strata.util.StringUtil;
import strata.util.Util;
import strata.ws.common.StrataWSException;

/**
 * Every call resolves the subscriber's Session Server again. In loopback or for a non-SOPI user,
 * getters return null and setters do nothing.
 */
public class XMPPUserServiceImpl extends BaseWebServiceImpl implements XMPPUserService{
	
	/**
	 * Returns all the XMPP Credential Types which the switch supports.
	 * @return the supported set of XMPP Credential Types, or null in loopback or for a non-SOPI user.
	 * @exception StrataWSException is thrown if the Session Server call fails.
	 */
	@Override
	public XMPPCredentialTypeNaturalKeyDO[] getSupportedXMPPCredentialTypes(String serviceId, Integer subscriberSID) 
		throws RemoteException, StrataWSException {
		
		XMPPCredentialTypeNaturalKeyDO[] xmppTypeDO = null;
		
		try{			
			XMPPCredentialUserIF xMPPCredentialUserIF = getWebService(serviceId, subscriberSID);
			if (xMPPCredentialUserIF instanceof SessionServerLoopback) {
				return xmppTypeDO;
			}	
			if(this.isSOPIUser(serviceId)){
				xmppTypeDO = xMPPCredentialUserIF.getSupportedXMPPCredentialTypes();	
			}
			return xmppTypeDO;
			
			
		} catch (ProvisionException pe){
			Log.error(pe, pe.getFaultString());
			// Session Server faults get a code per operation, with the stack trace text as the
			// detail.
			throw WSUtilities.getStrataWSException("WS_ERR_GET_XMPP_TYPES",Util.getStackTrace(pe));
		} catch (Exception e) {		
			// This also catches the StrataWSException thrown by getWebService, so
			// UNABLE_TO_FIND_SESSION_SERVER reaches the caller as WS_GENERAL_ERROR.
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(e));
		}
		
		
	}
	
	/**
	 * Retrieves an XMPP Credential for the given XMPP Credential Type.
	 * @param xmppTypeDO the XMPP Credential Type.
	 * @return the associated XMPPCredential.
	 * @exception StrataWSException is thrown if the Session Server call fails.
	 */
	@Override
	public XMPPCredentialDO getXMPPCredential(String serviceId, Integer subscriberSID,XMPPCredentialTypeNaturalKeyDO xmppTypeDO) 
		throws RemoteException, StrataWSException {
		
		
		XMPPCredentialDO xmppDO = null;
		try{
			
			XMPPCredentialUserIF xMPPCredentialUserIF = getWebService(serviceId, subscriberSID);
			if (xMPPCredentialUserIF instanceof SessionServerLoopback) {
				return xmppDO;
			}
			if(this.isSOPIUser(serviceId)){
				xmppDO = xMPPCredentialUserIF.getXMPPCredential(xmppTypeDO);
			}
			return xmppDO;
			
		} catch (ProvisionException pe){
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERR_GET_XMPP_CRED",Util.getStackTrace(pe));
		} catch (Exception e) {
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(e));
		}
		
	}
	
	/**
	 * Sets an XMPPCredential for the given XMPP Credential Type.
	 * @param xmppTypeDO the XMPP Credential Type. 
	 * @param xmppCredentialDO the XMPP Credential.
	 * @exception StrataWSException is thrown if the Session Server call fails.
	 */
	@Override
	public void setXMPPCredential(String serviceId, Integer subscriberSID, 
			XMPPCredentialTypeNaturalKeyDO xmppTypeDO,  XMPPCredentialDO xmppCredentialDO) 
		throws RemoteException, StrataWSException {
		
		XMPPCredentialDO xmppDO = null;
		
		try{
			XMPPCredentialUserIF xMPPCredentialUserIF = getWebService(serviceId, subscriberSID);
			if (xMPPCredentialUserIF instanceof SessionServerLoopback) {
				return;
			}
			// The loopback check runs before the SOPI check, so a non-SOPI user still needs a
			// resolvable Session Server.
			if(this.isSOPIUser(serviceId)){
				xMPPCredentialUserIF.setXMPPCredential(xmppTypeDO, xmppCredentialDO);
			}
			return;
			
		} catch (ProvisionException pe){
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERR_SET_XMPP_CRED",Util.getStackTrace(pe));
		} catch (Exception e) {
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(e));
		}
	}
	
	
	/**
	 * Removes an XMPP Credential for the given XMPP Credential Type.
	 * @param xmppTypeDO the XMPP Credential Type.
	 * @exception StrataWSException is thrown if the Session Server call fails.
	 */
	@Override
	public void removeXMPPCredential(String serviceId, Integer subscriberSID, XMPPCredentialTypeNaturalKeyDO xmppTypeDO) 
		throws RemoteException, StrataWSException {
		
		try{
			XMPPCredentialUserIF xMPPCredentialUserIF = getWebService(serviceId, subscriberSID);
			if (xMPPCredentialUserIF instanceof SessionServerLoopback) {
				return;
			}
			if(this.isSOPIUser(serviceId)){
				xMPPCredentialUserIF.removeXMPPCredential(xmppTypeDO);
			}
			return;
			
		} catch (ProvisionException pe){
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERR_DEL_XMPP_CRED",Util.getStackTrace(pe));
		} catch (Exception e) {
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(e));
		}
		
	}
	
	/**
	 * Return the XMPP credential web service interface of the Session Server for the given service.
	 * 
	 * @param serviceID
	 * @param subscriberSID
	 */	
	public XMPPCredentialUserIF getWebService(String serviceID, Integer subscriberSID)
		throws StrataWSException, ProvisionException {

		// Assigns the inherited a2Summary field. Null means no Session Server was found for this
		// subscriber.
		a2Summary = lookupA2Summary(serviceID, subscriberSID);
		if (a2Summary == null) {
			throw new StrataWSException("UNABLE_TO_FIND_SESSION_SERVER");
		}
		SOPIManager.getInstance();
		SwitchConnectionBO conn = SOPIManager.getSOPISwitchConn(a2Summary);
		String protocol = conn.getPropertyValue("protocol");
		String host = conn.getPropertyValue("ipAddress");
		String port = conn.getPropertyValue("port");
		conn.getPropertyValue("userName");
		conn.getPropertyValue("password");
		
		/**
		 * getting service when in loopback
		 */
		if(!StringUtil.isEmpty(host) && host.equalsIgnoreCase("LOOPBACK")){
			//Retrieving the loopback implementation of XMPPCredentialUserIF
            return XMPPCredentialUserIFLoopback.getInstance();
		}
		
		/**
		 * getting service when not in loopback
		 */
		
		// get remote binding handle and end point for web service client
		// stub to communicate with
		XMPPCredentialUserIFServiceLocator handle = new XMPPCredentialUserIFServiceLocator();
		URL url = null;
			 	
		try {
			url = new URL (protocol+"://"+host+":"+port+"/sopi/services/XMPPCredentialUserService");
		} catch (MalformedURLException e) {				
			// Only the code WS_ERR_XMPP_SERVICE reaches the caller, with no cause attached.
			throw new StrataWSException("WS_ERR_XMPP_SERVICE");
		}

		
		try {			
			// The stub sends serviceID as its username, so Session Server calls are made as that
			// service.
			XMPPCredentialUserIF mgr = handle.getXMPPCredentialUserService(url);
						
			// cast to stub so that we can set the username to be used for this client session.
			((Stub) mgr).setUsername(serviceID);	
			return mgr;
		} catch (ServiceException e) {
			throw new StrataWSException("WS_ERR_XMPP_SERVICE");
		}
		
	}	


	
}
