/*
 * Looks up service profiles and the domains they are assigned to on a switch, and keeps switch,
 * station and domain configuration in step when a profile is added, renamed or reassigned. A
 * profile-type string is matched case-insensitively against a fixed chain of types, and each
 * branch calls the matching per-feature OPI service. Results come back either as a
 * SystemSPNaturalKeyDO, through a translator or mapper where needed, or as an array of domain
 * names. The modify and save methods call the two lookup methods first and then change station,
 * domain and switch configs in a set order. Several lookup branches write the shared a2Summary
 * field, so an instance carries switch state from one call to the next.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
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
import strata.nortel.service.opi.translation.SPKeyTranslator;
import strata.nortel.service.opi.translation.VoiceMailTranslator;
import strata.nortel.service.opi.translation.WUCTranslator;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.MobileExtensionSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.ServiceProfile;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.pswitch.a2.service.ServiceUtils;
import strata.util.StringUtil;

/**
 * Web-service implementation whose public methods declare RemoteException and whose lookups share
 * one type-dispatch scheme; an unsupported type is always reported as a RemoteException carrying
 * the SERV_PROF_TYPE_UNSUPPORTED message.
 */
public class ServiceProfileAdminServiceImpl extends BaseWebServiceImpl implements ServiceProfileAdminService {
	
	/**
	 * Instance state shared across calls. The ALLOWED_CLIENTS, RINGTONE, DISTINCTIVE_ALERTING and
	 * C20GIC branches overwrite it.
	 */
	protected SwitchSummary a2Summary=null;
	
