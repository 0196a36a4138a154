package strata.nortel.service.opi;

import com.genband.ws.blf.BLFSystemProfileDO;
import com.genband.ws.distinctivealerting.DistinctiveAlertingSPDO;
import com.genband.ws.oip.OIPSystemProfileDO;
import com.genband.ws.speeddial.SpeedDialSystemProfileDO;
import com.genband.ws.wakeup.WakeUpCallSPDO;
import com.nortelnetworks.ws.addrbook.AddrBookSystemProfileDO;
import com.nortelnetworks.ws.adhocconf.AdhocConfSystemProfileDO;
import com.nortelnetworks.ws.advscr.AdvScrSystemProfileDO;
import com.nortelnetworks.ws.agcf.AgcfSystemProfileDO;
import com.nortelnetworks.ws.allowedclients.AllowedClientsSystemProfileDO;
import com.nortelnetworks.ws.authcodes.AuthCodesSystemProfileDO;
import com.nortelnetworks.ws.callanchoring.CallAnchSystemProfileDO;
import com.nortelnetworks.ws.callfwd.CallFwdSystemProfileDO;
import com.nortelnetworks.ws.callgrab.CallGrabSystemProfileDO;
import com.nortelnetworks.ws.calllog.CallLogSystemProfileDO;
import com.nortelnetworks.ws.callpark.CallParkSystemProfileDO;
import com.nortelnetworks.ws.callpickup.CPUSystemProfileDO;
import com.nortelnetworks.ws.callreturn.CallReturnSystemProfileDO;
import com.nortelnetworks.ws.callscreening.CallTypeScrSystemProfileDO;
import com.nortelnetworks.ws.clir.CLIRSystemProfileDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSystemProfileDO;
import com.nortelnetworks.ws.crbt.CrbtSystemProfileDO;
import com.nortelnetworks.ws.cs2000gic.CS2000GICSystemProfileDO;
import com.nortelnetworks.ws.e911.E911SystemProfileDO;
import com.nortelnetworks.ws.intercomterm.IPLSystemProfileDO;
import com.nortelnetworks.ws.meetme.MeetMeSystemProfileDO;
import com.nortelnetworks.ws.mobextn.MobileExtensionSystemProfileDO;
import com.nortelnetworks.ws.presence.PresenceSystemProfileDO;
import com.nortelnetworks.ws.ringtone.RingToneSystemProfileDO;
import com.nortelnetworks.ws.ucomm.UCommSystemProfileDO;
import com.nortelnetworks.ws.vm.VoiceMailSystemProfileDO;
import java.rmi.RemoteException;
import strata.common.bo.SystemMessage;
import strata.common.service.APIException;
import strata.common.service.WSUtilities;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.translation.AdHocConfTranslator;
import strata.nortel.service.opi.translation.AddressBookTranslator;
import strata.nortel.service.opi.translation.AdvancedScreeningServiceTranslator;
import strata.nortel.service.opi.translation.AllowedClientsServiceProfileTranslator;
import strata.nortel.service.opi.translation.BLFServiceProfileMapper;
import strata.nortel.service.opi.translation.CS2000GICTranslator;
import strata.nortel.service.opi.translation.CallAnchTranslator;
import strata.nortel.service.opi.translation.CallLogTranslator;
import strata.nortel.service.opi.translation.DistinctiveAlertingTranslator;
import strata.nortel.service.opi.translation.E911ServiceProfileMapper;
import strata.nortel.service.opi.translation.MeetMeConfTranslator;
import strata.nortel.service.opi.translation.MobileExtensionTranslator;
import strata.nortel.service.opi.translation.OIPTranslator;
import strata.nortel.service.opi.translation.OriginatingIDRestrictionServiceTranslator;
import strata.nortel.service.opi.translation.VoiceMailTranslator;
import strata.nortel.service.opi.translation.WUCTranslator;
import strata.nortel.service.opi.vo.serviceprofile.MeetMeSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.MobileExtensionSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.WakeUpCallSP;
import strata.nortel.service.sopi.BaseWebServiceImpl;

/**
 * Adds a system service profile by dispatching on the profile's concrete type to the matching OPI
 * admin service, then records the profile name and its class type on the switch's database record.
 */
public class OPIServiceImpl extends BaseWebServiceImpl implements OPIService {

