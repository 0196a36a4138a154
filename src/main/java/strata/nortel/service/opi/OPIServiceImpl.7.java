package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import java.rmi.RemoteException;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.translation.SPKeyTranslator;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.sopi.BaseWebServiceImpl;

/**
 * OPI Service Implementation.
 * 
 */
public class OPIServiceImpl extends BaseWebServiceImpl implements OPIService {
    /**
     * Built once per instance from e911SPMapper. Instance field initializers run after the
     * superclass constructor, so this captures whatever value e911SPMapper holds at that point. A
     * later reassignment of e911SPMapper is not seen here. Unlike every other feature, E911
     * options go through this instance field rather than an OPIManager accessor.
     */
    private E911ServiceProfileAdminService e911SPService = new E911ServiceProfileAdminServiceImpl(e911SPMapper);

    /**
     * Get all the service profiles for the specific service profile type.
     * @param pkSwitch the primary key of the switch.
     * @param serviceProfileType the service profile type.
     * @return an array of service profile names for the specific service profile type.
     * @throws RemoteException a general exception to wrap all checked exceptions.
     */
    @Override
    public String[] getServiceProfiles(Integer pkSwitch, String serviceProfileType)
            throws RemoteException {

        //
        // Service profile.
        //
        String[] serviceProfiles = null;

        //
        // Call the corresponding manager for each feature.
        //
        if ("ACCESS_CONTROL_GATEWAY_FUNCTION"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for AGCF feature.
            //
            serviceProfiles = OPIManager.getAGCFAdminService()
                    .getAgcfServiceProfiles(pkSwitch);
        } else if ("AD_HOC_CONFERENCING"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for AdhocConferencing feature.
            //
            serviceProfiles = OPIManager.getAdhocConfService()
                    .getAdhocConfServiceProfiles(pkSwitch);
        } else if ("AUTHORIZATION_CODE"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for AuthCodes feature.
            //
            serviceProfiles = OPIManager.getAuthCodesAdminService()
                    .getAuthCodeServiceProfiles(pkSwitch);
        } else if ("CALLPICKUP"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for CPUServiceProfile feature.
            //
            serviceProfiles = OPIManager.getCPUServiceProfileAdminService()
                    .getCPUServiceProfiles(pkSwitch);
        } else if ("CALL_TYPE_BASED_SCREENING"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for CallTypeScreeningSP feature.
            //
            serviceProfiles = OPIManager.getCallTypeScreeningSPAdminService()
                    .getAllCallTypeScreeningServiceProfiles(pkSwitch);
        } else if ("MEET_ME_CONFERENCING"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for MeetMeConf feature.
            //
            serviceProfiles = OPIManager.getMeetMeConfService()
                    .getMeetMeConfServiceProfiles(pkSwitch);
        } else if ("PRESENCE"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Presence feature.
            //
            serviceProfiles = OPIManager.getPresenceSPAdminService()
                    .getPresenceServiceProfiles(pkSwitch);
        } else if ("UNIFIED_COMMUNICATIONS"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for UCommSP feature.
            //
            serviceProfiles = OPIManager.getUCommSPAdminService()
                    .getAllUnifiedCommunicationsServiceProfiles(pkSwitch);
        } else if ("INTERCOM_TERMINATION"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for ICT feature.
            //
            serviceProfiles = OPIManager.getIntercomTerminationSPAdminService()
                    .getIntercomTerminationServiceProfiles(pkSwitch);
        } else if ("CALL_GRABBER"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Call Grabber feature.
            //
            serviceProfiles = OPIManager.getCallGrabSPAdminService()
                    .getCallGrabberServiceProfiles(pkSwitch);
        } else if ("CALL_FORWARD_VARIANTS"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Call Forwarding Variants feature.
            //
            serviceProfiles = OPIManager.getCallFwdVariantsSPAdminService()
                    .getCallFwdVariantsServiceProfiles(pkSwitch);
        } else if ("CALL_PARK"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Call Park feature.
            //
            serviceProfiles = OPIManager.getCallParkSPAdminService()
                    .getCallParkServiceProfiles(pkSwitch);
        } else if ("CALL_RETURN"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Call Return feature.
            //
            serviceProfiles = OPIManager.getCallReturnSPAdminService()
                    .getCallReturnServiceProfiles(pkSwitch);
        } else if ("COLORFUL_RINGBACK_TONES"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Colorful Ringback Tones feature.
            //
            serviceProfiles = OPIManager.getCRBTSPAdminService()
                    .getCRBTServiceProfiles(pkSwitch);
        } else if ("CORE_SERVICES_SESSION_MANAGER"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Core Services Session Manager feature.
            //
            serviceProfiles = OPIManager.getCoreSvcSPAdminService()
                    .getCoreSvcSessionMgrServiceProfiles(pkSwitch);
        } else if ("SPEED_DIAL"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Speed Dial feature.
            //
            serviceProfiles = OPIManager.getServicesService()
                    .getSpeedDialServiceProfiles(pkSwitch);
        } else if ("MOBILE_EXTENSION_SERVICE"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Mobile Extension feature.
            //
            serviceProfiles = OPIManager.getMobileExtensionService()
                    .getMobileExtensionServiceProfiles(pkSwitch);
        } else if ("VOICEMAIL_SERVICE"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Voice Mail feature.
            //
            serviceProfiles = OPIManager.getVoiceMailService()
                    .getVoiceMailServiceProfiles(pkSwitch);
        } else if ("WAKEUP_CALL"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for WakeUpCall feature.
            //
            serviceProfiles = OPIManager.getWakeUpCallService()
                    .getAllWakeUpCallProfileNames(pkSwitch);
        } else if ("CALL_ANCHORING"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for CallAnch feature.
            //
            serviceProfiles = OPIManager.getCallAnchService()
                    .getAllCallAnchSystemProfileNames(pkSwitch);
        } else if ("ADVANCED_SCREENING"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for AdvancedScreening feature.
            //
            serviceProfiles = OPIManager.getAdvancedScreeningService()
                    .getAdvancedScreeningAllServiceProfileNames(pkSwitch);
        } else if ("ADDRESS_BOOK"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for AdvancedAddressBook feature.
            //
            serviceProfiles = OPIManager.getAdvancedAddressBookService()
                    .getAddressBookAllServiceProfileNames(pkSwitch);
        } else if ("NETWORK_CALL_LOG"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for NetworkCallLog feature.
            //
            serviceProfiles = OPIManager.getNetworkCallLogService()
                    .getNetworkCallLogServiceProfiles(pkSwitch);
        } else if ("ORIGINATING_ID_RESTRICTION"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for OriginatingIDRestriction feature.
            //
            serviceProfiles = OPIManager.getOriginatingIDRestrictionService()
                    .getOriginatingIDRestrictionAllServiceProfileNames(pkSwitch);
        } else if ("ALLOWED_CLIENTS"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get the A2 switch data by the switch id.
            //
            SwitchSummary a2Summary = getA2Summary(pkSwitch);

            //
            // Get all the profiles for AllowedClients feature.
            //
            serviceProfiles = OPIManager.getAllowedClientsService()
                    .getAllSystemProfiles(a2Summary);
        } else if ("DISTINCTIVE_ALERTING"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Distinctive Alerting feature.
            //
            serviceProfiles = OPIManager.getDistinctiveAlertingAdminService()
                    .getServiceProfiles(pkSwitch);
        } else if ("RINGTONE".
                equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Ringtone feature.
            //
            serviceProfiles = OPIManager.getRingtoneServiceProfileAdminService()
            		.getRingtoneServiceProfiles(pkSwitch);
        } else if ("C20GIC".
                equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for C20GIC feature.
            //
            serviceProfiles = OPIManager.getCS2000GICAdminService().getAllServiceProfiles(
                    pkSwitch);
        } else if ("ORIGINATING_IDENTIFICATION_PRESENTATION"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Originating ID Presentation features.
            //
        	serviceProfiles = OPIManager.getOIPService()
        	.getAllOIPSystemProfileNames(pkSwitch);
        } else if ("E911OPTIONS".
                equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for E911Options feature.
            //
        	serviceProfiles = e911SPService.getAllServiceProfiles(pkSwitch);
        } else if ("Busy_Lamp_Field".
        		equalsIgnoreCase(serviceProfileType)) {
            // The Busy Lamp Field service is obtained per switch: pkSwitch goes to the accessor,
            // and the profile query itself takes no switch argument.
            serviceProfiles = OPIManager.getBlfServiceProfileAdminService(
            			pkSwitch).getAllServiceProfiles();
        } else {

            // Service Profile Type is not supported.
            SystemMessage message = new SystemMessage(
                    "SERV_PROF_TYPE_UNSUPPORTED", new String[] {
                            serviceProfileType });
            // Every comparison uses equalsIgnoreCase, so type matching ignores case, which is why
            // "Busy_Lamp_Field" also matches "BUSY_LAMP_FIELD". A null type fails every comparison
            // and ends up here, so it is reported as unsupported with null as the message
            // argument. No feature service is called in that case.
            throw new RemoteException(message.getMessage());
        }

        // Only the matched branch assigns serviceProfiles, and the result is returned without
        // conversion. Whatever the feature service returns, including null, goes straight to the
        // caller.
        return serviceProfiles;
    }

