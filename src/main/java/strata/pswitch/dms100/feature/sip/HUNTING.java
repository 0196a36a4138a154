/*
 * Manages a SIP user's place as an agent in a named hunt group within the user's SIP domain, on
 * the session server linked to the feature's switch. Activate adds the hunting service and, when
 * isActivatingService agrees, adds the user as an agent with the huntOrder and stopHunt settings.
 * Modify moves the agent when the group name changes and then rewrites its settings in the current
 * group. Deactivate removes the agent from the original group and then removes the service. The
 * group name serves as the activation key.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntAgentDO;
import com.nortelnetworks.ws.hunting.HuntAgentNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntGroupAdminIF;

import java.rmi.RemoteException;

import org.apache.commons.lang.BooleanUtils;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.DMS100GroupFeature;
import strata.util.NumberUtil;
import strata.util.StringUtil;

public class HUNTING extends DMS100GroupFeature {

    @Override
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
        String sipURI = lookupSIPURI(featureAction);

        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        if (a2Summary == null)
            return;

        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
        HuntGroupAdminIF adminService = null;
        adminService = OPIServiceManager.getHuntGroupAdminService(a2Summary);

        // Only activate adds the service. The modify branch below never calls addServicesForUser.
        if (featureAction.isActivate()) {
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("hunting"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.addServicesForUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });

            if (isActivatingService(featureAction)) {
                HuntAgentDO huntAgentDO = new HuntAgentDO();
                // The agent is named by the user's SIP URI, the same value later wrapped in
                // HuntAgentNaturalKeyDO to remove it.
                huntAgentDO.setName(sipURI);
                huntAgentDO.setHuntOrder(NumberUtil.getInt(featureAction.getProperty("huntOrder").getValue()));
                // stopHunt is true for "true", "yes" or "on" in any case, and false for anything
                // else, including null.
                huntAgentDO.setStopHunt(BooleanUtils.toBoolean(featureAction.getProperty("stopHunt").getValue()));

                adminService.addAgentToHuntGroup(new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
                        new GroupNaturalKeyDO(featureAction.getProperty("name").getValue()), huntAgentDO);

            }
        } else if (featureAction.isModify()) {
            // is the name (agent) changing?
            if (featureAction.isChangingProperty("name")) {
                // yes - delete the original agent
                adminService.removeAgentFromHuntGroup(new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
                        new GroupNaturalKeyDO(featureAction.getOriginalFeatureMember().getPropertyValue("name")),
                        new HuntAgentNaturalKeyDO(sipURI));

            }
            // After any removal from the old group, the order and stop-hunt flag go to the group
            // in the current name property, whether or not the name changed. A change from group A
            // to group B therefore removes the agent from A and then updates it in B. The old name
            // must come from getOriginalFeatureMember because the action already holds the new
            // one.
            HuntAgentDO huntAgentDO = new HuntAgentDO();
            huntAgentDO.setName(sipURI);
            huntAgentDO.setHuntOrder(NumberUtil.getInt(featureAction.getProperty("huntOrder").getValue()));
            huntAgentDO.setStopHunt(BooleanUtils.toBoolean(featureAction.getProperty("stopHunt").getValue()));
            // The array holds only this one agent, so no other agent in the group is sent in this
            // call.
            adminService.modifyAgentsForHuntGroup(new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
                    new GroupNaturalKeyDO(featureAction.getProperty("name").getValue()),
                    new HuntAgentDO[] { huntAgentDO });
        } else if (featureAction.isDeactivate()) {
            // Removal uses the original member's group name and is skipped when
            // StringUtil.isNotEmpty rejects that name. In that case the service is still removed
            // below.
            if (StringUtil.isNotEmpty(featureAction.getOriginalFeatureMember().getPropertyValue("name"))) {
                adminService.removeAgentFromHuntGroup(new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
                        new GroupNaturalKeyDO(featureAction.getOriginalFeatureMember().getPropertyValue("name")),
                        new HuntAgentNaturalKeyDO(sipURI));
            }
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO("hunting"));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
            userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI), new SystemServiceIdentifierDO[] { ssido });
        }
    }

    /**
     * The group name serves as the activation key, the same property whose change triggers the
     * move in the modify branch.
     */
    @Override
    protected String getActivationKey() {
        return "name";
    }

}
