/*
 * Reads one user's provisioning data from a switch through per-service admin interfaces and
 * flattens it into string maps with fixed key names. getUserDetails gathers account-level
 * attributes, getUserServices lists the names of the user's assigned services, and
 * getUserServiceDetails routes one of those names to a private reader that builds a fresh HashMap
 * for that service. Further public methods return group membership, call pickup and secondary
 * shared-line data as lists or maps, and treat the error code held in MISSING_LICENSE_ERROR_CODE
 * as an empty answer. Service handles come from OPIManager, OPIServiceManager or StrataClient on
 * every call, and the class keeps no mutable state.
 */
package strata.pswitch.a2;

import com.genband.ws.oip.OIPServiceProfileAdminIF;
import com.genband.ws.pushnotification.PushNotificationAdminIF;
import com.genband.ws.pushnotification.PushNotificationUserProfileDO;
import com.genband.ws.speeddial.SpeedDialSPAdminIF;
import com.genband.ws.wakeup.WakeUpCallAdminIF;
import com.nortelnetworks.ws.accountcodes.AccountCodesServiceProfileAdminIF;
import com.nortelnetworks.ws.addrbook.AddrBookServiceProfileAdminIF;
import com.nortelnetworks.ws.adhocconf.AdhocConfServiceProfileAdminIF;
import com.nortelnetworks.ws.advscr.AdvScrServiceProfileAdminIF;
import com.nortelnetworks.ws.allowedclients.AllowedClientsServiceProfileAdminIF;
import com.nortelnetworks.ws.authcodes.AuthCodesAdminIF;
import com.nortelnetworks.ws.callanchoring.CallAnchServiceProfileAdminIF;
import com.nortelnetworks.ws.callanchoring.CallAnchUserProfileDO;
import com.nortelnetworks.ws.callfwd.CallFwdServiceProfileAdminIF;
import com.nortelnetworks.ws.callgrab.CallGrabServiceProfileAdminIF;
import com.nortelnetworks.ws.callgrab.CallGrabUserDO;
import com.nortelnetworks.ws.calllog.CallLogServiceProfileAdminIF;
import com.nortelnetworks.ws.callpark.CallParkServiceProfileAdminIF;
import com.nortelnetworks.ws.callpark.CallParkUserProfileDO;
import com.nortelnetworks.ws.callpickup.CPUAdminIF;
import com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUGroupDO;
import com.nortelnetworks.ws.callpickup.CPUServiceProfileAdminIF;
import com.nortelnetworks.ws.callpickup.CPUSystemProfileDO;
import com.nortelnetworks.ws.callpickup.CPUUserProfileDO;
import com.nortelnetworks.ws.callreturn.CallReturnServiceProfileAdminIF;
import com.nortelnetworks.ws.callreturn.CallReturnUserProfileDO;
import com.nortelnetworks.ws.callscreening.CallScreeningAdminIF;
import com.nortelnetworks.ws.callscreening.CallTypeScrServiceProfileAdminIF;
import com.nortelnetworks.ws.callscreening.CallTypeStatusDO;
import com.nortelnetworks.ws.clientcollab.ClientCollabServiceProfileAdminIF;
import com.nortelnetworks.ws.clir.CLIRServiceProfileAdminIF;
import com.nortelnetworks.ws.clir.CLIRSystemProfileDO;
import com.nortelnetworks.ws.clir.CLIRUserProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.cos.UserCosDO;
import com.nortelnetworks.ws.crbt.CrbtServiceProfileAdminIF;
import com.nortelnetworks.ws.cug.CUGAdminIF;
import com.nortelnetworks.ws.cug.CUGUserPropertyDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsAdminIF;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsServiceProfileAdminIF;
import com.nortelnetworks.ws.dtg.DTGAdminIF;
import com.nortelnetworks.ws.dtg.DirectToGatewayDO;
import com.nortelnetworks.ws.equalaccessiw.EqualAccessServiceProfileAdminIF;
import com.nortelnetworks.ws.hotline.HotlineServiceProfileAdminIF;
import com.nortelnetworks.ws.hotline.HotlineUserProfileDO;
import com.nortelnetworks.ws.hunting.HuntAdminNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntAgentDO;
import com.nortelnetworks.ws.hunting.HuntAgentNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntGroupAdminIF;
import com.nortelnetworks.ws.hunting.HuntGroupDO;
import com.nortelnetworks.ws.instantmessaging.InstantMessagingSPAdminIF;
import com.nortelnetworks.ws.intercomterm.IPLAddressNaturalKeyDO;
import com.nortelnetworks.ws.intercomterm.IPLDO;
import com.nortelnetworks.ws.intercomterm.IntercomTerminationAdminIF;
import com.nortelnetworks.ws.iprestriction.IPRestrictionAdminIF;
import com.nortelnetworks.ws.iprestriction.IPRestrictionDO;
import com.nortelnetworks.ws.mcr.MCRServiceProfileAdminIF;
import com.nortelnetworks.ws.mct.MctAdminIF;
import com.nortelnetworks.ws.mct.MctUserDO;
import com.nortelnetworks.ws.meetme.MeetMeAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeServiceProfileAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeUserDO;
import com.nortelnetworks.ws.mlr.MLRServiceProfileAdminIF;
import com.nortelnetworks.ws.mobextn.MobileExtensionServiceProfileAdminIF;
import com.nortelnetworks.ws.mobextn.MobileExtensionUserProfileDO;
import com.nortelnetworks.ws.ncwd.NcwdServiceProfileAdminIF;
import com.nortelnetworks.ws.ncwd.NcwdUserProfileDO;
import com.nortelnetworks.ws.presence.PresenceServiceProfileAdminIF;
import com.nortelnetworks.ws.presence.PresenceUserProfileDO;
import com.nortelnetworks.ws.qos.QoSServiceProfileAdminIF;
import com.nortelnetworks.ws.selreject.SelectiveCallRejectServiceProfileAdminIF;
import com.nortelnetworks.ws.shortmessage.ShortMessageServiceProfileAdminIF;
import com.nortelnetworks.ws.shortmessage.ShortMessageUserProfileDO;
import com.nortelnetworks.ws.sla.SlaAdminIF;
import com.nortelnetworks.ws.sla.SlaDataDO;
import com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO;
import com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO;
import com.nortelnetworks.ws.tdmmwi.TdmMwiServiceProfileAdminIF;
import com.nortelnetworks.ws.teen.TeenGroupAdminIF;
import com.nortelnetworks.ws.teen.TeenGroupDO;
import com.nortelnetworks.ws.teen.TeenRingToneAdminIF;
import com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlSPAdminIF;
import com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlUPDO;
import com.nortelnetworks.ws.tr87clientcontrol.TR87ClientControlServiceProfileAdminIF;
import com.nortelnetworks.ws.ucd.UCDAdminIF;
import com.nortelnetworks.ws.ucd.UCDAdminNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDAgentDO;
import com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDGroupDO;
import com.nortelnetworks.ws.ucomm.UCAccountStatusNKDO;
import com.nortelnetworks.ws.ucomm.UCAdminIF;
import com.nortelnetworks.ws.ucomm.UCUserPropertiesDO;
import com.nortelnetworks.ws.ucomm.UCommServiceProfileAdminIF;
import com.nortelnetworks.ws.user.UserAdminIF;
import com.nortelnetworks.ws.user.UserDNDO;
import com.nortelnetworks.ws.videodata.UserVideoDO;
import com.nortelnetworks.ws.videodata.VideoDataAdminIF;
import com.nortelnetworks.ws.videodata.VideoServiceProfileAdminIF;
import com.nortelnetworks.ws.vm.UserVoicemailDO;
import com.nortelnetworks.ws.vm.UserVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.VoiceMailServiceProfileAdminIF;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import strata.common.bo.CallListEntry;
import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.nortel.service.opi.BLFServiceProfileUserService;
import strata.nortel.service.opi.ChargeInfoAdminService;
import strata.nortel.service.opi.CoreSvcSPAdminService;
import strata.nortel.service.opi.CosAdminService;
import strata.nortel.service.opi.DNNumQualifierAdminService;
import strata.nortel.service.opi.DistinctiveAlertingAdminService;
import strata.nortel.service.opi.E911ServiceProfileUserService;
import strata.nortel.service.opi.LocaleAdminService;
import strata.nortel.service.opi.LocationService;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.nortel.service.opi.ServicesService;
import strata.nortel.service.opi.StaticRouteAdminService;
import strata.nortel.service.opi.UserAdminService;
import strata.nortel.service.opi.VideoCollabAdminService;
import strata.nortel.service.opi.WebCollabAdminService;
import strata.nortel.service.opi.WhisperAsService;
import strata.nortel.service.opi.vo.BLFUserServiceProfile;
import strata.nortel.service.opi.vo.DNNumQualifier;
import strata.nortel.service.opi.vo.DistinctiveAlertingUserProfile;
import strata.nortel.service.opi.vo.E911UserServiceProfile;
import strata.nortel.service.opi.vo.User;
import strata.nortel.service.opi.vo.UserChargeInfo;
import strata.nortel.service.opi.vo.VideoCollabDomainDataInfo;
import strata.nortel.service.opi.vo.VideoCollabUserProfileInfo;
import strata.nortel.service.opi.vo.WebCollaborationData;
import strata.nortel.service.opi.vo.WebCollaborationUserData;
import strata.nortel.service.opi.vo.WhisperGroup;
import strata.nortel.service.sopi.UCDUserService;
import strata.pswitch.CallListUtils;
import strata.pswitch.a2.feature.USER;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.service.SubscriberAdminService;
import strata.util.StringUtil;

/**
 * All methods except getUserServiceHuntGroupDetail are static, so callers normally use the class
 * without an instance; each result is a newly built collection that belongs to the caller.
 */
public class A2UserDetailsHelper { 
	
	/**
	 * Compared in getVSCodeForCallPickup against the lowercased service name of each vertical
	 * service code, so this prefix must stay lowercase or no entry can ever match it.
	 */
	static final String callPickupStarCodeNamePrefix = "call_pickup_";
	/**
	 * Error code that the group-admin, call pickup and secondary shared-line readers compare with
	 * ProvisioningException.getErrorCode(); on a match they return what they have collected
	 * instead of rethrowing.
	 */
	static final String MISSING_LICENSE_ERROR_CODE = "099000";
	
