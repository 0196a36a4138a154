package strata.pswitch.a2;

import com.nortelnetworks.ims.opi.ProvisionException;
import com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO;
import com.nortelnetworks.ws.authcodes.AuthCodesAdminIF;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.mct.MctDO;
import com.nortelnetworks.ws.mct.MctFileNaturalKeyDO;
import com.nortelnetworks.ws.serviceset.ServiceSetAdminIF;
import com.nortelnetworks.ws.ucomm.UCDomainDO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import opi.OPI;

import org.apache.axis.AxisFault;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.Switch;
import strata.common.db.DBUtil;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.omi.OMIManager;
import strata.nortel.service.omi.vo.SessionManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.nortel.service.opi.ServicesService;
import strata.nortel.service.opi.StatusReasonAdminService;
import strata.nortel.service.opi.TimeZoneAdminService;
import strata.nortel.service.opi.vo.StatusReason;
import strata.nortel.service.opi.vo.TimeZoneDomainData;
import strata.nortel.service.opi.vo.VoicemailServer;
import strata.pswitch.a2.service.ServiceUtils;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Imports A2 switch service data into domain and switch configuration:
 * per-domain service imports (UC, MCT, music on hold), package and status
 * reason parsing, and the switch-level imports of session managers,
 * authorization codes, voicemail servers and time zones.
 */
public class A2DataSyncJob extends AbstractA2DataSyncJob {

	private OPI opi;
	private Switch targetA2 = null;

	/**
	 * Rebuilds the domain's UnifiedCommunicationsService config from the switch and stores the
	 * domain config. Any failure is logged and the domain keeps whatever state the failure left.
	 */
	private void processUnifiedCommunicationsService(A2Domain a2Domain){
		try{
			Log.info("Importing Service Data: Unified Communications Service for domain: " + a2Domain.getName());
			
			// The old child is removed first, so a re-import replaces the service config instead
			// of adding a second copy.
			a2Domain.getConfig().removeChild("UnifiedCommunicationsService");
			Config ucommServiceConfig = new Config("UnifiedCommunicationsService", "A2");
	
			Integer pkSwitch = targetA2Summary.getPkSwitch();
			ServicesService servicesService = OPIManager.getServicesService();
	
			String uCommCurrentPool = servicesService.getUCommCurrentPool(pkSwitch, a2Domain.getName());
			UCDomainDO ucommDomainDo = servicesService.getUCommDomainData(pkSwitch, a2Domain.getName());
			String[] ucommPools = servicesService.getAllUCommPools(pkSwitch, a2Domain.getName());
	
			// Alias maps are read for the root domain, not the domain itself, so sub-domains get
			// their root's aliases.
			Map<String, String[]> messageRetrievalAliases = servicesService.getAllUCommMsgRetrievalAliases(pkSwitch, getRootDomainName(a2Domain, pkSwitch));
			Map<String, String[]> expressMessagingAliases = servicesService.getAllUCommExpressMsgAliases(pkSwitch, getRootDomainName(a2Domain, pkSwitch));
	
			try {
				ucommServiceConfig.setPropertyValue("defaultSmtpServer", ucommDomainDo.getSmtpServer());
				ucommServiceConfig.setPropertyValue("emailAttachmentSize", ucommDomainDo.getTranscoder());
				ucommServiceConfig.setPropertyValue("maxLoginAttempts", String.valueOf(ucommDomainDo.getLoginAttempts()));
				ucommServiceConfig.setPropertyValue("ucOperatorUserId", ucommDomainDo.getUcOperatorID());
				ucommServiceConfig.setPropertyValue("ucPinExpirationDays", String.valueOf(ucommDomainDo.getPinLife()));
				ucommServiceConfig.setPropertyValue("currentPool", uCommCurrentPool);
		
				Config ucommMsgRetrievalAliasesConfig = ucommServiceConfig.searchForConfig("UCommMessageRetrievalAliases");
		
				for(Iterator i = messageRetrievalAliases.keySet().iterator(); i.hasNext(); ) {
					Config ucMessageRetrievalAlias = new Config("UCommMessageRetrievalAlias", "A2");
		
					String aliasName = (String) i.next();
					String[] aliasInfo = messageRetrievalAliases.get(aliasName);
					// Each alias value must hold at least two entries: index 0 is the locale,
					// index 1 the pool.
					String aliasLocation = aliasInfo[0];
					String aliasPool = aliasInfo[1];
		
					ucMessageRetrievalAlias.setPropertyValue("aliasName", aliasName);
					ucMessageRetrievalAlias.setPropertyValue("poolName", aliasPool);
					ucMessageRetrievalAlias.setPropertyValue("localeName", aliasLocation);
		
					ucommMsgRetrievalAliasesConfig.addChildConfig(ucMessageRetrievalAlias);
				}
		
				Config ucommExpressMessageAliases = ucommServiceConfig.searchForConfig("UCommExpressMessageAliases");
		
				for(Iterator j = expressMessagingAliases.keySet().iterator(); j.hasNext(); ) {
					Config ucommExpressMessageAlias = new Config("UCommExpressMessageAlias", "A2");
		
					String aliasName = (String) j.next();
					String[] aliasInfo = expressMessagingAliases.get(aliasName);
					String aliasLocation = aliasInfo[0];
					String aliasPool = aliasInfo[1];
		
					ucommExpressMessageAlias.setPropertyValue("aliasName", aliasName);
					ucommExpressMessageAlias.setPropertyValue("poolName", aliasPool);
					ucommExpressMessageAlias.setPropertyValue("localeName", aliasLocation);
		
					ucommExpressMessageAliases.addChildConfig(ucommExpressMessageAlias);
				}
		
				Config ucommRoutableServicePools = ucommServiceConfig.searchForConfig("UCommRoutableServicePools");
		
				for(int k=0; k<ucommPools.length; k++){
					String poolName = ucommPools[k];
		
					Config ucommRoutableServicePool = new Config("UCommRoutableServicePool", "A2");
					ucommRoutableServicePool.setPropertyValue("poolName", poolName);
					ucommRoutableServicePools.addChildConfig(ucommRoutableServicePool);
				}
			}catch(PropertyTypeException pte){
				Log.error(pte, "Error setting values for AS Services <Meet Me Conferencing>");
			}
			 
			// A PropertyTypeException above is only logged, so a partly filled config is still
			// attached and stored here.
			a2Domain.getConfig().addChildConfig(ucommServiceConfig);
			a2Domain.getConfig().store();
		}catch(Exception e){
			Log.error("Exception Importing Service Data: Unified Communications Service for domain: " + a2Domain.getName(), e);
	   	}
	}
	
