/*
 * Provisions the deny-all-calls service for a SIP user on the session server linked to the
 * feature's switch. On activate or modify, it adds the service to the user and sets a system
 * service profile from the SP property when isActivatingService agrees. It then sets or removes
 * the incoming and outgoing admin blocks to match two boolean properties. Deactivate undoes these
 * steps in reverse order: the blocks, then the profile, then the service assignment.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsAdminIF;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsServiceProfileAdminIF;

import java.rmi.RemoteException;

import org.apache.commons.lang.BooleanUtils;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;

public class DENYALLCALLS extends SIPSimpleFeature {
    @Override
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
        String sipURI = lookupSIPURI(featureAction);

        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        // Without a session server summary there is no service to call, so the action ends quietly
        // here instead of failing.
        if (a2Summary == null)
            return;
        DenyAllCallsServiceProfileAdminIF profileService = null;
        DenyAllCallsAdminIF adminService = null;
        profileService = OPIServiceManager.getDenyAllCallsSPAdminService(a2Summary);
        adminService = OPIServiceManager.getDenyAllCallsAdminService(a2Summary);
        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
        // If activating or modifying
        UserNaturalKeyDO user = new UserNaturalKeyDO(sipURI);
        // The service is added on modify as well as on activate, and this happens before any
        // profile or block data for it is written.
        if (featureAction.isActivate() || featureAction.isModify()) {
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("denyallcalls"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.addServicesForUser(user, new SystemServiceIdentifierDO[] { ssido });

            // When isActivatingService rejects the action, the profile is left untouched by this
            // call.
            if (isActivatingService(featureAction)) {
                profileService.setSystemProfileForUser(user, new SystemSPNaturalKeyDO(featureAction.getProperty(
                        "SP").getValue()));
            }

            // ok, now set up the properties
            // parse the string
            if (BooleanUtils.toBoolean(featureAction.getProperty("denyAllIncoming").getValue())) {
                adminService.setAdminProvisionedAllIncomingCallsData(user);
            } else {
                adminService.removeAdminProvisionedAllIncomingCallsData(user);
            }

            // As with incoming above, "true", "yes" or "on" in any case sets the block, and any
            // other value, including null, removes it. Each activate or modify therefore rewrites
            // both directions.
            if (BooleanUtils.toBoolean(featureAction.getProperty("denyAllOutgoing").getValue())) {
                adminService.setAdminProvisionedAllOutgoingCallsData(user);
            } else {
                adminService.removeAdminProvisionedAllOutgoingCallsData(user);
            }
        } else if (featureAction.isDeactivate()) {
            // Per-user block data and the profile are cleared while the service is still assigned.
            // Only then is the assignment removed.
            adminService.removeAdminProvisionedAllIncomingCallsData(user);
            adminService.removeAdminProvisionedAllOutgoingCallsData(user);
            profileService.removeSystemProfileFromUser(user);
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("denyallcalls"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
        }

    }
}
