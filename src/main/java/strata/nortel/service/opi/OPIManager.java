/*
 * Holds one shared manager that returns typed remote service stubs looked up by name and caches A2
 * domain data read through BO persistence and JDBC. Each static getter goes through
 * getRepositoryService, which logs any lookup failure and returns null. Domain lookups fill four
 * HashMaps, each guarded by its own monitor: name to SID, customer to top-level SIDs, parent to
 * child SIDs, and SID to A2Domain. The SID-array caches rebuild domain objects through
 * getA2Domain(Integer). Actions registered with EventRegistry empty these caches, and a background
 * thread re-registers those actions every four minutes.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.coresvcs.DomainServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.ObjID;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Stream;

import strata.common.bo.A2Domain;
import strata.common.bo.A2DomainBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.PersisterException;
import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.nortel.service.opi.serviceprofile.SpeedDialServiceProfile;
import strata.pswitch.SessionServerConnectionSummaries;
import strata.pswitch.SessionServerConnectionSummary;
import strata.pswitch.a2.A2BindingData;
import strata.pswitch.a2.dataSync.VoiceMailServerService;
import strata.util.Encryptionizer;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;

public final class OPIManager {

  /**
   * Created while the class initializes, so the first call to any static getter also runs the
   * constructor, registers the event actions and starts the refresher thread.
   */
  private static OPIManager instance = new OPIManager();

  /**
   * Cache of A2Domain objects keyed by Integer SID, filled only by getA2Domain(Integer) and
   * emptied by clearA2Domain and clearAllDomains.
   */
  private HashMap a2Domains = new HashMap();
  /**
   * Maps the string "domainName-pkSwitch" to a domain SID, for example "sales-12" to 305.
   * getA2Subdomains and getA2Domain(String, Integer) both read and write this key format, so an
   * entry written by one is used by the other.
   */
  private HashMap mcsDomainSids = new HashMap();

  /**
   * Keyed by pkCustomer converted to a String, with an Object[] of Integer SIDs of domains that
   * have no parent as the value.
   */
  private HashMap mcsParentDomainSids = new HashMap();

  /**
   * Keyed by Integer parent SID, with an Object[] of child SIDs as the value; an empty array is a
   * cached result, not a miss.
   */
  private HashMap mcsSubdomains = new HashMap();

  /**
   * Registration IDs are kept so the refresher can unregister exactly the registrations made
   * earlier before it replaces them.
   */
  private ObjID clearMCSDomainsID;
  private ObjID clearMCSID;
  private ObjID clearCacheLocalID;
  private ObjID clearCacheRemoteID;
  private ObjID clearPropsID;

  // Map of switch ids to A2BindingData
  private HashMap<String, HashMap> a2DomainBindings = new HashMap();

  private OPIManager()
  {
    // CLEAR_MCS_DOMAINS only empties the domain caches, while CLEAR_MCS_PROPS also clears several
    // property-type caches first.
    clearMCSDomainsID = EventRegistry.getEventRegistry().registerLocalAction("CLEAR_MCS_DOMAINS", new ClearActionDef());
    // CLEARCACHE is registered twice, once as a remote action and once as a local one, both
    // filtered by MCSEvaluate and both running ClearCacheActionDef.
    clearCacheLocalID = EventRegistry.getEventRegistry().registerRemoteAction("CLEARCACHE", new ClearCacheActionDef(), new MCSEvaluate());
    clearCacheRemoteID = EventRegistry.getEventRegistry().registerLocalAction("CLEARCACHE", new ClearCacheActionDef(), new MCSEvaluate());
    clearPropsID = EventRegistry.getEventRegistry().registerLocalAction("CLEAR_MCS_PROPS", new ClearMcsPropsDef());

    // Started from the constructor, so it begins before getInstance can return; it loops forever
    // and is never stopped by this class.
    EventRefresher eventRefresher = new EventRefresher();
    eventRefresher.start();
  }
  
  /**
   * Background thread that periodically replaces this manager's event registrations with fresh
   * ones.
   */
  private class EventRefresher extends Thread  
  {
		public EventRefresher()
		{
			this.setName("OPIManagerEventRefresher");
		}

	  public void run ()
	  {
	  	// Each pass unregisters using the IDs stored by the previous pass and then stores the
	  	// newly returned IDs, so the fields always name the latest registrations.
	  	while(true)
	  	{
	  		EventRegistry.getEventRegistry().unregisterAction("CLEAR_MCS_DOMAINS", clearMCSDomainsID);
	  		EventRegistry.getEventRegistry().unregisterAction("CLEAR_MCS", clearMCSID);
	  		EventRegistry.getEventRegistry().unregisterAction("CLEARCACHE", clearCacheLocalID);
	  	  EventRegistry.getEventRegistry().unregisterAction("CLEARCACHE", clearCacheRemoteID);
	  	  EventRegistry.getEventRegistry().unregisterAction("CLEAR_MCS_PROPS", clearPropsID);
	  		
	  		clearMCSDomainsID = EventRegistry.getEventRegistry().registerLocalAction("CLEAR_MCS_DOMAINS", new ClearActionDef());
	  	  clearCacheLocalID = EventRegistry.getEventRegistry().registerRemoteAction("CLEARCACHE", new ClearCacheActionDef(), new MCSEvaluate());
	  	  clearCacheRemoteID = EventRegistry.getEventRegistry().registerLocalAction("CLEARCACHE", new ClearCacheActionDef(), new MCSEvaluate());
	  	  clearPropsID = EventRegistry.getEventRegistry().registerLocalAction("CLEAR_MCS_PROPS", new ClearMcsPropsDef());
	
	  		try {
					// Waits 240000 ms, which is four minutes, between refreshes. An interrupt only
					// prints a stack trace, and the loop carries on.
					Thread.sleep(240000);
					} 
	  		catch (InterruptedException e) 
	  		{
					e.printStackTrace();
	  		}
	  	}
	  }
  }	
  
  /**
   * The OPI service stub; getAssociatedA2SummaryByPkSwitch and getA2BindingData call through it,
   * and it is null when the lookup failed.
   */
  public static OPIService getService () {
    return (OPIService) getRepositoryService("OPI");
  }

  public static ServiceProfileAdminService getServiceProfileAdminService () {
	    return (ServiceProfileAdminService) getRepositoryService("ServiceProfileAdminService");
	  }
  
  public static DomainAssignedServiceProfileAdminService getDomainAssignedServiceProfileAdminService () {
	    return (DomainAssignedServiceProfileAdminService) getRepositoryService("DomainAssignedServiceProfileAdminService");
	}  
  
  /**
   * Lookup keys are registry names and need not match the interface name, as "SelReject" does
   * here.
   */
  public static OPISelRejectService getSelRejectService () {
    return (OPISelRejectService) getRepositoryService("SelReject");
  }

  public static OPIPresenceService getPresenceService () {
    return (OPIPresenceService) getRepositoryService("Presence");
  }

  public static PresenceAuthorizationAdminService getPresenceAuthorizationService () {
    return (PresenceAuthorizationAdminService) getRepositoryService("PresenceAuthorization");
  }
