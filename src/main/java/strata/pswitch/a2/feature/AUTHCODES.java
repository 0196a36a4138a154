/*
 * Handles authorization-code provisioning for one SIP user. processSpecific adds the lower-cased
 * feature code as a service if it is absent and assigns the SP profile through the auth codes
 * admin on activate or modify, and it removes the service on deactivate. validate runs after the
 * parent's checks and, only on switches whose type code is "A2", demands that the member also
 * carry a CALLTYPEBASED feature.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.authcodes.AuthCodesAdminIF;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.RuleViolationException;

public class AUTHCODES extends SIPSimpleFeature{

	static final long serialVersionUID = -5529669409261485022L;

    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {

		String sipURI = this.getURI(featureAction);
		String featureCode = featureAction.getFeatureCode().toLowerCase();

		SwitchSummary a2Summary = this.lookupA2Summary(featureAction);
		// With no summary the action ends silently, before any admin service is fetched.
		if (a2Summary == null)
		{
			return;
		}

		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		if (featureAction.isActivate() || featureAction.isModify())
		{

			AuthCodesAdminIF profileService = null;
			profileService = OPIServiceManager.getAuthCodesAdminService(a2Summary);

			// Because the service is added only when absent, a modify never re-adds a service that
			// is already enabled.
			if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode))
			{

				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));

				userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
			}

			// The profile name comes from the SP property and is bound on every activate or
			// modify.
			profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI), new SystemSPNaturalKeyDO(featureAction.getProperty(
					"SP").getValue()));

		}
		else if (featureAction.isDeactivate())
		{

			SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
			ssido.setService(new ServiceNaturalKeyDO(featureCode));
			ssido.setVendor(new VendorNaturalKeyDO("nortel"));

			userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });

		}

	}

	/**
	 * The parent's rules run first, so their violations are raised before the CALLTYPEBASED rule
	 * is checked.
	 */
	public void validate(FeatureMember instance) throws RuleViolationException {
	    super.validate(instance);

	    // check if switch is A2 or not
        SwitchSummary swSum = SwitchManager.getSwitchManager().getSwitchSummary(instance.getPkSwitch());
        // A switch that cannot be found, or that has another type code, skips the rule, and the
        // member passes.
        if (swSum == null || !"A2".equals(swSum.getSwitchTypeCode()))
            return;

        // check if it has calltypebased already
        FeatureMember fm = instance.findFeatureMember("CALLTYPEBASED");
        // There is no shortcut for deactivation, so a deactivating member without CALLTYPEBASED is
        // rejected too. The message names this feature code and "CALLTYPEBASED".
        if (fm == null) {
            // validation error
            FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", new String[] {instance.getFeatureCode(), "CALLTYPEBASED"});
            throw new RuleViolationException(msg);
        }
    }
}
