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
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSPAdminIF;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import strata.common.bo.A2Domain;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.nortel.service.opi.OPIServiceManager;

/**
 * Sync job that reads the system service profiles of each feature for every domain from the target
 * in targetA2Summary, records them on each A2Domain, stores each domain, clears the property
 * caches and then runs processSwitchServiceProfiles.
 */
public class A2DataSyncJob extends AbstractA2DataSyncJob {

    /**
     * Used as the domain key for the core service fetch in place of the current domain's name, and
     * passed to the BLF job for every domain.
     */
    private String domainName = null;

    /**
     * Reads the system service profiles of every feature for each domain,
     * stores the domains and clears the related property caches.
     * @param domains
     */
    private void processServiceProfiles(Collection domains) {
        HashMap dnSet = new HashMap();
        // domains must not be null, and every element must be an A2Domain. A failed cast happens
        // outside any try, so it ends the whole method and skips cache clearing and the switch
        // profile step.
        Iterator iterator = domains.iterator();
    
        SystemSPNaturalKeyDO[] serviceProfiles;
        // On an empty collection nothing is fetched or stored, but the caches are still cleared
        // and the switch profiles still processed.
        while (iterator.hasNext()) {
            A2Domain domain = (A2Domain) iterator.next();
            // Key holding the current domain's name, shared by the features up to call pickup and
            // by short message, speed dial, call anchoring and OIP.
            DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO();
            domainKey.setName(domain.getName());
            String arrayCfgName = "";
            String sipFeature = "";
            
            // Reset for each domain. Every block below assigns it before use, and a throwing fetch
            // also skips the handler call after it, so no array carries over from the previous
            // domain.
            serviceProfiles=null;
    // Each feature has its own try, so a failed service lookup, fetch or handler logs only the
    // exception message and the loop moves on to the next feature. The domain is still stored
    // below with whatever the other features recorded. arrayCfgName and sipFeature are set first
    // because the handler receives them.
    try {
            arrayCfgName = "RINGTONESPs";
            sipFeature     = "Ringtone";
            RingToneServiceProfileAdminIF ringtoneSPService = OPIServiceManager.getRingToneServiceProfileAdminService(targetA2Summary);
            serviceProfiles   = ringtoneSPService.getAllSystemProfilesForDomain(domainKey);
            getServiceProfiles(domain,serviceProfiles, arrayCfgName, sipFeature);
    } catch (Exception pe) {
		Log.error(pe.getMessage());
    }   
    
    try {
            arrayCfgName = "C20GICSPs";
            sipFeature     = "C20 Group Intercom";
            CS2000GICServiceProfileAdminIF service;
            service = OPIServiceManager.getCS2000GICAdminService(targetA2Summary);
            
              serviceProfiles   = service.getAllSystemProfilesForDomain(domainKey);
            
            getServiceProfiles(domain,serviceProfiles, arrayCfgName, sipFeature);
    } catch (Exception pe) {
		Log.error(pe.getMessage());    	
    }
    
    try {
                 arrayCfgName = "DISTINCTIVESPs";
                 sipFeature     = "Distinctive Alerting";
                 DistinctiveAlertingAdminIF distinctiveAlertingService = OPIServiceManager.getDistinctiveAlertingAdminService(targetA2Summary);
                 serviceProfiles = distinctiveAlertingService.getAllSystemProfilesForDomain(domainKey);
                 // Distinctive Alerting uses its own handler instead of the generic
                 // getServiceProfiles.
                 getServiceProfilesForDistinctiveAlerting(domain,serviceProfiles, arrayCfgName, sipFeature);
              
            
    } catch (Exception pe) {
		Log.error(pe.getMessage());
    }
    try {
	        arrayCfgName = "PresenceSPs";
	        sipFeature = "Presence Service";
	        PresenceServiceProfileAdminIF presenceSPService = OPIServiceManager.getPresenceServiceProfileAdminService(targetA2Summary);
	        
	          serviceProfiles   = presenceSPService.getAllSystemProfilesForDomain(domainKey);
	        
	        // Presence uses its own handler instead of the generic getServiceProfiles.
	        getServiceProfilesForPresence(domain,serviceProfiles, arrayCfgName, sipFeature);
    } catch (Exception pe) {
		Log.error(pe.getMessage());
    }
    try {
		            arrayCfgName = "MeetMeSPs";
		            sipFeature = "MeetMe Service";
		            MeetMeServiceProfileAdminIF meetmeSPService = OPIServiceManager.getMeetMeServiceProfileAdminService(targetA2Summary);
		            
		              serviceProfiles   = meetmeSPService.getAllSystemProfilesForDomain(domainKey);
		            
		            getServiceProfiles(domain,serviceProfiles, arrayCfgName, sipFeature);
     } catch (Exception pe) {
		Log.error(pe.getMessage());
     }
    try {
                 arrayCfgName = "InstantMessagingSPs";
                 sipFeature = "InstantMessaging Service";
                 InstantMessagingSPAdminIF spService
                 = OPIServiceManager.getInstantMessagingSPAdminService(targetA2Summary);
                 
                 serviceProfiles = spService.getAllSystemProfilesForDomain(domainKey);
                
                 getServiceProfiles(domain,serviceProfiles, arrayCfgName, sipFeature);
           } catch (Exception pe) {
       		Log.error(pe.getMessage());
           }
    try {
        		arrayCfgName = "AdvScrSPs";
        		sipFeature = "Advanced Screening Service";
        			AdvScrServiceProfileAdminIF asService =OPIServiceManager.getAdvScrSPAdminService(targetA2Summary);
        			
        			  serviceProfiles   = asService.getAllSystemProfilesForDomain(domainKey);
        			
        			// The Advanced Screening handler also receives the admin service, not just the
        			// fetched profiles.
        			getServiceProfilesForAdvScr(domain, serviceProfiles, asService,arrayCfgName, sipFeature);
      } catch (Exception pe) {
   		                    Log.error(pe.getMessage());
      }
    try {
		        arrayCfgName = "CallParkSPs";
		        sipFeature = "CallPark Service";
		        CallParkServiceProfileAdminIF cpService =OPIServiceManager.getCallParkSPAdminService(targetA2Summary);
		        
		          serviceProfiles   = cpService.getAllSystemProfilesForDomain(domainKey);
		    	
				// Call Park uses its own handler instead of the generic getServiceProfiles.
				getServiceProfilesForCallPark(domain, serviceProfiles, arrayCfgName, sipFeature);
  } catch (Exception pe) {
	            Log.error(pe.getMessage());
  }
    try {
            arrayCfgName = "VoiceMailSPs";
            sipFeature = "VoiceMail Service";
                VoiceMailServiceProfileAdminIF vmService =OPIServiceManager.getVoiceMailServiceProfileAdminService(targetA2Summary);
                
                  serviceProfiles   = vmService.getAllSystemProfilesForDomain(domainKey);
                
                getServiceProfiles(domain,serviceProfiles, arrayCfgName, sipFeature);
  } catch (Exception pe) {
                    Log.error(pe.getMessage());
  }	
    try {
     arrayCfgName = "AddrBookSPs";
     sipFeature   = "AddrBook Service";
     AddrBookServiceProfileAdminIF addrBookService 
             = OPIServiceManager.getAddrBookServiceProfileAdminService(targetA2Summary);
     
                 serviceProfiles=addrBookService.getAllSystemProfilesForDomain(domainKey);
        
    getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature);
   
    } catch (Exception pe) {
		Log.error(pe.getMessage());
    }
	try{
            arrayCfgName = "CrbtSPs";
            sipFeature = "CRBT Service";
            CrbtServiceProfileAdminIF crbtService =OPIServiceManager.getCrbtSPAdminService(targetA2Summary);
            
              serviceProfiles   = crbtService.getAllSystemProfilesForDomain(domainKey);
            
	        getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature);
   } catch (Exception pe) {
                            Log.error(pe.getMessage());
   }
	try {
            arrayCfgName = "MobExtnSPs";
            sipFeature     = "Mobile Extension";
            MobileExtensionServiceProfileAdminIF mobExtnService = OPIServiceManager.getMobileExtensionSPAdminService(targetA2Summary);
            serviceProfiles     = mobExtnService.getAllSystemProfilesForDomain(domainKey);
            getServiceProfiles(domain,serviceProfiles, arrayCfgName, sipFeature);
    } catch (Exception pe) {
                                    Log.error(pe.getMessage());
    }
try {
     arrayCfgName = "AllowedClientsSPs";
     sipFeature   = "Allowed Clients";
     AllowedClientsServiceProfileAdminIF acService 
                = OPIServiceManager.getAllowedClientsSPAdminService(targetA2Summary);
     
         serviceProfiles     =  acService.getAllSystemProfilesForDomain(domainKey);
                
            getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature);
    } catch (Exception pe) {
                                        Log.error(pe.getMessage());
    }
