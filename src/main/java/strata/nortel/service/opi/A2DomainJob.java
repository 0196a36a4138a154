/*
 * Provisions one A2Domain record onto an application server (AS) and keeps the local record in
 * step with it. The mode is chosen at construction: activate creates the domain remotely and
 * pushes every configuration section, modify pushes only the sections named in the modified-config
 * list, and deactivate removes the domain. executeImpl resolves the remote admin services and then
 * dispatches to one of these paths. Each process* method reads a named child Config of the working
 * domain and turns it into remote calls, gated by isConfigCodeInModifyList. Modify wraps each step
 * so that a failure replays earlier steps from originalDomain through rollback, and activation
 * also reattaches pooled routes taken from a pre-activation copy.
 */
package strata.nortel.service.opi;

import com.genband.ws.webcollaboration.WebCollabAdminIF;
import com.nortelnetworks.ws.adhocconf.AdhocPoolDO;
import com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO;
import com.nortelnetworks.ws.callscreening.CallTypeNaturalKeyDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.LocaleNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.RootDomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.TimeZoneNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.DomainServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.crbt.CrbtFileDO;
import com.nortelnetworks.ws.crbt.CrbtPoolDO;
import com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO;
import com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO;
import com.nortelnetworks.ws.data.core.LocationNaturalKeyDO;
import com.nortelnetworks.ws.data.core.PasswordPolicyNaturalKeyDO;
import com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO;
import com.nortelnetworks.ws.domain.DomainAdminIF;
import com.nortelnetworks.ws.domain.DomainDO;
import com.nortelnetworks.ws.domainsipprofile.DomainSIPProfileAdminIF;
import com.nortelnetworks.ws.domainsoap.DomainSOAPServerAdminIF;
import com.nortelnetworks.ws.domainsoap.DomainSOAPServerDO;
import com.nortelnetworks.ws.homelocale.HomeCountryNaturalKeyDO;
import com.nortelnetworks.ws.homelocale.HomeLanguageNaturalKeyDO;
import com.nortelnetworks.ws.homelocale.HomeLocaleAdminIF;
import com.nortelnetworks.ws.homelocale.HomeLocaleDO;
import com.nortelnetworks.ws.intercomterm.IntercomTermDO;
import com.nortelnetworks.ws.locale.LocaleAdminIF;
import com.nortelnetworks.ws.locale.LocaleDO;
import com.nortelnetworks.ws.location.LocationDO;
import com.nortelnetworks.ws.mcd.MCDDomainDO;
import com.nortelnetworks.ws.mct.MctDO;
import com.nortelnetworks.ws.mct.MctFileNaturalKeyDO;
import com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO;
import com.nortelnetworks.ws.mobextn.MobExtnPrefixTypeNKDO;
import com.nortelnetworks.ws.moh.MOHPoolDO;
import com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyAdminIF;
import com.nortelnetworks.ws.presence.PresenceBannedSubscriberDO;
import com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO;
import com.nortelnetworks.ws.ucomm.UCDomainDO;
import com.nortelnetworks.ws.ucomm.UCExpMsgAliasDO;
import com.nortelnetworks.ws.ucomm.UCMsgRtrvAliasDO;
import com.nortelnetworks.ws.vsc.StarcodeSvcNaturalKeyDO;
import com.nortelnetworks.ws.vsc.VSCFeatureXLADO;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.axis.AxisFault;

import strata.admin.DomainDuplicateValidationUtil;
import strata.admin.ExternalAuthenticationLDAPCapabilityDelegate;
import strata.admin.GABLDAPCapabilityDelegate;
import strata.admin.LDAPCapabilityDelegate;
import strata.admin.SLRLDAPCapabilityDelegate;
import strata.admin.SyncLDAPCapabilityDelegate;
import strata.admin.WebCollabServiceDelegate;
import strata.c3c.gui.I18NManager;
import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.db.DBUtil;
import strata.common.service.APIException;
import strata.common.service.auditTrail.A2DomainEvent;
import strata.common.service.auditTrail.AuditEventManager;
import strata.common.service.event.EventRegistry;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.nortel.service.opi.vo.LocationInfo;
import strata.nortel.service.opi.vo.MeetMeAlias;
import strata.nortel.service.opi.vo.MeetMeDomain;
import strata.nortel.service.opi.vo.MeetMePool;
import strata.nortel.service.opi.vo.PSIAlias;
import strata.nortel.service.opi.vo.PSIData;
import strata.nortel.service.opi.vo.SessMgrNaturalKey;
import strata.pswitch.a2.A2SwitchType;
import strata.pswitch.a2.VideoCollabServiceDelegate;
import strata.pswitch.a2.service.PresenceBannedUser;
import strata.pswitch.a2.service.ServiceUtils;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.NumberUtil;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.util.Timeout;

/**
 * Runs as a SwitchJob keyed by the domain's switch. The fields below hold three states of the
 * domain, the remote service handles that executeImpl fills, and the mode flags that steer every
 * process method.
 */
public class A2DomainJob extends SwitchJob {

    /**
     * The domain being provisioned. Activation rewrites its name and config, and executeImpl
     * returns this same object.
     */
    A2Domain domain;
    /**
     * State of the domain before the edit. Rollback replays it, and the E911 job receives it
     * together with the working domain.
     */
    A2Domain originalDomain;
    /**
     * Copy taken before prepareDomainForActivation clears pools and locations. It still holds the
     * source pool settings that assignRoutableServices reapplies after the domain exists on the
     * AS.
     */
    A2Domain domainBeforeActivation;
    /**
     * Remote handles stay null until executeImpl assigns them. No process step may run before that
     * point.
     */
    private DomainAdminIF domainService;
    private DomainSOAPServerAdminIF domainSoapService;
	private LocaleAdminIF localeService;
	private HomeLocaleAdminIF homeLocaleService;
	private MultisiteDomainAdminService multisiteService;
    private DomainServiceAdminIF domainServService;
	private ServicesService servicesService;
	private PMCPasswordPolicyAdminIF pmcPasswordPolicyService;
	private DomainSIPProfileAdminIF domainSIPProfileService;
	private MeetMeConfService meetMeService;
	private WebCollabAdminIF webCollab;
	private LocationService locationService;
    /**
     * Switch summary looked up by the domain's A2SID in each constructor. The OPIServiceManager
     * factories and the version checks read it.
     */
    SwitchSummary a2Summary;
    /**
     * Set only when modify falls back to activate. The stored name is then already fully
     * qualified, and buildDomainName would append the parent a second time; for example sales.corp
     * would become sales.corp.corp.
     */
    private boolean nameQualified = false;
	/**
	 * Holds one of ACTIVATE, MODIFY or DEACTIVATE. Modify can switch it to ACTIVATE mid-run, which
	 * opens every isConfigCodeInModifyList gate for the rest of the job.
	 */
	int actionType;
    
	/**
	 * Rollback step numbers, listed in the order modify applies the sections. rollback(n) falls
	 * through from step n down to MAIN_DOMAIN, so a higher number restores more sections.
	 */
	private static final int MAIN_DOMAIN = 0;
    private static final int SOAP_SERVER = 1;
    private static final int DOMAIN_LOCALE = 2;
    private static final int HOME_LANGUAGE_COUNTRY = 3;
    private static final int DOMAIN_ALIAS = 4;
	private static final int PMC_PASSWORD_POLICY = 5;
    private static final int SERVICES_ENABLED = 6;
	private static final int MULTISITE = 7;
	private static final int DOMAIN_CLIENT_TYPE = 8;
    private static final int ALL = 9;
    private static final float MULTIPLIER = 11.0F;

	/**
	 * Action codes passed to the constructors and compared by value against actionType.
	 */
	public static int ACTIVATE = 0;
	public static int MODIFY = 1;
	public static int DEACTIVATE = 2;
    
	/**
	 * Config codes that differ between domain and originalDomain. It is null outside modify unless
	 * the second constructor supplies one, and in modify a null list puts no gated section in
	 * scope.
	 */
	private List<String> modifiedConfigList = null;
	
	/**
	 * For ACTIVATE, the domain is duplicated and then its pool data is reset. For MODIFY, the
	 * changed sections are computed by diffing the new domain against the original one.
	 */
	public A2DomainJob(int actionType, A2Domain _domain, A2Domain _originalDomain) {
		super(_domain.getPkSwitch());
        
		domain = _domain;
		originalDomain = _originalDomain;
		this.actionType = actionType;
		if (actionType == ACTIVATE) {
			// The copy must be made before prepareDomainForActivation runs, because that call
			// mutates domain in place. Only the copy keeps the pools and locations that
			// assignRoutableServices needs.
			domainBeforeActivation = (A2Domain) _domain.duplicate();
			prepareDomainForActivation();
		} else if (actionType == MODIFY) {
			modifiedConfigList = A2DomainUtils.listDomainConfigsDiff(_domain, _originalDomain);
		}
		
        // The summary is found by A2SID, while the superclass is keyed by pkSwitch; both come from
        // the same domain object.
        a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(domain.getA2SID());
	}

	/**
	 * Works like the first constructor, except that the caller supplies the modified list. The
	 * list is stored for every action type instead of being computed for MODIFY only.
	 */
	public A2DomainJob(int actionType, A2Domain _domain, A2Domain _originalDomain, List<String> modifiedConfigList) {
		super(_domain.getPkSwitch());
        
		domain = _domain;
		originalDomain = _originalDomain;
		this.actionType = actionType;
		if (actionType == ACTIVATE) {
			domainBeforeActivation = (A2Domain) _domain.duplicate();
			prepareDomainForActivation();
		}
		this.modifiedConfigList = modifiedConfigList;
        
        a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(domain.getA2SID());
	}
    
