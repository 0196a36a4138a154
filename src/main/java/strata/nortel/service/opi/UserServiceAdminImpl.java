/*
 * Adds, removes and checks named services for one user through the UserServiceAdminIF proxy that
 * OPIServiceManager returns for the given SwitchSummary. Add and remove build the same identifier,
 * a service key plus a fixed vendor key, and send it as a one-element array. Exceptions pass
 * straight through to the caller.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.Arrays;

import strata.common.bo.SwitchSummary;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class UserServiceAdminImpl extends BaseWebServiceImpl implements UserServiceAdmin {


	/**
	 * Add and remove use the same vendor literal, so for a given service name both address the
	 * same identifier.
	 */
	public void addServiceForUser(String username, SwitchSummary a2Summary, String service) throws ProvisioningException, RemoteException {
		UserServiceAdminIF  userService =OPIServiceManager.getUserServiceAdminService(a2Summary);
		SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
		ssido.setService(new ServiceNaturalKeyDO(service));
		ssido.setVendor( new VendorNaturalKeyDO("nortel"));
		userService.addServicesForUser(new UserNaturalKeyDO(username), new SystemServiceIdentifierDO[] {ssido});
	}

	public void removeServiceFromUser(String username, SwitchSummary a2Summary, String service) throws ProvisioningException, RemoteException {
		UserServiceAdminIF userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
		SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
		ssido.setService(new ServiceNaturalKeyDO(service));
		ssido.setVendor(new VendorNaturalKeyDO("nortel"));
		userService.removeServicesFromUser(new UserNaturalKeyDO(username),new SystemServiceIdentifierDO[] {ssido});
	}

	/**
	 * Matches by service name ignoring case, so serviceName "voicemail" matches a stored
	 * "VoiceMail". A null service list gives false, and entries whose getService is null are
	 * skipped.
	 */
	@Override
	public boolean isServiceEnabled(String username, SwitchSummary a2Summary, String serviceName) throws ProvisioningException, RemoteException {
		UserServiceAdminIF userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
		UserNaturalKeyDO userNaturalKeyDO = new UserNaturalKeyDO(username);
		SystemServiceIdentifierDO[] userServices = userService.getUserServices(userNaturalKeyDO);
		return userServices != null &&
				Arrays.stream(userServices).anyMatch(service -> service.getService() != null
						&& service.getService().getName().equalsIgnoreCase(serviceName));
	}
	
	
}