    /**
     * Returns the named system profile of one type for switch pkSwitch; the first branch whose
     * literal equals the type ignoring case wins, so "ringtone" and "RINGTONE" both take the
     * RINGTONE branch. A null type matches no literal, because equalsIgnoreCase on a literal
     * returns false for null, and so reaches the unsupported-type throw. Branches differ in how
     * the name is passed: as a plain string, wrapped in SystemSPNaturalKeyDO, or wrapped in the vo
     * SystemSPNaturalKey, whichever the target service takes. Feature-specific results are
     * converted to the common DO type before they are returned.
     */
    @Override
    public SystemSPNaturalKeyDO getServiceProfile(Integer pkSwitch,String serviceProfileType, String serviceProfileName) throws RemoteException{
        SystemSPNaturalKeyDO sp = null;
        if ("VOICEMAIL_SERVICE".equalsIgnoreCase(serviceProfileType)) {
            sp = VoiceMailTranslator.toA2VoiceMailSystemProfile(OPIManager.getVoiceMailService().getVoiceMailServiceProfile(pkSwitch,serviceProfileName));
        } else if ("MOBILE_EXTENSION_SERVICE".equalsIgnoreCase(serviceProfileType)) {
        	// The private helper below fetches the mobile extension profile and converts it with
        	// MobileExtensionTranslator.
        	sp = getMobileExtServiceProfile(pkSwitch,serviceProfileName);
        } else if ("SPEED_DIAL".equalsIgnoreCase(serviceProfileType)) {
            // The speed dial service already returns the common DO type, so no translator is
            // applied.
            sp = OPIManager.getServicesService().getSpeedDialServiceProfile(pkSwitch,new SystemSPNaturalKeyDO(serviceProfileName));
        } else if ("WAKEUP_CALL".equalsIgnoreCase(serviceProfileType)) {
        	sp = WUCTranslator.toA2WakeUpCallProfile(OPIManager.getWakeUpCallService().getWakeUpCallProfile(pkSwitch,serviceProfileName));
        } else if ("CALL_ANCHORING".equalsIgnoreCase(serviceProfileType)) {
            sp = CallAnchTranslator.toA2CallAnchProfile(OPIManager.getCallAnchService().getCallAnchSystemProfile(pkSwitch,serviceProfileName));
        } else if ("CALL_TYPE_BASED_SCREENING".equalsIgnoreCase(serviceProfileType)) {
        	SystemSPNaturalKeyDO key = new SystemSPNaturalKeyDO(serviceProfileName);
        	sp = OPIManager.getCallTypeScreeningSPAdminService().getCallTypeScreeningSPsByName(pkSwitch,key);
        } else if ("ADVANCED_SCREENING".equalsIgnoreCase(serviceProfileType)) {
        	sp = AdvancedScreeningServiceTranslator.toA2SystemProfile(OPIManager.getAdvancedScreeningService().getAdvancedScreeningServiceProfile(pkSwitch,serviceProfileName));
        } else if ("ADDRESS_BOOK".equalsIgnoreCase(serviceProfileType)) {
        	sp = AddressBookTranslator.toA2SystemProfile(OPIManager.getAdvancedAddressBookService().getAddressBookServiceProfile(pkSwitch,serviceProfileName));
        } else if ("AD_HOC_CONFERENCING".equalsIgnoreCase(serviceProfileType)) {
        	sp = AdHocConfTranslator.toA2AdhocConfSystemProfile(OPIManager.getAdhocConfService().getAdhocConfServiceProfile(pkSwitch,serviceProfileName));
        } else if ("AUTHORIZATION_CODE".equalsIgnoreCase(serviceProfileType)) {
        	SystemSPNaturalKeyDO key = new SystemSPNaturalKeyDO(serviceProfileName);
        	sp = OPIManager.getAuthCodesAdminService().getAuthCodeServiceProfile(pkSwitch,key);
        } else if ("PRESENCE".equalsIgnoreCase(serviceProfileType)) {
        	sp = OPIManager.getPresenceSPAdminService().getPresenceServiceProfile(pkSwitch,new SystemSPNaturalKeyDO(serviceProfileName));
        } else if ("UNIFIED_COMMUNICATIONS".equalsIgnoreCase(serviceProfileType)) {
        	sp = OPIManager.getUCommSPAdminService().getUnifiedCommunicationsSPsByName(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileName));
        } else if ("MEET_ME_CONFERENCING".equalsIgnoreCase(serviceProfileType)) {
        	// Meet-me conferencing takes the vo SystemSPNaturalKey rather than the DO key that
        	// most other branches use.
        	sp = MeetMeConfTranslator.toA2MeetMeSystemProfile(OPIManager.getMeetMeConfService().getMeetMeConfServiceProfile(pkSwitch,new SystemSPNaturalKey(serviceProfileName)));
        } else if ("NETWORK_CALL_LOG".equalsIgnoreCase(serviceProfileType)) {
        	sp = CallLogTranslator.toA2CallLogSystemProfile(OPIManager.getNetworkCallLogService().getNetworkCallLogServiceProfile(pkSwitch,serviceProfileName));
        } else if ("INTERCOM_TERMINATION".equalsIgnoreCase(serviceProfileType)) {
        	sp = OPIManager.getIntercomTerminationSPAdminService().getIntercomTerminationServiceProfile(pkSwitch,new  SystemSPNaturalKeyDO(serviceProfileName));
        } else if ("CALL_GRABBER".equalsIgnoreCase(serviceProfileType)) {
        	sp = OPIManager.getCallGrabSPAdminService().getCallGrabberServiceProfile(pkSwitch,new SystemSPNaturalKeyDO(serviceProfileName));
        } else if ("ORIGINATING_ID_RESTRICTION".equalsIgnoreCase(serviceProfileType)) {
        	sp = OriginatingIDRestrictionServiceTranslator.toA2SystemProfile(OPIManager.getOriginatingIDRestrictionService().getOriginatingIDRestrictionServiceProfile(pkSwitch,serviceProfileName));
        } else if ("CALL_FORWARD_VARIANTS".equalsIgnoreCase(serviceProfileType)) {
        	sp = OPIManager.getCallFwdVariantsSPAdminService().getCallFwdVariantsServiceProfile(pkSwitch,new SystemSPNaturalKeyDO(serviceProfileName));
        } else if ("ACCESS_CONTROL_GATEWAY_FUNCTION".equalsIgnoreCase(serviceProfileType)) {
            sp = OPIManager.getAGCFAdminService().getAgcfServiceProfile(pkSwitch,serviceProfileName);
        } else if ("CALL_RETURN".equalsIgnoreCase(serviceProfileType)) {
            sp = OPIManager.getCallReturnSPAdminService().getCallReturnServiceProfile(pkSwitch,new SystemSPNaturalKeyDO(serviceProfileName));
        } else if("CALL_PARK".equalsIgnoreCase(serviceProfileType)) {
            sp = OPIManager.getCallParkSPAdminService().getCallParkServiceProfile(pkSwitch,new SystemSPNaturalKeyDO(serviceProfileName));
        } else if("CORE_SERVICES_SESSION_MANAGER".equalsIgnoreCase(serviceProfileType)) {
            sp = OPIManager.getCoreSvcSPAdminService().getCoreSvcSessionMgrServiceProfile(pkSwitch,new SystemSPNaturalKeyDO(serviceProfileName));
        } else if("CALLPICKUP".equalsIgnoreCase(serviceProfileType)) {
            sp = OPIManager.getCPUServiceProfileAdminService().getCPUServiceProfile(pkSwitch,new SystemSPNaturalKeyDO(serviceProfileName));
        } else if("COLORFUL_RINGBACK_TONES".equalsIgnoreCase(serviceProfileType)) {
            sp = OPIManager.getCRBTSPAdminService().getCRBTServiceProfile(pkSwitch,new  SystemSPNaturalKeyDO(serviceProfileName));
        }else if("ALLOWED_CLIENTS".equalsIgnoreCase(serviceProfileType)) {
            // The allowed-clients service is keyed by a SwitchSummary rather than by pkSwitch, so
            // the summary is loaded first and stored in the shared field before the lookup.
            a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
        	sp = AllowedClientsServiceProfileTranslator.convertToA2Object(OPIManager.getAllowedClientsService().getSystemProfile(a2Summary,serviceProfileName));
        } else if("DISTINCTIVE_ALERTING".equalsIgnoreCase(serviceProfileType)) {
        	sp = DistinctiveAlertingTranslator.toASClassType(OPIManager.getDistinctiveAlertingAdminService().getServiceProfile(pkSwitch,serviceProfileName));
        }	else if("RINGTONE".equalsIgnoreCase(serviceProfileType)) {
            // Refreshes the shared a2Summary field. The ringtone call below takes pkSwitch
            // directly.
            a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
            sp = OPIManager.getRingtoneServiceProfileAdminService().getRingtoneServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileName));
         }	else if("C20GIC".equalsIgnoreCase(serviceProfileType)) {
	        	sp = CS2000GICTranslator.toASClassType(OPIManager.getCS2000GICAdminService().getServiceProfile(pkSwitch,serviceProfileName)); 
	     }
	    //OIP
	    else if("ORIGINATING_IDENTIFICATION_PRESENTATION".equalsIgnoreCase(serviceProfileType))
	    {
	    	sp=OIPTranslator.toA2OIPSystemProfile(OPIManager.getOIPService().getOIPSystemProfile(pkSwitch, serviceProfileName));
	    }
	    else if ("E911OPTIONS".equalsIgnoreCase(serviceProfileType)) {
	        // E911 and busy-lamp-field results are converted through the mappers' INSTANCE
	        // singletons rather than static translator methods.
	        sp = E911ServiceProfileMapper.INSTANCE.mapToE911SystemProfileDO(OPIManager.getE911ServiceProfileAdminService().getServiceProfile(pkSwitch, serviceProfileName));
	    }
	    else if ("Busy_Lamp_Field".equalsIgnoreCase(serviceProfileType)) {
            // This service is obtained for one switch, so only the profile name goes to
            // getServiceProfile.
            sp = BLFServiceProfileMapper.INSTANCE.mapToBLFServiceProfileDO(OPIManager.getBlfServiceProfileAdminService(pkSwitch).getServiceProfile(serviceProfileName));
        }
        else
        {
	      // Reached for a null type or any type outside the chain; the type string is the message
	      // argument.
	      SystemMessage smsg = new SystemMessage("SERV_PROF_TYPE_UNSUPPORTED", new String[]{serviceProfileType});
	      throw new RemoteException(smsg.getMessage());	 
        }
        
        return sp;
    }
    
    /**
     * Returns the names of the domains the named profile is assigned to. Each branch takes one of
     * three shapes. Some services return domain names directly into domains. Others return
     * DomainNaturalKeyDO[] into domainRefs, which the loop at the end flattens into names.
     * Advanced screening and address book return names that are wrapped into DOs here and
     * unwrapped again by that loop. When a service returns null the method returns null; call
     * anchoring is the exception and yields a zero-length array instead.
     */
    @Override
    public String[] getServiceProfileDomains(Integer pkSwitch,String serviceProfileType, String serviceProfileName) throws RemoteException{
        String[] domains = null;
        DomainNaturalKeyDO[] domainRefs = null;
        // Built once and carrying only the name; DO-based services take it as is, and vo-key
        // services get it through SPKeyTranslator.fromA2SystemSPNaturalKey.
        SystemSPNaturalKeyDO sp = new SystemSPNaturalKeyDO(serviceProfileName);
        if ("VOICEMAIL_SERVICE".equalsIgnoreCase(serviceProfileType)) {
        	SystemSPNaturalKey key = SPKeyTranslator.fromA2SystemSPNaturalKey(sp);
        	domains = OPIManager.getVoiceMailService().getAllDomainsForVoiceMailProfile(pkSwitch,key);
        } else if ("MOBILE_EXTENSION_SERVICE".equalsIgnoreCase(serviceProfileType)) {
        	SystemSPNaturalKey key = SPKeyTranslator.fromA2SystemSPNaturalKey(sp);
        	domains = OPIManager.getMobileExtensionService().getAllDomainsForMobileExtensionProfile(pkSwitch,key);
        } else if ("SPEED_DIAL".equalsIgnoreCase(serviceProfileType)) {
        	domainRefs = OPIManager.getServicesService().getAllSpeedDialDomainsForSystemProfile(pkSwitch,sp);
        }else if ("WAKEUP_CALL".equalsIgnoreCase(serviceProfileType)) {
        	// Wake-up call domains come from a new ServiceProfileDomains helper rather than from
        	// OPIManager.
        	ServiceProfileDomains serviceProfileDomains = new ServiceProfileDomains();
        	domainRefs = serviceProfileDomains.getAllWakeUpCallDomainsForSystemProfile(pkSwitch,sp);
        }else if ("CALL_ANCHORING".equalsIgnoreCase(serviceProfileType)) {
            // The helper never returns null, so a profile with no call-anchoring domains gives a
            // zero-length String[] here.
            domainRefs = getAllCallAnchDomainsForSystemProfile(pkSwitch,sp);
        } else if("CALL_TYPE_BASED_SCREENING".equalsIgnoreCase(serviceProfileType)) {
        	domainRefs = OPIManager.getCallTypeScreeningSPAdminService().getAllCallTypeScreeningDomainsForSystemProfile(pkSwitch,sp);
        } else if ("ADVANCED_SCREENING".equalsIgnoreCase(serviceProfileType)) {
        	String[]assignedDomains = OPIManager.getAdvancedScreeningService().getAllAdvancedScreeningDomainNamesForSystemProfile(pkSwitch,sp.getName());
            // A null or empty result leaves domainRefs null, so this branch then returns null
            // rather than an empty array.
            if (assignedDomains != null && assignedDomains.length>0){
                domainRefs = new DomainNaturalKeyDO[assignedDomains.length];
                for(int i=0; i<assignedDomains.length; i++){
                	DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
                	domainDO.setName(assignedDomains[i]);
                	domainRefs[i] = domainDO;
                }
            }
        } else if ("ADDRESS_BOOK".equalsIgnoreCase(serviceProfileType)) {
        	String[]assignedDomains = OPIManager.getAdvancedAddressBookService().getAllAddressBookDomainsForSystemProfile(pkSwitch,sp.getName());
        	// Same wrapping as the advanced screening branch; with no domains the method returns
        	// null.
        	if (assignedDomains != null && assignedDomains.length>0){
                domainRefs = new DomainNaturalKeyDO[assignedDomains.length];
                for(int i=0; i<assignedDomains.length; i++){
                	DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
                	domainDO.setName(assignedDomains[i]);
                	domainRefs[i] = domainDO;
                }
            }
        } else if ("AD_HOC_CONFERENCING".equalsIgnoreCase(serviceProfileType)) {
        	// Ad hoc and meet-me conferencing take a fresh vo key built from the raw name, not the
        	// converted sp.
        	domains = OPIManager.getAdhocConfService().getAllAdhocConfDomainsForSystemProfile(pkSwitch,new SystemSPNaturalKey(serviceProfileName));
        } else if ("AUTHORIZATION_CODE".equalsIgnoreCase(serviceProfileType)) {
        	domainRefs = OPIManager.getAuthCodesAdminService().getAllAuthCodeDomainsForSystemProfile(pkSwitch,sp);
        } else if ("PRESENCE".equalsIgnoreCase(serviceProfileType)) {
        	domainRefs = OPIManager.getPresenceSPAdminService().getAllPresenceDomainsForSystemProfile(pkSwitch,sp);
        } else if ("UNIFIED_COMMUNICATIONS".equalsIgnoreCase(serviceProfileType)) {
        	domainRefs = OPIManager.getUCommSPAdminService().getAllUnifiedCommunicationsDomainsForSystemProfile(pkSwitch,sp);
        } else if ("MEET_ME_CONFERENCING".equalsIgnoreCase(serviceProfileType)) {
        	domains = OPIManager.getMeetMeConfService().getAllMeetMeConfDomainsForSystemProfile(pkSwitch,new SystemSPNaturalKey(serviceProfileName));
        } else if ("NETWORK_CALL_LOG".equalsIgnoreCase(serviceProfileType)) {
        	SystemSPNaturalKey key = SPKeyTranslator.fromA2SystemSPNaturalKey(sp);
        	domains = OPIManager.getNetworkCallLogService().getAllDomainsForNetworkCallLogServiceProfile(pkSwitch,key);
        } else if ("INTERCOM_TERMINATION".equalsIgnoreCase(serviceProfileType)) {
        	domainRefs =  OPIManager.getIntercomTerminationSPAdminService().getAllIntercomTerminationDomainsForSystemProfile(pkSwitch,sp);
        } else if ("CALL_GRABBER".equalsIgnoreCase(serviceProfileType)) {
        	domainRefs = OPIManager.getCallGrabSPAdminService().getAllCallGrabberDomainsForSystemProfile(pkSwitch,sp);
        } else if ("ORIGINATING_ID_RESTRICTION".equalsIgnoreCase(serviceProfileType)) {
        	SystemSPNaturalKey key = SPKeyTranslator.fromA2SystemSPNaturalKey(sp);
        	// The vo key is used only for its name, which is passed as a plain string.
        	domains = OPIManager.getOriginatingIDRestrictionService().getAllOriginatingIDRestrictionDomainNamesForSystemProfile(pkSwitch,key.getName());
        } else if ("CALL_FORWARD_VARIANTS".equalsIgnoreCase(serviceProfileType)) {
        	domainRefs = OPIManager.getCallFwdVariantsSPAdminService().getAllCallFwdVariantsDomainsForSystemProfile(pkSwitch,sp);
        } else if ("ACCESS_CONTROL_GATEWAY_FUNCTION".equalsIgnoreCase(serviceProfileType)) {
        	domainRefs = OPIManager.getAGCFAdminService().getAllAgcfDomainsForSystemProfile(pkSwitch,sp);
        } else if("CALL_RETURN".equalsIgnoreCase(serviceProfileType)) {
            domainRefs = OPIManager.getCallReturnSPAdminService().getAllCallReturnDomainsForSystemProfile(pkSwitch,sp);
        } else if("CALL_PARK".equalsIgnoreCase(serviceProfileType)) {
            domainRefs = OPIManager.getCallParkSPAdminService().getAllCallParkDomainsForSystemProfile(pkSwitch,sp);
        }else if("CORE_SERVICES_SESSION_MANAGER".equalsIgnoreCase(serviceProfileType)) {
            domainRefs = OPIManager.getCoreSvcSPAdminService().getAllCoreSvcSessionManagerDomainsForSystemProfile(pkSwitch,sp);
        }else if("CALLPICKUP".equalsIgnoreCase(serviceProfileType)) {
            domainRefs = OPIManager.getCPUServiceProfileAdminService().getAllCPUDomainsForSystemProfile(pkSwitch,sp);
        }else if("COLORFUL_RINGBACK_TONES".equalsIgnoreCase(serviceProfileType)) {
             domainRefs = OPIManager.getCRBTSPAdminService().getAllCRBTDomainsForSystemProfile(pkSwitch,sp);
        }else if("ALLOWED_CLIENTS".equalsIgnoreCase(serviceProfileType)) {
        	// As in getServiceProfile, the allowed-clients service is keyed by the SwitchSummary,
        	// which is cached in the shared field.
        	a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
        	domains = OPIManager.getAllowedClientsService().getAllDomainsForSystemProfile(a2Summary,serviceProfileName);		
        }else if("DISTINCTIVE_ALERTING".equalsIgnoreCase(serviceProfileType)) {
        	// This branch and the C20GIC branch also refresh the shared summary, although their
        	// service calls take pkSwitch directly.
        	a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
        	domains = OPIManager.getDistinctiveAlertingAdminService().getAllDomainsForDistinctiveAlertingSP(pkSwitch,serviceProfileName);}
        else if ("RINGTONE".equalsIgnoreCase(serviceProfileType)) {
            a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
            // The ringtone service returns DO references, so its result goes through the
            // flattening loop below.
            domainRefs = OPIManager.getRingtoneServiceProfileAdminService().getAllDomainsForSystemProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileName));
          }  else if ("C20GIC".equalsIgnoreCase(serviceProfileType)) {
            a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
            domains = OPIManager.getCS2000GICAdminService().getAllDomainsForSystemProfile(pkSwitch, serviceProfileName);}
        else if("ORIGINATING_IDENTIFICATION_PRESENTATION".equalsIgnoreCase(serviceProfileType))
        { 
        	// The OIP service takes a ServiceProfile object holding only the name.
        	ServiceProfile serviceProfile = new ServiceProfile(sp.getName());
          	domains=OPIManager.getOIPService().getAllDomainsForOIPSystemProfile(pkSwitch, serviceProfile);
        } else if("E911OPTIONS".equalsIgnoreCase(serviceProfileType)) {
            domains = OPIManager.getE911ServiceProfileAdminService().getAllDomainsForServiceProfile(pkSwitch, serviceProfileName);
        } else if ("Busy_Lamp_Field".equalsIgnoreCase(serviceProfileType)) {
            // As in getServiceProfile, the busy-lamp-field service is obtained for one switch and
            // takes only the name.
            domains = OPIManager.getBlfServiceProfileAdminService(pkSwitch).getAllDomainsForServiceProfile(serviceProfileName);
        } else {
	      SystemMessage smsg = new SystemMessage("SERV_PROF_TYPE_UNSUPPORTED", new String[]{serviceProfileType});
	      throw new RemoteException(smsg.getMessage());    
        }
        // Only branches that set domainRefs reach this loop; branches that set domains directly
        // keep their array. For example, refs named "d1" and "d2" become {"d1", "d2"} in the same
        // order.
        if (domainRefs != null) {
        	domains = new String[domainRefs.length];
        	for (int i=0; i<domainRefs.length; i++) {
        		DomainNaturalKeyDO domainRef = domainRefs[i];
        		domains[i] = domainRef.getName();
        	}
        }
        return domains;
    }
    /**
     * Fetches the mobile extension system profile for the switch and converts it to the common DO
     * type.
     */
    private SystemSPNaturalKeyDO getMobileExtServiceProfile(Integer pkSwitch,String serviceProfileName)throws RemoteException {
    	MobileExtensionSystemProfile sp = OPIManager.getMobileExtensionService().getMobileExtensionServiceProfile(pkSwitch,serviceProfileName);
        return MobileExtensionTranslator.toA2MobileExtensionSystemProfile(sp);
    }
    /**
     * Converts the DO key to the vo key that the call-anchoring service takes and wraps each
     * returned name in a DomainNaturalKeyDO. The result starts as a zero-length array, so null or
     * empty service output gives length 0, while {"a", "b"} gives two DOs named "a" and "b".
     */
    private DomainNaturalKeyDO[] getAllCallAnchDomainsForSystemProfile(Integer pkSwitch,SystemSPNaturalKeyDO sp) throws RemoteException {
        SystemSPNaturalKey key = SPKeyTranslator.fromA2SystemSPNaturalKey(sp);
        DomainNaturalKeyDO[] domainDO = new DomainNaturalKeyDO[0];
        String[] domains = OPIManager.getCallAnchService().getAllDomainsForCallAnchProfile(pkSwitch,key);
        if(domains != null && domains.length > 0)
        {
            domainDO = new DomainNaturalKeyDO[domains.length];
        	for (int i=0; i<domains.length; i++) {
        		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
        		domain.setName(domains[i]);
        		domainDO[i] = domain;
        	}
        }
        return domainDO;
    }

    /**
     * Runs after a profile has been modified, in this order. First, station references are renamed
     * on the switch and its assigned C20s. Next, the domains assigned under the new name are read.
     * If the name changed and serviceName is set, those domains are moved from the old name to the
     * new one and matching switch config entries are renamed. Then every assigned domain's config
     * attributes are refreshed, and finally ringtone switch attributes are updated. Both profile
     * arguments must be non-null, since their names are read unconditionally.
     */
    @Override
    public void updateDBForModifyServiceProfile(Integer pkSwitch,SystemSPNaturalKeyDO origServiceProfile, SystemSPNaturalKeyDO newServiceProfile, String serviceName,String serviceProfileType) throws RemoteException
    { 
    	// A serviceName of exactly "CS2000GIC" is passed as "C20GIC" for the station update only;
    	// every later step uses serviceName unchanged.
    	updateStationServiceProfileWithAssociatedC20s(pkSwitch,origServiceProfile.getName(), newServiceProfile.getName(), "CS2000GIC".equals(serviceName)?"C20GIC":serviceName);
    	String[] assignedDomains = null;
    	// E911 domains come straight from its service rather than through
    	// getServiceProfileDomains.
    	if ("E911OPTIONS".equalsIgnoreCase(serviceProfileType)){
    	    assignedDomains = OPIManager.getE911ServiceProfileAdminService().getAllDomainsForServiceProfile(pkSwitch,newServiceProfile.getName());
    	}
    	else
    	{
    	   // For RINGTONE this call also sets the a2Summary field.
    	   // A type not listed there throws here, before any domain or switch config work.
    	   assignedDomains = getServiceProfileDomains(pkSwitch,serviceProfileType, newServiceProfile.getName());
    	}
    	
    	// service profile is renamed 
    	if(!newServiceProfile.getName().equals(origServiceProfile.getName()) && serviceName!=null) {
    		// The array config name is derived from the lowercased service name, so callers may
    		// pass the name in any case.
    		String arrayCfgName = ServiceUtils.getServiceProfileArrayCfgName(serviceName.toLowerCase());
    		ServiceProfilePropertyType profilePropertyType = new ServiceProfilePropertyType();
    		// This local summary hides the shared field for the rest of the block and comes from
    		// the inherited getA2Summary.
    		SwitchSummary a2Summary=getA2Summary(pkSwitch);
    		String propertyType = profilePropertyType.getPropertyType(a2Summary,serviceName);
    		
    		// reassign domains
    		if(assignedDomains!=null && assignedDomains.length>0)
    		{
    			// An empty original list is passed with every assigned domain as the list to add,
    			// together with both the new and the old name, so each assigned domain is moved to
    			// the new name.
    			OPIManager.getDomainAssignedServiceProfileAdminService().assignDomainsOnConfigs(pkSwitch,arrayCfgName,newServiceProfile.getName(), origServiceProfile.getName(), propertyType, new ArrayList<String>(), new ArrayList<String>(Arrays.asList(assignedDomains)));
    		}
    		// update switch config
    		updateSwitchServiceProfileConfig(serviceName,origServiceProfile.getName(),newServiceProfile.getName(),pkSwitch);
    	}
    	// update domain profile config
		if(assignedDomains!=null && assignedDomains.length>0)
		{
			// Uses the modified profile object, so changed attributes reach each assigned domain's
			// config whether or not the name changed.
			OPIManager.getDomainAssignedServiceProfileAdminService().updateDomainConfigAttributes(pkSwitch,serviceProfileType, assignedDomains, newServiceProfile);
		}
        // Case-sensitive, unlike the dispatch, so only the exact "RINGTONE" triggers this. The
        // switch it updates is the one given by pkSwitch.
        if (serviceProfileType.equals("RINGTONE")) {
            OPIManager.getRingtoneServiceProfileAdminService().updateSwitchConfigAttributes(newServiceProfile.getName(), false,pkSwitch);
        }
    }
    /**
     * Renames station service profile references from the old name to the new one on pkSwitch and
     * then on each C20 assigned to that switch. It does nothing unless all three names are
     * non-empty and pkSwitch is non-null.
     */
    private void updateStationServiceProfileWithAssociatedC20s(Integer pkSwitch,String oldServiceProfileName, String newServiceProfileName, String serviceName)
    {
    	if(StringUtil.isNotEmpty(serviceName) && StringUtil.isNotEmpty(oldServiceProfileName) && StringUtil.isNotEmpty(newServiceProfileName) && pkSwitch!=null)
    	{
    		OPIManager.getService().updateStationServiceProfile(pkSwitch,oldServiceProfileName, newServiceProfileName, serviceName);
    		// A null summary skips the C20 step, leaving only pkSwitch updated.
    		SwitchSummary a2SwitchSummary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
    		if(a2SwitchSummary!=null)
    		{
 		        // The assigned C20s are looked up by the switch config's SID; each returned id is
 		        // then passed where a switch key is expected.
 		        ArrayList<Integer> whiteList = SwitchManager.getService().getAssignedC20sOfA2(a2SwitchSummary.getConfigSID());
 		        if(whiteList != null && !whiteList.isEmpty())
			    {
            		for(int i = 0; i < whiteList.size(); i++) 
            		{
            			// update all associated c20s
            			OPIManager.getService().updateStationServiceProfile(whiteList.get(i), oldServiceProfileName, newServiceProfileName, serviceName);
            		}
			    }	
    		}
    	}
    }
    /**
     * Renames the entries with the old name in the switch's service-profile child config. Any
     * exception is logged and swallowed, so a failure here never stops
     * updateDBForModifyServiceProfile from going on to the domain attribute update.
     */
    private void updateSwitchServiceProfileConfig(String serviceName, String oldSPName, String newSPName, Integer pkSwitch)
    {
    	try {	
    		if(StringUtil.isNotEmpty(serviceName) && StringUtil.isNotEmpty(oldSPName) && pkSwitch!=null)
        	{
	    		// The service name is lowercased before its config names are looked up, as for the
	    		// array config name.
	    		String[] propertyNames = ServiceUtils.getServiceProfileConfigNames(serviceName.toLowerCase());
		        // Only a list of exactly five config names is handled; index 2 names the child
		        // config that holds the profile entries, and any other length ends the method
		        // without changes.
		        if (propertyNames == null || propertyNames.length != 5)
		        {
		            return;
		        }
		        SwitchSummary a2SwitchSummary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
		        // A missing summary, switch or config here throws, and the exception ends in the
		        // catch block below.
		        Config sps = a2SwitchSummary.getSwitch().getConfig().getChildConfig(propertyNames[2]);
		        // A switch without this child config has nothing to rename.
		        if(sps == null)
		        	return;
		        List<Config> spList = sps.getChildConfigs();
		        if(spList != null)
		        {
		        	// rename every switch service profile config carrying the old name
		        	for (Iterator<?> iterator = spList.iterator(); iterator.hasNext();) {
		            	Config sp = (Config) iterator.next();
		            	// Compares with oldSPName as the receiver, so an entry with no name
		            	// property is left alone; every entry with the old name is renamed,
		            	// duplicates included.
		            	if(oldSPName.equals(sp.getPropertyValue("name")))
		            		sp.setPropertyValue("name", newSPName);
		            }
		            // Stored once after the loop, even when no entry matched.
		            sps.store();
		        }        		
        	}
    	}catch (Exception e) {
    		Log.error(e);
		}
    }

    /**
     * After a new service profile is added, this method updates the switch configs.
     */
    @Override
    public void updateDBForAddServiceProfile(Integer pkSwitch,String serviceName,String serviceProfileName){
    	// Adds the switch-level config entry for the new profile; the ringtone check after it is
    	// case-sensitive, so only the exact "RINGTONE" also updates ringtone switch attributes.
    	OPIManager.getService().addSwitchServiceProfileConfig(serviceName, serviceProfileName, pkSwitch);
    	if (serviceName.equals("RINGTONE")) {
	           OPIManager.getRingtoneServiceProfileAdminService().updateSwitchConfigAttributes(serviceProfileName, false, pkSwitch);
    	}
    }
    
    /**
     * Saves a domain assignment change for one profile and then pushes the profile's attributes to
     * every domain now assigned. It does nothing when serviceName is null. The assignment passes
     * null as the old name, so no rename takes place, and it hands over both the original and the
     * to-be-added domain lists. Domains are read again only after the assignment, so newly added
     * domains are included in the attribute update.
     */
    @Override
    public void saveDomainsServiceProfile(Integer pkSwitch,String serviceName,String serviceProfileType,String serviceProfileName, ArrayList<String> originalDomainToServiceProfile, ArrayList<String> domainsToBeAdded) throws RemoteException
    {
    	if(serviceName!=null)
    	{
    		// Array config name and property type are derived as in the rename path of
    		// updateDBForModifyServiceProfile.
    		String arrayCfgName = ServiceUtils.getServiceProfileArrayCfgName(serviceName.toLowerCase());	
    		ServiceProfilePropertyType profilePropertyType = new ServiceProfilePropertyType();
    		SwitchSummary a2Summary=getA2Summary(pkSwitch);
    		String propertyType = profilePropertyType.getPropertyType(a2Summary, serviceName);
    		// reassign domains
    		OPIManager.getDomainAssignedServiceProfileAdminService().assignDomainsOnConfigs(pkSwitch,arrayCfgName,serviceProfileName, null, propertyType, originalDomainToServiceProfile, domainsToBeAdded);
	    	// An unsupported type throws here, after the domain assignment above has already run.
	    	SystemSPNaturalKeyDO spDO = getServiceProfile(pkSwitch,serviceProfileType,serviceProfileName);
	    	// update the config attributes of all assigned domains
	    	String[] domains = OPIManager.getServiceProfileAdminService().getServiceProfileDomains(pkSwitch,serviceProfileType, serviceProfileName);
	    	OPIManager.getDomainAssignedServiceProfileAdminService().updateDomainConfigAttributes(pkSwitch,serviceProfileType, domains, spDO); 
    	}
    }
}
