/*
 * Defines the operations for managing a subscriber's XMPP credentials on the Session Server: list
 * the supported credential types, and read, set or remove a credential. Every method takes a
 * service ID and a subscriber SID to locate the server. The credential type argument selects which
 * credential to act on.
 */
package strata.nortel.service.sopi;

import com.nortelnetworks.ws.xmpp.XMPPCredentialDO;
import com.nortelnetworks.ws.xmpp.XMPPCredentialTypeNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.ws.common.StrataWSException;

/**
 * Interface for XMPPUserService which will
 * provide the functionalities to set, get, and 
 * remove an XMPP credential.
 */
public interface XMPPUserService extends Service{
	
	public XMPPCredentialTypeNaturalKeyDO[] getSupportedXMPPCredentialTypes(String serviceID, Integer subscriberSID)
			throws RemoteException, StrataWSException;

	
	public XMPPCredentialDO getXMPPCredential(String serviceID, Integer subscriberSID, XMPPCredentialTypeNaturalKeyDO xmppType)
			throws RemoteException, StrataWSException;
	
	
	public void setXMPPCredential(String serviceID, Integer subscriberSID, XMPPCredentialTypeNaturalKeyDO xmppTypeDO, 
			XMPPCredentialDO xmppCredentialDO)
			throws RemoteException, StrataWSException;
	
	
	
	public void removeXMPPCredential(String serviceID, Integer subscriberSID, XMPPCredentialTypeNaturalKeyDO xmppTypeDO)
			throws RemoteException, StrataWSException;

}
