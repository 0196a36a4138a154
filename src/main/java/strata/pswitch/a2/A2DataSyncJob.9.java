package strata.pswitch.a2;
import com.nortelnetworks.ims.opi.ProvisionException;
import com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.RootDomainNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO;
import com.nortelnetworks.ws.homelocale.HomeCountryDO;
import com.nortelnetworks.ws.homelocale.HomeLanguageDO;
import com.nortelnetworks.ws.homelocale.HomeLocaleAdminIF;
import com.nortelnetworks.ws.svcnode.SvcNodeAdminIF;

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
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.nortel.service.opi.ServicesService;
import strata.nortel.service.opi.vo.DomainData;
import strata.nortel.service.opi.vo.ECSRoutingServer;
import strata.nortel.service.opi.vo.NumberQualifier;
import strata.nortel.service.opi.vo.PoolRoute;
import strata.nortel.service.opi.vo.SvcNode;
import strata.util.ParserException;
import strata.util.PropertyTypeException;

/**
 * Pulls per-domain and per-switch data from the A2 switch through the OPI services and writes it
 * into the local domain and switch configs. Each list is rebuilt from scratch, so entries no
 * longer on the switch do not survive a sync.
 */
public class A2DataSyncJob extends AbstractA2DataSyncJob {

    private String domainName = null;
    private Switch targetA2 = null;

    /**
     * Writes the profile names as ArrayCfgName[0..n-1].name on the domain config. A null array
     * leaves the list removed and empty. A failing entry is logged and the remaining entries are
     * still written.
     */
    private void getServiceProfiles(A2Domain domain, SystemSPNaturalKeyDO[] serviceProfiles, String ArrayCfgName, String sipFeature) {

        // The old array is removed first, so indexes restart at 0 and a shorter list leaves no
        // stale entries behind.
        domain.getConfig().removeChild(ArrayCfgName);

        if (serviceProfiles != null) {
            for (int i = 0; i < serviceProfiles.length; i++) {
                SystemSPNaturalKeyDO c = serviceProfiles[i];
                Log.info(sipFeature + " Profile: " + c.getName() + " for domain: " + domain.getName());
                try {

                    domain.setPropertyValue(ArrayCfgName + "[" + i + "]." + "name", c.getName());
                } catch (PropertyTypeException pte) {
                    Log.error(pte, "Error setting values for A2E Service Profiles <" + c.getName() + ">");
                }

            }
        }
    }

    /**
     * Same as getServiceProfiles, but writes to the target switch config instead of a domain. Any
     * exception per entry is logged and the loop continues.
     */
    private void getSwitchServiceProfiles(SystemSPNaturalKeyDO[] serviceProfiles, String ArrayCfgName, String sipFeature) {

        targetA2.getConfig().removeChild(ArrayCfgName);

        if (serviceProfiles != null) {
            for (int i = 0; i < serviceProfiles.length; i++) {
                SystemSPNaturalKeyDO c = serviceProfiles[i];
                Log.info(sipFeature + " Profile: " + c.getName());
                try {

                    targetA2.setConfigPropertyValue(ArrayCfgName + "[" + i + "]." + "name", c.getName());

                } catch (Exception pte) {
                    Log.error(pte, "Error setting values for AS Service Profiles <" + c.getName() + ">");
                }

            }
        }
    }

