package strata.nortel.service.opi;

import com.genband.ws.speeddial.SpeedDialSystemProfileDO;
import com.nortelnetworks.ws.agcf.AgcfSystemProfileDO;
import com.nortelnetworks.ws.authcodes.AuthCodesSystemProfileDO;
import com.nortelnetworks.ws.callfwd.CallFwdSystemProfileDO;
import com.nortelnetworks.ws.callgrab.CallGrabSystemProfileDO;
import com.nortelnetworks.ws.callpark.CallParkSystemProfileDO;
import com.nortelnetworks.ws.callpickup.CPUAdminIF;
import com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUGroupDO;
import com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUSystemProfileDO;
import com.nortelnetworks.ws.callreturn.CallReturnSystemProfileDO;
import com.nortelnetworks.ws.callscreening.CallTypeScrSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSystemProfileDO;
import com.nortelnetworks.ws.crbt.CrbtSystemProfileDO;
import com.nortelnetworks.ws.cs2000gic.CS2000GICSystemProfileDO;
import com.nortelnetworks.ws.intercomterm.IPLSystemProfileDO;
import com.nortelnetworks.ws.presence.PresenceSystemProfileDO;
import com.nortelnetworks.ws.ringtone.RingToneSystemProfileDO;
import com.nortelnetworks.ws.ucomm.UCommSystemProfileDO;
import java.rmi.RemoteException;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.vo.BLFServiceProfile;
import strata.nortel.service.opi.vo.E911ServiceProfile;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.AdhocConfSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.MeetMeSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.WakeUpCallSP;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class OPIServiceImpl extends BaseWebServiceImpl implements OPIService {

    /**
     * This is a field initializer, so it runs after the superclass constructor has finished.
     * e911SPMapper must therefore already be set by the time the BaseWebServiceImpl constructor
     * returns.
     */
    private E911ServiceProfileAdminService e911SPService = new E911ServiceProfileAdminServiceImpl(e911SPMapper);

    @Override
    public void deleteServiceProfile(Integer pkSwitch, String serviceProfileType, String serviceProfileToDelete) throws RemoteException {
    String serviceName = null;
    // Comparisons are made on the literal, so case does not matter and a null type falls through
    // to the unsupported branch.
    if ("ACCESS_CONTROL_GATEWAY_FUNCTION".equalsIgnoreCase(serviceProfileType)) {
            AgcfSystemProfileDO serviceProfile = OPIManager.getAGCFAdminService().getAgcfServiceProfile(pkSwitch, serviceProfileToDelete);
      OPIManager.getAGCFAdminService().removeAgcfSystemProfile(pkSwitch, serviceProfile);
      serviceName = "AGCF";
        } else if ("AD_HOC_CONFERENCING".equalsIgnoreCase(serviceProfileType)) {
      AdhocConfSystemProfile serviceProfile = OPIManager.getAdhocConfService().getAdhocConfServiceProfile(pkSwitch, serviceProfileToDelete);
      OPIManager.getAdhocConfService().deleteAdhocConfSystemProfile(pkSwitch, serviceProfile);
      serviceName = "AUDIOCONF";
        } else if ("AUTHORIZATION_CODE".equalsIgnoreCase(serviceProfileType)) {
            AuthCodesSystemProfileDO serviceProfile = OPIManager.getAuthCodesAdminService().getAuthCodeServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getAuthCodesAdminService().deleteAuthCodeServiceProfile(pkSwitch, serviceProfile);
      serviceName = "AUTHCODES";
        } else if ("CALLPICKUP".equalsIgnoreCase(serviceProfileType)) {
      CPUSystemProfileDO serviceProfile = OPIManager.getCPUServiceProfileAdminService().getCPUServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getCPUServiceProfileAdminService().deleteCPUServiceProfile(pkSwitch, serviceProfile);
      serviceName = "CALLPICKUP";
        } else if ("CALL_TYPE_BASED_SCREENING".equalsIgnoreCase(serviceProfileType)) {
      // No fetch happens here. A fresh object carrying only the name is enough for the call-type
      // screening delete.
      CallTypeScrSystemProfileDO serviceProfile = new CallTypeScrSystemProfileDO();
      serviceProfile.setName(serviceProfileToDelete);
      OPIManager.getCallTypeScreeningSPAdminService().deleteCallTypeScreeningSystemProfile(pkSwitch, serviceProfile);
      serviceName = "CALLTYPEBASED";
        } else if ("MEET_ME_CONFERENCING".equalsIgnoreCase(serviceProfileType)) {
            MeetMeSystemProfile serviceProfile = OPIManager.getMeetMeConfService().getMeetMeConfServiceProfile(pkSwitch, new SystemSPNaturalKey(serviceProfileToDelete));
            // The delete key is rebuilt from the name of the fetched profile, not from the
            // caller's string, so the switch receives the name exactly as it is stored there.
            OPIManager.getMeetMeConfService().deleteMeetMeConfServiceProfile(pkSwitch, new SystemSPNaturalKey(serviceProfile.getName()));
      serviceName = "MEETME";
        } else if ("PRESENCE".equalsIgnoreCase(serviceProfileType)) {
            PresenceSystemProfileDO serviceProfile = OPIManager.getPresenceSPAdminService().getPresenceServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getPresenceSPAdminService().removePresenceSystemProfile(pkSwitch, serviceProfile);
      serviceName = "PRESENCE";
        } else if ("UNIFIED_COMMUNICATIONS".equalsIgnoreCase(serviceProfileType)) {
            // This service has no lookup by name, so every profile on the switch is fetched and
            // matched case-insensitively. No match deletes nothing and raises no error; several
            // matches delete them all. The config entry below is removed in either case.
            UCommSystemProfileDO[] ucommSystemProfileList = OPIManager.getUCommSPAdminService().getUnifiedCommunicationsServiceProfileDOs(pkSwitch);
            for (UCommSystemProfileDO serviceProfileDO : ucommSystemProfileList) {
                if (serviceProfileDO.getName().equalsIgnoreCase(serviceProfileToDelete)) {
                    OPIManager.getUCommSPAdminService().deleteUnifiedCommunicationsSystemProfile(pkSwitch, serviceProfileDO);
                }
            }
      serviceName = "UCOMM";
        } else if ("INTERCOM_TERMINATION".equalsIgnoreCase(serviceProfileType)) {
            IPLSystemProfileDO serviceProfile = OPIManager.getIntercomTerminationSPAdminService().getIntercomTerminationServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getIntercomTerminationSPAdminService().deleteIntercomTerminationServiceProfile(pkSwitch, serviceProfile);
      serviceName = "INTERCOMTERM";
        } else if ("CALL_GRABBER".equalsIgnoreCase(serviceProfileType)) {
            CallGrabSystemProfileDO serviceProfile = OPIManager.getCallGrabSPAdminService().getCallGrabberServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getCallGrabSPAdminService().deleteCallGrabberServiceProfile(pkSwitch, serviceProfile);
      serviceName = "CALLGRAB";
        } else if ("CALL_FORWARD_VARIANTS".equalsIgnoreCase(serviceProfileType)) {
            CallFwdSystemProfileDO serviceProfile = OPIManager.getCallFwdVariantsSPAdminService().getCallFwdVariantsServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getCallFwdVariantsSPAdminService().deleteCallFwdVariantsServiceProfile(pkSwitch, serviceProfile);
      serviceName = "CFWDVARIANTS";
        } else if ("CALL_PARK".equalsIgnoreCase(serviceProfileType)) {
            CallParkSystemProfileDO serviceProfile = OPIManager.getCallParkSPAdminService().getCallParkServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getCallParkSPAdminService().deleteCallParkServiceProfile(pkSwitch, serviceProfile);
      serviceName = "CALLPARK";
        } else if ("CALL_RETURN".equalsIgnoreCase(serviceProfileType)) {
            CallReturnSystemProfileDO serviceProfile = OPIManager.getCallReturnSPAdminService().getCallReturnServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getCallReturnSPAdminService().deleteCallReturnServiceProfile(pkSwitch, serviceProfile);
      serviceName = "CALLRETURN";
        } else if ("COLORFUL_RINGBACK_TONES".equalsIgnoreCase(serviceProfileType)) {
            // The CRBT lookup result is cast explicitly, so a profile of another type would fail
            // here before any deletion happens.
            CrbtSystemProfileDO serviceProfile = (CrbtSystemProfileDO) OPIManager.getCRBTSPAdminService().getCRBTServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getCRBTSPAdminService().deleteCRBTServiceProfile(pkSwitch, serviceProfile);
      serviceName = "CRBT";
        } else if ("CORE_SERVICES_SESSION_MANAGER".equalsIgnoreCase(serviceProfileType)) {
            CoreSvcEnggSystemProfileDO serviceProfile = OPIManager.getCoreSvcSPAdminService().getCoreSvcSessionMgrServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getCoreSvcSPAdminService().deleteCoreSvcSessionMgrServiceProfile(pkSwitch, serviceProfile);
      serviceName = "CORESERVICES";
        } else if ("SPEED_DIAL".equalsIgnoreCase(serviceProfileType)) {
            // The lookup goes through the general services service, while the removal below goes
            // through the speed-dial service.
            SpeedDialSystemProfileDO serviceProfile = OPIManager.getServicesService().getSpeedDialServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getSpeedDialService().removeSpeedDialSystemProfile(pkSwitch, serviceProfile);
      serviceName = "SPEEDDIAL";
        } else if ("WAKEUP_CALL".equalsIgnoreCase(serviceProfileType)) {
            WakeUpCallSP serviceProfile = OPIManager.getWakeUpCallService().getWakeUpCallProfile(pkSwitch, serviceProfileToDelete);
      // The name is taken from the fetched profile, as for meet-me, so the fetch must succeed
      // before removal is attempted.
      OPIManager.getWakeUpCallService().removeWakeUpCallProfile(pkSwitch, new SystemSPNaturalKey(serviceProfile.getName()));
      serviceName = "WAKEUPCALL";
        } else if ("CALL_ANCHORING".equalsIgnoreCase(serviceProfileType)) {
      SystemSPNaturalKey key = new SystemSPNaturalKey(serviceProfileToDelete);
      OPIManager.getCallAnchService().removeCallAnchSystemProfile(pkSwitch, key);
      serviceName = "CALLANCHORING";
        } else if ("MOBILE_EXTENSION_SERVICE".equalsIgnoreCase(serviceProfileType)) {
      SystemSPNaturalKey key = new SystemSPNaturalKey(serviceProfileToDelete);
      OPIManager.getMobileExtensionService().removeMobileExtensionProfile(pkSwitch, key);
      serviceName = "MOBEXTN";
        } else if ("VOICEMAIL_SERVICE".equalsIgnoreCase(serviceProfileType)) {
      SystemSPNaturalKey key = new SystemSPNaturalKey(serviceProfileToDelete);
      OPIManager.getVoiceMailService().removeVoiceMailProfile(pkSwitch, key);
      serviceName = "VOICEMAIL";
        } else if ("ADVANCED_SCREENING".equalsIgnoreCase(serviceProfileType)) {
      OPIManager.getAdvancedScreeningService().deleteAdvancedScreeningServiceProfile(pkSwitch, serviceProfileToDelete);
      serviceName = "ADVSCR";
        } else if ("ADDRESS_BOOK".equalsIgnoreCase(serviceProfileType)) {
      OPIManager.getAdvancedAddressBookService().deleteAddressBookServiceProfile(pkSwitch, serviceProfileToDelete);
      serviceName = "ADDRBOOK";
        } else if ("NETWORK_CALL_LOG".equalsIgnoreCase(serviceProfileType)) {
      SystemSPNaturalKey key = new SystemSPNaturalKey(serviceProfileToDelete);
      OPIManager.getNetworkCallLogService().removeNetworkCallLogServiceProfile(pkSwitch, key);
      serviceName = "NWCALLLOG";
        } else if ("ORIGINATING_ID_RESTRICTION".equalsIgnoreCase(serviceProfileType)) {
      SystemSPNaturalKey key = new SystemSPNaturalKey(serviceProfileToDelete);
      // The key object is built only to pass its name on, because this service deletes by plain
      // name.
      OPIManager.getOriginatingIDRestrictionService().deleteOriginatingIDRestrictionServiceProfile(pkSwitch, key.getName());
      serviceName = "clir";
        } else if ("ALLOWED_CLIENTS".equalsIgnoreCase(serviceProfileType)) {
            // Allowed-clients removal takes the whole switch summary instead of the switch key.
            SwitchSummary a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
      OPIManager.getAllowedClientsService().removeSystemProfile(a2Summary, serviceProfileToDelete);
      serviceName = "ALLOWEDCLIENTS";
        } else if ("DISTINCTIVE_ALERTING".equalsIgnoreCase(serviceProfileType)) {
      OPIManager.getDistinctiveAlertingAdminService().removeServiceProfile(pkSwitch, serviceProfileToDelete);
      serviceName = "DISTINCTIVEALERTING";
        } else if ("RINGTONE".equalsIgnoreCase(serviceProfileType)) {
            // The generic lookup returns a base type, so the cast only holds when the switch
            // answers with a ringtone profile for this type string.
            RingToneSystemProfileDO systemProfileDO = (RingToneSystemProfileDO) OPIManager.getServiceProfileAdminService().getServiceProfile(pkSwitch, serviceProfileType, serviceProfileToDelete);
      OPIManager.getRingtoneServiceProfileAdminService().deleteRingtoneServiceProfile(pkSwitch, systemProfileDO);
      serviceName = "RINGTONE";
        } else if ("C20GIC".equalsIgnoreCase(serviceProfileType)) {
            // The same generic lookup and cast are used as for RINGTONE. Only the profile name is
            // passed on to the removal.
            CS2000GICSystemProfileDO systemProfileDO = (CS2000GICSystemProfileDO) OPIManager.getServiceProfileAdminService().getServiceProfile(pkSwitch, serviceProfileType, serviceProfileToDelete);
      OPIManager.getCS2000GICAdminService().removeServiceProfile(pkSwitch, systemProfileDO.getName());
      serviceName = "CS2000GIC";
        } else if ("ORIGINATING_IDENTIFICATION_PRESENTATION".equalsIgnoreCase(serviceProfileType)) {
      SystemSPNaturalKey key = new SystemSPNaturalKey(serviceProfileToDelete);
      OPIManager.getOIPService().removeOIPSystemProfile(pkSwitch, key);
      serviceName = "OIP";
        } else if ("E911OPTIONS".equalsIgnoreCase(serviceProfileType)) {
            E911ServiceProfile sp = e911SPService.getServiceProfile(pkSwitch, serviceProfileToDelete);
            e911SPService.deleteServiceProfile(pkSwitch, sp);
            serviceName = "E911OPTIONS";
        } else if ("Busy_Lamp_Field".equalsIgnoreCase(serviceProfileType)) {
            BLFServiceProfile sp = OPIManager.getBlfServiceProfileAdminService(pkSwitch).getServiceProfile(serviceProfileToDelete);
            // The BLF admin service is obtained per switch, and the delete uses the stored name of
            // the profile that was just fetched.
            OPIManager.getBlfServiceProfileAdminService(pkSwitch).deleteServiceProfile(sp.getName());
            serviceName = "Busy_Lamp_Field";
        } else {
      // An unsupported or null type throws here, before any switch call or config change. This is
      // the only path that leaves serviceName null, so the config removal below never receives a
      // null name.
      final SystemMessage message = new SystemMessage("SERV_PROF_TYPE_UNSUPPORTED", new String[]{serviceProfileType});
      throw new RemoteException(message.getMessage());
    }
    // The switch-side removal above always runs first, so if it throws, the locally stored config
    // entry is kept and still matches what the switch holds. The entry is looked up by serviceName
    // rather than by the requested type. Those names must stay exactly as they are (including
    // "clir" in lower case and "Busy_Lamp_Field" in mixed case), or existing records will no
    // longer be found.
    OPIManager.getService().removeSwitchServiceProfileConfig(serviceName, serviceProfileToDelete, pkSwitch);
        // Ringtone profiles need one extra config update after the shared removal. The true flag
        // is passed on the delete path.
        if ("RINGTONE".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getRingtoneServiceProfileAdminService().updateSwitchConfigAttributes(serviceProfileToDelete, true, pkSwitch);
        }
    }

    /**
     * Gets a user-defined CallPickUp Group.
     *
     * @param
     * pkSwitch Switch identifier
     * @param domainName
     * domain name of CallPickUp Group
     * @param groupName
     * CallPickup Group name
     * @throws
     * RemoteException
     */
    @Override
    public CPUGroupDO getCallPickUpGroup(Integer pkSwitch, String domainName, String groupName) throws RemoteException {
        // The switch summary selects which CPU admin endpoint is called for this switch.
        final SwitchSummary a2Summary = getA2Summary(pkSwitch);
        CPUGroupDO cpuGroupDO = null;

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        CPUGroupNaturalKeyDO cpuGroup = new CPUGroupNaturalKeyDO(groupName);
        CPUAdminIF mesService;
        mesService = OPIServiceManager.getCPUAdminService(a2Summary);
        try {
            // The group is identified by domain and group name together.
            cpuGroupDO = mesService.getCPUGroup(domain, cpuGroup);
        } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        return cpuGroupDO;

    }

    /**
     * Gets all the CallPickUp Groups owned by an adminName
     */
    @Override
    public CPUGroupDO[] getCPUGroupsByAdmin(Integer pkSwitch, String adminName) throws RemoteException {
        final SwitchSummary a2Summary = getA2Summary(pkSwitch);
        CPUGroupDO[] cpuGroupDOList = null;

        try {
            // When the switch lacks the "CPUComboKey" licence, this returns null rather than an
            // empty array, so callers must handle null.
            if (isA2ServiceLicensed(a2Summary.getPkSwitch(), "CPUComboKey")) {
                CPUAdminNaturalKeyDO cpuAdmin = new CPUAdminNaturalKeyDO(adminName);
                final CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
                cpuGroupDOList = mesService.getCPUGroupsByAdmin(cpuAdmin);
            }
            return cpuGroupDOList;
        } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Gets all the CallPickUp Groups for an agent.
     *
     * @param
     * pkSwitch Switch identifier
     * @param agentName
     * agent name
     * @throws
     * RemoteException
     */
    @Override
    public CPUGroupDO[] getCPUGroupsByAgent(Integer pkSwitch, String agentName) throws RemoteException {
        final SwitchSummary a2Summary = getA2Summary(pkSwitch);
        CPUAgentNaturalKeyDO cpuAgentNaturalKey = new CPUAgentNaturalKeyDO(agentName);
        CPUGroupDO[] cpuGroupList = null;
        CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
        try {
            // Whatever array the agent lookup returns is passed through unchanged.
            cpuGroupList = mesService.getCPUGroupsByAgent(cpuAgentNaturalKey);
        } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        return cpuGroupList;
    }

    /**
     * Modifies a CallPickUp Group.
     *
     * @param
     * pkSwitch Switch identifier
     * @param
     * domainName domain name of the CallPickup Group
     * @param groupName
     * CallPickup Group name
     * @param modifiedGroup
     * modified CallPickup Group
     *
     */
    @Override
    public void modifyCPUGroup(Integer pkSwitch, String domainName, String groupName, CPUGroupDO modifiedGroup) throws RemoteException {
        final SwitchSummary a2Summary = getA2Summary(pkSwitch);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        CPUGroupNaturalKeyDO cpuGroup = new CPUGroupNaturalKeyDO(groupName);

        CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
        try {
            // The domain and group name identify the group being changed; modifiedGroup holds the
            // new state sent to the switch.
            mesService.modifyCPUGroup(domain, cpuGroup, modifiedGroup);
        } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }

    }

    /**
     * Get agents associated with a cpu group
     */
    @Override
    public com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO[] getAgentsForCPUGroup(Integer pkSwitch, String domainName, String groupName) throws RemoteException {
        final SwitchSummary a2Summary = getA2Summary(pkSwitch);
        CPUAgentNaturalKeyDO[] cpuAgentNaturalKey = null;

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        CPUGroupNaturalKeyDO cpuGroup = new CPUGroupNaturalKeyDO(groupName);
        CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
        try {
            // Agents are returned as natural keys only, not as full agent records.
            cpuAgentNaturalKey = mesService.getAgentsForCPUGroup(domain, cpuGroup);
        } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        return cpuAgentNaturalKey;

    }
}
