/*
 * Makes a SIP user an administrator of one or more hunt groups in the user's SIP domain, on the
 * session server linked to the feature's switch. The name property holds the group names separated
 * by commas. It is split with String.split, and each call to the hunt group service handles one
 * group. No service is added to or removed from the user.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntAdminNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntGroupAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;

public class HUNTINGADMIN extends SIPSimpleFeature {

    @Override
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
        String sipURI = lookupSIPURI(featureAction);

        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        if (a2Summary == null)
            return;

        HuntGroupAdminIF adminService = null;
        adminService = OPIServiceManager.getHuntGroupAdminService(a2Summary);

        // The name property is a comma separated list of hunt group names. On modify, the user is removed as
        // admin from every original group and added to every new group.
        if (featureAction.isActivate()) {
            // String.split drops trailing empty entries but keeps spaces. "A,B," gives A and B,
            // "A, B" gives A and " B", and an empty value gives one empty name.
            String[] names = featureAction.getProperty("name").getValue().split(",");
            for (int i = 0; i < names.length; i++) {
                adminService.addAdminToHuntGroup(new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
                        new GroupNaturalKeyDO(names[i]), new HuntAdminNaturalKeyDO(sipURI));
            }
        } else if (featureAction.isModify()) {
            // is the name (group list) changing?
            if (featureAction.isChangingProperty("name")) {
                // When the name is unchanged, modify sends nothing at all.
                String[] origNames = featureAction.getOriginalFeatureMember().getProperty("name").getValue().split(",");
                String[] newNames = featureAction.getProperty("name").getValue().split(",");
                // A change from "A,B" to "B,C" removes the user from A and B, then adds it to B
                // and C. Groups in both lists are removed and re-added rather than left alone.
                for (int i = 0; i < origNames.length; i++) {
                    adminService
                            .removeAdminFromHuntGroup(new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
                                    new GroupNaturalKeyDO(origNames[i]), new HuntAdminNaturalKeyDO(sipURI));
                }
                for (int i = 0; i < newNames.length; i++) {
                    adminService.addAdminToHuntGroup(new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
                            new GroupNaturalKeyDO(newNames[i]), new HuntAdminNaturalKeyDO(sipURI));
                }
            }
        } else if (featureAction.isDeactivate()) {
            // Deactivate splits the current action's name property, not the original member's, and
            // removes the user as admin from each group in it.
            String[] names = featureAction.getProperty("name").getValue().split(",");
            for (int i = 0; i < names.length; i++) {
                adminService.removeAdminFromHuntGroup(new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
                        new GroupNaturalKeyDO(names[i]), new HuntAdminNaturalKeyDO(sipURI));
            }
        }
    }
}
