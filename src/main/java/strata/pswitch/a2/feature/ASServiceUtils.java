/*
 * Removes the WHISPER service from a user who belongs to a WMC group but is not its principal
 * member, as StationUtil reports. Principal members and users with no WMC member are left alone.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;

import java.rmi.RemoteException;

import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.UserServiceAdmin;
import strata.sa.StationUtil;

public class ASServiceUtils {

    public void removeWMCService(FeatureMember fm, String uri, SwitchSummary a2Summary) throws RemoteException {

        if (fm.findFeatureMember(ASGroupFeatureType.ASGroupFeatureCode.WMC.toString()) != null) { // take into consideration only secondary members
            if (!StationUtil.isPrincipalWMCMember(fm)) {

                UserServiceAdmin userService = OPIManager.getUserServiceAdmin();
                try {

                    userService.removeServiceFromUser(uri, a2Summary, "WHISPER");
                } catch (ProvisioningException e) {

                    // Only this one error code is logged at info level and swallowed; any other
                    // ProvisioningException propagates to the caller.
                    if (e.getErrorCode().equals("UserServiceAdmin.removeServicesFromUser.001")) {
                        Log.info(e.getMessage());
                    } else {

                        throw e;
                    }
                }
            }
        }
    }
}