/**
 * 
 * <code>getServicesService</code>
 *
 * @return The remote interface for the Services service.
 */
  public static ServicesService getServicesService () {
    return (ServicesService) getRepositoryService("Services");
  }
  public static SpeedDialServiceProfile getSpeedDialService () {
    return (SpeedDialServiceProfile) getRepositoryService("SpeedDial");
  }

  public static RouteAdminService getRouteService () {
    return (RouteAdminService) getRepositoryService("Routes");
  }
  
  public static MobileExtensionAdminService getMobileExtensionService () {
    return (MobileExtensionAdminService) getRepositoryService("MobileExtension");
  }
  
  public static VoiceMailAdminService getVoiceMailService()
  {
  	return (VoiceMailAdminService) getRepositoryService("VoiceMailService");
  }

  public static AddressBookServiceAdmin getAdvancedAddressBookService () {
    return (AddressBookServiceAdmin)getRepositoryService("AdvancedAddressBook");
  }
  
  public static GlobalAddressBookAdminService getGlobalAddressBookService () {
	    return (GlobalAddressBookAdminService)getRepositoryService("GlobalAddressBook");
	  }
  
  
  public static DirectoryServicesAdminService getDirectoryServicesService()
  {
	  return (DirectoryServicesAdminService) getRepositoryService("DirectoryServices");
  }
  public static DirectorySchemaAdminService getDirectorySchemaService()
  {
	  return (DirectorySchemaAdminService) getRepositoryService("DirectorySchema");
  }
  public static ExternalAuthenticationSchemaAdminService getExternalAuthenticationSchemaService()
  {
	  return (ExternalAuthenticationSchemaAdminService) getRepositoryService("ExternalAuthenticationSchema");
  }
  public static AdvancedScreeningServiceAdmin getAdvancedScreeningService()
  {
	  return (AdvancedScreeningServiceAdmin) getRepositoryService("AdvancedScreening");
  }

  public static OriginatingIDRestrictionAdminService getOriginatingIDRestrictionService()
  {
	  return (OriginatingIDRestrictionAdminService) getRepositoryService("OriginatingIDRestriction");
  }

/** Gets the reference to the time block service */
public static TimeBlockAdminService getTimeBlockService()
{
	return (TimeBlockAdminService) getRepositoryService("TimeBlockAdmin");
}

 public static WatcherAdminService getWatcherAdminService() {
	    return (WatcherAdminService) getRepositoryService("WatcherAdmin");
	  }

public static CallAnchService getCallAnchService()
{
	return (CallAnchService) getRepositoryService("CallAnch");
}

public static OIPService getOIPService(){
	return(OIPService) getRepositoryService("OriginatingIdentificationPresentation");
}

/** meetme data */
public static MeetMeConfService getMeetMeConfService(){
	return(MeetMeConfService) getRepositoryService("MeetMeConf");
}

/** wakeup call */
public static WakeUpCallService getWakeUpCallService(){
	return(WakeUpCallService) getRepositoryService("WakeUpCall");
}

/** adhoc conf */
public static AdhocConfService getAdhocConfService(){
	return(AdhocConfService) getRepositoryService("AdhocConf");
}

/** video collab */
public static VideoCollabAdminService getVideoCollabAdminService(){
  return(VideoCollabAdminService) getRepositoryService("VideoCollabAdmin");
}

/** network call log */
public static NetworkCallLogAdminService getNetworkCallLogService(){
  return(NetworkCallLogAdminService) getRepositoryService("NetworkCallLog");
}

/** push notification */
public static PushNotificationService getPushNotifcationService() {
	 return(PushNotificationService) getRepositoryService("PushNotification");
}


public static ConfigAdminService getConfigAdminService() {
	return(ConfigAdminService) getRepositoryService("ConfigAdmin");
}


public static SLRLDAPAdminService getSLRLDAPAdminService()
{
	return (SLRLDAPAdminService) getRepositoryService("SLRLDAPAdmin");
}