	/**
	 * Skips the domain entirely when "mct" is not assigned. The removal comes after that check, so
	 * an existing MaliciousCallTraceService config is then left as it was.
	 */
	private void processMctService(A2Domain a2Domain){
		if (!ServiceUtils.isServiceAssigned(a2Domain, "mct")){
			return;
		}
		
		try{
			Log.info("Importing Service Data: Malicous Call Trace Service for domain: " + a2Domain.getName());
			a2Domain.getConfig().removeChild("MaliciousCallTraceService");
			Config mctServiceConfig = new Config("MaliciousCallTraceService", "A2");
			
			Integer pkSwitch = targetA2Summary.getPkSwitch();
			ServicesService servicesService = OPIManager.getServicesService();
			String[] announcementFiles = servicesService.getMCTAnnouncementFiles(pkSwitch, a2Domain.getName());
			Config mctAnnouncementFiles = mctServiceConfig.searchForConfig("MctAnnouncementFiles");

			try{
				MctDO mctDo = servicesService.getMCTDomainData(pkSwitch, a2Domain.getName());
				
				// With no domain data, the announcement and tracing flags stay unset, but the
				// announcement file list below is still filled.
				if (mctDo != null) {
					MctFileNaturalKeyDO successFileDo = mctDo.getMidcallSuccess();
					MctFileNaturalKeyDO failureFileDo = mctDo.getMidcallFailure();
		
					// An announcement name is copied only when non-empty, so an empty name leaves
					// the property unset.
					if (!StringUtil.isEmpty(successFileDo.getName())) {
						mctServiceConfig.setPropertyValue("successAnnouncement", successFileDo.getName());						
					}
					if (!StringUtil.isEmpty(failureFileDo.getName())) {
						mctServiceConfig.setPropertyValue("failureAnnouncement", failureFileDo.getName());
					}
									
					// Booleans are stored as "Y"/"N".
					mctServiceConfig.setPropertyValue("automaticCallTracingEnabled", (mctDo.isAutoTraceEnabled()?"Y":"N"));
					mctServiceConfig.setPropertyValue("midCallTracingEnabled", (mctDo.isMidCallTraceEnabled()?"Y":"N"));
					mctServiceConfig.setPropertyValue("afterCallTracingEnabled", (mctDo.isAfterCallTraceEnabled()?"Y":"N"));
				}
		
				for(int j=0; j<announcementFiles.length; j++){
					String announcementFile = announcementFiles[j];							
					Config mctAnnouncementFile = new Config("MctAnnouncementFile", "A2");
					mctAnnouncementFile.setPropertyValue("MctAnnouncementFile", announcementFile);		
					mctAnnouncementFiles.addChildConfig(mctAnnouncementFile);
				}
		
			}catch(PropertyTypeException pte){
				Log.error(pte, "Error setting values for AS Services <Malicious Call Trace>");
			}
			
			a2Domain.getConfig().addChildConfig(mctServiceConfig);
		}catch(Exception e){
			Log.error("Exception Importing Service Data: Malicous Call Trace Service for domain: " + a2Domain.getName(), e);
	   	}
	}
	