try {
     arrayCfgName = "ClientCollabSPs";
     sipFeature   = "Client Collaboration";
     ClientCollabServiceProfileAdminIF ccService 
                = OPIServiceManager.getClientCollaborationSPAdminService(targetA2Summary);
     
         serviceProfiles     =  ccService.getAllSystemProfilesForDomain(domainKey);
     
          getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature);
    } catch (Exception pe) {
                                        Log.error(pe.getMessage());
    }	
try {
     arrayCfgName = "NWCallLogSPs";
     sipFeature   = "Network Call Logs";
     CallLogServiceProfileAdminIF nclService    = OPIServiceManager.getNWCallLogSPAdminService(targetA2Summary);
     
     serviceProfiles     =  nclService.getAllSystemProfilesForDomain(domainKey);
     getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature);
    } catch (Exception pe) {
                                        Log.error(pe.getMessage());
    }
try {
            arrayCfgName = "VideoSPs";
            sipFeature   = "Video";
            VideoServiceProfileAdminIF videoService  
                = OPIServiceManager.getVideoServiceProfileAdminService(targetA2Summary);        
            serviceProfiles     =  videoService.getAllSystemProfilesForDomain(domainKey);
            getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature);
    } catch (Exception pe) {
                                        Log.error(pe.getMessage());
    }	
