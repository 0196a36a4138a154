/*
 * Provisions the TDM message-waiting service for a SIP user on the session server tied to the
 * action's switch. On activate or modify it adds the service under the lower-cased feature code
 * with vendor "nortel" if it is not already enabled, then assigns the system profile named by the
 * action's "SP" property. On deactivate it removes that service. When no session server summary is
 * found, no remote call is made.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.tdmmwi.TdmMwiServiceProfileAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;

public class TDMMWI extends SIPSimpleFeature {
	static final long serialVersionUID = 3531292383501714965L;
	
	@Override
	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
		String sipURI = getURI(featureAction);
		// Lower-cased once so the enabled check, the add and the removal all use the same service
		// name.
		String featureCode = featureAction.getFeatureCode().toLowerCase();
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		if (a2Summary == null) {
			//No SessionServer for this switch, so there is nothing to provision
			return;
		} 
		
		TdmMwiServiceProfileAdminIF profileService = OPIServiceManager.getTdmMwiServiceProfileAdminIFService(a2Summary);
		UserServiceAdminIF userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
		
		// Any other action kind falls through both branches, so nothing is sent even though both
		// service handles were fetched.
		if (featureAction.isActivate() || featureAction.isModify()) {
			// The check avoids adding the service twice, but the profile below is still set on
			// every activate or modify.
			if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode) ) {
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});
			} 
			profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI), new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));

		} else if (featureAction.isDeactivate()) {
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] {ssido});
		}
	}
}
