package strata.pswitch.a2;
import com.nortelnetworks.ims.opi.ProvisionException;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.WSVersionDO;
import com.nortelnetworks.ws.domain.DomainDO;
import com.nortelnetworks.ws.domainsipprofile.DomainSIPProfileAdminIF;
import com.nortelnetworks.ws.domainsoap.DomainSOAPServerAdminIF;
import com.nortelnetworks.ws.multisitedomain.MultisiteDomainAdminIF;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import opi.OPI;
import strata.c3c.gui.I18NManager;
import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Switch;
import strata.common.service.APIException;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.DomainAdminService;
import strata.nortel.service.opi.LocaleAdminService;
import strata.nortel.service.opi.LocationService;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.subscriber.service.SubscriberManager;
import strata.util.ParserException;

/**
 * A2DataSyncJob reads domain and switch configuration data from an AS and
 * synchronizes the Strata database with it.
 */
public class A2DataSyncJob extends AbstractA2DataSyncJob {
	private OPI opi;
	private BOCollection flatDomainList = null;
	private String domainName = null;
	private Switch targetA2 = null;
	private DomainAdminService domainService;
	private DomainSOAPServerAdminIF domainSoapService;
	private LocaleAdminService localeService;
	private MultisiteDomainAdminIF multisiteService;
    private DomainSIPProfileAdminIF domainSIPProfileService;
	private LocationService locationService;
	private WSVersionDO wsDO;
	/**
	 * Each customer appears once; the check below keeps duplicates out. The list is never cleared,
	 * so every cleanup block re-fires change events for all customers gathered so far.
	 */
	ArrayList<Integer> pkCustList = new ArrayList<>();
	Set<String> licensedServices = new HashSet<>();
	
	public Switch getTargetA2() {
		return targetA2;
	}

	@Override
	public Object processOPICommand(OPI o, String domain) throws ProvisionException, RemoteException, APIException,
			UnknownSwitch, BOException {
		boolean domainExistsOnA2 = true;

		// A blank domain is treated as null, which later means "sync all root domains".
		if ((domain == null) || domain.trim().equals("")) {
			domain = null;
		}

		this.domainName = domain;
		this.opi = o;
		targetA2 = targetA2Summary.getSwitch();
		String dataType = (String) getParameters().get("TYPE");

		// A missing or empty TYPE parameter defaults to a full sync.
		if (dataType == null || dataType.equals("")) {
			dataType = "All Data";
		}

		domainService = OPIManager.getDomainAdminService();
		domainSoapService = OPIServiceManager.getDomainSOAPServerAdminService(targetA2Summary);
		localeService = OPIManager.getLocaleAdminService();
		multisiteService = OPIServiceManager.getMultisiteDomainAdminService(targetA2Summary);
		locationService = OPIManager.getLocationAdminService(targetA2Summary.getPkSwitch());
        checkDomainSIPProfileService();

		// Domain and switch-wide data are read only for a full sync. A single data type skips
		// straight to per-domain processing.
		if ((dataType != null) && dataType.equalsIgnoreCase("All Data")) {
			try {
				emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "domains") }, 5);
				processDomains();