try {
     arrayCfgName = "AudioConfSPs";
     sipFeature   = "AdHoc Conferencing";
     AdhocConfServiceProfileAdminIF audConfService  
                   = OPIServiceManager.getAdhocConfServiceProfileAdminService(targetA2Summary); 
     serviceProfiles     =  audConfService.getAllSystemProfilesForDomain(domainKey);
         getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature);
   } catch (Exception pe) {
	                            Log.error(pe.getMessage());
   }
	try {
		     arrayCfgName = "SelRejectSPs";
		     sipFeature   = "Selective Call Rejection";
		     SelectiveCallRejectServiceProfileAdminIF scrService
		    		              = OPIServiceManager.getSelectiveCallRejectServiceProfileAdminService(targetA2Summary);
		     
		         serviceProfiles     =  scrService.getAllSystemProfilesForDomain(domainKey);
		    	   
			    getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature);
	  } catch (Exception pe) {
		   		            Log.error(pe.getMessage());
      }
try {
    				arrayCfgName = "CallGrabSPs";
    	            sipFeature   = "CallGrab";           
                CallGrabServiceProfileAdminIF callGrabService= OPIServiceManager.getCallGrabServiceProfileAdminService(targetA2Summary);
                serviceProfiles     =  callGrabService.getAllSystemProfilesForDomain(domainKey);
                getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature);
   } catch (Exception pe) {
                                Log.error(pe.getMessage());
     }	
	try {
	                    arrayCfgName = "CallTypeBasedSPs";
			            sipFeature   = "Call Type Based Screening";
			            CallTypeScrServiceProfileAdminIF ctsService= OPIServiceManager.getCallTypeScrSPService(targetA2Summary);
			            
			            	serviceProfiles     = ctsService.getAllSystemProfilesForDomain(domainKey);
			            
			            	getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature);    
		} catch (Exception pe) {
                                    Log.error(pe.getMessage());
    	}	
try {
              arrayCfgName = "HotlineSPs";
              sipFeature   = "Hotline";
              HotlineServiceProfileAdminIF hlService = 
                                     OPIServiceManager.getHotlineService(targetA2Summary);
              
              serviceProfiles     = hlService.getAllSystemProfilesForDomain(domainKey);
              
              getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature);    
    } catch (Exception pe) {
	                Log.error(pe.getMessage());
    }
