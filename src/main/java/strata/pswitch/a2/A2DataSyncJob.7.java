package strata.pswitch.a2;

import com.genband.ws.distinctivealerting.DistinctiveAlertingAdminIF;
import com.genband.ws.distinctivealerting.DistinctiveAlertingSPDO;
import com.nortelnetworks.ws.advscr.AdvScrServiceProfileAdminIF;
import com.nortelnetworks.ws.advscr.AdvScrSystemProfileDO;
import com.nortelnetworks.ws.callpark.CallParkServiceProfileAdminIF;
import com.nortelnetworks.ws.callpark.CallParkSystemProfileDO;
import com.nortelnetworks.ws.callpickup.CPUServiceProfileAdminIF;
import com.nortelnetworks.ws.callpickup.CPUSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.presence.PresenceServiceProfileAdminIF;
import com.nortelnetworks.ws.presence.PresenceSystemProfileDO;

import java.rmi.RemoteException;
import strata.common.bo.A2Domain;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.PropertyTypeException;

/**
 * Copies system service profiles from the A2 admin services into indexed arrays in a domain's
 * configuration, with one entry per profile.
 */
public class A2DataSyncJob extends AbstractA2DataSyncJob {

    /**
     * Writes arrayCfgName[i].name and .RINGTONE_PROFILE in the order of serviceProfiles. A
     * RemoteException from a lookup ends the method, and entries written before it stay in place.
     */
    private void getServiceProfilesForDistinctiveAlerting(A2Domain domain, SystemSPNaturalKeyDO[] serviceProfiles,
            String arrayCfgName, String sipFeature) throws RemoteException {
        DistinctiveAlertingAdminIF distinctiveAlertingService = OPIServiceManager.getDistinctiveAlertingAdminService(targetA2Summary);

        // Clearing first means a null, empty or shorter profile list leaves no stale entries from
        // an earlier sync.
        domain.getConfig().removeChild(arrayCfgName);

        if (serviceProfiles != null) {
            for (int i = 0; i < serviceProfiles.length; i++) {
                SystemSPNaturalKeyDO c = serviceProfiles[i];

                DistinctiveAlertingSPDO spDo = distinctiveAlertingService.getSystemProfile(c);

                Log.info(sipFeature + " Profile: " + c.getName() + " for domain: " + domain.getName());
                // Only property type errors are caught, so one bad profile is logged and the loop
                // goes on with the rest. If the second property fails, that entry keeps only its
                // name.
                try {
                    // Index i ties the entry to serviceProfiles[i]. For example, the third profile
                    // in an array named "profiles" writes "profiles[2].name".
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].name", c.getName());
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].RINGTONE_PROFILE", spDo.getRingtone().getName());
                } catch (PropertyTypeException pte) {
                    Log.error(pte, "Error setting values for AS Service Profiles <" + c.getName() + ">");
                }
            }
        }
    }

    /**
     * Same pattern as distinctive alerting, but stores the enhanced authorization flag as a
     * string.
     */
    private void getServiceProfilesForPresence(A2Domain domain, SystemSPNaturalKeyDO[] serviceProfiles,
            String arrayCfgName, String sipFeature) throws RemoteException {
        PresenceServiceProfileAdminIF presenceService = OPIServiceManager.getPresenceServiceProfileAdminService(targetA2Summary);

        domain.getConfig().removeChild(arrayCfgName);

        if (serviceProfiles != null) {
            for (int i = 0; i < serviceProfiles.length; i++) {
                SystemSPNaturalKeyDO c = serviceProfiles[i];

                PresenceSystemProfileDO spDo = presenceService.getSystemProfile(c);

                Log.info(sipFeature + " Profile: " + c.getName() + " for domain: " + domain.getName());
                try {
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].name", c.getName());
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].enhancedAuthorization", v2z.StringUtils
                            .valueOf(spDo.isEnhancedAuthorization()));
                } catch (PropertyTypeException pte) {
                    Log.error(pte, "Error setting values for AS Service Profiles <" + c.getName() + ">");
                }
            }
        }
    }

    /**
     * Same pattern as distinctive alerting, but stores the auto retrieve timer as a string.
     */
    private void getServiceProfilesForCallPark(A2Domain domain, SystemSPNaturalKeyDO[] serviceProfiles,
            String arrayCfgName, String sipFeature) throws RemoteException {
        CallParkServiceProfileAdminIF callparkService = OPIServiceManager.getCallParkSPAdminService(targetA2Summary);

        domain.getConfig().removeChild(arrayCfgName);

        if (serviceProfiles != null) {
            for (int i = 0; i < serviceProfiles.length; i++) {
                SystemSPNaturalKeyDO c = serviceProfiles[i];

                CallParkSystemProfileDO spDo = callparkService.getSystemProfile(c);

                Log.info(sipFeature + " Profile: " + c.getName() + " for domain: " + domain.getName());
                try {
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].name", c.getName());
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].autoRetrieveTimer", v2z.StringUtils.valueOf(spDo
                            .getAutoRetrieveTimer()));
                } catch (PropertyTypeException pte) {
                    Log.error(pte, "Error setting values for AS Service Profiles <" + c.getName() + ">");
                }
            }
        }
    }

    /**
     * Stores the group, directed and targeted pickup flags of each profile as strings under the
     * profile's index.
     */
    private void getServiceProfilesForCallPickUp(A2Domain domain, SystemSPNaturalKeyDO[] serviceProfiles,
            String arrayCfgName, String sipFeature) throws RemoteException {
        CPUServiceProfileAdminIF cpuService = OPIServiceManager.getCPUServiceProfileAdminService(targetA2Summary);

        // A null profile array writes nothing.
        if (serviceProfiles != null) {
            for (int i = 0; i < serviceProfiles.length; i++) {
                SystemSPNaturalKeyDO c = serviceProfiles[i];

                CPUSystemProfileDO spDo = cpuService.getSystemProfile(c);

                Log.info(sipFeature + "Profile: " + c.getName() + " for domain: " + domain.getName());

                try {
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].name", c.getName());
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].GROUP_CALL_PICKUP", v2z.StringUtils.valueOf(spDo
                            .isGroupCallPickupEnabled()));
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].DIRECTED_CALL_PICKUP", v2z.StringUtils.valueOf(spDo
                            .isDirectedCallPickupEnabled()));
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].TARGETED_CALL_PICKUP", v2z.StringUtils.valueOf(spDo
                            .isTargetedCallPickupEnabled()));
                } catch (PropertyTypeException pte) {
                    Log.error(pte, "Error setting values for A2E Service Profiles <" + c.getName() + ">");
                }
            }
        }
    }

    /**
     * Uses the admin service passed in by the caller instead of looking one up from
     * targetA2Summary.
     */
    private void getServiceProfilesForAdvScr(A2Domain domain, SystemSPNaturalKeyDO[] serviceProfiles,
            AdvScrServiceProfileAdminIF asService, String arrayCfgName, String sipFeature) throws RemoteException {
        domain.getConfig().removeChild(arrayCfgName);

        if (serviceProfiles != null) {
            for (int i = 0; i < serviceProfiles.length; i++) {
                SystemSPNaturalKeyDO c = serviceProfiles[i];

                AdvScrSystemProfileDO spDo = asService.getSystemProfile(c);

                Log.info(sipFeature + " Profile: " + c.getName() + " for domain: " + domain.getName());
                try {
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].name", c.getName());

                    // The presence routing flag is stored as "Y" or "N", not as true or false.
                    String pbRouteEnabled = "N";
                    if (spDo.isPresenceRoutingEnabled()) {
                        pbRouteEnabled = "Y";
                    }
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].pbRouteEnabled", pbRouteEnabled);
                } catch (PropertyTypeException pte) {
                    Log.error(pte, "Error setting values for AS Service Profiles <" + c.getName() + ">");
                }
            }
        }
    }
}