	/**
	 * Builds MusicOnHoldService with one pool entry per pool. Each pool lists every domain
	 * location and every folder of that pool, each flagged Y/N as assigned.
	 */
	private void processMusicOnHoldService(A2Domain a2Domain){
		try{
			String _domainName = a2Domain.getName();
			Log.info("Importing Service Data: Music On Hold Service for domain: " + _domainName);
			a2Domain.getConfig().removeChild("MusicOnHoldService");
			Config serviceConfig = new Config("MusicOnHoldService", "A2");
			
			Integer pkSwitch = targetA2Summary.getPkSwitch();
			String rootDomain = getRootDomainName(a2Domain, pkSwitch);
			ServicesService servicesService = OPIManager.getServicesService();
			
			// Requires a "Locations" child on the domain config. The location entries are built
			// from it, not from the switch.
			List<Config> domainLocationConfigs = a2Domain.getConfig().getChildConfig("Locations").getChildPropertyContainers();
			String[] domainMohPools = null;
			// Sub-domains take the pool list and location assignments from the root domain. The
			// assigned pool, assigned folder and folder lists still use the domain's own name.
			if(a2Domain.isSubDomain()){
				domainMohPools = servicesService.getAllMusicOnHoldPoolNames(pkSwitch, rootDomain);
			}else{
				domainMohPools = servicesService.getAllMusicOnHoldPoolNames(pkSwitch, _domainName);
			}
			String assignedMohPoolName = servicesService.getAssignedMusicOnHoldPoolName(pkSwitch, _domainName);
			String assignedFolder = servicesService.getAssignedMusicOnHoldFolderName(pkSwitch, _domainName);
			Config poolConfigs = serviceConfig.searchForConfig("MusicOnHoldPools");
			
			try{
				for(String domainMohPool: domainMohPools){
					String[] assignedLocations = null;
					if(a2Domain.isSubDomain()){
						assignedLocations = servicesService.getAssignedMusicOnHoldLocationNames(pkSwitch, rootDomain, domainMohPool);
					}else{
						assignedLocations = servicesService.getAssignedMusicOnHoldLocationNames(pkSwitch, _domainName, domainMohPool);
					}
					
					String[] folders = servicesService.getAllMusicOnHoldFolderNames(pkSwitch, _domainName, domainMohPool);
					Config poolConfig = new Config("MusicOnHoldPool", "A2");
					poolConfig.setPropertyValue("name", domainMohPool);
					// StringUtils.equals is null-safe, so a missing assigned pool marks every
					// named pool "N".
					poolConfig.setPropertyValue("assigned", DBUtil.getYesNo(StringUtils.equals(domainMohPool, assignedMohPoolName)));
					
					if(domainLocationConfigs.size() > 0){
						Config locationConfigs = poolConfig.searchForConfig("MusicOnHoldLocations");
						for(Config domainLocationConfig: domainLocationConfigs){
							Config locationConfig = new Config("MusicOnHoldLocation", "A2");
							String locationName = domainLocationConfig.getPropertyValue("location");
							locationConfig.setPropertyValue("name", locationName);
							// ArrayUtils.contains returns false for a null array, so no location
							// assignments means every location is "N".
							locationConfig.setPropertyValue("assigned", DBUtil.getYesNo(ArrayUtils.contains(assignedLocations, locationName)));
							locationConfigs.addChildConfig(locationConfig);
						}
					}
					Config folderConfigs = poolConfig.searchForConfig("MusicOnHoldFolders");
					for(String poolFolder: folders){
						Config folderConfig = new Config("MusicOnHoldFolder", "A2");
						folderConfig.setPropertyValue("name", poolFolder);
						folderConfig.setPropertyValue("assigned", DBUtil.getYesNo(StringUtils.equals(poolFolder, assignedFolder)));
						folderConfigs.addChildConfig(folderConfig);
					}
					
					poolConfigs.addChildConfig(poolConfig);
				}
			}catch(PropertyTypeException pte){
				Log.error(pte, "Error setting values for AS Services <Music On Hold>");
			}
			
			a2Domain.getConfig().addChildConfig(serviceConfig);
		}catch(Exception e){
			Log.error("Exception Importing Service Data: Music On Hold Service for domain: " + a2Domain.getName(), e);
	   	}
	}
	
	
	// Service Packages
	private void processServicePackages(Collection domains)  throws RemoteException, ParserException {
		Map map = new HashMap();
	
		// prime data structures required by the parser
		try {
			for(Iterator i = domains.iterator(); i.hasNext();){
				A2Domain domain = (A2Domain) i.next();
				Object[] packages  = null;
				// A null switch generic selects the OPI lookup by domain name. Otherwise the
				// ServiceSetAdmin web service is queried by domain key.
				if(targetA2Summary.getSwitchGeneric() == null){
					packages  = opi.getServicePackagesByDomain(domain.getName());
				} else {
					ServiceSetAdminIF service = OPIServiceManager.getServiceSetAdminService(targetA2Summary);
					DomainNaturalKeyDO  key = new DomainNaturalKeyDO(domain.getName());
					packages = service.getAllServiceSetsInDomain(key);
				}
				map.put(domain, packages);
			}
	
			(new ServicePackageParser()).parse(map);
		}catch (ProvisioningException | ProvisionException e) {
			Log.error(e, "Error reading in AS ServicePackages from OPI: " + ((AxisFault) e).getMessage());
		}
	}		
	private String getVersion() {
		return targetA2Summary.getSwitchGeneric();
	}
	/**
	 * True only when the connection's IP address is the literal "LOOPBACK", compared ignoring
	 * case. A null address gives false.
	 */
	private boolean isLoopback(String connectionType){
		String ipAddress = A2SwitchConnectionUtils.getIPAddress(targetA2Summary, connectionType);
		if(ipAddress != null){
			return ipAddress.equalsIgnoreCase("LOOPBACK");			
		} else return false;
	}
	// User Status Reasons
	private void processStatusReasons(Collection domains) throws RemoteException, ParserException {

		Map map = new HashMap();

		StatusReasonAdminService statusReasonService = OPIManager.getStatusReasonAdminService();
		
		try {
			for(Iterator i = domains.iterator(); i.hasNext();){

				Map statusMap = new HashMap();
				A2Domain domain = (A2Domain) i.next();
									
				List<String> statusNames = statusReasonService.getAllStatusNames(domain.getPkSwitch());
				
				for(int x = 0; x < statusNames.size() ; x++){
					
					List<StatusReason> reasons = statusReasonService.getStatusReasonByDomain(domain.getPkSwitch(), domain.getName(), statusNames.get(x));
					statusMap.put(statusNames.get(x), reasons.toArray(new StatusReason[0]));
				}

				map.put(domain, statusMap);
			}

			(new StatusReasonParser()).parse(map);
		}catch (ProvisionException | APIException pe) {
			Log.error(pe, "Error reading in AS User StatusReasons from OPI");
		}

	}
	
