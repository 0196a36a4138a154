/*
 * Sets or clears an IP restriction for a SIP user through IPRestrictionAdminIF and touches no user
 * service list. processSpecific returns early when no switch summary is found. Activate or modify
 * sends the ipAddress and subnetMask properties together as one IPRestrictionDO, and deactivate
 * removes the user's restriction.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.iprestriction.IPRestrictionAdminIF;
import com.nortelnetworks.ws.iprestriction.IPRestrictionDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;

public class IPRESTRICTION extends SIPSimpleFeature {

	static final long serialVersionUID = -6141655700239472801L;

	public void processSpecific(FeatureAction featureAction) throws	ProvisioningException,
		RemoteException {
		
		String sipURI 			= getURI(featureAction);
		
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		
	    if (a2Summary == null)
	        return;

		IPRestrictionAdminIF ipRestrictionAdminService = OPIServiceManager.getIPRestictionAdminService(a2Summary);

		if (featureAction.isActivate() || featureAction.isModify()) {
			IPRestrictionDO ipRestriction = new IPRestrictionDO();
			
			// Both values are passed as the raw property strings; no format check of the address
			// or mask happens here.
			ipRestriction.setIpAddress(featureAction.getProperty("ipAddress").getValue());
			ipRestriction.setSubnetMask(featureAction.getProperty("subnetMask").getValue());
	
				
			ipRestrictionAdminService.setUserIPRestriction (
					new UserNaturalKeyDO(sipURI),ipRestriction);

		} else if (featureAction.isDeactivate())  {
			ipRestrictionAdminService.removeUserIPRestriction(
				new UserNaturalKeyDO(sipURI));
		}		
	}	
}