    /**
     * Writes each profile name to the switch, then attaches that profile's ring tones under the
     * matching profile config.
     */
    private void getRingToneSwitchServiceProfiles(SystemSPNaturalKeyDO[] serviceProfiles, String ArrayCfgName, String sipFeature) {

        targetA2.getConfig().removeChild(ArrayCfgName);

        if (serviceProfiles != null) {
            for (int i = 0; i < serviceProfiles.length; i++) {
                SystemSPNaturalKeyDO c = serviceProfiles[i];
                String[] ringTones = null;
                Config ringtoneCfg = null;
                Config ringtoneSwSPsCfg = null;
                List ringtoneSPCfgList;
                Config ringtoneSPCfg = null;
                String profileName = c.getName();
                Log.info(sipFeature + " Profile: " + profileName);
                try {
                    targetA2.setConfigPropertyValue(ArrayCfgName + "[" + i + "]." + "name", profileName);

                    ringTones = OPIManager.getRingtoneServiceProfileAdminService().getRingTonesForProfile(targetA2.getSID(), profileName);

                    // Profiles without ring tones keep only their name entry.
                    if (ringTones != null && ringTones.length > 0) {
                        //setting ring tones for ringtone service Profile
                        ringtoneSwSPsCfg = targetA2.getConfig().getChildConfig(ArrayCfgName);
                        ringtoneSPCfgList = ringtoneSwSPsCfg.getChildConfigs();

                        // Finds the profile config by name. If names repeat, the last match wins.
                        // If nothing matches, no ring tones are written.
                        for (int k = 0; k < ringtoneSPCfgList.size(); k++) {
                            if (((Config) ringtoneSPCfgList.get(k)).getPropertyValue("name").equals(profileName)) {
                                ringtoneSPCfg = (Config) ringtoneSPCfgList.get(k);
                            }
                        }
                        int m = 0;
                        if (ringtoneSPCfg != null) {
                            for (int l = 0; l < ringTones.length; l++) {
                                // m always equals l here. The first tone overwrites the name on
                                // the existing RINGTONE child; every later tone adds a new
                                // RINGTONE child. For tones ["a", "", "b"], the existing child
                                // gets "a", "" is skipped, and "b" is added.
                                if (m == 0) {
                                    ringtoneSPCfg.getChildConfig("RINGTONE").setPropertyValue("name", ringTones[l]);
                                } else {
                                    // Empty names are skipped only after the first position. An
                                    // empty first tone is still written to the existing child.
                                    if (!ringTones[l].isEmpty()) {
                                        ringtoneCfg = new Config("RINGTONE", "A2");
                                        ringtoneCfg.setPropertyValue("name", ringTones[l]);
                                        ringtoneSPCfg.addChildConfig(ringtoneCfg);
                                    }

                                }
                                m++;
                            }
                        }

                    }

                } catch (Exception pte) {
                    // Any failure for one profile, including a failed ring tone lookup, is logged
                    // and the next profile is still processed.
                    Log.error(pte, "Error setting values for AS Service Profiles <" + c.getName() + ">");
                }

            }
        }
    }

    /**
     * Home languages are kept only on root domains, keyed by root domain name. An exception
     * outside the per-entry catch ends the loop, so later domains and the cache clear are skipped.
     */
    private void processHomeLanguages(Collection domains) {
        try {

        	Iterator iter = domains.iterator();

        	while (iter.hasNext()) {

        		A2Domain domain = (A2Domain) iter.next();
        		// Sub-domains are skipped because the lookup uses a RootDomainNaturalKeyDO.
        		if (domain.isSubDomain()) {
        			continue;
        		}

        		HomeLocaleAdminIF homeLocaleService = OPIServiceManager.getHomeLocaleAdminService(targetA2Summary);

        		HomeLanguageDO[] homeLanguages = homeLocaleService.getDomainHomeLanguages(new RootDomainNaturalKeyDO(domain.getName()));
        		HomeLanguageDO defaultHomeLanguage = homeLocaleService.getDefaultDomainHomeLanguage(new RootDomainNaturalKeyDO(domain.getName()));

        		if (defaultHomeLanguage != null) {
        			// The default is written before the list is rebuilt, so it lands on the domain
        			// config whether or not a list comes back.
        			domain.setPropertyValue("defaultHomeLanguage", defaultHomeLanguage.getName());
        		}

        		//Removing old config
        		domain.getConfig().removeChild("HomeLanguages");

        		if (homeLanguages != null) {
        			for (int i = 0; i < homeLanguages.length; i++) {
        				HomeLanguageDO homeLanguage = homeLanguages[i];

        				Log.info("Home Language Name: " + homeLanguage.getName() + ", " + "Home Language Display Name: " + homeLanguage.getDisplayName() + " for domain: " + domain.getName());
        				try {
        					//Adding new config
        					domain.setPropertyValue("HomeLanguages[" + i + "]." + "displayName", homeLanguage.getDisplayName());
        					domain.setPropertyValue("HomeLanguages[" + i + "]." + "name", homeLanguage.getName());

        				} catch (PropertyTypeException pte) {
        					Log.error(pte, "Error setting values for AS Home Languages <" + homeLanguage.getName() + ">");
        				}
        			}

        			try {
        				// The domain is stored only when the switch returned a list.
        				domain.store();
        			} catch (Exception e) {
        				Log.error(e, "Error saving AS Domain.");
        			}
        		}

        	}
        	// The cache is cleared after all domains are written, so later lookups of
        	// A2_DOMAIN_HOME_LANGUAGE read the new values.
        	PropertyTypeManager.clearCache(24, "A2_DOMAIN_HOME_LANGUAGE");

        } catch (Exception e) {
        	Log.error(e, "Exception while retrieving Domain Home Languages");
        }
    }

