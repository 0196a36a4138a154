package strata.nortel.service.opi;
import com.genband.ws.speeddial.SpeedDialSystemProfileDO;
import com.nortelnetworks.ws.addrbook.AddrBookSystemProfileDO;
import com.nortelnetworks.ws.adhocconf.AdhocConfSystemProfileDO;
import com.nortelnetworks.ws.advscr.AdvScrSystemProfileDO;
import com.nortelnetworks.ws.agcf.AgcfSystemProfileDO;
import com.nortelnetworks.ws.authcodes.AuthCodesSystemProfileDO;
import com.nortelnetworks.ws.callfwd.CallFwdSystemProfileDO;
import com.nortelnetworks.ws.callgrab.CallGrabSystemProfileDO;
import com.nortelnetworks.ws.callpark.CallParkSystemProfileDO;
import com.nortelnetworks.ws.callpickup.CPUSystemProfileDO;
import com.nortelnetworks.ws.callreturn.CallReturnSystemProfileDO;
import com.nortelnetworks.ws.callscreening.CallScrFeatureXLAAdminIF;
import com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO;
import com.nortelnetworks.ws.callscreening.CallTypeScrSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.crbt.CrbtSystemProfileDO;
import com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO;
import com.nortelnetworks.ws.intercomterm.IPLSystemProfileDO;
import com.nortelnetworks.ws.meetme.MeetMeSystemProfileDO;
import com.nortelnetworks.ws.presence.PresenceSystemProfileDO;
import com.nortelnetworks.ws.ringtone.RingToneSystemProfileDO;
import com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeAdminIF;
import com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO;
import com.nortelnetworks.ws.ucd.PilotDNConditionDO;
import com.nortelnetworks.ws.ucd.PilotDNRouteDO;
import com.nortelnetworks.ws.ucd.UCDTimeBlockGroupNKDO;
import com.nortelnetworks.ws.ucd.UCDTimeOfDayConditionDO;
import com.nortelnetworks.ws.ucomm.UCommSystemProfileDO;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.translation.AdHocConfTranslator;
import strata.nortel.service.opi.translation.AddressBookTranslator;
import strata.nortel.service.opi.translation.AdvancedScreeningServiceTranslator;
import strata.nortel.service.opi.translation.MeetMeConfTranslator;
import strata.nortel.service.opi.vo.AllowedClientsSystemProfileData;
import strata.nortel.service.opi.vo.BLFServiceProfile;
import strata.nortel.service.opi.vo.E911ServiceProfile;
import strata.nortel.service.opi.vo.serviceprofile.CS2000GICSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.CallAnchSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.CallLogSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.DistinctiveAlertingSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.MobileExtensionSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.OIPSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.OriginatingIDRestrictionSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.VoiceMailSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.WakeUpCallSP;
import strata.nortel.service.sopi.BaseWebServiceImpl;

/**
 * Web-service entry point for switch provisioning. It sends each request to the admin service for
 * the requested profile or feature type and wraps provisioning failures as RemoteException.
 */
public class OPIServiceImpl extends BaseWebServiceImpl implements OPIService {

    /**
     * This runs after the superclass constructor has finished, so e911SPMapper must already be set
     * by then or the service gets whatever value the field holds at that point.
     */
    private E911ServiceProfileAdminService e911SPService = new E911ServiceProfileAdminServiceImpl(e911SPMapper);

