/*
 * Provisions the "cs2000gic" service for a SIP user and also clears the user's system profile on
 * deactivation. processSpecific resolves the SIP URI and switch summary, and returns with no
 * remote calls when the summary is null. Activate or modify adds the service and, when
 * isActivatingService holds, sets the profile from property "SP". Deactivate removes the profile
 * first and then the service. validate checks for the SIP_DATA feature on the parent station and a
 * non-empty SP before the inherited checks run.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.cs2000gic.CS2000GICServiceProfileAdminIF;

import java.io.Serializable;
import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class CS2000GIC extends SIPSimpleFeature implements Serializable
{


	
	/**
	 * Fixed serialization version for this Serializable feature class.
	 */
	private static final long serialVersionUID = -4528345295336914433L;

	/**
	 * Add/Remove services
	 * 
	 * @param featureAction
	 * @throws com.nortelnetworks.ws.common.ProvisioningException
	 * @throws java.rmi.RemoteException
	 */
	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException{
				
		String sipURI = lookupSIPURI(featureAction);
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		if (a2Summary == null) return;

		CS2000GICServiceProfileAdminIF profileService = null;
		profileService = OPIServiceManager.getCS2000GICAdminService(a2Summary);

		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
		if (featureAction.isActivate() || featureAction.isModify()){
			// add service
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO("cs2000gic"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.addServicesForUser(
					new UserNaturalKeyDO(sipURI),
					new SystemServiceIdentifierDO[] {ssido});

			// set the system profile on the user
			if (isActivatingService(featureAction)){
				profileService.setSystemProfileForUser(
						new UserNaturalKeyDO(sipURI),
						new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
			}
		} else if (featureAction.isDeactivate()){
			// remove the system profile from the user
			profileService.removeSystemProfileFromUser(
					new UserNaturalKeyDO(sipURI));

			// remove service
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			// The profile removal runs before this service removal; if it throws, the service
			// stays on the user.
			ssido.setService(new ServiceNaturalKeyDO("cs2000gic"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.removeServicesFromUser(
					new UserNaturalKeyDO(sipURI),
					new SystemServiceIdentifierDO[] {ssido});
		}
	}

	public void validate(FeatureMember instance) throws RuleViolationException {
		// Require the SIP_DATA feature on the line
	    assertTrue(instance.getParentKey().getParentStation().isFeatureMemberPresent("SIP_DATA"), "VLD_RQ_FEA", new String[] {"C20GIC", "SIP_DATA"});
	    // An SP value that StringUtil.isEmpty reports as empty is rejected under VLD_REQPRP,
	    // naming the SP abbreviation and the feature code.
	    assertTrue(!StringUtil.isEmpty(instance.getPropertyValue("SP")), "VLD_REQPRP", new String[] {instance.getProperty("SP").getPropertyDef().getAbbreviation(), instance.getFeatureCode()});
		// The inherited validation runs only after the two checks above.
		super.validate(instance);
	}
	
}
