/*
 * Reads domain and switch configuration from an AS through its admin web-service interfaces and
 * rewrites the matching domain and switch records in the database. processOPICommand keeps the OPI
 * handle, the domain filter and the service handles in fields. On a full run it first reconciles
 * the stored domain trees (deleting domains the AS lacks, adding subdomains it has) and the
 * switch-level lists. It then runs processDomainData for each root domain tree, choosing importers
 * by the TYPE parameter. Most importers remove a named child config, rebuild it from AS data,
 * store it and clear property caches. validate and checkDomainExist check the requested domain
 * before a run.
 */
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
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.domainsoap.DomainSOAPServerDO;
import com.nortelnetworks.ws.intercomterm.IntercomTermDO;
import com.nortelnetworks.ws.mcd.MCDDomainDO;
import com.nortelnetworks.ws.multisitedomain.MultisiteDomainDO;
import java.util.List;
import java.util.Map;
import strata.common.bo.Config;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.E911DomainServiceJob;
import strata.nortel.service.opi.OPIService;
import strata.nortel.service.opi.ServicesService;
import strata.pswitch.a2.service.ServiceUtils;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import com.nortelnetworks.ws.presence.PresenceBannedSubscriberDO;
import strata.nortel.service.opi.AdhocConfService;
import strata.nortel.service.opi.MeetMeConfService;
import strata.nortel.service.opi.vo.MeetMeDomain;
import strata.nortel.service.opi.vo.PSIAlias;
import strata.nortel.service.opi.vo.PSIData;
import strata.nortel.service.opi.vo.SessMgrNaturalKey;
import com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO;
import com.nortelnetworks.ws.authcodes.AuthCodesAdminIF;
import com.nortelnetworks.ws.mct.MctDO;
import com.nortelnetworks.ws.mct.MctFileNaturalKeyDO;
import com.nortelnetworks.ws.serviceset.ServiceSetAdminIF;
import com.nortelnetworks.ws.ucomm.UCDomainDO;
import org.apache.axis.AxisFault;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import strata.common.db.DBUtil;
import strata.nortel.service.omi.OMIManager;
import strata.nortel.service.omi.vo.SessionManager;
import strata.nortel.service.opi.StatusReasonAdminService;
import strata.nortel.service.opi.TimeZoneAdminService;
import strata.nortel.service.opi.vo.StatusReason;
import strata.nortel.service.opi.vo.TimeZoneDomainData;
import strata.nortel.service.opi.vo.VoicemailServer;
import strata.util.ParserNotReadyException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO;
import com.nortelnetworks.ws.domain.DomainAdminIF;
import com.nortelnetworks.ws.location.LocationHierarchyDO;
import com.nortelnetworks.ws.passwordpolicy.PasswordPolicyAdminIF;
import com.nortelnetworks.ws.passwordpolicy.PasswordPolicyDO;
import com.nortelnetworks.ws.ringtone.RingToneServiceProfileAdminIF;
import strata.common.bo.A2DomainBOKey;
import strata.common.bo.BO;
import strata.nortel.service.opi.vo.CosDomainData;
import strata.nortel.service.opi.vo.Locale;
import strata.nortel.service.opi.vo.LocationInfo;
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
import com.nortelnetworks.ws.selreject.SelectiveCallRejectServiceProfileAdminIF;
import com.nortelnetworks.ws.shortmessage.ShortMessageServiceProfileAdminIF;
import com.nortelnetworks.ws.tdmmwi.TdmMwiServiceProfileAdminIF;
import com.nortelnetworks.ws.threewaycall.ThreeWayCallSPAdminIF;
import com.nortelnetworks.ws.tr87clientcontrol.TR87ClientControlServiceProfileAdminIF;
import com.nortelnetworks.ws.ucomm.UCommServiceProfileAdminIF;
import com.nortelnetworks.ws.videodata.VideoServiceProfileAdminIF;
import com.nortelnetworks.ws.vm.VoiceMailServiceProfileAdminIF;
import com.genband.ws.distinctivealerting.DistinctiveAlertingSPDO;
import com.nortelnetworks.ws.advscr.AdvScrSystemProfileDO;
import com.nortelnetworks.ws.callpark.CallParkSystemProfileDO;
import com.nortelnetworks.ws.callpickup.CPUSystemProfileDO;
import com.nortelnetworks.ws.presence.PresenceSystemProfileDO;
import com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO;
import com.nortelnetworks.ws.common.RootDomainNaturalKeyDO;
import com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO;
import com.nortelnetworks.ws.homelocale.HomeCountryDO;
import com.nortelnetworks.ws.homelocale.HomeLanguageDO;
import com.nortelnetworks.ws.homelocale.HomeLocaleAdminIF;
import com.nortelnetworks.ws.svcnode.SvcNodeAdminIF;
import strata.nortel.service.opi.vo.DomainData;
import strata.nortel.service.opi.vo.ECSRoutingServer;
import strata.nortel.service.opi.vo.NumberQualifier;
import strata.nortel.service.opi.vo.PoolRoute;
import strata.nortel.service.opi.vo.SvcNode;
import com.nortelnetworks.ws.coresvcs.SystemServiceDO;
import java.util.stream.Stream;
import strata.admin.ExternalAuthenticationLDAPCapabilityDelegate;
import strata.admin.GABLDAPCapabilityDelegate;
import strata.admin.LDAPCapabilityDelegate;
import strata.admin.SLRLDAPCapabilityDelegate;
import strata.admin.SyncLDAPCapabilityDelegate;
import strata.admin.WebCollabServiceDelegate;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.fault.FaultMessage;
import strata.common.service.fault.ServerFaultManager;
import strata.util.RuleViolationException;

/**
 * A2DataSyncJob reads domain and switch configuration data from an AS and
 * synchronizes the Strata database with it.
 */
public class A2DataSyncJob extends AbstractA2DataSyncJob {
	/**
	 * Handle passed to processOPICommand; processServicePackages reads packages through it by
	 * domain name, and only when the switch summary reports no generic value.
	 */
	private OPI opi;
	private BOCollection flatDomainList = null;
	/**
	 * Domain filter for the run, null when the caller gave none or only whitespace.
	 * processOPICommand later overwrites it with the root domain being processed, so
	 * getRootDomainList, processNumberQualifiers and the profile and BLF steps that read it see
	 * the current root domain, not the original filter.
	 */
	private String domainName = null;
	/**
	 * Switch record whose config receives the switch-level lists (session managers, policies,
	 * client types, profiles). It is set from targetA2Summary at the start of processOPICommand,
	 * so every method that writes to it must run after that.
	 */
	private Switch targetA2 = null;
	/**
	 * Domain admin service fetched once per run in processOPICommand; readAndPopulateSubDomains
	 * and processAliases read domain details and aliases through it.
	 */
	private DomainAdminService domainService;
	/**
	 * Fetched per run for the switch summary; readAndPopulateSubDomains reads each domain's SOAP
	 * server host and ports from it.
	 */
	private DomainSOAPServerAdminIF domainSoapService;
	/**
	 * Used by processLocales to list a domain's locales for the domain's switch.
	 */
	private LocaleAdminService localeService;
	/**
	 * Used by readAndPopulateSubDomains to read each domain's multisite flag.
	 */
	private MultisiteDomainAdminIF multisiteService;
    /**
     * Set by checkDomainSIPProfileService, which also probes it with a version call to record on
     * the switch whether the service answers.
     */
    private DomainSIPProfileAdminIF domainSIPProfileService;
	private LocationService locationService;
	/**
	 * Version returned by that probe when the call succeeds; a failed probe leaves the field
	 * unchanged.
	 */
	private WSVersionDO wsDO;
	/**
	 * Customer keys of root domains found both in the database and on the AS during
	 * processDomains, each added at most once. The finally blocks of processOPICommand and
	 * processDomainData uncache every listed customer and fire one change event for the whole
	 * list; the list is not cleared within a run.
	 */
	ArrayList<Integer> pkCustList = new ArrayList<>();
	/**
	 * Names of the switch's system services, rebuilt by listAllLicensedServices on every
	 * processServices call. isLicensedService tests exact, case-sensitive membership, which is why
	 * importServiceData passes lowercase names such as "mct".
	 */
	Set<String> licensedServices = new HashSet<>();
	
	public Switch getTargetA2() {
		return targetA2;
	}

	/**
	 * Entry point of the job. A blank domain becomes null, meaning all root domains, and a missing
	 * TYPE becomes "All Data". A full run first reconciles domains and switch-level data; if that
	 * finds a stored domain gone from the AS, the per-domain import is skipped and the job is
	 * marked complete. Otherwise each root domain tree is imported through processDomainData. The
	 * return value is always null; every result is written to the database.
	 */
	@Override
	public Object processOPICommand(OPI o, String domain) throws ProvisionException, RemoteException, APIException,
			UnknownSwitch, BOException {
		// Cleared only when processDomains reports DOMAIN_NOT_IN_A2; it decides between the
		// per-domain import and simply marking the job complete.
		boolean domainExistsOnA2 = true;

		// Whitespace-only input such as "  " counts as no filter, so the database queries later
		// built from domainName omit their DOMAIN_NAME clause and cover every domain of the
		// switch.
		if ((domain == null) || domain.trim().equals("")) {
			domain = null;
		}

		this.domainName = domain;
		this.opi = o;
		// Must come before checkDomainSIPProfileService, which reads a property of this switch
		// record and may save it.
		targetA2 = targetA2Summary.getSwitch();
		// The TYPE parameter chooses the branch in processDomainData; every comparison there is
		// case-insensitive, so "all data" and "All Data" behave the same.
		String dataType = (String) getParameters().get("TYPE");

		if (dataType == null || dataType.equals("")) {
			dataType = "All Data";
		}

		// Service handles are fetched once here and kept in fields; the domain, locale, SOAP and
		// multisite lookups later in the run reuse them.
		domainService = OPIManager.getDomainAdminService();
		domainSoapService = OPIServiceManager.getDomainSOAPServerAdminService(targetA2Summary);
		localeService = OPIManager.getLocaleAdminService();
		multisiteService = OPIServiceManager.getMultisiteDomainAdminService(targetA2Summary);
		locationService = OPIManager.getLocationAdminService(targetA2Summary.getPkSwitch());
        // Records on the switch whether the domain SIP profile service answers. A RemoteException
        // that is not an AxisFault propagates from it and ends processOPICommand before any import
        // step runs.
        checkDomainSIPProfileService();

		// Only a full run reconciles the domain trees and switch-level lists; single-type runs go
		// straight to the per-domain phase and do not prune domains missing on the AS.
		if ((dataType != null) && dataType.equalsIgnoreCase("All Data")) {
			try {
				emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "domains") }, 5);
				// processDomains deletes the first stored domain it cannot find on the AS and
				// throws DOMAIN_NOT_IN_A2, which skips processSwitchData and lands in the first
				// catch below.
				processDomains();

