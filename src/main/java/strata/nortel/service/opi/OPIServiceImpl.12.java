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
import strata.nortel.service.opi.translation.MobileExtensionTranslator;
import strata.nortel.service.opi.translation.OIPTranslator;
import strata.nortel.service.opi.translation.OriginatingIDRestrictionServiceTranslator;
import strata.nortel.service.opi.translation.SPKeyTranslator;
import strata.nortel.service.opi.translation.VoiceMailTranslator;
import strata.nortel.service.opi.translation.WUCTranslator;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.MobileExtensionSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.VoiceMailSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.WakeUpCallSP;
import strata.nortel.service.sopi.BaseWebServiceImpl;

/**
 * Pushes a service profile change to the switch by dispatching on the runtime type of toSP, then
 * records the change in the local database.
 */
public class OPIServiceImpl extends BaseWebServiceImpl implements OPIService
{

	private E911ServiceProfileMapper e911SPMapper						= E911ServiceProfileMapper.INSTANCE;
	/**
	 * Field initializers run in textual order, so e911SPMapper must stay declared above this line
	 * or the service would be built with null.
	 */
	private E911ServiceProfileAdminService e911SPService				= new E911ServiceProfileAdminServiceImpl(e911SPMapper);
	private BLFServiceProfileMapper BLFSPMapper							= BLFServiceProfileMapper.INSTANCE;

