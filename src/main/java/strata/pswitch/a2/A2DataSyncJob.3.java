package strata.pswitch.a2;
import com.nortelnetworks.ws.presence.PresenceBannedSubscriberDO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.service.log.Log;
import strata.nortel.service.opi.AdhocConfService;
import strata.nortel.service.opi.MeetMeConfService;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIService;
import strata.nortel.service.opi.ServicesService;
import strata.nortel.service.opi.vo.MeetMeDomain;
import strata.nortel.service.opi.vo.PSIAlias;
import strata.nortel.service.opi.vo.PSIData;
import strata.nortel.service.opi.vo.SessMgrNaturalKey;
import strata.util.PropertyTypeException;

/**
 * Imports service data for A2 domains from the switch held in targetA2Summary into each domain's
 * Config tree. Each process method removes one named child block and rebuilds it, and every
 * failure is logged for that domain rather than thrown.
 */
public class A2DataSyncJob extends AbstractA2DataSyncJob {

	
	/**
	 * Rebuilds DomainVerticalServiceCodes for every domain in the collection, keeping any locale
	 * descriptions already entered for unchanged codes, and stores each domain separately.
	 */
	private void processVerticalServiceCodes(final Collection domains) {
		final OPIService opiService = OPIManager.getService();
		
		Iterator i = domains.iterator();
		while (i.hasNext()) {
			final A2Domain a2Domain = (A2Domain)i.next();
			
			
			try {
				// Each entry is read by position: index 0 is the name, 1 the prefix and 2 the
				// service.
				final List<String[]> vscList = opiService.getVerticalServiceCodes(targetA2Summary, a2Domain.getName());
				Log.info("Importing Vertical Service Codes. Found " + vscList.size() + " VSC(s) for domain: " + a2Domain.getName());
	
				// Captured before removeChild so that descriptions already entered for these codes
				// can be copied onto the rebuilt entries; reading it after the removal would lose
				// them.
				final Config existingVscConfigs = a2Domain.getConfig().searchForConfig("DomainVerticalServiceCodes");
				a2Domain.getConfig().removeChild("DomainVerticalServiceCodes");
				
				final Config domainVerticalServiceCodesConfig = new Config("DomainVerticalServiceCodes", "A2");
				try {

					for (String[] vsc : vscList) {
						final Config domainVerticalServiceCodeConfig = new Config("DomainVerticalServiceCode", "A2");
						String vscName = vsc[0];
						String prefix = vsc[1];
						String service = vsc[2];
						domainVerticalServiceCodeConfig.setPropertyValue("name", vscName);
						domainVerticalServiceCodeConfig.setPropertyValue("prefix", prefix);
						domainVerticalServiceCodeConfig.setPropertyValue("service", service);
						
						// With no earlier DomainVerticalServiceCodes block, the codes are imported
						// without descriptions.
						if(existingVscConfigs!=null)
							updateVSCDescriptions(domainVerticalServiceCodeConfig,existingVscConfigs.childConfigs);
						
						domainVerticalServiceCodesConfig.addChildConfig(domainVerticalServiceCodeConfig);
					}

					a2Domain.getConfig().addChildConfig(domainVerticalServiceCodesConfig);
				} catch (PropertyTypeException pte) {
					Log.error(pte, "Error setting values for AS Vertical Service Codes");
				}
	
				try {
					a2Domain.store();
				} catch (Exception e) {
					Log.error(e,"Error saving AS Domain while importing Vertical Service Codes for domain "+a2Domain.getName());
				}
	
			} catch (Exception e) {
				Log.error("Exception Importing Vertical Service Codes for domain: " + a2Domain.getName(), e);
			}
		}

	}
	