				// Processing switch data
				emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "switchData") }, 9);
				// Switch-wide lists such as session managers, time zones and password policies are
				// imported once per run, before the first domain tree.
				processSwitchData();
			} catch (ProvisioningException pe) {
				// Only this code stops the per-domain phase; any other ProvisioningException is
				// logged and the job continues with the domain import.
				if (pe.getErrorCode().equalsIgnoreCase("DOMAIN_NOT_IN_A2")) {
					Log.error(pe, "Domain does not exist on AS. It has been removed from the customer.");
					this.emitSystemMessage(I18NManager.getString(this, "domainNotInA2"));
					domainExistsOnA2 = false;
				} else {
					Log.error(pe, "Error processing AS domains: " + pe.getErrorCode());
				}
			} catch (ParserException pex) {
				Log.error(pex, "Parsing Error processing OPI data");
			} finally {
				// Runs even after the DOMAIN_NOT_IN_A2 throw, so customers recorded before the
				// failure are still uncached and still receive the change event.
				for (Integer pkCust : pkCustList) {
					AdminManager.getAdminManager().uncacheCustomer(pkCust);
				}
				AdminManager.getAdminManager().fireCustomerChangeEvent(pkCustList);
				// The same four cleanup calls run again in processDomainData's finally block after
				// each domain tree.
				OPIManager.getInstance().clearAllDomains();
				SubscriberManager.removeEmptySubscribers();
			}
		}

		// When a domain was deleted above, nothing is imported and only the completion mark is
		// set.
		if (domainExistsOnA2) {

			BOCollection rootDomainList;

			// With a filter, the AS is asked for the root of the named domain so the whole tree is
			// imported even when a subdomain name was given; domainName is then replaced by the
			// root's name, which later steps read.
			if (domainName != null) {

				DomainNaturalKeyDO key = new DomainNaturalKeyDO(domainName);
				A2Domain rootDomain = A2DomainUtils.getRootDomain(domainService, key, targetA2Summary);

				// When a root comes back, its tree is built from the stored domain and passed on
				// in one call.
				if (rootDomain != null) {
					domainName = rootDomain.getName();
					Collection domainList = A2DomainUtils.getDomainList(rootDomain, targetA2Summary);
					processDomainData(dataType, rootDomain, domainList);
				}

				else {

					// Fallback for a name the AS did not resolve to a root: the domain and its
					// list are looked up by that name as given.
					A2Domain domain1 = A2DomainUtils.getDomain(domainName, this.targetA2Summary);

					Collection domainList = A2DomainUtils.getDomainList(domainName, targetA2Summary);
					processDomainData(dataType, domain1, domainList);

				}
			}

			else {
				// No filter: every stored non-template root domain of this switch is processed in
				// turn, one tree per call to processDomainData.
				rootDomainList = getRootDomainList();

				for (Iterator i = rootDomainList.iterator(); i.hasNext();) {
					A2Domain domain1 = (A2Domain) i.next();
					// Reassigned per root so that helpers reading domainName, such as
					// getRootDomainList, work on this root only.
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
	 * Runs the importers for one domain tree. "All Data" calls every importer in a fixed order,
	 * emitting a GEN_JOB_PROCESSING message with a number that does not decrease before each step;
	 * any other TYPE runs only its own importer or small group, without messages. An unknown TYPE
	 * is only logged. The finally block performs the shared cleanup and cache clears whatever
	 * happened; only ParserException is caught, so RemoteException and APIException leave after
	 * it.
	 */
	private void processDomainData(String dataType, A2Domain rootDomain, Collection domainList)
			throws RemoteException, APIException {
		try {
			if ((dataType != null) && dataType.equalsIgnoreCase("All Data")) {
				// Processing locations
				emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "locations") },
						25);
				// Locations come first because processMusicOnHoldService, reached through
				// processServices, reads each domain's "Locations" config to decide which
				// locations a music-on-hold pool lists.
				processLocations(domainList);

				// Processing services
				emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "services") },
						30);
				// processServices also rebuilds the licensed service set that gates every
				// per-service import for the tree.
				processServices(rootDomain, domainList);

				// Processing service packages
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "servicePackages") }, 35);
				// Package data for all domains of the tree is gathered into one map and parsed in
				// a single pass.
				processServicePackages(domainList);

				// Processing status reasons
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "statusReasons") }, 40);
				// Reasons are read per status name and per domain, then parsed together.
				processStatusReasons(domainList);

				// Processing locales
				emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "locales") },
						45);
				processLocales(domainList);

				// Processing class of service
				emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "cos") }, 50);
				// A failure while reading any domain's class of service means no domain in the
				// tree is parsed.
				processClassOfService(domainList);

				// Processing Service Profiles
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "serviceProfiles") }, 55);
				// Reads the domain-level profile lists for every feature, and then refreshes the
				// switch-level lists as well.
				processServiceProfiles(domainList);

				// Processing Home Languages
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "homeLanguages") }, 60);
				// Home languages and countries are read for root domains only; subdomains in the
				// list are skipped.
				processHomeLanguages(domainList);

				// Processing Home Countries
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "homeCountries") }, 65);
				processHomeCountries(domainList);

				// Processing Aliases
				emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "aliases") },
						70);
				// Aliases are fetched per domain before the old alias array is removed, so a
				// failed fetch leaves the old aliases in place.
				processAliases(domainList);

				// Processing Number Qualifiers And Originators
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "numberQualifiers") }, 80);
				// Takes no domain list: it reads the root domains from the database itself,
				// filtered by the current domainName.
				processNumberQualifiers();

				// Processing Authorization codes
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "authorizationCodes") }, 90);
				// Authorization codes are read for the whole switch, not per domain.
				processAuthorizationCodes();
				
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "ringtoneSP") },
						91);
				// Ring-tone profiles are read per domain into a map and handed to RingToneSPParser
				// in one call.
				processRingToneSPs(domainList);

				// Processing Vertical Service Codes
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "verticalServiceCodes") }, 92);
				// Vertical service codes keep descriptions stored earlier for codes whose name,
				// prefix and service are unchanged.
				processVerticalServiceCodes(domainList);

				// Processing Domain Client Types
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "domainClientTypes") }, 93);
				// Rebuilds the DomainClientTypes child of every domain from the AS list.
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
				// Logical nodes, service nodes and emergency location servers share one message.
				processLogicalNodes(domainList);
				processServiceNodes(domainList);
				processEmergencyLocationServers(domainList);

				// Processing Routing Servers
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "routingServers") }, 94);
				// Each domain receives the switch's routing server list.
				processRoutingServers(domainList);

				// Processing A2 SLR Server
				emitSystemMessage("GEN_JOB_PROCESSING",
						new String[] { I18NManager.getString(this, "domainSLRService") }, 95);
				// The LDAP-style steps from here on hand each domain to a delegate; a
				// RemoteException or APIException from any of them propagates and the remaining
				// steps of this tree do not run.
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
				// Each domain's SIPPBXNODES child is rebuilt from the names the AS returns.
				processSASIPPBXNames(domainList);				
				
			}

			else if ((dataType != null) && dataType.equalsIgnoreCase("Service Packages")) {
				processServicePackages(domainList);
			}

			else if ((dataType != null) && dataType.equalsIgnoreCase("Status Reasons")) {
				processStatusReasons(domainList);
			}

			else if ((dataType != null) && dataType.equalsIgnoreCase("Timezones")) {
				// Time zones are switch-wide; this branch does not use the domain list.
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
				// A "Service Profiles" run also refreshes the ring-tone profile data handled by
				// RingToneSPParser.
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
				// The same three node importers as the full run, in the same order.
				processLogicalNodes(domainList);
				processServiceNodes(domainList);
				processEmergencyLocationServers(domainList);

			}

			else if ((dataType != null) && dataType.equalsIgnoreCase("Routing Servers")) {
				processRoutingServers(domainList);

			}

			else {
				// Nothing is imported for an unknown TYPE, but the finally block still runs and
				// marks the job complete.
				Log.error("UNKNOWN TYPE Specified for ASDataSyncJob: " + dataType);
			}

		} catch (ParserException pex) {
			Log.error(pex, "Parsing Error processing OPI data");
		} finally {
			// Shared cleanup: uncache each recorded customer, fire one change event for the list,
			// call OPIManager's clearAllDomains and remove empty subscribers. It runs after the
			// importers whether or not a step failed.
			for (Integer pkCust : pkCustList) {
				AdminManager.getAdminManager().uncacheCustomer(pkCust);
			}
			AdminManager.getAdminManager().fireCustomerChangeEvent(pkCustList);
			OPIManager.getInstance().clearAllDomains();
			SubscriberManager.removeEmptySubscribers();

			// Set after every tree, so the job reports 100 when this method returns, even after a
			// failed step.
			this.setPercentComplete(100);

			// Cleared last so the cached "A2Domain" and "SIP_URI" values are rebuilt from the data
			// just stored.
			PropertyTypeManager.clearCache(24, "A2Domain");
			PropertyTypeManager.clearCache(1, "SIP_URI");
		}
	}

	/**
	 * Reconciles stored domains with the AS. Stored root domains are compared by exact name with
	 * the AS domain names; a match records the customer, prunes missing subdomains, adds new ones
	 * and copies domain properties from the AS. The first stored domain not found on the AS is
	 * deleted and DOMAIN_NOT_IN_A2 is thrown, so later domains in the list are not examined. Other
	 * per-domain errors are logged and the loop continues.
	 */
	private void processDomains() throws ProvisionException, RemoteException, ParserException {
		HashMap<String, DomainDO> domainMap = new HashMap<String, DomainDO>();
		BOCollection c3cRootDomains = getRootDomainList();
		// With a filter that names a subdomain, the root query finds no row, so the subdomain
		// query with the same filter is used and that subdomain is checked by name instead.
		if (c3cRootDomains.isEmpty()) {
			c3cRootDomains = getSubDomainList();
		}

		DomainAdminService service = OPIManager.getDomainAdminService();
		// One call returns the names compared below; each stored domain is searched linearly in
		// this array.
		String allA2RootDomainNames[] = service.getAllDomainNames(targetA2.getPkSwitch());
		for (Iterator i = c3cRootDomains.iterator(); i.hasNext();) {
			A2Domain domain = (A2Domain) i.next();

			boolean found = false;
			try {

				for (int j = 0; j < allA2RootDomainNames.length; j++) {
					String a2Domain = allA2RootDomainNames[j];
					// Exact, case-sensitive match: a stored "Example" does not match "example" on
					// the AS and would be deleted below.
					if (a2Domain.equals(domain.getName())) {
						found = true;
						// contains keeps each customer once: two root domains of the same customer
						// add its key only once.
						if (!pkCustList.contains(domain.getPkCustomer())) {
							pkCustList.add(domain.getPkCustomer());
						}
						// check which subdomains where deleted in AS
						BOCollection subDomains = new BOCollection();
						A2DomainUtils.recursiveReadC3CSubDomains(domain, subDomains, this.targetA2Summary);
						// Subdomains absent on the AS are deleted and stored here, before
						// getSubDomains adds the AS-only ones, so the tree is pruned first and
						// then extended.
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
					ProvisioningException pe = new ProvisioningException();
					pe.setErrorCode("DOMAIN_NOT_IN_A2");
					throw pe;

				}
				// a root domain that is in the database and also on the AS:
				// we check domains and subdomains
				if (found) {
					DomainDO domainDO = null;
					// Reaching here means the name matched. The root's details go into domainMap,
					// then getSubDomains adds AS children, then readAndPopulateSubDomains fills
					// properties for the whole tree; this order lets newly added children receive
					// their properties in the same pass.
					domainDO = A2DomainDetailsHelper.getDomain(targetA2Summary, "OPI",
							domain.getName());
					domainMap.put(domain.getName(), domainDO);
					getSubDomains(domain, domainMap);

					readAndPopulateSubDomains(domain, domainMap);
					try {
						// A storing failure is only logged; the next stored domain is still
						// processed.
						domain.store();
					}catch (Exception e) {
						Log.error(e,"Error storing AS Domains");
					}
				}
			} catch (ProvisioningException pe) {
				throw pe;
			} catch (Exception ex) {
				// Any other failure for this domain, including an AS lookup error, is logged and
				// the loop moves to the next stored domain.
				Log.error(ex, "Error requesting Domain Data for: " + domain.getName());
			}
		}

		// Not reached when a missing domain throws; that path clears its own set of caches before
		// throwing.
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
		// Each step writes and stores its own part of the switch config. A ParserException or
		// RemoteException from a step ends the sequence, since all steps share this one catch,
		// while a ProvisionException from the password policy step leaves the method entirely;
		// steps that catch their own exceptions do not stop it.
		try {
			// Processing session managers
			emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "sessionManagers") },
					10);
			// Session managers are written to the switch config with lowercased names.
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
			// PMC policy handling is delegated entirely to the PMC password policy service of this
			// switch.
			processPMCPasswordPolicies();
			
			// Processing switch client types
			emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "switchClientTypes") },
					18);
			// Client type names come from OMIManager rather than the OPI services used by the
			// other steps.
			processSwitchClientTypes();
			
			// Processing switch LDAP servers
			emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "switchLDAPServers") },
					20);
			// This step reads no AS data; it drops the cached switch config and the
			// LDAP_SERVER_LIST cache.
			processLDAPServers();
			
			// Processing switch VerticalServiceCode Service Types
			emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "switchVSCServiceTypes") },
					22);			
			// Starcode service names become the VscServiceTypes array of the switch.
			processSwitchVerticalServiceCodeTypes();
			
			// Processing switch  Service Profiles
			emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "switchServiceProfiles") },
					23);			
			// The same switch-level profile refresh also runs at the end of
			// processServiceProfiles.
			processSwitchServiceProfiles();
			
			//Process Voicemail Servers
			emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "vmServers") },
					24);
			// A RemoteException while reading voicemail servers leaves the stored VoiceMailServers
			// list in place and is logged by the catch below.
			processVoicemailServers();

		} catch (ParserException | RemoteException pex) {
			Log.error(pex, "Parsing Error processing switch data");
		}
	}


    /**
     * Rebuilds the VscServiceTypes array of the switch from the AS starcode services. It works on
     * a Switch freshly read from SwitchManager rather than the targetA2 field, stores it, drops
     * the cached config and clears the VSC_SERVICE_TYPE cache; any error is logged.
     */
    private void processSwitchVerticalServiceCodeTypes() {
        OPIService opi = OPIManager.getService();
        try {
            String vscServiceNameTypeList[] = opi.getAllStarcodeServices(targetA2Summary.getPkSwitch());
            Switch targetA2 = SwitchManager.getService().getSwitch(targetA2Summary.getPkSwitch());
            // The array is removed before rewriting so a shorter list leaves no stale entries:
            // five old types and three new ones end with indexes 0 to 2 only.
            targetA2.getConfig().removeChild("VscServiceTypes");

            // A null answer leaves the array empty, and that empty result is still stored.
            if (vscServiceNameTypeList != null) {
                for (int i = 0; i < vscServiceNameTypeList.length; i++) {
                    String vscServiceNameType = vscServiceNameTypeList[i];
                    Log.info("Imported VSC Service Type: " + vscServiceNameType);
                    // Each type goes to its own index, in the order the AS returned them.
                    targetA2.setConfigPropertyValue("VscServiceTypes[" + i + "].name", vscServiceNameType);
                }
            }
            targetA2.store();
            // Clear the cached switch config so the changes are picked up.
            SwitchManager.getSwitchManager().getSwitch(targetA2Summary.getPkSwitch()).p_Config = null;
            PropertyTypeManager.clearCache(24, "VSC_SERVICE_TYPE");
        } catch (Exception e) {
            Log.error(e, "Error saving AS with VSC Service Name Types.");
        }
    }

    /**
     * Copies domain-level settings from the AS into this domain and then, recursively, into each
     * child that is not deleted. Per domain it makes three AS calls (domain details, SOAP server,
     * multisite) plus the PMC policy lookup, sets realm, policies, time zone, SOAP host and ports
     * and the multisite flag, and marks the domain as present on the switch. A RemoteException
     * from the first three calls propagates to processDomains.
     */
    private void readAndPopulateSubDomains(A2Domain domain, HashMap origDomains)
            throws java.rmi.RemoteException {

        // Details are read with this domain's own switch key, while the SOAP and multisite lookups
        // use the handles bound to targetA2Summary.
        DomainDO domainDO = domainService.getDomain(domain.getPkSwitch(), domain.getName());
        DomainSOAPServerDO soapServerDO = domainSoapService
                .getDomainSOAPServerData(new DomainNaturalKeyDO(domain.getName()));
        MultisiteDomainDO multisiteDomainDO = multisiteService
                .getDomainMultisite(new DomainNaturalKeyDO(domain.getName()));

        try {
            domain.setPropertyValue("realm", domainDO.getRealm());
            // A PropertyTypeException on any property skips the remaining properties and
            // setOnSwitch, but the children are still visited below.
            domain.setPropertyValue("passwordPolicy", domainDO.getPasswordPolicy().getName());

            // get the PMC password policy
            String pmcPasswdPolicyName = OPIManager.getPmcPasswordPolicyAdminService(targetA2Summary.getPkSwitch())
                    .getPMCPasswordPolicyForDomain(domain.getName());
            // The PMC policy is set only when the AS returns a non-empty name, so an empty answer
            // keeps the value stored earlier.
            if (StringUtil.isNotEmpty(pmcPasswdPolicyName)) {
                domain.setPropertyValue("pmcPasswordPolicy", pmcPasswdPolicyName);
            }

            domain.setPropertyValue("timezone", domainDO.getTimeZone().getName());
            domain.setPropertyValue("paAddress", soapServerDO.getServerHostName());
            // Ports are numbers on the AS side and are stored as strings: 8080 becomes "8080".
            domain.setPropertyValue("paHttpPort", soapServerDO.getHttpPort() + "");
            domain.setPropertyValue("paHttpsPort", soapServerDO.getHttpsPort() + "");
            domain.setPropertyValue("multisite", multisiteDomainDO.isMultiSite() + "");
            domain.setOnSwitch(true);
        } catch (PropertyTypeException e) {
            Log.error(e, "Error setting Domain properties");
        }

        // The size is read once; the loop visits the children present after getSubDomains,
        // including the ones it added.
        int counter = domain.getSubDomains().size();
        A2Domain child;
        for (int i = 0; i < counter; i++) {
            child = (A2Domain) domain.getSubDomains().get(i);
            // they will all have the same pkSwitch as the parent
            child.getKey().pkSwitch = domain.getKey().pkSwitch;
            // Children deleted by checkSubDomains are skipped, so no AS calls are made for domains
            // the AS no longer has.
            if (!child.isDeleted()) {
                readAndPopulateSubDomains(child, origDomains);
            }
        }
    }

    /**
     * Returns the domain it was given in every case. AS children are matched by exact name against
     * the children already in the tree; unmatched ones become new A2Domain objects carrying this
     * domain's switch and customer with this domain's SID as parent. Every AS child's DomainDO
     * goes into domainMap by name, and the walk then descends into each child, new or known.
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

        // A failed request leaves doms null, which is handled like a domain without children.
        try {
            doms = A2DomainDetailsHelper.getChildrenDomains(targetA2Summary, "OPI", domain.getName());
        } catch (Exception e) {
            Log.error(e, "Error requesting allChildrenDomains");
        }

        if (doms != null && doms.length > 0) {
            for (int i = 0; i < doms.length; i++) {
                boolean found = false;
                A2Domain childInC3C = null;
                // Linear search per AS child over the children already in the tree; three AS
                // children against four known ones take at most twelve name comparisons.
                Iterator j = childrenInC3C.iterator();
                while (j.hasNext()) {
                    childInC3C = (A2Domain) j.next();
                    if (doms[i].getName().equals(childInC3C.getName())) {
                        // We already read this domain from C3C.
                        found = true;
                        break;
                    }
                }

                if (found) {
                    // Both branches record the AS data by name; only the unmatched branch creates
                    // a record.
                    domainMap.put(doms[i].getName(), doms[i]);
                    d = childInC3C;
                    Log.info("Syncing C3C Domain " + d.getName());
                } else {
                    domainMap.put(doms[i].getName(), doms[i]);
                    d = new A2Domain();
                    d.setSID(targetA2Summary.getPkSwitch());
                    // The new child inherits the customer and takes this domain's SID as parent,
                    // so it is stored under the same customer and tree.
                    d.setPkCustomer(domain.getPkCustomer());
                    d.setParentDomain(domain.getSID());
                    d.setName(doms[i].getName());
                    domain.add(d);
                    Log.info("Adding AS Domain " + d.getName() + " to C3C.");
                }
                Log.debug("Read and Added SubDomain: " + d.getName() + " to Parent: " + domain.getName());
                // Descends into the child whether it was known or new, so grandchildren added on
                // the AS are found too.
                getSubDomains(d, domainMap);
            }
            return domain;
        } else {
            Log.debug("No SubDomains found for: " + domain.getName());
        }
        return domain;
    }

    /**
     * Applies the root domain's service list to every domain in the tree. For each domain the
     * DomainServices child is rebuilt with a name and vendor per service, skipping "mct" on
     * subdomains, and then importServiceData refreshes per-service details. When the service list
     * is null, DomainServices is removed and not recreated, but the per-service import still runs.
     */
    private void processServices(A2Domain rootDomain, Collection domains) throws java.rmi.RemoteException,
            ParserException {

        // Services are read once for the root domain and subdomains receive the same list; the
        // licensed set is rebuilt next, before any call to importServiceData reads it.
        SystemServiceIdentifierDO[] services = getDomainServices(rootDomain);
        
        // List all the A2 licensed Services.
        listAllLicensedServices(rootDomain.getPkSwitch());

        Iterator iter = domains.iterator();

        while (iter.hasNext()) {

            A2Domain domain = (A2Domain) iter.next();
            // Removing first means services no longer offered on the AS disappear from the stored
            // list.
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
                        // Keeps the entry unless the domain is a subdomain and the service is
                        // "mct", compared case-insensitively: "MCT" on a root domain is kept, on a
                        // subdomain it is skipped.
                        if (!domain.isSubDomain() || !("mct".equalsIgnoreCase(serviceName))) {
                            domainService.setPropertyValue("name", serviceName);
                            domainService.setPropertyValue("vendor", vendor);
                            domainServices.addChildConfig(domainService);
                        }
                    } catch (PropertyTypeException pte) {
                        Log.error(pte, "Error setting values for AS Services <" + p.getService().getName() + ">");
                    }
                }
            }
            // Runs even when the service list is null, since each import checks the licensed set
            // itself.
            importServiceData(domain);
        }
    }

    /**
     * Returns null when the AS reports a ProvisioningException, which processServices treats as no
     * services; a RemoteException propagates.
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
     * Each per-service import runs only when the service name is in licensedServices, except the
     * global address book import, which always runs. processMctService is also limited to root
     * domains, and some importers further require the service to be assigned to the domain.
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

        // Global address book data is imported for every domain, licensed or not.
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
            // The three E911 steps share one job instance bound to this switch and run in this
            // order.
            E911DomainServiceJob e911DomainServiceJob = new E911DomainServiceJob(targetA2Summary);
            e911DomainServiceJob.processEmergencyCallOptionsService(domain);
            e911DomainServiceJob.processErlForSynchronization(domain);
            e911DomainServiceJob.processE911LocationEmergencyNumbersForSynchronization(domain);
        }
    }

    /**
     * Skipped unless the domain has VIDEOCOLLAB assigned; otherwise the VideoCollabService child
     * is removed, rebuilt by the delegate and the VIDEO_COLLAB_PROXY cache cleared. No exception
     * is caught here.
     */
    private void processVideoCollaborationService(A2Domain a2Domain) {
        if ( !ServiceUtils.isServiceAssigned(a2Domain, "VIDEOCOLLAB".toLowerCase())) {
			return;
		}
		a2Domain.getConfig().removeChild("VideoCollabService");
		VideoCollabServiceDelegate.loadDomainVideoCollabServerDataFromA2(targetA2Summary,
				a2Domain);
		PropertyTypeManager.clearCache(24, "VIDEO_COLLAB_PROXY");
    }

    /**
     * Reads no AS data: it replaces the LocationService child with an empty config and stores the
     * domain config. Errors are logged with the domain name.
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

    /**
     * Rebuilds the MobileExtensionService child. Feature translations arrive as a map from name to
     * {prefix, prefixType}; the domain's audio device prefix is set only when non-empty, and the
     * cellular routing flag as "Y" or "N" whenever domain data exists. The config is attached but
     * not stored here.
     */
    private void processMobileExtensionService(A2Domain a2Domain) {
        try {
            Log.info("Importing Service Data: Mobile Extension Service for domain: " + a2Domain.getName());
            a2Domain.getConfig().removeChild("MobileExtensionService");
            Config mobileExtensionServiceConfig = new Config("MobileExtensionService", "A2");
            Integer pkSwitch = targetA2Summary.getPkSwitch();
            ServicesService servicesService = OPIManager.getServicesService();
            // Read before the inner try: if this call fails, the outer catch runs after the old
            // child was removed, so the domain is left with no MobileExtensionService child.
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
                    // Boolean flags are written as "Y" or "N" strings, as in the other service
                    // importers.
                    mobileExtensionServiceConfig.setPropertyValue("getCellularRoutingNo",
                            domPrefixData.isGetCellularRoutingNumberEnabled() ? "Y" : "N");
                }
                // The translations are added under the MESFeatureTranslations child found in the
                // new config.
                Config mesTranslationsConfig = mobileExtensionServiceConfig.searchForConfig("MESFeatureTranslations");
                Iterator j = mesTranslationsMap.keySet().iterator();
                while (j.hasNext()) {
                    Config mesTranslationConfig = new Config("MESFeatureTranslation", "A2");
                    String translationName = (String) j.next();
                    // Index 0 holds the prefix and index 1 the prefix type; a shorter array raises
                    // an exception that reaches the outer catch.
                    String[] translationInfo = (String[]) mesTranslationsMap.get(translationName);
                    String prefix = translationInfo[0];
                    String prefixType = translationInfo[1];
                    mesTranslationConfig.setPropertyValue("name", translationName);
                    mesTranslationConfig.setPropertyValue("prefix", prefix);
                    mesTranslationConfig.setPropertyValue("prefixType", prefixType);
                    mesTranslationsConfig.addChildConfig(mesTranslationConfig);
                }
            } catch (PropertyTypeException pte) {
                // A property failure stops the remaining translations, but the partly filled
                // config is still attached below.
                Log.error(pte, "Error setting values for AS Services <Mobile Extension>");
            }
            a2Domain.getConfig().addChildConfig(mobileExtensionServiceConfig);
        } catch (Exception e) {
            Log.error(
                    "Exception Importing Service Data: Mobile Extension Service for domain: " + a2Domain.getName(),
                    e);
        }
    }

    /**
     * Rebuilds the IntercomTerminationService child with one flag, restrictSessionsFromOutside,
     * taken from the domain's intercom data when present; the config is attached but not stored
     * here.
     */
    private void processIntercomTerminationService(A2Domain a2Domain) {
        try {
            Log.info("Importing Service Data: Intercom Termination Service for domain: " + a2Domain.getName());
            a2Domain.getConfig().removeChild("IntercomTerminationService");
            Config intercomTerminationService = new Config("IntercomTerminationService", "A2");
            Integer pkSwitch = targetA2Summary.getPkSwitch();
            ServicesService servicesService = OPIManager.getServicesService();
            try {
                IntercomTermDO domPrefixData = servicesService.getIntercomTermServiceDomainData(pkSwitch, a2Domain
                        .getName());
                if (domPrefixData != null) {
                    intercomTerminationService.setPropertyValue("restrictSessionsFromOutside", domPrefixData
                            .isRestrictIntercom() ? "Y" : "N");
                }
            } catch (PropertyTypeException pte) {
                // Same pattern: a property failure is logged and the config is attached anyway.
                Log.error(pte, "Error setting values for AS Services <Intercom Termination>");
            }
            a2Domain.getConfig().addChildConfig(intercomTerminationService);
        } catch (Exception e) {
            Log.error("Exception Importing Service Data: Intercom Termination Service for domain: "
                    + a2Domain.getName(), e);
        }
    }

    /**
     * Rebuilds the ColorfulRingbackTonesService child: this domain's current pool, its ring-back
     * tones grouped by pool, and the root domain's conference pools with their locations. Each
     * tone arrives as {displayName, fileName, assigned}. The domain config is stored at the end.
     */
    private void processCRBTService(A2Domain a2Domain) {
        try {
            Log.info("Importing Service Data: Colorful Ringback Tones Service for domain: " + a2Domain.getName());
            a2Domain.getConfig().removeChild("ColorfulRingbackTonesService");
            Config crbtServiceConfig = new Config("ColorfulRingbackTonesService", "A2");
            Integer pkSwitch = targetA2Summary.getPkSwitch();
            ServicesService servicesService = OPIManager.getServicesService();
            // Pools belong to the root domain; for a subdomain getRootDomainName asks the AS for
            // the root, for a root domain it returns the name directly.
            String rootDomain = getRootDomainName(a2Domain, pkSwitch);
            String crbtCurrentPool = servicesService.getCRBTCurrentPool(pkSwitch, a2Domain.getName());
            Map<String, List<String>> crbtPools = servicesService.getAllCRBTPools(pkSwitch, rootDomain);
            Map<String, List<String[]>> crbtPoolRingTones = servicesService.getAllCRBTRingTones(pkSwitch, a2Domain
                    .getName());

            try {
                crbtServiceConfig.setPropertyValue("currentPool", crbtCurrentPool);
                Iterator j = crbtPoolRingTones.keySet().iterator();
                while (j.hasNext()) {
                    // The same CRBTRingBackTones container is looked up on every pass; tones from
                    // all pools go into it, each tagged with its pool name.
                    Config crbtTonesConfig = crbtServiceConfig.searchForConfig("CRBTRingBackTones");
                    String poolName = (String) j.next();
                    List crbtInfoList = (List) crbtPoolRingTones.get(poolName);
                    for (Object element : crbtInfoList) {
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
                    // Each pool lists the location names assigned to it, added as CRBTLocation
                    // children under the pool's CRBTLocations.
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
            // Unlike the mobile extension and intercom imports, this one stores the domain config
            // itself.
            a2Domain.getConfig().store();
        } catch (Exception e) {
            Log.error("Exception Importing Service Data: Colorful Ringback Tones Service for domain: "
                    + a2Domain.getName(), e);
        }
    }

	
	/**
	 * For each domain, rebuilds DomainVerticalServiceCodes from AS entries of the form {name,
	 * prefix, service}, carrying over locale descriptions stored earlier for unchanged codes. The
	 * domain is stored after each rebuild; a failure for one domain is logged and the next domain
	 * continues.
	 */
	private void processVerticalServiceCodes(final Collection domains) {
		final OPIService opiService = OPIManager.getService();
		
		Iterator i = domains.iterator();
		while (i.hasNext()) {
			final A2Domain a2Domain = (A2Domain)i.next();
			
			
			try {
				final List<String[]> vscList = opiService.getVerticalServiceCodes(targetA2Summary, a2Domain.getName());
				Log.info("Importing Vertical Service Codes. Found " + vscList.size() + " VSC(s) for domain: " + a2Domain.getName());
	
				// Captured before the removal on the next line; reversing the two would lose every
				// stored description.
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
						
						// On a first sync there is no earlier config, so new codes start without
						// descriptions.
						if(existingVscConfigs!=null)
							updateVSCDescriptions(domainVerticalServiceCodeConfig,existingVscConfigs.childConfigs);
						
						// Each code is added after its descriptions are copied, so the new tree is
						// complete before it is attached.
						domainVerticalServiceCodesConfig.addChildConfig(domainVerticalServiceCodeConfig);
					}

					a2Domain.getConfig().addChildConfig(domainVerticalServiceCodesConfig);
				} catch (PropertyTypeException pte) {
					Log.error(pte, "Error setting values for AS Vertical Service Codes");
				}
	
				try {
					// A storing failure is logged; the rebuilt config stays in memory on the
					// domain.
					a2Domain.store();
				} catch (Exception e) {
					Log.error(e,"Error saving AS Domain while importing Vertical Service Codes for domain "+a2Domain.getName());
				}
	
			} catch (Exception e) {
				Log.error("Exception Importing Vertical Service Codes for domain: " + a2Domain.getName(), e);
			}
		}

	}
	
	/**
	 * Copies descriptions from earlier entries whose name, prefix and service all equal the new
	 * entry's, compared exactly. An old entry ("A", "*70", "X") with two descriptions passes both
	 * to a new ("A", "*70", "X"), but nothing to ("A", "*71", "X"). When several old entries
	 * match, descriptions from each are appended.
	 */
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
			
			if(existingVscName.equals(vscName)&&
					existingPrefix.equals(prefix)&&
					existingService.equals(service)){
				
				Config vscDescriptionConfigs = existingVscConfig.searchForConfig("DomainVSCDescriptions");
				// Each description is copied into a new config, so the earlier tree is left
				// untouched and can be discarded afterwards.
				BOCollection vscDescriptions = vscDescriptionConfigs.childConfigs;
				Iterator j = vscDescriptions.iterator();
				
				while(j.hasNext()){
					final Config vscDescriptionConfig = (Config)j.next();
					String locale = vscDescriptionConfig.getPropertyValue("locale");
					String description = vscDescriptionConfig.getPropertyValue("description");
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
	 * Rebuilds ShortDialCodesService from the domain's translations, stored as name, prefix and
	 * sdcUri under SDCFeatureTranslations. The config is attached but not stored here; an error
	 * outside the property loop leaves the domain without the child.
	 */
	private void processShortDialingCodeService(final A2Domain a2Domain) {
		try {
			Log.info("Importing Service Data: Short Dialing Code Service for domain: "+a2Domain.getName());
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
					// Each key's array supplies the prefix at index 0 and the URI at index 1.
					final String[] translationInfo = sdcTranslationsMap.get(translationName);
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
			
			a2Domain.getConfig().addChildConfig(shortDialCodesServiceConfig);
			
		} catch (Exception e) {
			Log.error("Exception Importing Service Data: Short Dialing Code Service for domain: "+a2Domain.getName(), e);
		}
	
	}
	
	
	/**
	 * Rebuilds AdhocConferenceService. Pools and their locations come from the root domain, PSI
	 * entries from this domain; each PSI records its distributing server's name and display name,
	 * the distribution server string and any aliases with their locale. The domain config is
	 * stored at the end.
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
			
			// Pools are defined on the root domain, so a subdomain reads its root's pools.
			final String rootDomain = getRootDomainName(a2Domain, pkSwitch);
			

			// Get all the pools for the domain
			final Map<String,List<String>> adhocPools = servicesService.getAllAdHocConferencePools(pkSwitch, rootDomain);
			final PSIData[] adhocPSIs = adhocService.getPSIDataForDomain(pkSwitch, a2Domain.getName());
			
			// All property writes share one try: a failure stops the remaining pools and PSIs, but
			// the partly filled config is still attached and stored.
			try {
				
				// Store all the pools 
				final Config adhocConferencePoolsConfig = adhocConfServiceConfig.searchForConfig("AdhocConferencePools");
				for (Iterator j=adhocPools.keySet().iterator(); j.hasNext(); ) {
					final String poolName = (String)j.next();
					// The map value is cast to ArrayList; the pool's locations become
					// AdhocConferenceLocation children.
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
					adhocConfPSIConfig.setPropertyValue("distributorName", distributingServer.getName());
					adhocConfPSIConfig.setPropertyValue("distributorDisplayName", distributingServer.getDisplayName());
					adhocConfPSIConfig.setPropertyValue("distributionServers", distributionServers);
					// Aliases are optional: a null alias array adds no alias children but still
					// adds the PSI.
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
	 * Rebuilds MeetMeConferenceService: domain flags as "Y" or "N", the operator user, an entry
	 * and exit announcement mode, the current pool, the root domain's aliases and pools, and this
	 * domain's PSI entries. The domain config is stored at the end; errors are logged with the
	 * domain name.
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
			
			// All property writes share one try: a failure stops the remaining aliases, pools and
			// PSIs, but the partly filled config is still attached and stored.
			try {
				meetMeServiceConfig.setPropertyValue("chairEndsConference", meetMeDomain.isChairEndsConf() ? "Y" : "N");
				meetMeServiceConfig.setPropertyValue("imEnabled", meetMeDomain.isImEnabled() ? "Y" : "N");
				meetMeServiceConfig.setPropertyValue("operatorUserId", meetMeDomain.getOperatorID());
				
				// Name announcements take precedence: with both flags on the mode is "NAME"; with
				// only tones it is "TONES"; with neither the property is not set.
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
					// Index 0 is stored as localeName and index 1 as poolName.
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
				// PSI entries are built the same way as in the ad hoc conference import, under
				// MeetMe config names.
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
	 * Rebuilds PresenceService with the maximum subscription count as a decimal string and one
	 * PresenceBannedUser per banned subscriber, then stores the domain config.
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
		
			// The Integer is unboxed and written as text: 50 becomes "50".
			presenceServiceConfig.setPropertyValue("maxPresenceSubscriptions", String.valueOf(maxSubscriptions.intValue()));
			
			final Config bannedUserConfigs = presenceServiceConfig.searchForConfig("PresenceBannedUsers");
			// A null banned-user array adds no banned users; the rest of the config is still
			// stored.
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

	/**
	 * Rebuilds UnifiedCommunicationsService from the domain data (SMTP server, login attempts,
	 * operator, PIN life and more), the current pool, the root domain's message retrieval and
	 * express messaging aliases, and this domain's routable pools. The domain config is stored at
	 * the end.
	 */
	private void processUnifiedCommunicationsService(A2Domain a2Domain){
		try{
			Log.info("Importing Service Data: Unified Communications Service for domain: " + a2Domain.getName());
			
			a2Domain.getConfig().removeChild("UnifiedCommunicationsService");
			Config ucommServiceConfig = new Config("UnifiedCommunicationsService", "A2");
	
			Integer pkSwitch = targetA2Summary.getPkSwitch();
			ServicesService servicesService = OPIManager.getServicesService();
	
			String uCommCurrentPool = servicesService.getUCommCurrentPool(pkSwitch, a2Domain.getName());
			UCDomainDO ucommDomainDo = servicesService.getUCommDomainData(pkSwitch, a2Domain.getName());
			String[] ucommPools = servicesService.getAllUCommPools(pkSwitch, a2Domain.getName());
	
			// Each alias map is keyed by alias name with {location, pool}; getRootDomainName is
			// called once per map, and for a subdomain each call asks the AS.
			Map<String, String[]> messageRetrievalAliases = servicesService.getAllUCommMsgRetrievalAliases(pkSwitch, getRootDomainName(a2Domain, pkSwitch));
			Map<String, String[]> expressMessagingAliases = servicesService.getAllUCommExpressMsgAliases(pkSwitch, getRootDomainName(a2Domain, pkSwitch));
	
			// All property writes share one try: a failure stops the remaining aliases and pools,
			// but the partly filled config is still attached and stored.
			try {
				ucommServiceConfig.setPropertyValue("defaultSmtpServer", ucommDomainDo.getSmtpServer());
				ucommServiceConfig.setPropertyValue("emailAttachmentSize", ucommDomainDo.getTranscoder());
				ucommServiceConfig.setPropertyValue("maxLoginAttempts", String.valueOf(ucommDomainDo.getLoginAttempts()));
				ucommServiceConfig.setPropertyValue("ucOperatorUserId", ucommDomainDo.getUcOperatorID());
				// Numbers are stored as decimal strings: a PIN life of 90 becomes "90".
				ucommServiceConfig.setPropertyValue("ucPinExpirationDays", String.valueOf(ucommDomainDo.getPinLife()));
				ucommServiceConfig.setPropertyValue("currentPool", uCommCurrentPool);
		
				Config ucommMsgRetrievalAliasesConfig = ucommServiceConfig.searchForConfig("UCommMessageRetrievalAliases");
		
				for(Iterator i = messageRetrievalAliases.keySet().iterator(); i.hasNext(); ) {
					Config ucMessageRetrievalAlias = new Config("UCommMessageRetrievalAlias", "A2");
		
					String aliasName = (String) i.next();
					String[] aliasInfo = messageRetrievalAliases.get(aliasName);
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
		
				// Each pool name becomes a UCommRoutableServicePool child.
				for(int k=0; k<ucommPools.length; k++){
					String poolName = ucommPools[k];
		
					Config ucommRoutableServicePool = new Config("UCommRoutableServicePool", "A2");
					ucommRoutableServicePool.setPropertyValue("poolName", poolName);
					ucommRoutableServicePools.addChildConfig(ucommRoutableServicePool);
				}
			}catch(PropertyTypeException pte){
				Log.error(pte, "Error setting values for AS Services <Meet Me Conferencing>");
			}
			 
			a2Domain.getConfig().addChildConfig(ucommServiceConfig);
			a2Domain.getConfig().store();
		}catch(Exception e){
			Log.error("Exception Importing Service Data: Unified Communications Service for domain: " + a2Domain.getName(), e);
	   	}
	}
	
	/**
	 * Skipped unless mct is assigned to the domain; importServiceData also limits it to root
	 * domains. Rebuilds MaliciousCallTraceService with success and failure announcements when
	 * non-empty, three tracing flags as "Y" or "N" and one child per announcement file. The config
	 * is attached but not stored here.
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
			// Read before the inner try, so a failure here leaves the domain with no
			// MaliciousCallTraceService child.
			String[] announcementFiles = servicesService.getMCTAnnouncementFiles(pkSwitch, a2Domain.getName());
			Config mctAnnouncementFiles = mctServiceConfig.searchForConfig("MctAnnouncementFiles");

			try{
				MctDO mctDo = servicesService.getMCTDomainData(pkSwitch, a2Domain.getName());
				
				// Without domain data only the announcement file list is filled.
				if (mctDo != null) {
					MctFileNaturalKeyDO successFileDo = mctDo.getMidcallSuccess();
					MctFileNaturalKeyDO failureFileDo = mctDo.getMidcallFailure();
		
					if (!StringUtil.isEmpty(successFileDo.getName())) {
						mctServiceConfig.setPropertyValue("successAnnouncement", successFileDo.getName());						
					}
					if (!StringUtil.isEmpty(failureFileDo.getName())) {
						mctServiceConfig.setPropertyValue("failureAnnouncement", failureFileDo.getName());
					}
									
					mctServiceConfig.setPropertyValue("automaticCallTracingEnabled", (mctDo.isAutoTraceEnabled()?"Y":"N"));
					mctServiceConfig.setPropertyValue("midCallTracingEnabled", (mctDo.isMidCallTraceEnabled()?"Y":"N"));
					mctServiceConfig.setPropertyValue("afterCallTracingEnabled", (mctDo.isAfterCallTraceEnabled()?"Y":"N"));
				}
		
				// Each file name becomes its own MctAnnouncementFile child, under a property of
				// the same name.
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
	 * Rebuilds MusicOnHoldService. Pool names come from the root domain for a subdomain and from
	 * the domain itself otherwise; each pool records whether it is this domain's assigned pool,
	 * which stored locations it is assigned to, and its folders with the assigned one marked. The
	 * config is attached but not stored here.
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
			
			// Uses the "Locations" config written by processLocations; in a full run that step has
			// already refreshed it for this tree.
			List<Config> domainLocationConfigs = a2Domain.getConfig().getChildConfig("Locations").getChildPropertyContainers();
			String[] domainMohPools = null;
			if(a2Domain.isSubDomain()){
				domainMohPools = servicesService.getAllMusicOnHoldPoolNames(pkSwitch, rootDomain);
			}else{
				domainMohPools = servicesService.getAllMusicOnHoldPoolNames(pkSwitch, _domainName);
			}
			// The assigned pool and folder are read with this domain's own name, even for a
			// subdomain.
			String assignedMohPoolName = servicesService.getAssignedMusicOnHoldPoolName(pkSwitch, _domainName);
			String assignedFolder = servicesService.getAssignedMusicOnHoldFolderName(pkSwitch, _domainName);
			Config poolConfigs = serviceConfig.searchForConfig("MusicOnHoldPools");
			
			// A property failure stops the remaining pools, but the partly filled config is still
			// attached.
			try{
				for(String domainMohPool: domainMohPools){
					String[] assignedLocations = null;
					if(a2Domain.isSubDomain()){
						// Assigned locations follow the same root-or-own rule as the pool list.
						assignedLocations = servicesService.getAssignedMusicOnHoldLocationNames(pkSwitch, rootDomain, domainMohPool);
					}else{
						assignedLocations = servicesService.getAssignedMusicOnHoldLocationNames(pkSwitch, _domainName, domainMohPool);
					}
					
					String[] folders = servicesService.getAllMusicOnHoldFolderNames(pkSwitch, _domainName, domainMohPool);
					Config poolConfig = new Config("MusicOnHoldPool", "A2");
					poolConfig.setPropertyValue("name", domainMohPool);
					// StringUtils.equals is null-safe: a null assigned pool name matches no pool,
					// so every pool is marked not assigned.
					poolConfig.setPropertyValue("assigned", DBUtil.getYesNo(StringUtils.equals(domainMohPool, assignedMohPoolName)));
					
					// Only domains with stored locations get a MusicOnHoldLocations list.
					if(domainLocationConfigs.size() > 0){
						Config locationConfigs = poolConfig.searchForConfig("MusicOnHoldLocations");
						for(Config domainLocationConfig: domainLocationConfigs){
							Config locationConfig = new Config("MusicOnHoldLocation", "A2");
							String locationName = domainLocationConfig.getPropertyValue("location");
							locationConfig.setPropertyValue("name", locationName);
							// ArrayUtils.contains returns false for a null array, so without
							// assignment data each location is marked not assigned. Locations East
							// and West with assigned {"East"} give East assigned and West not.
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
		// Collects one package array per domain and hands the whole map to ServicePackageParser in
		// one call. Switches with no generic value are read through the OPI handle by domain name,
		// others through the service set admin interface. An error while reading any domain ends
		// the method before parsing, so no domain is parsed.
		Map map = new HashMap();
	
		// prime data structures required by the parser
		try {
			for(Iterator i = domains.iterator(); i.hasNext();){
				A2Domain domain = (A2Domain) i.next();
				Object[] packages  = null;
				// The generic value only decides which interface is used; both fill the same map
				// entry.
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
	private boolean isLoopback(String connectionType){
		String ipAddress = A2SwitchConnectionUtils.getIPAddress(targetA2Summary, connectionType);
		if(ipAddress != null){
			return ipAddress.equalsIgnoreCase("LOOPBACK");			
		} else return false;
	}
	// User Status Reasons
	private void processStatusReasons(Collection domains) throws RemoteException, ParserException {

		// Builds, per domain, a map from each status name to its reasons, then passes the map of
		// domains to StatusReasonParser once. With two domains and three status names this makes
		// two name lookups and six reason lookups. ProvisionException and APIException are logged
		// and stop the whole step before parsing.
		Map map = new HashMap();

		StatusReasonAdminService statusReasonService = OPIManager.getStatusReasonAdminService();
		
		try {
			for(Iterator i = domains.iterator(); i.hasNext();){

				Map statusMap = new HashMap();
				A2Domain domain = (A2Domain) i.next();
									
				// Status names are read per domain with the domain's switch key, so domains on one
				// switch fetch the same list each time.
				List<String> statusNames = statusReasonService.getAllStatusNames(domain.getPkSwitch());
				
				for(int x = 0; x < statusNames.size() ; x++){
					
					List<StatusReason> reasons = statusReasonService.getStatusReasonByDomain(domain.getPkSwitch(), domain.getName(), statusNames.get(x));
					// Each list becomes an array for the parser, one map entry per status name.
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
	 * Rebuilds the SessionManagers array of the switch: each manager's name in lowercase and its
	 * IPv4 address at the same index, then stores the switch, drops the cached config and clears
	 * A2_SESSION_MANAGER. Any error is logged.
	 */
	private void processSessionManagers(){
		try{
			SessionManager[] sessionManagers = OMIManager.getService().getAllSessionManagers(targetA2Summary.getPkSwitch());
			
			targetA2.getConfig().removeChild("SessionManagers");
	        
			if(sessionManagers != null){
				int i = 0;
				for(SessionManager sessionManager: sessionManagers){
					Log.info("Imported SessionManager(" + i + "): " + sessionManager.getName() + ", " + sessionManager.getIpv4Address());
					targetA2.setConfigPropertyValue("SessionManagers[" + i + "].name", sessionManager.getName().toLowerCase());
					// The index is incremented inside this second call, after both properties of a
					// manager used it: the first manager writes [0].name and [0].ipv4Address, then
					// i becomes 1.
					targetA2.setConfigPropertyValue("SessionManagers[" + i++ + "].ipv4Address", sessionManager.getIpv4Address());
				}
			}
			
			// The switch is stored even when the AS returned null, leaving an empty list.
			targetA2.store();
			
			SwitchManager.getSwitchManager().getSwitch(targetA2Summary.getPkSwitch()).p_Config = null;
			PropertyTypeManager.clearCache(24, "A2_SESSION_MANAGER");
		}catch(Exception e){
			Log.error(e, "Error saving AS with Session Managers.");
		}
	}
	
	/**
	 * Reads every authorization code name from the AS and lets AuthorizationCodeParser, bound to
	 * this switch, handle them. All failures are logged and none propagate, so the full run
	 * continues with the next step.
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
			// Any other exception is logged by message only.
			Log.error(e.getMessage());
		}
	}
	

	/**
	 * Rebuilds VoiceMailServers on the switch config with one name per server, stores the switch
	 * and clears both voicemail caches. A failure to set one entry is logged and the rest
	 * continue; a RemoteException while fetching propagates.
	 */
	private void processVoicemailServers() throws RemoteException {
		VoicemailServer[] voicemailServers = null;
		
		voicemailServers = OPIManager.getVoiceMailServerService(targetA2Summary.getPkSwitch()).getAllVoiceMailServers();
		// Removal comes after the fetch, so a failed fetch leaves the stored list intact.
		targetA2.getConfig().removeChild("VoiceMailServers");
	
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
		
		// Both caches are cleared even when storing failed.
		PropertyTypeManager.clearCache(24, "VOICEMAIL_SERVER");
		PropertyTypeManager.clearCache(24, "VoiceMailServer");
	}
	
	/**
	 * Passes all time zones of the switch to TimeZoneParser and clears the "TimeZone" and "A2_TIMEZONE" caches only
	 * when that succeeds. A ProvisionException is logged instead of thrown.
	 */
	private void processTimezones() throws RemoteException, ParserException {
		TimeZoneAdminService service = OPIManager.getTimeZoneAdminService();
		try {
			TimeZoneDomainData[] tzs = service.getAllTimeZones(this.targetA2Summary.pkSwitch);
			(new TimeZoneParser(this.targetA2)).parse(tzs);
			
			PropertyTypeManager.clearCache(24, "TimeZone");
			PropertyTypeManager.clearCache(24, "A2_TIMEZONE");
		} catch (ProvisionException pe) {
			Log.error(pe, "Error reading in AS Timezones from OPI");
		}
	}

    /**
     * Process Password Policies
     */
    private void processPasswordPolicies()
    	throws ProvisionException, RemoteException
    {	
        // Fetches every password policy before touching the config, so a failed fetch leaves the
        // stored list intact. The PasswordPolicies array is then rebuilt with one name per index,
        // the policy service's clearA2PasswordPolicyCache is called, and the switch is stored and
        // its cache dropped; only the storing step catches errors.
        PasswordPolicyAdminIF passwordService = OPIServiceManager.getPasswordPolicyAdminService(this.targetA2Summary);

        PasswordPolicyDO[] policies = passwordService.getAllPasswordPolicies();
        
        //
        // Clear and re-populate the PasswordPolicies array on the A2 Switch Config
        // 
        this.targetA2.getConfig().removeChild("PasswordPolicies");

        // clear password policy cache
        OPIManager.getPasswordPolicyAdminService(this.targetA2Summary.pkSwitch).clearA2PasswordPolicyCache();

        for ( int i = 0; i < policies.length; i++ )
        {
            PasswordPolicyDO pp = policies[i];

            Log.info("Imported PasswordPolicy: " + pp.getName());

            // The index follows the AS order: the third policy returned becomes
            // PasswordPolicies[2].
            this.targetA2.setConfigPropertyValue("PasswordPolicies[" + i + "].name", pp.getName());
        }

        try {
        	this.targetA2.store();
        	SwitchManager.getSwitchManager().getSwitch(this.targetA2Summary.getPkSwitch()).p_Config=null;
        	PropertyTypeManager.clearCache(24, "A2_PASSWORD_POLICY" );
        	
        } catch (Exception e) {
            Log.error(e, "Error saving AS with Password Policies.");
        }
    }

    /**
     * Process PMC Password Policies
     */
    private void processPMCPasswordPolicies(){
    	
        try {
            // Nothing happens when no switch summary is set; any error from the delegated
            // processing is logged.
            if ( this.targetA2Summary != null ) {
            	OPIManager.getPmcPasswordPolicyAdminService(this.targetA2Summary.getPkSwitch()).processPMCPasswordPolicies();
            }
        } catch (Exception e) {
            Log.error(e, "Error processing AS PMC Password Policies.");
        }
    }


    
    /**
     * 
     * Process locations for each A2 domain
     * 
     */
    private void processLocations(Collection domains)
    {
      
        // For each domain: the location service is fetched for the domain's switch, duplicate
        // locations dropped, the Locations array emptied and rewritten with location, description,
        // enabled flag and parent location, and the domain stored. Caches are cleared once after
        // all domains; an exception escaping the loop skips them and the remaining domains.
        try {
        	Integer switchId = 0;
        	LocationService locationService = null;
 
            for (Iterator iter = domains.iterator(); iter.hasNext();)
            {
            	 List<LocationInfo> list = new ArrayList<LocationInfo>();
                A2Domain domain = (A2Domain)iter.next();
                // The service is reused while consecutive domains share a switch and fetched again
                // when the switch changes.
                if (locationService == null || domain.getPkSwitch() != switchId) {
                	switchId = domain.getPkSwitch();
                	locationService = OPIManager.getLocationAdminService(switchId);
                }
                List<LocationInfo> locs = locationService.getLocations(domain.getName());
                int count = locs.size();
                LocationInfo[] allLocs = new LocationInfo[count];
                for(int y=0;y < locs.size(); y++){
                	// Duplicates are dropped using LocationInfo.equals, keeping the first
                	// occurrence and the AS order.
                	if(! list.contains(locs.get(y))){
                	list.add(locs.get(y));
                }
                }
                
                // clear old locations
                domain.getConfig().emptyArray("Locations");
                String rootDomainName = null;
                LocationInfo[] dls = list.toArray(new LocationInfo[]{});
                // The location hierarchy belongs to the root domain, so a subdomain looks up its
                // root's name by SID.
                if(domain.isSubDomain()){
                	rootDomainName = OPIManager.getInstance().getA2Domain(domain.getRootDomainSID()).getName();
                }else{
                	rootDomainName = domain.getName();
                }
                LocationHierarchyDO[] locationHierarchy = locationService.getAllLocationHierachyForDomain(rootDomainName);
                Map<String, String> locationHMap = new HashMap<String, String>();
                // Top-level locations get "root" as their parent: with A at the top and B under A,
                // the map holds A to "root" and B to A.
                String rootLocationName = "root"; 
                for(int i=0; i<locationHierarchy.length; i++){
                	if(locationHierarchy[i].getParent()!= null){
                		locationHMap.put(locationHierarchy[i].getCurrent().getName(), locationHierarchy[i].getParent().getName());	
                	}else{
                		locationHMap.put(locationHierarchy[i].getCurrent().getName(), rootLocationName);
                	}
                }
                
                
                
                // The single location the AS reports for the domain; only the entry with that name
                // is marked enabled.
                String locationEnabledForDomain = locationService.getLocationForDomain(domain.getName());
                
                
                // iterate Locations
                for( int i = 0; i < dls.length; i++ )
                {
                    LocationInfo dl = dls[i];
                    Boolean alocationEnabledForDomain = false;
                    String parentLocationName = locationHMap.get(dl.getLocation());
                    try
                    {
                        Log.info("Location: " + dl.getLocation() + " for domain: " + domain.getName());
                        domain.setPropertyValue("Locations[" + i + "].location", dl.getLocation());
                        domain.setPropertyValue("Locations[" + i + "].description", dl.getLocationDesc());
                        // Case-insensitive: a domain location "east" enables the entry "East" and
                        // no other.
                        if(locationEnabledForDomain.equalsIgnoreCase(dl.getLocation())){
                        	alocationEnabledForDomain = true;
                        }else{
                        	alocationEnabledForDomain = false;
                        }
                        // Failures setting the enabled flag or the parent are ignored, so the
                        // entry keeps its location and description.
                        try
                        {
                            domain.setPropertyValue("Locations[" + i + "].enabled", alocationEnabledForDomain.toString());
                            domain.setPropertyValue("Locations[" + i + "].parentLocation", parentLocationName);
                        }
                        catch ( Exception inReallyNoProblem )
                        {
                        }
                    }
                    catch ( PropertyTypeException pte )
                    {
                        Log.error(pte, "Error setting values for A2 Domain Locations <" + dl.getLocation() + "> <" + dl.getLocationDesc() + "> <" + alocationEnabledForDomain.toString() + "> <" + locationHMap.get(dl.getLocation()) + ">");
                    }
                }
                
                try {
                    // Each domain is stored separately; a storing failure is logged and the next
                    // domain continues.
                    domain.store();
                } catch (Exception e) {
                    Log.error(e, "Error saving AS Domain.");
                }
            }

            PropertyTypeManager.clearCache(24, "A2_DOMAIN_LOCATION" );
            PropertyTypeManager.clearCache(1, "SIP_LOCATION" );
        }
        catch ( Exception e )
        {
            Log.error(e, "Exception while retrieving Domain Locations");
        }
    }
    
    /**
     * 
     * Process locales for each A2 domain
     * 
     */
    private void processLocales(Collection domains)
    {
      
        // For each domain the Locales array is rebuilt with name, description, default and enabled
        // flag per locale, and the domain is stored; A2_DOMAIN_LOCALE is cleared afterwards. An
        // exception escaping the loop stops the remaining domains and skips the cache clear.
        try {
            for (Iterator iter = domains.iterator(); iter.hasNext();)
            {
                A2Domain domain = (A2Domain)iter.next();
                // clear pervious locales
                domain.getConfig().removeChild("Locales");
                List<Locale> locales = localeService.getLocalesBydomain(domain.getName(), domain.getPkSwitch());
                // iterate locales
                for( int i = 0; i < locales.size(); i++)
                {
                    Locale locale = locales.get(i);
                    try
                    {
                        Log.info("Locale: " + locale.getName() + " for domain: " + locale.getDesc());
                        domain.setPropertyValue("Locales[" + i + "].name", locale.getName());
                        domain.setPropertyValue("Locales[" + i + "].description", locale.getDesc());
                        domain.setPropertyValue("Locales[" + i + "].default", locale.getDefaultLocaleDomain());
                        domain.setPropertyValue("Locales[" + i + "].enabled", locale.getIsEnable()+"");
                        // Set on every pass, so defaultLocale normally ends up with the last
                        // locale's value: with three locales it comes from the third.
                        domain.setPropertyValue("defaultLocale", locale.getDefaultLocaleDomain());
                    }
                    catch ( PropertyTypeException pte )
                    {
                        Log.error(pte, "Error setting values for AS Domain Locales <" + locale.getName() + "> <" + locale.getDesc() + ">");
                    }
                }
                
                try {
                    domain.store();
                } catch (Exception e) {
                    Log.error(e, "Error saving AS Domain.");
                }
            }

            PropertyTypeManager.clearCache(24, "A2_DOMAIN_LOCALE" );
        }
        catch ( Exception e )
        {
            Log.error(e, "Exception while retrieving Domain Locales");
        }
    }
    
    
    /**
     * 
     * Process aliases for each domain
     * 
     */
    private void processAliases(Collection domains)
    {
      
        // Fetches each domain's aliases before removing the old DomainAliases array, so a failed
        // fetch keeps the old aliases; that failure reaches the outer catch and stops the
        // remaining domains. A null answer removes the array and stores the domain without
        // aliases.
        try {
            for (Iterator iter = domains.iterator(); iter.hasNext();)
            {
                A2Domain domain = (A2Domain)iter.next();
                DomainAliasNaturalKeyDO[] aliasDOs = domainService.getDomainAlias(domain.getPkSwitch(), domain.getName());

                // clear pervious aliases
                domain.getConfig().removeChild("DomainAliases");
                
                if ( aliasDOs != null )
                {
                    // iterate alias DOs
                    for( int i = 0; i < aliasDOs.length; i++ )
                    {
                        DomainAliasNaturalKeyDO aliasDO = aliasDOs[i];

                        try
                        {
                            Log.info("DomainAlias: " + aliasDO.getName() + " for domain: " + domain.getName());
                            // name and displayName share index i, one entry per alias.
                            domain.setPropertyValue("DomainAliases[" + i + "].name", aliasDO.getName());
                            domain.setPropertyValue("DomainAliases[" + i + "].displayName", aliasDO.getDisplayName());
                        }
                        catch ( PropertyTypeException pte )
                        {
                            Log.error(pte, "Error setting values for AS Domain Aliases <" + aliasDO.getName() + "> <" + aliasDO.getDisplayName() + ">");
                        }
                    }
                    
                }
                
                try {
                    domain.store();
                } catch (Exception e) {
                    Log.error(e, "Error saving AS Domain.");
                }
            }
        }
        catch ( Exception e )
        {
            Log.error(e, "Exception while retrieving Domain Locales");
        }
    }
    
    
    /**
     * Gathers each domain's class-of-service data into one map and parses it with COSParser in a
     * single call. Any exception, from the AS or the parser, is logged and nothing propagates; a
     * read failure for one domain means no domain is parsed.
     */
    private void processClassOfService(Collection domains)
    throws RemoteException, ParserException
    {
        CosDomainData[] cosDomainDatas = null;
        
        HashMap map = new HashMap();
        
        try
        {
            for (Iterator iter = domains.iterator(); iter.hasNext();) {
                
                A2Domain domain = (A2Domain)iter.next();
                
                cosDomainDatas = OPIManager.getCosAdminService().getAllDomainCos(domain.getPkSwitch(), domain.getName());
                
                // The map holds each domain's own array; the local variable only carries it to the
                // map.
                map.put(domain, cosDomainDatas);
            }
            
            new COSParser().parse(map);            
        }
        catch ( Exception pe )
        {
            
            Log.error(pe, "Error reading in AS COS from OPI");
        
        }
     }
    
    /**
     * 
     * Process ring-tone service profiles for each domain
     * 
     * 
     */
    private void processRingToneSPs(Collection domains)
    throws RemoteException, ParserException
    {
        // Gathers ring-tone system profiles per domain into one map for RingToneSPParser. Only
        // ProvisioningException is caught; a RemoteException, a ParserException or a failure
        // fetching the service propagates to processDomainData.
        SystemSPNaturalKeyDO[] serviceProfiles = null;
        
        HashMap map = new HashMap();
        
        RingToneServiceProfileAdminIF ringToneService = OPIServiceManager.getRingToneServiceProfileAdminService(this.targetA2Summary);
                
        try
        {

            for (Iterator iter = domains.iterator(); iter.hasNext();) {

                A2Domain domain = (A2Domain)iter.next();
                
                // The key is built from the name alone, the same way the other profile readers
                // build it.
                DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO();
                
                domainKey.setName(domain.getName());
                
                serviceProfiles = ringToneService.getAllSystemProfilesForDomain(domainKey);
                
                map.put(domain, serviceProfiles);
            }
            
            new RingToneSPParser().parse(map);            
        }
        catch ( ProvisioningException pe )
        {
            
            Log.error(pe, "Error reading in AS COS from OPI");
        
        }
    }    
    
    
    /**
     * Reads stored root domains of this switch: no parent, not a template, and when domainName is
     * set only that name, quoted by DBUtil.q. For switch 12 with a filter the clause is "PK_SWITCH
     * = 12 AND DOMAIN_NAME = <quoted name> AND PARENT_A2_DOMAIN_SID IS NULL AND IS_TEMPLATE =
     * 'N'". Returns null after logging a read error.
     */
    private BOCollection getRootDomainList()
    {
        BOCollection domains;
        String andClause = "";
        if ( this.domainName != null )
        {
            andClause = " AND DOMAIN_NAME = " + DBUtil.q(this.domainName);
        }
        
        try {
            domains = BO.readCollection(
                                A2DomainBOKey.class,
                                "PK_SWITCH = " + this.targetA2Summary.getPkSwitch() + andClause + " AND PARENT_A2_DOMAIN_SID IS NULL AND IS_TEMPLATE = 'N'"
                            );
            
        } catch (Exception e) {
            Log.error(e);
            domains = null;
        }
        
        return domains;
        
    }
    
    /**
     * Same query for stored subdomains: the parent must be set and there is no template condition.
     * Returns null after logging a read error.
     */
    private BOCollection getSubDomainList()
    {
        BOCollection domains;
        String andClause = "";
        if ( this.domainName != null )
        {
            andClause = " AND DOMAIN_NAME = " + DBUtil.q(this.domainName);
        }
        
        try {
            domains = BO.readCollection(
                                A2DomainBOKey.class,
                                "PK_SWITCH = " + this.targetA2Summary.getPkSwitch() + andClause + " AND PARENT_A2_DOMAIN_SID IS NOT NULL"
                            );
            
        } catch (Exception e) {
            Log.error(e);
            domains = null;
        }
        
        return domains;
        
    }


    // Delete all sub-domains that do not match up with those in AS
    private void checkSubDomains(A2Domain c3cParentDomain) {
    	// Compares this domain's stored children by exact name with the AS child names. A child
    	// missing on the AS is deleted and stored; a child found is checked recursively. If the AS
    	// request fails, nothing is deleted; if it succeeds with null, every stored child counts
    	// as missing.
    	Log.debug("Checking AS for matching SubDomains for: " + c3cParentDomain.getName());
          	
    	DomainAdminIF domainService =
            OPIServiceManager.getDomainAdminService(this.targetA2Summary);
    	
    	DomainNaturalKeyDO[] allA2ChildDomainNames=null;
    	
        try{
        	// A failure here prints the stack trace and returns without deleting anything.
        	allA2ChildDomainNames = domainService.getAllChildrenDomainNames(new DomainNaturalKeyDO(c3cParentDomain.getName()));
        }catch(Exception e1){
        	e1.printStackTrace();
        	return;
        }
        
        for (Iterator iter = c3cParentDomain.getSubDomains().iterator(); iter.hasNext();) {

        	A2Domain domainInC3C = (A2Domain) iter.next();

        	boolean found=false;
        	if(allA2ChildDomainNames != null) {
        		for(int i=0;i<allA2ChildDomainNames.length;i++) {
        			if(domainInC3C.getName().equals(allA2ChildDomainNames[i].getName())) {
        				found=true;
        				Log.debug("Found a matching Sub Domain in AS for: " + domainInC3C.getName());
        				break;
        			}
        		}
        	}
        	
        	if(!found) {
        		
        		// Deletion errors are logged per child and the remaining children are still
        		// checked.
        		try{
            		Log.info("Deleting C3C Domain " + domainInC3C.getName() + " Does Not Exist In AS");        		
            		domainInC3C.delete();
            		domainInC3C.store();
            	} catch(BOException boe){
            		Log.error(boe,"Error Removing Domain " + domainInC3C.getName());
            	}	
        		
        	} else {
        		// Only children that still exist on the AS are descended into.
        		checkSubDomains(domainInC3C);
        	}
        }
    }

    /**
     * Reads the system service profiles of every feature for each domain,
     * stores the domains and clears the related property caches.
     * @param domains
     */
    private void processServiceProfiles(Collection domains) {
        // For each domain, reads the system profiles of many features and writes their names into
        // per-feature arrays on the domain config, each feature in its own try so one failure only
        // logs its message. The E911 and BLF jobs then add their own data and the domain is stored
        // once. After all domains the profile caches are cleared and processSwitchServiceProfiles
        // refreshes the switch-level lists.
        HashMap dnSet = new HashMap();
        Iterator iterator = domains.iterator();
    
        SystemSPNaturalKeyDO[] serviceProfiles;
        while (iterator.hasNext()) {
            A2Domain domain = (A2Domain) iterator.next();
            DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO();
            domainKey.setName(domain.getName());
            // arrayCfgName names the config array to rebuild; sipFeature is used only in log
            // lines.
            String arrayCfgName = "";
            String sipFeature = "";
            
            serviceProfiles=null;
    try {
            arrayCfgName = "RINGTONESPs";
            sipFeature     = "Ringtone";
            RingToneServiceProfileAdminIF ringtoneSPService = OPIServiceManager.getRingToneServiceProfileAdminService(targetA2Summary);
            serviceProfiles   = ringtoneSPService.getAllSystemProfilesForDomain(domainKey);
            // getServiceProfiles removes the named array first, so each feature's array is
            // replaced, not merged.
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
                 // The distinctive alerting variant also reads each profile to store its ring-tone
                 // profile name.
                 getServiceProfilesForDistinctiveAlerting(domain,serviceProfiles, arrayCfgName, sipFeature);
              
            
    } catch (Exception pe) {
		Log.error(pe.getMessage());
    }
    try {
	        arrayCfgName = "PresenceSPs";
	        sipFeature = "Presence Service";
	        PresenceServiceProfileAdminIF presenceSPService = OPIServiceManager.getPresenceServiceProfileAdminService(targetA2Summary);
	        
	          serviceProfiles   = presenceSPService.getAllSystemProfilesForDomain(domainKey);
	        
	        // The presence variant also stores each profile's enhanced authorization flag.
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
        			
        			// The service handle is passed along so the variant can read each profile
        			// without a second lookup.
        			getServiceProfilesForAdvScr(domain, serviceProfiles, asService,arrayCfgName, sipFeature);
      } catch (Exception pe) {
   		                    Log.error(pe.getMessage());
      }
    try {
		        arrayCfgName = "CallParkSPs";
		        sipFeature = "CallPark Service";
		        CallParkServiceProfileAdminIF cpService =OPIServiceManager.getCallParkSPAdminService(targetA2Summary);
		        
		          serviceProfiles   = cpService.getAllSystemProfilesForDomain(domainKey);
		    	
				// The call park variant also stores each profile's auto-retrieve timer.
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
           
         // The call pickup variant stores three pickup flags per profile.
         getServiceProfilesForCallPickUp(domain, serviceProfiles,arrayCfgName, sipFeature);        
    } catch (Exception pe) {
              Log.error(pe.getMessage());
              
     }
                // A second key with the same name, used by the features below; it is equivalent to
                // domainKey.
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
                
                // Wake-up profiles are read switch-wide with getAllSystemProfileNames, so each
                // domain receives the same list.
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
                             // The E911 job writes the E911OptionsSPs array for this domain
                             // itself.
                             E911ServiceProfileSyncJob e911ServiceProfileSyncJob = new E911ServiceProfileSyncJob();
                                        e911ServiceProfileSyncJob.processDomainServiceProfile("E911OptionsSPs",domain,targetA2Summary);
        		} catch (Exception pe) {
                		Log.error(pe.getMessage());
        		}
            try{
	                     // The BLF job receives the domain and the current root domain name.
	                     BLFServiceProfileSyncJob blfServiceProfileSyncJob = new BLFServiceProfileSyncJob(targetA2Summary.getPkSwitch());
	                              blfServiceProfileSyncJob.processDomainServiceProfile(domain, domainName);
            } catch (Exception pe) {
                     	Log.error(pe.getMessage());
            }
try{
			// One store per domain after every feature has written its array; failures are logged
			// and the next domain continues.
			domain.store();
		} catch (Exception e) {
			Log.error(e, "Error saving AS Domain.");
		}
        }
		//Clear all the property caches
    PropertyTypeManager.clearCache(24, "PRESENCESP");
    // Cleared once after all domains are stored; several names are cleared under both numbers.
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
    PropertyTypeManager.clearCache(24, "BLFieldSP");
    PropertyTypeManager.clearCache(24, "BLFSP");
        
    //Process the switch service profiles.
    processSwitchServiceProfiles();
    
}

    /**
     * Rebuilds the named array with each profile's name and its ring-tone profile name. Each
     * profile costs one more AS call; a RemoteException from it propagates, leaving the array
     * partly rebuilt, and the caller's catch logs it.
     */
    private void getServiceProfilesForDistinctiveAlerting(A2Domain domain, SystemSPNaturalKeyDO[] serviceProfiles,
            String arrayCfgName, String sipFeature) throws RemoteException {
        DistinctiveAlertingAdminIF distinctiveAlertingService = OPIServiceManager.getDistinctiveAlertingAdminService(targetA2Summary);

        domain.getConfig().removeChild(arrayCfgName);

        if (serviceProfiles != null) {
            for (int i = 0; i < serviceProfiles.length; i++) {
                SystemSPNaturalKeyDO c = serviceProfiles[i];

                DistinctiveAlertingSPDO spDo = distinctiveAlertingService.getSystemProfile(c);

                Log.info(sipFeature + " Profile: " + c.getName() + " for domain: " + domain.getName());
                try {
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].name", c.getName());
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].RINGTONE_PROFILE", spDo.getRingtone().getName());
                } catch (PropertyTypeException pte) {
                    Log.error(pte, "Error setting values for AS Service Profiles <" + c.getName() + ">");
                }
            }
        }
    }

    /**
     * Like the distinctive alerting variant, but stores the enhanced authorization flag converted
     * by v2z.StringUtils.valueOf.
     */
    private void getServiceProfilesForPresence(A2Domain domain, SystemSPNaturalKeyDO[] serviceProfiles,
            String arrayCfgName, String sipFeature) throws RemoteException {
        PresenceServiceProfileAdminIF presenceService = OPIServiceManager.getPresenceServiceProfileAdminService(targetA2Summary);

        domain.getConfig().removeChild(arrayCfgName);

        if (serviceProfiles != null) {
            for (int i = 0; i < serviceProfiles.length; i++) {
                SystemSPNaturalKeyDO c = serviceProfiles[i];

                PresenceSystemProfileDO spDo = presenceService.getSystemProfile(c);

                Log.info(sipFeature + " Profile: " + c.getName() + " for domain: " + domain.getName());
                try {
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].name", c.getName());
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].enhancedAuthorization", v2z.StringUtils
                            .valueOf(spDo.isEnhancedAuthorization()));
                } catch (PropertyTypeException pte) {
                    Log.error(pte, "Error setting values for AS Service Profiles <" + c.getName() + ">");
                }
            }
        }
    }

    /**
     * Same pattern, storing each profile's auto-retrieve timer through v2z.StringUtils.valueOf.
     */
    private void getServiceProfilesForCallPark(A2Domain domain, SystemSPNaturalKeyDO[] serviceProfiles,
            String arrayCfgName, String sipFeature) throws RemoteException {
        CallParkServiceProfileAdminIF callparkService = OPIServiceManager.getCallParkSPAdminService(targetA2Summary);

        domain.getConfig().removeChild(arrayCfgName);

        if (serviceProfiles != null) {
            for (int i = 0; i < serviceProfiles.length; i++) {
                SystemSPNaturalKeyDO c = serviceProfiles[i];

                CallParkSystemProfileDO spDo = callparkService.getSystemProfile(c);

                Log.info(sipFeature + " Profile: " + c.getName() + " for domain: " + domain.getName());
                try {
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].name", c.getName());
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].autoRetrieveTimer", v2z.StringUtils.valueOf(spDo
                            .getAutoRetrieveTimer()));
                } catch (PropertyTypeException pte) {
                    Log.error(pte, "Error setting values for AS Service Profiles <" + c.getName() + ">");
                }
            }
        }
    }

    /**
     * Writes the name and the group, directed and targeted pickup flags of each profile at its
     * index.
     */
    private void getServiceProfilesForCallPickUp(A2Domain domain, SystemSPNaturalKeyDO[] serviceProfiles,
            String arrayCfgName, String sipFeature) throws RemoteException {
        CPUServiceProfileAdminIF cpuService = OPIServiceManager.getCPUServiceProfileAdminService(targetA2Summary);

        if (serviceProfiles != null) {
            for (int i = 0; i < serviceProfiles.length; i++) {
                SystemSPNaturalKeyDO c = serviceProfiles[i];

                CPUSystemProfileDO spDo = cpuService.getSystemProfile(c);

                Log.info(sipFeature + "Profile: " + c.getName() + " for domain: " + domain.getName());

                try {
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].name", c.getName());
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].GROUP_CALL_PICKUP", v2z.StringUtils.valueOf(spDo
                            .isGroupCallPickupEnabled()));
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].DIRECTED_CALL_PICKUP", v2z.StringUtils.valueOf(spDo
                            .isDirectedCallPickupEnabled()));
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].TARGETED_CALL_PICKUP", v2z.StringUtils.valueOf(spDo
                            .isTargetedCallPickupEnabled()));
                } catch (PropertyTypeException pte) {
                    Log.error(pte, "Error setting values for A2E Service Profiles <" + c.getName() + ">");
                }
            }
        }
    }

    /**
     * Writes each profile's name and pbRouteEnabled, "Y" when presence routing is enabled and "N"
     * otherwise.
     */
    private void getServiceProfilesForAdvScr(A2Domain domain, SystemSPNaturalKeyDO[] serviceProfiles,
            AdvScrServiceProfileAdminIF asService, String arrayCfgName, String sipFeature) throws RemoteException {
        domain.getConfig().removeChild(arrayCfgName);

        if (serviceProfiles != null) {
            for (int i = 0; i < serviceProfiles.length; i++) {
                SystemSPNaturalKeyDO c = serviceProfiles[i];

                AdvScrSystemProfileDO spDo = asService.getSystemProfile(c);

                Log.info(sipFeature + " Profile: " + c.getName() + " for domain: " + domain.getName());
                try {
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].name", c.getName());

                    String pbRouteEnabled = "N";
                    if (spDo.isPresenceRoutingEnabled()) {
                        pbRouteEnabled = "Y";
                    }
                    domain.setPropertyValue(arrayCfgName + "[" + i + "].pbRouteEnabled", pbRouteEnabled);
                } catch (PropertyTypeException pte) {
                    Log.error(pte, "Error setting values for AS Service Profiles <" + c.getName() + ">");
                }
            }
        }
    }
	
	/**
	 * Refreshes the switch-level profile arrays for the same features, using each admin
	 * interface's full name list instead of a domain query. Each feature has its own try, the
	 * ring-tone list also gets its tones, the E911 and BLF jobs add theirs, and the switch is
	 * stored once at the end before the two ring-tone caches are cleared.
	 */
	private void 					processSwitchServiceProfiles() 
	{
		Map<String, String> 				 allSubscriberSPs			= new HashMap<String, String>();
		String								 arrayCfgName				= "";
		String								 sipFeature					= "";
		SystemSPNaturalKeyDO[] 				 serviceProfiles 			= null;
		
		// Distinctive Alerting Service Profiles		
		try {
			arrayCfgName	= "DISTINCTIVESwSPs";
			sipFeature		= "Distinctive Alerting";
			
			DistinctiveAlertingAdminIF distinctiveAlertingSPService = OPIServiceManager.getDistinctiveAlertingAdminService(targetA2Summary);
			serviceProfiles = distinctiveAlertingSPService.getAllSystemProfileNames();
			// Writes DISTINCTIVESwSPs on the switch config; only names are kept at this level.
			getSwitchServiceProfiles(serviceProfiles, arrayCfgName, sipFeature);					
		} 
		catch (Exception pe) {
			Log.error(pe.getMessage());
		}
		
		// Advanced Group Intercom (General)  - C20 GIC Service Profiles
		try {
			arrayCfgName = "C20GICSwSPs";
			sipFeature = "C20 Group Intercom";
			
			CS2000GICServiceProfileAdminIF service = OPIServiceManager.getCS2000GICAdminService(targetA2Summary);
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
			// The ring-tone variant also reads each profile's tones into RINGTONE children.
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
			SystemSPNaturalKeyDO[] profiles = wkupService.getAllSystemProfileNames();
			getSwitchServiceProfiles(profiles, arrayCfgName, sipFeature);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		} 

		// Call Anchoring Service Profiles
		try {
			arrayCfgName = "CallAnchoringSwSPs";
			sipFeature   = "Call Anchoring Service";
			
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
			// The E911 job writes its own switch array.
			e911ServiceProfileSyncJob.processSwitchServiceProfile("E911OptionsSwSPs", targetA2Summary);
		} catch (Exception pe) {
			Log.error(pe.getMessage());
		}
		
		try {
			// Also, BLF Line profiles are handled here.
			
			BLFServiceProfileSyncJob blfServiceProfileSyncJob = new BLFServiceProfileSyncJob(targetA2Summary.getPkSwitch());
			blfServiceProfileSyncJob.processSwitchServiceProfile(targetA2Summary);
		} catch (Exception pe) {
			
			Log.error(pe.getMessage());
		}
		
		
		// "Save" the final Switch to the database.
		try {
			// Every feature wrote into the in-memory switch config first; this single store saves
			// them together, and its failure is logged.
			targetA2.store();
		} catch (Exception e) {
			Log.error(e, "Error saving AS Switch.");
		}
		try {
			// Each cache clear has its own try so a failure on the first still lets the second
			// run.
			PropertyTypeManager.clearCache(24, "A2_SP_RINGTONES");
		} catch (Exception e) {
			Log.info("Unable to clear cache for property type::Ringtone Service Profiles for package # 24.");
		}
		try {
			PropertyTypeManager.clearCache(1, "LIST_RINGTONES");
		} catch (Exception e) {
			Log.info("Unable to clear cache for property type::Ringtone Service Profiles for package # 1.");
		}
	}

    /**
     * Replaces the named array on the domain config with one name per profile: two profiles give
     * ArrayCfgName[0].name and [1].name. A null array leaves the array removed; sipFeature appears
     * only in the log.
     */
    private void getServiceProfiles(A2Domain domain, SystemSPNaturalKeyDO[] serviceProfiles, String ArrayCfgName, String sipFeature) {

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
     * Switch-level version of getServiceProfiles, writing to targetA2's config; a failure on one
     * entry is logged and the rest continue.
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
     * Writes each ring-tone profile name, then reads its tones and attaches them to that profile's
     * entry. The first tone fills the RINGTONE child returned by getChildConfig, empty or not;
     * later tones are added as new RINGTONE children only when non-empty. Tones {"a", "", "b"}
     * give "a" in the first child and one added child "b".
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

                    // Tones are looked up by the switch SID and the profile name.
                    ringTones = OPIManager.getRingtoneServiceProfileAdminService().getRingTonesForProfile(targetA2.getSID(), profileName);

                    if (ringTones != null && ringTones.length > 0) {
                        //setting ring tones for ringtone service Profile
                        ringtoneSwSPsCfg = targetA2.getConfig().getChildConfig(ArrayCfgName);
                        ringtoneSPCfgList = ringtoneSwSPsCfg.getChildConfigs();

                        for (int k = 0; k < ringtoneSPCfgList.size(); k++) {
                            // Scans the entries for this profile's name; with duplicate names the
                            // last match is used.
                            if (((Config) ringtoneSPCfgList.get(k)).getPropertyValue("name").equals(profileName)) {
                                ringtoneSPCfg = (Config) ringtoneSPCfgList.get(k);
                            }
                        }
                        int m = 0;
                        if (ringtoneSPCfg != null) {
                            for (int l = 0; l < ringTones.length; l++) {
                                // m counts the tones already handled, so it is zero only for the
                                // first tone.
                                if (m == 0) {
                                    ringtoneSPCfg.getChildConfig("RINGTONE").setPropertyValue("name", ringTones[l]);
                                } else {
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
                    Log.error(pte, "Error setting values for AS Service Profiles <" + c.getName() + ">");
                }

            }
        }
    }

    /**
     * For each root domain, sets the default home language when one exists and rebuilds the
     * HomeLanguages array from the AS; subdomains are skipped. The domain is stored only when the
     * language array is not null. An exception escaping the loop stops the remaining domains and
     * skips the cache clear.
     */
    private void processHomeLanguages(Collection domains) {
        try {

        	Iterator iter = domains.iterator();

        	while (iter.hasNext()) {

        		A2Domain domain = (A2Domain) iter.next();
        		if (domain.isSubDomain()) {
        			continue;
        		}

        		HomeLocaleAdminIF homeLocaleService = OPIServiceManager.getHomeLocaleAdminService(targetA2Summary);

        		HomeLanguageDO[] homeLanguages = homeLocaleService.getDomainHomeLanguages(new RootDomainNaturalKeyDO(domain.getName()));
        		HomeLanguageDO defaultHomeLanguage = homeLocaleService.getDefaultDomainHomeLanguage(new RootDomainNaturalKeyDO(domain.getName()));

        		if (defaultHomeLanguage != null) {
        			// Set before the array is rebuilt; a PropertyTypeException here escapes to the
        			// outer catch.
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
        					// displayName and name share index i, in AS order.
        					domain.setPropertyValue("HomeLanguages[" + i + "]." + "name", homeLanguage.getName());

        				} catch (PropertyTypeException pte) {
        					Log.error(pte, "Error setting values for AS Home Languages <" + homeLanguage.getName() + ">");
        				}
        			}

        			try {
        				domain.store();
        			} catch (Exception e) {
        				Log.error(e, "Error saving AS Domain.");
        			}
        		}

        	}
        	PropertyTypeManager.clearCache(24, "A2_DOMAIN_HOME_LANGUAGE");

        } catch (Exception e) {
        	Log.error(e, "Exception while retrieving Domain Home Languages");
        }
    }

    /**
     * Home-country version of processHomeLanguages, writing defaultHomeCountry and the array named
     * "HomeCountrys"; the same root-only, store-when-not-null and error rules apply.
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
        	PropertyTypeManager.clearCache(24, "A2_DOMAIN_HOME_COUNTRY");
        } catch (Exception e) {
            Log.error(e, "Exception while retrieving Domain Home Countries");
        }

    }

    /**
     * Builds a map from domains to number qualifiers and parses it with NumberQualifiersParser.
     * Root domains come from the database with the domainName filter; since processOPICommand has
     * set domainName to the current root, normally one root comes back, and its qualifiers are
     * read by that same name. Every stored subdomain of the root receives the same array.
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
                qualifiers = servicesService.getNumberQualifiers(domainName, pkSwitch);
                NumberQualifier[] numberqualifiers = (NumberQualifier[]) qualifiers.toArray(new NumberQualifier[qualifiers.size()]);
                map.put(rootdomain, numberqualifiers);
                BOCollection subDomains = new BOCollection();
                A2DomainUtils.recursiveReadC3CSubDomains(rootdomain, subDomains, targetA2Summary); // this method will add all the subdomains to subDomains
                for (int x = 0; x < subDomains.size(); x++) {
                	// Subdomains share one array object with their root.
                	map.put(subDomains.get(x), numberqualifiers);
                }
            }
            // A ProvisionException during reading or parsing is logged; the other declared
            // exceptions propagate.
            new NumberQualifiersParser().parse(map);
        } catch (ProvisionException pe) {
            Log.error(pe, "Error reading in Domain Number Qualifiers from OPI");
        }
    }

    /**
     * For each domain, rebuilds LogicalNodes from the AS logical node keys and stores the domain.
     * The key lookup happens before the removal, so a failed lookup leaves the old list; that
     * failure reaches the outer catch and stops the remaining domains.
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
            Log.error(e, "Exception while retrieving Domain Locations");
        }
    }

    /**
     * Writes each domain's assigned service nodes into AsServiceNodes through the shared list
     * helper.
     */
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

    /**
     * Writes each domain's pool routes into EmergencyLocationServers through the same helper.
     */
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

    /**
     * getAllECSs takes only the switch, so every domain receives the same routing server list.
     */
    private void processRoutingServers(Collection domains) {
        try {
            for (Iterator d = domains.iterator(); d.hasNext();) {
                A2Domain domain = (A2Domain) d.next();
                List<ECSRoutingServer> ecsRoutingServers = OPIManager.getConfigAdminService().getAllECSs(targetA2Summary);
                processDomainData(ecsRoutingServers, domain, "RoutingServers", "Routing Server");
            }
        } catch (Exception e) {
            Log.error(e, "Exception while retrieving Domain Routing Servers");
        }
    }

    /**
     * Replaces the named array with one name per list item, in list order, then stores the domain.
     * With a null list the array is removed and nothing is stored here; with an empty list the
     * removal is stored.
     */
    private void processDomainData(List<? extends DomainData> config, A2Domain domain, String configName, String configDisplayName) {

        domain.getConfig().removeChild(configName);
        if (config != null) {
            // Streaming to an array keeps the list order, so indexes match the AS order.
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
     * Rebuilds CallTypeScreeningService with one CallTypeScreeningFeatXLA child per feature
     * translation: name, from and to digits, minimum and maximum digits as decimal strings, and
     * the call type name. The domain config is stored afterwards.
     */
    private void processCallTypeScrService(A2Domain a2Domain) {

        Log.info("Importing Service Data: Call Type Based Screening Service for domain: " + a2Domain.getName());

        try {

            a2Domain.getConfig().removeChild("CallTypeScreeningService");
            Config ctsConfig = new Config("CallTypeScreeningService", "A2");
            Integer pkSwitch = targetA2Summary.getPkSwitch();
            ServicesService servicesService = OPIManager.getServicesService();
            try {
                CallScrFeatureXLADO ctsFeatXLAs[] = servicesService.getAllCallTypeScrFeatureXLA(pkSwitch, a2Domain.getName());

                if (ctsFeatXLAs != null) {
                    for (CallScrFeatureXLADO ctsFeatXLA : ctsFeatXLAs) {
                        Config ctsFeatXLAConfig = new Config("CallTypeScreeningFeatXLA", "A2");
                        // Values are set through findConfigAttribute rather than setPropertyValue.
                        ctsFeatXLAConfig.findConfigAttribute("name").setValue(ctsFeatXLA.getName());
                        ctsFeatXLAConfig.findConfigAttribute("fromDigits").setValue(ctsFeatXLA.getFromDigits());
                        ctsFeatXLAConfig.findConfigAttribute("toDigits").setValue(ctsFeatXLA.getToDigits());
                        ctsFeatXLAConfig.findConfigAttribute("minDigits").setValue(Integer.toString(ctsFeatXLA.getMinDigits()));
                        ctsFeatXLAConfig.findConfigAttribute("maxDigits").setValue(Integer.toString(ctsFeatXLA.getMaxDigits()));
                        ctsFeatXLAConfig.findConfigAttribute("callTypeName").setValue(ctsFeatXLA.getCallType().getName());
                        ctsConfig.addChildConfig(ctsFeatXLAConfig);
                    }
                }
            } catch (PropertyTypeException pte) {
                Log.error(pte, "Error setting values for AS Services <" + "Call Type Screening" + ">");
            }

            a2Domain.getConfig().addChildConfig(ctsConfig);
            a2Domain.getConfig().store();
        } catch (Exception e) {
            Log.error("Exception Importing Service Data: Call Type Based Screening Service for domain: " + a2Domain.getName(), e);
        }

    }

    /**
     * Rebuilds ConvergedDesktopService from five values in the AS map (service DN, number
     * qualifier, public and private access codes, equal access prefix), stores the config, then
     * rebuilds the domain's number qualifier list. A missing key sets that property from a null
     * value.
     */
    private void processConvergedDesktopService(A2Domain a2Domain) {

        try {

            Config convergedDesktopServiceConfig = null;
            a2Domain.getConfig().removeChild("ConvergedDesktopService");
            convergedDesktopServiceConfig = new Config("ConvergedDesktopService", "A2");

            Log.info("Importing Data: Converged Desktop Service for domain: " + a2Domain.getName());
            Integer a2 = targetA2Summary.getPkSwitch();
            ServicesService servicesService = OPIManager.getServicesService();
            // The AS map is copied into a new HashMap before reading.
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
            a2Domain.getConfig().store();

            // Runs after the store above, so its failure leaves the service config already saved;
            // the rethrown error is logged by the catch below.
            processDomainNumberQualifierList(a2Domain);
        } catch (Exception e) {
            Log.error("Exception Importing Service Data: Converged Desktop Service for domain: " + a2Domain.getName(), e);
        }
    }
	
	/**
	 * Rebuilds DomainNumberQualifiers with one child per name from the AS and stores the domain
	 * config. An error is logged here and rethrown, so the caller logs it again.
	 */
	private void processDomainNumberQualifierList( A2Domain a2Domain ) throws Exception
	{
	    ServicesService servicesService = OPIManager.getServicesService();
        Integer a2 = this.targetA2Summary.getPkSwitch();
        
        // Remove all child configs with name DomainNumberQualifiers
        a2Domain.getConfig().removeChild( "DomainNumberQualifiers" ); // $NON-NLS-1$
        
        // Create a parent config with name DomainNumberQualifiers
        Config convergedDesktopServiceDomainQualifiersConfig = new Config( "DomainNumberQualifiers", "A2" );  // $NON-NLS-1$ // $NON-NLS-2$
                
        try
        {	  
            List<String> domainQualiferList = servicesService.getNumberQualiferList(a2Domain.getName(), a2);
            for (  String aDomainQualifier :  domainQualiferList )
            {    
                // Create a child config with name DomainNumberQualifier
                Config convergedDesktopServiceDomainQualifierConfig = new Config( "DomainNumberQualifier" , "A2" ); // $NON-NLS-1$ // $NON-NLS-2$       
              
                // set the domain qualifier name into the domain qualifier object
                convergedDesktopServiceDomainQualifierConfig.setPropertyValue( "name" , aDomainQualifier );
                
                // Attach the created config to its parent config.
                convergedDesktopServiceDomainQualifiersConfig.addChildConfig( convergedDesktopServiceDomainQualifierConfig );   
            } // end for           
            
            // Attach the DomainNumberQualifiers parent config to a2Domain
            a2Domain.getConfig().addChildConfig( convergedDesktopServiceDomainQualifiersConfig );   
            
            // store the config for the Domain
            a2Domain.getConfig().store();
        } // ends try  
        catch(Exception e)
        {
            Log.error( "Exception Importing Domain Number Qualifier for domain" + a2Domain.getName(), e ); // $NON-NLS-1$
            
            // re-throw the exception
            throw e;
        } // ends catch
	} // ends processDomainNumberQualifierList

    /**
     * Sets globaladdressbookenabled to "true" or "false" from the AS flag; the domain is not
     * stored here.
     */
    private void processGlobalAddressBookService( A2Domain a2Domain )
    {
        try
        {
            boolean globalAddressBookEnabled = OPIManager.getGlobalAddressBookService().getGlobalAddressBookDomainData( a2Domain.getName(), targetA2Summary.getPkSwitch() );
            
            try
            {
                a2Domain.setPropertyValue( "globaladdressbookenabled", Boolean.toString( globalAddressBookEnabled ) );
            }
            catch( PropertyTypeException e )
            {
                Log.error( "Exception Setting Global Address Book enabled property for domain " + a2Domain.getName(), e ); // $NON-NLS-1$
            }
        }
        catch( RemoteException e )
        {
            Log.error( "Exception Importing Global Address Book for domain" + a2Domain.getName(), e  ); // $NON-NLS-1$
        }
    }	
    
    /**
     * Returns the root domain name: for a subdomain the AS is asked through the domain admin
     * interface of the given switch, for a root domain its own name is returned without an AS
     * call. An unknown switch key raises UnknownSwitch.
     */
    private String getRootDomainName( A2Domain domain, Integer pkSwitch ) throws ProvisioningException, RemoteException, UnknownSwitch
    {
        SwitchSummary a2Summary = SwitchManager.getSwitchManager().getSwitchSummary( pkSwitch );
        if ( domain.isSubDomain() )
        {
            DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO( domain.getName() );
            DomainAdminIF domainAdminIF = OPIServiceManager.getDomainAdminService( a2Summary );
            DomainDO rootDomain = domainAdminIF.getRootDomain( domainKeyDO );
            return rootDomain.getName();
        }
        else
        {
            return domain.getName();
        }       
    }
    
    /**
     * For each domain, rebuilds DomainClientTypes from the AS client type names and stores the
     * domain. A property failure is logged and the partly built list is still attached; any other
     * error for a domain is logged and the next domain continues.
     */
    private void processDomainClientTypes(Collection domains)
    {		    
        OPIService opiService = OPIManager.getService();
        // Iterate through the domain
        Iterator i = domains.iterator();
        while (i.hasNext())
        {
            A2Domain a2Domain = (A2Domain) i.next();
            try
            {
                String[] clientTypeList = opiService.getClientTypesList(this.targetA2Summary, a2Domain.getName());
                Log.info("Importing Client Types. Found " + clientTypeList.length //$NON-NLS-1$ 
                         + " Client Type(s) for domain: " + a2Domain.getName()); //$NON-NLS-1$ 
    
                // remove Existing Clienttypes before re-provisioning it                  
                a2Domain.getConfig().removeChild( "DomainClientTypes" );//$NON-NLS-1$
              
                // Create a parent config with name DomainClientTypes
                Config pmcClientTypesConfig  = new Config( "DomainClientTypes", "A2" );//$NON-NLS-1$ //$NON-NLS-2$
    
                // Create new config for each Clienttype and attach it to its parent config
                try
                {	  
                    for (  String pmcTypes :  clientTypeList )
                    {    
                        // Create a child config with name DomainClientType
                        Config pmcClientTypeConfig  = new Config( "DomainClientType", "A2" );//$NON-NLS-1$ //$NON-NLS-2$
    
                        // set the name into the Clienttype object 
                        pmcClientTypeConfig.setPropertyValue( "name", pmcTypes );
                        
                        // Attach the created config to its parent config.
                        pmcClientTypesConfig.addChildConfig( pmcClientTypeConfig );                
                    } // end for
                    a2Domain.getConfig().addChildConfig( pmcClientTypesConfig );
                } // ends try
                catch(PropertyTypeException pte)//PropertyType Exceptions should be caught but we should continue processing.
                {
                    Log.error( pte, "Error setting values for AS Client Types" ); //$NON-NLS-1$
                }
                 
                // Store cofig of a2Domain
                try
                {
                    a2Domain.store();
                } // ends try
                catch( Exception e )
                {
                    Log.error( e, "Error saving A2Domain while importing Client Types for domain "+ a2Domain.getName() ); //$NON-NLS-1$
                } // ends catch
            } // ends try           
            catch(Exception e)
            {
                Log.error( "Exception Importing Client Types for domain: " + a2Domain.getName(), e ); // $NON-NLS-1$
            } // ends catch
        } // ends while
    }
    
    /**
     * Same rebuild as processDomainClientTypes, but writes DomainSipPswdClientTypes from
     * getSIPPswdEnabledClientTypes.
     */
    private void processDomainSIPClientTypes(Collection domains)
    {       
        OPIService opiService = OPIManager.getService();
        // Iterate through the domain
        Iterator i = domains.iterator();
        while (i.hasNext())
        {
            A2Domain a2Domain = (A2Domain) i.next();
            try
            {
                String[] clientTypeList = opiService.getSIPPswdEnabledClientTypes(this.targetA2Summary, a2Domain.getName());
                Log.info("Importing SIP Pswd Enabled Client Types. Found " + clientTypeList.length //$NON-NLS-1$ 
                         + " Client Type(s) for domain: " + a2Domain.getName()); //$NON-NLS-1$ 
     
                // remove Existing Clienttypes before re-provisioning it                  
                a2Domain.getConfig().removeChild( "DomainSipPswdClientTypes" );//$NON-NLS-1$
            
                // Create a parent config with name DomainSipPswdClientTypes 
                Config pmcClientTypesConfig  = new Config( "DomainSipPswdClientTypes", "A2" );//$NON-NLS-1$ //$NON-NLS-2$
    
                // Create new config for each Clienttype and attach it to its parent config
                try
                {      
                    for (  String pmcTypes :  clientTypeList )
                    {    
                        // Create a child config with name DomainSipPswdClientType
                        Config pmcClientTypeConfig  = new Config( "DomainSipPswdClientType" , "A2");//$NON-NLS-1$ //$NON-NLS-2$
    
                        // set the name into the Clienttype object 
                        pmcClientTypeConfig.setPropertyValue( "name", pmcTypes );
                        
                        // Attach the created config to its parent config.
                        pmcClientTypesConfig.addChildConfig( pmcClientTypeConfig );                
                    } // end for
                    a2Domain.getConfig().addChildConfig( pmcClientTypesConfig );
                } // ends try
                catch(PropertyTypeException pte)//PropertyType Exceptions should be caught but we should continue processing.
                {
                    Log.error( pte, "Error setting values for AS Client Types" ); //$NON-NLS-1$
                }
                     
                // Store config of a2Domain
                try
                {
                    a2Domain.store();
                } // ends try
                catch( Exception e )
                {
                    Log.error( e, "Error saving A2Domain while importing Client Types for domain "+ a2Domain.getName() ); //$NON-NLS-1$
                } // ends catch
            } // ends try           
            catch(Exception e)
            {
                Log.error( "Exception Importing SIP Pswd Enabled Client Typesfor domain: " + a2Domain.getName(), e ); // $NON-NLS-1$
            } // ends catch
        } // ends while
    }

    
    /**
     * Rebuilds the ClientTypes array of the switch from OMIManager, stores the switch and drops
     * the cached config. A null answer stores an empty list; any error is logged.
     */
    private void processSwitchClientTypes()
    {
        try
        {
            String[] clientTypesList = OMIManager.getService().getClientTypeNames(targetA2Summary.getPkSwitch());

            targetA2.getConfig().removeChild("ClientTypes");

            if (clientTypesList != null)
            {
                for (int i = 0; i < clientTypesList.length; i++)
                {
                    String clientType = clientTypesList[i];
                    Log.info("Imported Client Type: " + clientType);
                    targetA2.setConfigPropertyValue("ClientTypes[" + i + "].name", clientType);
                }
            } // end if

            targetA2.store();
            SwitchManager.getSwitchManager().getSwitch(targetA2.getPkSwitch()).p_Config = null;

        }
        catch (Exception e)
        {
            Log.error(e, "Error saving AS with Client Types.");
        }

    }
    
    /**
     * Probes the domain SIP profile service with a version call and keeps the switch property
     * DOMAIN_SIPPROFILE_ADMINSERVICE_AVAILABLE in step: "N" when the AS answers with the fault
     * code Server.NoService, otherwise "Y". The switch is saved and installed only when the value
     * changes. A RemoteException that is not an AxisFault still sets "Y" in the finally block and
     * then propagates.
     */
    private void checkDomainSIPProfileService() throws ProvisionException, RemoteException
    {
        String propertyValue = targetA2.getPropertyValue("DOMAIN_SIPPROFILE_ADMINSERVICE_AVAILABLE");      
       
        domainSIPProfileService = OPIServiceManager.getDomainSIPProfileAdminService(targetA2Summary);
        
        boolean isServiceAvailable = true;
        try
        {
            wsDO = domainSIPProfileService.getWSVersion();
        }
        catch(AxisFault e)
        {
            // The local part of the fault code is compared case-insensitively; any other AxisFault
            // is caught and treated as available.
            if(e.getFaultCode().getLocalPart().equalsIgnoreCase("Server.NoService"))//$NON-NLS-1$ 
            {
                isServiceAvailable = false;
                try
                {   
                    // Skips the save when the property already reads "N", so repeated runs do not
                    // save and install the switch again.
                    if(!"N".equalsIgnoreCase(propertyValue))//$NON-NLS-1$
                    {
                        targetA2.setPropertyValue("DOMAIN_SIPPROFILE_ADMINSERVICE_AVAILABLE", "N");//$NON-NLS-1$
                        SwitchManager.getSwitchManager().saveAndInstallSwitch(targetA2); 
                    }
                }
                catch(PropertyTypeException pte)
                {  
                    Log.error(pte, "Error setting property : DOMAIN_SIPPROFILE_ADMINSERVICE_AVAILABLE");//$NON-NLS-1$
                }  
                catch(BOException eBO)
                {
                    Log.error(eBO, "Error saving AS Switch : " + targetA2Summary.getSwitchName());//$NON-NLS-1$
                }
            }
       }
       finally
       {
           try
           {
               if(isServiceAvailable)
               {
                   // Same guard for "Y"; a null property counts as different and leads to a save.
                   if(!"Y".equalsIgnoreCase(propertyValue)) //$NON-NLS-1$
                   {
                       targetA2.setPropertyValue("DOMAIN_SIPPROFILE_ADMINSERVICE_AVAILABLE", "Y");//$NON-NLS-1$
                       SwitchManager.getSwitchManager().saveAndInstallSwitch(targetA2);
                   }
               }
           }
           catch(PropertyTypeException pte)
           {   
                Log.error(pte, "Error setting property : DOMAIN_SIPPROFILE_ADMINSERVICE_AVAILABLE");//$NON-NLS-1$
           }             
           catch(BOException eBO)
           {     
               Log.error(eBO, "Error saving AS Switch : " + targetA2Summary.getSwitchName());//$NON-NLS-1$
           }
       }
    }
    
    /**
     * Reads no AS data; it drops the cached switch config and clears the LDAP_SERVER_LIST cache.
     */
    private void processLDAPServers()
    {
        try
        {
            SwitchManager.getSwitchManager().getSwitch(targetA2Summary.getPkSwitch()).p_Config = null;
            PropertyTypeManager.clearCache(1, "LDAP_SERVER_LIST"); //$NON-NLS-1$
        }
        catch (Exception e)
        {
            Log.error(e, "Error saving AS Domain with LDAP Servers.");//$NON-NLS-1$
        }
    }    
    
    /**
     * Hands each domain to the SLR delegate; a RemoteException or APIException ends the loop and
     * propagates.
     */
    private void processSLRServer(Collection<A2Domain> domains) throws RemoteException, APIException
    {
        Iterator<A2Domain> iter = domains.iterator();
        while (iter.hasNext()) 
        {
            A2Domain workingDomain = iter.next();
            SLRLDAPCapabilityDelegate.loadDomainSLRServerDataFromA2(targetA2Summary, workingDomain);
        }        
    }
    
    /**
     * Same per-domain delegation for LDAP server data.
     */
    private void processLDAPServer(Collection<A2Domain> domains) throws RemoteException, APIException
    {
        Iterator<A2Domain> iter = domains.iterator();
        while (iter.hasNext()) 
        {
            A2Domain workingDomain = iter.next();
            LDAPCapabilityDelegate.loadDomainLDDAPServerDataFromA2(targetA2Summary, workingDomain);
        }        
    }
   
    /**
     * Same per-domain delegation for GAB server data.
     */
    private void processGABServer(Collection<A2Domain> domains) throws RemoteException, APIException
    {
        Iterator<A2Domain> iter = domains.iterator();
        while (iter.hasNext()) 
        {
            A2Domain workingDomain = iter.next();
            GABLDAPCapabilityDelegate.loadDomainGABServerDataFromA2(targetA2Summary, workingDomain);
        }        
    } 
    
    /**
     * Same per-domain delegation for external authentication data.
     */
    private void processExternalAuthenticationService(Collection<A2Domain> domains) throws RemoteException, APIException
    {
        Iterator<A2Domain> iter = domains.iterator();
        while (iter.hasNext()) 
        {
            A2Domain workingDomain = iter.next();
            ExternalAuthenticationLDAPCapabilityDelegate.loadDomainExternalAuthServerDataFromA2(targetA2Summary, workingDomain);
        }        
    }   
    
    /**
     * Same per-domain delegation for LDAP user sync data.
     */
    private void processLDAPUserSyncService(Collection<A2Domain> domains) throws RemoteException, APIException
    {
        Iterator<A2Domain> iter = domains.iterator();
        while (iter.hasNext()) 
        {
            A2Domain workingDomain = iter.next();
            SyncLDAPCapabilityDelegate.loadDomainSyncServerDataFromA2(targetA2Summary, workingDomain);
        }        
    }
    
    /**
     * Runs only when the domain has WEBCOLLAB assigned; the ScreenSharingService child is then
     * rebuilt by the delegate and WEB_COLLAB_PROXY cleared.
     */
    private void processScreenSharingSyncService(A2Domain domain) 
    {
        // Ensure the service is an assigned service for this domain
        if (!ServiceUtils.isServiceAssigned(domain, "WEBCOLLAB".toLowerCase()))
            return;

        // Remove the child configs with the name ScreenSharingService
        domain.getConfig().removeChild("ScreenSharingService");

        // Load the data from A2
        WebCollabServiceDelegate.loadDomainWebCollabServerDataFromA2(targetA2Summary, domain);

        // Update the PropertyTypeManager
        PropertyTypeManager.clearCache(24, "WEB_COLLAB_PROXY");
        
    }
    
    /**
     * Replaces licensedServices with the names of all system services on the switch. A null or
     * empty answer leaves the set empty, so every isLicensedService check fails and only the
     * global address book import runs among the per-service imports.
     */
    private void listAllLicensedServices(int pkSwitch)
    {
        licensedServices = new HashSet<String>();
        SystemServiceDO[] array = OPIManager.getService().getAllSystemServices(pkSwitch);
        if (array != null && array.length > 0) {
            for (SystemServiceDO serviceDo : array) {
                licensedServices.add(serviceDo.getName());
            }
        }
    }
    
    /**
     * Exact, case-sensitive lookup: "mct" does not match "MCT".
     */
    private boolean isLicensedService(String serviceName) {
        if (licensedServices.contains(serviceName)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * For each domain, rebuilds SIPPBXNODES with one SIPPBXNODE per name from the AS. The domain
     * config is stored after each added name, so three names cause three stores; a null answer
     * removes the child without a store here. The SIP_PBX_NODE cache is cleared per domain.
     */
    private void processSASIPPBXNames(Collection<A2Domain> domains) throws RemoteException, APIException
    {
        
        Iterator<A2Domain> iter = domains.iterator();
        while (iter.hasNext()) 
        {
            A2Domain workingDomain = iter.next();
            workingDomain.getConfig().removeChild( "SIPPBXNODES" );
            String[] saSIPPBXS = OPIManager.getSipPbxAdminService().getSASipPbxNamesForDomain(targetA2Summary.getPkSwitch(), workingDomain.getName());

            if ( saSIPPBXS != null )
            {
                Config sipPbxs  = new Config( "SIPPBXNODES", "A2" );//$NON-NLS-1$ //$NON-NLS-2$

                workingDomain.getConfig().addChildConfig( sipPbxs );

                for(int i =0; i < saSIPPBXS.length; i++ )
                {
                    Log.info("Imported SA SIP-PBX Name: " + saSIPPBXS[i] ); //$NON-NLS-1$

                    Config sipPbx  = new Config( "SIPPBXNODE", "A2" );//$NON-NLS-1$ //$NON-NLS-2$

                    try
                    {
                        sipPbx.setPropertyValue( "name", saSIPPBXS[i] );
                        sipPbxs.addChildConfig( sipPbx );
                        workingDomain.getConfig().store();
                    } catch( PropertyTypeException e )
                    {
                        Log.error( e, "Error setting sippbx domain attribute" ); //$NON-NLS-1$
                    } catch( BOException e )
                    {
                        Log.error( e, "Error storing domain config" ); //$NON-NLS-1$
                    }
                }
            }

            try
            {
                PropertyTypeManager.clearCache(24, "SIP_PBX_NODE"); //$NON-NLS-1$
            } catch(Exception e)
            {
                Log.error( e, "Error clearing cache for SIP_PBX_NODE" ); //$NON-NLS-1$
            }
        }             
    }     
    
    /**
     * Checks parameters before the job runs: the Switch parameter must name a known switch and,
     * when A2DOMAIN is set, it must be one of that switch's domain names. An unknown switch or a
     * remote error is reported as WS_SWITCH_NOT_FOUND; an AxisFault also raises a standing fault
     * condition first.
     */
    @Override
    public void validate() throws RuleViolationException
    {
        try 
        {
            Switch a2 = SwitchManager.getService().getSwitch( this.getParameter("Switch") );
            String[] domainNames = OPIManager.getDomainAdminService().getAllDomainNames( a2.getPkSwitch() );
            checkDomainExist(domainNames, getParameter("A2DOMAIN"));
        } 
        catch (UnknownSwitch | RemoteException e) {
            Log.error(e.getMessage());
            if(e instanceof AxisFault){
                FaultMessage faultMessage = new FaultMessage((short) 0, FaultMessage.EML,
                        FaultMessage.NETWORKADMIN);
                faultMessage.setMessage(e.getMessage() + "Connection ID=OPI.");
                // Raised only for an AxisFault, with an OPI connection label appended to the
                // message.
                ServerFaultManager.getInstance().generateStandingCondition(faultMessage);
            }
            throw new RuleViolationException(new SystemMessage("WS_SWITCH_NOT_FOUND",new String[] { getParameter("Switch")}));
        } 
    }
    
    /**
     * Public check used by validate. Names are compared exactly: with {"a", "b"}, both "c" and "A"
     * throw WS_CUSTOMER_DOMAIN_NOT_EXIST, while "b" passes.
     */
    public void checkDomainExist(String[] domainNames,String selectedDomain) throws RuleViolationException 
    {
        if (!StringUtil.isEmpty(selectedDomain) && domainNames != null) {
            // The selected name must equal one of the domain names. The check is skipped when the
            // selected name is null or empty, or when no name array came back.
            if (!Stream.of(domainNames).anyMatch(str -> str.equals(selectedDomain))) {
                Log.error("Invalid domain name - " + selectedDomain);
                throw new RuleViolationException(
                        new SystemMessage("WS_CUSTOMER_DOMAIN_NOT_EXIST", new String[] { selectedDomain }));
            }
        }
    }
}
