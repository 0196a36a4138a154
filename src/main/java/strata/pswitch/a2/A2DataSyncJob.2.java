package strata.pswitch.a2;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.domain.DomainDO;
import com.nortelnetworks.ws.domainsoap.DomainSOAPServerAdminIF;
import com.nortelnetworks.ws.domainsoap.DomainSOAPServerDO;
import com.nortelnetworks.ws.intercomterm.IntercomTermDO;
import com.nortelnetworks.ws.mcd.MCDDomainDO;
import com.nortelnetworks.ws.multisitedomain.MultisiteDomainAdminIF;
import com.nortelnetworks.ws.multisitedomain.MultisiteDomainDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.Switch;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.DomainAdminService;
import strata.nortel.service.opi.E911DomainServiceJob;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIService;
import strata.nortel.service.opi.ServicesService;
import strata.pswitch.a2.service.ServiceUtils;
import strata.util.ParserException;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class A2DataSyncJob extends AbstractA2DataSyncJob {
    private Switch targetA2 = null;
    private DomainAdminService domainService;
    private DomainSOAPServerAdminIF domainSoapService;
    private MultisiteDomainAdminIF multisiteService;

    private void processSwitchVerticalServiceCodeTypes() {
        OPIService opi = OPIManager.getService();
        try {
            String vscServiceNameTypeList[] = opi.getAllStarcodeServices(targetA2Summary.getPkSwitch());
            Switch targetA2 = SwitchManager.getService().getSwitch(targetA2Summary.getPkSwitch());
            // Old entries are dropped first, so types no longer on the switch do not survive and
            // indexes restart at 0. If the list is null, the node stays removed and the store
            // still runs.
            targetA2.getConfig().removeChild("VscServiceTypes");

            if (vscServiceNameTypeList != null) {
                for (int i = 0; i < vscServiceNameTypeList.length; i++) {
                    String vscServiceNameType = vscServiceNameTypeList[i];
                    Log.info("Imported VSC Service Type: " + vscServiceNameType);
                    // Builds an indexed path: the second entry, for example, is written to
                    // "VscServiceTypes[1].name".
                    targetA2.setConfigPropertyValue("VscServiceTypes[" + i + "].name", vscServiceNameType);
                }
            }
            targetA2.store();
            // Clear the cached switch config so the changes are picked up.
            SwitchManager.getSwitchManager().getSwitch(targetA2Summary.getPkSwitch()).p_Config = null;
            // The VSC_SERVICE_TYPE property type cache is also cleared, so values built from the
            // old list are not reused.
            PropertyTypeManager.clearCache(24, "VSC_SERVICE_TYPE");
        } catch (Exception e) {
            // Any failure, including the store, is only logged and the job carries on.
            Log.error(e, "Error saving AS with VSC Service Name Types.");
        }
    }

    /**
     * Copies realm, password policies, timezone, SOAP server data and the multisite flag from the
     * AS onto the domain, then recurses into its non-deleted children. RemoteException from the
     * three lookups propagates. A PropertyTypeException stops the remaining setters for this
     * domain, but its children are still processed.
     */
    private void readAndPopulateSubDomains(A2Domain domain, HashMap origDomains)
            throws java.rmi.RemoteException {

        DomainDO domainDO = domainService.getDomain(domain.getPkSwitch(), domain.getName());
        DomainSOAPServerDO soapServerDO = domainSoapService
                .getDomainSOAPServerData(new DomainNaturalKeyDO(domain.getName()));
        MultisiteDomainDO multisiteDomainDO = multisiteService
                .getDomainMultisite(new DomainNaturalKeyDO(domain.getName()));

        try {
            domain.setPropertyValue("realm", domainDO.getRealm());
            domain.setPropertyValue("passwordPolicy", domainDO.getPasswordPolicy().getName());

            // get the PMC password policy
            String pmcPasswdPolicyName = OPIManager.getPmcPasswordPolicyAdminService(targetA2Summary.getPkSwitch())
                    .getPMCPasswordPolicyForDomain(domain.getName());
            // A null or empty PMC policy name leaves any existing pmcPasswordPolicy value as it
            // was.
            if (StringUtil.isNotEmpty(pmcPasswdPolicyName)) {
                domain.setPropertyValue("pmcPasswordPolicy", pmcPasswdPolicyName);
            }

            domain.setPropertyValue("timezone", domainDO.getTimeZone().getName());
            domain.setPropertyValue("paAddress", soapServerDO.getServerHostName());
            domain.setPropertyValue("paHttpPort", soapServerDO.getHttpPort() + "");
            domain.setPropertyValue("paHttpsPort", soapServerDO.getHttpsPort() + "");
            domain.setPropertyValue("multisite", multisiteDomainDO.isMultiSite() + "");
            // Only reached when every setter above succeeded.
            domain.setOnSwitch(true);
        } catch (PropertyTypeException e) {
            Log.error(e, "Error setting Domain properties");
        }

        int counter = domain.getSubDomains().size();
        A2Domain child;
        for (int i = 0; i < counter; i++) {
            child = (A2Domain) domain.getSubDomains().get(i);
            // they will all have the same pkSwitch as the parent
            child.getKey().pkSwitch = domain.getKey().pkSwitch;
            // Deleted children and their whole subtrees are skipped, though their pkSwitch is
            // still overwritten.
            if (!child.isDeleted()) {
                readAndPopulateSubDomains(child, origDomains);
            }
        }
    }

    /**
     * Returns the same domain it was given. If the child lookup fails, it is logged and treated as
     * having no children. domainMap is keyed by name, so a later domain with the same name
     * replaces the earlier entry.
     */
    private A2Domain getSubDomains(A2Domain domain, HashMap domainMap) {
        /*
         * Reads the children of the domain from the AS. Children already
         * known to C3C are synced, the others are added to the domain.
         * Each child is then searched for its own children.
         */

        DomainDO[] doms = null;
        A2Domain d = null;

        BOCollection childrenInC3C = domain.getSubDomains();

        try {
            doms = A2DomainDetailsHelper.getChildrenDomains(targetA2Summary, "OPI", domain.getName());
        } catch (Exception e) {
            Log.error(e, "Error requesting allChildrenDomains");
        }

        if (doms != null && doms.length > 0) {
            for (int i = 0; i < doms.length; i++) {
                boolean found = false;
                A2Domain childInC3C = null;
                Iterator j = childrenInC3C.iterator();
                while (j.hasNext()) {
                    childInC3C = (A2Domain) j.next();
                    // Matching is by exact, case-sensitive name only. C3C children that the AS no
                    // longer reports are left in place.
                    if (doms[i].getName().equals(childInC3C.getName())) {
                        // We already read this domain from C3C.
                        found = true;
                        break;
                    }
                }

                if (found) {
                    domainMap.put(doms[i].getName(), doms[i]);
                    d = childInC3C;
                    Log.info("Syncing C3C Domain " + d.getName());
                } else {
                    domainMap.put(doms[i].getName(), doms[i]);
                    // A new child takes its switch from the target AS, and its customer and parent
                    // from the domain being walked.
                    d = new A2Domain();
                    d.setSID(targetA2Summary.getPkSwitch());
                    d.setPkCustomer(domain.getPkCustomer());
                    d.setParentDomain(domain.getSID());
                    d.setName(doms[i].getName());
                    domain.add(d);
                    Log.info("Adding AS Domain " + d.getName() + " to C3C.");
                }
                Log.debug("Read and Added SubDomain: " + d.getName() + " to Parent: " + domain.getName());
                getSubDomains(d, domainMap);
            }
            return domain;
        } else {
            Log.debug("No SubDomains found for: " + domain.getName());
        }
        return domain;
    }

    /**
     * The service list is read once, for the root domain, and the same list is copied into every
     * domain in the collection. If reading fails, each domain's DomainServices node is removed and
     * not rebuilt, but importServiceData still runs for it.
     */
    private void processServices(A2Domain rootDomain, Collection domains) throws java.rmi.RemoteException,
            ParserException {

        SystemServiceIdentifierDO[] services = getDomainServices(rootDomain);
        
        // List all the A2 licensed Services.
        listAllLicensedServices(rootDomain.getPkSwitch());

        Iterator iter = domains.iterator();

        while (iter.hasNext()) {

            A2Domain domain = (A2Domain) iter.next();
            domain.getConfig().removeChild("DomainServices");
            if (services != null) {
                Config domainServices = new Config("DomainServices", "A2");
                domain.getConfig().addChildConfig(domainServices);

                for (int i = 0; i < services.length; i++) {

                    SystemServiceIdentifierDO p = services[i];
                    Log.info("Importing Service: " + p.getService().getName() + " for domain: " + domain.getName());

                    try {
                        Config domainService = new Config("DomainService", "A2");
                        String serviceName = p.getService().getName();
                        String vendor = p.getVendor().getName();
                        // Subdomains never get the mct service entry. This matches the root-only
                        // check before processMctService in importServiceData.
                        if (!domain.isSubDomain() || !("mct".equalsIgnoreCase(serviceName))) {
                            domainService.setPropertyValue("name", serviceName);
                            domainService.setPropertyValue("vendor", vendor);
                            domainServices.addChildConfig(domainService);
                        }
                    } catch (PropertyTypeException pte) {
                        // domainService is only added after both setters succeed, so a failed
                        // service leaves no partial entry, and the other services are still
                        // imported.
                        Log.error(pte, "Error setting values for AS Services <" + p.getService().getName() + ">");
                    }
                }
            }
            importServiceData(domain);
        }
    }

    /**
     * Returns null when OPI raises a ProvisioningException; RemoteException propagates to the
     * caller.
     */
    private SystemServiceIdentifierDO[] getDomainServices(A2Domain rootDomain) throws java.rmi.RemoteException {
        SystemServiceIdentifierDO[] services = null;
        try {
            services = OPIManager.getDomainServices(targetA2Summary.getPkSwitch(), rootDomain.getName());
        } catch (ProvisioningException pe) {
            Log.error(pe, "Error reading in AS ServicePackages from OPI: " + pe.getMessage());
            return null;
        }
        return services;
    }

    /**
     * Each import step is gated on the switch licence and keyed by a lower-case service name.
     * Subdomains skip the mct step.
     */
    private void importServiceData(A2Domain domain) {
        if (isLicensedService("mct") && !domain.isSubDomain()) {
            processMctService(domain);
        }

        if (isLicensedService("audioconf")) {
            processAdHocConfService(domain);
        }

        if (isLicensedService("meetme")) {
            processMeetMeConfService(domain);
        }

        if (isLicensedService("musiconhold")) {
            processMusicOnHoldService(domain);
        }

        if (isLicensedService("calltypebased")) {
            processCallTypeScrService(domain);
        }

        if (isLicensedService("ucomm")) {
            processUnifiedCommunicationsService(domain);
        }

        if (isLicensedService("presence")) {
            processPresenceService(domain);
        }

        if (isLicensedService("shortdialingcode")) {
            processShortDialingCodeService(domain);
        }

        if (isLicensedService("mobextn")) {
            processMobileExtensionService(domain);
        }

        if (isLicensedService("intercomterm")) {
            processIntercomTerminationService(domain);
        }

        if (isLicensedService("crbt")) {
            processCRBTService(domain);
        }

        if (isLicensedService("convdesktop")) {
            processConvergedDesktopService(domain);
        }

        // Runs for every domain, with no licence check.
        processGlobalAddressBookService(domain);

        if (isLicensedService("location")) {
            processLocationService(domain);
        }

        if (isLicensedService("videocollab")) {
            processVideoCollaborationService(domain);
        }

        if (isLicensedService("webcollab")) {
            processScreenSharingSyncService(domain);
        }
        // Only import the E911 data if the service is licensed
        if (isLicensedService("E911OPTIONS".toLowerCase())) {
            // A new E911 job is made for each domain, and its three steps run in this order.
            E911DomainServiceJob e911DomainServiceJob = new E911DomainServiceJob(targetA2Summary);
            e911DomainServiceJob.processEmergencyCallOptionsService(domain);
            e911DomainServiceJob.processErlForSynchronization(domain);
            e911DomainServiceJob.processE911LocationEmergencyNumbersForSynchronization(domain);
        }
    }

    private void processVideoCollaborationService(A2Domain a2Domain) {
        // When the service is not assigned to the domain, any existing VideoCollabService config
        // is left untouched.
        if ( !ServiceUtils.isServiceAssigned(a2Domain, "VIDEOCOLLAB".toLowerCase())) {
			return;
		}
		// The old node is dropped before loading from the A2, so the loaded data replaces it
		// rather than adding to it.
		a2Domain.getConfig().removeChild("VideoCollabService");
		VideoCollabServiceDelegate.loadDomainVideoCollabServerDataFromA2(targetA2Summary,
				a2Domain);
		PropertyTypeManager.clearCache(24, "VIDEO_COLLAB_PROXY");
    }

    /**
     * Writes an empty LocationService node and stores the domain config at once.
     */
    private void processLocationService(A2Domain a2Domain) {
        try {
            a2Domain.getConfig().removeChild("LocationService");
            Config presenceServiceConfig = new Config("LocationService", "A2");
            Log.info("Importing Service Data: Location Service for domain: " + a2Domain.getName());
            targetA2Summary.getPkSwitch();
            a2Domain.getConfig().addChildConfig(presenceServiceConfig);
            a2Domain.getConfig().store();
        } catch (Exception e) {
            Log.error("Exception Importing Service Data: Location Service for domain: " + a2Domain.getName(), e);
        }
    }

    private void processMobileExtensionService(A2Domain a2Domain) {
        try {
            Log.info("Importing Service Data: Mobile Extension Service for domain: " + a2Domain.getName());
            // The old node is removed before any AS reads. An exception escaping later leaves the
            // domain with no MobileExtensionService node, because the new one is only added at the
            // end.
            a2Domain.getConfig().removeChild("MobileExtensionService");
            Config mobileExtensionServiceConfig = new Config("MobileExtensionService", "A2");
            Integer pkSwitch = targetA2Summary.getPkSwitch();
            ServicesService servicesService = OPIManager.getServicesService();
            Map<String, String[]> mesTranslationsMap = servicesService
                    .getAllMobExtnFeatureTranslation(pkSwitch, a2Domain.getName());

            // read the domain's audio device prefix and cellular routing setting
            try {
                MCDDomainDO domPrefixData = servicesService.getMobExtnServiceDomainData(pkSwitch, a2Domain.getName());
                if (domPrefixData != null) {
                    if (!StringUtil.isEmpty(domPrefixData.getAudioDevicePrefix())) {
                        mobileExtensionServiceConfig.setPropertyValue("audioDevicePrefix",
                                domPrefixData.getAudioDevicePrefix());
                    }
                    // Stored as the strings "Y" or "N". The property is not set when the AS
                    // returns no domain data.
                    mobileExtensionServiceConfig.setPropertyValue("getCellularRoutingNo",
                            domPrefixData.isGetCellularRoutingNumberEnabled() ? "Y" : "N");
                }
                Config mesTranslationsConfig = mobileExtensionServiceConfig.searchForConfig("MESFeatureTranslations");
                Iterator j = mesTranslationsMap.keySet().iterator();
                while (j.hasNext()) {
                    Config mesTranslationConfig = new Config("MESFeatureTranslation", "A2");
                    String translationName = (String) j.next();
                    String[] translationInfo = (String[]) mesTranslationsMap.get(translationName);
                    // Each translation value is read as [prefix, prefixType]. An array shorter
                    // than two throws past the PropertyTypeException handler to the outer one, so
                    // no MobileExtensionService node is added for this domain.
                    String prefix = translationInfo[0];
                    String prefixType = translationInfo[1];
                    mesTranslationConfig.setPropertyValue("name", translationName);
                    mesTranslationConfig.setPropertyValue("prefix", prefix);
                    mesTranslationConfig.setPropertyValue("prefixType", prefixType);
                    mesTranslationsConfig.addChildConfig(mesTranslationConfig);
                }
            } catch (PropertyTypeException pte) {
                // A setter failure stops the remaining translations, but the partly filled node is
                // still added below.
                Log.error(pte, "Error setting values for AS Services <Mobile Extension>");
            }
            // Unlike the location and CRBT steps, this config is not stored here.
            a2Domain.getConfig().addChildConfig(mobileExtensionServiceConfig);
        } catch (Exception e) {
            Log.error(
                    "Exception Importing Service Data: Mobile Extension Service for domain: " + a2Domain.getName(),
                    e);
        }
    }

    private void processIntercomTerminationService(A2Domain a2Domain) {
        try {
            Log.info("Importing Service Data: Intercom Termination Service for domain: " + a2Domain.getName());
            // As with mobile extension, the old node is removed first and only replaced if no
            // exception escapes.
            a2Domain.getConfig().removeChild("IntercomTerminationService");
            Config intercomTerminationService = new Config("IntercomTerminationService", "A2");
            Integer pkSwitch = targetA2Summary.getPkSwitch();
            ServicesService servicesService = OPIManager.getServicesService();
            try {
                IntercomTermDO domPrefixData = servicesService.getIntercomTermServiceDomainData(pkSwitch, a2Domain
                        .getName());
                if (domPrefixData != null) {
                    // When the AS returns no domain data, the node is added without this property.
                    intercomTerminationService.setPropertyValue("restrictSessionsFromOutside", domPrefixData
                            .isRestrictIntercom() ? "Y" : "N");
                }
            } catch (PropertyTypeException pte) {
                Log.error(pte, "Error setting values for AS Services <Intercom Termination>");
            }
            a2Domain.getConfig().addChildConfig(intercomTerminationService);
        } catch (Exception e) {
            Log.error("Exception Importing Service Data: Intercom Termination Service for domain: "
                    + a2Domain.getName(), e);
        }
    }

    private void processCRBTService(A2Domain a2Domain) {
        try {
            Log.info("Importing Service Data: Colorful Ringback Tones Service for domain: " + a2Domain.getName());
            a2Domain.getConfig().removeChild("ColorfulRingbackTonesService");
            Config crbtServiceConfig = new Config("ColorfulRingbackTonesService", "A2");
            Integer pkSwitch = targetA2Summary.getPkSwitch();
            ServicesService servicesService = OPIManager.getServicesService();
            // Pools are read for the root domain, while the current pool and ring tones are read
            // for this domain.
            String rootDomain = getRootDomainName(a2Domain, pkSwitch);
            String crbtCurrentPool = servicesService.getCRBTCurrentPool(pkSwitch, a2Domain.getName());
            Map<String, List<String>> crbtPools = servicesService.getAllCRBTPools(pkSwitch, rootDomain);
            Map<String, List<String[]>> crbtPoolRingTones = servicesService.getAllCRBTRingTones(pkSwitch, a2Domain
                    .getName());

            try {
                crbtServiceConfig.setPropertyValue("currentPool", crbtCurrentPool);
                Iterator j = crbtPoolRingTones.keySet().iterator();
                while (j.hasNext()) {
                    // The same CRBTRingBackTones node is looked up on every pass, so tones from
                    // all pools end up under one node.
                    Config crbtTonesConfig = crbtServiceConfig.searchForConfig("CRBTRingBackTones");
                    String poolName = (String) j.next();
                    List crbtInfoList = (List) crbtPoolRingTones.get(poolName);
                    for (Object element : crbtInfoList) {
                        // Each tone entry is read as [displayName, fileName, assigned].
                        String[] crbtInfo = (String[]) element;
                        String displayName = crbtInfo[0];
                        String fileName = crbtInfo[1];
                        String assigned = crbtInfo[2];
                        Config crbtToneConfig = new Config("CRBTRingBackTone", "A2");
                        crbtToneConfig.setPropertyValue("displayName", displayName);
                        crbtToneConfig.setPropertyValue("fileName", fileName);
                        crbtToneConfig.setPropertyValue("poolName", poolName);
                        crbtToneConfig.setPropertyValue("assigned", assigned);
                        crbtTonesConfig.addChildConfig(crbtToneConfig);
                    }
                }

                Config crbtConferencePoolsConfig = crbtServiceConfig.searchForConfig("CRBTConferencePools");
                Iterator j1 = crbtPools.keySet().iterator();
                while (j1.hasNext()) {
                    String poolName = (String) j1.next();
                    // Pool values are cast to ArrayList. A map value of any other List type throws
                    // to the outer handler, and the domain then ends with no
                    // ColorfulRingbackTonesService node.
                    ArrayList<String> locations = (ArrayList<String>) crbtPools.get(poolName);
                    Config crbtPoolConfig = new Config("CRBTConferencePool", "A2");
                    Config crbtLocationsConfig = crbtPoolConfig.searchForConfig("CRBTLocations");
                    crbtPoolConfig.setPropertyValue("poolName", poolName);
                    for (String locationName : locations) {
                        Config crbtLocationConfig = new Config("CRBTLocation", "A2");
                        crbtLocationConfig.setPropertyValue("locationName", locationName);
                        crbtLocationsConfig.addChildConfig(crbtLocationConfig);
                    }
                    crbtConferencePoolsConfig.addChildConfig(crbtPoolConfig);
                }

            } catch (PropertyTypeException pte) {
                Log.error(pte, "Error setting values for AS Services <Colorful Ringback Tones>");
            }
            a2Domain.getConfig().addChildConfig(crbtServiceConfig);
            // Stores the whole domain config right after the CRBT node is added.
            a2Domain.getConfig().store();
        } catch (Exception e) {
            Log.error("Exception Importing Service Data: Colorful Ringback Tones Service for domain: "
                    + a2Domain.getName(), e);
        }
    }

}