	/**
	 * Builds the account-level attribute map for one user by querying several OPIManager services
	 * in turn. Fields from the user record are added only when getUser finds the user, but the DN,
	 * alias, qualifier, route, profile, location, COS and charge lookups run either way. A key is
	 * absent when its lookup returns nothing, and any RemoteException or APIException from a
	 * lookup aborts the whole method.
	 */
	public static Map<String,String> getUserDetails(SwitchSummary a2Summary, String userName) 
		throws RemoteException, APIException {
		// The switch primary key selects the switch for every OPIManager lookup below; only the
		// COS lookup takes the whole summary instead.
		Integer pkSwitch = a2Summary.getPkSwitch();
		Map<String,String> userDetails = new HashMap<String,String>();
		
		UserAdminService userAdminService = OPIManager.getUserAdminService();
		User user = userAdminService.getUser(pkSwitch, userName);
		// Everything inside this block depends on the user record, so a user that getUser cannot
		// find yields no type, status, language, country, locale or subdomain keys.
		if(user != null) {
			// The subdomain is fetched separately from the user record and is stored only when it
			// is non-empty and differs from what StringUtil.getDomain extracts from the user name;
			// a subdomain equal to that domain adds nothing.
			String subDomain = userAdminService.getUserSubDomain(pkSwitch, userName);
			if((subDomain != null) && !StringUtil.isEmpty(subDomain)) {
				if(!StringUtil.getDomain(userName).equals(subDomain)) {
					userDetails.put("SUBDOMAIN", subDomain);
				}
			}
			
			// Each of these four record fields is copied on its own, so a null in one leaves the
			// other three unaffected.
			if(user.getType() != null){
				userDetails.put("USER_TYPE", user.getType());
			}
			if(user.getStatusReason() != null){
				userDetails.put("STATUS_REASON", user.getStatusReason());
			}
			if(user.getHomeLanguage() != null){
				userDetails.put("HOME_LANGUAGE", user.getHomeLanguage());
			}
			if(user.getHomeCountry() != null){
				userDetails.put("HOME_COUNTRY", user.getHomeCountry());
			}
			LocaleAdminService localeService = OPIManager.getLocaleAdminService();
			// Starting from an empty string means a user with no locale still gets a LOCALE entry
			// holding ""; the key is omitted only when the description lookup itself returns null.
			String localeDescription = "";
			if(user.getLocale() != null) {
				localeDescription = localeService.getLocaleDiscriptionFromUserLocale(pkSwitch, user.getLocale());
			}
			if(localeDescription != null) {
				userDetails.put("LOCALE", localeDescription);
			}
		}
		
		// DNs are rendered as call-list XML, with the entry cap taken from
		// USER.computeMaxListSize(null); a null or empty list leaves DIRECTORY_NUMBERS out.
		List<CallListEntry> dnEntryList = userAdminService.getUserDNEntryList(pkSwitch,  userName);
		if((dnEntryList != null) && !dnEntryList.isEmpty()) {
			userDetails.put("DIRECTORY_NUMBERS", CallListUtils.generateXMLFromCallList(dnEntryList, USER.computeMaxListSize(null)));
		}
		// Unlike the DN list, the alias list is tested only for emptiness, so
		// getUserAliasEntryList has to return a list rather than null here; aliases are rendered
		// with a fixed cap of 10 entries.
		List<CallListEntry> aliasEntryList = userAdminService.getUserAliasEntryList(pkSwitch, userName);
		if(!aliasEntryList.isEmpty()) {
			userDetails.put("ALIASES", CallListUtils.generateXMLFromCallList(aliasEntryList, 10));
		}
		
		DNNumQualifierAdminService dnNumQualifierAdminService = OPIManager.getDNNumQualifierAdminService();
		// One lookup supplies the public and private numbers with their qualifiers, and each of
		// the four values is stored only when it is present.
		DNNumQualifier dnNumQualifier = dnNumQualifierAdminService.getDNandNumQualifierForUser(pkSwitch, userName);
		if(dnNumQualifier != null) {
			if(dnNumQualifier.getPublicDN() != null) {	
				userDetails.put("PUBLIC_DN", dnNumQualifier.getPublicDN());
			}
			if(dnNumQualifier.getPublicNumberQualifier() != null) {	
				userDetails.put("PUB_NUM_QUALIFIER", dnNumQualifier.getPublicNumberQualifier());
			}
			if(dnNumQualifier.getPrivateDN() != null) {	
				userDetails.put("PRIVATE_DN", dnNumQualifier.getPrivateDN());
			}
			if(dnNumQualifier.getPrivateNumberQualifier() != null) {	
				userDetails.put("PRI_NUM_QUALIFIER", dnNumQualifier.getPrivateNumberQualifier());
			}
		}
		
		StaticRouteAdminService staticRouteService = OPIManager.getStaticRouteAdminService();
		// As with aliases, the route list is expected to be non-null. The routes are joined with
		// single spaces, so ["r1", "r2"] becomes "r1 r2".
		List<String> userStaticRoutes = staticRouteService.getStaticRoutesForUser(pkSwitch, userName);
		if(!userStaticRoutes.isEmpty()) {

			String staticRoutes = String.join(" ", userStaticRoutes);
			userDetails.put("STATIC_ROUTES", staticRoutes);
		}
		
		CoreSvcSPAdminService coreSvcService = OPIManager.getCoreSvcSPAdminService();
		// The name of the core system profile assigned to the user is stored under CORE_SESM_SP
		// when one exists.
		String systemProfile = coreSvcService.getSystemProfileForUser(pkSwitch, userName);
		if(systemProfile != null) {
			userDetails.put("CORE_SESM_SP", systemProfile);
		}
		// The location service is obtained per switch, so its lookup needs only the user name.
		LocationService locationService = OPIManager.getLocationAdminService(pkSwitch);
		String location = locationService.getLocationForUser(userName);
		if(location != null) {
			userDetails.put("LOCATION", location);
		}
		
		
		CosAdminService cosService = OPIManager.getCosAdminService();
		// When a class of service is assigned, both its own name and its redirect class name are
		// stored, so both getCos() and getRedirectCos() must be non-null in any returned
		// UserCosDO.
		UserCosDO cosDO = cosService.getCosForUser(a2Summary, userName);
		if(cosDO != null) {
			userDetails.put("COS", cosDO.getCos().getName());
			userDetails.put("RCOS", cosDO.getRedirectCos().getName());
		}
		
		ChargeInfoAdminService chargeService = OPIManager.getChargeInfoAdminService();
		// Both charge IDs are stored whenever a charge record exists; a HashMap keeps null values,
		// so a missing ID shows up as a present key mapped to null.
		UserChargeInfo chargeInfo = chargeService.getChargeInfoForUser(pkSwitch, userName);
		if(chargeInfo != null) {
			userDetails.put("CHARGE_ID", chargeInfo.getPublicChargeID());
			userDetails.put("PRIVATE_CHARGE_ID", chargeInfo.getPrivateChargeID());
		}
		
		return(userDetails);
	}
	
	/**
	 * Returns the names of the system services assigned to the user, in the order the switch
	 * returns them; the list is empty when the switch returns no array.
	 */
	public static List<String> getUserServices(SwitchSummary swSummary, 
		String connectionType, String userName) 
		throws ProvisioningException, RemoteException {
		List<String> services = new ArrayList<String>();
		
		UserServiceAdminIF userService = OPIServiceManager.getUserServiceAdminService(swSummary);
		// The natural key carries only the user name, which is all getUserServices needs to
		// identify the user.
		UserNaturalKeyDO userKey = new UserNaturalKeyDO();
		userKey.setName(userName);
		
		SystemServiceIdentifierDO[] ssIdDo = userService.getUserServices(userKey);
		if(ssIdDo != null) {
			for(SystemServiceIdentifierDO ssId : ssIdDo) {
				services.add(ssId.getService().getName());
			}
		}
		
		return(services);
	}
	