public static LDAPSyncFilterCriteriaAdminService getSyncLDAPFilterAdminService()
{
	return (LDAPSyncFilterCriteriaAdminService) getRepositoryService("SyncLDAPAdmin");
}

public static MultisiteDomainAdminService getMultisiteDomainAdminService()
{
	return (MultisiteDomainAdminService) getRepositoryService("MultisiteDomainAdmin");
}

public static LDAPAdminService getLDAPAdminService()
{
	return (LDAPAdminService) getRepositoryService("LDAPAdmin");
}

/**
 * The switch-scoped getters pass switchId to StrataClient.getService so the registry can pick the
 * stub for that switch.
 */
public static PMCPasswordPolicyAdminService getPmcPasswordPolicyAdminService(Integer switchId)
{
	return (PMCPasswordPolicyAdminService) getRepositoryService("PMCPasswordPolicyAdminService", switchId);
}

public static PasswordPolicyAdminService getPasswordPolicyAdminService(Integer switchId)
{
	return (PasswordPolicyAdminService) getRepositoryService("PasswordPolicyAdminService", switchId);
}

public static LocationService getLocationAdminService(Integer switchId)
{
	return (LocationService) getRepositoryService("Location", switchId);	
}

public static InteropProfileAdminService getInteropProfileAdminService(Integer pkSwitch) {
  return (InteropProfileAdminService) getRepositoryService("InteropProfileAdminService",pkSwitch);
}

public static WebCollabAdminService getWebCollabAdminService(){
  return(WebCollabAdminService) getRepositoryService("WebCollabAdmin");
}

public static MeetMeMASAdminService getMeetMeMASAdminService(){
	  return(MeetMeMASAdminService) getRepositoryService("MeetMeMASAdminService");
}

public static AllowedClientsAdminService getAllowedClientsService(){
	  return(AllowedClientsAdminService) getRepositoryService("AllowedClientsSPAdminService");
}

public static RingToneAdminService getRingtoneAdminService(){
  return(RingToneAdminService) getRepositoryService("RingToneAdminService");
}

public static RingToneServiceProfileAdminService getRingtoneServiceProfileAdminService(){
  return(RingToneServiceProfileAdminService) getRepositoryService("RingToneServiceProfileAdminService");
}

public static DistinctiveAlertingAdminService getDistinctiveAlertingAdminService(){
  return(DistinctiveAlertingAdminService) getRepositoryService("DistinctiveAlertingAdminService");
}

public static AGCFAdminService getAGCFAdminService(){
  return(AGCFAdminService) getRepositoryService("AGCFAdminService");
}

public static AuthCodesAdminService getAuthCodesAdminService()
{
	return(AuthCodesAdminService) getRepositoryService("AuthCodesAdminService");
}

public static CPUServiceProfileAdminService getCPUServiceProfileAdminService()
{
	return(CPUServiceProfileAdminService) getRepositoryService("CPUServiceProfileAdminService");
}

public static E911ServiceProfileAdminService getE911ServiceProfileAdminService()
{
	return(E911ServiceProfileAdminService) getRepositoryService("E911ServiceProfileAdminService");
}

public static BLFSPAdminService getBlfServiceProfileAdminService(Integer switchId){
  return (BLFSPAdminService) getRepositoryService("BLFSPAdminService",switchId);
}

public static BLFServiceProfileUserService BLFServiceProfieUserService(Integer switchId)
{
	return(BLFServiceProfileUserService) getRepositoryService("BLFServiceProfileUserService", switchId);
}

/**
 * Overloads the no-argument getE911ServiceProfileAdminService by parameter, but looks up
 * "E911ServiceProfileUserService" and returns a different type.
 */
public static E911ServiceProfileUserService getE911ServiceProfileAdminService(Integer switchId)
{
	return(E911ServiceProfileUserService) getRepositoryService("E911ServiceProfileUserService", switchId);
}

public static E911AdminService getE911AdminService(Integer switchId)
{
	return(E911AdminService) getRepositoryService("E911AdminService", switchId);
}

public static ECSAdminService getECSAdminService(){
  return(ECSAdminService) getRepositoryService("ECSAdminService");
}

	public static CallTypeScreeningSPAdminService getCallTypeScreeningSPAdminService()
	{
		return(CallTypeScreeningSPAdminService) getRepositoryService("CallTypeScreeningSPAdminService");
	}

	public static PresenceSPAdminService getPresenceSPAdminService()
	{
		return(PresenceSPAdminService) getRepositoryService("PresenceSPAdminService");
	}

	public static UCommSPAdminService getUCommSPAdminService()
	{
		return(UCommSPAdminService) getRepositoryService("UCommSPAdminService");
	}

	public static IntercomTerminationSPAdminService getIntercomTerminationSPAdminService()
	{
		return(IntercomTerminationSPAdminService) getRepositoryService("IntercomTerminationSPAdminService");
	}
	
	public static CRBTSPAdminService getCRBTSPAdminService()
	{
		return(CRBTSPAdminService) getRepositoryService("CRBTSPAdminService");
	}

	public static CallFwdVariantsSPAdminService getCallFwdVariantsSPAdminService()
	{
		return(CallFwdVariantsSPAdminService) getRepositoryService("CallFwdVariantsSPAdminService");
	}
	
	public static CallGrabSPAdminService getCallGrabSPAdminService()
	{
		return(CallGrabSPAdminService) getRepositoryService("CallGrabSPAdminService");
	}

	public static CallReturnSPAdminService getCallReturnSPAdminService()
	{
		return(CallReturnSPAdminService) getRepositoryService("CallReturnSPAdminService");
	}

	public static CallParkSPAdminService getCallParkSPAdminService()
	{
		return (CallParkSPAdminService)getRepositoryService("CallParkSPAdminService");
	}