	@SuppressWarnings("unchecked")
	private void updateVSCDescriptions(Config newVSCConfig, BOCollection existingVscConfigs){
		String vscName = newVSCConfig.getPropertyValue("name");
		String prefix = newVSCConfig.getPropertyValue("prefix");
		String service = newVSCConfig.getPropertyValue("service");
		
		Config newVscDescriptionConfigs = newVSCConfig.searchForConfig("DomainVSCDescriptions");
		Iterator i = existingVscConfigs.iterator();
		while(i.hasNext()){
			final Config existingVscConfig = (Config)i.next();
			String existingVscName = existingVscConfig.getPropertyValue("name");
			String existingPrefix = existingVscConfig.getPropertyValue("prefix");
			String existingService = existingVscConfig.getPropertyValue("service");
			
			// A match needs name, prefix and service all equal, so a change to any one of them
			// drops that code's stored descriptions. If several existing entries match, the
			// descriptions of each are appended.
			if(existingVscName.equals(vscName)&&
					existingPrefix.equals(prefix)&&
					existingService.equals(service)){
				
				Config vscDescriptionConfigs = existingVscConfig.searchForConfig("DomainVSCDescriptions");
				BOCollection vscDescriptions = vscDescriptionConfigs.childConfigs;
				Iterator j = vscDescriptions.iterator();
				
				while(j.hasNext()){
					final Config vscDescriptionConfig = (Config)j.next();
					String locale = vscDescriptionConfig.getPropertyValue("locale");
					String description = vscDescriptionConfig.getPropertyValue("description");
					// Fresh Config objects are built from the old locale and description values
					// rather than moving the old children, which belong to the block just removed.
					// If a value fails to set, the entry is still added with whatever was set.
					Config descriptionConfig = new Config("DomainVSCDescription","A2");
					try{
						descriptionConfig.setPropertyValue("locale", locale);
						descriptionConfig.setPropertyValue("description", description);
					}catch(PropertyTypeException pte){
						Log.error(pte, "Error setting values for AS Vertical Service Code Description");
					}
					newVscDescriptionConfigs.addChildConfig(descriptionConfig);
					
				}
				
			}
		}
		
	}
	