    /**
     * Copies one service profile to newProfileName, records the new profile, and, if copyDomains
     * is true, assigns it every domain of the source profile. The type is matched ignoring case,
     * so "presence" and "PRESENCE" take the same branch.
     */
    @Override
    public void copyServiceProfile(Integer pkSwitch, String serviceProfileName, String newProfileName, String serviceProfileType, boolean copyDomains) throws java.rmi.RemoteException {
        String serviceName = null;
        // Runs for every type, even unsupported ones. Branches that cast this result assume its
        // concrete class matches serviceProfileType; a mismatch raises ClassCastException before
        // anything is copied. Branches that fetch their own profile object do not read it.
        SystemSPNaturalKeyDO systemSPNaturalKeyDO = OPIManager.getServiceProfileAdminService().getServiceProfile(pkSwitch, serviceProfileType, serviceProfileName);
        // Each branch must set serviceName. It is the key passed to the database update and domain
        // save below, so its exact spelling and case ("clir", "Busy_Lamp_Field") must stay as
        // written.
        if ("ACCESS_CONTROL_GATEWAY_FUNCTION".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getAGCFAdminService().copyAgcfSystemProfile(pkSwitch, (AgcfSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "AGCF";
        } else if ("AD_HOC_CONFERENCING".equalsIgnoreCase(serviceProfileType)) {
            // This admin service takes its own profile model, so the generic object is converted
            // first. The same applies to meet-me, advanced screening and address book.
            OPIManager.getAdhocConfService().copyAdhocConfSystemProfile(pkSwitch, AdHocConfTranslator.fromA2AdhocConfSystemProfile((AdhocConfSystemProfileDO) systemSPNaturalKeyDO),
                    newProfileName, copyDomains);
            serviceName = "AUDIOCONF";
        } else if ("AUTHORIZATION_CODE".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getAuthCodesAdminService().copyAuthCodeSystemProfile(pkSwitch, (AuthCodesSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "AUTHCODES";
        } else if ("CALLPICKUP".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getCPUServiceProfileAdminService().copyCPUSystemProfile(pkSwitch, (CPUSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "CALLPICKUP";
        } else if ("CALL_TYPE_BASED_SCREENING".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getCallTypeScreeningSPAdminService().copyCallTypeScreeningSystemProfile(pkSwitch, (CallTypeScrSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "CALLTYPEBASED";
        } else if ("MEET_ME_CONFERENCING".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getMeetMeConfService().copyMeetMeConfSystemProfile(pkSwitch, MeetMeConfTranslator.fromA2MeetMeSystemProfile((MeetMeSystemProfileDO) systemSPNaturalKeyDO), newProfileName, copyDomains);
            serviceName = "MEETME";
        } else if ("PRESENCE".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getPresenceSPAdminService().copyPresenceSystemProfile(pkSwitch, (PresenceSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "PRESENCE";
        } else if ("UNIFIED_COMMUNICATIONS".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getUCommSPAdminService().copyUnifiedCommunicationsSystemProfile(pkSwitch, (UCommSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "UCOMM";
        } else if ("INTERCOM_TERMINATION".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getIntercomTerminationSPAdminService().copyIntercomTerminationSystemProfile(pkSwitch, (IPLSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "INTERCOMTERM";
        } else if ("COLORFUL_RINGBACK_TONES".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getCRBTSPAdminService().copyCRBTSystemProfile(pkSwitch, (CrbtSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "CRBT";
        } else if ("CALL_FORWARD_VARIANTS".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getCallFwdVariantsSPAdminService().copyCallFwdVariantsSystemProfile(pkSwitch, (CallFwdSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "CFWDVARIANTS";
        } else if ("CALL_GRABBER".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getCallGrabSPAdminService().copyCallGrabberServiceProfile(pkSwitch, (CallGrabSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "CALLGRAB";
        } else if ("CALL_PARK".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getCallParkSPAdminService().copyCallParkSystemProfile(pkSwitch, (CallParkSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "CALLPARK";
        } else if ("CALL_RETURN".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getCallReturnSPAdminService().copyCallReturnServiceProfile(pkSwitch, (CallReturnSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "CALLRETURN";

        } else if ("SPEED_DIAL".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getSpeedDialService().copySpeedDialSystemProfile(pkSwitch, (SpeedDialSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "SPEEDDIAL";
        } else if ("WAKEUP_CALL".equalsIgnoreCase(serviceProfileType)) {
            // These types read the source profile through their own service by name, not from the
            // generic lookup.
            WakeUpCallSP sp = OPIManager.getWakeUpCallService().getWakeUpCallProfile(pkSwitch, serviceProfileName);
            OPIManager.getWakeUpCallService().copyWakeUpSystemProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "WAKEUPCALL";
        } else if ("CALL_ANCHORING".equalsIgnoreCase(serviceProfileType)) {
            CallAnchSystemProfile sp = OPIManager.getCallAnchService().getCallAnchSystemProfile(pkSwitch, serviceProfileName);
            OPIManager.getCallAnchService().copyCallAnchSystemProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "CALLANCHORING";
        } else if ("MOBILE_EXTENSION_SERVICE".equalsIgnoreCase(serviceProfileType)) {
            MobileExtensionSystemProfile sp = OPIManager.getMobileExtensionService().getMobileExtensionServiceProfile(pkSwitch, serviceProfileName);
            OPIManager.getMobileExtensionService().copyMobileExtensionSystemProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "MOBEXTN";
        } else if ("VOICEMAIL_SERVICE".equalsIgnoreCase(serviceProfileType)) {
            VoiceMailSystemProfile sp = OPIManager.getVoiceMailService().getVoiceMailServiceProfile(pkSwitch, serviceProfileName);
            OPIManager.getVoiceMailService().copyVoiceMailSystemProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "VOICEMAIL";
        } else if ("ADVANCED_SCREENING".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getAdvancedScreeningService().copyAdvancedScreeningServiceProfile(pkSwitch, AdvancedScreeningServiceTranslator.fromA2SystemProfile((AdvScrSystemProfileDO) systemSPNaturalKeyDO),
                    newProfileName, copyDomains);
            serviceName = "ADVSCR";
        } else if ("ADDRESS_BOOK".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getAdvancedAddressBookService().copyAddressBookServiceProfile(pkSwitch, AddressBookTranslator.fromA2SystemProfile((AddrBookSystemProfileDO) systemSPNaturalKeyDO),
                    newProfileName, copyDomains);
            serviceName = "ADDRBOOK";
        } else if ("NETWORK_CALL_LOG".equalsIgnoreCase(serviceProfileType)) {
            CallLogSystemProfile sp = OPIManager.getNetworkCallLogService().getNetworkCallLogServiceProfile(pkSwitch, serviceProfileName);
            OPIManager.getNetworkCallLogService().copyNetworkCallLogServiceProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "NWCALLLOG";
        } else if ("ORIGINATING_ID_RESTRICTION".equalsIgnoreCase(serviceProfileType)) {
            OriginatingIDRestrictionSystemProfile sp = OPIManager.getOriginatingIDRestrictionService().getOriginatingIDRestrictionServiceProfile(pkSwitch, serviceProfileName);
            OPIManager.getOriginatingIDRestrictionService().copyOriginatingIDRestrictionServiceProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "clir";
        } else if ("ALLOWED_CLIENTS".equalsIgnoreCase(serviceProfileType)) {
            // The allowed-clients service is keyed by switch summary instead of pkSwitch. The
            // summary is stored in the inherited a2Summary field.
            a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
            AllowedClientsSystemProfileData sp = OPIManager.getAllowedClientsService().getSystemProfile(a2Summary, serviceProfileName);
            OPIManager.getAllowedClientsService().copyAllowedClientsSystemProfile(a2Summary, sp, newProfileName, copyDomains);
            serviceName = "ALLOWEDCLIENTS";
        } else if ("DISTINCTIVE_ALERTING".equalsIgnoreCase(serviceProfileType)) {
            DistinctiveAlertingSystemProfile sp = OPIManager.getDistinctiveAlertingAdminService().getServiceProfile(pkSwitch, serviceProfileName);
            OPIManager.getDistinctiveAlertingAdminService().copyServiceProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "DISTINCTIVEALERTING";
        } else if ("RINGTONE".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getRingtoneServiceProfileAdminService().copyRingtoneSystemProfile(pkSwitch, (RingToneSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "RINGTONE";
        } else if ("C20GIC".equalsIgnoreCase(serviceProfileType)) {
            CS2000GICSystemProfile sp = OPIManager.getCS2000GICAdminService().getServiceProfile(pkSwitch, serviceProfileName);
            OPIManager.getCS2000GICAdminService().copyServiceProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "CS2000GIC";
        } else if ("ORIGINATING_IDENTIFICATION_PRESENTATION".equalsIgnoreCase(serviceProfileType)) {
            OIPSystemProfile sp = OPIManager.getOIPService().getOIPSystemProfile(pkSwitch, serviceProfileName);
            OPIManager.getOIPService().copyOIPSystemProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "OIP";
        } else if ("E911OPTIONS".equalsIgnoreCase(serviceProfileType)) {
            E911ServiceProfile sp = e911SPService.getServiceProfile(pkSwitch, serviceProfileName);
            // The E911 copy takes no copyDomains flag. Domains are still copied by the common step
            // below when copyDomains is true.
            e911SPService.copyServiceProfile(pkSwitch, sp, newProfileName);
            serviceName = "E911OPTIONS";
        } else if ("Busy_Lamp_Field".equalsIgnoreCase(serviceProfileType)) {
            // The BLF admin service is obtained per switch, so it is fetched with pkSwitch before
            // each call.
            BLFServiceProfile sp = OPIManager.getBlfServiceProfileAdminService(pkSwitch).getServiceProfile(serviceProfileName);
            OPIManager.getBlfServiceProfileAdminService(pkSwitch).copyServiceProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "Busy_Lamp_Field";
        } else {
            // Unsupported types fail here, after the generic lookup but before any database update
            // or domain copy.
            SystemMessage message = new SystemMessage("SERV_PROF_TYPE_UNSUPPORTED", new String[] {
                    serviceProfileType
            });
            throw new java.rmi.RemoteException(message.getMessage());
        }

        ServiceProfileAdminService service = OPIManager.getServiceProfileAdminService();
        // This runs only after a branch's copy call has returned without throwing. An exception
        // from the copy skips both the database update and the domain copy.
        service.updateDBForAddServiceProfile(pkSwitch, serviceName, serviceProfileName);
        if (copyDomains) {
            // Domains are read from the source profile, keyed by the request's type string and the
            // source name.
            String[] allAssignedDomains = OPIManager.getServiceProfileAdminService().getServiceProfileDomains(pkSwitch, serviceProfileType, serviceProfileName);
            // A null result means no domain save is made. An empty array still calls the save with
            // an empty list.
            if (allAssignedDomains != null) {
                // The first list is always empty. The second carries every source domain, wrapped
                // in a mutable ArrayList.
                service.saveDomainsServiceProfile(pkSwitch, serviceName, serviceProfileType, newProfileName, new ArrayList<String>(), new ArrayList<String>(Arrays.asList(allAssignedDomains)));
            }
        }
    }

    /**
     * Returns the first time-block group of the route's time-of-day condition. It returns null
     * when the condition, the time condition or the block array is missing or empty.
     * pilotDNRouteDO itself must not be null.
     */
    private UCDTimeBlockGroupNKDO getUCDTimeBlockGroup(PilotDNRouteDO pilotDNRouteDO) {

        UCDTimeBlockGroupNKDO ucdTimeBlockGroupNKDO = null;

        PilotDNConditionDO pilotDNConditionDO = pilotDNRouteDO.getCondition();
        if (pilotDNConditionDO != null) {
            UCDTimeOfDayConditionDO ucdTimeOfDayConditionDO = pilotDNConditionDO.getTimeCondition();
            if (ucdTimeOfDayConditionDO != null) {
                UCDTimeBlockGroupNKDO[] ucdTimeBlockGroupNKDOs = ucdTimeOfDayConditionDO.getUcdTimeBlocks();
                if (ucdTimeBlockGroupNKDOs != null && ucdTimeBlockGroupNKDOs.length > 0) {
                    // Only index 0 is used. With blocks {G1, G2}, G1 is returned and G2 is
                    // ignored.
                    ucdTimeBlockGroupNKDO = ucdTimeBlockGroupNKDOs[0];
                }
            }
        }

        return ucdTimeBlockGroupNKDO;
    }

    /**
     * Returns a record of type ShortDialingCodeFeatureXLA provided a domain name and FeatureTranslation record is input.
     *
     */
    @Override
    public ShortDialingCodeFeatureXLADO getShortDialingCodeFeatureXLA(Integer pkSwitch, String domainName, String sdcTransName)
            throws java.rmi.RemoteException {
        // The switch summary selects which switch's short-dialing-code service handles the
        // request.
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        ShortDialingCodeFeatureXLADO sdcDO = null;

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        ShortDialingCodeAdminIF sdcService = OPIServiceManager.getShortDialCodeAdminService(a2Summary);
        FeatureXLANaturalKeyDO sdcTrans = new FeatureXLANaturalKeyDO(sdcTransName);

        try {
            // May return null when the service finds no match; that value is returned unchanged.
            sdcDO = sdcService.getShortDialingCodeFeatureXLA(domain, sdcTrans);
        } catch (ProvisioningException e) {
            // Only the provisioning message text is carried over. The original exception is not
            // attached as the cause, so callers see a RemoteException whose stack starts here.
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }

        return sdcDO;

    }


    /**
     * Returns a record of type CallScrFeatureXLA provided a domain name and CallScrFeatureTranslation record is input.
     *
     */
    @Override
    public CallScrFeatureXLADO getCallScrFeatureXLA(Integer pkSwitch, String domainName, String cscTransName)
            throws java.rmi.RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        CallScrFeatureXLADO sdcDO = null;

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        // This is the call-type-screening feature-translation service for the switch given by the
        // summary.
        CallScrFeatureXLAAdminIF sdcService = OPIServiceManager.getCallTypeScrFeatureXLAAdminService(a2Summary);
        FeatureXLANaturalKeyDO cscTrans = new FeatureXLANaturalKeyDO(cscTransName);

        try {
            sdcDO = sdcService.getCallScrFeatureXLA(domain, cscTrans);
        } catch (ProvisioningException e) {
            // As in the short-dialing-code lookup, only the provisioning message text reaches the
            // caller.
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }

        return sdcDO;

    }
}
