package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.ArrayList;
import strata.common.bo.SystemMessage;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.sopi.BaseWebServiceImpl;

/**
 * Remote-facing operations for OPI that pick the matching admin service from OPIManager for each
 * request.
 */
public class OPIServiceImpl extends BaseWebServiceImpl implements OPIService
{
	/**
	 * Assigns domains to a service profile, choosing the backing service by profile type,
	 * and then saves the domain assignments of the profile.
	 */
	@Override
	public void assignDomainsToServiceProfile(Integer a2PK, String serviceProfileName, ArrayList<String> originalDomains, ArrayList<String> newDomains, String serviceProfileType) throws RemoteException 
	{
		// Every branch that gets past the chain sets this, because the final else throws. So the
		// save below never receives null.
		String a2TypeDesc = null;

		// Matching calls equalsIgnoreCase on the literal, so a null serviceProfileType matches no
		// branch and reaches the final else instead of throwing NullPointerException. Case does
		// not matter: "presence" and "PRESENCE" both select the PRESENCE branch.
		if("ACCESS_CONTROL_GATEWAY_FUNCTION".equalsIgnoreCase(serviceProfileType)) 
		{
			// Each branch passes the same four arguments to its own service, then sets a short
			// description that is saved with the domains. The description does not always match
			// the type name: "AD_HOC_CONFERENCING" saves as "AUDIOCONF".
			OPIManager.getAGCFAdminService().assignDomainsForAgcf(a2PK, serviceProfileName, originalDomains, newDomains);	
			a2TypeDesc = "AGCF";
		}
		else if("AD_HOC_CONFERENCING".equalsIgnoreCase(serviceProfileType)) 
		{
			OPIManager.getAdhocConfService().assignDomainsForAdhocConf(a2PK, serviceProfileName, originalDomains, newDomains);	
			a2TypeDesc = "AUDIOCONF";
		}
		else if("AUTHORIZATION_CODE".equalsIgnoreCase(serviceProfileType))
		{
			OPIManager.getAuthCodesAdminService().assignDomainsForAuthCode(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "AUTHCODES";
		}
        else if("CALLPICKUP".equalsIgnoreCase(serviceProfileType)) 
        {
            OPIManager.getCPUServiceProfileAdminService().assignDomainsForCPU(a2PK, serviceProfileName, originalDomains, newDomains);	
            a2TypeDesc = "CALLPICKUP";
        }
        else if("CALL_TYPE_BASED_SCREENING".equalsIgnoreCase(serviceProfileType)) 
        {
            OPIManager.getCallTypeScreeningSPAdminService().assignDomainsForCallTypeScreening(a2PK, serviceProfileName, originalDomains, newDomains);	
            a2TypeDesc = "CALLTYPEBASED";
        }
		else if("MEET_ME_CONFERENCING".equalsIgnoreCase(serviceProfileType))
		{
			OPIManager.getMeetMeConfService().assignDomainsForMeetMeConf(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "MEETME";
		}
		else if("PRESENCE".equalsIgnoreCase(serviceProfileType)) 
		{
			OPIManager.getPresenceSPAdminService().assignDomainsForPresence(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "PRESENCE";
		}
		else if("UNIFIED_COMMUNICATIONS".equalsIgnoreCase(serviceProfileType)) 
		{
			OPIManager.getUCommSPAdminService().assignDomainsForUnifiedCommunications(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "UCOMM";
		}
		else if("INTERCOM_TERMINATION".equalsIgnoreCase(serviceProfileType)){
			
			OPIManager.getIntercomTerminationSPAdminService().assignDomainsForIntercomTermination(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "INTERCOMTERM";
		}
		else if ("COLORFUL_RINGBACK_TONES".equalsIgnoreCase(serviceProfileType))
		{
			OPIManager.getCRBTSPAdminService().assignDomainsForCRBT(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "CRBT";			
		}
		else if("CALL_FORWARD_VARIANTS".equalsIgnoreCase(serviceProfileType)) 
		{
		    OPIManager.getCallFwdVariantsSPAdminService().assignDomainsForCallFwdVariants(a2PK, serviceProfileName, originalDomains, newDomains);
		    a2TypeDesc = "CFWDVARIANTS";
		}
		else if("CALL_GRABBER".equalsIgnoreCase(serviceProfileType)) 
		{
		    OPIManager.getCallGrabSPAdminService().assignDomainsForCallGrabber(a2PK, serviceProfileName, originalDomains, newDomains);
		    a2TypeDesc = "CALLGRAB";
		}
		else if("CALL_RETURN".equalsIgnoreCase(serviceProfileType)) 
		{
		    OPIManager.getCallReturnSPAdminService().assignDomainsForCallReturn(a2PK, serviceProfileName, originalDomains, newDomains);
		    a2TypeDesc = "CALLRETURN";
		}
		else if("CALL_PARK".equalsIgnoreCase(serviceProfileType)) 
		{
		    OPIManager.getCallParkSPAdminService().assignDomainsForCallPark(a2PK, serviceProfileName, originalDomains, newDomains);
		    a2TypeDesc = "CALLPARK";
		}
        else if ("CORE_SERVICES_SESSION_MANAGER".equalsIgnoreCase(serviceProfileType))
        {
            // The saved description is "CORESERVICES", while the type string keeps
            // "CORE_SERVICES_SESSION_MANAGER". Both values are passed to the save call.
            OPIManager.getCoreSvcSPAdminService().assignDomainsForCoreSvcSessionManagerSystemProfile(a2PK, serviceProfileName, originalDomains, newDomains);
            a2TypeDesc = "CORESERVICES";            
        }
        else if ("SPEED_DIAL".equalsIgnoreCase(serviceProfileType))
        {
            OPIManager.getServicesService().assignDomainsForSpeedDial(a2PK, serviceProfileName, originalDomains, newDomains);
            a2TypeDesc = "SPEEDDIAL";            
        }
        else if ("WAKEUP_CALL".equalsIgnoreCase(serviceProfileType))
        {
            OPIManager.getWakeUpCallService().assignDomainsForWakeUp(a2PK, serviceProfileName, originalDomains, newDomains);
            a2TypeDesc = "WAKEUPCALL";            
        }
        else if ("MOBILE_EXTENSION_SERVICE".equalsIgnoreCase(serviceProfileType))
        {
            OPIManager.getMobileExtensionService().assignDomainsForMobileExtension(a2PK, serviceProfileName, originalDomains, newDomains);
            a2TypeDesc = "MOBEXTN";
        }
        else if ("VOICEMAIL_SERVICE".equalsIgnoreCase(serviceProfileType))
        {
            OPIManager.getVoiceMailService().assignDomainsForVoiceMail(a2PK, serviceProfileName, originalDomains, newDomains);
            a2TypeDesc = "VOICEMAIL";
        }
        else if ("CALL_ANCHORING".equalsIgnoreCase(serviceProfileType))
        {
            OPIManager.getCallAnchService().assignDomainsForSystemProfile(a2PK, serviceProfileName, originalDomains, newDomains);
            a2TypeDesc = "CALLANCHORING";
        }
		else if ("ADVANCED_SCREENING".equalsIgnoreCase(serviceProfileType)) 
		{
			OPIManager.getAdvancedScreeningService().setAdvancedScreeningServiceProfileDomainAssignments(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "ADVSCR";
		}
		else if("ADDRESS_BOOK".equalsIgnoreCase(serviceProfileType))
		{
			OPIManager.getAdvancedAddressBookService().setAddressBookServiceProfileDomainAssignments(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "ADDRBOOK";
		} 
		else if("NETWORK_CALL_LOG".equalsIgnoreCase(serviceProfileType))
		{
			OPIManager.getNetworkCallLogService().assignDomainsForNetworkCallLogServiceProfile(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "NWCALLLOG";
		} 		
		else if ("ORIGINATING_ID_RESTRICTION".equalsIgnoreCase(serviceProfileType)) // OIR
        {
			OPIManager.getOriginatingIDRestrictionService().setOriginatingIDRestrictionServiceProfileDomainAssignments(a2PK, serviceProfileName, originalDomains, newDomains);
            // The save below receives this value exactly as written. Changing its case changes
            // what is stored.
            a2TypeDesc = "clir";
        }
		else if ("ALLOWED_CLIENTS".equalsIgnoreCase(serviceProfileType))
		{
			// Unlike the other branches, this service takes the switch summary looked up by a2PK,
			// not the key itself. The summary is stored in a2Summary before the call.
			a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(a2PK);
			OPIManager.getAllowedClientsService().assignDomainsForSystemProfile(a2Summary, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc="ALLOWEDCLIENTS";
		}
		else if("RINGTONE".equalsIgnoreCase(serviceProfileType)){
			OPIManager.getRingtoneServiceProfileAdminService().assignDomainForRingtone(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "RINGTONE";
		}
		else if("DISTINCTIVE_ALERTING".equalsIgnoreCase(serviceProfileType)){
		    OPIManager.getDistinctiveAlertingAdminService().assignDomainsForDistinctiveAlertingSP(a2PK, serviceProfileName, originalDomains, newDomains);
		    a2TypeDesc="DISTINCTIVEALERTING";
		}
		else if("C20GIC".equalsIgnoreCase(serviceProfileType)){
            // "C20GIC" is the accepted input, while "CS2000GIC" is the description saved with the
            // domains.
            OPIManager.getCS2000GICAdminService().assignDomainsForCS200GIC(a2PK, serviceProfileName, originalDomains, newDomains);
            a2TypeDesc="CS2000GIC";
        }
		else if("ORIGINATING_IDENTIFICATION_PRESENTATION".equalsIgnoreCase(serviceProfileType))
		{
			// This branch calls the service's assignDomainsForSystemProfile method rather than a
			// type-named method.
			OPIManager.getOIPService().assignDomainsForSystemProfile(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "OIP";
		}
		else
		{
			// Unsupported types, including null, end here before any service is called. Neither
			// the type-specific assignment nor the saved domain list is changed.
			SystemMessage msg = new SystemMessage("SERV_PROF_TYPE_UNSUPPORTED", new String[] {serviceProfileType});
			// The caller gets only the resolved message text as a RemoteException.
			throw new RemoteException(msg.getMessage());
		}

		// saving domains for Service Profile
        OPIManager.getServiceProfileAdminService().saveDomainsServiceProfile(
                a2PK, a2TypeDesc, serviceProfileType, serviceProfileName, originalDomains, newDomains);
	}//end of OPIServiceImpl.assignDomainsToServiceProfile()

}//end of class OPIServiceImpl