	/**
	 * Rebuilds ShortDialCodesService from the switch's short dial code translations for this
	 * domain.
	 */
	private void processShortDialingCodeService(final A2Domain a2Domain) {
		try {
			Log.info("Importing Service Data: Short Dialing Code Service for domain: "+a2Domain.getName());
			// Removing first makes a rerun replace the block instead of adding a second one. If a
			// later call throws before the add, the domain is left without this block.
			a2Domain.getConfig().removeChild("ShortDialCodesService");
			
			final Config shortDialCodesServiceConfig = new Config(
					"ShortDialCodesService", "A2");
			final Integer pkSwitch = targetA2Summary.getPkSwitch();
			
			final ServicesService servicesService = OPIManager.getServicesService();
			
			// Get all the translations for the domain
			final Map<String, String[]> sdcTranslationsMap = servicesService.getAllShortDialCodeTranslations(pkSwitch, a2Domain.getName());
			final Config sdcTranslationsConfig = shortDialCodesServiceConfig.searchForConfig("SDCFeatureTranslations");
			try {
				for (final Iterator j=sdcTranslationsMap.keySet().iterator(); j.hasNext(); ) {
					final Config sdcTranslationConfig = new Config("SDCFeatureTranslation", "A2");
					final String translationName = (String)j.next();
					final String[] translationInfo = sdcTranslationsMap.get(translationName);
					// Index 0 is the prefix and index 1 the SDC URI.
					final String prefix = translationInfo[0];
					final String uri = translationInfo[1];
					sdcTranslationConfig.setPropertyValue("name", translationName);
					sdcTranslationConfig.setPropertyValue("prefix", prefix);
					sdcTranslationConfig.setPropertyValue("sdcUri", uri);
					sdcTranslationsConfig.addChildConfig(sdcTranslationConfig);
				}
			} catch (PropertyTypeException pte) {
				Log.error(pte, "Error setting values for AS Services <Short Dialing Code>");
			}
			
			// Nothing is stored here; the new block is persisted only when the domain config is
			// next stored.
			a2Domain.getConfig().addChildConfig(shortDialCodesServiceConfig);
			
		} catch (Exception e) {
			Log.error("Exception Importing Service Data: Short Dialing Code Service for domain: "+a2Domain.getName(), e);
		}
	
	}
	
	
	/**
	 * Rebuilds AdhocConferenceService from the root domain's conference pools and this domain's
	 * PSI data, then stores the domain config.
	 */
	private void processAdHocConfService(final A2Domain a2Domain) {
		try {
			Log.info("Importing Service Data: Ad Hoc Conferencing Service for domain: "+a2Domain.getName());
			a2Domain.getConfig().removeChild("AdhocConferenceService");
			
			final Config adhocConfServiceConfig = new Config(
					"AdhocConferenceService", "A2");
			final Integer pkSwitch = targetA2Summary.getPkSwitch();
			
			final ServicesService servicesService = OPIManager.getServicesService();
			final AdhocConfService adhocService = OPIManager.getAdhocConfService();
			
			// Pools are looked up under the root domain name, while PSI data below uses the
			// domain's own name.
			final String rootDomain = getRootDomainName(a2Domain, pkSwitch);
			

			// Get all the pools for the domain
			final Map<String,List<String>> adhocPools = servicesService.getAllAdHocConferencePools(pkSwitch, rootDomain);
			final PSIData[] adhocPSIs = adhocService.getPSIDataForDomain(pkSwitch, a2Domain.getName());
			
			try {
				
				// Store all the pools 
				final Config adhocConferencePoolsConfig = adhocConfServiceConfig.searchForConfig("AdhocConferencePools");
				for (Iterator j=adhocPools.keySet().iterator(); j.hasNext(); ) {
					final String poolName = (String)j.next();
					// The cast requires the service to return ArrayList values; any other List
					// type raises a ClassCastException, which the outer catch logs before the
					// block is added.
					final ArrayList<String> locations = (ArrayList<String>)adhocPools.get(poolName);
					
					final Config adhocConferencePoolConfig = new Config("AdhocConferencePool", "A2");
					final Config adhocConferenceLocationsConfig = adhocConferencePoolConfig.searchForConfig("AdhocConferenceLocations");
					adhocConferencePoolConfig.setPropertyValue("poolName", poolName);
					for (Iterator k=locations.iterator(); k.hasNext();) {
						final String locationName = (String)k.next();
						final Config meetMeLocationConfig = new Config("AdhocConferenceLocation", "A2");
						meetMeLocationConfig.setPropertyValue("locationName", locationName);
						adhocConferenceLocationsConfig.addChildConfig(meetMeLocationConfig);
					}
					adhocConferencePoolsConfig.addChildConfig(adhocConferencePoolConfig);
				}
				
				// Store all the PSI Data 
				final Config adhocConferencePSIsConfig = adhocConfServiceConfig.searchForConfig("AdhocConferencePSIs");
				for (PSIData a : adhocPSIs) {
					final String name = a.getName();
					SessMgrNaturalKey distributingServer = a.getDistributingServer();
					String distributionServers = a.getDistributionServers();
					PSIAlias[] psiAliases = a.getPsiAlias();
					
					final Config adhocConfPSIConfig = new Config("AdhocConferencePSI", "A2");
					final Config adhocConfPSIAliasesConfig = adhocConfPSIConfig.searchForConfig("AdhocConferencePSIAliases");
					adhocConfPSIConfig.setPropertyValue("name", name);
					// The distributing server must be non-null; a null here fails outside the
					// PropertyTypeException handler and is logged by the outer catch, with nothing
					// added or stored.
					adhocConfPSIConfig.setPropertyValue("distributorName", distributingServer.getName());
					adhocConfPSIConfig.setPropertyValue("distributorDisplayName", distributingServer.getDisplayName());
					adhocConfPSIConfig.setPropertyValue("distributionServers", distributionServers);
					// Null aliases leave the PSI with an empty alias block.
					if (psiAliases != null) {
						for (PSIAlias al : psiAliases) {
							Config adhocConfPSIAliasConfig = new Config("AdhocConferencePSIAlias", "A2");
							adhocConfPSIAliasConfig.setPropertyValue("alias", al.getName());
							adhocConfPSIAliasConfig.setPropertyValue("locale", al.getLocale());
							adhocConfPSIAliasesConfig.addChildConfig(adhocConfPSIAliasConfig);
						}
					}
					adhocConferencePSIsConfig.addChildConfig(adhocConfPSIConfig);
				}
			} catch (PropertyTypeException pte) {
				Log.error(pte, "Error setting values for AS Services <Ad Hoc Conferencing>");
			}
			
			a2Domain.getConfig().addChildConfig(adhocConfServiceConfig);
			a2Domain.getConfig().store();

		} catch (Exception e) {
			Log.error("Exception Importing Service Data: Ad Hoc Conferencing Service for domain: "+a2Domain.getName(), e);
		}
	}
	
	
	/**
	 * Rebuilds MeetMeConferenceService from the domain settings, current pool, the root domain's
	 * aliases and pools, and this domain's PSI data, then stores the domain config.
	 */
	private void processMeetMeConfService(final A2Domain a2Domain) {
		try {
			Log.info("Impo rting Service Data: Meet Me Conferencing Service for domain: "+a2Domain.getName());
			a2Domain.getConfig().removeChild("MeetMeConferenceService");
			
			final Config meetMeServiceConfig = new Config(
					"MeetMeConferenceService", "A2");
			final Integer pkSwitch = targetA2Summary.getPkSwitch();
			
			final MeetMeConfService meetMeService = OPIManager.getMeetMeConfService();
			final String rootDomain = getRootDomainName(a2Domain, pkSwitch);
			final String meetMeCurrentPool = meetMeService.getMeetMeConfCurrentPool(pkSwitch, a2Domain.getName());
			final MeetMeDomain meetMeDomain = meetMeService.getMeetMeConfDomainData(pkSwitch, a2Domain.getName());
			
			
			// Get all the pools for the domain
			final Map<String,List<String>> meetMePools = meetMeService.getAllMeetMePools(pkSwitch, rootDomain);
			
			// Get all the aliases for the domain
			final Map<String, String[]> meetMeAliases = meetMeService.getAllMeetMeAliases(pkSwitch, rootDomain);
			final PSIData[] meetMePSIs = meetMeService.getPSIDataForDomain(pkSwitch, a2Domain.getName());
			
			try {
				// Boolean domain flags are stored as "Y" or "N" strings.
				meetMeServiceConfig.setPropertyValue("chairEndsConference", meetMeDomain.isChairEndsConf() ? "Y" : "N");
				meetMeServiceConfig.setPropertyValue("imEnabled", meetMeDomain.isImEnabled() ? "Y" : "N");
				meetMeServiceConfig.setPropertyValue("operatorUserId", meetMeDomain.getOperatorID());
				
				// NAME takes precedence when both are enabled; with neither, entryExitAnnouncement
				// is left unset.
				if (meetMeDomain.isNameEnabled()) {
					meetMeServiceConfig.setPropertyValue("entryExitAnnouncement", "NAME");
				} else if (meetMeDomain.isTonesEnabled()) {
					meetMeServiceConfig.setPropertyValue("entryExitAnnouncement", "TONES");
				}
				meetMeServiceConfig.setPropertyValue("currentPool", meetMeCurrentPool);
				

				// Store all the aliases 
				final Config meetMeServiceAliasesConfig = meetMeServiceConfig.searchForConfig("MeetMeServiceAliases");
				for (Iterator j=meetMeAliases.keySet().iterator(); j.hasNext(); ) {
					final Config meetMeServiceAliasConfig = new Config("MeetMeServiceAlias", "A2");
					final String aliasName = (String)j.next();
					final String[] aliasInfo = meetMeAliases.get(aliasName);
					// Index 0 is the location and index 1 the pool, which is the reverse of the
					// order the properties are set in below.
					final String aliasLocation = aliasInfo[0];
					final String aliasPool = aliasInfo[1];
					meetMeServiceAliasConfig.setPropertyValue("aliasName", aliasName);
					meetMeServiceAliasConfig.setPropertyValue("poolName", aliasPool);
					meetMeServiceAliasConfig.setPropertyValue("localeName", aliasLocation);
					meetMeServiceAliasesConfig.addChildConfig(meetMeServiceAliasConfig);
				}
				
				// Store all the pools 
				final Config meetMeConferencePoolsConfig = meetMeServiceConfig.searchForConfig("MeetMeConferencePools");
				for (Iterator j=meetMePools.keySet().iterator(); j.hasNext(); ) {
					final String poolName = (String)j.next();
					final ArrayList<String> locations = (ArrayList<String>)meetMePools.get(poolName);
					
					final Config meetMeConferencePoolConfig = new Config("MeetMeConferencePool", "A2");
					final Config meetMeConferenceLocationsConfig = meetMeConferencePoolConfig.searchForConfig("MeetMeLocations");
					meetMeConferencePoolConfig.setPropertyValue("poolName", poolName);
					for (Iterator k=locations.iterator(); k.hasNext();) {
						final String locationName = (String)k.next();
						final Config meetMeLocationConfig = new Config("MeetMeLocation", "A2");
						meetMeLocationConfig.setPropertyValue("locationName", locationName);
						meetMeConferenceLocationsConfig.addChildConfig(meetMeLocationConfig);
					}
					meetMeConferencePoolsConfig.addChildConfig(meetMeConferencePoolConfig);
				}
				
				// Store MeetMe PSI Data 
				final Config meetMeConferencePSIsConfig = meetMeServiceConfig.searchForConfig("MeetMeConferencePSIs");
				for (PSIData a : meetMePSIs) {
					final String name = a.getName();
					SessMgrNaturalKey distributingServer = a.getDistributingServer();
					String distributionServers = a.getDistributionServers();
					PSIAlias[] psiAliases = a.getPsiAlias();
					
					final Config meetMeConfPSIConfig = new Config("MeetMeConferencePSI", "A2");
					final Config meetMeConfPSIAliasesConfig = meetMeConfPSIConfig.searchForConfig("MeetMeConferencePSIAliases");
					meetMeConfPSIConfig.setPropertyValue("name", name);
					meetMeConfPSIConfig.setPropertyValue("distributorName", distributingServer.getName());
					meetMeConfPSIConfig.setPropertyValue("distributorDisplayName", distributingServer.getDisplayName());
					meetMeConfPSIConfig.setPropertyValue("distributionServers", distributionServers);
					if (psiAliases != null) {
						for (PSIAlias al : psiAliases) {
							Config meetMeConfPSIAliasConfig = new Config("MeetMeConferencePSIAlias", "A2");
							meetMeConfPSIAliasConfig.setPropertyValue("alias", al.getName());
							meetMeConfPSIAliasConfig.setPropertyValue("locale", al.getLocale());
							meetMeConfPSIAliasesConfig.addChildConfig(meetMeConfPSIAliasConfig);
						}
					}
					meetMeConferencePSIsConfig.addChildConfig(meetMeConfPSIConfig);
				}
			} catch (PropertyTypeException pte) {
				Log.error(pte, "Error setting values for AS Services <Meet Me Conferencing>");
			}
			
			a2Domain.getConfig().addChildConfig(meetMeServiceConfig);
			a2Domain.getConfig().store();

		} catch (Exception e) {
			Log.error("Exception Importing Service Data: Meet Me Conferencing Service for domain: "+a2Domain.getName(), e);
		}
	}