	/**
	 * Replaces the switch's SessionManagers list with the one read from OMI, then drops cached
	 * copies so later reads see it.
	 */
	private void processSessionManagers(){
		try{
			SessionManager[] sessionManagers = OMIManager.getService().getAllSessionManagers(targetA2Summary.getPkSwitch());
			
			// Removed before the null check, so a null result still stores the switch with no
			// session managers.
			targetA2.getConfig().removeChild("SessionManagers");
	        
			if(sessionManagers != null){
				int i = 0;
				for(SessionManager sessionManager: sessionManagers){
					Log.info("Imported SessionManager(" + i + "): " + sessionManager.getName() + ", " + sessionManager.getIpv4Address());
					// Names are stored in lower case. The log line above keeps the original case.
					targetA2.setConfigPropertyValue("SessionManagers[" + i + "].name", sessionManager.getName().toLowerCase());
					// The post-increment happens after the index is built, so both properties of
					// one manager share index i before it advances.
					targetA2.setConfigPropertyValue("SessionManagers[" + i++ + "].ipv4Address", sessionManager.getIpv4Address());
				}
			}
			
			targetA2.store();
			
			// Nulls the config held on the SwitchManager's copy of this switch, so it no longer
			// carries the pre-import config.
			SwitchManager.getSwitchManager().getSwitch(targetA2Summary.getPkSwitch()).p_Config = null;
			PropertyTypeManager.clearCache(24, "A2_SESSION_MANAGER");
		}catch(Exception e){
			Log.error(e, "Error saving AS with Session Managers.");
		}
	}
	