    /**
     * Get all the users for a service profile.
     * @param pkSwitch the primary key of the switch.
     * @param serviceProfileType the service profile type.
     * @param serviceProfileName the system service profile name.
     * @return an array of users.
     * @throws RemoteException a general exception to wrap all checked exceptions.
     */
    @Override
    public String[] getServiceProfileUsers(Integer pkSwitch,
            String serviceProfileType, String serviceProfileName)
            throws RemoteException {

        // Service profile users.
        String[] users = null;

        // Service profile natural key.
        SystemSPNaturalKeyDO naturalKeyDO = new SystemSPNaturalKeyDO(serviceProfileName);

        // Call the corresponding manager for each feature.
        if ("ACCESS_CONTROL_GATEWAY_FUNCTION"
                .equalsIgnoreCase(serviceProfileType)) {
            // The SystemSPNaturalKeyDO created before the dispatch is passed as is here. It is
            // built from serviceProfileName for every call, including branches that only use the
            // name and unsupported types that end in the exception below.
            users = OPIManager.getAGCFAdminService()
                    .getAgcfServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("AD_HOC_CONFERENCING"
                .equalsIgnoreCase(serviceProfileType)) {
        	// This feature's user lookup takes the translated SystemSPNaturalKey rather than the
        	// SystemSPNaturalKeyDO built above. Each feature service accepts exactly one of the
        	// two key types (or a plain name), so moving a feature between groups means changing
        	// the translation along with the call.
        	SystemSPNaturalKey key = SPKeyTranslator.
                fromA2SystemSPNaturalKey(naturalKeyDO);
            // Uses the translated key, not naturalKeyDO.
            users = OPIManager.getAdhocConfService()
                    .getAdhocConfServiceProfileUsers(pkSwitch, key);
        } else if ("AUTHORIZATION_CODE"
                .equalsIgnoreCase(serviceProfileType)) {
            // Authorization codes accept the untranslated key DO directly.
            users = OPIManager.getAuthCodesAdminService()
                    .getAuthCodeServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("CALLPICKUP"
                .equalsIgnoreCase(serviceProfileType)) {
            // Call pickup accepts the untranslated key DO.
            users = OPIManager.getCPUServiceProfileAdminService()
                    .getCPUServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("CALL_TYPE_BASED_SCREENING"
                .equalsIgnoreCase(serviceProfileType)) {
            // Call type screening accepts the untranslated key DO.
            users = OPIManager.getCallTypeScreeningSPAdminService()
                    .getCallTypeScreeningServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("MEET_ME_CONFERENCING"
                .equalsIgnoreCase(serviceProfileType)) {
            // Meet-me conferencing expects the translated key type, as ad hoc conferencing does.
            SystemSPNaturalKey key=SPKeyTranslator.fromA2SystemSPNaturalKey(naturalKeyDO);
            // The translated key is passed together with the switch primary key.
            users = OPIManager.getMeetMeConfService()
                    .getMeetMeConfServiceProfileUsers(pkSwitch, key);
        } else if ("PRESENCE"
                .equalsIgnoreCase(serviceProfileType)) {
            // Presence accepts the untranslated key DO.
            users = OPIManager.getPresenceSPAdminService()
                    .getAllPresenceUsersForSystemProfile(pkSwitch, naturalKeyDO);
        } else if ("UNIFIED_COMMUNICATIONS"
                .equalsIgnoreCase(serviceProfileType)) {
            // Unified communications accepts the untranslated key DO.
            users = OPIManager.getUCommSPAdminService()
                    .getUnifiedCommunicationsServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("INTERCOM_TERMINATION"
                .equalsIgnoreCase(serviceProfileType)) {
            // Intercom termination accepts the untranslated key DO.
            users = OPIManager.getIntercomTerminationSPAdminService()
                    .getIntercomTerminationServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("CALL_GRABBER"
                .equalsIgnoreCase(serviceProfileType)) {
            // Call grabber accepts the untranslated key DO.
            users = OPIManager.getCallGrabSPAdminService()
                    .getCallGrabberServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("CALL_FORWARD_VARIANTS"
                .equalsIgnoreCase(serviceProfileType)) {
            // Call forward variants accept the untranslated key DO.
            users = OPIManager.getCallFwdVariantsSPAdminService()
                    .getCallFwdVariantsServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("CALL_PARK"
                .equalsIgnoreCase(serviceProfileType)) {
            // Call park accepts the untranslated key DO.
            users = OPIManager.getCallParkSPAdminService()
                    .getCallParkServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("CALL_RETURN"
                .equalsIgnoreCase(serviceProfileType)) {
            // Call return accepts the untranslated key DO.
            users = OPIManager.getCallReturnSPAdminService()
                    .getCallReturnServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("COLORFUL_RINGBACK_TONES"
                .equalsIgnoreCase(serviceProfileType)) {
            // Colorful ringback tones accept the untranslated key DO.
            users = OPIManager.getCRBTSPAdminService()
                    .getCRBTServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("CORE_SERVICES_SESSION_MANAGER"
                .equalsIgnoreCase(serviceProfileType)) {
            // Core services session manager accepts the untranslated key DO.
            users = OPIManager.getCoreSvcSPAdminService()
                    .getCoreSvcSessionMgrServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("SPEED_DIAL"
                .equalsIgnoreCase(serviceProfileType)) {
            // Speed dial accepts the untranslated key DO.
            users = OPIManager.getServicesService()
                    .getSpeedDialServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("WAKEUP_CALL"
                .equalsIgnoreCase(serviceProfileType)) {
            // Wake-up call users are looked up with the translated key.
            SystemSPNaturalKey key = SPKeyTranslator.
                fromA2SystemSPNaturalKey(naturalKeyDO);
            // The translated key is passed to the wake-up call service.
            users = OPIManager.getWakeUpCallService()
                    .getAllUsersForWakeUpProfile(pkSwitch, key);
        } else if ("CALL_ANCHORING"
                .equalsIgnoreCase(serviceProfileType)) {
            // Call anchoring also needs the translated key type.
            SystemSPNaturalKey key = SPKeyTranslator.
                fromA2SystemSPNaturalKey(naturalKeyDO);
            // The translated key is passed to the call anchoring service.
            users = OPIManager.getCallAnchService()
                    .getAllUsersForCallAnchSystemProfile(pkSwitch, key);
        } else if ("MOBILE_EXTENSION_SERVICE"
                .equalsIgnoreCase(serviceProfileType)) {
            // Mobile extension takes the translated key type.
            SystemSPNaturalKey key = SPKeyTranslator.
                fromA2SystemSPNaturalKey(naturalKeyDO);
            // The translated key is passed to the mobile extension service.
            users = OPIManager.getMobileExtensionService()
                    .getAllUsersForMobileExtensionProfile(pkSwitch, key);
        } else if ("VOICEMAIL_SERVICE"
                .equalsIgnoreCase(serviceProfileType)) {
            // Voice mail takes the translated key type.
            SystemSPNaturalKey key = SPKeyTranslator.
                fromA2SystemSPNaturalKey(naturalKeyDO);
            // The translated key is passed to the voice mail service.
            users = OPIManager.getVoiceMailService()
                    .getAllUsersForVoiceMailProfile(pkSwitch, key);
        } else if ("ADVANCED_SCREENING"
                .equalsIgnoreCase(serviceProfileType)) {
            // Advanced screening takes only the profile name string, not a key object. The name is
            // read back from the key DO built from serviceProfileName.
            users = OPIManager.getAdvancedScreeningService()
                    .getAdvancedScreeningServiceProfileUsers(pkSwitch,
                            naturalKeyDO.getName());
        } else if ("ADDRESS_BOOK"
                .equalsIgnoreCase(serviceProfileType)) {
            // Address book users are looked up by the plain profile name taken from the key DO,
            // like advanced screening.
            users = OPIManager.getAdvancedAddressBookService()
                    .getAddressBookServiceProfileUsers(pkSwitch,
                            naturalKeyDO.getName());
        } else if ("NETWORK_CALL_LOG"
                .equalsIgnoreCase(serviceProfileType)) {
            // Network call log takes the translated key type.
            SystemSPNaturalKey key = SPKeyTranslator.
                fromA2SystemSPNaturalKey(naturalKeyDO);
            // The translated key is passed to the network call log service.
            users = OPIManager
                    .getNetworkCallLogService()
                    .getAllUsersForNetworkCallLogServiceProfile(pkSwitch, key);
        } else if ("ORIGINATING_ID_RESTRICTION"
                .equalsIgnoreCase(serviceProfileType)) {
            // The key is translated even though only its name is used in the call below.
            SystemSPNaturalKey key = SPKeyTranslator.
                fromA2SystemSPNaturalKey(naturalKeyDO);
            // Only the name of the translated key reaches the service, not the key object itself.
            users = OPIManager.getOriginatingIDRestrictionService()
                    .getOriginatingIDRestrictionServiceProfileUsers(pkSwitch,
                            key.getName());
        } else if ("ALLOWED_CLIENTS"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get the A2 switch data by the switch id.
            //
            SwitchSummary a2Summary = SwitchManager.getSwitchManager()
                    .getSwitchSummary(pkSwitch);

            //
            // Get all the users for AllowedClients service profile.
            //
            users = OPIManager.getAllowedClientsService()
                    .getAllUsersForSystemProfile(a2Summary, serviceProfileName);
        } else if ("DISTINCTIVE_ALERTING"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get the A2 switch data by the switch id.
            //
            SwitchSummary a2Summary = SwitchManager.getSwitchManager()
                    .getSwitchSummary(pkSwitch);

            //
            // Get all the users for DA service profile.
            //
            users = OPIManager.getDistinctiveAlertingAdminService()
                    .getAllUsersForSystemProfile(pkSwitch, serviceProfileName);
        } else if ("RINGTONE".equalsIgnoreCase(serviceProfileType)) {
            // Ringtone profiles have no user lookup; no users are returned.
            return users;
        } else if ("C20GIC".
                      equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the users for C20GIC service profile.
            //
        	users =  OPIManager.getCS2000GICAdminService().getAllUsersForServiceProfile(
                    pkSwitch, serviceProfileName);

        } else if ("ORIGINATING_IDENTIFICATION_PRESENTATION"
                .equalsIgnoreCase(serviceProfileType)) {
            // Originating ID presentation takes the translated key type.
            SystemSPNaturalKey key = SPKeyTranslator.
                fromA2SystemSPNaturalKey(naturalKeyDO);
            // The translated key is passed to the OIP service.
            users = OPIManager.getOIPService()
                    .getAllUsersForOIPSystemProfile(pkSwitch, key);
        } else if ("E911OPTIONS".
                equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the users for E911Options service profile.
            //
        	users = e911SPService.getServiceProfileUsers(pkSwitch,
        	        serviceProfileName);
        } else if ("Busy_Lamp_Field".
        		equalsIgnoreCase(serviceProfileType)) {
        	// As in getServiceProfiles, the Busy Lamp Field service is fetched for pkSwitch first.
        	// The user lookup then takes only the raw profile name, with no natural key.
        	users = OPIManager.getBlfServiceProfileAdminService(pkSwitch
        					).getServiceProfileUsers(serviceProfileName);
        } else {
            // Service Profile Type is not supported.
            SystemMessage message = new SystemMessage(
                    "SERV_PROF_TYPE_UNSUPPORTED", new String[] {
                            serviceProfileType });
            // Same unsupported-type path as getServiceProfiles: a null or unmatched type is
            // wrapped in a RemoteException carrying the message text. No lookup is attempted.
            throw new RemoteException(message.getMessage());
        }
        // Returned as produced by the matched feature service with no null-to-empty conversion.
        // Callers must handle a null array.
        return users;
    }
}