    /**
     * Mirrors processHomeLanguages for home countries. The config key is spelled "HomeCountrys"
     * and must stay that way to match existing config.
     */
    private void processHomeCountries(Collection domains) {
        try {
        	Iterator iter = domains.iterator();

        	while (iter.hasNext()) {
        		A2Domain domain = (A2Domain) iter.next();
        		if (domain.isSubDomain()) {
        			continue;
        		}

        		HomeLocaleAdminIF homeLocaleService = OPIServiceManager.getHomeLocaleAdminService(targetA2Summary);
        		HomeCountryDO[] homeCountries = homeLocaleService.getDomainHomeCountries(new RootDomainNaturalKeyDO(domain.getName()));
        		HomeCountryDO defaultHomeCountry = homeLocaleService.getDefaultDomainHomeCountry(new RootDomainNaturalKeyDO(domain.getName()));

        		if (defaultHomeCountry != null) {
        			domain.setPropertyValue("defaultHomeCountry", defaultHomeCountry.getName());
        		}

        		//Removing old config
        		domain.getConfig().removeChild("HomeCountrys");

        		if (homeCountries != null) {
        			for (int i = 0; i < homeCountries.length; i++) {
        				HomeCountryDO homeCountry = homeCountries[i];

        				Log.info("Home Country Name: " + homeCountry.getName() + ", " + "Home Country Display Name: " + homeCountry.getDisplayName() + " for domain: " + domain.getName());
        				try {
        					//Adding new config
        					domain.setPropertyValue("HomeCountrys[" + i + "]." + "displayName", homeCountry.getDisplayName());
        					domain.setPropertyValue("HomeCountrys[" + i + "]." + "name", homeCountry.getName());

        				} catch (PropertyTypeException pte) {
        					Log.error(pte, "Error setting values for AS Home Countrys <" + homeCountry.getName() + ">");
        				}
        			}

        			try {
        				domain.store();
        			} catch (Exception e) {
        				Log.error(e, "Error saving AS Domain.");
        			}
        		}

        	}
        	// The cache is cleared only after every root domain has been processed without an
        	// uncaught exception.
        	PropertyTypeManager.clearCache(24, "A2_DOMAIN_HOME_COUNTRY");
        } catch (Exception e) {
            Log.error(e, "Exception while retrieving Domain Home Countries");
        }

    }

    /**
     * Builds a map from each root domain and each of its sub-domains to one qualifier array, then
     * parses the map once. Sub-domains share the array of their root.
     */
    private void processNumberQualifiers() throws RemoteException, ParserException, APIException {
        BOCollection rootDomains = getRootDomainList();
        HashMap map = new HashMap();

        ServicesService servicesService = OPIManager.getServicesService();
        Integer pkSwitch = targetA2Summary.getPkSwitch();


        List<NumberQualifier> qualifiers = new ArrayList<NumberQualifier>();
        try {
            Iterator i = rootDomains.iterator();
            while (i.hasNext()) {
                A2Domain rootdomain = (A2Domain) i.next();
                // The lookup uses the domainName field and pkSwitch, not rootdomain.
                qualifiers = servicesService.getNumberQualifiers(domainName, pkSwitch);
                NumberQualifier[] numberqualifiers = (NumberQualifier[]) qualifiers.toArray(new NumberQualifier[qualifiers.size()]);
                map.put(rootdomain, numberqualifiers);
                BOCollection subDomains = new BOCollection();
                A2DomainUtils.recursiveReadC3CSubDomains(rootdomain, subDomains, targetA2Summary); // this method will add all the subdomains to subDomains
                for (int x = 0; x < subDomains.size(); x++) {
                	map.put(subDomains.get(x), numberqualifiers);
                }
            }
            // The parse runs only after every root domain is collected. A ProvisionException on
            // any domain skips the parse for all of them.
            new NumberQualifiersParser().parse(map);
        } catch (ProvisionException pe) {
            Log.error(pe, "Error reading in Domain Number Qualifiers from OPI");
        }
    }