	/**
	 * Service handles are fetched on each execution, from the switch summary or from the shared
	 * managers. The result is the domain object, which the chosen action has mutated in place.
	 */
	@Override
	protected Object executeImpl() throws Timeout, InterruptedException, IOException, SwitchUnavailable, BOException {
        
        // OPIServiceManager handles are keyed by the switch summary, OPIManager handles are
        // shared, and locationService is keyed by the switch key instead.
        domainService = OPIServiceManager.getDomainAdminService(a2Summary);
        domainSoapService = OPIServiceManager.getDomainSOAPServerAdminService(a2Summary);
        localeService = OPIServiceManager.getLocaleAdminService(a2Summary);
        homeLocaleService = OPIServiceManager.getHomeLocaleAdminService(a2Summary);
		multisiteService = OPIManager.getMultisiteDomainAdminService();
		domainServService = OPIServiceManager.getDomainServiceAdminService(a2Summary);
		servicesService = OPIManager.getServicesService();
        pmcPasswordPolicyService = OPIServiceManager.getPMCPasswordPolicyAdminService(a2Summary);
        domainSIPProfileService = OPIServiceManager.getDomainSIPProfileAdminService(a2Summary);
		meetMeService = OPIManager.getMeetMeConfService();
		webCollab = OPIServiceManager.getWebCollabAdminService(a2Summary);
		locationService = OPIManager.getLocationAdminService(a2Summary.getPkSwitch());
         
		emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "jobDescription") });
		// An actionType outside the three codes runs nothing and still returns the domain.
		if (actionType == ACTIVATE) {
			activate();
		} else if (actionType == DEACTIVATE) {
			delete();
		} else if (actionType == MODIFY) {
			modify();
		}
		// Returned even after activation renamed it, so callers see the fully qualified name.
		return domain;
	}

    
    /**
     * Activate
     * 
     * @throws IOException
     */
	private void activate() throws IOException {

		// Creates the domain on the AS and then pushes each section. Two flags record how far it
		// got: dssDomainSuccess once the AS add succeeds, and boDomainSuccess once every step,
		// including the local store, is done. Any exception after the AS add removes the remote
		// domain and, if the record was not saved before this run, deletes the local record. Every
		// failure is rethrown as IOException with exit status 1.
		boolean dssDomainSuccess = false;
        // True when the record existed locally before this run, so failure cleanup must keep it
        // rather than delete it.
        boolean isInitiallySaved = false;
		boolean boDomainSuccess = false;
        
        try {
            
            // validate domain
            if (domain.isDuplicate) {
                // A duplicated domain is validated against the switch first. A non-empty violation
                // report stops activation before anything is sent to the AS.
                emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "valDomainDup") });
                
                String violationReport = DomainDuplicateValidationUtil.validateData(domain, domain.getPkSwitch());
                if (!violationReport.isEmpty()) {
                    emitSystemMessage("DOMAIN_DUPLICATION_ERROR", new String[] { violationReport.toString() });
                    // Exit status 1 is set before every IOException this job throws, so the job
                    // framework sees the failure.
                    setExitStatus(1);
                    throw new IOException(violationReport.toString());
                }
            }
            emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "activateMsg") });
            // main domain
            DomainDO d = new DomainDO();
            
            // fully qualified a2 domain name
            String fullyQualifiedDomainName = nameQualified ? domain.getName() : buildDomainName(domain.getName(), domain.getParentDomainSID());
            // Example: name sales with parent corp becomes sales.corp. When nameQualified is set,
            // the stored name is used unchanged. The local object gets the qualified name too, so
            // later calls and the cleanup paths use the same key.
            domain.setName(fullyQualifiedDomainName);
            d.setName(fullyQualifiedDomainName);           
            
            // Password policy, realm and timezone are sent with the add for both root and sub
            // domains.
            d.setPasswordPolicy(new PasswordPolicyNaturalKeyDO(domain.getPropertyValue("passwordPolicy")));
            d.setRealm(domain.getPropertyValue("realm"));
            d.setTimeZone(new TimeZoneNaturalKeyDO(domain.getPropertyValue("timezone")));
            // A root domain is added directly. A sub domain is added under the parent name read
            // from the local database.
            if (!domain.isSubDomain()) {
                domainService.addRootDomain(d);
            }
            else {
                DomainNaturalKeyDO parentDomainName = new DomainNaturalKeyDO();
                // getParentDomainName returns null when the parent cannot be read, and that null
                // is then set as the parent key's name.
                parentDomainName.setName(getParentDomainName(domain.getParentDomainSID()));
                domainService.addSubDomain(parentDomainName, d);
            }
            // remember whether the domain was already saved before activation
            if(domain.isPersistent()) {
                // isPersistent is read after the remote add but before any store in this method,
                // so it reflects whether the record existed beforehand.
                isInitiallySaved = true;
            }
            // From this point on, any failure must undo the AS add.
            dssDomainSuccess = true;
            			
            // soap server
            processDomainSOAPServer(domain);

            //root only
            if (!domain.isSubDomain()) {
                // locales
                processDomainLocales(domain);
                // home/country
                processHomeLanguagesAndCountrys(domain);
                // aliases
                processDomainAliases(domain);

                // PMC Password Policy
                if (domain.getPkSwitch() != null) {
                    // The switch's PMC password policy list is refreshed only for root domains
                    // that have a switch key. Errors are logged inside that method and do not stop
                    // activation.
                    populateDBConfigPMCPasswordPolicies(domain.getPkSwitch());
                }
			}
		
			// PMC password policy
			processPMCPasswordPolicies(domain);
            
			// services
            processServices(domain);
			// multisite
			processMultisite(domain);
            
            // Service profiles
            processServiceProfiles(domain);
            
            // Service Resources
            processServiceResources(domain);
			//Provider managed client list
			if(domain.getSourceDomainName() != null){
				// Copies the provider managed client list from the source domain, unless the
				// source name is an existing domain template.
				processProviderManagedClientList(domain);
			}
			// The domain is marked on-switch before the routable services step and the store, so
			// the stored record reflects the AS state.
			domain.setOnSwitch(true);
            // Attaches the new domain to every pooled route used by the pre-activation copy, then
            // republishes that copy's pool-based service settings onto the domain. It uses the
            // pkSwitch held by the job.
            assignRoutableServices(pkSwitch,domainBeforeActivation,domain);
            // The record is stored only when it belongs to a customer. Otherwise it stays unsaved,
            // and boDomainSuccess is still set on the next line.
            if (domain.getPkCustomer() != null) {
				domain.store();
            }
            boDomainSuccess = true;
        }
		catch (ProvisioningException e) {
            // ProvisioningException carries the failing method name and the fault string, and both
            // are shown to the user.
            emitSystemMessage("OPI_PROVISION_ERROR", new String[] { e.getMethodName() + " " + e.getFaultString() });
            if (dssDomainSuccess) {
                // Clearing the flag before the removal keeps the finally block from removing the
                // domain a second time.
                dssDomainSuccess = false;
                if(!isInitiallySaved) { 
                    // A record created only by this run is deleted and the deletion is stored. If
                    // that store fails, the error is printed rather than rethrown, so the AS
                    // removal below still runs.
                    domain.delete();
                    try {
                        domain.store();
                    }
                    catch (BOException e1) {
                        e1.printStackTrace();
                    }
                }
                domainService.removeDomain(new DomainNaturalKeyDO(domain.getName()));
            }
            // destroy the bo 
            setExitStatus(1);
            // Only the original cause's message survives in the IOException.
            throw new IOException(e.getMessage());
        }
        catch (RemoteException e) {
            emitSystemMessage("OPI_PROVISION_ERROR", new String[] { e.getMessage() });
            if (dssDomainSuccess) {
                dssDomainSuccess = false;
                if(!isInitiallySaved) { 
                    domain.delete();
                    try {
                        domain.store();
                    }
                    catch (BOException e1) {
                        e1.printStackTrace();
                    }
                }
                domainService.removeDomain(new DomainNaturalKeyDO(domain.getName()));
            }
            // destroy the bo 
            setExitStatus(1);
            throw new IOException(e.getMessage());
            
        }
        catch (Exception e) {
            
            // Any other exception gets the same cleanup, except that a store failure is logged
            // instead of printed.
            if (dssDomainSuccess) {
                if(!isInitiallySaved) { 
                    domain.delete();
                    try {
                        domain.store();
                    }
                    catch (BOException e1) {
                        Log.error(e1);
                    }
                }
                dssDomainSuccess = false;
                domainService.removeDomain(new DomainNaturalKeyDO(domain.getName()));
            }
            // destroy the bo
            
            setExitStatus(1);
            Log.error(e,"Exception adding new Domain");
            throw new IOException(e.getMessage());
        }
		finally {
			// Runs on every outcome. Listeners refresh the domain table, the cached domain and SIP
			// URI property types are cleared, and the OPI domain list is cleared, so later reads
			// see the change.
			EventRegistry.getEventRegistry().fireLocalEvent("A2DomainTableRefresh");
			PropertyTypeManager.clearCache(24, "A2Domain");
			OPIManager.getInstance().clearAllDomains();
			PropertyTypeManager.clearCache(1, "SIP_URI");
			// Reached with dssDomainSuccess still set only on a path where the AS add succeeded,
			// no catch block cleared the flag, and the record was not stored.
			if (dssDomainSuccess && !boDomainSuccess) {
				domainService.removeDomain(new DomainNaturalKeyDO(domain.getName()));
			}			
			try {
				// An audit failure is logged and never replaces the job's own result. The event
				// reports success only when both flags are set.
				if (AuditEventManager.isEnabled()) {
					String result = A2DomainEvent.RESULT_FAILURE;
					if (dssDomainSuccess && boDomainSuccess) {
						result = A2DomainEvent.RESULT_SUCCESS;
					}
					AuditEventManager.fireAuditEvent(new A2DomainEvent(domain, A2DomainEvent.ACTION_TYPE_ACTIVATE, result));
				}
			} catch (Exception e) {
				Log.error(e, "** UNABLE TO AUDIT TRAIL " + A2DomainEvent.AUDIT_TYPE + " ACTIVATE");
			}
		}
	}
	
	/**
	 * Reads the source name from the job's domain and returns early when that name is an existing
	 * template. Otherwise it asks the OPI service to copy the PMC list from the source domain to
	 * the working domain. A RemoteException is reported as a message and swallowed, so activation
	 * continues.
	 */
	private void processProviderManagedClientList(A2Domain workingDomain) {
		try {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startClientTypesListProps") });
			// The source name comes from the job's domain while the copy uses workingDomain; on
			// the activate path both are the same object.
			String sourceDomainTemplate = domain.getSourceDomainName();
			if(sourceDomainTemplate != null && !sourceDomainTemplate.isEmpty()) {
				A2Domain sourceTemplate = domain.getA2DomainTemplate(sourceDomainTemplate);
				// When a template is found, nothing is copied here.
				if(sourceTemplate != null) {
			    	return;
				}
			}
			OPIManager.getService().processProviderManagedClientList(a2Summary, workingDomain.getSourceDomainName(),
					workingDomain.getName());
		} catch (RemoteException e) {
			emitSystemMessage("OPI_PROVISION_ERROR", new String[] { "The PMC List cannot "
					+ "be copied as the service is not enabled.  Please contact your Technical Support representative for assistance." });
		}
	}

	/**
	 * Pushes only the changed sections of an existing domain. Each step after the main domain is
	 * wrapped, so a failure calls rollback with the last step that completed, replays
	 * originalDomain for that step and all earlier ones, then rethrows. Provisioning errors become
	 * IOException. Connection failures arrive as AxisFault and are rethrown as RemoteException,
	 * which Java defines as a subclass of IOException.
	 */
	private void modify() throws IOException {
		boolean dssDomainSuccess = false;
		boolean boDomainSuccess = false;
		try {
            // check if domain exists on AS
            // If not activated on AS 
            // call activate instead of modify

            DomainDO d = null;
            try {
                // Reads the current AS domain and overlays the new policy, realm and timezone on
                // it.
                d = getDomainDO(domain);
            }
            catch (ProvisioningException pe) {
                // On error code 005002 the domain is activated instead. The copy and pool reset
                // that the constructor does for ACTIVATE are repeated here, and the name is
                // treated as already qualified.
                if (pe.getErrorCode().equals("005002")) {
                    domainBeforeActivation = (A2Domain) domain.duplicate();
                    prepareDomainForActivation();
                    // Setting ACTIVATE opens every isConfigCodeInModifyList gate, so the fallback
                    // pushes all sections, not just the changed ones.
                    actionType = ACTIVATE;
                    nameQualified = true;
                    activate();
                    return;
                }
                throw pe;
            }
            
            // main domain
            emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "modifyMsg") });
            // On an emulator, the main domain data is stored locally instead of being sent to the
            // AS.
            if (a2Summary.isEmulator()) {
            	domain.getConfig().store();
            } else {
	            // The main domain call is sent only when Domain Details is in the modified list.
	            if (isConfigCodeInModifyList("Domain Details")) {
	            	domainService.modifyDomain(new DomainNaturalKeyDO(d.getName()), d);
	            }	
            }
            try {
                // soap/pa server data
                processDomainSOAPServer(domain);
            }
			catch (Exception e) {
				// Only the main domain is restored, because the SOAP step failed before any later
				// step ran.
				rollback(MAIN_DOMAIN);
				throw e;
			}

            if (!domain.isSubDomain()) {
                // locales
                try {
                    processDomainLocales(domain);
                }
                catch (Exception e) {
                    // rollback(SOAP_SERVER) replays the SOAP server data and then the main domain
                    // from originalDomain.
                    rollback(SOAP_SERVER);
                    throw e;
                }
                // home language/country
                try {
                    processHomeLanguagesAndCountrys(domain);
                }
                catch (Exception e) {
                    rollback(DOMAIN_LOCALE);
                    throw e;
                }
                // aliases
                try {
                    processDomainAliases(domain);
                }
                catch (Exception e) {
                    rollback(HOME_LANGUAGE_COUNTRY);
                    throw e;
                }
            }
			
			// PMC Password Policy
			try {
				processPMCPasswordPolicies(domain);
			} catch (Exception e) {
				// A sub domain has no locale, home or alias steps, so its rollback starts at the
				// SOAP server step.
				if(domain.isSubDomain()) {
					rollback(SOAP_SERVER);
				} else {
					rollback(DOMAIN_ALIAS);
				}
				throw e;
			}
			
            // services
            try {
				processServices(domain);
			}
			catch (Exception e) {
				// Starting at SERVICES_ENABLED, rollback ignores errors from reapplying the
				// original services and then continues with the PMC policy and the earlier steps.
				rollback(SERVICES_ENABLED);
				throw e;
			}
            // multisite
            try {
				processMultisite(domain);
			}
			catch (Exception e) {
				rollback(MULTISITE);
				throw e;
			}
			try {
				processServiceProfiles(domain);
			}
			catch (Exception e) {
				// A service profile failure restores everything from the multisite step down; the
				// profiles themselves are not replayed.
				rollback(MULTISITE);
				throw e;
			}
            
            // Service Resources
            processServiceResources(domain);
			try {
				processClientTypes(domain);
			}
			catch (Exception e) {
				// rollback(ALL) replays the client types and then every earlier step.
				rollback(ALL);
				throw e;
			}
            
			// Set only after every AS step succeeds and before the local store.
			dssDomainSuccess = true;
			
            // persist domain
            emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startDomainStorage") });
            try {
                // Only customer-owned records are stored. For a root domain, the sub domains'
                // inherited properties are refreshed and stored afterwards.
                if (domain.getPkCustomer() != null) {
                    domain.store();
					if(!domain.isSubDomain())
						updateSubDomains(domain);
                }
            }
            catch (Exception e) {
				rollback(ALL);
				throw e;
            }
            boDomainSuccess = true;
		} catch (ProvisioningException e) {
			// Only the fault string is kept, both for the user and for the thrown exception.
			emitSystemMessage("OPI_PROVISION_ERROR", new String[] { e.getFaultString() });
			setExitStatus(1);
			throw new IOException(e.getFaultString());
		}
		// Handle a communications failure or an unknown host.
		catch (AxisFault e) {
			// Axis reports transport errors as fault strings. Connection refused and unknown host
			// are rewrapped with shorter messages, and any other fault is rethrown unchanged.
			String faultStr = e.getFaultString();
			if (faultStr.startsWith("java.net.ConnectException")) {
				RemoteException re = new java.rmi.RemoteException("Connection timeout.");
				setExitStatus(1);
				throw re;
			} else if (faultStr.startsWith("java.net.UnknownHostException")) {
				// The unknown host message includes the message of the fault's detail.
				RemoteException re = new java.rmi.RemoteException("Unreachable IP Address:" + ((AxisFault) e).detail.getMessage() + ".");
				setExitStatus(1);
				throw re;
			}
			setExitStatus(1);
			throw e;
		} catch (Exception e) {
			setExitStatus(1);
			emitSystemMessage("OPI_PROVISION_ERROR", new String[] { e.getMessage() });
			throw new IOException(e.getMessage());
		} finally {
			// Same cache refresh and audit as activate, with the modify action type.
			EventRegistry.getEventRegistry().fireLocalEvent("A2DomainTableRefresh");
			PropertyTypeManager.clearCache(24, "A2Domain");
	        OPIManager.getInstance().clearAllDomains();
			PropertyTypeManager.clearCache(1, "SIP_URI");
			try {
				if (AuditEventManager.isEnabled()) {
					String result = A2DomainEvent.RESULT_FAILURE;
					if (dssDomainSuccess && boDomainSuccess) {
						result = A2DomainEvent.RESULT_SUCCESS;
					}
					AuditEventManager.fireAuditEvent(new A2DomainEvent(domain, A2DomainEvent.ACTION_TYPE_MODIFY, result));
				}
			} catch (Exception e) {
				Log.error(e, "** UNABLE TO AUDIT TRAIL " + A2DomainEvent.AUDIT_TYPE + " MODIFY");
			}
		}
	}

    
    /**
     * Rollback
     * 
     * @param stepNumber
     * @throws ProvisioningException
     * @throws RemoteException
	 * @throws APIException 
     */
    private void rollback(int stepNumber) throws ProvisioningException, RemoteException, APIException, ParserNotReadyException, ParserException {
        // Replays originalDomain for the given step and, through case fall-through, for every step
        // below it down to the main domain. Example: rollback(HOME_LANGUAGE_COUNTRY) runs home
        // languages, then locales, the SOAP server and the main domain. Each gated process step
        // still checks isConfigCodeInModifyList, so in modify only sections in the modified list
        // are touched again.
        emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startRollback") });
        switch (stepNumber) {
            // DOMAIN_CLIENT_TYPE and ALL both begin by restoring the client types.
            case DOMAIN_CLIENT_TYPE:
            case ALL: //client types
            	processClientTypes(originalDomain);
			case MULTISITE: // multisite
            	processMultisite(originalDomain);
            case SERVICES_ENABLED: // services
                // Errors while restoring services are swallowed only when rollback started at this
                // step. When it started at a higher step, they abort the rest of the rollback.
                try {
					processServices(originalDomain);
				} catch (ProvisioningException e) {
					if (stepNumber != SERVICES_ENABLED) {
						throw e;
					}
				} catch (RemoteException e) {
					if (stepNumber != SERVICES_ENABLED) {
						throw e;
					}
				} catch (APIException  e) {
					if (stepNumber != SERVICES_ENABLED) {
						throw e;
					}
				}
			case PMC_PASSWORD_POLICY: // PMC Password Policy
				processPMCPasswordPolicies(originalDomain);
            case DOMAIN_ALIAS: //aliases
                processDomainAliases(originalDomain);
            case HOME_LANGUAGE_COUNTRY: //home/country
				processHomeLanguagesAndCountrys(originalDomain);
            case DOMAIN_LOCALE: //locales
                processDomainLocales(originalDomain);
            case SOAP_SERVER: //pa server data
                processDomainSOAPServer(originalDomain);
            case MAIN_DOMAIN: //main domain
                // The main domain is rebuilt from the AS record with the original policy, realm
                // and timezone, then written back.
                DomainDO d = getDomainDO(originalDomain);
                domainService.modifyDomain(new DomainNaturalKeyDO(d.getName()), d);
			default:
		}
		emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "stopRollback") });
	}
	
    
    /**
     * Get DomainDO
     * 
     * @param workingDomain
     * @return DomainDO
     * @throws ProvisioningException
     * @throws RemoteException
     */
    private DomainDO getDomainDO(A2Domain workingDomain)
            throws ProvisioningException, RemoteException {
	    // Returns the AS copy of the domain with local values laid over it: password policy and
	    // realm for a root domain only, timezone for both kinds. Fields not overlaid keep their AS
	    // values. Returns null when the AS returns none.
	    DomainDO d = domainService.getDomain(new DomainNaturalKeyDO(workingDomain.getName()));
	    if (d != null) {
	        if (!workingDomain.isSubDomain()) {
                d.setPasswordPolicy(new PasswordPolicyNaturalKeyDO(workingDomain.getPropertyValue("passwordPolicy")));
                d.setRealm(workingDomain.getPropertyValue("realm"));
	        }
	        d.setTimeZone(new TimeZoneNaturalKeyDO(workingDomain.getPropertyValue("timezone")));
		}
        return d;
    }

    
	/**
     * Process services
     * 
     * @param workingDomain
     * @throws ProvisioningException
     * @throws RemoteException
	 * @throws APIException 
     */
	private void processServices(A2Domain workingDomain) throws ProvisioningException, RemoteException, APIException, ParserNotReadyException, ParserException {
        // Applies all service settings in a fixed order, fetching the AS domain handle again
        // first. For a root domain, the DomainServices children become two parallel arrays: entry
        // i of the vendor array pairs with entry i of the service array, and together they replace
        // the domain's service set. Each per-service handler then checks its own gate.
        domainService = OPIServiceManager.getDomainAdminService(a2Summary);
		emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startServiceProps") });
		Config services = null;
		
        //root domain only
        if (!workingDomain.isSubDomain()) {
            services = (Config) workingDomain.getConfig().getChildPropertyContainer("DomainServices");
            if (services != null) {
                List<Config> children = services.getChildPropertyContainers();
                ArrayList<VendorNaturalKeyDO> vendorList = new ArrayList<VendorNaturalKeyDO>();
                ArrayList<ServiceNaturalKeyDO> serviceList = new ArrayList<ServiceNaturalKeyDO>();
                for (Iterator<Config> i = children.iterator(); i.hasNext();) {
                    Config child = i.next();
                    VendorNaturalKeyDO vendorDO = new VendorNaturalKeyDO(child.getPropertyValue("vendor"));
                    ServiceNaturalKeyDO serviceDO = new ServiceNaturalKeyDO(child.getPropertyValue("name"));
                    vendorList.add(vendorDO);
                    serviceList.add(serviceDO);
                }
                VendorNaturalKeyDO[] vendorDOs = vendorList.toArray(new VendorNaturalKeyDO[0]);
                ServiceNaturalKeyDO[] serviceDOs = serviceList.toArray(new ServiceNaturalKeyDO[0]);
                // An empty DomainServices list sends nothing, and the AS service set stays as it
                // was.
                if (vendorDOs.length > 0 && serviceDOs.length > 0) {
                    domainServService.setServicesForDomain(new DomainNaturalKeyDO(workingDomain.getName()), vendorDOs, serviceDOs);
                }
            }
        }
        
        // Locations are processed before the pool-based services, which send location names.
        processLocations(workingDomain);
		processMctService(workingDomain);
		processAdHocConferenceService(workingDomain);
		processMeetMeConferenceService(workingDomain);
		processMusicOnHoldService(workingDomain);
		processCallTypeScrService(workingDomain);
		processUnifiedCommunicationsService(workingDomain);
  
        emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startE911OptionsProps") });
        // The E911 job receives the original domain, the action type and the modified list along
        // with the working domain.
        E911DomainServiceJob e911DomainServerJob = new E911DomainServiceJob(a2Summary);
        e911DomainServerJob.processEmergencyCallOptionsService(workingDomain, originalDomain, actionType, modifiedConfigList);

        processPresence(workingDomain);
        processShortDialingCode(workingDomain);
        processMobileExtensionService(workingDomain);
        processIntercomTerminationService(workingDomain);
        processColorfulRingbackTonesService(workingDomain);
        processVerticalServiceCodes(workingDomain);
        processConvergedDesktop(workingDomain);
		processVideoCollabService(workingDomain);
        processLDAPCapabilities(workingDomain);
        
        // domain manageable web collaboration service
		processWebCollaborationAdminService(workingDomain);
		// Progress is set to 66 percent even when every handler was skipped.
		setPercentComplete(66);
	}
    
    
    /**
     * Process service resources
     * 
     * @param workingDomain
     * @throws ProvisioningException
     * @throws RemoteException
     */
	private void processServiceResources(A2Domain workingDomain) throws ProvisioningException, RemoteException {        
	    // Runs only when DomainSerResources is in scope, and only for a root domain. Each child
	    // maps licenseKeyName to its assign count, and any read or parse error becomes a
	    // RemoteException with the same message. The map is sent under the job domain's name only
	    // when it has entries, so an empty list changes nothing on the AS.
	    if (this.isConfigCodeInModifyList("DomainSerResources")) {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startServiceResourceProps") });
	        
	        Map<String, Integer> newServiceResources = new HashMap<String, Integer>();   
	        Config serviceResources = null;
		        //root domain only
		        if (!workingDomain.isSubDomain()) {
		            try {
		                serviceResources = (Config) workingDomain.getConfig().getChildPropertyContainer("DomainSerResources");
		                if (serviceResources != null) {
		                    List<Config> children = serviceResources.getChildPropertyContainers();
		                    if (children != null && children.size() > 0) {
		                        for (Config resource : children) {
		                            // A non-numeric assign value fails here and is rethrown below
		                            // as RemoteException.
		                            newServiceResources.put(resource.getPropertyValue("licenseKeyName"), new Integer(resource.getPropertyValue("assign")));
		                        }
		                    }
		                }
		            }
                    catch (Exception e) {
                        throw new RemoteException(e.getMessage());
                    }
		            
		            if (newServiceResources.size() > 0) {
	                    OPIManager.getService().setDomainResources(pkSwitch, domain.getName(), newServiceResources);
		            }
		        }
	    }
	}
    
	/**
     * processServiceProfiles
     * 
     * @param workingDomain
     * @throws ProvisioningException
     * @throws RemoteException
     */
	private void processServiceProfiles(A2Domain workingDomain) throws ProvisioningException, RemoteException, PropertyTypeException {        
		// Collects the names of the assigned services. For each name found in
		// ServiceUtils.serviceProfilesMap, entry 0 of its array is used as the config code.
		// Outside modify every mapped profile is published; in modify only those whose code is in
		// the modified list. Publishing is handed to the OPI service with the job's domain and the
		// service name.
		emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startServiceProfilesProps") });
		String[] cfgData = null;
		Config services = null;
		Config submServCfg = null;
		List<String> domainServices = new ArrayList<String>();
		services = (Config) workingDomain.getConfig().getChildPropertyContainer("DomainServices");
		if (services != null) {
	        List<Config> children = services.getChildPropertyContainers();
	        for (Iterator<Config> i = children.iterator(); i.hasNext();) {
	            Config child = i.next();
	            domainServices.add(child.getPropertyValue("name"));
	        }
	        for (String serviceName : domainServices) {
	        	cfgData = ServiceUtils.serviceProfilesMap.get(serviceName);
	        	if(cfgData != null) {
		        	if (actionType != MODIFY || modifiedConfigList != null && modifiedConfigList.contains(cfgData[0])) {
		        		submServCfg = (Config) workingDomain.getConfig().getChildPropertyContainer(cfgData[0]);
		        		// The update label needs the config definition. When it is missing, the
		        		// profile is still published, only without the message.
		        		if(submServCfg != null && submServCfg.getConfigDef() != null) {
		        			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "updatingLabel") + " " + submServCfg.getConfigDef().shortDescription});	
		        		}	        		
		        		//publish
		            	OPIManager.getService().saveServiceProfileChanges(a2Summary, domain, serviceName, cfgData[0]);
		        	} 
	        	}
	        }           
		}
	}
	
    /**
     * Update the inherited properties of the sub domains
     * 
     * @param rootDomain
     * @throws BOException
     */
    private void updateSubDomains(A2Domain rootDomain) throws BOException {

        // Reads the domains under the root through A2DomainUtils, copies the inherited properties
        // from the root into each sub domain, and stores each one. A store failure stops the loop
        // and propagates as BOException.
        BOCollection a2SubDomains = A2DomainUtils.getDomainList(rootDomain, a2Summary);
        
        for (Iterator i=a2SubDomains.iterator(); i.hasNext(); ) {
            A2Domain a2SubDomain = (A2Domain) i.next();
            if (a2SubDomain.isSubDomain()) {
                A2DomainUtils.updateInheritedDomainProperties(rootDomain, a2SubDomain);
                a2SubDomain.store();
            }
        }   
    }
    
	/**
	 * Requires both the service assignment and the MobileExtensionService code in scope. Sub
	 * domains are processed too.
	 */
	private void processMobileExtensionService(A2Domain workingDomain) throws RemoteException {
		if (isModifyServices(workingDomain, "mobextn", "MobileExtensionService")) {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startMobileExtensionServiceProps") });

			Config mobExtnServiceConfig = (Config) workingDomain.getConfig().searchForConfig("MobileExtensionService");
			if (mobExtnServiceConfig != null) {		
				processMESDomainData(mobExtnServiceConfig, workingDomain.getName());
				processMobExtnServiceFeatureTranslaions(mobExtnServiceConfig, workingDomain.getName());
			}
		}
	}
	
	/**
	 * Root domains only. The service check comes first, so a sub domain returns silently.
	 */
	private void processIntercomTerminationService(A2Domain workingDomain) throws RemoteException {
		if (isModifyServices(workingDomain, "intercomterm", "IntercomTerminationService")) {
			if (workingDomain.isSubDomain()) {
				return;
			}
			
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startIntercomTermServiceProps") });

			Config intercomTermServiceConfig = (Config) workingDomain.getConfig().searchForConfig("IntercomTerminationService");
			if (intercomTermServiceConfig != null) {		
				processIntercomTermDomainData(intercomTermServiceConfig, workingDomain.getName());
			}
		}
	}
	
	/**
	 * Send the mobile extension domain prefix data when an audio device
	 * prefix is configured.
	 * 
	 * @param mobExtnServiceConfig mobile extension service config
	 * @param domainName domain name
	 * @throws RemoteException
	 */
	private void processMESDomainData(Config mobExtnServiceConfig, String domainName) throws RemoteException {
		// Sends the prefix data only when audioDevicePrefix is non-empty. The cellular routing
		// flag is on for Y in any letter case and off for any other value.
		if (!mobExtnServiceConfig.getPropertyValue("audioDevicePrefix").isEmpty()) {
			MCDDomainDO domPrefixData = new MCDDomainDO();

			domPrefixData.setAudioDevicePrefix(mobExtnServiceConfig.getPropertyValue("audioDevicePrefix"));

			String getCellularRoutingNoText = mobExtnServiceConfig.getPropertyValue("getCellularRoutingNo");
			boolean getCellularRoutingNo = getCellularRoutingNoText.equalsIgnoreCase("Y");
			domPrefixData.setGetCellularRoutingNumberEnabled(getCellularRoutingNo);
			servicesService.setMobExtnServiceDomainData(a2Summary.getPkSwitch(), domainName, domPrefixData);
		}
	}
	
	/**
	 * Sends the full translation list as an array sized to the child count, so the AS receives
	 * exactly the configured set, even when it is empty.
	 */
	private void processMobExtnServiceFeatureTranslaions(Config mobExtnServiceConfig, String domainName) throws RemoteException {

		Config mesTranslationsConfig = mobExtnServiceConfig.searchForConfig("MESFeatureTranslations");
		if (mesTranslationsConfig != null) {
			// TODO: 	Translations don't roll up to child domains so we don't
			//			need to check if we're in a child domain or not.
			BOCollection mesTranslations = mesTranslationsConfig.childConfigs;
			MobExtnFeatureXLADO[] mesTranslationsDOs = new MobExtnFeatureXLADO[mesTranslations.size()];
			int index = 0;
			for (Iterator i = mesTranslations.iterator(); i.hasNext();) {
				Config mesTranslationConfig = (Config) i.next();
				String translationName = mesTranslationConfig.getPropertyValue("name");
				String prefix = mesTranslationConfig.getPropertyValue("prefix");
				String prefixType = mesTranslationConfig.getPropertyValue("prefixType");
				MobExtnPrefixTypeNKDO prefixTypeNKDO = new MobExtnPrefixTypeNKDO(prefixType);
				MobExtnFeatureXLADO mesTranslationDo = new MobExtnFeatureXLADO(translationName, prefix, prefixTypeNKDO);
				mesTranslationsDOs[index++] = mesTranslationDo;
			}
			servicesService.setMobExtnFeatureTranslation(a2Summary.getPkSwitch(), domainName, mesTranslationsDOs);
		}
	}

	/**
	 * restrictSessionsFromOutside is true only for Y in any letter case.
	 */
	private void processIntercomTermDomainData(Config intercomTermServiceConfig, String domainName) throws RemoteException {
		IntercomTermDO domainData = new IntercomTermDO();

		String getRestrictSessionsFromOutside = intercomTermServiceConfig.getPropertyValue("restrictSessionsFromOutside");
		boolean restrictSessionsFromOutside = getRestrictSessionsFromOutside.equalsIgnoreCase("Y");
		domainData.setRestrictIntercom(restrictSessionsFromOutside);

		servicesService.setIntercomTermServiceDomainData(pkSwitch, domainName, domainData);
	}
	
	/**
	 * Short dial codes are sent for root and sub domains alike.
	 */
	private void processShortDialingCode(A2Domain workingDomain) throws RemoteException {
        if (isModifyServices(workingDomain, "shortdialingcode", "ShortDialCodesService")) {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startShortDialCodeServiceProps") });

			Config shortDialCodeServiceConfig = (Config) workingDomain.getConfig().searchForConfig("ShortDialCodesService");
			if (shortDialCodeServiceConfig != null) {		
				processSdcFeatureTranslationsAliases(shortDialCodeServiceConfig, workingDomain.getName());
			}
		}
	}
	
	/**
	 * Each translation becomes a name, a prefix and an sdcUri. The array is sent whole, even when
	 * empty.
	 */
	private void processSdcFeatureTranslationsAliases(Config shortDialCodeServiceConfig, String domainName) throws RemoteException {

		Config sdcTranslationsConfig = shortDialCodeServiceConfig.searchForConfig("SDCFeatureTranslations");
		if (sdcTranslationsConfig != null) {
			// TODO: 	Translations don't roll up to child domains so we don't
			//			need to check if we're in a child domain or not.
			BOCollection sdcTranslations = sdcTranslationsConfig.childConfigs;
			ShortDialingCodeFeatureXLADO[] sdcTranslationsDOs = new ShortDialingCodeFeatureXLADO[sdcTranslations.size()];
			int index = 0;
			for (Iterator i = sdcTranslations.iterator(); i.hasNext();) {
				Config sdcTranslationConfig = (Config) i.next();
				String translationName = sdcTranslationConfig.getPropertyValue("name");
				String prefix = sdcTranslationConfig.getPropertyValue("prefix");
				String uri = sdcTranslationConfig.getPropertyValue("sdcUri");
				ShortDialingCodeFeatureXLADO sdcTranslationDo = new ShortDialingCodeFeatureXLADO(translationName, prefix, uri);
				sdcTranslationsDOs[index++] = sdcTranslationDo;
			}
			servicesService.setShortDialCodeTranslations(a2Summary.getPkSwitch(), domainName, sdcTranslationsDOs);
		}
	}

	/**
	 * The announcement files are sent before the domain data, which names the success and failure
	 * announcements.
	 */
	private void processMctService(A2Domain workingDomain) throws RemoteException {
        if (isModifyServices(workingDomain, "mct", "MaliciousCallTraceService")) {
        	//the MCT service is disabled for sub domains.
			if (workingDomain.isSubDomain()) {
				return;
			}
			
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startMctServiceProps") });

			Config mctServiceConfig = (Config) workingDomain.getConfig().searchForConfig("MaliciousCallTraceService");
			if (mctServiceConfig != null) {		
				processAnnouncementFiles(mctServiceConfig, workingDomain.getName());
				processMctDomainData(mctServiceConfig, workingDomain.getName());
			}
		}
	}
	
	/**
	 * Pools and PSIs are pushed only for root domains, although the progress message is shown for
	 * sub domains too.
	 */
	private void processAdHocConferenceService(A2Domain workingDomain) throws RemoteException {
        if (isModifyServices(workingDomain, "audioconf", "AdhocConferenceService")) {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startAdHocServiceProps") });

			Config adhocConfServiceConfig = (Config) workingDomain.getConfig().searchForConfig("AdhocConferenceService");
			if (adhocConfServiceConfig != null && !workingDomain.isSubDomain()) {		
				processAdhocConfPools(adhocConfServiceConfig, workingDomain.getName());				
				processAdhocConfPSIs(adhocConfServiceConfig, workingDomain.getName());
			}
		}
	}
	
	/**
	 * Pools and aliases are sent only for root domains; domain data, current pool and PSIs are
	 * sent for both root and sub domains.
	 */
	private void processMeetMeConferenceService(A2Domain workingDomain) throws RemoteException {
        if (isModifyServices(workingDomain, "meetme", "MeetMeConferenceService")) {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startMeetMeServiceProps") });

			Config meetMeConfServiceConfig = (Config) workingDomain.getConfig().searchForConfig("MeetMeConferenceService");
			if (meetMeConfServiceConfig != null) {		
				if (!workingDomain.isSubDomain()) {
					processMeetMePools(meetMeConfServiceConfig, workingDomain.getName());	
					processMeetMeAliases(meetMeConfServiceConfig, workingDomain.getName());
				}
				processMeetMeDomainData(meetMeConfServiceConfig, workingDomain.getName());
				processMeetMeCurrentPool(meetMeConfServiceConfig, workingDomain.getName());
				processMeetMePSIs(meetMeConfServiceConfig, workingDomain.getName());
			}
		}
	}
	
	/**
	 * Gated only by ScreenSharingService, not by service assignment. On success the web
	 * collaboration proxy cache is cleared. An APIException emits its message code, is logged and
	 * is rethrown.
	 */
	private void processWebCollaborationAdminService(A2Domain workingDomain) throws RemoteException, APIException {
		if (this.isConfigCodeInModifyList("ScreenSharingService")) {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startWebCollabAdminServiceProps") });
			try {
				WebCollabServiceDelegate.processWebCollaborationAdminService(workingDomain, a2Summary);
				PropertyTypeManager.clearCache(24, "WEB_COLLAB_PROXY");
			} catch (APIException e) {
				emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { e.getMsgCode() });
				Log.error(e);
				throw e;
			}
		}
	}
	
	/**
	 * Gated only by DomainVerticalServiceCodes, whether or not any service is assigned.
	 */
	private void processVerticalServiceCodes(A2Domain workingDomain) throws RemoteException {
		if (this.isConfigCodeInModifyList("DomainVerticalServiceCodes")) {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startVerticalServiceCodes") });

			Config vscCodeConfig = (Config) workingDomain.getConfig().searchForConfig("DomainVerticalServiceCodes");
			if (vscCodeConfig != null) { 
				processVSCFeatureTranslations(vscCodeConfig, workingDomain.getName());
			}
		}
	}
	
	/**
	 * Looks up a nested config with the same DomainVerticalServiceCodes name inside the given one.
	 * Its children are sent as name, prefix and star code service, replacing the whole list.
	 */
	private void processVSCFeatureTranslations(Config vscCodeConfig, String domainName) throws RemoteException {

		Config vscTranslationsConfig = (Config) vscCodeConfig.searchForConfig("DomainVerticalServiceCodes");
		if (vscTranslationsConfig != null) {
			// TODO: 	Translations don't roll up to child domains so we don't
			//			need to check if we're in a child domain or not.
			BOCollection vscTranslations = vscTranslationsConfig.childConfigs;
			VSCFeatureXLADO[] vscTranslationsDOs = new VSCFeatureXLADO[vscTranslations.size()];
			int index = 0;
			for (Iterator i = vscTranslations.iterator(); i.hasNext();) {
				Config vscTranslationConfig = (Config) i.next();
				String translationName = vscTranslationConfig.getPropertyValue("name");
				String prefix = vscTranslationConfig.getPropertyValue("prefix");
				String service = vscTranslationConfig.getPropertyValue("service");
				VSCFeatureXLADO vscTranslationDo = new VSCFeatureXLADO();
				vscTranslationDo.setName(translationName);
				vscTranslationDo.setPrefix(prefix);
				vscTranslationDo.setStarcodeService(new StarcodeSvcNaturalKeyDO(service));
				vscTranslationsDOs[index++] = vscTranslationDo;
			}
			servicesService.setVerticalServiceCodeTranslations(a2Summary.getPkSwitch(), domainName, vscTranslationsDOs);
		}
	}
	
	/**
	 * Pools and ring-back files are sent only for root domains; the current pool is sent for every
	 * domain.
	 */
	private void processColorfulRingbackTonesService(A2Domain workingDomain) throws RemoteException {
        if (isModifyServices(workingDomain, "crbt", "ColorfulRingbackTonesService")) {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startCRBTServiceProps") });

			Config crbtServiceConfig = (Config) workingDomain.getConfig().searchForConfig("ColorfulRingbackTonesService");
			if (crbtServiceConfig != null) {		
				if (!workingDomain.isSubDomain()) {
					processCRBTPools(crbtServiceConfig, workingDomain.getName());	
					processCRBTCreateRingBackTones(crbtServiceConfig, workingDomain.getName());
				}
				processCRBTCurrentPool(crbtServiceConfig, workingDomain.getName());
			}
		}
	}
	
	/**
	 * Root domains only. After the domain data is sent, maxPresenceSubscriptions is copied into
	 * every descendant of the job's domain, not of workingDomain, and each descendant is stored.
	 */
	private void processPresence(A2Domain workingDomain) throws RemoteException {
        if (isModifyServices(workingDomain, "presence", "PresenceService")) {
        	//the presence service is disabled for sub domains
			if (workingDomain.isSubDomain()) {
				return;
			}
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startPresenceServiceProps") });
			Config presenceServiceConfig = (Config) workingDomain.getConfig().searchForConfig("PresenceService");
			if (presenceServiceConfig != null) {		
				processPresenceDomainData(presenceServiceConfig, workingDomain.getName());
				
				BOCollection childDomains = domain.getChildDomains();
				if (childDomains != null && childDomains.size() > 0) {
					for (Iterator i = childDomains.iterator(); i.hasNext();) {
						A2Domain childDomain = (A2Domain) i.next();
				        propagatePresenceServiceChanges(childDomain, presenceServiceConfig.getPropertyValue("maxPresenceSubscriptions"));
				    }
				}
			}
		}
	}
	
	/**
	 * Recurses depth first, so the deepest domains are updated and stored before their parents.
	 * Property and store errors are logged for each domain and do not stop the walk.
	 */
	private void propagatePresenceServiceChanges(A2Domain domain, String maxSubscriptions) {

		BOCollection childDomains = domain.getChildDomains();
		if (childDomains != null && childDomains.size() > 0) {
			for (Iterator i = childDomains.iterator(); i.hasNext();) {
				A2Domain childDomain = (A2Domain) i.next();
		        propagatePresenceServiceChanges(childDomain, maxSubscriptions);
		    }
		}
		Config presenceServiceConfig = (Config) domain.getConfig().searchForConfig("PresenceService");
        try {
            presenceServiceConfig.setPropertyValue("maxPresenceSubscriptions", maxSubscriptions);
            domain.store();
        }
        catch (PropertyTypeException e) {
            Log.error(e, "PropertyTypeException propagating Presence service update.");
        }
        catch (BOException e) {
            Log.error(e, "BOException propagating Presence service update.");
        }
	    
	}
	
	private void processPresenceDomainData(Config presenceServiceConfig, String domainName) throws RemoteException {
		//Set maximum presence subscriptions
		String maxSubscriptions = presenceServiceConfig.getPropertyValue("maxPresenceSubscriptions");
		if (!maxSubscriptions.isEmpty()) {
			servicesService.setPresenceMaxSubscriptions(a2Summary.getPkSwitch(), domainName, Integer.parseInt(maxSubscriptions));
		}

		//Special handling for banned users		
		PresenceBannedUser newUser = null;
		// Banned users are replaced as a whole: every AS entry is removed, then each configured
		// user is added. If an add fails midway, the AS holds only the users added so far.
		Config bannedUserConfigs = (Config) presenceServiceConfig.searchForConfig("PresenceBannedUsers");
		if (bannedUserConfigs != null) {
			BOCollection bannedUsers = bannedUserConfigs.childConfigs;
			
			//First delete all the existing banned users from AS
			deleteExistingBannedUsers(bannedUsers, domainName);

			//Add new banned users to AS
			for (Iterator i = bannedUsers.iterator(); i.hasNext();) {
				Config user = (Config) i.next();
				
				String name = user.getPropertyValue("userName");
	            String description = user.getPropertyValue("description");
	            newUser = new PresenceBannedUser();
	            newUser.setUserName(name);
	            newUser.setDescription(description);
	            
	    		try {
	    			// Each add failure is logged and rethrown, which stops the remaining adds.
	    			servicesService.addPresenceBannedUser(pkSwitch, newUser, domainName);
	    		}
	    		catch (RemoteException re) {
	    			Log.error(re, "RemoteException processPresenceDomainData Presence service update.");
	    			throw re;
	    		}
			}

		}
	}

	/**
	 * Reads the AS list of banned subscribers for the domain and removes each one by name. A null
	 * list removes nothing.
	 */
	private void deleteExistingBannedUsers(BOCollection bannedUsers, String domainName) throws RemoteException {
		PresenceBannedSubscriberDO[] users = servicesService.getPresenceBannedUserDataForDomain(pkSwitch, domainName);
		if (users != null) {
			for (int i = 0; i < users.length; i++) {
				PresenceBannedSubscriberDO sub = (PresenceBannedSubscriberDO) users[i];
				servicesService.removePresenceBannedUser(pkSwitch, sub.getName(), domainName);
			}
		}
	}

	/**
	 * Aliases are sent only for root domains; domain data and current pool are sent for every
	 * domain.
	 */
	private void processUnifiedCommunicationsService(A2Domain workingDomain) throws RemoteException {
        if (isModifyServices(workingDomain, "ucomm", "UnifiedCommunicationsService")) {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startUCommServiceProps") });

			Config ucommServiceConfig = (Config) workingDomain.getConfig().searchForConfig("UnifiedCommunicationsService");
			if (ucommServiceConfig != null) {		
				if (!workingDomain.isSubDomain()) {
					processUCommExpressAliases(ucommServiceConfig, workingDomain.getName());
					processUCommRetrievalAliases(ucommServiceConfig, workingDomain.getName());
				}
				processUCommDomainData(ucommServiceConfig, workingDomain.getName());
				processUCommCurrentPool(ucommServiceConfig, workingDomain.getName());
			}
		}
	}
	
	/**
	 * The current pool string is sent unchanged. For a new domain, activation has already reset it
	 * to No Pool Assigned.
	 */
	private void processUCommCurrentPool(Config ucommServiceConfig, String domainName) throws RemoteException {
		String currentPool = ucommServiceConfig.getPropertyValue("currentPool");
		servicesService.setUCommCurrentPool(a2Summary.getPkSwitch(), domainName, currentPool);
	}
	
	/**
	 * maxLoginAttempts and ucPinExpirationDays must parse as integers; an empty or non-numeric
	 * value throws NumberFormatException.
	 */
	private void processUCommDomainData(Config ucommServiceConfig, String domainName) throws RemoteException {
		UCDomainDO ucommDomainDO = new UCDomainDO();
		String defaultSmtpServer = ucommServiceConfig.getPropertyValue("defaultSmtpServer");
		String emailAttachmentSize = ucommServiceConfig.getPropertyValue("emailAttachmentSize");
		String maxLoginAttempts = ucommServiceConfig.getPropertyValue("maxLoginAttempts");
		String ucOperatorUserId = ucommServiceConfig.getPropertyValue("ucOperatorUserId");
		String ucPinExpirationDays = ucommServiceConfig.getPropertyValue("ucPinExpirationDays");
		
		ucommDomainDO.setSmtpServer(defaultSmtpServer);	
		ucommDomainDO.setTranscoder(emailAttachmentSize);
		ucommDomainDO.setLoginAttempts(Integer.parseInt(maxLoginAttempts));
		ucommDomainDO.setUcOperatorID(ucOperatorUserId);
		ucommDomainDO.setPinLife(Integer.parseInt(ucPinExpirationDays));
		
		servicesService.setUCommDomainData(a2Summary.getPkSwitch(), domainName, ucommDomainDO);	
	}
	
	/**
	 * Reads the UCommExpressMessageAliases config. Each alias carries a locale key and a pooled
	 * route key, and the whole array replaces the domain's list.
	 */
	private void processUCommExpressAliases(Config ucommServiceConfig, String domainName) throws RemoteException {
		Config ucommExpressMessageAliases = (Config) ucommServiceConfig.searchForConfig("UCommExpressMessageAliases");
		BOCollection ucommAliases = ucommExpressMessageAliases.childConfigs;
		UCExpMsgAliasDO[] ucommAliasesDOs = new UCExpMsgAliasDO[ucommAliases.size()];
		int index = 0;
		for (Iterator i = ucommAliases.iterator(); i.hasNext();) {
			Config ucommAliasConfig = (Config) i.next();
			String aliasName = ucommAliasConfig.getPropertyValue("aliasName");
			String localeName = ucommAliasConfig.getPropertyValue("localeName");
			String poolName = ucommAliasConfig.getPropertyValue("poolName");
			UCExpMsgAliasDO ucExpMsgAliasDO = new UCExpMsgAliasDO();
			ucExpMsgAliasDO.setName(aliasName);
			ucExpMsgAliasDO.setLocale(new LocaleNaturalKeyDO(localeName));
			ucExpMsgAliasDO.setPool(new PooledRouteNaturalKeyDO(poolName));
			ucommAliasesDOs[index++] = ucExpMsgAliasDO;
		}
		servicesService.setUCommExpressMessagingAliases(a2Summary.getPkSwitch(), domainName, ucommAliasesDOs);	
	}
	
	/**
	 * Same shape as the express aliases, read from UCommMessageRetrievalAliases.
	 */
	private void processUCommRetrievalAliases(Config ucommServiceConfig, String domainName) throws RemoteException {
		Config ucommMessageRetrievalAliases = (Config) ucommServiceConfig.searchForConfig("UCommMessageRetrievalAliases");
		BOCollection ucommAliases = ucommMessageRetrievalAliases.childConfigs;
		UCMsgRtrvAliasDO[] ucommAliasesDOs = new UCMsgRtrvAliasDO[ucommAliases.size()];
		int index = 0;
		for (Iterator i = ucommAliases.iterator(); i.hasNext();) {
			Config ucommAliasConfig = (Config) i.next();
			String aliasName = ucommAliasConfig.getPropertyValue("aliasName");
			String localeName = ucommAliasConfig.getPropertyValue("localeName");
			String poolName = ucommAliasConfig.getPropertyValue("poolName");
			UCMsgRtrvAliasDO ucMesssageRetrievalAliasDO = new UCMsgRtrvAliasDO();
			ucMesssageRetrievalAliasDO.setName(aliasName);
			ucMesssageRetrievalAliasDO.setLocale(new LocaleNaturalKeyDO(localeName));
			ucMesssageRetrievalAliasDO.setPool(new PooledRouteNaturalKeyDO(poolName));
			ucommAliasesDOs[index++] = ucMesssageRetrievalAliasDO;
		}
		servicesService.setUCommMessageRetrievalAliases(a2Summary.getPkSwitch(), domainName, ucommAliasesDOs);	
	}
	
	/**
	 * For each pool, its location names are sent under the root domain of domainName, and only
	 * when the pool has at least one location. A pool with none sends nothing.
	 */
	private void processAdhocConfPools(Config adhocConfServiceConfig, String domainName) throws RemoteException {
		Config adhocPoolsConfig = (Config) adhocConfServiceConfig.searchForConfig("AdhocConferencePools");
		BOCollection adhocPools = adhocPoolsConfig.childConfigs;		
		
		AdhocPoolDO[] adhocPoolDOs = new AdhocPoolDO[adhocPools.size()];
		LocationNaturalKeyDO[] locations = null;
		
		int poolIndex = 0;
		for (Iterator i = adhocPools.iterator(); i.hasNext();) {
			Config adhocPoolConfig = (Config) i.next();
			String poolName = adhocPoolConfig.getPropertyValue("poolName");
			PooledRouteNaturalKeyDO poolKeyDo = new PooledRouteNaturalKeyDO(poolName);			

			Config adhocLocationsConfig = (Config) adhocPoolConfig.searchForConfig("AdhocConferenceLocations");
			BOCollection meetMeLocations = adhocLocationsConfig.childConfigs;		
			locations = new LocationNaturalKeyDO[meetMeLocations.size()];
			int locationIndex = 0;
			for (Iterator j = meetMeLocations.iterator(); j.hasNext();) {
				Config meetMeLocationConfig = (Config) j.next();
				String locationName = meetMeLocationConfig.getPropertyValue("locationName");
				LocationNaturalKeyDO location = new LocationNaturalKeyDO(locationName);
				locations[locationIndex++] = location;
			}	
			AdhocPoolDO adhocPoolDO = new AdhocPoolDO(null, poolKeyDo);
			if (locations != null && locations.length > 0) {
				adhocPoolDO.setLocations(locations);
			}
			adhocPoolDOs[poolIndex++] = adhocPoolDO;			
			if (locations != null && locations.length > 0) {
				servicesService.setAdHocConferencePoolLocations(a2Summary.getPkSwitch(), getRootDomain(domainName), poolName, locations);
			}
		}
	}
	
	/**
	 * Returns without a call when the PSIs config is missing. Each PSI becomes a PSIData holding
	 * its distributor key, servers and aliases, and the full array is sent for the root domain.
	 */
	private void processAdhocConfPSIs(Config adhocConfServiceConfig, String domainName) throws RemoteException {
		Config adhocPSIsConfig = (Config) adhocConfServiceConfig.searchForConfig("AdhocConferencePSIs");
		if (adhocPSIsConfig == null) {
			return;
		}
		BOCollection adhocPSIs = adhocPSIsConfig.childConfigs;	
		PSIData[] psiDatas = new PSIData[adhocPSIs.size()];
		PSIAlias[] psiAlias = new PSIAlias[0];
		int psiIndex = 0;
		
		for (Iterator i = adhocPSIs.iterator(); i.hasNext();) {
			Config adhocPSIConfig = (Config) i.next();
			String psiName = adhocPSIConfig.getPropertyValue("name");
			String distName = adhocPSIConfig.getPropertyValue("distributorName");
			String distDisplName = adhocPSIConfig.getPropertyValue("distributorDisplayName");
			String distServers = adhocPSIConfig.getPropertyValue("distributionServers");
			
			Config adhocAliasessConfig = (Config) adhocPSIConfig.searchForConfig("AdhocConferencePSIAliases");
			// Reset for each PSI, so a PSI without an aliases config sends an empty array rather
			// than the previous PSI's aliases.
			psiAlias = new PSIAlias[0];
			
			if (adhocAliasessConfig != null) {			
				BOCollection aliases = adhocAliasessConfig.childConfigs;		
				psiAlias = new PSIAlias[aliases.size()];
				int aliasIndex = 0;
				for (Iterator j = aliases.iterator(); j.hasNext();) {
					Config aliasConfig = (Config) j.next();
					String alias = aliasConfig.getPropertyValue("alias");
					String locale = aliasConfig.getPropertyValue("locale");
					PSIAlias al = new PSIAlias(alias, locale);
					psiAlias[aliasIndex++] = al;
				}			
			}
			// The session manager key pairs the distributor name with its display name.
			psiDatas[psiIndex++] = new PSIData(psiName, new SessMgrNaturalKey(distName, distDisplName), distServers, psiAlias);
		}
		
		OPIManager.getAdhocConfService().setPSIDistributionDatas(a2Summary.getPkSwitch(), getRootDomain(domainName), psiDatas);
	}
	
	/**
	 * Sent for sub domains too, under the sub domain's own name.
	 */
	private void processMeetMeCurrentPool(Config meetMeConfServiceConfig, String domainName) throws RemoteException {
		String currentPool = meetMeConfServiceConfig.getPropertyValue("currentPool");
		meetMeService.setMeetMeConfCurrentPool(a2Summary.getPkSwitch(), domainName, currentPool);
	}

	/**
	 * Pools that have locations are packed from index 0, so skipped pools leave null slots at the
	 * end of the array.
	 */
	private void processMeetMePools(Config meetMeConfServiceConfig, String domainName) throws RemoteException {
		Config meetMePoolsConfig = (Config) meetMeConfServiceConfig.searchForConfig("MeetMeConferencePools");
		BOCollection meetMePools = meetMePoolsConfig.childConfigs;		
		MeetMePool[] meetMePoolList = new MeetMePool[meetMePools.size()];
		int poolIndex = 0;
		for (Iterator i = meetMePools.iterator(); i.hasNext();) {
			Config meetMePoolConfig = (Config) i.next();
			String poolName = meetMePoolConfig.getPropertyValue("poolName");
			Config meetMeLocationsConfig = (Config) meetMePoolConfig.searchForConfig("MeetMeLocations");
			BOCollection meetMeLocations = meetMeLocationsConfig.childConfigs;	
			
			// pools without locations are skipped
			if (!(meetMeLocations != null && meetMeLocations.getSize() < 1)) {
				String[] locations = new String[meetMeLocations.size()];
				int locationIndex = 0;
				for (Iterator j = meetMeLocations.iterator(); j.hasNext();) {
					Config meetMeLocationConfig = (Config) j.next();
					String locationName = meetMeLocationConfig.getPropertyValue("locationName");
					locations[locationIndex++] = locationName;
				}	
				MeetMePool meetMePool = new MeetMePool(null, poolName);
				if (locations != null && locations.length > 0) {
					meetMePool.setLocations(locations);
				}
				meetMePoolList[poolIndex++] = meetMePool;
			}			
		}		
		// Slot 0 is filled exactly when at least one pool had locations, so the list is sent, to
		// the root domain, only in that case.
		if (meetMePoolList != null && meetMePoolList.length > 0 && meetMePoolList[0] != null) {
			meetMeService.setMeetMeConfPoolLocations(a2Summary.getPkSwitch(), getRootDomain(domainName), meetMePoolList);
		}
	}
	
	/**
	 * Reads MeetMeServiceAliases. The aliases are sent under domainName itself, not under its
	 * root.
	 */
	private void processMeetMeAliases(Config meetMeConfServiceConfig, String domainName) throws RemoteException {		
		Config meetMeAliasesConfig = (Config) meetMeConfServiceConfig.searchForConfig("MeetMeServiceAliases");
		
		BOCollection meetMeAliases = meetMeAliasesConfig.childConfigs;
		
		MeetMeAlias[] meetMeAliasList = new MeetMeAlias[meetMeAliases.size()];
		int index = 0;
		
		for (Iterator i = meetMeAliases.iterator(); i.hasNext();) {
			Config meetMeAliasConfig = (Config) i.next();

			String aliasName = meetMeAliasConfig.getPropertyValue("aliasName");
			String localeName = meetMeAliasConfig.getPropertyValue("localeName");
			String poolName = meetMeAliasConfig.getPropertyValue("poolName");
			
			MeetMeAlias meetMeAlias = new MeetMeAlias();
			meetMeAlias.setName(aliasName);
			meetMeAlias.setLocale(localeName);
			meetMeAlias.setPool(poolName);				
			meetMeAliasList[index++] = meetMeAlias;
		}			
		meetMeService.setMeetMeConfServiceAliases(a2Summary.getPkSwitch(), domainName, meetMeAliasList);	
	}
	
	/**
	 * Example: entryExitAnnouncement NAME turns name on and tones off, TONES does the reverse, and
	 * any other value turns both off. The Y flags ignore letter case.
	 */
	private void processMeetMeDomainData(Config meetMeConfServiceConfig, String domainName) throws RemoteException {
		MeetMeDomain meetMeDomain = new MeetMeDomain();
		String chairEndsConference = meetMeConfServiceConfig.getPropertyValue("chairEndsConference");
		String imEnabled = meetMeConfServiceConfig.getPropertyValue("imEnabled");
		String entryExitAnnouncement = meetMeConfServiceConfig.getPropertyValue("entryExitAnnouncement");
		String operatorUserId = meetMeConfServiceConfig.getPropertyValue("operatorUserId");
		meetMeDomain.setChairEndsConf(chairEndsConference.equalsIgnoreCase("Y"));
		meetMeDomain.setImEnabled(imEnabled.equalsIgnoreCase("Y"));
		meetMeDomain.setOperatorID(operatorUserId);
		if(entryExitAnnouncement.equalsIgnoreCase("NAME")) {
			meetMeDomain.setNameEnabled(true);	
		} else {
			meetMeDomain.setNameEnabled(false);	
		}
		if(entryExitAnnouncement.equalsIgnoreCase("TONES")) {
			meetMeDomain.setTonesEnabled(true);
		} else {
			meetMeDomain.setTonesEnabled(false);
		}
		meetMeService.setMeetMeConfDomainData(a2Summary.getPkSwitch(), domainName, meetMeDomain);	
	}
	
	/**
	 * Built the same way as the ad hoc PSIs and sent through the meet-me service for the root
	 * domain.
	 */
	private void processMeetMePSIs(Config meetMeConfServiceConfig, String domainName) throws RemoteException {
		Config meetMePSIsConfig = (Config) meetMeConfServiceConfig.searchForConfig("MeetMeConferencePSIs");
		if (meetMePSIsConfig == null) {
			return;
		}
		BOCollection meetMePSIs = meetMePSIsConfig.childConfigs;
		PSIData[] psiDatas = new PSIData[meetMePSIs.size()];		
		PSIAlias[] psiAlias = new PSIAlias[0];	
		int psiIndex = 0;
		
		for (Iterator i = meetMePSIs.iterator(); i.hasNext();) {
			Config meetMePSIConfig = (Config) i.next();
			String psiName = meetMePSIConfig.getPropertyValue("name");
			String distName = meetMePSIConfig.getPropertyValue("distributorName");
			String distDisplName = meetMePSIConfig.getPropertyValue("distributorDisplayName");
			String distServers = meetMePSIConfig.getPropertyValue("distributionServers");
			Config meetMeAliasessConfig = (Config) meetMePSIConfig.searchForConfig("MeetMeConferencePSIAliases");
			psiAlias = new PSIAlias[0];
			
			if (meetMeAliasessConfig != null) {			
				BOCollection aliases = meetMeAliasessConfig.childConfigs;		
				psiAlias = new PSIAlias[aliases.size()];
				int aliasIndex = 0;
				for (Iterator j = aliases.iterator(); j.hasNext();) {
					Config aliasConfig = (Config) j.next();
					String alias = aliasConfig.getPropertyValue("alias");
					String locale = aliasConfig.getPropertyValue("locale");
					PSIAlias al = new PSIAlias(alias, locale);
					psiAlias[aliasIndex++] = al;
				}			
			}
			psiDatas[psiIndex++] = new PSIData(psiName, new SessMgrNaturalKey(distName, distDisplName), distServers, psiAlias);
		}
		
		OPIManager.getMeetMeConfService().setPSIDistributionDatas(a2Summary.getPkSwitch(), getRootDomain(domainName), psiDatas);
	}
	
	/**
	 * When MctAnnouncementFiles is missing, a null array is sent; otherwise one file name per
	 * child, in collection order.
	 */
	private void processAnnouncementFiles(Config mctServiceConfig, String domainName) throws RemoteException {
		String[] fileNames = null;
		
		Config mctAnnouncementFiles = (Config) mctServiceConfig.searchForConfig("MctAnnouncementFiles");
		if (mctAnnouncementFiles != null) {
			int count = 0;
			BOCollection announcementFiles = mctAnnouncementFiles.childConfigs;
			fileNames = new String[announcementFiles.size()];
			for (Iterator i = announcementFiles.iterator(); i.hasNext();) {
				Config announcementFile = (Config) i.next();
				fileNames[count++] = announcementFile.getPropertyValue("MctAnnouncementFile"); 
			}
		}
		servicesService.setMCTAnnouncementFiles(a2Summary.getPkSwitch(), domainName, fileNames);
	}
	
	/**
	 * Each tracing flag is true only for Y. An empty announcement name is sent as a key whose name
	 * is null.
	 */
	private void processMctDomainData(Config mctServiceConfig, String domainName) throws RemoteException {
		MctDO mctDo = new MctDO();
		String autoTraceEnabled = mctServiceConfig.getPropertyValue("automaticCallTracingEnabled");
		String midCallTraceEnabled = mctServiceConfig.getPropertyValue("midCallTracingEnabled");
		String afterCallTraceEnabled = mctServiceConfig.getPropertyValue("afterCallTracingEnabled");
		String midcallFailure = mctServiceConfig.getPropertyValue("failureAnnouncement");
		String midcallSuccess = mctServiceConfig.getPropertyValue("successAnnouncement");
		mctDo.setAutoTraceEnabled(autoTraceEnabled.equalsIgnoreCase("Y"));
		mctDo.setMidCallTraceEnabled(midCallTraceEnabled.equalsIgnoreCase("Y"));
		mctDo.setAfterCallTraceEnabled(afterCallTraceEnabled.equalsIgnoreCase("Y"));
		MctFileNaturalKeyDO midcallFailureDO = new MctFileNaturalKeyDO();
		if (StringUtil.isEmpty(midcallFailure)) {
			midcallFailureDO.setName(null);
		} else {
			midcallFailureDO.setName(midcallFailure);
		}
		MctFileNaturalKeyDO midcallSuccessDO = new MctFileNaturalKeyDO();
		if (StringUtil.isEmpty(midcallSuccess)) {
			midcallSuccessDO.setName(null);
		} else {
			midcallSuccessDO.setName(midcallSuccess);
		}
		
		mctDo.setMidcallFailure(midcallFailureDO);
		mctDo.setMidcallSuccess(midcallSuccessDO);
		servicesService.setMCTDomainData(a2Summary.getPkSwitch(), domainName, mctDo);
	}
	
	/**
	 * Calls the AS only when the desired flag differs from the current one. parseBoolean makes any
	 * value other than true, in any letter case, mean disabled. APIException is rethrown as
	 * RemoteException, and progress reaches 77 percent only when this section is in scope.
	 */
	private void processMultisite(A2Domain workingDomain) throws RemoteException, APIException {
		if (isConfigCodeInModifyList("Multisite Data")) {
			try {
				boolean newMutlisiteEnabled = Boolean.parseBoolean(workingDomain.getPropertyValue("multisite"));
				boolean currentMultiSiteEnabled = multisiteService.isDomainMultisite(a2Summary, workingDomain.getName());
				if (currentMultiSiteEnabled == newMutlisiteEnabled) {
					emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "skippingMultisiteProps") });
				} else {
					emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startMultisiteProps") });
					if (newMutlisiteEnabled) {
						multisiteService.setDomainMultisite(a2Summary, workingDomain.getName(), newMutlisiteEnabled);
					} else if (!newMutlisiteEnabled) {
						multisiteService.unsetDomainMultisite(a2Summary, workingDomain.getName(), newMutlisiteEnabled);
					}
				}
			} catch (APIException e) {
				throw new RemoteException(e.getMessage());
			}
			setPercentComplete(77);
		}
	}
	
	/**
	 * Requires the service assignment and the MusicOnHoldService code; the work is done in
	 * processMohPools.
	 */
	private void processMusicOnHoldService(A2Domain workingDomain) throws RemoteException {
		if (isModifyServices(workingDomain, "musiconhold", "MusicOnHoldService")) {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startMusicOnHoldServiceProps") });

			Config mohServiceConfig = (Config) workingDomain.getConfig().searchForConfig("MusicOnHoldService");
			if (mohServiceConfig != null) {
				processMohPools(mohServiceConfig, workingDomain);
			}
		}
	}
	
	/**
	 * Walks every pool. For the assigned pool, it finds the assigned folder, pushes folder adds
	 * and renames on a root domain, and sets that pool and folder as the domain's music on hold.
	 * On a root domain, each pool also loses AS folders that are no longer configured and gets its
	 * assigned locations. If no pool is assigned, the domain's pool assignment is removed.
	 */
	private void processMohPools(Config serviceConfig, A2Domain workingDomain) throws RemoteException {
		String domainName = workingDomain.getName();
		Config poolsConfig = (Config) serviceConfig.searchForConfig("MusicOnHoldPools");
		String assignedPool = "";
		BOCollection pools = poolsConfig.childConfigs;
		ArrayList<MOHPoolDO> mohPoolDOs = new ArrayList<MOHPoolDO>();
		String assignedFolderName = "";
		int poolIndex = 0;
		MOHPoolDO mohPoolDO = null;
		for (Iterator i = pools.iterator(); i.hasNext();) {
			Config poolConfig = (Config) i.next();
			String poolName = poolConfig.getPropertyValue("name");
			// DBUtil.getBoolean turns the stored assigned text into a flag.
			boolean poolAssignedSw = DBUtil.getBoolean(poolConfig.getPropertyValue("assigned"));
			if (poolAssignedSw) {
				assignedPool = poolName;
				// find the assigned folder of the assigned pool
				List<Config> folderConfigs = poolConfig.searchForConfig("MusicOnHoldFolders").getChildConfigs();
				boolean foundSw = false;
				Iterator iterator = folderConfigs.iterator();
				// The loop stops at the first assigned folder, so at most one folder name is taken
				// per assigned pool.
				while (!foundSw && iterator.hasNext()) {
					Config folderConfig = (Config) iterator.next();
					foundSw = DBUtil.getBoolean(folderConfig.getPropertyValue("assigned"));
					if (foundSw) {
						assignedFolderName = folderConfig.getPropertyValue("name");
					}
				}
				if (!workingDomain.isSubDomain()) {
					processMohFolders(poolConfig, domainName, poolName);
				}
				if (StringUtil.isNotEmpty(assignedFolderName)) {
					// The folder name goes through getRenameableStringValue before sending,
					// matching the rename handling in processMohFolders.
					String folderName = StringUtil.getRenameableStringValue(assignedFolderName);
					servicesService.setMusicOnHoldDomainPool(pkSwitch, domainName, poolName, folderName);
				}
			}
			if (!workingDomain.isSubDomain()) {
				processMohDeletes(poolConfig, domainName, poolName);
			}
			if (!workingDomain.isSubDomain()) {
				Config locationsConfig = (Config) poolConfig.searchForConfig("MusicOnHoldLocations");
				BOCollection locations = locationsConfig.childConfigs;
				int locationIndex = 0;
				ArrayList<LocationNaturalKeyDO> assignedLocations = new ArrayList<LocationNaturalKeyDO>();
				for (Iterator j = locations.iterator(); j.hasNext();) {
					Config locationConfig = (Config) j.next();
					String locationName = locationConfig.getPropertyValue("name");
					boolean locationAssignedSw = DBUtil.getBoolean(locationConfig.getPropertyValue("assigned"));
					if (locationAssignedSw) {
						assignedLocations.add(new LocationNaturalKeyDO(locationName));
					}
				}
				if (assignedLocations.size() > 0) {
					mohPoolDO = new MOHPoolDO(assignedLocations.toArray(new LocationNaturalKeyDO[assignedLocations.size()]),
							new PooledRouteNaturalKeyDO(poolName));
				} else {
					mohPoolDO = new MOHPoolDO(assignedLocations.toArray(new LocationNaturalKeyDO[0]),
							new PooledRouteNaturalKeyDO(poolName));
				}
				// The list grows by one pool per pass and the whole list is resent each time.
				// After the last pool, the AS has received every pool with its locations.
				mohPoolDOs.add(mohPoolDO);
				servicesService.setMusicOnHoldPoolLocations(pkSwitch, domainName,
						mohPoolDOs.toArray(new MOHPoolDO[mohPoolDOs.size()]));
			}
		}
		// Example: three pools with none marked assigned leave assignedPool empty, so the domain's
		// pool assignment is removed.
		if (assignedPool.isEmpty()) {
			servicesService.removeMusicOnHoldDomainPool(pkSwitch, domainName);
		}
	}
	
	// remove the AS folders of the pool that are no longer configured
	private void processMohDeletes(Config poolConfig, String domainName, String poolName) throws RemoteException {
		// Compares each AS folder name, ignoring case, with the configured names and removes the
		// folders that have no match. The remote list drives the loop.
		Config foldersConfig = (Config) poolConfig.searchForConfig("MusicOnHoldFolders");
		BOCollection folders = foldersConfig.childConfigs;
		String[] a2Folders = servicesService.getAllMusicOnHoldFolderNames(pkSwitch, domainName, poolName);
		for (String a2FolderName : a2Folders) {
			boolean found = false;
			for (Iterator j = folders.iterator(); j.hasNext();) {
				Config folder = (Config) j.next();
				String folderName = folder.getPropertyValue("name");
				if (a2FolderName.equalsIgnoreCase(folderName)) {
					found = true;
					break;
				}
			}
			if (!found) {
				servicesService.removeMusicOnHoldFolder(pkSwitch, domainName, poolName, a2FolderName);
			}
		}
	}
	
	/**
	 * Applies each folder's pending action state to the AS.
	 */
	private void processMohFolders(Config poolConfig, String domainName, String poolName) throws RemoteException {
		Config foldersConfig = (Config) poolConfig.searchForConfig("MusicOnHoldFolders");
		BOCollection folders = foldersConfig.childConfigs;
		if (folders != null) {
			String folderName = null;
			Config folder = null;
			for (Iterator iterator = folders.iterator(); iterator.hasNext();) {
				try {
					folder = (Config) iterator.next();
					folderName = folder.getPropertyValue("name");
					// 0 = added, 1 = renamed, 3 = unchanged
					switch (folder.getActionType()) {
						case 0:
							servicesService.addMusicOnHoldFolder(pkSwitch, domainName, poolName, folderName);
							break;
						case 1:
							// The stored name encodes two values: getRenameableStringKey gives the
							// current AS name and getRenameableStringValue the new one. The new
							// name is written back into the config after the rename.
							String newName = StringUtil.getRenameableStringValue(folderName);
							servicesService.renameMusicOnHoldFolder(pkSwitch, domainName, poolName,
									StringUtil.getRenameableStringKey(folderName), newName);
							folder.setPropertyValue("name", newName);
							break;
						case 3:
							break;
						default:
							// Any other action state aborts the remaining folders with a
							// RemoteException.
							throw new RemoteException("Unknown MOH Folder BO State");
					}
				} catch (PropertyTypeException e) {
					// A property error affects only this folder, and the loop continues.
					Log.error(e);
				}
			}
		}
	}
	
	/**
	 * Reads the AS SOAP server record, or starts a new one when there is none, then overwrites the
	 * host and the HTTP and HTTPS ports. The port text is converted with NumberUtil.getInt.
	 */
	private void processDomainSOAPServer(A2Domain workingDomain) throws ProvisioningException, RemoteException {
		if (isConfigCodeInModifyList("Personal Agent data")) {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startPAProps") });
			DomainSOAPServerDO soapServerDO = domainSoapService.getDomainSOAPServerData(new DomainNaturalKeyDO(workingDomain.getName()));
			if (soapServerDO == null) {
				soapServerDO = new DomainSOAPServerDO();
			}
			soapServerDO.setServerHostName(workingDomain.getPropertyValue("paAddress"));
			soapServerDO.setHttpPort(NumberUtil.getInt(workingDomain.getPropertyValue("paHttpPort")));
			soapServerDO.setHttpsPort(NumberUtil.getInt(workingDomain.getPropertyValue("paHttpsPort")));
			domainSoapService.setDomainSOAPServerData(new DomainNaturalKeyDO(workingDomain.getName()), soapServerDO);
			// 11 percent marks the first section after the main domain.
			setPercentComplete(11);
		}
	}
	
	/**
	 * Entries with an empty name are dropped. When the DomainAliases container exists, the
	 * resulting array, possibly empty, replaces the domain's aliases.
	 */
	private void processDomainAliases(A2Domain workingDomain) throws ProvisioningException, RemoteException {
		if (isConfigCodeInModifyList("DomainAliases")) {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startAliasProps") });
			Config aliases = (Config) workingDomain.getConfig().getChildPropertyContainer("DomainAliases");
			if (aliases != null) {
				List<Config> children = aliases.getChildPropertyContainers();
				ArrayList<DomainAliasNaturalKeyDO> aliasList = new ArrayList<DomainAliasNaturalKeyDO>();
				for (Iterator<Config> i = children.iterator(); i.hasNext();) {
					Config child = i.next();
					String name = child.getPropertyValue("name");
					String displayName = child.getPropertyValue("displayName");
					if (!StringUtil.isEmpty(name)) {
						DomainAliasNaturalKeyDO aliasDO = new DomainAliasNaturalKeyDO();
						aliasDO.setName(name);
						aliasDO.setDisplayName(displayName);
						aliasList.add(aliasDO);
					}
				}
				DomainAliasNaturalKeyDO[] aliasDOs = aliasList.toArray(new DomainAliasNaturalKeyDO[0]);
				domainService.setDomainAlias(new DomainNaturalKeyDO(workingDomain.getName()), aliasDOs);
			}
			setPercentComplete(44);
		}
	}
	
	/**
	 * Root domains only. The current AS default locale is compared with the new enabled list to
	 * choose between a direct update and a three-call sequence.
	 */
	private void processDomainLocales(A2Domain workingDomain) throws ProvisioningException, RemoteException {
		if (isConfigCodeInModifyList("Locales")) {
			if (workingDomain.isSubDomain()) {
				return;
			}
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startLocaleProps") });
			LocaleNaturalKeyDO defaultLocaleKeyDO = localeService.getDefaultDomainLocale(new DomainNaturalKeyDO(workingDomain.getName()));
			String defaultLocale = defaultLocaleKeyDO.getName();
			LocaleDO defaultLocaleDO = localeService.getLocaleData(new LocaleNaturalKeyDO(defaultLocale));
			LocaleDO[] enabledLocales = getEnabledDomainLocales(workingDomain);
			boolean found = false;
			for (LocaleDO enabledLocaleDO : enabledLocales) {
				if (defaultLocale.equalsIgnoreCase(enabledLocaleDO.getName())) {
					found = true;
					break;
				}
			}
			DomainNaturalKeyDO domainNatKeyDO = new DomainNaturalKeyDO(workingDomain.getName());
			// Example: AS default en and new list fr, en. en is found, so the list is set and then
			// the new default.
			if (found) {
				localeService.setDomainLocales(domainNatKeyDO, (LocaleNaturalKeyDO[]) enabledLocales);
				if (A2SwitchType.isVersion18_0_20_0OrLater(a2Summary)) {
					localeService.setDefaultDomainLocale(domainNatKeyDO,
							new LocaleNaturalKeyDO(workingDomain.getPropertyValue("defaultLocale")));
				}
			} else {
				// keep the current AS default enabled until the new default is set
				LocaleDO[] copyOfEnabledLocales = new LocaleDO[enabledLocales.length + 1];
				// Example: AS default en and new list fr, de. The AS first gets fr, de, en, then
				// the new default, and finally fr, de alone, which drops en.
				int count = 0;
				for (LocaleDO enabledLocaleDO : enabledLocales) {
					copyOfEnabledLocales[count++] = enabledLocaleDO;
				}
				copyOfEnabledLocales[count] = defaultLocaleDO;
				localeService.setDomainLocales(new DomainNaturalKeyDO(workingDomain.getName()),
						(LocaleNaturalKeyDO[]) copyOfEnabledLocales);
				if (A2SwitchType.isVersion18_0_20_0OrLater(a2Summary)) {
					localeService.setDefaultDomainLocale(domainNatKeyDO,
							new LocaleNaturalKeyDO(workingDomain.getPropertyValue("defaultLocale")));
				}
				localeService.setDomainLocales(new DomainNaturalKeyDO(workingDomain.getName()),
						(LocaleNaturalKeyDO[]) enabledLocales);
			}
			setPercentComplete(22);
		}
	}
	
	// enabled locales of the domain, the default locale first
	private LocaleDO[] getEnabledDomainLocales(A2Domain domain) {
		// Counts the enabled children to size the array, reserves index 0 for the default locale,
		// and fills the rest from index 1. Example: en enabled, fr enabled and default, de
		// disabled gives size 2 and the result fr, en. Enabled means the text true in any letter
		// case.
		int enabledLocalesCount = 0;
		List<Config> children = null;
		Config locales = (Config) domain.getConfig().getChildPropertyContainer("Locales");
		String defaultLocale = domain.getPropertyValue("defaultLocale");
		children = locales.getChildPropertyContainers();
		for (Config localeConfig : children) {
			String enabled = localeConfig.getPropertyValue("enabled");
			if (enabled.equalsIgnoreCase("true")) {
				enabledLocalesCount++;
			}
		}
		LocaleDO[] enabledList = new LocaleDO[enabledLocalesCount];
		if (locales != null) {
			int count = 1;
			for (Iterator<Config> i = children.iterator(); i.hasNext();) {
				Config child = i.next();
				if (child.getPropertyValue("enabled").equalsIgnoreCase("true")) {
					String localeName = child.getPropertyValue("name");
					LocaleDO localeDO = new LocaleDO();
					localeDO.setName(localeName);
					localeDO.setDescription(child.getPropertyValue("description"));
					if (localeName.equalsIgnoreCase(defaultLocale)) {
						enabledList[0] = localeDO;
						continue;
					}
					enabledList[count++] = localeDO;
				}
			}
		}
		return enabledList;
	}
	
	/**
	 * Runs when any of three home locale codes is in scope, for root domains only. The default
	 * home locale is tried first. If that fails, the languages and countries are replaced and the
	 * default is set again at the end, this time without a catch. An empty language or country
	 * list removes that list on the AS instead of setting it.
	 */
	private void processHomeLanguagesAndCountrys(A2Domain workingDomain) throws ProvisioningException, RemoteException {
		if (isConfigCodeInModifyList("Home Language And Country") || isConfigCodeInModifyList("HomeLanguages")
				|| isConfigCodeInModifyList("HomeCountrys")) {
			if (workingDomain.isSubDomain()) {
				return;
			}
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startHomeLangProps") });
			boolean defaultSuccess = false;
			try {
				HomeLocaleDO homeLocaleDO = new HomeLocaleDO();
				homeLocaleDO.setHomeCountry(new HomeCountryNaturalKeyDO(workingDomain.getPropertyValue("defaultHomeCountry")));
				homeLocaleDO.setHomeLanguage(new HomeLanguageNaturalKeyDO(workingDomain.getPropertyValue("defaultHomeLanguage")));
				homeLocaleService.setDefaultDomainHomeLocale(new RootDomainNaturalKeyDO(workingDomain.getName()),
						homeLocaleDO);
				// Reached only when the first attempt succeeded, so the retry at the end is
				// skipped.
				defaultSuccess = true;
			} catch (Exception e) {
				// retried after the languages and countries are set
			}
			Config homeLanguages = (Config) workingDomain.getConfig().getChildPropertyContainer("HomeLanguages");
			if (homeLanguages != null) {
				List<Config> children = homeLanguages.getChildPropertyContainers();
				HomeLanguageNaturalKeyDO[] hlArray = new HomeLanguageNaturalKeyDO[children.size()];
				int count = 0;
				for (Iterator<Config> i = children.iterator(); i.hasNext();) {
					Config child = i.next();
					HomeLanguageNaturalKeyDO hlDO = new HomeLanguageNaturalKeyDO();
					hlDO.setName(child.getPropertyValue("name"));
					hlArray[count++] = hlDO;
				}
				if (hlArray.length > 0) {
					homeLocaleService.setDomainHomeLanguages(new RootDomainNaturalKeyDO(workingDomain.getName()),
							hlArray);
				} else {
					homeLocaleService.removeDomainHomeLanguages(new RootDomainNaturalKeyDO(workingDomain.getName()));
				}
			}
			setPercentComplete(33);
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startHomeCountryProps") });
			Config homeCountrys = (Config) workingDomain.getConfig().getChildPropertyContainer("HomeCountrys");
			if (homeCountrys != null) {
				List<Config> children = homeCountrys.getChildPropertyContainers();
				HomeCountryNaturalKeyDO[] hcArray = new HomeCountryNaturalKeyDO[children.size()];
				int count = 0;
				for (Iterator<Config> i = children.iterator(); i.hasNext();) {
					Config child = i.next();
					HomeCountryNaturalKeyDO hcDO = new HomeCountryNaturalKeyDO();
					hcDO.setName(child.getPropertyValue("name"));
					hcArray[count++] = hcDO;
				}
				if (hcArray.length > 0) {
					homeLocaleService.setDomainHomeCountries(new RootDomainNaturalKeyDO(workingDomain.getName()),
							hcArray);
				} else {
					homeLocaleService.removeDomainHomeCountries(new RootDomainNaturalKeyDO(workingDomain.getName()));
				}
			}
			setPercentComplete(38);
			// Second attempt, now with the language and country lists in place; its exceptions
			// propagate.
			if (!defaultSuccess) {
				HomeLocaleDO homeLocaleDO = new HomeLocaleDO();
				homeLocaleDO.setHomeCountry(new HomeCountryNaturalKeyDO(workingDomain.getPropertyValue("defaultHomeCountry")));
				homeLocaleDO.setHomeLanguage(new HomeLanguageNaturalKeyDO(workingDomain.getPropertyValue("defaultHomeLanguage")));
				homeLocaleService.setDefaultDomainHomeLocale(new RootDomainNaturalKeyDO(workingDomain.getName()),
						homeLocaleDO);
			}
		}
	}
	
	/**
	 * Skipped when the switch reports DOMAIN_SIPPROFILE_ADMINSERVICE_AVAILABLE as N in any letter
	 * case, and skipped for sub domains. A missing switch summary does not cause a skip. A root
	 * domain gets its PM SIP profiles, then, on version 18.0.0 or later, its SIP password enabled
	 * client types.
	 */
	private void processClientTypes(A2Domain workingDomain) throws ProvisioningException, RemoteException {
		if (isConfigCodeInModifyList("DomainClientTypes")) {
			SwitchSummary swSum = SwitchManager.getSwitchManager().getSwitchSummary(workingDomain.getPkSwitch());
			if (swSum != null && "N".equalsIgnoreCase(swSum.getProperty("DOMAIN_SIPPROFILE_ADMINSERVICE_AVAILABLE"))) {
				return;
			}
			if (!workingDomain.isSubDomain()) {
				emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startClientTypesListProps") });
				processDomainPMSIPProfiles(workingDomain);
				// A local summary, looked up again by the domain's switch key, is used for the
				// version check.
				SwitchSummary a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(workingDomain.getPkSwitch());
				if (a2Summary != null && A2SwitchType.isVersion18_0_0OrLater(a2Summary)) {
					processDomainSIPPswdEnabledClientTypes(workingDomain);
				}
				setPercentComplete(88);
			}
		}
	}
	
	/**
	 * Reads the DomainSipPswdClientTypes container; when it is absent, no call is made.
	 */
	private void processDomainSIPPswdEnabledClientTypes(A2Domain workingDomain) throws RemoteException, ProvisioningException {
		Config sipClientTypes = (Config) workingDomain.getConfig().getChildPropertyContainer("DomainSipPswdClientTypes");
		if (sipClientTypes != null) {
			SIPProfileNaturalKeyDO[] spClientTypeDOs = getSipProfilesForClientTypes(sipClientTypes);
			domainSIPProfileService.setSIPPswdEnabledClientTypes(new DomainNaturalKeyDO(workingDomain.getName()),
					spClientTypeDOs);
		}
	}
	
	private void processDomainPMSIPProfiles(A2Domain workingDomain) throws RemoteException, ProvisioningException {
		Config clientTypes = (Config) workingDomain.getConfig().getChildPropertyContainer("DomainClientTypes");
		if (clientTypes != null) {
			SIPProfileNaturalKeyDO[] clientTypeDOs = getSipProfilesForClientTypes(clientTypes);
			domainSIPProfileService.setDomainPMSIPProfiles(new DomainNaturalKeyDO(workingDomain.getName()),
					clientTypeDOs);
		}
	}
	
	/**
	 * Turns each child's name into a SIP profile key and drops empty names. An empty result is
	 * still returned as a zero-length array.
	 */
	private SIPProfileNaturalKeyDO[] getSipProfilesForClientTypes(Config clientTypes) {
		List<Config> children = clientTypes.getChildPropertyContainers();
		ArrayList<SIPProfileNaturalKeyDO> clientTypeList = new ArrayList<SIPProfileNaturalKeyDO>();
		for (Iterator<Config> i = children.iterator(); i.hasNext();) {
			Config child = i.next();
			SIPProfileNaturalKeyDO clientTypeDO = new SIPProfileNaturalKeyDO();
			String name = child.getPropertyValue("name");
			if (!StringUtil.isEmpty(name)) {
				clientTypeDO.setName(name);
				clientTypeList.add(clientTypeDO);
			}
		}
		SIPProfileNaturalKeyDO[] clientTypeDOs = clientTypeList.toArray(new SIPProfileNaturalKeyDO[0]);
		return clientTypeDOs;
	}
	
    /**
     * Delete
     * 
     * @throws IOException
     */
	private void delete() throws IOException {
		// Removes the domain from the AS only when the record says it is on the switch, then marks
		// it off the switch and stores it. Error code 005002 from the AS is still treated as
		// success for the local update.
		boolean dssDomainSuccess = false;
		boolean boDomainSuccess = false;
		try {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "deleteMsg") });
			if (domain.isOnSwitch()) {
				domainService.removeDomain(new DomainNaturalKeyDO(domain.getName()));
			}
			dssDomainSuccess = true;
			domain.setOnSwitch(false);
			domain.store();
			boDomainSuccess = true;
		} catch (ProvisioningException e) {
			// domain does not exist on the AS
			if (e.getErrorCode().equals("005002")) {
				dssDomainSuccess = true;
				domain.setOnSwitch(false);
				try {
					domain.store();
					boDomainSuccess = true;
				} catch (BOException e1) {
					setExitStatus(1);
					throw new IOException(e1.getMessage());
				}
				// Returning here still runs the finally block, so the audit records success when
				// the store worked.
				return;
			}
			emitSystemMessage("OPI_PROVISION_ERROR", new String[] { e.getFaultString() });
			setExitStatus(1);
			throw new IOException(e.getMessage());
		} catch (Exception e) {
			setExitStatus(1);
			throw new IOException(e.getMessage());
		} finally {
			// Caches are cleared and the audit event is fired on every outcome.
			PropertyTypeManager.clearCache(24, "A2Domain");
			OPIManager.getInstance().clearAllDomains();
			PropertyTypeManager.clearCache(1, "SIP_URI");
			try {
				if (AuditEventManager.isEnabled()) {
					String result = A2DomainEvent.RESULT_FAILURE;
					if (dssDomainSuccess && boDomainSuccess) {
						result = A2DomainEvent.RESULT_SUCCESS;
					}
					AuditEventManager.fireAuditEvent(new A2DomainEvent(domain, A2DomainEvent.ACTION_TYPE_DEACTIVATE, result));
				}
			} catch (Exception e) {
				Log.error(e, "** UNABLE TO AUDIT TRAIL " + A2DomainEvent.AUDIT_TYPE + " DELETE");
			}
		}
	}
	
	/**
	 * Each child of CallTypeScreeningService is one feature translation, handled according to its
	 * own change state; nothing is sent at the domain level.
	 */
	private void processCallTypeScrService(A2Domain workingDomain) throws RemoteException {
		if (isModifyServices(workingDomain, "calltypebased", "CallTypeScreeningService")) {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startCallTypeScrServiceProps") });

			Config ctsServiceConfig = (Config) workingDomain.getConfig().searchForConfig("CallTypeScreeningService");
			if (ctsServiceConfig != null) {
				for (Config ctsFeatXLAConfig : ctsServiceConfig.getChildConfigs()) {
					processCallTypeScrFeatXLADomainData(ctsFeatXLAConfig, workingDomain.getName());
				}
			}
		}
	}
	
	/**
	 * Deleted takes precedence over modified. Example: a new, unsaved entry that is modified is
	 * created with set; a saved, modified entry is updated by name; an unmodified entry sends
	 * nothing.
	 */
	private void processCallTypeScrFeatXLADomainData(Config ctsFeatXLAConfig, String domainName) throws RemoteException {
		String name = ctsFeatXLAConfig.getPropertyValue("name");
		if (ctsFeatXLAConfig.isDeleted()) {
			servicesService.removeCallTypeScrFeatureXLADomainData(a2Summary.getPkSwitch(), domainName, name);
		} else if (ctsFeatXLAConfig.isModified() && ctsFeatXLAConfig.isPersistent()) {
			CallScrFeatureXLADO ctsFeatXLADo = getFeatureXLAConfig(ctsFeatXLAConfig);
			servicesService.updateCallTypeScrFeatureXLADomainData(a2Summary.getPkSwitch(), domainName, name,
					ctsFeatXLADo);
		} else if (ctsFeatXLAConfig.isModified() && !ctsFeatXLAConfig.isPersistent()) {
			CallScrFeatureXLADO ctsFeatXLADo = getFeatureXLAConfig(ctsFeatXLAConfig);
			servicesService.setCallTypeScrFeatureXLADomainData(a2Summary.getPkSwitch(), domainName, ctsFeatXLADo);
		}
	}
	
	/**
	 * minDigits and maxDigits must be integer text, or NumberFormatException escapes to the
	 * caller.
	 */
	private CallScrFeatureXLADO getFeatureXLAConfig(Config ctsFeatXLAConfig) throws NumberFormatException {
		CallScrFeatureXLADO ctsFeatXLADo = new CallScrFeatureXLADO();
		ctsFeatXLADo.setName(ctsFeatXLAConfig.getPropertyValue("name"));
		ctsFeatXLADo.setFromDigits(ctsFeatXLAConfig.getPropertyValue("fromDigits"));
		ctsFeatXLADo.setToDigits(ctsFeatXLAConfig.getPropertyValue("toDigits"));
		ctsFeatXLADo.setMinDigits(Integer.parseInt(ctsFeatXLAConfig.getPropertyValue("minDigits")));
		ctsFeatXLADo.setMaxDigits(Integer.parseInt(ctsFeatXLAConfig.getPropertyValue("maxDigits")));
		ctsFeatXLADo.setCallType(new CallTypeNaturalKeyDO(ctsFeatXLAConfig.getPropertyValue("callTypeName")));
		return ctsFeatXLADo;
	}
	
	/**
	 * Builds one CrbtPoolDO per pool with its locations and sends the array for the root domain
	 * whenever at least one pool exists.
	 */
	private void processCRBTPools(Config crbtServiceConfig, String domainName) throws RemoteException {
		Config crbtPoolsConfig = (Config) crbtServiceConfig.searchForConfig("CRBTConferencePools");
		BOCollection crbtPools = crbtPoolsConfig.childConfigs;		
		
		CrbtPoolDO[] crbtPoolDOs = new CrbtPoolDO[crbtPools.size()];		
		
		int poolIndex = 0;
		for (Iterator i = crbtPools.iterator(); i.hasNext();) {
			Config crbtPoolConfig = (Config) i.next();
			String poolName = crbtPoolConfig.getPropertyValue("poolName");
			PooledRouteNaturalKeyDO poolKeyDo = new PooledRouteNaturalKeyDO(poolName);			

			Config crbtLocationsConfig = (Config) crbtPoolConfig.searchForConfig("CRBTLocations");
			BOCollection crbtLocations = crbtLocationsConfig.childConfigs;		
			LocationNaturalKeyDO[] locations = new LocationNaturalKeyDO[crbtLocations.size()];
			int locationIndex = 0;
			for (Iterator j = crbtLocations.iterator(); j.hasNext();) {
				Config crbtLocationConfig = (Config) j.next();
				String locationName = crbtLocationConfig.getPropertyValue("locationName");
				LocationNaturalKeyDO location = new LocationNaturalKeyDO(locationName);
				locations[locationIndex++] = location;
			}	
			CrbtPoolDO crbtPoolDO = new CrbtPoolDO(null, poolKeyDo);
			if (locations != null && locations.length > 0) {
				crbtPoolDO.setLocations(locations);
			}
			crbtPoolDOs[poolIndex++] = crbtPoolDO;			
		}
		if (crbtPoolDOs != null && crbtPoolDOs.length > 0) {
			servicesService.setCRBTPoolLocations(a2Summary.getPkSwitch(), getRootDomain(domainName), crbtPoolDOs);
		}	
	}
	
	/**
	 * Only tones in the current pool whose assigned value is exactly Y are sent, and the pool
	 * comparison is case-sensitive. When there are none, null is sent in place of the file array.
	 */
	private void processCRBTCurrentPool(Config crbtServiceConfig, String domainName) throws RemoteException {
		String currentPool = crbtServiceConfig.getPropertyValue("currentPool");
		Config crbtRingBackTonesConfig = (Config) crbtServiceConfig.searchForConfig("CRBTRingBackTones");
		BOCollection crbtConfigs = crbtRingBackTonesConfig.childConfigs;
		
		List<CrbtFileDO> crbtFileDOList = new ArrayList<CrbtFileDO>();
		
		for (Iterator i = crbtConfigs.iterator(); i.hasNext();) {
			Config crbtConfig = (Config) i.next();		
			String displayName = crbtConfig.getPropertyValue("displayName");
			String fileName = crbtConfig.getPropertyValue("fileName");
			String poolName = crbtConfig.getPropertyValue("poolName");
			String assigned = crbtConfig.getPropertyValue("assigned");
			
			if (currentPool.equals(poolName) && assigned.equals("Y")) {
				CrbtFileDO crbtFileDO = new CrbtFileDO();
				crbtFileDO.setName(fileName);
				crbtFileDO.setDisplayName(displayName);
				crbtFileDOList.add(crbtFileDO);
			}			
		}	
		
		if (crbtFileDOList.size() > 0) {
			CrbtFileDO[] crbtFileDOs = new CrbtFileDO[crbtFileDOList.size()];
			crbtFileDOList.toArray(crbtFileDOs);
			servicesService.setCRBTCurrentPool(a2Summary.getPkSwitch(), domainName, currentPool, crbtFileDOs);
		} else {
			servicesService.setCRBTCurrentPool(a2Summary.getPkSwitch(), domainName, currentPool, null);			
		}
	}
	
	/**
	 * For each pool, tones are matched by pool name, ignoring case. A pool with tones has its file
	 * list set, and a pool with none has every file the AS reports for it removed. Errors are
	 * logged for each pool and the loop continues.
	 */
	private void processCRBTCreateRingBackTones(Config crbtServiceConfig, String domainName) throws RemoteException {
		Config crbtRingBackTonesConfig = (Config) crbtServiceConfig.searchForConfig("CRBTRingBackTones");
		Config crbtPoolsConfig = (Config) crbtServiceConfig.searchForConfig("CRBTConferencePools");
		BOCollection crbtPools = crbtPoolsConfig.childConfigs;
		BOCollection crbtRingBackToneConfigs = crbtRingBackTonesConfig.childConfigs;
		
		for (Iterator i = crbtPools.iterator(); i.hasNext();) {
			Config crbtPoolConfig = (Config) i.next();
			String poolName = crbtPoolConfig.getPropertyValue("poolName");
			
			ArrayList<CrbtFileDO> crbtRingBackToneConfigsList = new ArrayList<CrbtFileDO>();
			
			for (Iterator j = crbtRingBackToneConfigs.iterator(); j.hasNext();) {
				Config crbtRingBackToneConfig = (Config) j.next();
				CrbtFileDO crbtFileDO = new CrbtFileDO();
				if (poolName.equalsIgnoreCase(crbtRingBackToneConfig.getPropertyValue("poolName"))) {
					crbtFileDO.setName(crbtRingBackToneConfig.getPropertyValue("fileName"));
					crbtFileDO.setDisplayName(crbtRingBackToneConfig.getPropertyValue("displayName"));
					crbtRingBackToneConfigsList.add(crbtFileDO);
				}
			}
			
			CrbtFileDO[] crbtFileDOs = new CrbtFileDO[crbtRingBackToneConfigsList.size()];
			crbtRingBackToneConfigsList.toArray(crbtFileDOs);
			try {
				// no tones configured for the pool: remove all its files from the AS
				if (crbtFileDOs.length == 0) {
					// The AS file list is fetched and each file is removed with a separate call.
					String[] a2CrbtFiles = (String[]) servicesService.getCRBTFiles(pkSwitch, domainName, poolName);
					for (String a2CrbtFile : a2CrbtFiles) {
						servicesService.removeCRBTFile(pkSwitch, domainName, poolName, a2CrbtFile);
					}
				} else {
					servicesService.setCRBTFiles(a2Summary.getPkSwitch(), domainName, poolName, crbtFileDOs);
				}
			} catch (Exception e) {
				Log.error(e);
			}
		}
	}
	
	/**
	 * Save the SLR (Service Location Resolution) server config of the domain to the AS
	 * 
	 * @param workingDomain the domain
	 */		
	private void processSLRServer(A2Domain workingDomain) throws RemoteException, APIException  {       
		if (isConfigCodeInModifyList("SLRService")) {
			if (!A2SwitchType.isVersion18_0_20_0OrLater(a2Summary))  {
				emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startSLRServiceProps") });
				SLRLDAPCapabilityDelegate.saveSLRServiceConfigToA2(a2Summary, workingDomain);	
			} else {
				emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startSLRServiceProps") });
				SLRLDAPCapabilityDelegate.saveNewSLRServiceConfigToA2(a2Summary, workingDomain);	
			}
		}
	}
	
	/**
	 * Gated by the LDAPService code; the save is handed to LDAPCapabilityDelegate.
	 */
	private void processLDAPService(A2Domain workingDomain) throws RemoteException, APIException  {       
        if (isConfigCodeInModifyList("LDAPService"))
        {
        	emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startLDAPServiceProps") });
        	LDAPCapabilityDelegate.saveLDAPServiceConfigToA2(a2Summary, workingDomain);          		
        }
    }

	/**
	 * Five values from the ConvergedDesktopService config are sent as a map keyed by CD names.
	 */
	private void processConvergedDesktop(A2Domain workingDomain) throws RemoteException {
		if (isModifyServices(workingDomain, "CONVDESKTOP", "ConvergedDesktopService")) {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startConvergedDesktopServiceProps") });
			
			Config ourConvergedDesktopServiceConfig = (Config)workingDomain.getConfig().searchForConfig("ConvergedDesktopService");
			if (ourConvergedDesktopServiceConfig != null) {
				String convergedDesktopDomainServiceDN = null;
				String convergedDesktopDomainServiceDNQualifier = null;
				String convergedDesktopDomainOutOfBandPublicAccessCode = null;
				String convergedDesktopDomainOutOfBandPrivateAccessCode = null;
				String convergedDesktopDomainEqualAccessPrefix = null;
				
				// there's only 1 prop container for this
				convergedDesktopDomainServiceDN = ourConvergedDesktopServiceConfig.getPropertyValue("serviceDN");
				convergedDesktopDomainServiceDNQualifier = ourConvergedDesktopServiceConfig.getPropertyValue("numberQualifier");
				convergedDesktopDomainOutOfBandPublicAccessCode = ourConvergedDesktopServiceConfig.getPropertyValue("publicAccessCode");
				convergedDesktopDomainOutOfBandPrivateAccessCode = ourConvergedDesktopServiceConfig.getPropertyValue("privateAccessCode");
				convergedDesktopDomainEqualAccessPrefix = ourConvergedDesktopServiceConfig.getPropertyValue("equalAccessPrefix");
				
				// apply the changes via the opi layer
				Map<String,String> convergedDesktopDomainData = new HashMap<String,String>();
				convergedDesktopDomainData.put("CDDomainServiceDN", convergedDesktopDomainServiceDN);
				convergedDesktopDomainData.put("CDDomainNumberQualifier", convergedDesktopDomainServiceDNQualifier);
				convergedDesktopDomainData.put("CDDomainPublicAccessCode", convergedDesktopDomainOutOfBandPublicAccessCode);
				convergedDesktopDomainData.put("CDDomainPrivateAccessCode", convergedDesktopDomainOutOfBandPrivateAccessCode);
				convergedDesktopDomainData.put("CDDomainEqualAccessPrefix", convergedDesktopDomainEqualAccessPrefix);
				
				servicesService.setConvergedDesktopDomainData(workingDomain.getName(),a2Summary.getPkSwitch(),convergedDesktopDomainData);
			}
		}
	}
	
	/**
	 * Set the global address book domain data of the domain
	 * 
	 * @param workingDomain the domain
	 */		
	private void processGlobalAddressBookService(A2Domain workingDomain) throws RemoteException, APIException {
        	// Not gated by the modified list. Whenever processLDAPCapabilities runs, the global
        	// address book flag is sent, and it is true only when the property reads true.
        	emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startGlobalAddressBookServiceProps") });
        	OPIManager.getGlobalAddressBookService().setGlobalAddressBookDomainData(workingDomain.getName(),
        			a2Summary.getPkSwitch(), Boolean.parseBoolean(workingDomain.getPropertyValue("globaladdressbookenabled")));
	}	
	
	/**
     * Save the global address book capability of the domain to the AS
     * 
     * @param workingDomain the domain
     */     
    private void processGlobalAddressBookCapability(A2Domain workingDomain) throws RemoteException, APIException  {       
        // Gated by GABService; a PropertyTypeException is rethrown as APIException.
        if (isConfigCodeInModifyList("GABService"))
        {
        	emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startGlobalAddressBookCapabilityProps") });
        	try {
        		
        		GABLDAPCapabilityDelegate.saveGABServiceConfigToA2(a2Summary, workingDomain);
        	} catch (PropertyTypeException e) {
        		throw new APIException(e.getMessage());
        	}
        }
    }
    
    /**
     * Save the external authentication service of the domain to the AS
     * 
     * @param workingDomain the domain
     */
    private void processExternalAuthenticationService(A2Domain workingDomain) throws RemoteException, APIException {
		// Gated by ExternalAuthenticationService; the save is handed to the delegate.
		if (isConfigCodeInModifyList("ExternalAuthenticationService")) {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startExternalAuthenticationServiceProps") });
			ExternalAuthenticationLDAPCapabilityDelegate.saveExternalAuthServiceConfigToA2(a2Summary, workingDomain);
		}
	}
	
	/**
	 * 
	 * @param workingDomain
	 * @throws RemoteException
	 * @throws APIException 
	 */
	private void processLDAPSyncUserService(A2Domain workingDomain) throws RemoteException, APIException {

		// Root domains only, and only when Synchronize User Import is in scope.
		if (isConfigCodeInModifyList("Synchronize User Import") && !workingDomain.isSubDomain()) {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startLDAPSyncUserServiceProps") });
			SyncLDAPCapabilityDelegate.saveSyncServiceConfigToA2(a2Summary, workingDomain);
		}
	}

	/**
	 * Process LDAP capabilities: global address book service, LDAP service,
	 * SLR server, global address book capability, external authentication
	 * and LDAP user synchronization
	 * @param workingDomain
	 * @throws RemoteException
	 * @throws APIException
	 */
	private void processLDAPCapabilities(A2Domain workingDomain)
			throws RemoteException, APIException {

		// Orders the calls by state. Example: address book enabled and no LDAP server configured
		// gives the address book service, then SLR, address book capability, external
		// authentication, user sync, and the LDAP service last. On either branch, the address book
		// service and the LDAP service each run exactly once.
		boolean globalAddressBookEnabled = Boolean.parseBoolean(workingDomain.getPropertyValue("globaladdressbookenabled"));
		boolean isLDAPConfigured = LDAPCapabilityDelegate.isLDAPServerConfigured(workingDomain);

		if (globalAddressBookEnabled) {
			processGlobalAddressBookService(workingDomain);
		}
		if (isLDAPConfigured) {
			processLDAPService(workingDomain);
		}
		processSLRServer(workingDomain);
		processGlobalAddressBookCapability(workingDomain);
		processExternalAuthenticationService(workingDomain);
		processLDAPSyncUserService(workingDomain);
		if (!isLDAPConfigured) {
			processLDAPService(workingDomain);
		}
		if (!globalAddressBookEnabled) {
			processGlobalAddressBookService(workingDomain);
		}
	}

	/**
    * 
    * @param aDomain
    * @throws APIException
    * @throws RemoteException
    */
	private void processPMCPasswordPolicies(A2Domain aDomain) throws APIException, RemoteException {
		// Runs only when the section is in scope and a PMC policy name is set. A
		// ProvisioningException is translated to APIException.
		if (isConfigCodeInModifyList("PMC Password Policy") && 
				StringUtil.isNotEmpty(aDomain.getPropertyValue("pmcPasswordPolicy"))) {
			try {
				pmcPasswordPolicyService.setPMCPasswordPolicyForDomain(new DomainNaturalKeyDO(aDomain.getName()),
						new PasswordPolicyNaturalKeyDO(aDomain.getPropertyValue("pmcPasswordPolicy")));
			} catch (ProvisioningException e) {
				throw ProvisioningExceptionTranslator.getAPIException(e);
			}
		}
	}
	
	/**
	 * Populates the PMC Password Policy list
	 * @param pkSwitch
	 */
	private void populateDBConfigPMCPasswordPolicies(Integer pkSwitch) {
		// Errors are logged rather than thrown, so activation goes on. The switch summary is
		// checked only to choose between calling the service and logging.
		if (pkSwitch != null) {
			try {
				SwitchSummary a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
				if (a2Summary != null) {
					OPIManager.getPmcPasswordPolicyAdminService(pkSwitch).processPMCPasswordPolicies();
				} else {
					Log.debug("Unabled to load PMC Password Policy configs. No AS could be found for pkswitch: " + pkSwitch);
				}
			} catch (ProvisioningException e2) {
				APIException ae2 = ProvisioningExceptionTranslator.getAPIException(e2);
				Log.error(ae2, "Provisioning Error loading up Domain PMC Password Policy List.");
			} catch (RemoteException e3) {
				Log.error(e3, "Remote communication error loading up Domain PMC Password Policy List");
			}
		}
	}

    /**
     * Prepare Domain For Activation
     */
	private void prepareDomainForActivation() {
		// Clears pool assignments on the domain about to be activated. The UC, meet-me and
		// ring-back current pools become No Pool Assigned; the music on hold pools and the
		// ring-back pools and tones are emptied; and meet-me and ad hoc pools lose their
		// locations. Property errors are logged and do not stop the reset.
		Config ucomm = domain.getConfig().getChildConfig("UnifiedCommunicationsService");
		if (ucomm!=null) {
		    try {
                ucomm.setPropertyValue("currentPool", "No Pool Assigned");
            }
            catch (PropertyTypeException e) {
                Log.error("Failed to reset Unified Communications service current pool");
            }
		}
		Config music = domain.getConfig().getChildConfig("MusicOnHoldService");
		if (music!=null) {
		    music.emptyArray("MusicOnHoldPools");
		}
		Config cfg = (Config) domain.getConfig().getChildConfig("MeetMeConferenceService");
		if (cfg!=null) {
		    Config pools = (Config) cfg.getChildPropertyContainer("MeetMeConferencePools");
		    if (pools != null) {
		        for (Iterator iterator = pools.getChildConfigs().iterator(); iterator.hasNext();) {
                    Config pool = (Config) iterator.next();
                    pool.emptyArray("MeetMeLocations"); 
                }
		    }
            try {
                cfg.setPropertyValue("currentPool", "No Pool Assigned");
            }
            catch (PropertyTypeException e) {
                Log.error("Failed to reset Meet Me Conferencing service current pool");
            }
		}
        cfg = (Config) domain.getConfig().getChildConfig("ColorfulRingbackTonesService");
        if (cfg != null) {
            cfg.emptyArray("CRBTConferencePools");
            cfg.emptyArray("CRBTRingBackTones");

            try {
                cfg.setPropertyValue("currentPool", "No Pool Assigned");
            }
            catch (PropertyTypeException e) {
                Log.error("Failed to reset Meet Me Conferencing service current pool");
            }
        }
		cfg = (Config) domain.getConfig().getChildConfig("AdhocConferenceService");
		if (cfg!=null) {
		    Config adhocpools = (Config) cfg.getChildPropertyContainer("AdhocConferencePools");
            if (adhocpools != null) {
                for (Iterator iterator = adhocpools.getChildConfigs().iterator(); iterator.hasNext();) {
                    Config adhocpool = (Config) iterator.next();
                    adhocpool.emptyArray("AdhocConferenceLocations");
                }
            }
		}
	}
    
	/**
	 * Assign the newly updated routable services to the new domain
	 * @param pkSwitch
	 * @param srcDomain
	 * @param tgtDomain
	 * @throws UnknownSwitch 
	 * @throws RemoteException 
	 */	
	private void assignRoutableServices(Integer pkSwitch, A2Domain srcDomain, A2Domain tgtDomain) throws UnknownSwitch, RemoteException {
		
		// Collects every pooled route named by the assigned pool services in srcDomain and adds
		// the target domain to each route's current domain list. Then it runs the five
		// post-process steps. An assignment error with code 059011 is ignored; any other error
		// stops the method.
		DomainNaturalKeyDO tgtDomainName = new DomainNaturalKeyDO(tgtDomain.getName());
		SwitchSummary targetA2Summary = null; 	
		try {			
			// The switch summary is fetched through SwitchManager.getService by pkSwitch,
			// separately from the job's a2Summary.
			targetA2Summary = SwitchManager.getService().getSwitchSummary(pkSwitch);	
				
			PooledRouteNaturalKeyDO[] pooledRouteList = getPooledRoutesFromConfig(targetA2Summary, srcDomain);
			getAllLocationsFromConfig(srcDomain);
			
			for (PooledRouteNaturalKeyDO poolRoute : pooledRouteList) {		
				DomainNaturalKeyDO[] dNKey = OPIServiceManager.getSvcNodeAdminService(targetA2Summary).getAllDomainsUsingPooledRoute(poolRoute);			
				// The array is copied into an ArrayList because Arrays.asList returns a fixed-size
				// view that would reject the add.
				List<DomainNaturalKeyDO> listDNKey = new ArrayList<DomainNaturalKeyDO>(Arrays.asList(dNKey));
				listDNKey.add(tgtDomainName);					
	
				try {
					// Resends the full domain list for the route, now including the new domain.
					OPIServiceManager.getSvcNodeAdminService(targetA2Summary).assignDomainsToPooledRoute(poolRoute, listDNKey.toArray(new DomainNaturalKeyDO[listDNKey.size()]));
				} catch (ProvisioningException e) {
					if (!"059011".equalsIgnoreCase(e.getErrorCode())) {
						throw e;
					
					}
				}
			} // end for loop
			Log.info("****Post Process Adhoc Conf service******");
			// Post-processing starts only after every route has been assigned.
			postProcessAdHocConferenceService(srcDomain, tgtDomain);
			Log.info("****Post Process Meet Me Conf service******");
			postProcessMeetMeConferenceService(srcDomain, tgtDomain);
			Log.info("****Post Process Colorful RingBack******");
			postProcessColorfulRingbackTonesService(srcDomain, tgtDomain);
			Log.info("****Post Process Music on Hold******");
			postProcessMusicOnHoldService(srcDomain, tgtDomain);
			Log.info("****Post Process Unified Conf service******");
			postProcessUnifiedCommunicationsService(srcDomain, tgtDomain);
		} catch (RemoteException e) {
			Log.error(e, "Error getting OPI Services during assigning routable services.");
			throw e;
		}
									
	}
	
	/**
	 * Returns null when the Locations config is missing; otherwise one LocationDO per child,
	 * collected into a set.
	 */
	private LocationNaturalKeyDO[] getAllLocationsFromConfig(A2Domain sDomain) {
		Set<LocationNaturalKeyDO> locations = new HashSet<LocationNaturalKeyDO>();
		
		Config locationsConfig = (Config) sDomain.getConfig().searchForConfig("Locations");
		if (locationsConfig == null) {
			return null;
		} else {
			BOCollection locationList = locationsConfig.childConfigs;	

			for (Iterator i = locationList.iterator(); i.hasNext();) {
				Config locationConfig = (Config) i.next();

				String locationName = locationConfig.getPropertyValue("location");
				String locationDesc = locationConfig.getPropertyValue("description");
				locations.add(new LocationDO(locationName, locationDesc));
			}					
		}
		return (LocationNaturalKeyDO[])locations.toArray(new LocationNaturalKeyDO[0]);
	}
		
	/**
	 * Gathers pool names from each assigned service among ad hoc, meet-me, ring-back, music on
	 * hold and UC. They are collected in a HashSet, so the order of the returned array is not
	 * defined.
	 */
	private static PooledRouteNaturalKeyDO[] getPooledRoutesFromConfig(SwitchSummary targetA2Summary, A2Domain sDomain) {
		Set<PooledRouteNaturalKeyDO> pools = new HashSet<PooledRouteNaturalKeyDO>();
		if (ServiceUtils.isServiceAssigned(sDomain, "audioconf")) {
			Config adhocConfServiceConfig = (Config) sDomain.getConfig().searchForConfig("AdhocConferenceService");
			if (adhocConfServiceConfig != null) {				
				Config adhocPoolsConfig = (Config) adhocConfServiceConfig.searchForConfig("AdhocConferencePools");
				BOCollection adhocPools = adhocPoolsConfig.childConfigs;		
								
				for (Iterator i = adhocPools.iterator(); i.hasNext();) {
					Config adhocPoolConfig = (Config) i.next();
					String poolName = adhocPoolConfig.getPropertyValue("poolName");
					pools.add(new PooledRouteNaturalKeyDO(poolName));
				}
			}

		}
		if (ServiceUtils.isServiceAssigned(sDomain, "meetme")) {
			Config meetMeConfServiceConfig = (Config) sDomain.getConfig().searchForConfig("MeetMeConferenceService");
			if (meetMeConfServiceConfig != null) {		
				Config meetMePoolsConfig = (Config) meetMeConfServiceConfig.searchForConfig("MeetMeConferencePools");
				BOCollection meetMePools = meetMePoolsConfig.childConfigs;		
												
				for (Iterator i = meetMePools.iterator(); i.hasNext();) {
					Config meetMePoolConfig = (Config) i.next();
					String poolName = meetMePoolConfig.getPropertyValue("poolName");
					pools.add(new PooledRouteNaturalKeyDO(poolName));
				}
			}
		}
		
		if(ServiceUtils.isServiceAssigned(sDomain, "crbt")) {
			Config crbtServiceConfig = (Config) sDomain.getConfig().searchForConfig("ColorfulRingbackTonesService");
			if (crbtServiceConfig != null) {		
				Config crbtPoolsConfig = (Config) crbtServiceConfig.searchForConfig("CRBTConferencePools");
				BOCollection crbtPools = crbtPoolsConfig.childConfigs;		
												
				for (Iterator i = crbtPools.iterator(); i.hasNext();) {
					Config crbtPoolConfig = (Config) i.next();
					String poolName = crbtPoolConfig.getPropertyValue("poolName");
					pools.add(new PooledRouteNaturalKeyDO(poolName));						
				}
			}			
		}
		if(ServiceUtils.isServiceAssigned(sDomain, "musiconhold")) {
			Config mohServiceConfig = (Config) sDomain.getConfig().searchForConfig("MusicOnHoldService");
			if (mohServiceConfig != null) {		
				Config mohPoolsConfig = (Config) mohServiceConfig.searchForConfig("MusicOnHoldPools");
				BOCollection mohPools = mohPoolsConfig.childConfigs;		
												
				for (Iterator i = mohPools.iterator(); i.hasNext();) {
					Config mohPoolConfig = (Config) i.next();
					String poolName = mohPoolConfig.getPropertyValue("name");
					pools.add(new PooledRouteNaturalKeyDO(poolName));						
				}
			}			
		}
		if(ServiceUtils.isServiceAssigned(sDomain, "ucomm")) {
			Config unifiedCommServiceConfig = (Config)sDomain.getConfig().searchForConfig("UnifiedCommunicationsService");
			if (unifiedCommServiceConfig != null) {
				Config ucsPoolsConfig = (Config) unifiedCommServiceConfig.searchForConfig("UCommRoutableServicePools");
				BOCollection ucsPools = ucsPoolsConfig.childConfigs;
				for (Iterator i = ucsPools.iterator(); i.hasNext();) {
					Config ucsPoolConfig = (Config) i.next();
					String poolName = ucsPoolConfig.getPropertyValue("poolName");
					pools.add(new PooledRouteNaturalKeyDO(poolName));						
				}
			}
		}
		return (PooledRouteNaturalKeyDO[])pools.toArray(new PooledRouteNaturalKeyDO[0]);
	}
	
	/**
	 * Asks the AS for the root of the domain and falls back to the given name when the AS returns
	 * null.
	 */
	private String getRootDomain(String domainName) throws ProvisioningException, RemoteException {
		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);
		DomainAdminIF domainAdminIF = OPIServiceManager.getDomainAdminService(a2Summary);
		DomainDO rootDomain = domainAdminIF.getRootDomain(domainKeyDO);
		if (rootDomain == null) {
			return domainName;
		}
		return rootDomain.getName();
	}        
    
    /**
     * Get the FQDN
     * 
     * @param domainName
     * @param parentDomainSid
     * @return
     */
    private String buildDomainName(String domainName, Integer parentDomainSid){
        // Example: "sales" under parent "corp" gives "sales.corp". If the parent cannot be read,
        // the error is logged and an IllegalStateException is thrown.
        String fullyQualifiedName = "";
        
        if (parentDomainSid != null) {
            try {
                A2Domain parentDomain = (A2Domain) BO.read(
                                A2Domain.class, "a2_domain_sid=" + 
                                DBUtil.q(parentDomainSid));
                fullyQualifiedName = domainName + "." + parentDomain.getName();
            }
            catch (Exception e) {
                Log.error("Exception building fully qualified domain name.", e);
                throw new IllegalStateException("Parent domain could not be read.", e);
            }
        }
        else {
            fullyQualifiedName = domainName;
        }

        return fullyQualifiedName;
    }

    
    /**
     * Get parent domain name
     * 
     * @param parentDomainSid
     * @return
     */
    private String getParentDomainName(Integer parentDomainSid){
        // Returns null when the SID is null or the read fails; a failure is only logged.
        String name = null;
        try {
            if(parentDomainSid != null) {
                A2Domain parentDomain = (A2Domain) BO.read(
                                A2Domain.class, "a2_domain_sid=" + 
                                DBUtil.q(parentDomainSid));
                name = parentDomain.getName();
            } 
        }
        catch (Exception e) {
            Log.error("Exception building fully qualified domain name.", e);
        }
        return name;
    }
	
	/**
	 * Post-process the delta between the target and source domains
	 * records for the Audio Conferencing service.
	 * 
	 * @param srcDomain source domain or template
	 * @param tgtDomain target domain
	 * @throws RemoteException
	 */
	private void postProcessAdHocConferenceService(A2Domain srcDomain, A2Domain tgtDomain) throws RemoteException {
		 // Runs only when the target has the service assigned and the source has a config. The
		 // source config is duplicated into the target, replacing the target's own, and for a root
		 // target the source config is pushed to the AS.
		 if(!ServiceUtils.isServiceAssigned(tgtDomain, "audioconf")) {
		        return;
		    }		 
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startPostAdHocServiceProps") });

			Config adhocConfServiceConfig = (Config) srcDomain.getConfig().searchForConfig("AdhocConferenceService");
			if (adhocConfServiceConfig == null) {
				return;
			}
			Config adhocConfServiceConfigDup = (Config) adhocConfServiceConfig.duplicate(); // preserve config in original object
			tgtDomain.getConfig().removeChild("AdhocConferenceService");
			tgtDomain.getConfig().addChildConfig(adhocConfServiceConfigDup);
			if (adhocConfServiceConfig != null && !tgtDomain.isSubDomain()) {				
				processAdhocConfPools(adhocConfServiceConfig, tgtDomain.getName());				
				processAdhocConfPSIs(adhocConfServiceConfig, tgtDomain.getName());	
			}			
	}
	
	/**
	 * Post-process the delta between the target and source domains
	 * records for the MeetMe Conferencing service.
	 * 
	 * @param srcDomain source domain or template
	 * @param tgtDomain target domain
	 * @throws RemoteException
	 */
	private void postProcessMeetMeConferenceService(A2Domain srcDomain, A2Domain tgtDomain) throws RemoteException {
		 // Same pattern as the ad hoc step. Pools and aliases are pushed for a root target; domain
		 // data, current pool and PSIs are pushed for any target.
		 if(!ServiceUtils.isServiceAssigned(tgtDomain, "meetme")) {
		        return;
		    }	
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startPostMeetMeServiceProps") });

			Config meetMeConfServiceConfig = (Config) srcDomain.getConfig().searchForConfig("MeetMeConferenceService");
			if (meetMeConfServiceConfig == null) {
				return;
			}
			Config meetMeConfServiceConfigDup = (Config) meetMeConfServiceConfig.duplicate(); // preserve config in original object
			tgtDomain.getConfig().removeChild("MeetMeConferenceService");
			tgtDomain.getConfig().addChildConfig(meetMeConfServiceConfigDup);
			if (meetMeConfServiceConfig != null) {
					if (!tgtDomain.isSubDomain()) {
						processMeetMePools(meetMeConfServiceConfig, tgtDomain.getName());	
						processMeetMeAliases(meetMeConfServiceConfig, tgtDomain.getName());
					}
					processMeetMeDomainData(meetMeConfServiceConfig, tgtDomain.getName());
					processMeetMeCurrentPool(meetMeConfServiceConfig, tgtDomain.getName());
					processMeetMePSIs(meetMeConfServiceConfig, tgtDomain.getName());	
			}			
	}
	
	/**
	 * Post-process the delta between the target and source domains
	 * records for the CRBT service.
	 * 
	 * @param srcDomain source domain or template
	 * @param tgtDomain target domain
	 * @throws RemoteException
	 */
	private void postProcessColorfulRingbackTonesService(A2Domain srcDomain, A2Domain tgtDomain) throws RemoteException {
		 // Same pattern again. Pools and ring-back files are pushed for a root target, and the
		 // current pool for any target.
		 if(!ServiceUtils.isServiceAssigned(tgtDomain, "crbt")) {
		        return;
		    }	
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startPostCRBTServiceProps") });

			Config crbtServiceConfig = (Config) srcDomain.getConfig().searchForConfig("ColorfulRingbackTonesService");
			if (crbtServiceConfig == null) {
				return;
			}
			Config crbtServiceConfigDup = (Config) crbtServiceConfig.duplicate(); // preserve config in original object
			tgtDomain.getConfig().removeChild("ColorfulRingbackTonesService");
			tgtDomain.getConfig().addChildConfig(crbtServiceConfigDup);
			if (crbtServiceConfig != null) {
					if (!tgtDomain.isSubDomain()) {
						processCRBTPools(crbtServiceConfig, tgtDomain.getName());	
						processCRBTCreateRingBackTones(crbtServiceConfig, tgtDomain.getName());
					}
					processCRBTCurrentPool(crbtServiceConfig, tgtDomain.getName());
			}			
	}
	
	/**
	 * Post-process the delta between the target and source domains
	 * records for the Music On Hold service.
	 * 
	 * @param srcDomain source domain or template
	 * @param tgtDomain target domain
	 * @throws RemoteException
	 */
	private void postProcessMusicOnHoldService(A2Domain srcDomain, A2Domain tgtDomain) throws RemoteException {
		 // Returns when the target has no music on hold config. The source config replaces the
		 // target's. An add call is made for every folder of every source pool whose action state
		 // is not 0, and then processMohPools applies the pools to the target.
		 if(!ServiceUtils.isServiceAssigned(tgtDomain, "musiconhold")) {
		        return;
		    }
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startPostMusicOnHoldServiceProps") });

			Config mohServiceConfig = (Config) srcDomain.getConfig().searchForConfig("MusicOnHoldService");
			Config mohServiceConfigTgt = (Config) tgtDomain.getConfig().searchForConfig("MusicOnHoldService");
			if (mohServiceConfigTgt == null) {
		        return;
		    }	
			Config poolsConfig = (Config) mohServiceConfig.searchForConfig("MusicOnHoldPools");			
			BOCollection pools = poolsConfig.childConfigs;			
			
			Config mohServiceConfigDup = (Config) mohServiceConfig.duplicate(); // preserve config in original object
			tgtDomain.getConfig().removeChild("MusicOnHoldService");
			tgtDomain.getConfig().addChildConfig(mohServiceConfigDup);
			if (mohServiceConfig != null) {
					// Musiconhold Folder creation as a part of POST implementation
					for (Iterator i = pools.iterator(); i.hasNext();) {
						Config poolConfig = (Config) i.next();
						String poolName = poolConfig.getPropertyValue("name");
					
						Config foldersConfig = (Config) poolConfig.searchForConfig("MusicOnHoldFolders");
						BOCollection folders = foldersConfig.childConfigs;
						
						if (folders != null) {
							String folderName = null;
							Config folder = null;
							for (Iterator j = folders.iterator(); j.hasNext();) {
								folder = (Config) j.next();
								folderName = folder.getPropertyValue("name");
								// Action state 0, which processMohFolders treats as added, is
								// skipped here; processMohFolders adds those folders for the
								// assigned pool of a root target.
								if (folder.getActionType() != 0) {
									servicesService.addMusicOnHoldFolder(pkSwitch, tgtDomain.getName(),poolName, folderName);
								}
							}
						}
					}
					processMohPools(mohServiceConfig, tgtDomain);
			}		
	}
	
	/**
	 * Post-process the delta between the target and source domains
	 * records for the UnifiedCommunicationsService.
	 * 
	 * @param srcDomain source domain or template
	 * @param tgtDomain target domain
	 * @throws RemoteException
	 */
	private void postProcessUnifiedCommunicationsService(A2Domain srcDomain, A2Domain tgtDomain) throws RemoteException {
		// Same pattern. Aliases are pushed for a root target; domain data and current pool are
		// pushed for any target.
		if(!ServiceUtils.isServiceAssigned(tgtDomain, "ucomm")) {
		        return;
		    }

		emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startPostUCommServiceProps") });
		
		Config ucommServiceConfig = (Config) srcDomain.getConfig().searchForConfig("UnifiedCommunicationsService");
		if (ucommServiceConfig == null) {
			return;
		}
		Config ucommServiceConfigDup = (Config) ucommServiceConfig.duplicate(); // preserve config in original object
		tgtDomain.getConfig().removeChild("UnifiedCommunicationsService");
		tgtDomain.getConfig().addChildConfig(ucommServiceConfigDup);
		if (ucommServiceConfig != null) {		
				if (!tgtDomain.isSubDomain()) {	
					processUCommExpressAliases(ucommServiceConfig, tgtDomain.getName());
					processUCommRetrievalAliases(ucommServiceConfig, tgtDomain.getName());
				}	
				processUCommDomainData(ucommServiceConfig, tgtDomain.getName());
				processUCommCurrentPool(ucommServiceConfig, tgtDomain.getName());					
		}
	}
	
	//process locations
	private void processLocations(A2Domain workingDomain)
				throws RemoteException, ParserNotReadyException, ParserException {
		// When the Locations config is missing, an empty one is created from the A2 definition and
		// attached, so the steps below run on an empty list. The AS location names are read once
		// and shared by the add and modify steps.
		if (isConfigCodeInModifyList("Locations")) {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startLocationProps") });
			
			Config locationsConfig = (Config) workingDomain.getConfig().searchForConfig("Locations");
			if (locationsConfig == null) {
				locationsConfig = new Config(SwitchTypeManager.getConfigDef("Locations", "A2"));
				workingDomain.getConfig().addChildConfig(locationsConfig);
			}
			
			List<String> a2Locations = getA2Locations(workingDomain.getName());
			processLocationDeletes(locationsConfig.getChildConfigs(), workingDomain.getName());
			// add before modify to handle this scenario:
			// 1. User deletes a top level location.
			// 2. User adds a new top level location in its place.
			// If you did the modify first, the add would fail because
			// it thinks the location already exists.
			processLocationAdds(locationsConfig.getChildConfigs(), a2Locations, workingDomain.getName());
			processLocationModifies(locationsConfig.getChildConfigs(), a2Locations, workingDomain.getName());
			processLocationNameChanges(locationsConfig.getChildConfigs(), workingDomain.getName());
		}
	}

	//delete locations
	private void processLocationDeletes(List<Config> locationConfigs, String domainName) throws RemoteException {
		// Example: deleting east and east.ny sorts to east.ny then east, so the child goes first.
		// Other is never deleted.
		ArrayList<String> locationsToDelete = new ArrayList<String>();
		for (Config locationConfig : locationConfigs) {
			String locationName = locationConfig.getPropertyValue("location");
			if (locationConfig.isDeleted() && !locationName.equalsIgnoreCase("Other")) {
				locationsToDelete.add(locationName);
			}
		}
		//We have to sort in reverse alphabetical order
		//so that child locations get deleted before their parents!
		Comparator<String> reverseAlphabeticComparator = new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {
				return s2.compareTo(s1);
			}
		};
		Collections.sort(locationsToDelete, reverseAlphabeticComparator);
		for (String locationToDelete : locationsToDelete) {
			try {
				locationService.removeLocation(domainName, locationToDelete);
			} catch (RemoteException e) {
				Log.error("Error deleting location " + locationToDelete, e);
				throw e;
			}
		}
	}
	
	//change location names
	private void processLocationNameChanges(List<Config> locationConfigs, String domainName) throws RemoteException {
		// A config counts as renamed when it has a context map and is modified, and the old name
		// comes from originalLocationName. If the AS already has the new name, that rename is
		// skipped.
		for (Config locationConfig : locationConfigs) {
			Map<String,String> nameChangeMap = locationConfig.getContextMap();
			if (nameChangeMap != null && locationConfig.isModified()) {
				String locationName = (String)locationConfig.getPropertyValue("location");
				String description = (String)locationConfig.getPropertyValue("description");
				String originalLocationName = (String)nameChangeMap.get("originalLocationName");
				try {
					//We have to check to see if the name change got applied to the deeper children
					//before applying it to the higher level parents.
					//Otherwise, if we rename the parent in the middle of doing its children,
					//a remote exception occurs because domain.location1.location2 no longer exists.
					//This can happen if you have 3 or more levels and you rename root.location1.location2
					//AND root.location1
					LocationDO locationDO = null;
					// Any lookup error counts as the new name not found.
					try {
						locationDO = locationService.getLocation(domainName, locationName);
					}
					catch (Exception ignore) {
					}
					if (locationDO != null) {
						continue;
					}
					String newLocationName = A2DomainUtils.getLocationName(locationConfig);
					LocationDO newLocationDO = new LocationDO(newLocationName, description);
					Log.info("OPI call to rename location " + originalLocationName);
					// Other is excluded from the rename call as well.
					if (!locationName.equalsIgnoreCase("Other")) {
						locationService.modifyLocation(domainName, originalLocationName, newLocationDO);
					}
				}
				catch (RemoteException e) {
					Log.error("Error renaming location " + locationName, e);
					throw e;
				}
			}
		}
	}
	
	//modify locations
	private void processLocationModifies(List<Config> locationConfigs, List<String> a2Locations, String domainName) throws RemoteException {
		// Picks configs that are modified, not deleted, already on the AS and not renamed, then
		// sends the short name and description under the full name. Other is never modified.
		// Enabled locations are also set for the domain; disabled ones are not unset here.
		ArrayList<Config> locationsToModify = new ArrayList<Config>();
		for (Config locationConfig : locationConfigs) {
			if (locationConfig.isModified()) {
				String locationName = locationConfig.getPropertyValue("location");
				boolean locationIsDeleted = locationConfig.isDeleted();
				// Inside this branch isModified is already true, so this only tests whether the AS
				// lacks the name.
				boolean locationIsNew = locationConfig.isModified() && !a2Locations.contains(locationName);
				boolean locationIsRenamed = locationConfig.getContextMap() != null;
				if (!locationIsDeleted && !locationIsNew && !locationIsRenamed) {
					locationsToModify.add(locationConfig);
				}
			}
		}
		for (Config locationToModify : locationsToModify) {
			String fullyQualifiedLocationName = locationToModify.getPropertyValue("location");
			String description = locationToModify.getPropertyValue("description");
			String locationName = A2DomainUtils.getLocationName(locationToModify);
			String enabled = locationToModify.getPropertyValue("enabled");
			try {
				LocationDO locationDO = new LocationDO(locationName, description);
				if (!fullyQualifiedLocationName.equalsIgnoreCase("Other")) {
					locationService.modifyLocation(domainName, fullyQualifiedLocationName, locationDO);
				}

				// Now fix the enabled flag if necessary.
				if (Boolean.parseBoolean(enabled)) {
					locationService.setLocationForDomain(domainName, fullyQualifiedLocationName);
				}
			}
			catch (RemoteException e) {
				Log.error("Error modifying location " + locationName, e);
				throw e;
			}
		}
	}
	
	//add locations
	private void processLocationAdds(List<Config> locationConfigs, List<String> a2Locations, String domainName) throws RemoteException {
		// Adds configured locations that are missing from the AS, skipping renamed ones and Other,
		// in an order that puts parents first.
		ArrayList<Config> locationsToAdd = new ArrayList<Config>();
		for (Config locationConfig : locationConfigs) {
			String locationName = locationConfig.getPropertyValue("location");
			boolean locationIsRenamed = locationConfig.getContextMap() != null;
			if (!a2Locations.contains(locationName) &&
				!locationIsRenamed &&
				!locationName.equalsIgnoreCase("Other")) {
				locationsToAdd.add(locationConfig);
			}
		}
		
		//We have to sort in alphabetical order
		//so that parent locations get created before their children!
		Comparator<Config> alphabeticComparator = new Comparator<Config>() {
			@Override
			public int compare(Config c1, Config c2) {
				String s1 = c1.getPropertyValue("location");
				String s2 = c2.getPropertyValue("location");
				return s1.compareTo(s2);
			}
		};
		Collections.sort(locationsToAdd, alphabeticComparator);
		for (Config locationToAdd : locationsToAdd) {
			String fullyQualifiedLocationName = locationToAdd.getPropertyValue("location");
			String description = locationToAdd.getPropertyValue("description");
			String parentLocation = locationToAdd.getPropertyValue("parentLocation");
			String enabled = locationToAdd.getPropertyValue("enabled");
			int index = 0;
			String locationName = "";
			// A parent of root marks a top level location, whose full name is its own name.
			if (parentLocation.equals("root")) {
				locationName = fullyQualifiedLocationName;
			}
			else {
				index = fullyQualifiedLocationName.indexOf(parentLocation);
				// Example: east.ny under parent east. indexOf gives 0, and the substring from 0 +
				// 4 + 1 yields ny, the name relative to its parent.
				locationName = fullyQualifiedLocationName.substring(index + parentLocation.length() + 1);
			}
			
			try {
				LocationDO locationDO = new LocationDO(locationName, description);
				if ("root".equalsIgnoreCase(parentLocation)) {
					Log.info("OPI call to add root location " + locationName);
					locationService.addRootLocation(domainName, locationDO);
				}
				else {
					Log.info("OPI call to add child location " + locationName);
					locationService.addLocation(domainName, parentLocation, locationDO);
				}
				// After the add, an enabled location is also set for the domain under its full
				// name.
				if (Boolean.parseBoolean(enabled)) {
					locationService.setLocationForDomain(domainName, fullyQualifiedLocationName);
				}
			}
			catch (RemoteException e) {
				Log.error("Error adding location " + locationName, e);
				throw e;
			}
		}
	}
	
	//add locations domain data
	private void processLocationDomainData(List<Config> locationConfigs, String domainName) throws RemoteException {
		for (Config locationConfig : locationConfigs) {
			String enabled = locationConfig.getPropertyValue("enabled");
			String locationName = locationConfig.getPropertyValue("location");
			try {
				if (Boolean.parseBoolean(enabled)) {
					locationService.setLocationForDomain(domainName, locationName);
				}
			}
			catch (RemoteException e) {
				Log.error("Error setting location domain data " + locationName, e);
				throw e;
			}
		}
	}

	/**
	 * Requires the VIDEOCOLLAB service assignment and VideoCollabService in scope. On success the
	 * video proxy cache is cleared; a PropertyTypeException becomes APIException.
	 */
	private void processVideoCollabService(A2Domain workingDomain) throws RemoteException, APIException  {
		if (isModifyServices(workingDomain, "VIDEOCOLLAB", "VideoCollabService")) {
			emitSystemMessage("AS_DOMAIN_PROCESSING", new String[] { I18NManager.getString(this, "startVideoCollabServiceProps") });
			try {
			    VideoCollabServiceDelegate.saveVideoCollabDomainDataToA2(a2Summary, workingDomain);
			    PropertyTypeManager.clearCache(24, "VIDEO_COLLAB_PROXY");
			} catch (PropertyTypeException e) {
				throw new APIException(e.getMessage());
			}
    	}
	}
	
	/**
	 * Names of the domain's locations as the AS reports them.
	 */
	private List<String> getA2Locations(String domainName) throws RemoteException, ParserException {
		ArrayList<String> a2Locations = new ArrayList<String>();
		List<LocationInfo> locationInfos = locationService.getLocations(domainName);
		locationInfos.forEach(locationInfo -> {
			a2Locations.add(locationInfo.getLocation());
		});
		return a2Locations;
	}
	
	/**
	 * May be null; it is set only by the constructors as described above.
	 */
	public List<String> getModifiedConfigList() {
		return modifiedConfigList;
	}

	/**
	 * Both the service assignment and the section's presence in the modified list must hold.
	 */
	private boolean isModifyServices(A2Domain workingDomain,String service,String configCategory) {
		return ServiceUtils.isServiceAssigned(workingDomain,service) && isConfigCodeInModifyList(configCategory);
	}
    
	/**
	 * Outside MODIFY every section is in scope; in MODIFY a null list puts none in scope.
	 */
	private boolean isConfigCodeInModifyList(String configCode) {
		if (actionType == MODIFY) {
			return modifiedConfigList != null && modifiedConfigList.contains(configCode);
		} else {
			return true;
		}
	} 
     
}
