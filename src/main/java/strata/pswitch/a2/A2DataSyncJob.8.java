package strata.pswitch.a2;

import com.genband.ws.distinctivealerting.DistinctiveAlertingAdminIF;
import com.genband.ws.oip.OIPServiceProfileAdminIF;
import com.genband.ws.speeddial.SpeedDialSPAdminIF;
import com.genband.ws.wakeup.WakeUpCallAdminIF;
import com.nortelnetworks.ws.accountcodes.AccountCodesServiceProfileAdminIF;
import com.nortelnetworks.ws.addrbook.AddrBookServiceProfileAdminIF;
import com.nortelnetworks.ws.adhocconf.AdhocConfServiceProfileAdminIF;
import com.nortelnetworks.ws.advscr.AdvScrServiceProfileAdminIF;
import com.nortelnetworks.ws.agcf.AgcfServiceProfileAdminIF;
import com.nortelnetworks.ws.allowedclients.AllowedClientsServiceProfileAdminIF;
import com.nortelnetworks.ws.authcodes.AuthCodesAdminIF;
import com.nortelnetworks.ws.callanchoring.CallAnchServiceProfileAdminIF;
import com.nortelnetworks.ws.callfwd.CallFwdServiceProfileAdminIF;
import com.nortelnetworks.ws.callgrab.CallGrabServiceProfileAdminIF;
import com.nortelnetworks.ws.calllog.CallLogServiceProfileAdminIF;
import com.nortelnetworks.ws.callpark.CallParkServiceProfileAdminIF;
import com.nortelnetworks.ws.callpickup.CPUServiceProfileAdminIF;
import com.nortelnetworks.ws.callreturn.CallReturnServiceProfileAdminIF;
import com.nortelnetworks.ws.callscreening.CallTypeScrServiceProfileAdminIF;
import com.nortelnetworks.ws.clientcollab.ClientCollabServiceProfileAdminIF;
import com.nortelnetworks.ws.clir.CLIRServiceProfileAdminIF;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.crbt.CrbtServiceProfileAdminIF;
import com.nortelnetworks.ws.cs2000gic.CS2000GICServiceProfileAdminIF;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsServiceProfileAdminIF;
import com.nortelnetworks.ws.equalaccessiw.EqualAccessServiceProfileAdminIF;
import com.nortelnetworks.ws.hotline.HotlineServiceProfileAdminIF;
import com.nortelnetworks.ws.instantmessaging.InstantMessagingSPAdminIF;
import com.nortelnetworks.ws.intercomterm.IntercomTerminationAdminIF;
import com.nortelnetworks.ws.mcr.MCRServiceProfileAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeServiceProfileAdminIF;
import com.nortelnetworks.ws.mlr.MLRServiceProfileAdminIF;
import com.nortelnetworks.ws.mobextn.MobileExtensionServiceProfileAdminIF;
import com.nortelnetworks.ws.ncwd.NcwdServiceProfileAdminIF;
import com.nortelnetworks.ws.presence.PresenceServiceProfileAdminIF;
import com.nortelnetworks.ws.qos.QoSServiceProfileAdminIF;
import com.nortelnetworks.ws.ringtone.RingToneServiceProfileAdminIF;
import com.nortelnetworks.ws.selreject.SelectiveCallRejectServiceProfileAdminIF;
import com.nortelnetworks.ws.shortmessage.ShortMessageServiceProfileAdminIF;
import com.nortelnetworks.ws.tdmmwi.TdmMwiServiceProfileAdminIF;
import com.nortelnetworks.ws.threewaycall.ThreeWayCallSPAdminIF;
import com.nortelnetworks.ws.tr87clientcontrol.TR87ClientControlServiceProfileAdminIF;
import com.nortelnetworks.ws.ucomm.UCommServiceProfileAdminIF;
import com.nortelnetworks.ws.videodata.VideoServiceProfileAdminIF;
import com.nortelnetworks.ws.vm.VoiceMailServiceProfileAdminIF;
import java.util.HashMap;
import java.util.Map;
import strata.common.bo.Switch;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.nortel.service.opi.OPIServiceManager;

/**
 * Sync job that reads system service profiles from an A2 switch, one feature at a time, and saves
 * the results on the switch record.
 */
public class A2DataSyncJob extends AbstractA2DataSyncJob
{
	/**
	 * Switch record written by store() at the end of processSwitchServiceProfiles.
	 */
	private Switch 					targetA2 				= null;
	