    /**
     * Rebuilds LogicalNodes[i].name for every domain, sub-domains included. The domain is stored
     * even when the switch returns no nodes, so the removal is persisted.
     */
    private void processLogicalNodes(Collection domains) {
        // Process logical nodes, parses through domains as well.
        SvcNodeAdminIF adminIf = OPIServiceManager.getSvcNodeAdminService(targetA2Summary);

        try {
            Iterator iter = domains.iterator();

            while (iter.hasNext()) {
                A2Domain domain = (A2Domain) iter.next();

                // Process Logical Nodes.
                DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO(domain.getName());
                PooledRouteNaturalKeyDO[] keys = adminIf.getLogicalNodesForDomain(domainKey);

                // The old list is removed before writing, so indexes start at 0 and removed nodes
                // disappear.
                domain.getConfig().removeChild("LogicalNodes");

                for (int i = 0; i < keys.length; i++) {
                    try {
                        Log.info("Logical Node: " + keys[i].getName() + " for domain: " + domain.getName());
                        domain.setPropertyValue("LogicalNodes[" + i + "]." + "name", keys[i].getName());
                    } catch (PropertyTypeException pte) {
                        Log.error(pte, "Error setting values for AS Domain Logical Nodes <" + keys[i].getName() + ">");
                    }

                }

                try {
                    domain.store();
                } catch (Exception e) {
                    Log.error(e, "Error saving AS Domain.");
                }

            }
        } catch (Exception e) {
            // Any uncaught exception stops processing of the remaining domains.
            Log.error(e, "Exception while retrieving Domain Locations");
        }
    }

    private void processServiceNodes(Collection domains) {
        try {
            for (Iterator d = domains.iterator(); d.hasNext();) {
                A2Domain domain = (A2Domain) d.next();
                List<SvcNode> nodes = OPIManager.getSvcNodeAdminService().getAllSvcNodesAssignedToDomain(targetA2Summary.getPkSwitch(), domain.getName());
                processDomainData(nodes, domain, "AsServiceNodes", "Service Node");
            }
        } catch (Exception e) {
            Log.error(e, "Exception while retrieving DomainEmergency Location");
        }
    }

    private void processEmergencyLocationServers(Collection domains) {
        try {
            for (Iterator d = domains.iterator(); d.hasNext();) {
                A2Domain domain = (A2Domain) d.next();
                List<PoolRoute> poolRoutes = OPIManager.getECSAdminService().getAllPoolRoutes(targetA2Summary, domain.getName());
                processDomainData(poolRoutes, domain, "EmergencyLocationServers", "DomainEmergency Location");
            }
        } catch (Exception e) {
            Log.error(e, "Exception while retrieving DomainEmergency Location");
        }
    }

    private void processRoutingServers(Collection domains) {
        try {
            for (Iterator d = domains.iterator(); d.hasNext();) {
                A2Domain domain = (A2Domain) d.next();
                // The routing server list is fetched per switch, not per domain, so every domain
                // receives the same list.
                List<ECSRoutingServer> ecsRoutingServers = OPIManager.getConfigAdminService().getAllECSs(targetA2Summary);
                processDomainData(ecsRoutingServers, domain, "RoutingServers", "Routing Server");
            }
        } catch (Exception e) {
            Log.error(e, "Exception while retrieving Domain Routing Servers");
        }
    }

    /**
     * Shared writer for name-only lists: configName[i].name for each item, in list order. A null
     * list removes the old entries but does not call store.
     */
    private void processDomainData(List<? extends DomainData> config, A2Domain domain, String configName, String configDisplayName) {

        domain.getConfig().removeChild(configName);
        if (config != null) {
            // The list is copied to an array so each item's position becomes its config index.
            DomainData[] data = config.stream().toArray(DomainData[]::new);
            for (int i = 0; i < data.length; i++) {
                try {
                    Log.info(configDisplayName + ": " + data[i].getName() + " for domain: " + domain.getName());
                    domain.setPropertyValue(configName + "[" + i + "]." + "name", data[i].getName());
                } catch (PropertyTypeException pte) {
                    Log.error(pte, "Error setting values for AS Domain " + configDisplayName + "<" + data[i].getName() + ">");
                }
            }

            try {
                domain.store();
            } catch (Exception e) {
                Log.error(e, "Error saving AS Domain.");
            }
        }
    }