public static CoreSvcSPAdminService getCoreSvcSPAdminService()
{
  return(CoreSvcSPAdminService) getRepositoryService("CoreSvcSPAdminService");	
}

public static CosAdminService getCosAdminService(){
	return(CosAdminService) getRepositoryService("CosAdminService");
}

public static DomainAdminService getDomainAdminService()
{
	return(DomainAdminService) getRepositoryService("DomainAdminService");
}

public static TimeZoneAdminService getTimeZoneAdminService()
{
	return(TimeZoneAdminService) getRepositoryService("TimeZoneAdminService");

}

public static CS2000GICAdminService getCS2000GICAdminService(){
  return(CS2000GICAdminService) getRepositoryService("CS2000GICAdminService");
}

public static CPUGroupAdminService getCPUGroupAdminService(){
	return(CPUGroupAdminService) getRepositoryService("CPUGroupAdminService");
}

public static HuntGroupAdminService getHuntGroupAdminService(){
	return(HuntGroupAdminService) getRepositoryService("HuntGroupAdminService");
}

public static MiscGroupAdminService getMiscGroupAdminService(){
	return(MiscGroupAdminService) getRepositoryService("MiscGroupAdminService");
}

public static UCDAdminService getUCDAdminService(){
	return(UCDAdminService) getRepositoryService("UCDAdmin");
}

public static UserAdminService getUserAdminService(){
	return(UserAdminService) getRepositoryService("UserAdminService");
}

public static LocaleAdminService getLocaleAdminService(){
	return(LocaleAdminService) getRepositoryService("LocaleAdminService");
}

public static DNNumQualifierAdminService getDNNumQualifierAdminService(){
	return(DNNumQualifierAdminService) getRepositoryService("DNNumQualifierAdminService");
}

public static StaticRouteAdminService getStaticRouteAdminService(){
	return(StaticRouteAdminService) getRepositoryService("StaticRouteAdminService");
}

public static StatusReasonAdminService getStatusReasonAdminService(){
	return(StatusReasonAdminService) getRepositoryService("StatusReasonAdminService");
}

public static SvcNodeAdminService getSvcNodeAdminService(){
	return(SvcNodeAdminService) getRepositoryService("SvcNodeAdminService");
}

public static ChargeInfoAdminService getChargeInfoAdminService(){
	return(ChargeInfoAdminService) getRepositoryService("ChargeInfoAdminService");
}

public static WhisperAsService getWhisperAsService(){
	return(WhisperAsService) getRepositoryService("WhisperAsService");
}

public static WhisperAdminService getWhisperAdminService(){
	return(WhisperAdminService) getRepositoryService("WhisperAdminService");
}