	/**
	 * Walks every service-profile feature in a fixed sequence. For each one it asks the feature's
	 * OPI admin service for all system profile names and hands them to a collector together with a
	 * config array name and a readable feature label. E911 and BLF are then delegated to their own
	 * sync jobs. Finally the switch is stored and two ringtone caches are cleared. No exception
	 * escapes this method: every step catches and logs its own failure.
	 */
	private void 					processSwitchServiceProfiles() 
	{
		Map<String, String> 				 allSubscriberSPs			= new HashMap<String, String>();
		// These initial values are placeholders only; every block below assigns its own config
		// name and label before using them.
		String								 arrayCfgName				= "";
		String								 sipFeature					= "";
		SystemSPNaturalKeyDO[] 				 serviceProfiles 			= null;
		
		// Distinctive Alerting Service Profiles		
		try {
			// Each block sets both the config array name and the feature label before any remote
			// call. Because of this, no block depends on values left over from the block before
			// it, and blocks can be reordered or removed independently. If the fetch throws, the
			// collector call is skipped in the same try, so a stale serviceProfiles array is never
			// passed on.
			arrayCfgName	= "DISTINCTIVESwSPs";
			sipFeature		= "Distinctive Alerting";
			
			// Every admin service is looked up through OPIServiceManager with the inherited
			// targetA2Summary. A failed lookup lands in this block's catch, just as a failed fetch
			// does.
			DistinctiveAlertingAdminIF distinctiveAlertingSPService = OPIServiceManager.getDistinctiveAlertingAdminService(targetA2Summary);
			serviceProfiles = distinctiveAlertingSPService.getAllSystemProfileNames();
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);					
		} 
		catch (Exception pe) {
			// Every feature has its own try/catch, so a feature whose admin service is missing or
			// fails is logged and skipped. The remaining features still sync and the switch is
			// still stored. Only the exception message is logged, without the stack trace.
			Log.error(pe.getMessage());
		}
		
		// Advanced Group Intercom (General)  - C20 GIC Service Profiles
		try {
			arrayCfgName = "C20GICSwSPs";
			sipFeature = "C20 Group Intercom";
			
			CS2000GICServiceProfileAdminIF service = OPIServiceManager.getCS2000GICAdminService(targetA2Summary);
			// Some blocks use block-local arrays rather than the shared serviceProfiles. The
			// behaviour is the same either way, because each array is used only inside its own
			// try.
			SystemSPNaturalKeyDO[] spDOs = service.getAllSystemProfileNames();
			getSwitchServiceProfiles(spDOs, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		}
		
		// RingTone Service Profiles
		try {
			arrayCfgName	= "RINGTONESwSPs";
			sipFeature		= "Ringtone";
			
			RingToneServiceProfileAdminIF ringtoneSPService = OPIServiceManager.getRingToneServiceProfileAdminService(targetA2Summary);
			serviceProfiles = ringtoneSPService.getAllSystemProfileNames();
			// Ringtone is the only feature routed to getRingToneSwitchServiceProfiles instead of
			// the generic collector. It is also the only feature whose cached property types are
			// cleared at the end of this method.
			getRingToneSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);			
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		}

