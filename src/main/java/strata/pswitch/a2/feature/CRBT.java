/*
 * Provisions the CRBT service for a SIP user on an A2 switch and requires ADVSCR on the same
 * station. processSpecific resolves the user's URI and the A2 switch summary, and does nothing
 * when no summary is found. On activate or modify it adds the service if it is not yet enabled,
 * then assigns the system profile named by the SP property. On deactivate it removes the service.
 * validate runs the parent checks before the ADVSCR check.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.crbt.CrbtServiceProfileAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.RuleViolationException;

/**
 * Class to represent the CRBT service.
 */
public class CRBT extends SIPSimpleFeature {
    static final long serialVersionUID = 6265074557614025573L;

    /**
     * Process the given feature in the provisioning system.
     * Throws an exception if there is a problem processing the feature.
     *
     * @param featureAction the feature to processSpecific
     * @throws ProvisioningException if the command was not successful.
     * @throws RemoteException
     */
    @Override
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
        String sipURI = getURI(featureAction);
        // The lowercased feature code is the service key used by the enabled check and by both the
        // add and remove calls.
        String featureCode = featureAction.getFeatureCode().toLowerCase();
        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        if(a2Summary == null) {
            return;
        }
        UserNaturalKeyDO userDO = new UserNaturalKeyDO(sipURI);
        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
        if (featureAction.isActivate() || featureAction.isModify()) {
            CrbtServiceProfileAdminIF profileService = null;
            profileService = OPIServiceManager.getCrbtSPAdminService(a2Summary);
            // Checking first means a modify of an already enabled user skips the add call, while
            // the profile below is still set on every activate or modify.
            if (!isServiceEnabled(userService,new UserNaturalKeyDO(sipURI),featureCode)) {
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService(new ServiceNaturalKeyDO(featureCode));
                ssido.setVendor( new VendorNaturalKeyDO("nortel"));
                userService.addServicesForUser(userDO, new SystemServiceIdentifierDO[]{ssido});
            }
            // The SP property value is taken as the system profile key, so changing SP on a modify
            // re-points the user to the new profile.
            profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),
                    new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
        } else if (featureAction.isDeactivate()) {
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor( new VendorNaturalKeyDO("nortel"));
            userService.removeServicesFromUser( new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[]{ssido});
        }
    }
    
    // CRBT requires the ADVSCR feature on the same station
    @Override
    public void validate(FeatureMember instance) throws RuleViolationException {
        // Parent validation runs first, so its violations are reported before a missing ADVSCR.
        super.validate(instance);
        FeatureMember fm = instance.findFeatureMember("ADVSCR");
        if (fm == null) {
            FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA",
            new String[] {instance.getFeatureCode(), "ADVSCR"});
            throw new RuleViolationException(msg);
        }//end if
    }//end validate

}//end class CRBT