public static UserServiceAdmin getUserServiceAdmin(){
	return(UserServiceAdmin) getRepositoryService("UserServiceAdmin");
}

  /**
   * Returns the instance built when the class was initialized; no lazy creation happens here.
   */
  public static OPIManager getInstance () {
    return instance;

  }

  /**
   * provide a BOCollection of A2Domain that has a parentId equivalent to domain id.
   */
   public BOCollection getMCSSubdomains(Integer parentSid) {

    // A null parent gives null rather than an empty collection.
    if (parentSid == null) {
      return null;
    }

    // The whole lookup and fill runs under the mcsSubdomains lock. getA2Domain then takes the
    // a2Domains lock inside it, which follows the same outer-to-inner order that clearAllDomains
    // uses.
    synchronized (mcsSubdomains) {
    	Integer[] sids = null;
    	// The cached Object[] holds Integers, so copying it into an Integer[] through a list
    	// succeeds.
    	Object[] obs = (Object[]) mcsSubdomains.get(parentSid);
    	List list = null;
    	if (obs != null){
    		  list = Arrays.asList(obs);
    	      sids = (Integer[]) list.toArray(new Integer[list.size()]);
    	}
    	
      BOCollection d = null;
      // On a cache miss the children are read from the database and only their SIDs are cached. A
      // parent with no children caches an empty array, so later calls return an empty collection
      // without querying again.
      if (sids == null) {
        try {
          // Only on this miss path does the result come straight from the query; these A2Domain
          // objects are not added to a2Domains.
          d = BO.readCollection(A2DomainBOKey.class, "PARENT_A2_DOMAIN_SID = " + parentSid);
          Vector victor = new Vector();

          Iterator iter = d.iterator();

          while (iter.hasNext()) {
            A2Domain element = (A2Domain) iter.next();
            victor.add(element.getSID());

          }
          mcsSubdomains.put(parentSid, victor.toArray());
        }
        catch (Exception e) {
          // After a read failure nothing is cached, so the next call queries again, and the caller
          // gets an empty collection.
          d = new BOCollection();
          Log.error(e, "Error reading in MCSDomain for sid: "+parentSid);
        }
      }
      else {
        // On a cache hit each SID is resolved through getA2Domain(Integer), which reads from
        // a2Domains or the database. When that read fails, its null is passed to add.
        d = new BOCollection();
        for(int i = 0; i < sids.length; i++)
        {
        	d.add(getA2Domain(sids[i]));
        }
      }

      return d;
    }
  }

  /**
   * Finds the SID of the named domain on pkSwitch, caching it under "name-pkSwitch", and then
   * returns that domain's children through getMCSSubdomains.
   */
  public BOCollection getA2Subdomains(String parentDomainName, Integer pkSwitch) {
    A2Domain d = null;
    Integer mcsSid = null;
    if (parentDomainName == null) {
      return null;
    }

    String subDomainCacheKey = parentDomainName + "-" + pkSwitch;

    // Holds mcsDomainSids while getMCSSubdomains takes mcsSubdomains and then a2Domains, in the
    // same order clearAllDomains takes them.
    synchronized (mcsDomainSids) {
      mcsSid = (Integer) mcsDomainSids.get(subDomainCacheKey);
      if (mcsSid == null) {
        try {
          // Any failure of this read, including a domain that cannot be found, is caught below. It
          // yields an empty collection and caches nothing.
          d = (A2Domain) BO.read(A2DomainBOKey.class, "DOMAIN_NAME = " + DBUtil.q(parentDomainName) +
              "  AND  PK_SWITCH = '" +
              pkSwitch + "'");
          mcsDomainSids.put(subDomainCacheKey, d.getSID());
          mcsSid = d.getSID();
        }
        catch (Exception e) {
          Log.error(e, "Error reading in A2Domain for name: "+parentDomainName);
          return new BOCollection();
        }
      }
	  return getMCSSubdomains(mcsSid);
    }
 
  }
  
  /**
   * Returns the domains of a customer that have no parent, and caches their SIDs under the
   * customer key in the same way getMCSSubdomains caches child SIDs.
   */
  public BOCollection getA2ParentDomains(Integer pkCustomer) {
	  if (pkCustomer == null) {
	      return null;
	    }
	  
	 
	    synchronized (mcsParentDomainSids) {
	    	String key = pkCustomer + "";
	    	Object[] sids = (Object[])mcsParentDomainSids.get(key);
	    	BOCollection d = new BOCollection();
	      // A miss returns the collection freshly read from the query. A hit builds the collection
	      // by resolving each cached SID through getA2Domain.
	      if (sids == null) {
	        try {
	          d = BO.readCollection(A2DomainBOKey.class, "PK_CUSTOMER = " + pkCustomer +
	              " AND PARENT_A2_DOMAIN_SID IS NULL ");
	          Vector victor = new Vector();

	          Iterator iter = d.iterator();

	          while (iter.hasNext()) {
	            A2Domain element = (A2Domain) iter.next();
	            victor.add(element.getSID());

	          }
	          mcsParentDomainSids.put(key, victor.toArray());
	        }
	        catch (Exception e) {
	          Log.error(e, "Error reading in MCSParentDomains for pkCustomer: "+key);
	          // A failed read logs, caches nothing and returns an empty collection.
	          return new BOCollection();
	        }
	      }
	      else 
	      {
	      	for (int i =0; i < sids.length; i++)
	      	{
	      		d.add(getA2Domain((Integer)sids[i]));   	
	      	}
	      }
	       
	      return d;
	    }
	 
	  }
  
  

  /**
   * Resolves the associated A2 summary and then loads the full Switch for it. An unknown switch is
   * logged and gives null.
   */
  public Switch getAssociatedA2ByPkSwitch(Integer pkSwitch) {
	  SwitchSummary swSummary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
	  if (swSummary != null)
	  {
	      try
	      {
	    	  return SwitchManager.getSwitchManager().getSwitch(swSummary.getPkSwitch());
	      }
	      catch (UnknownSwitch e)
		    {
		    	Log.error(e, "Error reading in Associated A2 for pk_switch: "+pkSwitch);
		    	return null;
		    }
	  }
	  else return null;
  }
  
  /**
   * Resolution order: the switch itself if its type code is A2, then any A2 summary whose
   * associated parent list contains pkSwitch, and finally the OPI service. Any exception in these
   * steps is logged and gives null.
   */
  public SwitchSummary getAssociatedA2SummaryByPkSwitch(Integer pkSwitch) {

    if (pkSwitch == null) {
      return null;
    }

    try
    {
    	SwitchSummary summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
	    if ("A2".equals(summary.getSwitchTypeCode()))
	     return summary;

	   Map map = SwitchManager.getSwitchManager().getSwitchSummaries();
	   // The first match in the map's iteration order wins. For pkSwitch 7, an A2 summary listing
	   // parents {5, 7} is returned.
	   for (Iterator iter = map.values().iterator(); iter.hasNext();) {
		   SwitchSummary swsum = (SwitchSummary) iter.next();
	   	   if ("A2".equals(swsum.getSwitchTypeCode())){
	   	       Integer[] associatedParentPkSwitches = swsum.getAssociatedParentPkSwitches();
	   	       if (associatedParentPkSwitches.length > 0)
	   	       {
	   	    	 // Compares int values, so distinct Integer objects holding the same number still
	   	    	 // match.
	   	    	 boolean found = Stream.of(associatedParentPkSwitches).anyMatch(i -> i.intValue() == pkSwitch.intValue());
	   	    	 if (found)
	   	    	 {
	   	    		 return swsum;
	   	    	 }
	   	       }
	   	   }
	   }
	   
	   // The service is asked only when no summary held locally matches.
	   SwitchSummary ssum = getService().getAssociatedA2SummaryByPkSwitch(pkSwitch);
	   if(ssum != null)
	   {
		   // The summary from the service is stored in the map returned by getSwitchSummaries,
		   // under its own pkSwitch, before it is returned.
		   SwitchManager.getSwitchManager().getSwitchSummaries().put(ssum.getPkSwitch(), ssum);
		   return ssum;
	   }
	   else return null;
    }
    catch (Exception e)
    {
    	Log.error(e, "Error reading in Associated A2 Summary for pk_switch: "+pkSwitch);
    	return null;
    }
  }

   /**
    * Returns the first enabled connection whose type code is exactly "OPI", following the order of
    * the switch's connection list, or null when none matches.
    */
   public SwitchConnectionBO getOPISwitchConn(SwitchSummary swSummary) {

    Switch sw = swSummary.getSwitch();
    Iterator iter = sw.getConnections().iterator();
    while (iter.hasNext()) {
      SwitchConnectionBO conn = (SwitchConnectionBO) iter.next();
      if (conn.isEnabled() && conn.getTypeCode().equals("OPI")) {
        return conn;
      }
    }

    return null;
  }

  /**
   * Builds one summary for each enabled connection of the switch, whatever its type. A null
   * pkSwitch gives null, while an unknown switch is logged and gives an empty result.
   */
  public SessionServerConnectionSummaries getSSConnectionSummaryByPkSwitch(Integer pkSwitch) {

    SessionServerConnectionSummaries summaries = new SessionServerConnectionSummaries();
    if (pkSwitch == null) {
      return null;
    }

    Switch sw = null;
    try
    {
      sw = SwitchManager.getSwitchManager().getSwitch(pkSwitch);
    }
    catch(UnknownSwitch us)
    {
      Log.error("Unknown switch "+pkSwitch, us);

    }

    if(sw != null)
    {
      Iterator iter = sw.getConnections().iterator();

      while (iter.hasNext())
      {
        SwitchConnectionBO sc = (SwitchConnectionBO) iter.next();

        if (sc.isEnabled())
        {
          SessionServerConnectionSummary sscs = new SessionServerConnectionSummary();
          sscs.setHost( sc.getPropertyValue("ipAddress") );
          try
		    	{
		    		// The stored password is decrypted. If decryption fails, the error is logged,
		    		// the password stays unset and the connection is still added.
		    		sscs.setPassword(Encryptionizer.decrypt(sc.getPropertyValue("password")));
		    	}
		    	catch(Exception e){Log.error("OPI password encryption error: ", e.getMessage());}
          
          sscs.setPkSwitch( pkSwitch );
          // The port property is converted to an int through NumberUtil.getInt.
          sscs.setPort( NumberUtil.getInt(sc.getPropertyValue("port") ) );
          sscs.setProtocol( sc.getPropertyValue("protocol") );
          sscs.setType( sc.getTypeCode() );
          sscs.setUserName( sc.getPropertyValue("userName") );
          // Each entry's version is the switch generic, shared by all of that switch's
          // connections.
          sscs.setVersion( sw.getSwitchGeneric() );
          summaries.add(sscs);
        }
      }
    }

    return summaries;
  }

  public SwitchSummary getA2SwitchSummary(String type, Integer sid) {

    // A null sid gives null; otherwise the summary is returned only when its type code is A2.
    if (sid == null) {
      return null;
    }

    SwitchSummary a2Summary = null;

    a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(sid);
    if (!"A2".equals(a2Summary.getSwitchTypeCode()))
    	return null;

    return a2Summary;
  }

  /**
   * Returns the named switch only when its type code is A2. An unknown name is logged and yields
   * null.
   */
  public Switch getA2(String name) {
	  Switch a2 = null;
	  try {
		  a2 = SwitchManager.getSwitchManager().getSwitch(name);
		  if (!"A2".equals(a2.getSwitchTypeCode()))
			  return null;
	  }
	  catch (UnknownSwitch e1) {
		  Log.error(e1,"Unknown Switch when asking for A2");			
	  }
	  return a2;
  }

	/**
	 * Looks up the summary by name and returns null for any switch whose type code is not A2.
	 */
	public SwitchSummary getA2Summary(String name) {
		SwitchSummary a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(name);
		if (!"A2".equals(a2Summary.getSwitchTypeCode()))
			return null;
		return a2Summary;
	}
  
  /**
   * @param name -name of domain
   * @param associatedPkSwitch - pk_switch of C20
   */
  public A2Domain getA2Domain(String name, Integer associatedPkSwitch) {
	  Connection conn = null;
	  Statement stmt = null;
	  ResultSet rset = null;
	  // An empty name or null switch gives null before any lookup.
	  if (StringUtil.isEmpty(name) || associatedPkSwitch == null)
	    return null;
	  
	  SwitchSummary genericSwitchSummary = null;
	  genericSwitchSummary = SwitchManager.getSwitchManager().getSwitchSummary(associatedPkSwitch);
	    // When the given switch is itself an A2, the SID is read directly by pk_switch and name.
	    // That path skips the mcsDomainSids cache.
	    if (genericSwitchSummary.getSwitchTypeCode().equals("A2")) {
	    	return getA2Domain(getA2DomainSID(name, associatedPkSwitch));
	    }
	  
    // On the other path the SID is cached under "name-associatedPkSwitch". The lock is held
    // through the query and the final getA2Domain call, which takes a2Domains inside it.
    synchronized (mcsDomainSids) {
      Integer mcsSid = (Integer) mcsDomainSids.get(name + "-" + associatedPkSwitch);
      if (mcsSid == null) {
	        try {
	        	conn  = ConnectionPoolManager.getConnection();
	        	stmt = conn.createStatement();
	        	
	        	Integer a2PkSwitch = null;
	        	// The domain is looked up on the A2 associated with this switch. If there is none,
	        	// a2PkSwitch stays null and the query compares in_sid with null, which matches no
	        	// row in SQL.
	        	Switch a2 = OPIManager.getInstance().getAssociatedA2ByPkSwitch(associatedPkSwitch);
	        	if(a2 != null)
	        		a2PkSwitch = a2.getPkSwitch();
	        	// Only the first A2_DOMAIN_SID row is used, and it is cached only when a row
	        	// exists.
	        	String qry = "SELECT A2_DOMAIN_SID FROM IN_DSS dss,  IN_A2_DOMAIN domain, in_config_attr attr " +
	        	             "WHERE dss.in_sid = domain.pk_switch AND domain.DOMAIN_NAME = " + DBUtil.q(name) +
	        	             " AND dss.in_sid = " + a2PkSwitch + " AND attr.config_code = 'AssociatedC20' AND attr.value = " + DBUtil.q(associatedPkSwitch + "");
	        	rset = DBUtil.executeQuery(stmt, qry, "Admin");
	            if (rset.next()){
	              mcsSid = DBUtil.getInteger(rset, 1);
		        mcsDomainSids.put(name + "-" + associatedPkSwitch, mcsSid);
	            }
	        } 
	        catch (SQLException sq) 
	        {
	            Log.error(sq, "Error reading in MCSDomain for name: "+name + "sid:" + mcsSid);
	        }
		    catch (PersisterException pe) 
		    {
	            Log.error(pe, "Error reading in MCSDomain for name: "+name + "sid:" + mcsSid);
		    }
		    finally {
		    	// Connection, result set and statement are closed whether the query worked or
		    	// failed.
		    	DBUtil.close(conn, rset, stmt);  
		     }
          }
	      // When nothing was found, mcsSid is still null, so getA2Domain returns null and no cache
	      // entry is written.
	      return getA2Domain(mcsSid);
        }		
      }
   
