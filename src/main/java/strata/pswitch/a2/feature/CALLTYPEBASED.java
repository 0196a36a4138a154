/*
 * Provisions call-type-based screening for a SIP user on the switch that the action targets, and
 * rejects an instance that also holds CONVDESKTOP. processSpecific first resolves the user URI and
 * the switch summary. It then either enables the service, binds its system profile and sends six
 * per-call-type flags, or removes the service on deactivate. Activate and modify take the same
 * path, so a modify rebinds the profile and resends every flag from the action's current
 * properties. validate runs the inherited checks before its own conflict check.
 */
package strata.pswitch.a2.feature;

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
import strata.util.RuleViolationException;

public class CALLTYPEBASED extends SIPSimpleFeature {
     
    static final long serialVersionUID = -5359580313376984679L;
    
    @Override
    public void processSpecific(FeatureAction featureAction)
            throws ProvisioningException, RemoteException {
        String sipURI = getURI(featureAction);
        String featureCode = featureAction.getFeatureCode().toLowerCase();

        // Without a switch summary no remote service can be resolved, so the action returns and
        // nothing is provisioned.
        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        if (a2Summary == null) {
            return;
        }
        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
        // Built here but only filled and sent on activate or modify; a deactivate leaves it
        // unused.
        CallTypeStatusDO callTypeStatusDO = new CallTypeStatusDO();

        if (featureAction.isActivate() || featureAction.isModify()) {
            CallTypeScrServiceProfileAdminIF profileService = null;
            profileService = OPIServiceManager
                    .getCallTypeScrSPService(a2Summary);

            // The add is requested only when isServiceEnabled reports the service absent, so
            // repeated activates or modifies do not add it again. The service key pairs the
            // lowercased feature code with a fixed vendor key.
            if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI),
                    featureCode)) {
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService(new ServiceNaturalKeyDO(featureCode));
                ssido.setVendor(new VendorNaturalKeyDO("nortel"));
                userService.addServicesForUser(new UserNaturalKeyDO(sipURI),
                        new SystemServiceIdentifierDO[] { ssido });
            }
            // Runs after the add, so the profile is bound once the service is on the user; the
            // profile name comes from the action's SP property.
            profileService.setSystemProfileForUser(new UserNaturalKeyDO(
                    sipURI), new SystemSPNaturalKeyDO(featureAction
                    .getProperty("SP").getValue()));

            CallScreeningAdminIF callScreeningService = null;
            callScreeningService = OPIServiceManager
                    .getCallTypeScreeningService(a2Summary);

            // BooleanUtils.toBoolean treats "true", "yes" and "on" in any case as true, and
            // anything else, null included, as false. An unrecognised value therefore switches
            // that call type off instead of failing.
            callTypeStatusDO.setInternational(BooleanUtils
                    .toBoolean(featureAction.getProperty("international")
                            .getValue()));
            callTypeStatusDO
                    .setInternationalExcludingHC(BooleanUtils
                            .toBoolean(featureAction.getProperty(
                                    "internationalExcludingHC").getValue()));
            callTypeStatusDO
                    .setLongDistanceInterRateArea(BooleanUtils
                            .toBoolean(featureAction.getProperty(
                                    "longDistanceInterRateArea").getValue()));
            callTypeStatusDO
                    .setLongDistanceIntraRateArea(BooleanUtils
                            .toBoolean(featureAction.getProperty(
                                    "longDistanceIntraRateArea").getValue()));
            callTypeStatusDO.setLocal(BooleanUtils.toBoolean(featureAction
                    .getProperty("local").getValue()));
            callTypeStatusDO.setPremium(BooleanUtils.toBoolean(featureAction
                    .getProperty("premium").getValue()));

            // All six flags go to the screening service together in one call, each taken from this
            // action's properties.
            callScreeningService.setAdminProvisionedCallTypeBasedData(
                    new UserNaturalKeyDO(sipURI), callTypeStatusDO);
        } else if (featureAction.isDeactivate()) {
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI),
                    new SystemServiceIdentifierDO[] { ssido });
        }
    }
    
    @Override
    public void validate(FeatureMember instance) throws RuleViolationException {
        super.validate(instance);
        // A CONVDESKTOP member under this instance rejects it, with a message carrying this
        // feature's code and the conflicting code.
        if (instance.findFeatureMember("CONVDESKTOP") != null) {
            FeatureActionMsg msg = new FeatureActionMsg(
                    "VLD_OPTOPT", new String [] { 
                    instance.getFeatureCode(), "CONVDESKTOP" });
            throw new RuleViolationException(msg);
        }
    }
}