try {
     arrayCfgName = "TR87ClientControlSPs";
     sipFeature   = "TR87ClientControl";
     TR87ClientControlServiceProfileAdminIF tr87Service=OPIServiceManager.getTR87ClientControlService(targetA2Summary);
     serviceProfiles     = tr87Service.getAllSystemProfilesForDomain(domainKey);
     getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature);    
  } catch (Exception pe) {
	  Log.error(pe.getMessage());
   }
try {
    arrayCfgName = "AgcfSPs";
    sipFeature   = "Access Gateway Control Function";
    AgcfServiceProfileAdminIF agcfService= OPIServiceManager.getAgcfService(targetA2Summary);
    serviceProfiles     = agcfService.getAllSystemProfilesForDomain(domainKey);
    getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature);    
   } catch (Exception pe) { 
	   Log.error(pe.getMessage());
  }
try {
	arrayCfgName = "CallReturnSPs";
    sipFeature   = "Call Return";
    CallReturnServiceProfileAdminIF crService = OPIServiceManager.getCallReturnSPAdminService(targetA2Summary);
    serviceProfiles     = crService.getAllSystemProfilesForDomain(domainKey);
    getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature);    
   } catch (Exception pe) {  
	   Log.error(pe.getMessage());
  }
try {
	arrayCfgName = "ThreeWayCallSPs";
    sipFeature   = "Three Way Call";
    ThreeWayCallSPAdminIF twcService = OPIServiceManager.getThreeWayCallSPAdminService(targetA2Summary);
        serviceProfiles     = twcService.getAllSystemProfilesForDomain(domainKey);
    getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature);    
   } catch (Exception pe) {  
	   Log.error(pe.getMessage());
  }
try {
    arrayCfgName = "DenyAllCallsSPs";
    sipFeature   = "Deny All Calls";
    DenyAllCallsServiceProfileAdminIF  dacService
               = OPIServiceManager.getDenyAllCallsSPAdminService(targetA2Summary);
    serviceProfiles     = dacService.getAllSystemProfilesForDomain(domainKey);
  getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature);    
   } catch (Exception pe) {  
	   Log.error(pe.getMessage());
  }
try {
    arrayCfgName = "MCRSPs";
    sipFeature   = "Multiple Call Restriction";
    MCRServiceProfileAdminIF mcrService
           = OPIServiceManager.getMCRSPAdminService(targetA2Summary);
    serviceProfiles     = mcrService.getAllSystemProfilesForDomain(domainKey);
    getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature);    
   } catch (Exception pe) {  
	   Log.error(pe.getMessage());
  }
try {
    arrayCfgName = "MultipleRegisterSPs";
    sipFeature   = "Multiple Register";
    MLRServiceProfileAdminIF mlrService
           = OPIServiceManager.getMultipleRegisterSPAdminService(targetA2Summary);
    serviceProfiles     = mlrService.getAllSystemProfilesForDomain(domainKey);
    getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature);    
   } catch (Exception pe) { 
	   Log.error(pe.getMessage());
  }	
try {            
                 arrayCfgName = "QOSSPs";
                 sipFeature = "QOS";
                 QoSServiceProfileAdminIF qosService 
                         = OPIServiceManager.getQOSAdminService(targetA2Summary);
                 serviceProfiles   = qosService.getAllSystemProfilesForDomain(domainKey);
                 getServiceProfiles(domain, serviceProfiles, arrayCfgName, sipFeature);               
   } catch (Exception pe) {  
	   Log.error(pe.getMessage());
                
  }
try {
             arrayCfgName = "CALLPICKUPSPs";
         sipFeature = "CALLPICKUP";
         CPUServiceProfileAdminIF cpuService = OPIServiceManager.getCPUServiceProfileAdminService(targetA2Summary);
         
             serviceProfiles   = cpuService.getAllSystemProfilesForDomain(domainKey);
           
         // Call Pickup uses its own handler instead of the generic getServiceProfiles.
         getServiceProfilesForCallPickUp(domain, serviceProfiles,arrayCfgName, sipFeature);        
    } catch (Exception pe) {
              Log.error(pe.getMessage());
              
     }
                // A second key with the same domain name, used by account codes, auth codes, call
                // forward variants, CLIR, equal access, TDM MWI, NCWD, unified comm and intercom
                // termination. Those blocks declare their own serviceProfilesOpi16 local, so
                // serviceProfiles is not touched by them.
                DomainNaturalKeyDO domainKeyOpi16 = new DomainNaturalKeyDO();
                domainKeyOpi16.setName(domain.getName());