/**
* Gets the A2 domain sequence id directly from IN_A2_DOMAIN by pk_switch and domain name.
* 
* @return the A2 domain sequence id, or null if none is found
*/	  
public Integer getA2DomainSID(String domainName, Integer pkSwitch) {
  Connection conn  = null;
  PreparedStatement stmt = null;
  ResultSet rset = null;
  Integer domainSID = null;
 
  // An empty name or null pkSwitch gives null without opening a connection.
  if (StringUtil.isEmpty(domainName) || pkSwitch == null) {
    return null;
  }
  
  try {
  	
  	// Both values are bound as parameters, and only the first row is read when several match.
  	String query = " SELECT a2_domain_sid FROM in_a2_domain WHERE pk_switch = ? AND domain_name = ? ";
  	
    conn  = ConnectionPoolManager.getConnection();
    stmt = conn.prepareStatement(query);
    stmt.setInt(1, pkSwitch.intValue());
    stmt.setString(2, domainName);
    
    rset = DBUtil.executeQuery(stmt, query, "Domain SID query");
    
    if (rset.next())
    {
    	domainSID = DBUtil.getInteger(rset, 1);
    }

  } catch (SQLException sq) {
      // SQL and persister errors are logged and leave domainSID null, which is what the caller
      // receives.
      Log.error(sq, "Error reading in A2 Domain for name: "+domainName + "on pkSwitch:" + pkSwitch);
      
  } catch (PersisterException pe) {
      Log.error(pe, "Error reading in A2 Domain for name: "+domainName + "on pkSwitch::" + pkSwitch);
      
  } finally {
  	
  	DBUtil.close(conn,  rset,  stmt);
  }
  
		return domainSID;
	}
    
  /**
   * Returns the cached domain or reads it by SID and caches it. A failed read is logged, returns
   * null and caches nothing, so the next call tries again.
   */
  public A2Domain getA2Domain(Integer sid) {

    if (sid == null) {
      return null;
    }

    synchronized(a2Domains) {
        A2Domain d = (A2Domain) a2Domains.get(sid);
        if (d == null) {
          try {
        	  d = (A2Domain) BO.read(A2DomainBOKey.class, " a2_domain_sid = " + sid);
            a2Domains.put(sid, d);
          }
          catch (Exception e) {
            Log.error(e, "Error reading in A2Domain for sid: "+sid);
          }
        }

        return d;
      }
}

  /**
   * Loads the domain first, reading it from the database if it is not cached, and evicts it under
   * its own SID. If it cannot be loaded, neither the cache nor the SIP_URI property cache is
   * touched.
   */
  public void clearA2Domain(Integer sid) {
    A2Domain domain = getA2Domain(sid);

    if (domain != null) {
      synchronized (a2Domains) {
        // Only a2Domains loses the entry; SIDs held in the other maps remain and will reload the
        // domain on their next use.
        a2Domains.remove(domain.getSID());
      }

      PropertyTypeManager.clearCache(1, "SIP_URI");
    }
  }

  /**
   * Empties the maps in place under their locks, taken in the class lock order.
   * a2DomainBindings is not reset here.
   */
  public void clearAllDomains() {
    synchronized (mcsDomainSids) {
      synchronized (mcsParentDomainSids) {
        synchronized (mcsSubdomains) {
          synchronized (a2Domains) {
	        a2Domains.clear();
            mcsDomainSids.clear();
            mcsParentDomainSids.clear();
            mcsSubdomains.clear();
          }
        }
      }
    }

            // The property caches are cleared after all four locks have been released.
            PropertyTypeManager.clearCache(24, "A2_DOMAIN_SERVICE_VIDEOCOLLAB_PREFIX");
            PropertyTypeManager.clearCache(24, "A2_DOMAIN_SERVICE_WEBCOLLAB_PREFIX");
  }

  /**
   * An inner class, so its action calls clearAllDomains on the enclosing manager; the event name
   * and arguments are ignored.
   */
  class ClearActionDef implements ActionDef {

    public void doAction(String eventName,ParamSet args)
        throws IOException {

      clearAllDomains();
    }
  }

  /**
   * Clears four SIP property caches and the service node domain list cache, then all domain
   * caches.
   */
  class ClearMcsPropsDef implements ActionDef {

	    public void doAction(String eventName,ParamSet args)
	        throws IOException {

		  PropertyTypeManager.clearCache(1,"SIP_LOCATION");
		  PropertyTypeManager.clearCache(1,"SIP_PACKAGE");
	      PropertyTypeManager.clearCache(1,"SIP_SUBDOMAIN");
	      PropertyTypeManager.clearCache(1,"SIP_URI");
	      PropertyTypeManager.clearCache(4,"SERVICE_NODE_DOMAIN_NAME_LIST");
	      clearAllDomains();
	    }
	  }

  
  /**
   * Delegates to the Services stub, so a RemoteException from it reaches the caller.
   */
  public static boolean isFeatureTranslationUnique(String transName, Integer pkSwitch)
			throws RemoteException {
		return OPIManager.getServicesService().isFeatureTranslationUnique(transName, pkSwitch);
	}

	/**
	 * Cached per switch under pkSwitch.toString() under the map's lock. A RemoteException is logged
	 * and returns null without caching, so the next call retries. None of the clear actions shown
	 * empty this map.
	 */
	public HashMap<String,A2BindingData> getA2BindingData(Integer pkSwitch)
	{
		if ( StringUtil.isEmpty(pkSwitch)) return null;
		synchronized (a2DomainBindings) {
		HashMap<String,A2BindingData> a2bd = a2DomainBindings.get(pkSwitch.toString());
		if ( a2bd == null )
		{
			try
			{
				// A null returned by the service is stored, but a stored null reads as a miss, so
				// the next call asks the service again.
				a2bd = getService().getBindingData(pkSwitch);
				a2DomainBindings.put(pkSwitch.toString(), a2bd);
			}
			catch(RemoteException re)
			{
				Log.error("Couldn't locate binding data for switch "+pkSwitch, re);
			}
		}
		return a2bd;
		}
	}

