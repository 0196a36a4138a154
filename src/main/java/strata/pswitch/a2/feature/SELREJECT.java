/*
 * Provisions and validates selective call rejection for a user on an A2 switch. processSpecific,
 * called from SIPSimpleFeature.process, resolves the user URI and switch summary. Depending on the
 * action type, it then either enables the service and assigns a system service profile, or removes
 * the service. Any exception it throws is turned into a system message on the feature action by
 * process. validate requires CALLRETURN before running the inherited checks.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.selreject.SelectiveCallRejectServiceProfileAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.RuleViolationException;

public class SELREJECT extends SIPSimpleFeature {
    static final long serialVersionUID = 8993420585028098798L;

    // Switch Support Processing - utilized by process(FeatureAction)

    /*
     * (non-Javadoc)
     * 
     * @see strata.pswitch.a2.feature.SIPSimpleFeature#processSpecific(strata.common.bo.FeatureAction)
     */
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
        String sipURI = getURI(featureAction);
        // The lowercased feature code is the service name on the switch, e.g. SELREJECT becomes
        // selreject; isServiceEnabled compares it ignoring case.
        String featureCode = featureAction.getFeatureCode().toLowerCase();

        SwitchSummary a2Summary = lookupA2Summary(featureAction);

        // Null means the action is not for an A2 switch or its switch could not be found; nothing
        // is provisioned, yet process still marks the action processed and logs success.
        if (null == a2Summary) {
            return;
        }

        SelectiveCallRejectServiceProfileAdminIF profileService = null;
        profileService = OPIServiceManager.getSelectiveCallRejectServiceProfileAdminService(a2Summary);
        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

        if (featureAction.isActivate() || featureAction.isModify()) {

            // Adding is skipped when the user already has the service, so a modify does not add it
            // twice; the profile below is assigned either way, from the SP property.
            if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI), featureCode)) {
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService(new ServiceNaturalKeyDO(featureCode));
                ssido.setVendor(new VendorNaturalKeyDO("nortel"));

                // Add Service for user
                userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
            }

            // Assign System SP to User
            profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI), new SystemSPNaturalKeyDO(
                    featureAction.getProperty("SP").getValue()));
        }

        else if (featureAction.isDeactivate()) {
            // Only the service is removed; the assigned system profile is not cleared here. Action
            // types other than activate, modify and deactivate change nothing.
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));

            // Remove Service for user
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });

        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see strata.pswitch.a2.feature.SIPSimpleFeature#validate(strata.common.bo.FeatureMember)
     */
    public void validate(FeatureMember instance) throws RuleViolationException {
        // CALLRETURN must be present on the member; its absence fails with VLD_RQ_FEA before any
        // inherited check runs.
        if (instance.findFeatureMember("CALLRETURN") == null) {
            FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", new String[] { instance.getFeatureCode(),
                    "CALLRETURN" });
            throw new RuleViolationException(msg);
        }
        super.validate(instance);
    }
}