try{
             arrayCfgName = "AccCodesSPs";
             sipFeature = "ACCCODES";
             AccountCodesServiceProfileAdminIF accCodesService = OPIServiceManager.getAccCodeServiceProfileAdminService(targetA2Summary);
             
                SystemSPNaturalKeyDO[] serviceProfilesOpi16   = accCodesService.getAllSystemProfilesForDomain(domainKeyOpi16);
             
              getServiceProfiles(domain,serviceProfilesOpi16, arrayCfgName, sipFeature);              
  } catch (Exception pe) {  
      Log.error(pe.getMessage());
}
try{
             arrayCfgName = "AuthCodesSPs";
             sipFeature = "AUTHCODES";
             AuthCodesAdminIF authCodeService = OPIServiceManager.getAuthCodesAdminService(targetA2Summary);
             
               SystemSPNaturalKeyDO[] serviceProfilesOpi16  = authCodeService.getAllSystemProfilesForDomain(domainKeyOpi16);
            
               getServiceProfiles(domain,serviceProfilesOpi16, arrayCfgName, sipFeature);              
    } catch (Exception pe) { 
         Log.error(pe.getMessage());
   }
try{
            arrayCfgName = "CfwVariantsSPs";
            sipFeature = "CFWDVARIANTS";
            CallFwdServiceProfileAdminIF cFwdService = OPIServiceManager.getCallFwdServiceProfileAdminService(targetA2Summary);
            SystemSPNaturalKeyDO[] serviceProfilesOpi16;
            
                  serviceProfilesOpi16  = cFwdService.getAllSystemProfilesForDomain(domainKeyOpi16);
                
            
             getServiceProfiles(domain,serviceProfilesOpi16, arrayCfgName, sipFeature);              
   } catch (Exception pe) { 
        Log.error(pe.getMessage());
  }
	
try{
             arrayCfgName = "ClirSPs";
        sipFeature = "CLIR";
        CLIRServiceProfileAdminIF clirService = OPIServiceManager.getCLIRServiceProfileAdminService(targetA2Summary);
        SystemSPNaturalKeyDO[] serviceProfilesOpi16 ;
        
           serviceProfilesOpi16  = clirService.getAllSystemProfilesForDomain(domainKeyOpi16);
         
          getServiceProfiles(domain,serviceProfilesOpi16, arrayCfgName, sipFeature);              
  } catch (Exception pe) {  
    Log.error(pe.getMessage());
  }	
   	
try{
  arrayCfgName = "EqualAccessSPs";
  sipFeature = "EQUALACCESS";
  
  EqualAccessServiceProfileAdminIF equalAccessService = OPIServiceManager.getEqulAccServiceProfileAdminService(targetA2Summary);
  
   SystemSPNaturalKeyDO[] serviceProfilesOpi16   = equalAccessService.getAllSystemProfilesForDomain(domainKeyOpi16);
  
    getServiceProfiles(domain,serviceProfilesOpi16, arrayCfgName, sipFeature);              
  } catch (Exception pe) {  
       Log.error(pe.getMessage());
   
  }
	
try{
             arrayCfgName = "TdmMwiSPs";
                sipFeature = "TDMMWI";
                TdmMwiServiceProfileAdminIF tdmService = OPIServiceManager.getTdmMwiServiceProfileAdminIFService(targetA2Summary);
                SystemSPNaturalKeyDO[] serviceProfilesOpi16;
               
                  serviceProfilesOpi16  = tdmService.getAllSystemProfilesForDomain(domainKeyOpi16);
               
                getServiceProfiles(domain,serviceProfilesOpi16, arrayCfgName, sipFeature);              
    } catch (Exception pe) {
                                     Log.error(pe.getMessage());
    }
	