public static SipPbxAdminService getSipPbxAdminService()
{
	return(SipPbxAdminService) getRepositoryService("SipPbxAdminService");
}

public static SipPbxServiceAdminService getSipPbxServiceAdminService()
{
	return(SipPbxServiceAdminService) getRepositoryService("SipPbxServiceAdminService");
}

public static VSCFeatureXLAAdminService getVSCFeatureXLAAdminService()
{
	return ( VSCFeatureXLAAdminService ) getRepositoryService("VSCFeatureXLA");
}

public static VoiceMailServerService getVoiceMailServerService(Integer switchId)
{
	return(VoiceMailServerService) getRepositoryService("VoiceMailServerService", switchId);
}

public static E911EmergencyNumberAdminService getE911EmergencyNumberAdminService(Integer switchId)
{
  return(E911EmergencyNumberAdminService) getRepositoryService("E911EmergencyNumberAdminService", switchId);
}

/**
 * Service names are matched exactly and with case, by List.contains.
 */
public static final List<String> UNSUPPORTED_SERVICE = Arrays.asList("imm", "premiumunifiedmsg");

/**
 * The (T) cast is unchecked and does nothing at run time, so the catch covers only the lookup. The
 * typed getters cast outside this try, and a stub of the wrong type throws ClassCastException to
 * their caller.
 */
