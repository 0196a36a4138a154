/*
 * Sets or clears a SIP user's home country and home language on the session server linked to the
 * feature's switch. Both paths read the full user record, change only those two fields, and send
 * the whole record back with modifyUser.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.homelocale.HomeCountryNaturalKeyDO;
import com.nortelnetworks.ws.homelocale.HomeLanguageNaturalKeyDO;
import com.nortelnetworks.ws.user.UserAdminIF;
import com.nortelnetworks.ws.user.UserDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;

public class HOMELOCALE extends SIPSimpleFeature {

    @Override
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
        String sipURI = lookupSIPURI(featureAction);

        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        if (a2Summary == null)
            return;

        UserAdminIF userService = null;
        userService = OPIServiceManager.getUserAdminService(a2Summary);
        // If activating or modifying
        if (featureAction.isActivate() || featureAction.isModify()) {
            // ok, create the objects
            HomeCountryNaturalKeyDO homeCountry = new HomeCountryNaturalKeyDO();
            // Country and language are identified by name only, and the property values are passed
            // through without checks.
            homeCountry.setName(featureAction.getProperty("homeCountry").getValue());
            HomeLanguageNaturalKeyDO homeLanguage = new HomeLanguageNaturalKeyDO();
            homeLanguage.setName(featureAction.getProperty("homeLanguage").getValue());
            // Read-modify-write: the fetched record carries every other user attribute, so the
            // record sent back keeps them as they were read.
            UserDO userDO = userService.getUser(new UserNaturalKeyDO(sipURI));
            userDO.setHomeCountry(homeCountry);
            userDO.setHomeLanguage(homeLanguage);
            userService.modifyUser(new UserNaturalKeyDO(sipURI), userDO);
        } else if (featureAction.isDeactivate()) {
            UserDO userDO = userService.getUser(new UserNaturalKeyDO(sipURI));
            // Deactivate clears both fields by setting them to null. It does not delete the user
            // or change any service assignment.
            userDO.setHomeCountry(null);
            userDO.setHomeLanguage(null);
            userService.modifyUser(new UserNaturalKeyDO(sipURI), userDO);
        }

    }

}
