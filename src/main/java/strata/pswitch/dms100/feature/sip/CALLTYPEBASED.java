/*
 * Provisions the "calltypebased" service for a SIP user through remote admin interfaces obtained
 * for the switch summary that lookupA2Summary finds, and forbids it alongside CONVDESKTOP.
 * processSpecific first resolves the user's SIP URI and that summary, and returns without any
 * remote call when the summary is null. Activate or modify adds the service. Only when
 * isActivatingService holds does it also set the system profile named by property "SP" and then
 * send six call-type flags as admin-provisioned screening data. Deactivate removes the service.
 * The service is always added before the profile and screening data are written for the same URI.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.callscreening.CallScreeningAdminIF;
import com.nortelnetworks.ws.callscreening.CallTypeScrServiceProfileAdminIF;
import com.nortelnetworks.ws.callscreening.CallTypeStatusDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;

import org.apache.commons.lang.BooleanUtils;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.RuleViolationException;

public class CALLTYPEBASED extends SIPSimpleFeature {

	/**
	 * Any ProvisioningException or RemoteException from the remote calls propagates to the caller,
	 * so a failure after addServicesForUser leaves the service on the user without profile or
	 * screening data.
	 */
	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException{
		String sipURI = lookupSIPURI(featureAction);
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		if (a2Summary == null) return;

		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
		// Activate and modify share one branch, so a modify sends the same service identifier to
		// addServicesForUser again.
		if (featureAction.isActivate() || featureAction.isModify()){
			CallTypeScrServiceProfileAdminIF profileService = null;
			profileService = OPIServiceManager.getCallTypeScrSPService(a2Summary);
			
			// add calltypebased service to user
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			// The service key is the literal "calltypebased" with vendor "nortel"; the deactivate
			// branch builds the identical pair, so both calls target the same user service entry.
			ssido.setService(new ServiceNaturalKeyDO("calltypebased"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.addServicesForUser(
					new UserNaturalKeyDO(sipURI),
					new SystemServiceIdentifierDO[] {ssido});

			// set up admin provisioned call screening data info
			if (isActivatingService(featureAction)){
				// set the system profile on the user
				profileService.setSystemProfileForUser(
						new UserNaturalKeyDO(sipURI),
						new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));

				// call screening data based on admin provisioned web service
				CallScreeningAdminIF callScreeningService = OPIServiceManager.getCallTypeScreeningService(a2Summary);		
				CallTypeStatusDO callTypeStatusDO = new CallTypeStatusDO();
				// BooleanUtils.toBoolean returns true only for "true", "on" or "yes" in any letter
				// case; a null value, an empty value or other text such as "no" gives false, so
				// that call type is switched off rather than rejected.
				callTypeStatusDO.setInternational(BooleanUtils.toBoolean(featureAction.getProperty("international").getValue()));
				callTypeStatusDO.setInternationalExcludingHC(BooleanUtils.toBoolean(featureAction.getProperty("internationalExcludingHC").getValue()));
				callTypeStatusDO.setLongDistanceInterRateArea(BooleanUtils.toBoolean(featureAction.getProperty("longDistanceInterRateArea").getValue()));
				callTypeStatusDO.setLongDistanceIntraRateArea(BooleanUtils.toBoolean(featureAction.getProperty("longDistanceIntraRateArea").getValue()));
				callTypeStatusDO.setLocal(BooleanUtils.toBoolean(featureAction.getProperty("local").getValue()));
				callTypeStatusDO.setPremium(BooleanUtils.toBoolean(featureAction.getProperty("premium").getValue()));
				// All six flags travel in one status object, keyed by the same SIP URI that the
				// service and profile calls used.
				callScreeningService.setAdminProvisionedCallTypeBasedData(
						new UserNaturalKeyDO(sipURI),
						callTypeStatusDO);
			}
		} else if (featureAction.isDeactivate()){
			// remove calltypebased service from user
			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO("calltypebased"));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));
			userService.removeServicesFromUser(
					new UserNaturalKeyDO(sipURI),
					new SystemServiceIdentifierDO[] {ssido});
		}
	}

	/**
	 * Runs the inherited checks first, then rejects a member that also carries a CONVDESKTOP
	 * feature member with VLD_OPTOPT, naming this feature's code and "CONVDESKTOP".
	 */
	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);
		// CONVDESKTOP Validation Code
		if (instance.findFeatureMember("CONVDESKTOP") != null){
			FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT",new String[]{instance.getFeatureCode(), "CONVDESKTOP"});
			throw new RuleViolationException(msg);
		}
	}
}