		//Presence Service Profiles
		try 
		{
			arrayCfgName = "PresenceSwSPs";
			sipFeature = "Presence Service";

			PresenceServiceProfileAdminIF presenceSPService = OPIServiceManager.getPresenceServiceProfileAdminService(targetA2Summary);
			serviceProfiles = presenceSPService.getAllSystemProfileNames();					
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);		
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		}

		//MeetMe Service Profiles
		try 
		{
			arrayCfgName = "MeetMeSwSPs";
			sipFeature = "MeetMe Service";

			MeetMeServiceProfileAdminIF meetmeSPService = OPIServiceManager.getMeetMeServiceProfileAdminService(targetA2Summary);
			serviceProfiles = meetmeSPService.getAllSystemProfileNames();					
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);		
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		}

		//IM Service Profiles
		try {	
			arrayCfgName = "InstantMessagingSwSPs";
			sipFeature = "InstantMessaging Service";
			InstantMessagingSPAdminIF spService = OPIServiceManager.getInstantMessagingSPAdminService(targetA2Summary);
			serviceProfiles = spService.getAllSystemProfileNames();
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		//AS Service Profiles
		try {	
			arrayCfgName = "AdvScrSwSPs";
			sipFeature = "Advanced Screening Service";
			AdvScrServiceProfileAdminIF asService = OPIServiceManager.getAdvScrSPAdminService(targetA2Summary);
			serviceProfiles = asService.getAllSystemProfileNames();
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);				
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		//CP Service Profiles
		try {	
			arrayCfgName = "CallParkSwSPs";
			sipFeature = "CallPark Service";
			CallParkServiceProfileAdminIF cpService = OPIServiceManager.getCallParkSPAdminService(targetA2Summary);
			serviceProfiles = cpService.getAllSystemProfileNames();
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);			
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		//VoiceMail Service Profiles
		try {	
			arrayCfgName = "VoiceMailSwSPs";
			sipFeature = "VoiceMail Service";
			VoiceMailServiceProfileAdminIF vmService = OPIServiceManager.getVoiceMailServiceProfileAdminService(targetA2Summary);
			serviceProfiles = vmService.getAllSystemProfileNames();		
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);	
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		//AddrBook Service Profiles
		try {	
			arrayCfgName = "AddrBookSwSPs";
			sipFeature = "AddrBook Service";
			AddrBookServiceProfileAdminIF addrBookService = OPIServiceManager.getAddrBookServiceProfileAdminService(targetA2Summary);
			serviceProfiles = addrBookService.getAllSystemProfileNames();  
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		//CRBT Service Profiles
		try {	
			arrayCfgName = "CrbtSwSPs";
			sipFeature = "CRBT Service";
			CrbtServiceProfileAdminIF crbtService = OPIServiceManager.getCrbtSPAdminService(targetA2Summary);
			serviceProfiles = crbtService.getAllSystemProfileNames(); 
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		}

		//MobileExtn Service Profiles
		try {	
			arrayCfgName = "MobExtnSwSPs";
			sipFeature = "Mobile Extension";
			MobileExtensionServiceProfileAdminIF mobExtnService = OPIServiceManager.getMobileExtensionSPAdminService(targetA2Summary);
			serviceProfiles = mobExtnService.getAllSystemProfileNames(); 					
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);			
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		}

		//AllowedClients Service Profiles
		try {	
			arrayCfgName = "AllowedClientsSwSPs";
			sipFeature = "Allowed Clients";
			AllowedClientsServiceProfileAdminIF acService = OPIServiceManager.getAllowedClientsSPAdminService(targetA2Summary);
			serviceProfiles = acService.getAllSystemProfileNames(); 					
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);	
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		}

		//ClientCollab Service Profiles
		try {	
			arrayCfgName = "ClientCollabSwSPs";
			sipFeature = "Client Collaboration";
			ClientCollabServiceProfileAdminIF ccService = OPIServiceManager.getClientCollaborationSPAdminService(targetA2Summary);
			serviceProfiles = ccService.getAllSystemProfileNames(); 					
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);			
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		}

		//NWCallLog Service Profiles
		try {	
			arrayCfgName = "NWCallLogSwSPs";
			sipFeature = "Network Call Logs";
			CallLogServiceProfileAdminIF nclService = OPIServiceManager.getNWCallLogSPAdminService(targetA2Summary);
			serviceProfiles = nclService.getAllSystemProfileNames(); 					 
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		//Video Service Profiles
		try {	
			arrayCfgName = "VideoSwSPs";
			sipFeature = "Video";
			VideoServiceProfileAdminIF videoService = OPIServiceManager.getVideoServiceProfileAdminService(targetA2Summary);
			serviceProfiles = videoService.getAllSystemProfileNames(); 					 
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		//AD Hoc Conferencing Service Profiles
		try {	
			arrayCfgName = "AudioConfSwSPs";
			sipFeature = "AdHoc Conferencing";
			AdhocConfServiceProfileAdminIF audConfService = OPIServiceManager.getAdhocConfServiceProfileAdminService(targetA2Summary);
			serviceProfiles = audConfService.getAllSystemProfileNames(); 					 
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		//Selective Call Rejection Service Profiles
		try {	
			arrayCfgName = "SelRejectSwSPs";
			sipFeature = "Selective Call Rejection";
			SelectiveCallRejectServiceProfileAdminIF scrService = OPIServiceManager.getSelectiveCallRejectServiceProfileAdminService(targetA2Summary);
			serviceProfiles = scrService.getAllSystemProfileNames(); 					
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		// CallGrab
		try {
			arrayCfgName = "CallGrabSwSPs";
			sipFeature = "CallGrab";
			CallGrabServiceProfileAdminIF callGrabService = OPIServiceManager.getCallGrabServiceProfileAdminService(targetA2Summary);
			serviceProfiles = callGrabService.getAllSystemProfileNames();
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		}

		//  Call Type based Screening
		try {	
			arrayCfgName = "CallTypeBasedSwSPs";
			sipFeature = "Call Type Based Screening";
			CallTypeScrServiceProfileAdminIF ctsService = OPIServiceManager.getCallTypeScrSPService(targetA2Summary);
			serviceProfiles = ctsService.getAllSystemProfileNames(); 					
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		//  Hotline Service Profiles
		try {	
			arrayCfgName = "HotlineSwSPs";
			sipFeature = "Hotline";
			HotlineServiceProfileAdminIF hlService = OPIServiceManager.getHotlineService(targetA2Summary);
			serviceProfiles = hlService.getAllSystemProfileNames(); 					
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		//  TR87ClientControl Service Profiles
		try {	
			arrayCfgName = "TR87ClientControlSwSPs";
			sipFeature = "TR87ClientControl";
			TR87ClientControlServiceProfileAdminIF tr87Service = OPIServiceManager.getTR87ClientControlService(targetA2Summary);
			serviceProfiles = tr87Service.getAllSystemProfileNames(); 					
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 
		
		// AGCF Service Profiles
		try {
			arrayCfgName = "AgcfSwSPs";
			sipFeature = "Access Gateway Control Function";
			AgcfServiceProfileAdminIF agcfService = OPIServiceManager.getAgcfService(targetA2Summary);
			serviceProfiles = agcfService.getAllSystemProfileNames();
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);
		} 
		catch (Exception pe) {
			Log.error(pe.getMessage());
		}

		// Call Return
		try {
			arrayCfgName	= "CallReturnSwSPs";
			sipFeature		= "Call Return";

			CallReturnServiceProfileAdminIF crService = OPIServiceManager.getCallReturnSPAdminService(targetA2Summary);
			serviceProfiles = crService.getAllSystemProfileNames();
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		//Three Way Call
		try {
			arrayCfgName = "ThreeWayCallSwSPs";
			sipFeature = "Three Way Call";

			ThreeWayCallSPAdminIF twcService = OPIServiceManager.getThreeWayCallSPAdminService(targetA2Summary);
			serviceProfiles = twcService.getAllSystemProfileNames();					
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);	
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		//  Deny All Calls Service Profiles
		try {	
			arrayCfgName = "DenyAllCallsSwSPs";
			sipFeature = "Deny All Calls";
			DenyAllCallsServiceProfileAdminIF dacService = OPIServiceManager.getDenyAllCallsSPAdminService(targetA2Summary);
			serviceProfiles = dacService.getAllSystemProfileNames(); 					
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		// Multiple Call Restriction
		try {	
			arrayCfgName = "MCRSwSPs";
			sipFeature = "Multiple Call Restriction";
			MCRServiceProfileAdminIF mcrService = OPIServiceManager.getMCRSPAdminService(targetA2Summary);
			serviceProfiles = mcrService.getAllSystemProfileNames(); 					
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		// Multiple Register Service Profile
		try {
			arrayCfgName	= "MultipleRegisterSwSPs";
			sipFeature		= "Multiple Register";

			MLRServiceProfileAdminIF mlrService = OPIServiceManager.getMultipleRegisterSPAdminService(targetA2Summary);
			serviceProfiles = mlrService.getAllSystemProfileNames();					
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);	
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 
                
		// QOS Service Profiles
		try {
			arrayCfgName = "QOSSwSPs";
			sipFeature = "QOS";

			QoSServiceProfileAdminIF qosService = OPIServiceManager.getQOSAdminService(targetA2Summary);
			serviceProfiles = qosService.getAllSystemProfileNames();					
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		}

		//  Call Pickup Service Profiles
		try {	
			arrayCfgName = "CALLPICKUPSwSPs";
			sipFeature = "CALLPICKUP";
			CPUServiceProfileAdminIF cpuService = OPIServiceManager.getCPUServiceProfileAdminService(targetA2Summary);
			serviceProfiles = cpuService.getAllSystemProfileNames(); 				
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		//  Account Code Service Profiles
		try {	
			arrayCfgName = "AccCodesSwSPs";
			sipFeature = "ACCCODES";
			AccountCodesServiceProfileAdminIF accCodesService = OPIServiceManager.getAccCodeServiceProfileAdminService(targetA2Summary);
			// This array is local to its block and has the same role as serviceProfiles in the
			// other blocks.
			SystemSPNaturalKeyDO[] serviceProfilesOpi16 = accCodesService.getAllSystemProfileNames(); 	
			getSwitchServiceProfiles(serviceProfilesOpi16, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		// Auth codes Service profiles .
		try {
			arrayCfgName = "AuthCodesSwSPs";
			sipFeature = "AUTHCODES";

			AuthCodesAdminIF authCodeService = OPIServiceManager.getAuthCodesAdminService(targetA2Summary);
			SystemSPNaturalKeyDO[] serviceProfilesOpi16 = authCodeService.getAllSystemProfileNames();
			getSwitchServiceProfiles(serviceProfilesOpi16, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		}

		//  Call Forwarding Service Profiles
		try {	
			arrayCfgName = "CfwVariantsSwSPs";
			sipFeature = "CFWDVARIANTS";
			CallFwdServiceProfileAdminIF cFwdService = OPIServiceManager.getCallFwdServiceProfileAdminService(targetA2Summary);
			SystemSPNaturalKeyDO[] serviceProfilesOpi16 = cFwdService.getAllSystemProfileNames(); 	
			getSwitchServiceProfiles(serviceProfilesOpi16, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		//  Calling Line ID Restriction Service Profiles
		try {	
			arrayCfgName = "ClirSwSPs";
			sipFeature = "CLIR";
			CLIRServiceProfileAdminIF clirService = OPIServiceManager.getCLIRServiceProfileAdminService(targetA2Summary);
			SystemSPNaturalKeyDO[] serviceProfilesOpi16 = clirService.getAllSystemProfileNames(); 	
			getSwitchServiceProfiles(serviceProfilesOpi16, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		//  Equal Access Service Profiles
		try {
			arrayCfgName = "EqualAccessSwSPs";
			sipFeature = "EQUALACCESS";
			EqualAccessServiceProfileAdminIF equalAccessService = OPIServiceManager.getEqulAccServiceProfileAdminService(targetA2Summary);
			SystemSPNaturalKeyDO[] serviceProfilesOpi16 = equalAccessService.getAllSystemProfileNames();
			getSwitchServiceProfiles(serviceProfilesOpi16, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		}

		// TDM MWI Service Profiles
		try 
		{
			arrayCfgName = "TdmMwiSwSPs";
			sipFeature = "TDMMWI";

			TdmMwiServiceProfileAdminIF tdmService = OPIServiceManager.getTdmMwiServiceProfileAdminIFService(targetA2Summary);
			SystemSPNaturalKeyDO[] serviceProfilesOpi16 = tdmService.getAllSystemProfileNames();
			getSwitchServiceProfiles(serviceProfilesOpi16, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		}

		//  NCWD Service Profiles
		try {	
			arrayCfgName = "NcwdSwSPs";
			sipFeature = "NCWD";
			NcwdServiceProfileAdminIF ncwdService = OPIServiceManager.getNcwdServiceProfileAdminService(targetA2Summary);
			SystemSPNaturalKeyDO[] serviceProfilesOpi16 = ncwdService.getAllSystemProfileNames(); 	
			getSwitchServiceProfiles(serviceProfilesOpi16, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		//  UnifiedComm Service Profiles
		try {	
			arrayCfgName = "UnifiedCommSwSPs";
			sipFeature = "UNIFIEDCOMM";
			UCommServiceProfileAdminIF uCommService = OPIServiceManager.getUCommServiceProfileAdminService(targetA2Summary);
			SystemSPNaturalKeyDO[] serviceProfilesOpi16 = uCommService.getAllSystemProfileNames(); 	
			getSwitchServiceProfiles(serviceProfilesOpi16, arrayCfgName, sipFeature);			
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		// Short Message 
		try {
			arrayCfgName = "ShortMessageSwSPs";
			sipFeature = "ShortMessage";

			ShortMessageServiceProfileAdminIF smSPAService = OPIServiceManager.getShortMessageService(targetA2Summary);
			SystemSPNaturalKeyDO[] serviceProfilesOpi16 = smSPAService.getAllSystemProfileNames();					
			getSwitchServiceProfiles(serviceProfilesOpi16, arrayCfgName, sipFeature);	
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		}

		//  Intercom Termination
		try {	
			arrayCfgName = "IntercomTermSwSPs";
			sipFeature = "INTERCOMTERMINATION";
			IntercomTerminationAdminIF intercomTermService = OPIServiceManager.getIntercomTerminationAdminService(targetA2Summary);
			SystemSPNaturalKeyDO[] serviceProfilesOpi16 = intercomTermService.getAllSystemProfileNames(); 	
			getSwitchServiceProfiles(serviceProfilesOpi16, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		//SpeedDial Service Profiles
		try 
		{
			arrayCfgName = "SpeedDialSwSPs";
			sipFeature = "SpeedDial Service";

			SpeedDialSPAdminIF sdService = OPIServiceManager.getSpeedDialServiceProfileAdminService(targetA2Summary);
			serviceProfiles = sdService.getAllSystemProfileNames();
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);		
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		}

		//Wakeup Service Profile.
		try {
			arrayCfgName	= "WakeUpSwSPs";
			sipFeature		= "WakeUp Service";

			WakeUpCallAdminIF wkupService = OPIServiceManager.getWakeUpCallAdminService(targetA2Summary);
			// This block also uses its own local array, so failures here never affect the shared
			// serviceProfiles.
			SystemSPNaturalKeyDO[] profiles = wkupService.getAllSystemProfileNames();
			getSwitchServiceProfiles(profiles, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		// Call Anchoring Service Profiles
		try {
			arrayCfgName = "CallAnchoringSwSPs";
			sipFeature   = "Call Anchoring Service";
			
			// The same local name, service, is reused in several blocks. This works because each
			// declaration is scoped to its own try block.
			CallAnchServiceProfileAdminIF service = OPIServiceManager.getCallAnchServiceProfileAdminIF(targetA2Summary);
			SystemSPNaturalKeyDO[] spDOs = service.getAllSystemProfileNames();
			getSwitchServiceProfiles(spDOs, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		}
		
		// OIP Service Profiles
		try {
			arrayCfgName = "OIPSwSPs";
			sipFeature   = "OIP";
			
			OIPServiceProfileAdminIF service = OPIServiceManager.getOIPServiceProfileAdminIF(targetA2Summary);
			SystemSPNaturalKeyDO[] spDOs = service.getAllSystemProfileNames();
			getSwitchServiceProfiles(spDOs, arrayCfgName, sipFeature);
		} catch (Exception pe) { 
			Log.error(pe.getMessage());
		}
		
		// If we got here we should have some assets to store on the Switch record.
		
		try {
			// Also, E911 Service profiles are handled here.
			
			E911ServiceProfileSyncJob e911ServiceProfileSyncJob = new E911ServiceProfileSyncJob();
			// E911 is handled by its own job. The config array name is passed in here rather than
			// set in arrayCfgName like the other features.
			e911ServiceProfileSyncJob.processSwitchServiceProfile("E911OptionsSwSPs", targetA2Summary);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		}
		
		// BLF is also delegated, and runs after E911 and before the store, so its results are
		// included in the saved switch record.
		try {
			// Also, BLF Line profiles are handled here.
			
			BLFServiceProfileSyncJob blfServiceProfileSyncJob = new BLFServiceProfileSyncJob(targetA2Summary.getPkSwitch());
			// The BLF job is built from the switch primary key and then receives the whole
			// summary. Both come from targetA2Summary.
			blfServiceProfileSyncJob.processSwitchServiceProfile(targetA2Summary);
		} catch (Exception pe) {
			
			Log.error(pe.getMessage());
		}
		
		
		// "Save" the final Switch to the database.
		try {
			// Runs once, after every feature block and the E911 and BLF jobs, so it persists
			// whatever those steps produced, even if some of them failed. Moving it above any
			// block would save the switch record before that block's profiles are gathered.
			targetA2.store();
		} catch (Exception e) {
			// A failed store is logged with its exception but not rethrown, so the cache clears
			// below still run.
			Log.error(e, "Error saving AS Switch.");
		}
		// Each cache clear has its own try, so a failure clearing package 24 does not stop package
		// 1 from being cleared.
		try {
			// Clearing the ringtone caches comes after the store so that the next cache load reads
			// the saved data and not the data from before this sync. Package 24 and the property
			// type name go together as one cache key.
			PropertyTypeManager.clearCache(24, "A2_SP_RINGTONES");
		} catch (Exception e) {
			// Cache-clear failures are logged at info level, not error, and the exception itself
			// is not logged.
			Log.info("Unable to clear cache for property type::Ringtone Service Profiles for package # 24.");
		}
		try {
			// Second ringtone cache, identified by package 1 and LIST_RINGTONES. It is cleared for
			// the same reason as the package 24 cache above.
			PropertyTypeManager.clearCache(1, "LIST_RINGTONES");
		} catch (Exception e) {
			Log.info("Unable to clear cache for property type::Ringtone Service Profiles for package # 1.");
		}
	}
}