try{
                arrayCfgName = "NcwdSPs";
                sipFeature = "NCWD";
                NcwdServiceProfileAdminIF ncwdService = OPIServiceManager.getNcwdServiceProfileAdminService(targetA2Summary);
                SystemSPNaturalKeyDO[] serviceProfilesOpi16;
                serviceProfilesOpi16  = ncwdService.getAllSystemProfilesForDomain(domainKeyOpi16);
               
                 getServiceProfiles(domain,serviceProfilesOpi16, arrayCfgName, sipFeature);              
    } catch (Exception pe) {
                                         Log.error(pe.getMessage());
        
    }
				
try{
	  arrayCfgName = "UnifiedCommSPs";
      sipFeature = "UNIFIEDCOMM";
      UCommServiceProfileAdminIF uCommService = OPIServiceManager.getUCommServiceProfileAdminService(targetA2Summary);
      SystemSPNaturalKeyDO[] serviceProfilesOpi16   = uCommService.getAllSystemProfilesForDomain(domainKeyOpi16);
       
       getServiceProfiles(domain,serviceProfilesOpi16, arrayCfgName, sipFeature);              
  } catch (Exception pe) {
                                    Log.error(pe.getMessage());
    }
try{         
                 arrayCfgName = "ShortMessageSPs";
                 sipFeature = "ShortMessage";
                 ShortMessageServiceProfileAdminIF smSPAService 
                 = OPIServiceManager.getShortMessageService(targetA2Summary);
                 
                 // Short message uses domainKey rather than domainKeyOpi16. Both carry the same
                 // name.
                 SystemSPNaturalKeyDO[] serviceProfilesOpi16     = smSPAService.getAllSystemProfilesForDomain(domainKey);
                 getServiceProfiles(domain,serviceProfilesOpi16, arrayCfgName, sipFeature);              
           } catch (Exception pe) {
                                            Log.error(pe.getMessage());
             }
try{         
			 arrayCfgName = "CoreServiceSPs";
             sipFeature = "User Service";
             CoreSvcEnggSPAdminIF adminIF =
             OPIServiceManager.getCoreSvcEnggSPAdminService(targetA2Summary);
             // Keyed by the domainName field, not by domain.getName(), so every pass of the loop
             // queries with the same key.
             SystemSPNaturalKeyDO[] profileList = adminIF.getAllSystemProfilesForDomain(
                 new DomainNaturalKeyDO(domainName));
             
              getServiceProfiles(domain,profileList, arrayCfgName, sipFeature);            
           } catch (Exception pe) {
                                            Log.error(pe.getMessage());        
             }

try{ 
     arrayCfgName = "IntercomTermSPs";
     sipFeature = "INTERCOMTERMINATION";
     IntercomTerminationAdminIF intercomTermService = OPIServiceManager.getIntercomTerminationAdminService(targetA2Summary);
     SystemSPNaturalKeyDO[] serviceProfilesOpi16      = intercomTermService.getAllSystemProfilesForDomain(domainKeyOpi16);
     getServiceProfiles(domain,serviceProfilesOpi16, arrayCfgName, sipFeature);              
  } catch (Exception pe) {
                 Log.error(pe.getMessage());
  }
    
try{
	                arrayCfgName = "SpeedDialSPs";
	                sipFeature = "SpeedDial Service";
	                SpeedDialSPAdminIF sdService =OPIServiceManager.getSpeedDialServiceProfileAdminService(targetA2Summary);
	                
	                  serviceProfiles   = sdService.getAllSystemProfilesForDomain(domainKey);
	                
	                getServiceProfiles(domain,serviceProfiles, arrayCfgName, sipFeature);           
    } catch (Exception pe) { 
                    	Log.error(pe.getMessage());
    }
	
try{
	 arrayCfgName = "WakeUpSPs";
                sipFeature   = "WakeUp Service";
                WakeUpCallAdminIF wkupService=OPIServiceManager.getWakeUpCallAdminService(targetA2Summary);
                
                // getAllSystemProfileNames takes no domain key, so every domain receives the same
                // list of wake-up profiles.
                SystemSPNaturalKeyDO[] profiles = wkupService.getAllSystemProfileNames();
                
                getServiceProfiles(domain,profiles,arrayCfgName,sipFeature); 
    } catch (Exception pe) {
                		Log.error(pe.getMessage());
    }