	/**
	 * Rebuilds PresenceService with the maximum subscription count and banned users, then stores
	 * the domain config.
	 */
	private void processPresenceService(final A2Domain a2Domain) {
		try {
			a2Domain.getConfig().removeChild("PresenceService");
			final Config presenceServiceConfig = new Config("PresenceService", "A2");
			Log.info("Importing Service Data: Presence Service for domain: "+a2Domain.getName());
			final Integer pkSwitch = targetA2Summary.getPkSwitch();
			final ServicesService servicesService = OPIManager.getServicesService();
			final Integer maxSubscriptions = servicesService.getPresenceMaxSubscriptions(pkSwitch, a2Domain.getName());
			final PresenceBannedSubscriberDO[] bannedUsers = servicesService.getPresenceBannedUserDataForDomain(pkSwitch, a2Domain.getName());
		
			// A null count throws here and is caught below, so the whole presence block is skipped
			// for this domain after its removal.
			presenceServiceConfig.setPropertyValue("maxPresenceSubscriptions", String.valueOf(maxSubscriptions.intValue()));
			
			final Config bannedUserConfigs = presenceServiceConfig.searchForConfig("PresenceBannedUsers");
			// With no banned-user array, the PresenceBannedUsers block is not attached again and
			// no banned users are recorded.
			if (bannedUsers!=null){
				for (int i=0; i<bannedUsers.length; i++) {
					PresenceBannedSubscriberDO sub = bannedUsers[i];
					final Config bannedUserConfig = new Config("PresenceBannedUser", "A2");
					bannedUserConfig.setPropertyValue("userName", sub.getName());
					bannedUserConfig.setPropertyValue("description", sub.getDescription());
					bannedUserConfigs.addChildConfig(bannedUserConfig);
				}
				presenceServiceConfig.addChildConfig(bannedUserConfigs);
			}
			a2Domain.getConfig().addChildConfig(presenceServiceConfig);
			a2Domain.getConfig().store();
		} catch(Exception e){
			Log.error("Exception Importing Service Data: Presence Service for domain: "+a2Domain.getName(), e);
		}
	}

}