    /**
     * Replaces the CallTypeScreeningService child with one CallTypeScreeningFeatXLA child per
     * translation returned for this domain.
     */
    private void processCallTypeScrService(A2Domain a2Domain) {

        Log.info("Importing Service Data: Call Type Based Screening Service for domain: " + a2Domain.getName());

        try {

            a2Domain.getConfig().removeChild("CallTypeScreeningService");
            // The new config is built apart from the domain and attached only after the loop, so a
            // failure before that point leaves the old child removed and nothing in its place.
            Config ctsConfig = new Config("CallTypeScreeningService", "A2");
            Integer pkSwitch = targetA2Summary.getPkSwitch();
            ServicesService servicesService = OPIManager.getServicesService();
            try {
                CallScrFeatureXLADO ctsFeatXLAs[] = servicesService.getAllCallTypeScrFeatureXLA(pkSwitch, a2Domain.getName());

                if (ctsFeatXLAs != null) {
                    for (CallScrFeatureXLADO ctsFeatXLA : ctsFeatXLAs) {
                        Config ctsFeatXLAConfig = new Config("CallTypeScreeningFeatXLA", "A2");
                        ctsFeatXLAConfig.findConfigAttribute("name").setValue(ctsFeatXLA.getName());
                        ctsFeatXLAConfig.findConfigAttribute("fromDigits").setValue(ctsFeatXLA.getFromDigits());
                        ctsFeatXLAConfig.findConfigAttribute("toDigits").setValue(ctsFeatXLA.getToDigits());
                        // Digit limits are stored as strings because config attribute values are
                        // strings.
                        ctsFeatXLAConfig.findConfigAttribute("minDigits").setValue(Integer.toString(ctsFeatXLA.getMinDigits()));
                        ctsFeatXLAConfig.findConfigAttribute("maxDigits").setValue(Integer.toString(ctsFeatXLA.getMaxDigits()));
                        ctsFeatXLAConfig.findConfigAttribute("callTypeName").setValue(ctsFeatXLA.getCallType().getName());
                        ctsConfig.addChildConfig(ctsFeatXLAConfig);
                    }
                }
            } catch (PropertyTypeException pte) {
                // A PropertyTypeException ends the loop, but the translations built so far are
                // still attached and stored.
                Log.error(pte, "Error setting values for AS Services <" + "Call Type Screening" + ">");
            }

            a2Domain.getConfig().addChildConfig(ctsConfig);
            a2Domain.getConfig().store();
        } catch (Exception e) {
            Log.error("Exception Importing Service Data: Call Type Based Screening Service for domain: " + a2Domain.getName(), e);
        }

    }

    /**
     * Replaces the ConvergedDesktopService child with the five values read from the switch.
     */
    private void processConvergedDesktopService(A2Domain a2Domain) {

        try {

            Config convergedDesktopServiceConfig = null;
            a2Domain.getConfig().removeChild("ConvergedDesktopService");
            convergedDesktopServiceConfig = new Config("ConvergedDesktopService", "A2");

            Log.info("Importing Data: Converged Desktop Service for domain: " + a2Domain.getName());
            Integer a2 = targetA2Summary.getPkSwitch();
            ServicesService servicesService = OPIManager.getServicesService();
            // The returned map is copied into a new HashMap. A key absent from the switch data
            // reads as null and is written as null.
            Map<String, String> convergedDesktopDomainDataFromA2 = new HashMap<String, String>(servicesService.getConvergedDesktopDomainData(a2Domain.getName(), a2));
            String convergedDesktopDomainServiceDN = null;
            String convergedDesktopDomainServiceDNQualifier = null;
            String convergedDesktopDomainOutOfBandPublicAccessCode = null;
            String convergedDesktopDomainOutOfBandPrivateAccessCode = null;
            String convergedDesktopDomainEqualAccessPrefix = null;

            convergedDesktopDomainServiceDN = convergedDesktopDomainDataFromA2.get("CDDomainServiceDN");
            convergedDesktopDomainServiceDNQualifier = convergedDesktopDomainDataFromA2.get("CDDomainNumberQualifier");
            convergedDesktopDomainOutOfBandPublicAccessCode = convergedDesktopDomainDataFromA2.get("CDDomainPublicAccessCode");
            convergedDesktopDomainOutOfBandPrivateAccessCode = convergedDesktopDomainDataFromA2.get("CDDomainPrivateAccessCode");
            convergedDesktopDomainEqualAccessPrefix = convergedDesktopDomainDataFromA2.get("CDDomainEqualAccessPrefix");
            convergedDesktopServiceConfig.setPropertyValue("serviceDN", convergedDesktopDomainServiceDN);
            convergedDesktopServiceConfig.setPropertyValue("numberQualifier", convergedDesktopDomainServiceDNQualifier);
            convergedDesktopServiceConfig.setPropertyValue("publicAccessCode", convergedDesktopDomainOutOfBandPublicAccessCode);
            convergedDesktopServiceConfig.setPropertyValue("privateAccessCode", convergedDesktopDomainOutOfBandPrivateAccessCode);
            convergedDesktopServiceConfig.setPropertyValue("equalAccessPrefix", convergedDesktopDomainEqualAccessPrefix);

            a2Domain.getConfig().addChildConfig(convergedDesktopServiceConfig);
            // The domain config is stored before the qualifier list is processed, so a failure in
            // processDomainNumberQualifierList does not undo the service values.
            a2Domain.getConfig().store();

            processDomainNumberQualifierList(a2Domain);
        } catch (Exception e) {
            Log.error("Exception Importing Service Data: Converged Desktop Service for domain: " + a2Domain.getName(), e);
        }
    }
}