try{
			  arrayCfgName = "CallAnchoringSPs";
	          sipFeature = "Call Anchoring Service";
	          CallAnchServiceProfileAdminIF service=
	            	OPIServiceManager.getCallAnchServiceProfileAdminIF(targetA2Summary);
	            
	          serviceProfiles   = service.getAllSystemProfilesForDomain(domainKey);
	               
      getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature); 
    } catch (Exception pe) {
	                		Log.error(pe.getMessage());
     }
try{
			  arrayCfgName = "OIPSPs";
	          sipFeature = "OIP";
	          OIPServiceProfileAdminIF service=
	          OPIServiceManager.getOIPServiceProfileAdminIF(targetA2Summary);
	            
	          serviceProfiles   = service.getAllSystemProfilesForDomain(domainKey);
	               
      getServiceProfiles(domain,serviceProfiles,arrayCfgName,sipFeature); 
    } catch (Exception pe) {
	                		Log.error(pe.getMessage());
     }
            try{
                             // E911 is delegated to its own job, created for each domain, which is
                             // given the config array name directly.
                             E911ServiceProfileSyncJob e911ServiceProfileSyncJob = new E911ServiceProfileSyncJob();
                                        e911ServiceProfileSyncJob.processDomainServiceProfile("E911OptionsSPs",domain,targetA2Summary);
        		} catch (Exception pe) {
                		Log.error(pe.getMessage());
        		}
            try{
	                     // The BLF job is created for each domain from the target's switch key and
	                     // receives the domainName field alongside the domain.
	                     BLFServiceProfileSyncJob blfServiceProfileSyncJob = new BLFServiceProfileSyncJob(targetA2Summary.getPkSwitch());
	                              blfServiceProfileSyncJob.processDomainServiceProfile(domain, domainName);
            } catch (Exception pe) {
                     	Log.error(pe.getMessage());
            }