	@Override
	public void modifyServiceProfile(Integer pswitch, SystemSPNaturalKeyDO fromSP, SystemSPNaturalKeyDO toSP) throws RemoteException,
			APIException
	{

		// Every branch that does not throw sets both values, so they are never null when the local
		// update runs.
		String serviceName = null;
		String serviceProfileType = null;

		try
		{
			// Checks run top to bottom and the first match wins, so a type that extends another
			// listed type must be tested before it.
			if (toSP instanceof AgcfSystemProfileDO)
			{
				// Where fromSP is cast to the same type as toSP, a fromSP of another type throws
				// ClassCastException, which is not caught; it propagates and the local database is
				// not updated.
				OPIManager.getAGCFAdminService().modifyAgcfSystemProfile(pswitch, (AgcfSystemProfileDO) fromSP,
						(AgcfSystemProfileDO) toSP);
				serviceName = "AGCF";
				serviceProfileType = "ACCESS_CONTROL_GATEWAY_FUNCTION";
			}
			else if (toSP instanceof AdhocConfSystemProfileDO)
			{
				OPIManager.getAdhocConfService().modifyAdhocConfSystemProfile(pswitch,
						AdHocConfTranslator.fromA2AdhocConfSystemProfile((AdhocConfSystemProfileDO) fromSP),
						AdHocConfTranslator.fromA2AdhocConfSystemProfile((AdhocConfSystemProfileDO) toSP));
				serviceName = "AUDIOCONF";
				serviceProfileType = "AD_HOC_CONFERENCING";
			}
			else if (toSP instanceof AuthCodesSystemProfileDO)
			{
				OPIManager.getAuthCodesAdminService().modifyAuthCodeSystemProfile(pswitch, (AuthCodesSystemProfileDO) fromSP,
						(AuthCodesSystemProfileDO) toSP);
				serviceName = "AUTHCODES";
				serviceProfileType = "AUTHORIZATION_CODE";
			}
			else if (toSP instanceof CPUSystemProfileDO)
			{
				OPIManager.getCPUServiceProfileAdminService().modifyCPUSystemProfile(pswitch, (CPUSystemProfileDO) fromSP,
						(CPUSystemProfileDO) toSP);
				serviceName = "CALLPICKUP";
				serviceProfileType = "CALLPICKUP";
			}
			else if (toSP instanceof CallTypeScrSystemProfileDO)
			{
				OPIManager.getCallTypeScreeningSPAdminService().modifyCallTypeScreeningSystemProfile(pswitch, fromSP,
						(CallTypeScrSystemProfileDO) toSP);
				serviceName = "CALLTYPEBASED";
				serviceProfileType = "CALL_TYPE_BASED_SCREENING";
			}
			else if (toSP instanceof MeetMeSystemProfileDO)
			{
				// MeetMe profile modification is refused; the RemoteException is caught below and
				// rethrown as an API exception, so nothing is sent to the switch or written
				// locally.
				SystemMessage message = new SystemMessage("A2_MMC_SERV_PROF_MODIFICATION");
				RemoteException re = new RemoteException(message.toString());
				throw re;
			}
			else if (toSP instanceof PresenceSystemProfileDO)
			{
				OPIManager.getPresenceSPAdminService().modifyPresenceSystemProfile(pswitch, fromSP, (PresenceSystemProfileDO) toSP);
				serviceName = "PRESENCE";
				serviceProfileType = "PRESENCE";
			}
			else if (toSP instanceof UCommSystemProfileDO)
			{
				// UComm profile modification is refused the same way as MeetMe.
				SystemMessage message = new SystemMessage("A2_UCOM_SERV_PROF_MODIFICATION");
				RemoteException re = new RemoteException(message.toString());
				throw re;
			}
			else if (toSP instanceof IPLSystemProfileDO)
			{
				OPIManager.getIntercomTerminationSPAdminService().modifyIntercomTerminationSystemProfile(pswitch, fromSP,
						(IPLSystemProfileDO) toSP);
				serviceName = "INTERCOMTERM";
				serviceProfileType = "INTERCOM_TERMINATION";
			}
			else if (toSP instanceof CrbtSystemProfileDO)
			{
				OPIManager.getCRBTSPAdminService().modifyCRBTSystemProfile(pswitch, fromSP, (CrbtSystemProfileDO) toSP);
				serviceName = "CRBT";
				serviceProfileType = "COLORFUL_RINGBACK_TONES";
			}
			else if (toSP instanceof CallFwdSystemProfileDO)
			{
				OPIManager.getCallFwdVariantsSPAdminService().modifyCallFwdVariantsSystemProfile(pswitch, fromSP,
						(CallFwdSystemProfileDO) toSP);
				serviceName = "CFWDVARIANTS";
				serviceProfileType = "CALL_FORWARD_VARIANTS";
			}
			else if (toSP instanceof CallGrabSystemProfileDO)
			{
				OPIManager.getCallGrabSPAdminService().modifyCallGrabberSystemProfile(pswitch, fromSP, (CallGrabSystemProfileDO) toSP);
				serviceName = "CALLGRAB";
				serviceProfileType = "CALL_GRABBER";
			}
			else if (toSP instanceof CallReturnSystemProfileDO)
			{
				OPIManager.getCallReturnSPAdminService().modifyCallReturnSystemProfile(pswitch, fromSP,
						(CallReturnSystemProfileDO) toSP);
				serviceName = "CALLRETURN";
				serviceProfileType = "CALL_RETURN";
			}
			else if (toSP instanceof CallParkSystemProfileDO)
			{
				OPIManager.getCallParkSPAdminService().modifyCallParkSystemProfile(pswitch, fromSP, (CallParkSystemProfileDO) toSP);
				serviceName = "CALLPARK";
				serviceProfileType = "CALL_PARK";
			}
			else if (toSP instanceof CoreSvcEnggSystemProfileDO)
			{
				OPIManager.getCoreSvcSPAdminService().modifyCoreSvcSessionMgrSystemProfile(pswitch, (CoreSvcEnggSystemProfileDO) fromSP,
						(CoreSvcEnggSystemProfileDO) toSP);
				serviceName = "CORESERVICES";
				serviceProfileType = "CORE_SERVICES_SESSION_MANAGER";
			}
			else if (toSP instanceof SpeedDialSystemProfileDO)
			{
				OPIManager.getSpeedDialService().modifySpeedDialSystemProfile(pswitch, fromSP, (SpeedDialSystemProfileDO) toSP);
				serviceName = "SPEEDDIAL";
				serviceProfileType = "SPEED_DIAL";
			}
			else if (toSP instanceof WakeUpCallSPDO)
			{
				// Some services take a translated natural key for the old profile, others only its
				// name; each branch passes exactly what its service method expects.
				SystemSPNaturalKey key = SPKeyTranslator.fromA2SystemSPNaturalKey(fromSP);
				WakeUpCallSP cpSP = WUCTranslator.fromA2WakeUpCallProfile((WakeUpCallSPDO) toSP);
				OPIManager.getWakeUpCallService().modifyWakeUpCallProfile(pswitch, key, cpSP);
				serviceName = "WAKEUPCALL";
				serviceProfileType = "WAKEUP_CALL";
			}
			else if (toSP instanceof CallAnchSystemProfileDO)
			{
				OPIManager.getCallAnchService().modifyCallAnchSystemProfile(pswitch,
						SPKeyTranslator.fromA2SystemSPNaturalKey(fromSP),
						CallAnchTranslator.fromA2CallAnchProfile((CallAnchSystemProfileDO) toSP));
				serviceName = "CALLANCHORING";
				serviceProfileType = "CALL_ANCHORING";
			}
			else if (toSP instanceof MobileExtensionSystemProfileDO)
			{
				SystemSPNaturalKey key = SPKeyTranslator.fromA2SystemSPNaturalKey(fromSP);
				MobileExtensionSystemProfile profile = MobileExtensionTranslator.fromA2MobileExtensionSystemProfile((MobileExtensionSystemProfileDO) toSP);
				OPIManager.getMobileExtensionService().modifyMobileExtensionServiceProfile(pswitch, key, profile);
				serviceName = "MOBEXTN";
				serviceProfileType = "MOBILE_EXTENSION_SERVICE";
			}
			else if (toSP instanceof VoiceMailSystemProfileDO)
			{
				SystemSPNaturalKey key = SPKeyTranslator.fromA2SystemSPNaturalKey(fromSP);
				VoiceMailSystemProfile voiceSP = VoiceMailTranslator.fromA2VoiceMailSystemProfile((VoiceMailSystemProfileDO) toSP);
				OPIManager.getVoiceMailService().modifyVoiceMailServiceProfile(pswitch, key, voiceSP);
				serviceName = "VOICEMAIL";
				serviceProfileType = "VOICEMAIL_SERVICE";
			}
			else if (toSP instanceof AdvScrSystemProfileDO)
			{
				// Only the name of the old profile identifies it here; the rest of fromSP is not
				// used.
				OPIManager.getAdvancedScreeningService().modifyAdvancedScreeningServiceProfile(pswitch, fromSP.getName(),
						AdvancedScreeningServiceTranslator.fromA2SystemProfile((AdvScrSystemProfileDO) toSP));
				serviceName = "ADVSCR";
				serviceProfileType = "ADVANCED_SCREENING";
			}
			else if (toSP instanceof AddrBookSystemProfileDO)
			{
				OPIManager.getAdvancedAddressBookService().modifyAddressBookServiceProfile(pswitch, fromSP.getName(),
						AddressBookTranslator.fromA2SystemProfile((AddrBookSystemProfileDO) toSP));
				serviceName = "ADDRBOOK";
				serviceProfileType = "ADDRESS_BOOK";
			}
			else if (toSP instanceof CallLogSystemProfileDO)
			{
				OPIManager.getNetworkCallLogService().modifyNetworkCallLogServiceProfile(pswitch,
						SPKeyTranslator.fromA2SystemSPNaturalKey(fromSP),
						CallLogTranslator.fromA2CallLogSystemProfile((CallLogSystemProfileDO) toSP));
				serviceName = "NWCALLLOG";
				serviceProfileType = "NETWORK_CALL_LOG";
			}
			else if (toSP instanceof CLIRSystemProfileDO)
			{
				OPIManager.getOriginatingIDRestrictionService().modifyOriginatingIDRestrictionServiceProfile(pswitch,
						fromSP.getName(),
						OriginatingIDRestrictionServiceTranslator.fromA2SystemProfile((CLIRSystemProfileDO) toSP));
				// These name and type strings are passed unchanged to
				// updateDBForModifyServiceProfile, so they must keep their exact spelling and
				// case.
				serviceName = "clir";
				serviceProfileType = "ORIGINATING_ID_RESTRICTION";
			}
			else if (toSP instanceof AllowedClientsSystemProfileDO)
			{
				// The allowed clients service is addressed by the switch summary, so it is looked
				// up from the switch id before the call.
				a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pswitch);
				OPIManager.getAllowedClientsService().modifySystemProfile(a2Summary, fromSP.getName(),
						AllowedClientsServiceProfileTranslator.convertToGVPPObject((AllowedClientsSystemProfileDO) toSP));
				serviceName = "ALLOWEDCLIENTS";
				serviceProfileType = "ALLOWED_CLIENTS";
			}
			else if (toSP instanceof DistinctiveAlertingSPDO)
			{
				OPIManager.getDistinctiveAlertingAdminService().modifyServiceProfile(pswitch, fromSP.getName(),
						DistinctiveAlertingTranslator.fromASClassType((DistinctiveAlertingSPDO) toSP));
				serviceName = "DISTINCTIVEALERTING";
				serviceProfileType = "DISTINCTIVE_ALERTING";
			}
			else if (toSP instanceof RingToneSystemProfileDO)
			{
				RingToneSystemProfileDO spFrom = (RingToneSystemProfileDO) fromSP;
				RingToneSystemProfileDO spTo = (RingToneSystemProfileDO) toSP;
				OPIManager.getRingtoneServiceProfileAdminService().modifyRingtoneSystemProfile(pswitch, spFrom, spTo);
				serviceName = "RINGTONE";
				serviceProfileType = "RINGTONE";
			}
			else if (toSP instanceof CS2000GICSystemProfileDO)
			{
				CS2000GICSystemProfileDO spFrom = (CS2000GICSystemProfileDO) fromSP;
				CS2000GICSystemProfileDO spTo = (CS2000GICSystemProfileDO) toSP;
				OPIManager.getCS2000GICAdminService().modifyServiceProfile(pswitch, spFrom.getName(),
						CS2000GICTranslator.fromASClassType(spTo));
				serviceName = "CS2000GIC";
				serviceProfileType = "C20GIC";
			}
			else if (toSP instanceof OIPSystemProfileDO)
			{
				SystemSPNaturalKey key = SPKeyTranslator.fromA2SystemSPNaturalKey(fromSP);
				OPIManager.getOIPService().modifyOIPSystemProfile(pswitch, key, OIPTranslator.fromA2OIPSystemProfile((OIPSystemProfileDO) toSP));
				serviceName = "OIP";
				serviceProfileType = "ORIGINATING_IDENTIFICATION_PRESENTATION";
			}
			else if (toSP instanceof E911SystemProfileDO)
			{
				// Both old and new E911 profiles go through the same mapper, and the call uses the
				// service built at construction, not one from OPIManager.
				e911SPService.modifyServiceProfile(pswitch, e911SPMapper.mapToE911ServiceProfile((E911SystemProfileDO) fromSP),
						e911SPMapper.mapToE911ServiceProfile((E911SystemProfileDO) toSP));
				serviceName = "E911OPTIONS";
				serviceProfileType = "E911OPTIONS";
			}
			else if ((Object) toSP instanceof BLFSystemProfileDO)
			{
				OPIManager.getBlfServiceProfileAdminService(pswitch).modifyServiceProfile(pswitch, toSP,
						BLFSPMapper.mapToBLFServiceProfile((BLFSystemProfileDO) (Object) toSP));
				serviceName = "Busy_Lamp_Field";
				serviceProfileType = "Busy_Lamp_Field";
			}
			else
			{
				// A null toSP matches no branch and throws NullPointerException on getClass here,
				// which is not caught.
				SystemMessage message = new SystemMessage("SERV_PROF_TYPE_UNSUPPORTED", new String[] { toSP.getClass().getName() });
				throw new RemoteException(message.getMessage());
			}
		}
		catch (ProvisioningException e)
		{
			// Provisioning failures from the switch side are converted to API exceptions through
			// the translator, so no local update follows.
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		catch (RemoteException e)
		{
			// Every RemoteException ends here, including the ones thrown on purpose for MeetMe,
			// UComm and unsupported types, so the caller gets the OPI_PROVISION_ERROR API
			// exception and not those messages.
			throw WSUtilities.getAPIException("OPI_PROVISION_ERROR");
		}

		/*
		 * all went well in the modification operation. update the local db
		 */
		OPIManager.getServiceProfileAdminService().updateDBForModifyServiceProfile(pswitch, fromSP, toSP, serviceName, serviceProfileType);
	}
}