	/**
	 * Routes one service name to the reader that knows its user-level data and returns that
	 * reader's map unchanged. serviceName must be non-null, because a switch on a String throws
	 * NullPointerException for null. Services with no user-level data, UCDADMIN and unrecognised
	 * names all reach the final return and get an empty map.
	 */
	public static Map<String,String> getUserServiceDetails(String serviceName, String userName, SwitchSummary swSummary) 
		throws RemoteException, APIException {
		// One natural key is built for all readers that take UserNaturalKeyDO; readers that build
		// their own keys or call OPIManager services receive the raw user name instead.
		UserNaturalKeyDO userDo = new UserNaturalKeyDO(userName);
		
		switch(serviceName) {
			case "ACCCODES": 			// Account Code
				return getAccountCodesServiceDetail(swSummary, userDo);
				
			case "ADDRBOOK":			// Address Books
				return getAddrBookServiceDetail(swSummary, userDo);
				
			case "ADVSCR":				// Advanced Call Screen
				return getAdvScrServiceDetail(swSummary, userDo);
				
			case "ALLOWEDCLIENTS":		// Allowed Clients
				return getAllowedClientsServiceDetail(swSummary, userDo);
				
			case "CALLGRAB": 			// Call Grab
				return getCallGrabServiceDetail(swSummary, userDo);
				
			case "AUDIOCONF": 			// Audio Conference
				return getAdhocConfServiceDetail(swSummary, userDo);
				
			case "AUTHCODES": 			// Authorization Code
				return getAuthCodesServiceDetail(swSummary, userDo);
				
			case "CFWDVARIANTS": 		// Call Forwarding Variants
				return getCallFwdServiceDetail(swSummary, userDo);
				
			case "CALLPARK": 			// Call Park
				return getCallParkServiceDetail(swSummary, userDo);
				
			case "CALLRETURN": 			// Call Return
				return getCallReturnServiceDetail(swSummary, userDo);
				
			case "CALLTYPEBASED": 		// Call Type Screening
				return getCallTypeScrServiceDetail(swSummary, userDo);
				
			case "CLIENTCOLLAB": 		// Client Collaboration 
				return getClientCollabServiceDetail(swSummary, userDo);
							
			case "CONVDESKTOP":			// Converged Desktop
				return getConvergedDesktopServiceDetail(swSummary, userName);
				
			case "CUG":					// Closed User Group
				return getCUGServiceDetail(swSummary, userName);
				
			case "DENYALLCALLS":		// Deny All Calls
				return getDenyAllCallsServiceDetail(swSummary, userDo);
				
			case "DIRECTTOGW":			// Direct To Gateway
				return getDTGServiceDetail(swSummary, userDo);
				
			case "EQUALACCESS": 		// Equal Access
				return getEqualAccessServiceDetail(swSummary, userDo);
				
			case "HOTLINE": 			// Hot Line
				return getHotlineServiceDetail(swSummary, userDo);
				
			case "HUNTING":				// Hunt Group
				return getHuntGroupServiceDetail(swSummary, userName);
				
			case "IM": 					// Instant Messaging
				return getInstantMessagingSPServiceDetail(swSummary, userDo);
			
			case "IPRESTRICTION":		// IP Restriction
				return getIPRestrictionServiceDetail(swSummary, userDo);
				
			case "MCR": 				// Mobile Call Recall
				return getMCRServiceDetail(swSummary, userDo);
			
			case "MCT": 				// Malicious Call Trace
				return getMCTServiceDetail(swSummary, userDo);
				
			case "MEETME": 	            // Meet Me Conference
				return getMeetMeServiceDetail(swSummary, userDo);
				
			case "MOBEXTN":    			// Mobile Extension Service
				return getMobileExtensionServiceDetail(swSummary, userDo);
				
			case "MULTIPLEREGISTER":    // Multiple Location Registration
				return getMLRServiceDetail(swSummary, userDo); 
								
			case "NCWD": 				// No Call Waiting Disconnect
				return getNcwdServiceDetail(swSummary, userDo);
				
			case "NWCALLLOG": 			// Call Log
				return getCallLogServiceDetail(swSummary, userDo);
				
			case "PRESENCE": 			// Presence Management
				return getPresenceServiceDetail(swSummary, userDo);
				
			case "QOS": 				// Quality of Service
				return getQoSServiceDetail(swSummary, userDo);
				
			case "PUSHNOTIFICATION":	// Push Notification
                return getPushNotificationServiceDetail(swSummary, userDo);
                
			case "SELREJECT": 			// Call Address Screening
				return getSelectiveCallRejectServiceDetail(swSummary, userDo);
				
			case "TEENSERVICE": 		// Teen Group Service
				return getTeenGroupServiceDetail(swSummary, userDo);
				
			case "TDMMWI": 				// TDM MWI
				return getTdmMwiServiceDetail(swSummary, userDo);
				
			case "E911OPTIONS":			// E911 Options
				return getE911SPDetails(swSummary, userName);
				
			case "BLF":					// Busy Lamp Field
				return getBLFSPDetails(swSummary, userName);
				
			case "SLA":					// Shared Line Appearance
				return getSlaServiceDetail(swSummary, userName);
			
			case "WHISPER":				//Whisper Paging
				return getWhisperServiceDetail(swSummary, userName); 
				
			case "UCD":					// Universal Call Distribution
				return getUCDServiceDetail(swSummary, userName);
				
			case "UCDADMIN":			//UCD Admin
				// UCDADMIN requests the UCD admin service handle and then breaks, so the caller
				// receives the empty map from the final return; an exception raised while
				// obtaining the handle still propagates.
				OPIServiceManager.getUCDAdminService(swSummary);
				break;
				
			case "UCOMM": 				// Professional Communications 
				return getUCommServiceDetail(swSummary, userDo);
				
			case "VIDEO": 				// Video Collaboration for Client
				return getVideoServiceDetail(swSummary, userDo);
			
			case "WEBCOLLAB":			// Web Collaboration
				return getWebCollabServiceDetail(swSummary, userName);
				
			case "VOICEMAIL": 			// Voice Mail
				return getVoiceMailServiceDetail(swSummary, userDo);
				
			// Services without user level details
			case "ACR":
			case "CALLINGNAME":
			case "CALLINGPICTURE":
			case "CONVMOBILITY":
			case "MOBILITY":
			case "CALLWAITDIS":
			case "CLICKTOCALL":
			case "CTB":
			case "DONOTDISTURB":
			case "MULTISITEMOBILITY":
			case "MUSICONHOLD":
			case "REMINDERRING":
			case "SECCONSOLE":
			case "SECSUPPORT":
			case "SHORTDIALINGCODE":
			case "LASTREDIAL":
			case "XMPP":
				break;
				
			case "TR87CLIENTCONTROL":	//TR87 Client Control
				return getTR87ClientControlServiceDetail(swSummary, userDo);
				
			case "SHORTMESSAGE":		//Short Message
				return getShortMessageServiceDetail(swSummary, userDo);
				
			case "TPTR87CALLCONTROL":	//Third Party TR87 Call Control
				return getThirdPartyTR87CallControlServiceDetail(swSummary, userDo);

			case "INTERCOMTERM":		//Intercom Termination
				return getIntercomTerminationServiceDetail(swSummary, userDo);
				
			case "CRBT":				//Color RingBack Tone
				return getCrbtServiceDetail(swSummary, userDo);
				
			case "SPEEDDIAL":			//Speed Dial
				return getSpeedDialServiceDetail(swSummary, userDo);
				
			case "WAKEUPCALL":			//Wake Up Call
				return getWakeUpCallServiceDetail(swSummary, userDo);
				
			case "CALLANCHORING":		//Call Anchoring
				return getCallAnchServiceDetail(swSummary, userDo);
				
			case "CLIR":				//Calling Line Identification Restriction
				return getCLIRServiceDetail(swSummary, userDo);
				
			case "VIDEOCOLLAB":			//Video Collaboration
				return getVideoCollabServiceDetail(swSummary, userName);
				
			case "DISTINCTIVEALERTING":	//Distinctive Alerting
				return getDistinctiveAlertingServiceDetail(swSummary, userDo);
				
			case "OIP":					//OIP
				return getOIPServiceDetail(swSummary, userDo);
				
		default:
                // Unrecognised names are logged at info level and then share the empty-map
                // fallback rather than raising an error.
                Log.info("***** Service " + serviceName + " not being handled *****");
                break;
		}
		
		// Shared fallback for every case that breaks out of the switch, so callers never receive
		// null from this method.
		return(new HashMap<String,String>());
	}
	