try{
			// Stored once per domain, after every feature has run. A failure here is logged with
			// the exception and the loop goes on to the next domain.
			domain.store();
		} catch (Exception e) {
			Log.error(e, "Error saving AS Domain.");
		}
        }
		//Clear all the property caches
    PropertyTypeManager.clearCache(24, "PRESENCESP");
    // These clears run only once, after every domain has been processed and whatever the
    // per-feature or store failures were, and before processSwitchServiceProfiles. Some keys are
    // cleared under both 24 and 4, others under 24 only. A feature added above needs its key
    // cleared here too.
    PropertyTypeManager.clearCache(4, "PRESENCESP");
    PropertyTypeManager.clearCache(24, "MEETMESP");
    PropertyTypeManager.clearCache(4, "MEETMESP");
    PropertyTypeManager.clearCache(24, "IMSP");
    PropertyTypeManager.clearCache(4, "IMSP");
    PropertyTypeManager.clearCache(4, "VOICEMAIL_SIPSP");
    PropertyTypeManager.clearCache(24, "VOICEMAILSP");
    PropertyTypeManager.clearCache(24, "CALLPARKSP");
    PropertyTypeManager.clearCache(4, "CALLPARKSP");
    PropertyTypeManager.clearCache(24, "ADVSCRSP");
    PropertyTypeManager.clearCache(4, "ADVSCRSP");
    PropertyTypeManager.clearCache(24, "ADDRBOOKSP");
    PropertyTypeManager.clearCache(4, "ADDRBOOKSP");
    PropertyTypeManager.clearCache(24, "CRBTSP");
    PropertyTypeManager.clearCache(24, "MOBEXTNSP");
    PropertyTypeManager.clearCache(4, "MOBEXTNSP");
    PropertyTypeManager.clearCache(24, "ALLOWEDCLIENTSSP");
    PropertyTypeManager.clearCache(4, "ALLOWEDCLIENTSSP");
    PropertyTypeManager.clearCache(24, "CLIENTCOLLABSP");
    PropertyTypeManager.clearCache(4, "CLIENTCOLLABSP");
    PropertyTypeManager.clearCache(24, "VIDEOSP");
    PropertyTypeManager.clearCache(24, "NWCALLLOGSP");
    PropertyTypeManager.clearCache(4, "NWCALLLOGSP");
    PropertyTypeManager.clearCache(24, "AUDIOCONFSP");
    PropertyTypeManager.clearCache(4, "AUDIOCONFSP");
    PropertyTypeManager.clearCache(24, "SELREJECTSP");
    PropertyTypeManager.clearCache(4, "SELREJECTSP");
    PropertyTypeManager.clearCache(24, "CALLTYPEBASEDSP");
    PropertyTypeManager.clearCache(4, "CALLTYPEBASEDSP");
    PropertyTypeManager.clearCache(24, "CALLGRABSP");
    PropertyTypeManager.clearCache(4, "CALLGRABSP");
    PropertyTypeManager.clearCache(4, "HOTLINESP");
    PropertyTypeManager.clearCache(4, "TR87CLIENTCONTROLSP");
    PropertyTypeManager.clearCache(24, "TR87CLIENTCONTROLSP");
    PropertyTypeManager.clearCache(4, "AGCFSP");
    PropertyTypeManager.clearCache(24, "CALLRETURNSP");
    PropertyTypeManager.clearCache(4, "CALLRETURNSP");
    PropertyTypeManager.clearCache(24, "THREEWAYCALLSP");
    PropertyTypeManager.clearCache(24, "DENYALLCALLSSP");
    PropertyTypeManager.clearCache(4, "DENYALLCALLSSP");
    PropertyTypeManager.clearCache(24, "MCRSP");
    PropertyTypeManager.clearCache(4, "MCRSP");
    PropertyTypeManager.clearCache(24, "MULTIPLEREGISTERSP");
    PropertyTypeManager.clearCache(4, "MULTIPLEREGISTERSP");
    PropertyTypeManager.clearCache(24, "QOSSP");
    PropertyTypeManager.clearCache(4, "QOSSP");
    PropertyTypeManager.clearCache(24, "CALLPICKUPSP");
    PropertyTypeManager.clearCache(4, "CALLPICKUPSP");
	PropertyTypeManager.clearCache(24, "RINGTONESP");
	PropertyTypeManager.clearCache(24, "DISTINCTIVESP");
    // E911SP is cleared here although its profiles are fetched by the separate E911 job.
    PropertyTypeManager.clearCache(24, "E911SP");
    
    PropertyTypeManager.clearCache(24, "ACCCODESSP");
    PropertyTypeManager.clearCache(24, "AUTHCODESSP");
    PropertyTypeManager.clearCache(24, "CFWDVARIANTSSP");
    PropertyTypeManager.clearCache(24, "CLIRSP");
    PropertyTypeManager.clearCache(24, "DENYALLCALLSSP");
    PropertyTypeManager.clearCache(24, "EQUALACCESSSP");
    PropertyTypeManager.clearCache(24, "NCWDSP");
    PropertyTypeManager.clearCache(24, "TDMMWISP");
    PropertyTypeManager.clearCache(24, "UNIFIEDCOMMSP");
    PropertyTypeManager.clearCache(24, "SHORTMESSAGESP");
    PropertyTypeManager.clearCache(24, "CORESERVICESP");
    PropertyTypeManager.clearCache(24, "INTERCOMTERMSP");
    PropertyTypeManager.clearCache(24, "SPEEDDIALSP");
    PropertyTypeManager.clearCache(4, "SPEEDDIALSP");
    PropertyTypeManager.clearCache(24, "WAKEUPCALLSP");
    PropertyTypeManager.clearCache(24, "CALLANCHORINGSP");
    PropertyTypeManager.clearCache(4, "CALLANCHORINGSP");
    PropertyTypeManager.clearCache(24, "C20GICSP");
    PropertyTypeManager.clearCache(4, "C20GICSP");
    PropertyTypeManager.clearCache(24, "OIPSP");
    // The BLF keys are cleared here although BLF profiles are handled by the separate BLF job.
    PropertyTypeManager.clearCache(24, "BLFieldSP");
    PropertyTypeManager.clearCache(24, "BLFSP");
        
    //Process the switch service profiles.
    processSwitchServiceProfiles();
    
}
}