    /* Service Profile */
	private E911ServiceProfileMapper e911SPMapper = E911ServiceProfileMapper.INSTANCE;
	/**
	 * Built once per instance around the shared E911 mapper, so every E911 add on this object goes
	 * through the same service and mapper.
	 */
	private E911ServiceProfileAdminService e911SPService = new E911ServiceProfileAdminServiceImpl(e911SPMapper);
    /* BLF provisioning */
    private BLFServiceProfileMapper BLFSPMapper = BLFServiceProfileMapper.INSTANCE;

    /**
     * Adds new Service profile details.
     */
    @Override
    public void addServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO serviceProfileDO)
            throws RemoteException, APIException {

        // Each branch sets this to the type key passed to updateDBForAddServiceProfile, so
        // changing a string, including its case as in "clir", changes what is recorded. Every path
        // either assigns it or throws, which lets the final update compile.
        String classType;
        try {
            // The first matching instanceof wins. A profile type that extends another listed type
            // must be tested before its parent, or it will be provisioned as the parent.
            if (serviceProfileDO instanceof AgcfSystemProfileDO) {
                OPIManager.getAGCFAdminService().addAgcfSystemProfile(pkSwitch,
                        (AgcfSystemProfileDO) serviceProfileDO);
                classType = "AGCF";
            } else if (serviceProfileDO instanceof AdhocConfSystemProfileDO) {
                // Some branches translate the web-service DO into an internal profile object
                // before the call, while others pass the DO through unchanged. Keep the same form
                // when adding a branch for a service that already exists.
                OPIManager
                        .getAdhocConfService()
                        .addAdhocConfSystemProfile(
                                pkSwitch,
                                AdHocConfTranslator
                                        .fromA2AdhocConfSystemProfile((AdhocConfSystemProfileDO) serviceProfileDO));
                classType = "AUDIOCONF";
            } else if (serviceProfileDO instanceof AuthCodesSystemProfileDO) {
                OPIManager.getAuthCodesAdminService().addAuthCodeServiceProfile(
                        pkSwitch, (AuthCodesSystemProfileDO) serviceProfileDO);
                classType = "AUTHCODES";
            } else if (serviceProfileDO instanceof CPUSystemProfileDO) {
                OPIManager.getCPUServiceProfileAdminService().addCPUServiceProfile(
                        pkSwitch, (CPUSystemProfileDO) serviceProfileDO);
                classType = "CALLPICKUP";
            } else if (serviceProfileDO instanceof CallTypeScrSystemProfileDO) {
                OPIManager.getCallTypeScreeningSPAdminService()
                        .addCallTypeScreeningSystemProfile(pkSwitch,
                                (CallTypeScrSystemProfileDO) serviceProfileDO);
                classType = "CALLTYPEBASED";
            } else if (serviceProfileDO instanceof MeetMeSystemProfileDO) {
                /* MeetMe Conference Service Profile */
                MeetMeSystemProfile sp = MeetMeConfTranslator.
                		fromA2MeetMeSystemProfile((MeetMeSystemProfileDO) serviceProfileDO);
                OPIManager.getMeetMeConfService().addMeetMeConfServiceProfile(pkSwitch, sp);
                classType = "MEETME";
            } else if (serviceProfileDO instanceof PresenceSystemProfileDO) {
                /* Presence Service Profile */
                OPIManager.getPresenceSPAdminService().addPresenceSystemProfile(pkSwitch,
                        (PresenceSystemProfileDO) serviceProfileDO);
                classType = "PRESENCE";
            } else if (serviceProfileDO instanceof UCommSystemProfileDO) {
                OPIManager.getUCommSPAdminService().addUnifiedCommunicationsSystemProfile(
						pkSwitch, (UCommSystemProfileDO) serviceProfileDO);
                classType = "UCOMM";
            } else if (serviceProfileDO instanceof IPLSystemProfileDO) {
                OPIManager.getIntercomTerminationSPAdminService().addIntercomTerminationServiceProfile(
						pkSwitch, (IPLSystemProfileDO) serviceProfileDO);
                classType = "INTERCOMTERM";
            } else if (serviceProfileDO instanceof CrbtSystemProfileDO) {
                OPIManager.getCRBTSPAdminService().addCRBTServiceProfile(
                        pkSwitch, (CrbtSystemProfileDO) serviceProfileDO);
                classType = "CRBT";
            } else if (serviceProfileDO instanceof CallFwdSystemProfileDO) {
                OPIManager.getCallFwdVariantsSPAdminService().addCallFwdVariantsServiceProfile(
						pkSwitch, (CallFwdSystemProfileDO) serviceProfileDO);
                classType = "CFWDVARIANTS";
            } else if (serviceProfileDO instanceof CallGrabSystemProfileDO) {
                OPIManager.getCallGrabSPAdminService().addCallGrabberServiceProfile(
						pkSwitch, (CallGrabSystemProfileDO) serviceProfileDO);
                classType = "CALLGRAB";
            } else if (serviceProfileDO instanceof CallParkSystemProfileDO) {
                OPIManager.getCallParkSPAdminService().addCallParkServiceProfile(
						pkSwitch, (CallParkSystemProfileDO) serviceProfileDO);
                classType = "CALLPARK";
            } else if (serviceProfileDO instanceof CallReturnSystemProfileDO) {
                OPIManager.getCallReturnSPAdminService().addCallReturnServiceProfile(
						pkSwitch, (CallReturnSystemProfileDO) serviceProfileDO);
                classType = "CALLRETURN";
            } else if (serviceProfileDO instanceof CoreSvcEnggSystemProfileDO) {
                OPIManager.getCoreSvcSPAdminService().
                	addCoreSvcSessionMgrServiceProfile(pkSwitch, (CoreSvcEnggSystemProfileDO) serviceProfileDO);
                classType = "CORESERVICES";
            } else if (serviceProfileDO instanceof SpeedDialSystemProfileDO) {
            	/* Speed Dial service profile support */
            	OPIManager.getSpeedDialService().addSpeedDialServiceProfile(pkSwitch,
            			(SpeedDialSystemProfileDO) serviceProfileDO);
                classType = "SPEEDDIAL";
            } else if (serviceProfileDO instanceof WakeUpCallSPDO) {
            	/* Wake Up Call service profile support */
            	WakeUpCallSP sp = WUCTranslator.
            			fromA2WakeUpCallProfile((WakeUpCallSPDO) serviceProfileDO);
            	OPIManager.getWakeUpCallService().addWakeUpCallProfile(pkSwitch, sp);
                classType = "WAKEUPCALL";
            } else if (serviceProfileDO instanceof CallAnchSystemProfileDO) {
            	/* Call Anchoring service profile support */
            	OPIManager.getCallAnchService().addCallAnchSystemProfile(pkSwitch,
            			CallAnchTranslator.fromA2CallAnchProfile((CallAnchSystemProfileDO) serviceProfileDO));
                classType = "CALLANCHORING";
            } else if (serviceProfileDO instanceof MobileExtensionSystemProfileDO) {
            	/* Mobile Extension service profile support */
            	MobileExtensionTranslator.validate((MobileExtensionSystemProfileDO)serviceProfileDO);
            	MobileExtensionSystemProfile sp = MobileExtensionTranslator.
            			fromA2MobileExtensionSystemProfile((MobileExtensionSystemProfileDO) serviceProfileDO);
        		OPIManager.getMobileExtensionService().addMobileExtensionProfile(pkSwitch, sp);
                classType = "MOBEXTN";
            } else if (serviceProfileDO instanceof VoiceMailSystemProfileDO) {
            	/* Voice Mail System Profile support */
            	VoiceMailTranslator.validate(serviceProfileDO);
            	OPIManager.getVoiceMailService().addVoiceMailProfile(pkSwitch,
        			VoiceMailTranslator.fromA2VoiceMailSystemProfile(
        					(VoiceMailSystemProfileDO) serviceProfileDO));
                classType = "VOICEMAIL";
            } else if (serviceProfileDO instanceof AdvScrSystemProfileDO) {
            	/* Advanced Screening service profile support */
            	OPIManager.getAdvancedScreeningService().
            			addAdvancedScreeningServiceProfile(pkSwitch, AdvancedScreeningServiceTranslator.
        					fromA2SystemProfile((AdvScrSystemProfileDO) serviceProfileDO));
                classType = "ADVSCR";
            } else if (serviceProfileDO instanceof AddrBookSystemProfileDO) {
            	/* Advanced Address Book support */
            	OPIManager.getAdvancedAddressBookService().
            			addAddressBookServiceProfile(pkSwitch, AddressBookTranslator.
            					fromA2SystemProfile((AddrBookSystemProfileDO) serviceProfileDO));
                classType = "ADDRBOOK";
            } else if (serviceProfileDO instanceof CallLogSystemProfileDO) {
            	/* Network Call Log support */
            	OPIManager.getNetworkCallLogService().
            			addNetworkCallLogServiceProfile(pkSwitch, CallLogTranslator.
            					fromA2CallLogSystemProfile((CallLogSystemProfileDO) serviceProfileDO));
                classType = "NWCALLLOG";
            } else if (serviceProfileDO instanceof CLIRSystemProfileDO) {
            	/* CLIR service profile support */
            	OPIManager.getOriginatingIDRestrictionService().
            			addOriginatingIDRestrictionServiceProfile(pkSwitch,OriginatingIDRestrictionServiceTranslator
            					.fromA2SystemProfile(((CLIRSystemProfileDO) serviceProfileDO)));
            	classType = "clir";
            } else if (serviceProfileDO instanceof AllowedClientsSystemProfileDO) {
            	/* Allowed Clients support */
            	a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
            	OPIManager.getAllowedClientsService().addSystemProfile(a2Summary,
            			AllowedClientsServiceProfileTranslator.convertToGVPPObject(
            			(AllowedClientsSystemProfileDO) serviceProfileDO));
            	classType = "ALLOWEDCLIENTS";
            } else if (serviceProfileDO instanceof DistinctiveAlertingSPDO) {
            	/* Distinctive Alerting support */
            	OPIManager.getDistinctiveAlertingAdminService().addServiceProfile(pkSwitch,
            			DistinctiveAlertingTranslator.fromASClassType(
            					(DistinctiveAlertingSPDO) serviceProfileDO));
            	classType = "DISTINCTIVEALERTING";
            } else if (serviceProfileDO instanceof RingToneSystemProfileDO) {
            	/* Ringtone Service Profile support */
                OPIManager.getRingtoneServiceProfileAdminService().addSystemProfile(pkSwitch,
            			new RingToneSystemProfileDO(
            					serviceProfileDO.getName(),
            					((RingToneSystemProfileDO)serviceProfileDO).getRingTones()));
                classType = "RINGTONE";
            } else if (serviceProfileDO instanceof CS2000GICSystemProfileDO) {
            	/* CS2000GIC support */
            	OPIManager.getCS2000GICAdminService().addServiceProfile(pkSwitch,
            			CS2000GICTranslator.fromASClassType((CS2000GICSystemProfileDO)serviceProfileDO));
            	classType = "CS2000GIC";
            } else if (serviceProfileDO instanceof OIPSystemProfileDO) {
            	/* OIP support */
            	OPIManager.getOIPService().addOIPSystemProfile(pkSwitch,
            			OIPTranslator.fromA2OIPSystemProfile((OIPSystemProfileDO)serviceProfileDO));
            	classType = "OIP";
            } else if (serviceProfileDO instanceof E911SystemProfileDO) {
                e911SPService.addServiceProfile(pkSwitch,
                        e911SPMapper.mapToE911ServiceProfile
                        ((E911SystemProfileDO) serviceProfileDO));
                classType = "E911OPTIONS";
            /* BLF provisioning */
            } else if ((Object) serviceProfileDO instanceof BLFSystemProfileDO) {
                // Unlike the other services, the BLF admin service is fetched per switch, so
                // pkSwitch goes to the getter rather than to addServiceProfile.
                OPIManager.getBlfServiceProfileAdminService(pkSwitch).
            		addServiceProfile(BLFSPMapper.mapToBLFServiceProfile(
            				(BLFSystemProfileDO) (Object) serviceProfileDO));
                classType = "Busy_Lamp_Field";
            } else { // Unsupported Service Profile
                // A null profile fails every instanceof and lands here. getClass() then throws a
                // NullPointerException, which neither catch below handles.
                SystemMessage message = (SystemMessage) new SystemMessage(
                        "SERV_PROF_TYPE_UNSUPPORTED",
                        new String[]{serviceProfileDO.getClass().getName()});
                // This RemoteException is caught just below, so callers receive the generic
                // OPI_PROVISION_ERROR API exception rather than the unsupported-type message.
                throw new RemoteException(message.getMessage());
            }
        } catch (ProvisioningException e) {
            // Provisioning failures from the services are converted to an APIException by the
            // translator, so the caller gets that translated error rather than the raw exception.
            throw ProvisioningExceptionTranslator.getAPIException(e);
        } catch (RemoteException e) {
            // Any RemoteException is collapsed into one generic error code and its own detail is
            // dropped. Both catches rethrow, so the database update below runs only after the
            // switch-side add returns normally.
            throw WSUtilities.getAPIException("OPI_PROVISION_ERROR");
        }
        // Record the added profile in the database
        OPIManager.getServiceProfileAdminService().updateDBForAddServiceProfile(
        		pkSwitch, classType, serviceProfileDO.getName());
    }

}
