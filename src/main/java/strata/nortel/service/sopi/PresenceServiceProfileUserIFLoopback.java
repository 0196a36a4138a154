/*
 * Implements the presence profile web-service interface without any remote calls, and
 * getWebService returns it when the connection host is LOOPBACK. Its writes do nothing and its
 * reads return null.
 */
package strata.nortel.service.sopi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.WSVersionDO;
import com.nortelnetworks.ws.presence.PresenceServiceProfileUserIF;
import com.nortelnetworks.ws.presence.PresenceUserProfileDO;
import com.nortelnetworks.ws.presence.PresenceUserSystemProfileDO;

import java.rmi.RemoteException;

public class PresenceServiceProfileUserIFLoopback extends BaseSOPIServiceLoopback implements PresenceServiceProfileUserIF {

   public PresenceServiceProfileUserIFLoopback(String sipURI){
      // The SIP URI is the service ID given to getWebService.
      super(sipURI);
   }

	@Override
	public void setUserProfile(PresenceUserProfileDO profile) throws RemoteException, ProvisioningException {
	}

	@Override
	public PresenceUserProfileDO getUserProfile() throws RemoteException, ProvisioningException {
		// With a null profile, PresenceServiceImpl.getUserProfile returns a PresenceProfile with
		// none of its fields set.
		return null;
	}

	@Override
	public PresenceUserSystemProfileDO getSystemProfileForUser() throws RemoteException, ProvisioningException {
		return null;
	}

	public SystemSPNaturalKeyDO getSystemProfileNameForUser() throws RemoteException, ProvisioningException {
		return null;
	}

	public void removeUserProfile() throws RemoteException, ProvisioningException {
	}

	public WSVersionDO getWSVersion() throws RemoteException, ProvisioningException {
		return null;
	}
}