public static <T> T getRepositoryService(String serviceName) {
	try {
		return (T) StrataClient.getService(serviceName);
	} catch (Exception e) {
		Log.error(e);
		return null;
	}
}

/**
 * Same as the single-argument form, but the lookup is for the given switch.
 */
public static <T> T getRepositoryService(String serviceName, Integer switchId) {
	try {
		return (T) StrataClient.getService(serviceName, switchId);
	} catch (Exception e) {
		Log.error(e);
		return null;
	}
}

/**
 * Used by getDomainServices to drop services listed in UNSUPPORTED_SERVICE.
 */
public static boolean isUnsupportedService(String serviceName) {
	return UNSUPPORTED_SERVICE.contains(serviceName);
}

/**
 * Finds the A2 associated with pkSwitch, gets its domain service admin and lists the services of
 * the named domain. ProvisioningException and RemoteException from those calls reach the caller.
 */
public static SystemServiceIdentifierDO[] getDomainServices(Integer pkSwitch, String domainName) throws ProvisioningException, RemoteException {
	SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
	DomainServiceAdminIF domainServiceAdmin = OPIServiceManager.getDomainServiceAdminService(a2Summary);
	DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
	
	SystemServiceIdentifierDO[] services = domainServiceAdmin.getDomainServices(domain);
	
	// A null answer is turned into an empty array, so callers always get an array.
	if (services == null) {
		return new SystemServiceIdentifierDO[0];
	}
	
	// Keeps services whose name is not null and not unsupported; for names "imm", "presence" and
	// null, only "presence" remains.
	SystemServiceIdentifierDO[] filteredServices = Arrays.stream(services)
	  .filter( service -> 
	  	service.getService().getName() != null && !(OPIManager.isUnsupportedService(service.getService().getName()))
	  )
	  .toArray(SystemServiceIdentifierDO[]::new);

	return filteredServices;
}

/**
 * Plain lookup of the system service admin stub, null if the lookup failed.
 */
public static SystemServiceAdminService getSystemServiceAdminService(){
	return (SystemServiceAdminService) getRepositoryService("SystemServiceAdminService");
}
}
