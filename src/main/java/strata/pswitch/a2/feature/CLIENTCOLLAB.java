/*
 * Provisions client collaboration for a SIP user on the switch that the action targets. Activate
 * and modify both make sure the service is on the user, then bind the system profile named by the
 * action's SP property. Deactivate removes the service. Any other action, or a missing switch
 * summary, changes nothing.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.clientcollab.ClientCollabServiceProfileAdminIF;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;

public class CLIENTCOLLAB extends SIPSimpleFeature {

    static final long serialVersionUID = -8755131716763718904L;
    
    @Override
    public void processSpecific(FeatureAction featureAction)
            throws ProvisioningException, RemoteException {
        String sipURI = getURI(featureAction);
        String featureCode = featureAction.getFeatureCode().toLowerCase();
        
        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        // With no switch summary no remote service can be reached, so the method returns without
        // provisioning.
        if (a2Summary == null) {
            return;
        }
        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
        if (featureAction.isActivate() || featureAction.isModify()) {
            ClientCollabServiceProfileAdminIF profileService = null;
            profileService = 
                OPIServiceManager.getClientCollaborationSPAdminService(a2Summary);
            // The add is skipped when the user already holds the service, so a modify does not add
            // it twice. The service key pairs the lowercased feature code with a fixed vendor key.
            if (!isServiceEnabled(userService, new UserNaturalKeyDO(sipURI),
                    featureCode)) {
                SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService(new ServiceNaturalKeyDO(featureCode));
                ssido.setVendor(new VendorNaturalKeyDO("nortel"));
                userService.addServicesForUser(new UserNaturalKeyDO(sipURI),
                        new SystemServiceIdentifierDO[] { ssido });
            }
            // Runs after the add, so the profile is bound once the service is on the user; on a
            // modify this rebinds to the current SP value.
            profileService.setSystemProfileForUser(new UserNaturalKeyDO(sipURI),
                    new SystemSPNaturalKeyDO(featureAction
                            .getProperty("SP").getValue()));
            
        } else if (featureAction.isDeactivate()) {
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI),
                    new SystemServiceIdentifierDO[] { ssido });
        }

    }
}