	/**
	 * Pattern shared by most readers below: ask the service's profile interface which system
	 * service profile is assigned to the user and store its name under "SP". The map is empty when
	 * no profile is assigned.
	 */
	private static Map<String,String> getAccountCodesServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		AccountCodesServiceProfileAdminIF profileService = OPIServiceManager.getAccCodeServiceProfileAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return(userServiceDetails);
	}
	
	/**
	 * Same single-key "SP" pattern, served by the address book profile admin service.
	 */
	private static Map<String,String> getAddrBookServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		AddrBookServiceProfileAdminIF profileService = OPIServiceManager.getAddrBookServiceProfileAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return(userServiceDetails);
	}
	
	/**
	 * Same "SP" pattern, using the advanced screening service profile handle.
	 */
	private static Map<String,String> getAdvScrServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		AdvScrServiceProfileAdminIF profileService = OPIServiceManager.getAdvScrSPAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return(userServiceDetails);
	}
	
	/**
	 * Same "SP" pattern for the allowed-clients service profile.
	 */
	private static Map<String,String> getAllowedClientsServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		AllowedClientsServiceProfileAdminIF profileService = OPIServiceManager.getAllowedClientsSPAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return(userServiceDetails);
	}
	
	/**
	 * Reached through the AUDIOCONF case; it reads the ad hoc conference service profile and
	 * stores only its name under "SP".
	 */
	private static Map<String,String> getAdhocConfServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		AdhocConfServiceProfileAdminIF profileService = OPIServiceManager.getAdhocConfServiceProfileAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return(userServiceDetails);
	}
	
	/**
	 * The authorization code admin interface answers the profile query directly, so no separate
	 * profile service is involved; only "SP" is filled.
	 */
	private static Map<String,String> getAuthCodesServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		AuthCodesAdminIF profileService = OPIServiceManager.getAuthCodesAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return(userServiceDetails);
	}

	/**
	 * Call forwarding variants report only the assigned profile name under "SP"; no per-user
	 * forwarding data is read here.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<String,String> getCallFwdServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		CallFwdServiceProfileAdminIF profileService = OPIServiceManager.getCallFwdServiceProfileAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return(userServiceDetails);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<String,String> getCallGrabServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		CallGrabServiceProfileAdminIF profileService = OPIServiceManager.getCallGrabServiceProfileAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());;
		}
		CallGrabUserDO cDo = profileService.getUserProfile(userDo);
		String authId = null;
		if(cDo != null && cDo.getAuthorizedCallingPartyID() != null) {
			authId = cDo.getAuthorizedCallingPartyID().getName();
			userServiceDetails.put("SUS", authId);
		}
		return(userServiceDetails);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<String,String> getCallParkServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		CallParkServiceProfileAdminIF profileService = OPIServiceManager.getCallParkSPAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());;
		}
		CallParkUserProfileDO callparkDo = profileService.getUserProfile(userDo);
		if(callparkDo != null) {
			userServiceDetails.put("AUTO_RETRIEVE_ENABLED", String.valueOf(callparkDo.isAutoRetrieveEnabled()));
			userServiceDetails.put("AUTO_RETRIEVE_TIMER", String.valueOf(callparkDo.getAutoRetrieveTimer()));
		}
		
		return(userServiceDetails);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<String,String> getCallReturnServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		CallReturnServiceProfileAdminIF profileService = OPIServiceManager.getCallReturnSPAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		CallReturnUserProfileDO crDo = profileService.getUserProfile(userDo);
		boolean enabled = false;
		if(crDo != null) {
			enabled = crDo.isCallReturnEnabled();
		}
		userServiceDetails.put("TF", Boolean.toString(enabled));
		
		return(userServiceDetails);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<String,String> getCallTypeScrServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		CallTypeScrServiceProfileAdminIF profileService = OPIServiceManager.getCallTypeScrSPService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		CallScreeningAdminIF callscreenService = OPIServiceManager.getCallTypeScreeningService(swSummary);
		CallTypeStatusDO calltypeD0 = callscreenService.getAdminProvisionedCallTypeBasedData(userDo);
		if(calltypeD0 != null) {
			userServiceDetails.put("international", String.valueOf(calltypeD0.isInternational()));
			userServiceDetails.put("internationalExcludingHC", String.valueOf(calltypeD0.isInternationalExcludingHC()));
			userServiceDetails.put("longDistanceInterRateArea", String.valueOf(calltypeD0.isLongDistanceInterRateArea()));
			userServiceDetails.put("longDistanceIntraRateArea", String.valueOf(calltypeD0.isLongDistanceIntraRateArea()));
			userServiceDetails.put("local", String.valueOf(calltypeD0.isLocal()));
			userServiceDetails.put("premium", String.valueOf(calltypeD0.isPremium()));
		}
		return(userServiceDetails);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<String,String> getClientCollabServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		ClientCollabServiceProfileAdminIF profileService = OPIServiceManager.getClientCollaborationSPAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
				
		return(userServiceDetails);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<String,String> getWebCollabServiceDetail(SwitchSummary swSummary, String userName) 
			throws RemoteException, APIException {
		Map<String,String> userServiceDetails = new HashMap<String, String>();
		
		OPIManager.getInstance();
		WebCollabAdminService webCollabService = OPIManager.getWebCollabAdminService();
		
		// The domain used for the domain-level lookup is whatever StringUtil.getDomain derives
		// from the full user name.
		String domain = StringUtil.getDomain(userName);
		
		WebCollaborationData wbData = webCollabService.getWebCollabDomainData(swSummary, domain);
		WebCollaborationUserData wbUserData = webCollabService.getUserProfile(swSummary, userName);
		
		if((wbUserData != null) && (wbData != null)) {
			userServiceDetails.put("confExtnNumber", wbUserData.getConfExtnNumber());
			userServiceDetails.put("conferenceExtnPrefix", wbData.getConferenceExtnPrefix());
			userServiceDetails.put("webCollaborationProxyName", wbUserData.getProxy());
			userServiceDetails.put("webCollaborationLocation", wbUserData.getLocation());
			userServiceDetails.put("webCollaborationGroup", wbUserData.getGroup());
		}
		return userServiceDetails;
	}

	private static Map<String,String> getConvergedDesktopServiceDetail(SwitchSummary swSummary, String userName)
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String, String>();
		ServicesService servicesService =OPIManager.getServicesService();
		Map <String, String> convergedDesktopUserDataFromA2 = servicesService.getConvergedDesktopUserData(userName, swSummary.getPkSwitch());
		
		if(convergedDesktopUserDataFromA2 != null) {
			userServiceDetails.put("convergedDesktopAlias", convergedDesktopUserDataFromA2.get("CDUserAlias"));
			userServiceDetails.put("privatePerferredAudio", convergedDesktopUserDataFromA2.get("CDUserPrivatePreferredAudioDevice"));
			userServiceDetails.put("publicPerferredAudio", convergedDesktopUserDataFromA2.get("CDUserPublicPreferredAudioDevice"));
			userServiceDetails.put("convergedDesktopUserType", convergedDesktopUserDataFromA2.get("CDUserDesktopType"));
			userServiceDetails.put("clickToDialEnabled", convergedDesktopUserDataFromA2.get("CDUserClickToDialEnabled"));	
		}		
		return userServiceDetails;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<String,String> getCUGServiceDetail(SwitchSummary swSummary, String userName)
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		CUGAdminIF cugService = OPIServiceManager.getCUGService(swSummary);
		
		UserNaturalKeyDO userKey = new UserNaturalKeyDO(userName);
		GroupNaturalKeyDO groupDO = null;
		// A ProvisioningException from the default-group lookup is logged as a warning and treated
		// as "no group", so the method returns an empty map instead of failing; a RemoteException
		// still propagates.
		try {
			groupDO = cugService.getDefaultCUGForUser(userKey);
		} catch(ProvisioningException pe) {
			Log.warning("No CUG group assignment for the user:  " + pe.getMessage1());
		}
		if(groupDO != null) {
			userServiceDetails.put("NAME", groupDO.getName());
			String domain = StringUtil.getDomain(userName);
			// Property lookup is keyed by domain, group and user together, and the domain comes
			// from the user name; the four properties are stored only when the switch returns
			// them.
			CUGUserPropertyDO userProps = cugService.getCUGUserProperty(new DomainNaturalKeyDO(domain), groupDO, userKey);
			if(userProps != null) {
				userServiceDetails.put("INCOMING_ACCESS", userProps.getAllowIncomingGroupComm());
				userServiceDetails.put("OUTGOING_ACCESS", userProps.getAllowOutgoingGroupComm());
				userServiceDetails.put("INCOMING_BARRING", userProps.getAllowIncomingCallBarring());
				userServiceDetails.put("OUTGOING_BARRING", userProps.getAllowOutgoingCallBarring());
			}
		}
		
		return(userServiceDetails);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<String,String> getDenyAllCallsServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		DenyAllCallsServiceProfileAdminIF profileService = OPIServiceManager.getDenyAllCallsSPAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		DenyAllCallsAdminIF adminService = OPIServiceManager.getDenyAllCallsAdminService(swSummary);
		boolean denyIncomingCalls = adminService.getAdminProvisionedAllIncomingCallsData(userDo);
		boolean denyOutgoingCalls = adminService.getAdminProvisionedAllOutgoingCallsData(userDo);
		userServiceDetails.put("TF", Boolean.toString(denyIncomingCalls));
		userServiceDetails.put("TF1", Boolean.toString(denyOutgoingCalls));
		return(userServiceDetails);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<String,String> getDTGServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		DTGAdminIF profileService = OPIServiceManager.getDTGAdminService(swSummary);
		DirectToGatewayDO sysDo = profileService.getUserDTGWPrefixData(userDo);
		if(sysDo != null) {
			userServiceDetails.put("gatewayPrefix", sysDo.getDestinationPrefix());
			userServiceDetails.put("forwardPrefix", sysDo.getForwardPrefix());
			userServiceDetails.put("transferPrefix", sysDo.getTransferPrefix());
			userServiceDetails.put("voipOrigPrefix", sysDo.getVoipDestPrefix());
			userServiceDetails.put("voipFwdPrefix", sysDo.getVoipForwPrefix());
			userServiceDetails.put("voipTransPrefix", sysDo.getVoipTrnsPrefix());
		}
		return(userServiceDetails);
	}
	
	private static Map<String,String> getEqualAccessServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		EqualAccessServiceProfileAdminIF profileService = OPIServiceManager.getEqulAccServiceProfileAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return(userServiceDetails);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<String,String> getHotlineServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException { 
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		HotlineServiceProfileAdminIF profileService = OPIServiceManager.getHotlineService(swSummary);
		HotlineUserProfileDO hotDo = profileService.getUserProfile(userDo);
		if(hotDo != null) {
			userServiceDetails.put("SUS", hotDo.getCalledParty());
			userServiceDetails.put("SUS1", hotDo.getKeyLabel());
		}
		return(userServiceDetails);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<String,String> getHuntGroupServiceDetail(SwitchSummary swSummary, String userName) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		
		HuntGroupAdminIF huntService = OPIServiceManager.getHuntGroupAdminService(swSummary);

		HuntAgentNaturalKeyDO agentKey = new HuntAgentNaturalKeyDO();
		agentKey.setName(userName);
		HuntGroupDO[] groupsData = huntService.getHuntGroupsByAgent(agentKey);
		if(groupsData != null && groupsData.length > 0) {
			HuntGroupDO huntDO = groupsData[0];
			String groupName = huntDO.getName();
			String domain = StringUtil.getDomain(userName);
			// The group's agents are listed through the domain taken from the user name; the user
			// name must match an agent name exactly.
			HuntAgentDO[] agents = huntService.getAgentsForHuntGroup(new DomainNaturalKeyDO(domain), new GroupNaturalKeyDO(groupName));
			if(agents != null) {
				for(int i=0; i < agents.length; i++) {
					HuntAgentDO agent = agents[i];
					if(agent.getName().equals(userName)) {
						userServiceDetails.put("NAME", groupName);
						// HUNT_ORDER is the 1-based index of the user in the agents array as
						// returned, not a stored value, so a user found at index 2 is reported as
						// "3".
						userServiceDetails.put("HUNT_ORDER", "" + (i+1));
						userServiceDetails.put("STOP_HUNT", new Boolean(agent.isStopHunt()).toString());
						// Returns on the first matching agent; if the user is not among the
						// agents, the empty map built above is returned.
						return userServiceDetails;
					}
				}
				
			}
		}
		
			
		return userServiceDetails;
	}
	
	private static Map<String,String> getInstantMessagingSPServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		InstantMessagingSPAdminIF profileService = OPIServiceManager.getInstantMessagingSPAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return(userServiceDetails);
	}
	
	private static Map<String,String> getIPRestrictionServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		IPRestrictionAdminIF profileService = OPIServiceManager.getIPRestictionAdminService(swSummary);
		IPRestrictionDO sysDo = profileService.getUserIPRestriction(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SUS", sysDo.getIpAddress());
			userServiceDetails.put("SUS1", sysDo.getSubnetMask());
		}
		return(userServiceDetails);
	}
	
	private static Map<String,String> getMCRServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		MCRServiceProfileAdminIF profileService = OPIServiceManager.getMCRSPAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return(userServiceDetails);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<String,String> getMCTServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		MctAdminIF profileService = OPIServiceManager.getMctAdminService(swSummary);
		MctUserDO mctUserDo = profileService.getMctUserData(userDo);
		if(mctUserDo != null) {
			String[] callerURIs = mctUserDo.getMctCallers();
			// All three keys depend on the caller array, so a user whose trace data has no caller
			// array gets neither list nor flags.
			if(callerURIs != null) {
				List<CallListEntry> al = new ArrayList<CallListEntry>();
				CallListEntry callListEntry = null;
				for (String callerURI : callerURIs) {
					// Each caller URI becomes an active entry with an empty description, and the
					// XML caps the list at 20 entries.
					callListEntry = new CallListEntry();
					callListEntry.setDirectoryNumber(callerURI);
					callListEntry.setActive(true);
					callListEntry.setDescription("");
					al.add(callListEntry);
				}
				userServiceDetails.put("ET", CallListUtils.generateXMLFromCallList(al, 20));
				userServiceDetails.put("TF", Boolean.toString(mctUserDo.isAutoTrace()));
				userServiceDetails.put("TF1", Boolean.toString(mctUserDo.isTerminatingTrace()));
			}
		}
		return(userServiceDetails);
	}
	
	private static Map<String,String> getMeetMeServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		MeetMeServiceProfileAdminIF profileService = OPIServiceManager.getMeetMeServiceProfileAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		
		MeetMeAdminIF adminService = OPIServiceManager.getMeetMeAdminService(swSummary);
		// A ProvisioningException from any conference call is logged at info level and ends the
		// lookup, so the caller still receives whatever was stored before it, at least "SP" if
		// assigned.
		try {
			MeetMeUserDO mmUserDO = adminService.getMeetMeConfData(userDo);
			if(mmUserDO != null) {
				userServiceDetails.put("TF_CF", Boolean.toString(mmUserDO.isChairEnds()));
				userServiceDetails.put("DGTS_ACCESS", mmUserDO.getAccessCode());
				userServiceDetails.put("EMAIL", mmUserDO.getAudioRecEmailAddr());
				userServiceDetails.put("TF_MSG", Boolean.toString(mmUserDO.isImEnabled()));
				userServiceDetails.put("TF_FS", Boolean.toString(mmUserDO.isFastStart()));
				userServiceDetails.put("TF_AE", Boolean.toString(mmUserDO.isAudioEmotIconsEnabled()));
				userServiceDetails.put("ANNC", mmUserDO.getEntryExitIndication());
				userServiceDetails.put("CHAIR_WEB_COLLAB_URL", adminService.getChairAccessURL(userDo));
				userServiceDetails.put("WEB_COLLAB_URL", adminService.getWebCollabURL(userDo));
				
				// Dial-up numbers are joined with spaces and trimmed, so ["1000", "2000"] becomes
				// "1000 2000"; a null array gives an empty CONF_DN.
				String[] values = adminService.getConfDialUpNumbers(userDo);
				String value = "";
				if(values != null) {
					for (int i = 0; i < values.length; i++) {
						value += values[i] + " ";
					}
				}
				userServiceDetails.put("CONF_DN", value.trim());
			}
		} catch (ProvisioningException e) {
			e.getMessage();
			Log.info(e.getMessage());
		}
		return(userServiceDetails);
	}
	
	private static Map<String,String> getMobileExtensionServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		MobileExtensionServiceProfileAdminIF profileService = OPIServiceManager.getMobileExtensionSPAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		MobileExtensionUserProfileDO userProf = null;
		
		userProf = profileService.getUserProfile(userDo);
		if(userProf != null) {
			String APdn = userProf.getAudioDevicePrefix();
			if(APdn != null) {
				userServiceDetails.put("AUDIO_PREFIX", APdn);
			}
			
			// The three DN values are read through their nested objects, so the profile must carry
			// fixed VoIP, mobile VoIP and mobile DN objects; only a null name inside them is
			// skipped.
			String FVdn = userProf.getFixedVoipDN().getName();
			if(FVdn != null) {
				userServiceDetails.put("FIXED_VOIP", FVdn);
			}
			
			String MVdn = userProf.getMobileVoipDN().getName();
			if(MVdn != null) {
				userServiceDetails.put("MOBILE_VOIP", MVdn);
			}
			
			String MDdn =  userProf.getMobileDN().getName();
			if(MDdn != null) {
				userServiceDetails.put("MOBILE_DN", MDdn);
			}

			// This flag is written whenever a profile exists, as "true" or "false".
			boolean voIPSubscription = userProf.isVoIPifNoSubscription();
			userServiceDetails.put("VOIP_IF_NO_SUBS", Boolean.toString(voIPSubscription));
				
		}
		return(userServiceDetails);
	}
	
	private static Map<String,String> getMLRServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		MLRServiceProfileAdminIF profileService = OPIServiceManager.getMultipleRegisterSPAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return(userServiceDetails);
	}
	
	private static Map<String,String> getNcwdServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo)
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String, String>();
		NcwdServiceProfileAdminIF profileService = OPIServiceManager.getNcwdServiceProfileAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		NcwdUserProfileDO ncwdEnabled = profileService.getUserProfile(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		if ((ncwdEnabled!=null)&&((ncwdEnabled.isNcwdEnabled()))) {
			userServiceDetails.put("NCWDDSBL", "Y");
		} else {
			userServiceDetails.put("NCWDDSBL", "N");
		}
		return(userServiceDetails);
	}
	
	private static Map<String,String> getCallLogServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails=new HashMap<String, String>();
		CallLogServiceProfileAdminIF profileService = OPIServiceManager.getNWCallLogSPAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return(userServiceDetails);
	}
	
	private static Map<String,String> getPresenceServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map <String,String> userServiceDetails = new HashMap<String, String>();
		PresenceServiceProfileAdminIF profileService = OPIServiceManager.getPresenceServiceProfileAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		PresenceUserProfileDO pUserDo = profileService.getUserProfile(userDo);
		int inactivityTimer = 10;
		boolean reportWhenInactive = false;
		boolean reportWhenOnPhone  = false;
		String enhancedAuth = "Not Set";
		
		if(pUserDo != null) {
			inactivityTimer = pUserDo.getInactivityTimer();
			enhancedAuth =  Integer.toString(pUserDo.getEnhancedAuthorization());
			reportWhenInactive = pUserDo.isReportInactive();
			reportWhenOnPhone = pUserDo.isReportOnPhone();
		}
		
		userServiceDetails.put("enhancedAuthorization", enhancedAuth);
		userServiceDetails.put("inactivityTimer", Integer.toString(inactivityTimer));		
		userServiceDetails.put("reportInactive", Boolean.toString(reportWhenInactive));
		userServiceDetails.put("reportOnPhone", Boolean.toString(reportWhenOnPhone));
		
		return(userServiceDetails);
	}
	
	private static Map<String,String> getQoSServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map <String,String> userServiceDetails=new HashMap<String, String>();
		QoSServiceProfileAdminIF profileService = OPIServiceManager.getQOSAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return(userServiceDetails);
	}
	
	private static Map <String,String> getPushNotificationServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
	        throws RemoteException {
	    Map <String,String> userServiceDetails=new HashMap<String, String>();
	    PushNotificationAdminIF profileService = OPIServiceManager.getPushNotificationAdminService(swSummary);
	    PushNotificationUserProfileDO pushNotificationDo = profileService.getUserProfile(userDo);
	    if(pushNotificationDo != null){
	    	userServiceDetails.put("PUSH_NOTIFICATION_ENABLED", String.valueOf(pushNotificationDo.isPushNotificationEnabled()));
	    }
	    return userServiceDetails; 
	}
	
	private static Map<String,String> getSelectiveCallRejectServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map <String,String> userServiceDetails = new HashMap<String, String>();
		SelectiveCallRejectServiceProfileAdminIF profileService =  OPIServiceManager.getSelectiveCallRejectServiceProfileAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return(userServiceDetails);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<String,String> getTeenGroupServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map <String,String> userServiceDetails = new HashMap<String, String>();
		TeenGroupAdminIF adminService = null;
		TeenRingToneAdminIF ringtoneService = null;
		adminService = OPIServiceManager.getTeenGroupAdminService(swSummary);
		TeenGroupDO teenGroup = adminService.getTeenGroupByUser(userDo);
		ringtoneService = OPIServiceManager.getTeenRingToneAdminService(swSummary);
		String primaryName = null;
		String userRingtone = null;
		if(teenGroup != null) {
			userServiceDetails.put("NAME", teenGroup.getName());
			// The group must reference a primary line user, because its name is read without a
			// check.
			primaryName =  teenGroup.getPrimaryLineUser().getName();
			userServiceDetails.put("PRIMARYNAME",primaryName);
			// The ring tone is requested once to test for null and again to read its name;
			// RINGTONES is written even when no tone is set, so the key can be present with a null
			// value.
			if(ringtoneService.getUserTeenRingToneName(userDo) != null){
				userRingtone = ringtoneService.getUserTeenRingToneName(userDo).getName();
			}
			userServiceDetails.put("RINGTONES", userRingtone);
		}
		return(userServiceDetails);
	}
	
	private static Map<String,String> getTdmMwiServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map <String,String> userServiceDetails = new HashMap<String, String>();
		TdmMwiServiceProfileAdminIF profileService = OPIServiceManager.getTdmMwiServiceProfileAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return(userServiceDetails);
	}
	
	private static Map<String,String> getSlaServiceDetail(SwitchSummary swSummary, String userName) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		SlaAdminIF slaService = OPIServiceManager.getSlaService(swSummary);
		SlaPrimaryAppearenceNaturalKeyDO primarySlaDO = new SlaPrimaryAppearenceNaturalKeyDO();
		primarySlaDO.setName(userName);
		SlaDataDO sladata = slaService.getSlaDataByPrimaryUser(primarySlaDO);

		if(sladata != null){
			userServiceDetails.put("PRIMARYNAME", userName);
		}
		return userServiceDetails;
	}
	
	private static Map <String,String> getWhisperServiceDetail(SwitchSummary swSummary, String userName)
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		WhisperAsService whisperService = OPIManager.getWhisperAsService();
		WhisperGroup whisperGroup = whisperService.getWhisperGroupByPrincipal(swSummary, userName);
		if(whisperGroup != null){
			userServiceDetails.put("PRINCIPALNAME", userName);
			userServiceDetails.put("ROLE", "Principal");
		}
		return userServiceDetails;
	}
	
	private static Map<String,String> getUCDServiceDetail(SwitchSummary swSummary, String userName) 
			throws RemoteException {
		Map <String,String> userServiceDetails = new HashMap<String, String>();
		UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(swSummary);
    	UCDGroupDO ucdGroupDo = ucdService.getUCDGroupByAgent(new UCDAgentNaturalKeyDO(userName));
    	
    	if(ucdGroupDo != null){
    		userServiceDetails.put("NAME", ucdGroupDo.getName());
    		
			// AGENT_STATUS is "Active" or "Inactive" and is written only when the status lookup
			// returns an agent.
			UCDAgentDO agent = ucdService.getUCDAgentsStatus(new UCDAgentNaturalKeyDO(userName));
			if(agent != null) {
				boolean aStatus = agent.isStatus();
				if (aStatus) {
					userServiceDetails.put("AGENT_STATUS", "Active");
				} else {
					userServiceDetails.put("AGENT_STATUS", "Inactive");
				}
			}    		    	 		
			
			// Both getSubService and getUCDUserService return null when StrataClient cannot
			// provide the service, and each later step is skipped on null, so AGENT_QUEUE_STATUS
			// is simply left out in that case.
			SubscriberAdminService subAdmin = getSubService();
			if(subAdmin != null){
				Subscriber sub = subAdmin.findSubscriberForSIPUser(userName);
				if(sub != null){
					UCDUserService ucdUserService = getUCDUserService();
					// The queue status lookup needs the subscriber's SID and the switch key in
					// addition to the user name; "Open" or "Close" reflects the returned agent's
					// status flag.
					UCDAgentDO agentDO = (ucdUserService != null) ? ucdUserService.getUCDGroupAgentStatusForAgent(userName, sub.getSID(), swSummary.getPkSwitch()) : null;
					if(agentDO != null){
						boolean status = agentDO.isStatus();
						if (status) {
							userServiceDetails.put("AGENT_QUEUE_STATUS", "Open");
						} else {
							userServiceDetails.put("AGENT_QUEUE_STATUS", "Close");
						} 
			
					}			
				}
				
			}		
    		
    	}
		
		return userServiceDetails;
	}
	
	private static Map<String,String> getUCommServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map <String,String> userServiceDetails = new HashMap<String, String>();
		UCommServiceProfileAdminIF profileService = OPIServiceManager.getUCommServiceProfileAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		UCAdminIF uCommMgmtService = OPIServiceManager.getUCommAdminService(swSummary);
		try {
			UCUserPropertiesDO ucUserDO = uCommMgmtService.getUCUser(userDo);
			if(ucUserDO != null) {
				UCAccountStatusNKDO acctStatus = ucUserDO.getAccountStatus();
				
				if(acctStatus != null) {
					userServiceDetails.put("UCOMM_ACCT_STATUS", acctStatus.getName());
				}
				// The email address is written whenever the user record exists, even when it is
				// null.
				userServiceDetails.put("UCOMM_EMAIL_ADDRESS", ucUserDO.getEmailId());
			}
		} catch(ProvisioningException pe) {
			if(pe.getErrorCode().equals("UCAdminService.getUCUser.001")) {
				Log.info("No UCOMM user available.");
			} else {
				Log.error("Error retrieving UCOMM data.", pe);
			}
		}
		return(userServiceDetails);
	} 
	
	private static Map<String,String> getVideoServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map <String,String> userServiceDetails = new HashMap<String, String>();
		VideoServiceProfileAdminIF profileService =  OPIServiceManager.getVideoServiceProfileAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		VideoDataAdminIF videoAdminService =  OPIServiceManager.getVideoDataAdminService(swSummary);
		UserVideoDO userVideoDO = videoAdminService.getUserVideoData(userDo);
		// "NOCODEC" is stored when there is no video data or no preferred codec.
		String codec = "NOCODEC";
		if(userVideoDO != null) {
			if(userVideoDO.getPreferredCodec() != null) {
				codec = userVideoDO.getPreferredCodec().getName();
			}
		}
		
		// Both keys depend on an assigned profile, so video data read above is not reported for a
		// user without one.
		if(sysDo != null) {
			userServiceDetails.put("SERVICE_PROFILE", sysDo.getName());
			userServiceDetails.put("PREFERRED_CODECS",codec);
		}
		return(userServiceDetails);
	}
	
	private static Map<String,String> getVoiceMailServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map <String,String> userServiceDetails = new HashMap<String, String>();
		VoiceMailServiceProfileAdminIF profileService = OPIServiceManager.getVoiceMailServiceProfileAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		UserVoicemailServerAdminIF userVMService = OPIServiceManager.getUserVoicemailServerAdminService(swSummary);
		UserVoicemailDO userVMDO = userVMService.getUsersVoicemailServer(userDo);
		if(userVMDO != null) {
			userServiceDetails.put("VOICEMAIL_SERVER", userVMDO.getVoiceMailServer().getName());
			userServiceDetails.put("VOICEMAIL_ID", userVMDO.getVoiceMail());
		}
		return(userServiceDetails);
	}
	
	private static Map <String,String> getTR87ClientControlServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map <String,String> userServiceDetails = new HashMap<String, String>();
		TR87ClientControlServiceProfileAdminIF profileService =  OPIServiceManager.getTR87ClientControlService(swSummary);
		SystemSPNaturalKeyDO sdo = profileService.getSystemProfileForUser(userDo);
		if(sdo != null) {
			userServiceDetails.put("SP", sdo.getName());
		}
		return(userServiceDetails);
	}
	
	private static Map <String,String> getShortMessageServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map <String,String> userServiceDetails = new HashMap<String, String>();
		ShortMessageServiceProfileAdminIF smProfileService = OPIServiceManager.getShortMessageService(swSummary);
		SystemSPNaturalKeyDO sysDo = smProfileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		
		ShortMessageServiceProfileAdminIF smService = OPIServiceManager.getShortMessageService(swSummary);
		ShortMessageUserProfileDO smUserDO = smService.getUserProfile(userDo);
		if(smUserDO != null) {
			userServiceDetails.put("SMS_SENDER_PHONE_NUMBER_1", smUserDO.getSmsSenderDN1());
			userServiceDetails.put("SMS_SENDER_PHONE_NUMBER_2", smUserDO.getSmsSenderDN2());
		}
		return(userServiceDetails);
	}	
	
	private static Map <String,String> getThirdPartyTR87CallControlServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map <String,String> userServiceDetails = new HashMap<String, String>();
		ThirdPartyTR87CallControlSPAdminIF tptr87ccProfileService =  OPIServiceManager.getTPTR87CallControlService(swSummary);
		ThirdPartyTR87CallControlUPDO unkDo = tptr87ccProfileService.getUserProfile(userDo);
		String userIdentifier;
		if (unkDo != null && unkDo.getIdentifierName() != null) {
			userIdentifier = String.valueOf(unkDo.getIdentifierName().getName());
			userServiceDetails.put("3rdPartyUserId", userIdentifier);
		}
		
		return userServiceDetails;
	}
	
	private static Map <String,String> getIntercomTerminationServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map <String,String> userServiceDetails = new HashMap<String, String>();
		IntercomTerminationAdminIF intercomTermService =  OPIServiceManager.getIntercomTerminationAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = intercomTermService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
			
		}
		IPLDO iplDo = intercomTermService.getIPL(userDo);
		if(iplDo != null) {
			// IPL_ALLOWED is written whenever IPL data exists; its addresses become active entries
			// with empty descriptions in call-list XML capped at 20 entries.
			userServiceDetails.put("IPL_ALLOWED", Boolean.toString(iplDo.isAllowed()));
			IPLAddressNaturalKeyDO[] iplAddresses = iplDo.getAdresses();
			if(iplAddresses != null) {
				List<CallListEntry> al = new ArrayList<CallListEntry>();
				for (IPLAddressNaturalKeyDO iplAddress : iplAddresses) {
					CallListEntry callListEntry = new CallListEntry();
					callListEntry.setDirectoryNumber(iplAddress.getName());
					callListEntry.setActive(true);
					callListEntry.setDescription("");
					al.add(callListEntry);
				}
				userServiceDetails.put("IPL_ADDRESS", CallListUtils.generateXMLFromCallList(al, 20));
			}
		}
		return userServiceDetails;
	}
	
	private static Map <String,String> getCrbtServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map <String,String> userServiceDetails = new HashMap<String, String>();
		CrbtServiceProfileAdminIF profileService =  OPIServiceManager.getCrbtSPAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return userServiceDetails;
	}
	
	private static Map <String,String> getSpeedDialServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map <String,String> userServiceDetails = new HashMap<String, String>();
		SpeedDialSPAdminIF profileService =  OPIServiceManager.getSpeedDialServiceProfileAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return userServiceDetails;
	}
	
	private static Map <String,String> getWakeUpCallServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map <String,String> userServiceDetails = new HashMap<String, String>();
		WakeUpCallAdminIF profileService =  OPIServiceManager.getWakeUpCallAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return userServiceDetails;
	}
	
	private static Map<String,String> getCallAnchServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		CallAnchServiceProfileAdminIF profileService = OPIServiceManager.getCallAnchServiceProfileAdminIF(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		
		CallAnchUserProfileDO userProf = null;
		userProf = profileService.getUserProfile(userDo);
		if(userProf != null) {
			// The user profile must carry an anchoring DN object, since its name is read without a
			// check; only a null name is skipped.
			String dn = userProf.getCallAnchDn().getName();
			if(dn != null) {
				userServiceDetails.put("CALL_ANCH_DN", dn);
			}
		}				
		UserAdminIF userService = OPIServiceManager.getUserAdminService(swSummary);
		UserDNDO[] userDNDOs = null;
	
		userDNDOs = userService.getUserDirectoryNumber(userDo);
		
		// Directory numbers are rendered exactly as in getUserDetails: active entries, empty
		// descriptions and the cap from USER.computeMaxListSize(null).
		if((userDNDOs != null) && (userDNDOs.length > 0)) {
			List<CallListEntry> al = new ArrayList<CallListEntry>();
			CallListEntry callListEntry = null;
			for (UserDNDO userDNDO : userDNDOs) {
				callListEntry = new CallListEntry();
				callListEntry.setDirectoryNumber(userDNDO.getName());
				callListEntry.setActive(true);
				callListEntry.setDescription("");
				al.add(callListEntry);
			}
			userServiceDetails.put("DIRECTORY_NUMBERS", CallListUtils.generateXMLFromCallList(al, USER.computeMaxListSize(null)));
		}
		
		return(userServiceDetails);
	}
	
	
	private static Map<String,String> getCLIRServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo)
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String, String>();
		CLIRServiceProfileAdminIF profileService = OPIServiceManager.getCLIRServiceProfileAdminService(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		CLIRUserProfileDO clirUserProfileDO = profileService.getUserProfile(userDo);
		// The system profile is fetched only when a profile is assigned; with no profile the user
		// setting alone decides.
		CLIRSystemProfileDO clirSystemProfileDO = (sysDo != null) ? profileService.getSystemProfile(sysDo) : null;
		
		profileService.getSystemProfileForUser(userDo);
		if(clirUserProfileDO != null){
			boolean privacyEnabled;
			// A permanent profile forces "true": with a permanent profile and the user's privacy
			// flag false, TF is still "true". TF is written only when a user profile exists.
			if(clirSystemProfileDO != null && clirSystemProfileDO.isPermanent()){
				privacyEnabled = true;
			} else{
				privacyEnabled = clirUserProfileDO.isCallidPrivacyEnabled();
			}
			userServiceDetails.put("TF", String.valueOf(privacyEnabled));
		}		
		return userServiceDetails;
	}
	
	private static Map <String, String> getVideoCollabServiceDetail(SwitchSummary swSummary, String userName)
			throws RemoteException {
		Map <String, String> userServiceDetails = new HashMap<String, String>();
		
		VideoCollabAdminService vidService = OPIManager.getVideoCollabAdminService();
		VideoCollabUserProfileInfo videoCollabDataFromA2 = null;
		
		String confExtnNumber = "";
		String conferenceExtnPrefix = "";
		String proxy = "";
    	String location = "";
    	String group = "";
    	
		// An APIException from either lookup is logged and rethrown as a ProvisioningException
		// carrying the same code and message, so callers see the same exception type as the other
		// readers.
		try {
			videoCollabDataFromA2 = vidService.getUserProfile(swSummary, userName);
			if(videoCollabDataFromA2 != null) {
	    		confExtnNumber = videoCollabDataFromA2.getConfExtnNumber();
	    		proxy = videoCollabDataFromA2.getProxy();
	    		location = videoCollabDataFromA2.getLocation();
	    		group = videoCollabDataFromA2.getGroup();
	    		
	    		String domain = StringUtil.getDomain(userName);
	    		// The domain-level prefix is looked up only once a user profile exists; the domain
	    		// comes from the user name, and the domain data must be non-null here.
	    		VideoCollabDomainDataInfo domainData = vidService.getVideoCollabDomainData(swSummary, domain);
	    		conferenceExtnPrefix = domainData.getConferenceExtnPrefix();
			}
		} catch(APIException e) {
			Log.info(e.getMessage());
			ProvisioningException translatedException = new ProvisioningException();
			translatedException.setErrorCode(e.getMsgCode());
			translatedException.setFaultString(e.getMessage());
			throw(translatedException);
		}
		// All five keys are written only when the extension number is non-empty; fields not filled
		// above keep their empty-string defaults.
		if(!StringUtil.isEmpty(confExtnNumber)) {
			userServiceDetails.put("conferenceExtnPrefix", conferenceExtnPrefix);
			userServiceDetails.put("confExtnNumber",confExtnNumber);
			userServiceDetails.put("videoCollaborationProxyName", proxy);
			userServiceDetails.put("videoCollaborationLocation", location);
			userServiceDetails.put("videoCollaborationGroup",group);
		}
		

		return userServiceDetails;
	}
	
	
	private static Map <String, String> getDistinctiveAlertingServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo)
			throws RemoteException {
		Map < String, String > userServiceDetails = new HashMap<String, String>();
		DistinctiveAlertingAdminService service = OPIManager.getDistinctiveAlertingAdminService();
		SystemSPNaturalKeyDO sysDo = service.getServiceProfileForUser(swSummary.getPkSwitch(), userDo);
		DistinctiveAlertingUserProfile userProfile = null;
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		// The user profile is used without a null check, so getUserProfile has to return an object
		// here.
		userProfile = service.getUserProfile(swSummary.getPkSwitch(), userDo);

		if(userProfile.getExternalRingtone() != null) {
			userServiceDetails.put("externalRingtone", userProfile.getExternalRingtone());
		}
		else{
			Log.info("Blank externalRingtone for DISTINCTIVEALERTING");   
		}
		if(userProfile.getInternalRingtone() != null) {
			userServiceDetails.put("internalRingtone", userProfile.getInternalRingtone());
		}
		else{
			Log.info("Blank internalRingtone for DISTINCTIVEALERTING");
		}


		return(userServiceDetails);
	}
	
	
	private static Map<String,String> getOIPServiceDetail(SwitchSummary swSummary, UserNaturalKeyDO userDo) 
			throws RemoteException {
		Map<String,String> userServiceDetails = new HashMap<String,String>();
		OIPServiceProfileAdminIF profileService = OPIServiceManager.getOIPServiceProfileAdminIF(swSummary);
		SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userDo);
		if(sysDo != null) {
			userServiceDetails.put("SP", sysDo.getName());
		}
		return(userServiceDetails);
	}
	
	/**
	 * Finds the primary appearance for a user who acts as a secondary shared-line appearance and
	 * stores the primary's name under PRIMARYNAME. The missing-license code yields an empty map;
	 * any other ProvisioningException is rethrown.
	 */
	public static Map<String, String> getSecondarySLADetails(String fullUserName, SwitchSummary swSummary)
            throws ProvisioningException, RemoteException {

        Map<String, String> userServiceDetails = new HashMap<String, String>();
        try {
            SlaAdminIF slaService = OPIServiceManager.getSlaService(swSummary);
            SlaSecondaryAppearanceNaturalKeyDO secDO = new SlaSecondaryAppearanceNaturalKeyDO();
            secDO.setName(fullUserName);
            SlaPrimaryAppearenceNaturalKeyDO primDO = slaService.getSlaPrimaryAppearanceBySecondaryUser(secDO);
            if (primDO != null) {
                userServiceDetails.put("PRIMARYNAME", primDO.getName());
            }
            return userServiceDetails;
        } catch (ProvisioningException e) {
            if (e.getErrorCode().equals(MISSING_LICENSE_ERROR_CODE) ) {
                return userServiceDetails;
            } else {
                throw e;
            }
        }
    }
    
    /**
     * Unlike the readers based on OPIServiceManager, "SP" is always present here: the BLF profile
     * name, or "" when none is assigned.
     */
    private static Map<String, String> getBLFSPDetails(SwitchSummary swSummary, String userName) throws RemoteException {
        Map<String, String> userServiceDetails = new HashMap<String, String>();
        BLFServiceProfileUserService blfServiceProfileUserService = OPIManager
                .BLFServiceProfieUserService(swSummary.getPkSwitch());
        BLFUserServiceProfile blfUserServiceProfile = blfServiceProfileUserService
                .getSystemProfileForUser(userName);
        if (blfUserServiceProfile != null) {
            userServiceDetails.put("SP", blfUserServiceProfile.getName());
        } else {
            userServiceDetails.put("SP", "");
        }
        return userServiceDetails;
    }

    /**
     * Public, and also used by the E911OPTIONS case; like the BLF reader it always writes "SP",
     * using "" when the user has no E911 profile.
     */
    public static Map<String, String> getE911SPDetails(SwitchSummary switchSummary, String fullUserName)
            throws RemoteException {
        Map<String, String> userServiceDetails = new HashMap<String, String>();

        E911ServiceProfileUserService e911ServiceProfileUserService = OPIManager
                .getE911ServiceProfileAdminService(switchSummary.getPkSwitch());
        E911UserServiceProfile e911UserServiceProfile = e911ServiceProfileUserService
                .getSystemProfileForUser(fullUserName);

        if (e911UserServiceProfile != null) {
            userServiceDetails.put("SP", e911UserServiceProfile.getName());
        } else {
            userServiceDetails.put("SP", "");
        }

        return userServiceDetails;
    }

    /**
     * Returns one element per call pickup group the user administers, each a map of the form
     * {"CALLPICKUPADMIN": {"GROUPNAME": name}}; groups g1 and g2 give two such elements.
     * LinkedHashMap keeps the key order as inserted.
     */
    public static ArrayList getCPUAdminServiceDetails(String fullUserName, SwitchSummary swSummary)
            throws ProvisioningException, RemoteException {

        ArrayList cpuAdminServices = new ArrayList();
        try {
            CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(swSummary);
            CPUGroupDO[] groups = cpuService.getCPUGroupsByAdmin(new CPUAdminNaturalKeyDO(fullUserName));
            if (groups != null) {
                for (CPUGroupDO group : groups) {
                    Map<String, String> nameServiceValueMap = new LinkedHashMap<String, String>();
                    nameServiceValueMap.put("GROUPNAME", group.getName());
                    Map<String, Map<String, String>> userServiceMap = new LinkedHashMap<String, Map<String, String>>();
                    userServiceMap.put("CALLPICKUPADMIN", nameServiceValueMap);
                    cpuAdminServices.add(userServiceMap);
                }
            }
            return cpuAdminServices;
        } catch (ProvisioningException e) {
            if (e.getErrorCode().equals(MISSING_LICENSE_ERROR_CODE) ) {
                return cpuAdminServices;
            } else {
                throw e;
            }
        }
    }

    /**
     * Same list shape as the call pickup variant with HUNTINGADMIN as the outer key; the handle
     * comes from getHuntingAdminService.
     */
    public static ArrayList getHuntAdminServiceDetails(String fullUserName, SwitchSummary swSummary)
            throws ProvisioningException, RemoteException {

        ArrayList huntingAdminServices = new ArrayList();
        try {
            HuntGroupAdminIF huntService = OPIServiceManager.getHuntingAdminService(swSummary);
            HuntGroupDO[] groups = huntService.getHuntGroupsByAdmin(new HuntAdminNaturalKeyDO(fullUserName));
            if (groups != null) {
                for (HuntGroupDO group : groups) {
                    Map<String, String> nameServiceValueMap = new LinkedHashMap<String, String>();
                    nameServiceValueMap.put("GROUPNAME", group.getName());
                    Map<String, Map<String, String>> userServiceMap = new LinkedHashMap<String, Map<String, String>>();
                    userServiceMap.put("HUNTINGADMIN", nameServiceValueMap);
                    huntingAdminServices.add(userServiceMap);
                }
            }
            return huntingAdminServices;
        } catch (ProvisioningException e) {
            if (e.getErrorCode().equals(MISSING_LICENSE_ERROR_CODE) ) {
                return huntingAdminServices;
            } else {
                throw e;
            }
        }
    }

    /**
     * Same list shape again, with UCDADMIN as the outer key and the groups found for the user as a
     * UCD administrator.
     */
    public static ArrayList getUCDAdminServiceDetails(String fullUserName, SwitchSummary swSummary)
            throws ProvisioningException, RemoteException {

        ArrayList ucdAdminServices = new ArrayList();
        try {
            UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(swSummary);
            UCDGroupDO[] groups = ucdService.getUCDGroupsByAdmin(new UCDAdminNaturalKeyDO(
                    fullUserName));
            if (groups != null) {
                for (UCDGroupDO group : groups) {
                    Map<String, String> nameServiceValueMap = new LinkedHashMap<String, String>();
                    nameServiceValueMap.put("GROUPNAME", group.getName());
                    Map<String, Map<String, String>> userServiceMap = new LinkedHashMap<String, Map<String, String>>();
                    userServiceMap.put("UCDADMIN", nameServiceValueMap);
                    ucdAdminServices.add(userServiceMap);
                }
            }
            return ucdAdminServices;
        } catch (ProvisioningException e) {
            if (e.getErrorCode().equals(MISSING_LICENSE_ERROR_CODE) ) {
                return ucdAdminServices;
            } else {
                throw e;
            }
        }
    }

    /**
     * Returns call pickup data as a list of {"CALLPICKUP": details} maps, one per group the user
     * is an agent of, or a single map with NAME "" when there are none. Profile-level values are
     * computed once and copied into every element.
     */
    public static ArrayList getCPUServiceDetails(String fullUserName, SwitchSummary swSummary)
            throws ProvisioningException, RemoteException {
        ArrayList cpuServices = new ArrayList();
        try {

            // Empty strings are the values reported when no system profile is assigned; the three
            // pickup flags are filled only when that profile's data can be read.
            String serviceProfile = "";
            boolean isAgentStatusEnabled = false;
            String directedCallPickup = "";
            String groupCallPickup = "";
            String targetedCallPickup = "";
            List<CallListEntry> vscCodesList = new ArrayList<CallListEntry>();
            CPUServiceProfileAdminIF profileService = OPIServiceManager
                    .getCPUServiceProfileAdminService(swSummary);

            UserAdminIF userService = OPIServiceManager.getUserAdminService(swSummary);
            UserNaturalKeyDO userKey = new UserNaturalKeyDO();
            userKey.setName(fullUserName);

            // The user lookup runs before the profile calls, so a ProvisioningException it raises
            // reaches the license check at the end like the others.
            userService.getUser(userKey);
            SystemSPNaturalKeyDO sysDo = profileService.getSystemProfileForUser(userKey);
            if (sysDo != null) {
                serviceProfile = sysDo.getName();
                CPUSystemProfileDO cPUSystemProfileDO = profileService
                        .getSystemProfile(sysDo);
                if (cPUSystemProfileDO != null) {
                    directedCallPickup = Boolean.toString(cPUSystemProfileDO
                            .isDirectedCallPickupEnabled());
                    groupCallPickup = Boolean.toString(cPUSystemProfileDO
                            .isGroupCallPickupEnabled());
                    targetedCallPickup = Boolean.toString(cPUSystemProfileDO
                            .isTargetedCallPickupEnabled());
                }
            }

            String[] splits = fullUserName.split("@");
            String domainName = splits[1];
            vscCodesList = getVSCodeForCallPickup(swSummary, domainName);
            CPUUserProfileDO cpuDo = profileService.getUserProfile(userKey);
            if (cpuDo != null) {
                isAgentStatusEnabled = cpuDo.isAgentStatusEnabled();
            }

            CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(swSummary);
            CPUGroupDO[] cpuGroupDos = cpuService
                    .getCPUGroupsByAgent(new CPUAgentNaturalKeyDO(
                            fullUserName));
            // A null or zero-length group array takes the else branch, so the result always holds
            // at least one element unless an exception occurs.
            if (cpuGroupDos != null && cpuGroupDos.length != 0) {
                for (CPUGroupDO cpuGroupDo : cpuGroupDos) {
                    // Set the SP and AGENT_STATUS to every group
                    Map<String, String> userServiceDetails = new HashMap<String, String>();

                    userServiceDetails.put("SP", serviceProfile);
                    userServiceDetails.put("AGENT_STATUS",
                            Boolean.toString(isAgentStatusEnabled));
                    userServiceDetails.put("NAME", cpuGroupDo.getName());
                    userServiceDetails.put("GROUP_CALL_PICKUP", groupCallPickup);
                    userServiceDetails.put("DIRECTED_CALL_PICKUP", directedCallPickup);
                    userServiceDetails.put("TARGETED_CALL_PICKUP", targetedCallPickup);
                    // The list cap equals the list size, so every matching call pickup code
                    // appears in the XML; with no codes the cap is 0.
                    userServiceDetails.put(
                            "VSC_CODE",
                            CallListUtils.generateXMLFromCallList(vscCodesList,
                                    vscCodesList.size()));

                    Map<String, Map<String, String>> userServiceMap = new LinkedHashMap<String, Map<String, String>>();
                    userServiceMap.put("CALLPICKUP", userServiceDetails);
                    cpuServices.add(userServiceMap);

                }
            } else {
                Map<String, String> userServiceDetails = new HashMap<String, String>();

                userServiceDetails.put("SP", serviceProfile);
                userServiceDetails.put("AGENT_STATUS", Boolean.toString(isAgentStatusEnabled));
                userServiceDetails.put("NAME", "");
                userServiceDetails.put("GROUP_CALL_PICKUP", groupCallPickup);
                userServiceDetails.put("DIRECTED_CALL_PICKUP", directedCallPickup);
                userServiceDetails.put("TARGETED_CALL_PICKUP", targetedCallPickup);
                userServiceDetails.put("VSC_CODE", CallListUtils.generateXMLFromCallList(vscCodesList, vscCodesList.size()));

                Map<String, Map<String, String>> userServiceMap = new LinkedHashMap<String, Map<String, String>>();
                userServiceMap.put("CALLPICKUP", userServiceDetails);
                cpuServices.add(userServiceMap);
            }
            return cpuServices;
        } catch (ProvisioningException e) {
            // The missing-license code returns the list as built so far; elements are added only
            // after every switch call above, so that list is empty.
            if (e.getErrorCode().equals(MISSING_LICENSE_ERROR_CODE) ) {
                return cpuServices;
            } else {
                throw e;
            }
        }
    }

	/**
	 * Keeps only the vertical service codes whose service name starts with the call pickup prefix,
	 * ignoring case in the name. Each code must be a String array of at least three elements: the
	 * code, its description and the service name.
	 */
	public static List<CallListEntry> getVSCodeForCallPickup (SwitchSummary swSummary, String domainName)
			throws RemoteException, ProvisioningException {
		// The raw result is cast to ArrayList, so the service must return an ArrayList instance or
		// a ClassCastException occurs.
		ArrayList<String[]> vscCodes = (ArrayList) OPIManager.getService()
				.getVerticalServiceCodes(swSummary, domainName);
		List<CallListEntry> vscCodesList = new ArrayList<CallListEntry>();
		CallListEntry callListEntry = null;
		String starCodeServiceName = "";
		if (vscCodes != null) {
			for (String[] vscCode : vscCodes) {
				starCodeServiceName = vscCode[2];
				// The name is lowercased before the prefix test, so "Call_Pickup_Group" matches;
				// an entry such as {"*98", "Pickup", "Call_Pickup_Group"} becomes a call-list
				// entry with directory number "*98" and description "Pickup".
				if (starCodeServiceName != null && starCodeServiceName.toLowerCase().startsWith(callPickupStarCodeNamePrefix)) {
					callListEntry = new CallListEntry();
					callListEntry.setDirectoryNumber(vscCode[0]);
					callListEntry.setDescription(vscCode[1]);
					vscCodesList.add(callListEntry);
				}
			}
		}
		return vscCodesList;
	}
    
    /**
     * Looks up the "UCDUser" service through StrataClient; a ServiceException is swallowed and
     * null returned, so callers must check for null.
     */
    private static UCDUserService getUCDUserService() {
        try {
            return (UCDUserService) StrataClient.getService("UCDUser");
        } catch (ServiceException e) {
        }
        return null;
    }

    /**
     * Looks up the "Subscriber" service; on ServiceException the stack trace is printed and null
     * returned, and getUCDServiceDetail then skips the queue status.
     */
    private static SubscriberAdminService getSubService() {
        try {
            return (SubscriberAdminService) StrataClient.getService("Subscriber");       
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    
    /**
     * Instance method that lists every hunt group containing the user, one map per match with
     * NAME, HUNT_ORDER and STOP_HUNT; the list is empty when the user is in no group.
     */
    public List<Map<String,String>> getUserServiceHuntGroupDetail(String userName, SwitchSummary swSummary) 
			throws RemoteException {
    	List<Map<String,String>> listHuntGroupDetails = new ArrayList<Map<String,String>>();		
		HuntGroupAdminIF huntService = OPIServiceManager.getHuntGroupAdminService(swSummary);
		
		HuntAgentNaturalKeyDO agentKey = new HuntAgentNaturalKeyDO();
		agentKey.setName(userName);
		HuntGroupDO[] groupsData = huntService.getHuntGroupsByAgent(agentKey);
		if(groupsData != null && groupsData.length > 0) {
			for(HuntGroupDO huntDO : groupsData) {
				String groupName = huntDO.getName();
				String domain = StringUtil.getDomain(userName);
				// Each group's agents are listed through the domain derived from the user name,
				// the same way as in getHuntGroupServiceDetail.
				HuntAgentDO[] agents = huntService.getAgentsForHuntGroup(new DomainNaturalKeyDO(domain), new GroupNaturalKeyDO(groupName));
				if(agents != null) {
					for(int i=0; i < agents.length; i++) {
						HuntAgentDO agent = agents[i];
						// The loop does not stop at the first match, so a user appearing twice
						// among a group's agents produces two maps for that group.
						if(agent.getName().equals(userName)) {
							Map<String,String> huntGroupDetail = new HashMap<String,String>();
							huntGroupDetail.put("NAME", groupName);
							// HUNT_ORDER comes from the agent's stored hunt order rather than its
							// array position, so an order of 2 is reported as "2" wherever the
							// agent sits in the array.
							huntGroupDetail.put("HUNT_ORDER", "" + Integer.toString(agent.getHuntOrder()));
							huntGroupDetail.put("STOP_HUNT", new Boolean(agent.isStopHunt()).toString());
							listHuntGroupDetails.add(huntGroupDetail);
						}
					}
					
				}
			}
		}
		
		return listHuntGroupDetails;
	}

}