	/**
	 * Reads all authorization code names and passes them to AuthorizationCodeParser. The catch-all
	 * at the end logs only the exception message.
	 */
	private void processAuthorizationCodes() {
		try{
			AuthCodesAdminIF authCodeService = OPIServiceManager.getAuthCodesAdminService(targetA2Summary);
			AuthCodeNaturalKeyDO[] authCodes = authCodeService.getAllAuthCodeNames();
			(new AuthorizationCodeParser(targetA2Summary)).parse(authCodes);
		}catch(ParserNotReadyException e){
			Log.error(e, "Error processing AS Authorization Codes");
		}catch(ParserException e){
			Log.error(e, "Parser Error processing AS Authorization Codes");
		}catch (Exception e) {
			Log.error(e.getMessage());
		}
	}
	

	/**
	 * Writes VoiceMailServers[i].name for each server, stores the switch, then clears both
	 * voicemail property type caches. A failure on one server is logged and the rest keep their
	 * own index i.
	 */
	private void processVoicemailServers() throws RemoteException {
		VoicemailServer[] voicemailServers = null;
		
		voicemailServers = OPIManager.getVoiceMailServerService(targetA2Summary.getPkSwitch()).getAllVoiceMailServers();
	
		for(int i=0; i<voicemailServers.length; i++){
			VoicemailServer vm = voicemailServers[i];
			
			try{
				Log.info("Voicemail server: " + vm.getName() + " for switch: " + targetA2.getSwitchName());
				targetA2.setConfigPropertyValue("VoiceMailServers[" + i + "].name", vm.getName());
			}catch(Exception pte){
				Log.error(pte, "Error setting values for A2 VoiceMailServers <" + vm.getName() + ">");
			}
		}	
		try {
			targetA2.store();
		}catch(Exception e){
			Log.error(e, "Error saving A2Domain.");
		}
		
		// The cache is cleared under both key spellings; each key is cleared separately.
		PropertyTypeManager.clearCache(24, "VOICEMAIL_SERVER");
		PropertyTypeManager.clearCache(24, "VoiceMailServer");
	}
	
	/**
	 * Passes all time zones of the switch to TimeZoneParser and clears the "TimeZone" cache only
	 * when that succeeds. A ProvisionException is logged instead of thrown.
	 */
	private void processTimezones() throws RemoteException, ParserException {
		TimeZoneAdminService service = OPIManager.getTimeZoneAdminService();
		try {
			TimeZoneDomainData[] tzs = service.getAllTimeZones(this.targetA2Summary.pkSwitch);
			(new TimeZoneParser(this.targetA2)).parse(tzs);
			
			PropertyTypeManager.clearCache(24, "TimeZone");
		} catch (ProvisionException pe) {
			Log.error(pe, "Error reading in AS Timezones from OPI");
		}
	}
}