				// Processing switch data
				emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "switchData") }, 9);
				processSwitchData();
			} catch (ProvisioningException pe) {
				// Only this error code changes the flow. processDomains throws it after deleting a
				// domain that the AS no longer has, so per-domain syncing is skipped and progress
				// jumps to 100.
				if (pe.getErrorCode().equalsIgnoreCase("DOMAIN_NOT_IN_A2")) {
					Log.error(pe, "Domain does not exist on AS. It has been removed from the customer.");
					this.emitSystemMessage(I18NManager.getString(this, "domainNotInA2"));
					domainExistsOnA2 = false;
				}
			} catch (ParserException pex) {
				Log.error(pex, "Parsing Error processing OPI data");
			} finally {
				// Runs even when domain processing fails. It uncaches every customer collected in
				// pkCustList, notifies listeners once with the whole list, and drops the cached
				// OPI domains.
				for (Integer pkCust : pkCustList) {
					AdminManager.getAdminManager().uncacheCustomer(pkCust);
				}
				AdminManager.getAdminManager().fireCustomerChangeEvent(pkCustList);
				OPIManager.getInstance().clearAllDomains();
				SubscriberManager.removeEmptySubscribers();
			}
		}

		if (domainExistsOnA2) {

			BOCollection rootDomainList;

			if (domainName != null) {

				DomainNaturalKeyDO key = new DomainNaturalKeyDO(domainName);
				// Resolves the root of the given domain. When one is found, domainName is replaced
				// by the root's name, so a subdomain request syncs its whole root domain tree.
				A2Domain rootDomain = A2DomainUtils.getRootDomain(domainService, key, targetA2Summary);

				if (rootDomain != null) {
					domainName = rootDomain.getName();
					Collection domainList = A2DomainUtils.getDomainList(rootDomain, targetA2Summary);
					processDomainData(dataType, rootDomain, domainList);
				}

				else {

					// No root was found, so the given name is synced as a domain on its own.
					A2Domain domain1 = A2DomainUtils.getDomain(domainName, this.targetA2Summary);

					Collection domainList = A2DomainUtils.getDomainList(domainName, targetA2Summary);
					processDomainData(dataType, domain1, domainList);

				}
			}

			else {
				// With no domain named, every root domain is synced in turn. domainName is updated
				// per domain because the process methods read the field.
				rootDomainList = getRootDomainList();

				for (Iterator i = rootDomainList.iterator(); i.hasNext();) {
					A2Domain domain1 = (A2Domain) i.next();
					domainName = domain1.getName();
					Collection domainList = A2DomainUtils.getDomainList(domain1, this.targetA2Summary);
					processDomainData(dataType, domain1, domainList);
				}

			}

		} else {
			this.setPercentComplete(100);
		}

		return null;
	}

	/**
	 * Syncs one domain tree for the chosen data type. Steps run in order of rising progress, from
	 * 25 to 99, in the full sync.
	 */
	private void processDomainData(String dataType, A2Domain rootDomain, Collection domainList)
			throws RemoteException, APIException {
		try {
			if ((dataType != null) && dataType.equalsIgnoreCase("All Data")) {
				// Processing locations
				emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "locations") },
						25);
				processLocations(domainList);

				// Processing services
				emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "services") },
						30);
				processServices(rootDomain, domainList);

				// Processing service packages
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "servicePackages") }, 35);
				processServicePackages(domainList);

				// Processing status reasons
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "statusReasons") }, 40);
				processStatusReasons(domainList);

				// Processing locales
				emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "locales") },
						45);
				processLocales(domainList);

				// Processing class of service
				emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "cos") }, 50);
				processClassOfService(domainList);

				// Processing Service Profiles
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "serviceProfiles") }, 55);
				processServiceProfiles(domainList);

				// Processing Home Languages
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "homeLanguages") }, 60);
				processHomeLanguages(domainList);

				// Processing Home Countries
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "homeCountries") }, 65);
				processHomeCountries(domainList);

				// Processing Aliases
				emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "aliases") },
						70);
				processAliases(domainList);

				// Processing Number Qualifiers And Originators
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "numberQualifiers") }, 80);
				processNumberQualifiers();

				// Processing Authorization codes
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "authorizationCodes") }, 90);
				processAuthorizationCodes();
				
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "ringtoneSP") },
						91);
				processRingToneSPs(domainList);

				// Processing Vertical Service Codes
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "verticalServiceCodes") }, 92);
				processVerticalServiceCodes(domainList);

				// Processing Domain Client Types
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "domainClientTypes") }, 93);
				processDomainClientTypes(domainList);

				// Processing SIP Domain Client Types
				if (A2SwitchType.isVersion18_0_0OrLater(targetA2Summary)) {
					emitSystemMessage("GEN_JOB_PROCESSING",
							new String[] { I18NManager.getString(this, "domainClientTypes") }, 94);
					processDomainSIPClientTypes(domainList);
				}

				// Processing Logical Nodes
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "logicalNodes") }, 94);
				processLogicalNodes(domainList);
				processServiceNodes(domainList);
				processEmergencyLocationServers(domainList);

				// Processing Routing Servers
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "routingServers") }, 94);
				processRoutingServers(domainList);

				// Processing A2 SLR Server
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "domainSLRService") }, 95);
				processSLRServer(domainList);

				// Processing A2 LDAP Server
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "domainLDAPService") }, 96);
				processLDAPServer(domainList);

				// Processing GAB Server
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "domainGABService") }, 97);
				processGABServer(domainList);
				
				// Processing External Authentication Service
				emitSystemMessage("GEN_JOB_PROCESSING", new String[] {I18NManager.getString(this, "domainExternalAuthenticationService")}, 98);
				processExternalAuthenticationService(domainList);
				
				// Processing LDAP User Sync Service
				emitSystemMessage("GEN_JOB_PROCESSING", new String[] {I18NManager.getString(this, "domainLDAPUserSyncService")}, 99);
				processLDAPUserSyncService(domainList);
				
				// Processing IP PBX Name				
				emitSystemMessage("GEN_JOB_PROCESSING", new String[] {I18NManager.getString(this, "domainSASIPPBXNames")}, 99);
				processSASIPPBXNames(domainList);				
				
			}

			else if ((dataType != null) && dataType.equalsIgnoreCase("Service Packages")) {
				processServicePackages(domainList);
			}

			else if ((dataType != null) && dataType.equalsIgnoreCase("Status Reasons")) {
				processStatusReasons(domainList);
			}

			else if ((dataType != null) && dataType.equalsIgnoreCase("Timezones")) {
				// Timezones are switch-wide, so the domain list is not used.
				processTimezones();
			}

			else if ((dataType != null) && dataType.equalsIgnoreCase("Locales")) {
				processLocales(domainList);
			}

			else if ((dataType != null) && dataType.equalsIgnoreCase("Locations")) {
				processLocations(domainList);
			}

			else if ((dataType != null) && dataType.equalsIgnoreCase("Class of Service")) {
				processClassOfService(domainList);
			}

			else if ((dataType != null) && dataType.equalsIgnoreCase("Service Profiles")) {
				processServiceProfiles(domainList);
				processRingToneSPs(domainList);
			}

			else if ((dataType != null) && dataType.equalsIgnoreCase("Home Languages")) {
				processHomeLanguages(domainList);
			}

			else if ((dataType != null) && dataType.equalsIgnoreCase("Home Countries")) {
				processHomeCountries(domainList);
			}

			else if ((dataType != null) && dataType.equalsIgnoreCase("Number Qualifier")) {
				processNumberQualifiers();
			}

			else if ((dataType != null) && dataType.equalsIgnoreCase("Vertical Service Codes")) {
				processVerticalServiceCodes(domainList);
			}

			else if ((dataType != null) && dataType.equalsIgnoreCase("Client Types")) {
				processDomainClientTypes(domainList);
				processDomainSIPClientTypes(domainList);
			}

			else if ((dataType != null) && dataType.equalsIgnoreCase("Logical Nodes")) {
				processLogicalNodes(domainList);
				processServiceNodes(domainList);
				processEmergencyLocationServers(domainList);

			}

			else if ((dataType != null) && dataType.equalsIgnoreCase("Routing Servers")) {
				processRoutingServers(domainList);

			}

			else {
				// An unrecognised type syncs nothing, but the cleanup below still runs.
				Log.error("UNKNOWN TYPE Specified for ASDataSyncJob: " + dataType);
			}

		} catch (ParserException pex) {
			Log.error(pex, "Parsing Error processing OPI data");
		} finally {
			for (Integer pkCust : pkCustList) {
				AdminManager.getAdminManager().uncacheCustomer(pkCust);
			}
			AdminManager.getAdminManager().fireCustomerChangeEvent(pkCustList);
			OPIManager.getInstance().clearAllDomains();
			SubscriberManager.removeEmptySubscribers();

			this.setPercentComplete(100);

			// Drops cached domain and SIP URI property lists so later reads see the synced data.
			PropertyTypeManager.clearCache(24, "A2Domain");
			PropertyTypeManager.clearCache(1, "SIP_URI");
		}
	}

	private void processDomains() throws ProvisionException, RemoteException, ParserException {
		HashMap<String, DomainDO> domainMap = new HashMap<String, DomainDO>();
		BOCollection c3cRootDomains = getRootDomainList();
		// With no root domains in the database, the subdomain list is checked against the AS
		// instead.
		if (c3cRootDomains.isEmpty()) {
			c3cRootDomains = getSubDomainList();
		}

		DomainAdminService service = OPIManager.getDomainAdminService();
		// Names of all domains known to the AS for the target switch; each database domain is
		// matched against them by exact, case-sensitive name.
		String allA2RootDomainNames[] = service.getAllDomainNames(targetA2.getPkSwitch());
		for (Iterator i = c3cRootDomains.iterator(); i.hasNext();) {
			A2Domain domain = (A2Domain) i.next();

			boolean found = false;
			try {

				for (int j = 0; j < allA2RootDomainNames.length; j++) {
					String a2Domain = allA2RootDomainNames[j];
					if (a2Domain.equals(domain.getName())) {
						found = true;
						// The owning customer is recorded once so it can be uncached and notified
						// when the job finishes.
						if (!pkCustList.contains(domain.getPkCustomer())) {
							pkCustList.add(domain.getPkCustomer());
						}
						// check which subdomains where deleted in AS
						BOCollection subDomains = new BOCollection();
						A2DomainUtils.recursiveReadC3CSubDomains(domain, subDomains, this.targetA2Summary);
						checkSubDomains(domain);
						domain.removeDeletedBOs();
						break;
					}
				}

				// domain is in the database, but not on the A2
			
				if (!found) {
					Log.info("Deleting C3C Domain " + domain.getName() + " Does Not Exist In AS");
					statusListener.setComplete(true, domain);
					domain.delete();
					domain.store();
					i.remove();

					EventRegistry.getEventRegistry().fireLocalEvent("A2DomainTableRefresh");
					PropertyTypeManager.clearCache(24, "A2Domain");
					PropertyTypeManager.clearCache(4, "SERVICE_NODE_DOMAIN_NAME_LIST");
					PropertyTypeManager.clearCache(24, "A2_DOMAINS_AND_SUBDOMAINS");
					PropertyTypeManager.clearCache(24, "A2_SUBDOMAIN");
					// Thrown after the first missing domain is deleted. Domains later in the list
					// are neither checked nor synced in this run.
					ProvisioningException pe = new ProvisioningException();
					pe.setErrorCode("DOMAIN_NOT_IN_A2");
					throw pe;

				}
				// a root domain that is in the database and also on the AS:
				// we check domains and subdomains
				if (found) {
					// The domain exists on both sides. Its details and those of its subdomains are
					// gathered into domainMap by name before the subdomains are read and
					// populated.
					DomainDO domainDO = null;
					domainDO = A2DomainDetailsHelper.getDomain(targetA2Summary, "OPI",
							domain.getName());
					domainMap.put(domain.getName(), domainDO);
					getSubDomains(domain, domainMap);

					readAndPopulateSubDomains(domain, domainMap);
					// A failed store is logged and the loop goes on to the next domain.
					try {
						domain.store();
					}catch (Exception e) {
						Log.error(e,"Error storing AS Domains");
					}
				}
			} catch (ProvisioningException pe) {
				// Rethrown so the generic catch below cannot swallow it. The DOMAIN_NOT_IN_A2
				// signal must reach processOPICommand.
				throw pe;
			} catch (Exception ex) {
				Log.error(ex, "Error requesting Domain Data for: " + domain.getName());
			}
		}

		PropertyTypeManager.clearCache(24, "A2Domain");
		PropertyTypeManager.clearCache(1, "SIP_URI");
		PropertyTypeManager.clearCache(1, "LIST_RINGTONE_DOMAINS");
		PropertyTypeManager.clearCache(24, "A2_SUBDOMAIN");
	}

	/**
	 * Switch Data, Session Managers, Timezones.
	 * 
	 * @throws ProvisionException
	 */
	private void processSwitchData() throws ProvisionException {
		// Switch-wide data, independent of any domain. Progress runs from 10 to 24, between the
		// domain step and per-domain processing.
		try {
			// Processing session managers
			emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "sessionManagers") },
					10);
			processSessionManagers();

			// Processing timezones
			emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "timezones") }, 12);
			processTimezones();

			// Processing password policies
			emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "passwordPolicies") },
					14);
			processPasswordPolicies();

			// Processing pmc password policies
			emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "pmcPasswordPolicies") },
					16);
			processPMCPasswordPolicies();
			
			// Processing switch client types
			emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "switchClientTypes") },
					18);
			processSwitchClientTypes();
			
			// Processing switch LDAP servers
			emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "switchLDAPServers") },
					20);
			processLDAPServers();
			
			// Processing switch VerticalServiceCode Service Types
			emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "switchVSCServiceTypes") },
					22);			
			processSwitchVerticalServiceCodeTypes();
			
			// Processing switch  Service Profiles
			emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "switchServiceProfiles") },
					23);			
			processSwitchServiceProfiles();
			
			//Process Voicemail Servers
			emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "vmServers") },
					24);
			processVoicemailServers();

		} catch (ParserException | RemoteException pex) {
			Log.error(pex, "Parsing Error processing switch data");
		}
	}
}
