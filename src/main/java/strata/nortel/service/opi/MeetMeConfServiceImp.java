package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.StartStopDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.data.core.LocationNaturalKeyDO;
import com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO;
import com.nortelnetworks.ws.data.pool.RSAliasNaturalKeyDO;
import com.nortelnetworks.ws.data.psi.PSINaturalKeyDO;
import com.nortelnetworks.ws.meetme.MeetMeAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeAliasDO;
import com.nortelnetworks.ws.meetme.MeetMeDomainDO;
import com.nortelnetworks.ws.meetme.MeetMePSIAdminIF;
import com.nortelnetworks.ws.meetme.MeetMePSIDO;
import com.nortelnetworks.ws.meetme.MeetMePinDO;
import com.nortelnetworks.ws.meetme.MeetMePoolDO;
import com.nortelnetworks.ws.meetme.MeetMeRSAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeServiceProfileAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeSystemProfileDO;
import com.nortelnetworks.ws.meetme.MeetMeUserDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.nortel.service.opi.translation.MeetMeConfTranslator;
import strata.nortel.service.opi.translation.PSIDataTranslator;
import strata.nortel.service.opi.translation.SPKeyTranslator;
import strata.nortel.service.opi.vo.MeetMeAlias;
import strata.nortel.service.opi.vo.MeetMeDomain;
import strata.nortel.service.opi.vo.MeetMePool;
import strata.nortel.service.opi.vo.PSIData;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.MeetMeSystemProfile;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.ExpiringCacheMap;
import strata.util.StringUtil;

/**
 * Each operation looks up the A2 summary for the switch, gets the matching MeetMe admin interface
 * from OPIServiceManager and translates between the local value objects and the A2 DO types. Most
 * methods turn a ProvisioningException into a RemoteException that carries only the getMessage1
 * text. The three URL and number lookups instead catch failures and return a fallback value.
 */
public class MeetMeConfServiceImp extends BaseWebServiceImpl implements MeetMeConfService {

  /*
   * Begin Operations that Configure Meet Me Domains and User Records
   */
  @Override
  public MeetMeDomain getMeetMeConfDomainData(Integer pkSwitch, String domainName) throws java.rmi.RemoteException
  {
    // a2summary
    SwitchSummary a2Summary = getA2Summary(pkSwitch);

    // variable to contain the DO objects
    MeetMeDomainDO meetMeDomainDO = null;
    // DomainNaturalKeyDO
    DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
    domainKeyDO.setName(domainName);
    // MeetMeConfiguration A2 Service Interface
    MeetMeAdminIF mmcService = OPIServiceManager.getMeetMeAdminService(a2Summary);
    try
    {
      // Call A2 Service to retrieve Domain Information
      meetMeDomainDO = mmcService.getMeetMeDomainData(domainKeyDO);
    } catch (ProvisioningException pe)
    {
      // Only the getMessage1 text is carried into the RemoteException; the provisioning error code
      // is dropped.
      RemoteException re = new RemoteException(pe.getMessage1());
      throw re;
    }

    return MeetMeConfTranslator.fromA2MeetMeDomain(meetMeDomainDO);
  }
  
  @Override
  public void setMeetMeConfDomainData(Integer pkSwitch, String domainName,MeetMeDomain domain) throws java.rmi.RemoteException
  {
  	// a2summary
  	SwitchSummary a2Summary = getA2Summary(pkSwitch);

  	// The domain is translated before any switch call, so a translation failure happens before the
  	// service is contacted.
  	MeetMeDomainDO domainDO = MeetMeConfTranslator.toA2MeetMeDomain(domain);

  	// DomainNaturalKeyDO
  	DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
  	domainKeyDO.setName(domainName);
    // MeetMeConfiguration A2 Service Interface
  	MeetMeAdminIF mmcService = OPIServiceManager.getMeetMeAdminService(a2Summary);

    try
    {
    	// Call A2 Service to modify the Domain Information
    	mmcService.setMeetMeDomainData(domainKeyDO, domainDO);
    } catch (ProvisioningException pe)
    {
      RemoteException re = new RemoteException(pe.getMessage1());
      throw re;
    }
  }
  
  /**
   * Lookup and return the MeetMe Resource Pool that a domain is currently using. If no pool is assigned to the domain,
   * returns an empty string.
   * @param pkSwitch The primary key of the switch the domain resides on
   * @param domainName Name of the domain to be looked up
   * @return Pool Name, or an empty string if no pool is assigned
   * @throws RemoteException If MeetMe Resource Manager cannot be reached or if an error occurs
   */
  @Override
  public String getMeetMeConfCurrentPool(Integer pkSwitch, String domainName) throws java.rmi.RemoteException
  {
    // a2summary
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    
    // variable to contain the DO objects
    PooledRouteNaturalKeyDO currentPoolDo = null;
    String currentPool = "";
    
    // DomainNaturalKeyDO
    DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
    domainKeyDO.setName(domainName);
    // MeetMeConfiguration A2 Service Interface
    MeetMeRSAdminIF mmcRsService = OPIServiceManager.getMeetMeAdminRSAdminService(a2Summary);
    try
    {
      // Call A2 Service to retrieve Domain Information
      currentPoolDo = mmcRsService.getDomainPool(domainKeyDO);
      // A null pool DO leaves the empty-string result, meaning no pool is assigned.
      if (currentPoolDo != null)
        currentPool = currentPoolDo.getName();
    }catch (ProvisioningException pe){
      RemoteException re = new RemoteException(pe.getMessage1());
      throw re;
    }

    return currentPool;
  }
  
  /**
   * Assign the pool to the given domain. An empty pool name removes the domain's pool.
   * @param pkSwitch The primary key of the switch the target domain resides on
   * @param domainName Name of the domain that the action will be applied to
   * @param currentPool Name of the pool to be assigned to the domain
   * @throws RemoteException If the pool cannot be assigned to the domain, or it the MeetMe Resource Manager cannot be reached
   */
  @Override
  public void setMeetMeConfCurrentPool(Integer pkSwitch, String domainName,String currentPool) throws java.rmi.RemoteException
  {
    // a2summary
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    
    // set the current pool to No Pool Assigned if isNullOrEmpty
    if (StringUtil.isEmpty(currentPool))
      currentPool = "No Pool Assigned";
    
    // variable to contain the DO objects
    PooledRouteNaturalKeyDO currentPoolDo = new PooledRouteNaturalKeyDO();
    currentPoolDo.setName(currentPool);
    // DomainNaturalKeyDO
    DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
    domainKeyDO.setName(domainName);
    // MeetMeConfiguration A2 Service Interface
    MeetMeRSAdminIF mmcRsService = OPIServiceManager.getMeetMeAdminRSAdminService(a2Summary);
    // An empty name is mapped to the sentinel above. Because the sentinel is compared ignoring
    // case, an empty name or the sentinel text in any case removes the domain's pool instead of
    // setting one.
    try
    {
      // check to see if the poolName is equal to No Pool Assigned,if so call the REMOVE service
      if (currentPool.equalsIgnoreCase("No Pool Assigned"))
        // Call A2 Service to Remove Pool Information for Domain
        mmcRsService.removeDomainPool(domainKeyDO);
      else
        // Call A2 Service to Set Pool Information for Domain
        mmcRsService.setDomainPool(domainKeyDO,currentPoolDo);
    }catch (ProvisioningException pe){
      RemoteException re = new RemoteException(pe.getMessage1());
      throw re;
    } 
  }
  
  /**
   * Lookup and return a Map object that maps each MeetMe Resource Pool name
   * of the domain's root domain to the names of its locations.
   * 
   * @param pkSwitch
   *          The primary key of the switch the target domain resides on
   * @param domainName
   *          Name of the domain that the action will be applied to
   * @throws RemoteException
   *           If the MeetMe Resource Manager cannot be reached for any reason
   */
  @Override
  public Map<String, List<String>> getAllMeetMePools(Integer pkSwitch, String domainName) throws java.rmi.RemoteException {

    // a2summary
    SwitchSummary a2Summary = getA2Summary(pkSwitch);

    // variable to contain the DO objects
    Map<String, List<String>> meetMePoolsMap = new HashMap<String, List<String>>();
    MeetMePoolDO[] meetMePoolDOs = null;

    // DomainNaturalKeyDO
    DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
    // The pools are looked up on the root domain of domainName rather than on domainName itself.
    domainKeyDO.setName(getRootDomain(domainName, a2Summary));

    // MeetMeConfiguration A2 Service Interface
    MeetMeRSAdminIF mmcRsService = OPIServiceManager.getMeetMeAdminRSAdminService(a2Summary);

    try {
      // Call A2 Service to retrieve the Pools for the Domain
      meetMePoolDOs = mmcRsService.getAllMeetMePools(domainKeyDO);

      if (meetMePoolDOs != null) {

        // iterate through the MeetMePool DO objects
        for (int i = 0; i < meetMePoolDOs.length; i++) {
          MeetMePoolDO meetMePoolDO = (MeetMePoolDO) meetMePoolDOs[i];

          // extract the pool name naturalKey
          String poolName = meetMePoolDO.getPool().getName();
          // extract the rate center locations
          LocationNaturalKeyDO[] meetMePoolLocations = meetMePoolDO.getLocations();
          // iterate through the locations pushing to arraylist
          ArrayList<String> poolLocations = new ArrayList<String>();
          for (int j = 0; j < meetMePoolLocations.length; j++) {
            LocationNaturalKeyDO meetMePoolLocation = (LocationNaturalKeyDO) meetMePoolLocations[j];
            poolLocations.add(meetMePoolLocation.getName());
          }
          // A repeated pool name replaces the earlier entry. Location names keep the order the
          // service returned.
          meetMePoolsMap.put(poolName, poolLocations);
        }
      }

    } catch (ProvisioningException pe) {
      // if the error code is not 059006, then throw
      // else just log and return the empty map
      if (!pe.getErrorCode().equals("059006")) {
        // Only error code 059006 is logged, and the method then returns the map as it stands.
        // Every other code becomes a RemoteException.
        RemoteException re = new RemoteException(pe.getMessage1());
        throw re;
      } else
        Log.info("Loading Meet Me Pools for domain " + domainName + " failed on error code " + pe.getErrorCode()
            + " (" + pe.getMessage1() + ")");
    }

    return meetMePoolsMap;
  }
  
  /**
   * Get all aliases currently associated with the domain that allow access to the
   * conference service. Aliases without a pool are reported with the Default Pool.
   * 
   * @param pkSwitch
   *          The primary key of the switch the target domain resides on
   * @param domainName
   *          Name of the domain that the action will be applied to
   * @throws RemoteException
   *           If the MeetMe Resource Manager cannot be reached for any reason
   */
  @Override
  public Map<String, String[]> getAllMeetMeAliases(Integer pkSwitch, String domainName) throws java.rmi.RemoteException
  {
    // a2summary
    SwitchSummary a2Summary = getA2Summary(pkSwitch);

    // MeetMeConfiguration A2 Service Interface
    MeetMeRSAdminIF mmcRsService = OPIServiceManager.getMeetMeAdminRSAdminService(a2Summary);
    
    // variable to contain the DO objects
    Map <String,String[]> meetMeAliasesMap = new HashMap <String,String[]> (); // key=alias [0] = locale [1] = pool
    MeetMeAliasDO[]meetMeAliasesDOs = null;
    
    // DomainNaturalKeyDO
    DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
    domainKeyDO.setName(domainName);
    try
    {
      // Call A2 Service to retrieve MeetMe Alias Information for the Domain
      meetMeAliasesDOs = mmcRsService.getAllMeetMeAlias(domainKeyDO);
      
      if (meetMeAliasesDOs != null)
      {
      
        // iterate through the MeetMeAlias DO objects
        for (int i = 0; i < meetMeAliasesDOs.length; i++)
        {
          MeetMeAliasDO meetMeAliasesDo = (MeetMeAliasDO)meetMeAliasesDOs[i];
          String alias=meetMeAliasesDo.getName();
          String aliasLocale=meetMeAliasesDo.getLocale().getName();
          String aliasPool=meetMeAliasesDo.getPool().getName();
          // A null pool name is reported as Default Pool, the reverse of the mapping applied on
          // set. Example: an alias with locale en and no pool gives {"en", "Default Pool"}.
          if (aliasPool==null)
              aliasPool = "Default Pool";
          String[] aliasInfo = {aliasLocale,aliasPool};
          
          // If the service returns the same alias name twice, the later entry replaces the earlier
          // one.
          meetMeAliasesMap.put(alias,aliasInfo);
        }
      }
      
    }catch (ProvisioningException pe){
      RemoteException re = new RemoteException(pe.getMessage1());
      throw re;
    } 

    return meetMeAliasesMap;
  }
  
  /**
   * Set aliases currently associated with a domain and allow access to the conference service. 
   * Aliases on the root domain that are not in the given list are removed; the given aliases are
   * added, or modified if they already exist. An alias with the Default Pool is sent without a pool.
   * 
   * @param pkSwitch
   *          The primary key of the switch the target domain resides on
   * @param domainName
   *          Name of the domain that the action will be applied to
   * @param meetMeAliases
   *          the aliases to set for the domain
   * @throws RemoteException
   *           If the MeetMe Resource Manager cannot be reached for any reason
   */
  @Override
  public void setMeetMeConfServiceAliases(Integer pkSwitch, String domainName, MeetMeAlias[] meetMeAliases) throws java.rmi.RemoteException
  {
    // a2summary
    SwitchSummary a2Summary = getA2Summary(pkSwitch);

    // MeetMeConfiguration A2 Service Interface
    MeetMeAliasDO[]meetMeAliasesDOs = MeetMeConfTranslator.toA2MeetMeAliases(meetMeAliases);
    MeetMeRSAdminIF mmcRsService = OPIServiceManager.getMeetMeAdminRSAdminService(a2Summary);
    
    // DomainNaturalKeyDO
    DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
    // Aliases are read, removed and added on the root domain of domainName, not on domainName
    // itself.
    domainKeyDO.setName(getRootDomain(domainName,a2Summary));

    MeetMeAliasDO [] a2MeetMeAliasesDOs = mmcRsService.getAllMeetMeAlias(domainKeyDO);
    if (a2MeetMeAliasesDOs == null)
      a2MeetMeAliasesDOs = new MeetMeAliasDO[0];
    // Existing root-domain aliases that are missing from the new list are deleted, matching by
    // name ignoring case. Example: existing A, B and C with a new list holding only b leaves A and
    // C to delete.
    ArrayList<MeetMeAliasDO> aliasesToDelete = getMeetMeAliasesToDelete(meetMeAliasesDOs,a2MeetMeAliasesDOs);
   
    // Remove the Meet Me Aliases of the domain that are not in the new list
    for(Iterator<MeetMeAliasDO> j=aliasesToDelete.iterator();j.hasNext();)
    {
        // All removals run before any add, and each removal is its own call. A failure partway
        // leaves the earlier removals in effect.
        MeetMeAliasDO meetMeAliasDo = j.next();
        RSAliasNaturalKeyDO key = new RSAliasNaturalKeyDO(meetMeAliasDo.getName());
        
        // Call A2 Service to remove the Alias Information for the Domain
        mmcRsService.removeMeetMeAlias(domainKeyDO,key);
    }
    
    // Each alias DO is changed in place. A pool named Default Pool (in any case) becomes a null
    // name before the add and before any fallback modify.
    for (int i = 0; i < meetMeAliasesDOs.length; i++)
    {
      MeetMeAliasDO meetMeAlias = (MeetMeAliasDO)meetMeAliasesDOs[i];
      String poolName = meetMeAlias.getPool().getName();
      //if the pool name is "Default Pool", we set the value to null
      if (poolName!=null && poolName.equalsIgnoreCase("Default Pool"))
          meetMeAlias.getPool().setName(null);
         
      try{
          // Call A2 Service to Set Alias Information for the Domain
          mmcRsService.addMeetMeAlias(domainKeyDO,meetMeAlias);
      }catch (ProvisioningException pe){
          // on error code 050100 we modify the alias instead
          if (pe.getErrorCode().equals("050100"))
          {
              // Error code 050100 from the add leads to a modify of the same alias, and any other
              // code is rethrown. The modify receives the root domain name used for the add and
              // builds its own domain key from it.
              modifyMeetMeConfServiceAlias(pkSwitch, domainKeyDO.getName(), meetMeAlias.getName(), MeetMeConfTranslator.fromA2MeetMeAlias(meetMeAlias));
          }else{
            RemoteException re = new RemoteException(pe.getMessage1());
            throw re;
          }
      }
    }
  }

  /**
   * Modify an alias associated with a domain. An alias with the Default Pool is sent without a pool.
   * 
   * @param pkSwitch
   *          The primary key of the switch the target domain resides on
   * @param domainName
   *          Name of the domain that the action will be applied to
   * @param aliasToModify
   *          The alias to modify
   * @param alias
   *          The new alias data to use
   * @throws RemoteException
   *           If the MeetMe Resource Manager cannot be reached for any reason
   */
  @Override
  public void modifyMeetMeConfServiceAlias(Integer pkSwitch, String domainName, String aliasToModify, MeetMeAlias alias) throws java.rmi.RemoteException
  {
    // a2summary
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    
    // MeetMeConfiguration A2 Service Interface
    MeetMeRSAdminIF mmcRsService = OPIServiceManager.getMeetMeAdminRSAdminService(a2Summary);
    MeetMeAliasDO aliasDO = MeetMeConfTranslator.toA2MeetMeAlias(alias);

    // DomainNaturalKeyDO
    DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
    domainKeyDO.setName(domainName);
    // The key is sent in lower case, whatever case aliasToModify has.
    RSAliasNaturalKeyDO key = new RSAliasNaturalKeyDO(aliasToModify.toLowerCase());
    // if the Pool is Default Pool then set the value to null before passing it to the A2 Web Services
    String poolName = aliasDO.getPool().getName();
    // Default Pool is compared ignoring case and is sent as a null pool name, the same mapping
    // used when aliases are set.
    if (poolName!=null && poolName.equalsIgnoreCase("Default Pool"))
      aliasDO.getPool().setName(null);
    
    try{
    	// Call A2 Service to Modify the Alias Information for the Domain
        mmcRsService.modifyMeetMeAlias(domainKeyDO,key,aliasDO);
    }catch (ProvisioningException pe){
      RemoteException re = new RemoteException(pe.getMessage1());
      throw re;
    }
    
  }
  
  /**
   * Set the rate center locations in each of the MeetMe Resource Pools.
   * 
   * @param pkSwitch
   *          The primary key of the switch the target domain resides on
   * @param domainName
   *          Name of the domain that the action will be applied to
   * @param meetMePools
   *          the pools with their locations
   * @throws RemoteException
   *           If the MeetMe Resource Manager cannot be reached for any reason
   */
  @Override
  public void setMeetMeConfPoolLocations(Integer pkSwitch, String domainName, MeetMePool[] meetMePools) throws java.rmi.RemoteException {

    // a2summary
    SwitchSummary a2Summary = getA2Summary(pkSwitch);

    // MeetMeConfiguration A2 Service Interface
    MeetMeRSAdminIF mmcRsService = OPIServiceManager.getMeetMeAdminRSAdminService(a2Summary);
    MeetMePoolDO[] meetMePoolDOs = MeetMeConfTranslator.toA2MeetMePools(meetMePools);

    DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
    domainKeyDO.setName(domainName);

    // Null pool entries and pools whose locations are null are skipped. An empty locations array
    // is still sent. Failures from the service are not wrapped here.
    for (int i = 0; i < meetMePoolDOs.length; i++) {
      MeetMePoolDO meetMePoolDo = meetMePoolDOs[i];
      if (meetMePoolDo != null) {
        PooledRouteNaturalKeyDO pool = meetMePoolDo.getPool();
        LocationNaturalKeyDO[] locations = meetMePoolDo.getLocations();

        if (locations != null) {
          mmcRsService.setMeetMePoolLocations(domainKeyDO, pool, locations);
        }
      }
    }
  }
  
  private ArrayList<MeetMeAliasDO> getMeetMeAliasesToDelete(MeetMeAliasDO[]	meetMeAliasesDOs,MeetMeAliasDO[] a2MeetMeAliasesDOs)
  {
  	ArrayList<MeetMeAliasDO> aliasesToDelete = new ArrayList<MeetMeAliasDO>();
  	// Both arrays must be non-null, and every alias name in the existing array must be non-null,
  	// because equalsIgnoreCase is called on it. Names in the new list may be null and never match.
  	for(int i=0; i<a2MeetMeAliasesDOs.length; ++i)
  	{
	  	MeetMeAliasDO a2MeetMeAlias = a2MeetMeAliasesDOs[i];
	  	String a2AliasName = a2MeetMeAlias.getName();
	  	
	  	boolean aliasFound = false;
	  	for (int j = 0; j < meetMeAliasesDOs.length; j++)
		  {
		    MeetMeAliasDO meetMeAlias = meetMeAliasesDOs[j];
		    String aliasName = meetMeAlias.getName();
		 
		    if(a2AliasName.equalsIgnoreCase(aliasName))
		    {
		    	aliasFound = true;
		    	break;
		    }
		  }
	  	
	  	if(!aliasFound)
	  		aliasesToDelete.add(a2MeetMeAlias);
  	}
  	
  	return aliasesToDelete;
  }

  @Override
  public PSIData[] getPSIDataForDomain(Integer pkSwitch, String domain) throws RemoteException
  {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    MeetMePSIAdminIF service = OPIServiceManager.getMeetMePSIAdminService(a2Summary);

    // When the service returns null, an empty array is returned rather than null.
    PSIData[] confs = new PSIData[0];
    try
    {
      MeetMePSIDO[] confDOs = service.getPSIDataForDomain(new DomainNaturalKeyDO(domain));
      if (confDOs != null)
      {
        confs = PSIDataTranslator.fromA2MeetMePSIs(confDOs);
      }
    }
    catch (ProvisioningException e)
    {
      // This wrap uses getMessage rather than getMessage1, unlike most methods here.
      RemoteException re = new RemoteException(e.getMessage());
      throw re;
    }
    return confs;
  }

  @Override
  public void setPSIDistributionDatas(Integer pkSwitch, String domain, PSIData[] confs) throws RemoteException
  {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    MeetMePSIAdminIF service = OPIServiceManager.getMeetMePSIAdminService(a2Summary);
    try
    {      
      // This replaces the domain's PSI data. Every existing entry is removed before the given ones
      // are added, so a null or empty confs leaves the domain with none. Nothing is undone on
      // failure: an error while adding leaves only the entries added so far.
      MeetMePSIDO[] confDOs = service.getPSIDataForDomain(new DomainNaturalKeyDO(domain));
      if (confDOs != null)
      {
        for (MeetMePSIDO psiDO : confDOs)
        {        
          service.removePSIDataFromDomain(new DomainNaturalKeyDO(domain), new PSINaturalKeyDO(psiDO.getName()));        
        }
      }
      if (confs != null)
      {
        for(PSIData psi : confs) {
          MeetMePSIDO psiDO = PSIDataTranslator.toA2MeetMePSI(psi);
          service.addPSIDistributionDataToDomain(new DomainNaturalKeyDO(domain), psiDO);
        }
      }
    }
    catch (ProvisioningException e)
    {
      RemoteException re = new RemoteException(e.getMessage());
      throw re;
    }

  }
  
  /*
   * Begin Operations that Configure Meet Me Conference Service Profiles
   */
  
  /**
   * Get All available Service Profiles for a given switch.
   * 
   * @param pkSwitch
   *          The primary key of the switch the target domain resides on
   * @throws RemoteException
   *           If the MeetMe Resource Manager cannot be reached for any reason
   */  
  @Override
  public String[] getMeetMeConfServiceProfiles(Integer pkSwitch) throws java.rmi.RemoteException 
  {
    // a2summary
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    
    // variable to contain the DO objects
    SystemSPNaturalKeyDO[] serviceProfilesDOs = null;
    // When the service returns null, an empty array is returned rather than null.
    String [] serviceProfiles = new String[0];

    MeetMeServiceProfileAdminIF service = OPIServiceManager.getMeetMeServiceProfileAdminService(a2Summary);

    try 
    {
      serviceProfilesDOs =service.getAllSystemProfiles();
    } catch (ProvisioningException pe) {
        RemoteException re = new RemoteException(pe.getMessage1());
        throw re;
    }
    
    if (serviceProfilesDOs != null) 
    {
	  serviceProfiles = new String[serviceProfilesDOs.length];
      // iterate through the MeetMeConfiguration DO objects
      for (int i = 0; i < serviceProfilesDOs.length; i++) {
        SystemSPNaturalKeyDO systemSPNaturalKeyDO = (SystemSPNaturalKeyDO) serviceProfilesDOs[i];
        String profileName=systemSPNaturalKeyDO.getName();
        
        serviceProfiles[i] = profileName;
      }

    }

    return serviceProfiles;
  }
  
  /**
   * Get Meet Me Conferencing System Information for the provided SystemSPNaturalKey.
   * 
   * @param pkSwitch
   *          The primary key of the switch the target domain resides on
   * @param profileName The SystemSPNaturalKey Name
   * @throws RemoteException
   *           If the MeetMe Resource Manager cannot be reached for any reason
   */  
  @Override
  public MeetMeSystemProfile getMeetMeConfServiceProfile(Integer pkSwitch, SystemSPNaturalKey profileName) throws java.rmi.RemoteException 
  {
	// a2summary
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    
    // variable to contain the DO objects
    MeetMeSystemProfileDO serviceProfilesDO = null;

    MeetMeServiceProfileAdminIF service = OPIServiceManager.getMeetMeServiceProfileAdminService(a2Summary);

    try 
    {
    	SystemSPNaturalKeyDO spDO = SPKeyTranslator.toA2SystemSPNaturalKey(profileName);
    	serviceProfilesDO =service.getSystemProfile(spDO);
    } 
    catch (ProvisioningException pe) {
    	RemoteException re = new RemoteException(pe.getMessage1());
        throw re;
    }
    
    return MeetMeConfTranslator.fromA2MeetMeSystemProfile(serviceProfilesDO);
  }
  
  /**
   * Add a Meet Me Conferencing System Information
   * 
   * @param pkSwitch
   *          The primary key of the switch the target domain resides on
   * @param meetMeSystemProfile The MeetMeSystemProfile object
   * @throws RemoteException
   *           If the MeetMe Resource Manager cannot be reached for any reason
   */ 
  @Override
  public void addMeetMeConfServiceProfile(
		  				Integer pkSwitch, 
		  				MeetMeSystemProfile meetMeSystemProfile) throws java.rmi.RemoteException
  {
    // validate that the required info is present
    if (StringUtil.isEmpty(meetMeSystemProfile.getName()))
    {
        // Both checks run before the switch lookup, so missing input fails without contacting the
        // switch. Either failure is reported as the WS_MISSING_REQUIRED_PARM message text inside a
        // RemoteException.
        SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
        RemoteException re = new RemoteException(message.toString());
        throw re;
    }
    if (StringUtil.isEmpty(Integer.valueOf(meetMeSystemProfile.getMaxParticipants())))
    {
        SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] { "Max Participants" });
        RemoteException re = new RemoteException(message.toString());
        throw re;
    }
    
    // a2summary
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    
    MeetMeServiceProfileAdminIF service = OPIServiceManager.getMeetMeServiceProfileAdminService(a2Summary);

    try 
    {
        MeetMeSystemProfileDO spDO = MeetMeConfTranslator.toA2MeetMeSystemProfile(meetMeSystemProfile);
      	service.addSystemProfile(spDO);
    } 
    catch (ProvisioningException pe) {
    	RemoteException re = new RemoteException(pe.getMessage1());
        throw re;
    }
 
  }
  
  /**
   * This map is static, so all instances share it. It is keyed by SIP URI alone, so a value
   * fetched through one switch answers calls for any switch until it expires.
   */
  public static ExpiringCacheMap chairAccessURLMap = new ExpiringCacheMap(360000L);
  @Override
  public String getChairAccessURL(Integer pkSwitch, String sipURI) throws java.rmi.RemoteException
  {

    // The cache is read before the empty-URI check. An empty sipURI returns the single-space
    // default and is never cached, because it returns before the finally block is reached.
    if (chairAccessURLMap.get(sipURI) != null)
    {
      return (String) chairAccessURLMap.get(sipURI);
    }

    SwitchSummary a2Summary = null;
    try
    {
      // A failed switch lookup is only logged. The call goes on with a null summary handed to
      // OPIServiceManager.
      a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
    }
    catch (Exception e)
    {
      Log.error(e, "Error looking up A2 for switch: " + pkSwitch);
    }

    // The fallback result is a single space, not an empty string. It is returned for an empty URI
    // and for any provisioning or remote failure.
    String url = " ";
    if (StringUtil.isEmpty(sipURI))
    {
      return url;
    }

    MeetMeAdminIF meetmeService = OPIServiceManager.getMeetMeAdminService(a2Summary);
    try
    {
      url = meetmeService.getChairAccessURL(new UserNaturalKeyDO(sipURI));
    }
    catch (ProvisioningException e)
    {
      Log.debug("Could not retrieve the value for the Chair Person Access URL for MeetMe Conferencing for SIP URI: " + sipURI);
      // return url to the default
      return url;
    }
    catch (RemoteException e)
    {
      Log.debug("Could not retrieve the value for the Chair Person Access URL for MeetMe Conferencing for SIP URI: " + sipURI + " " + e.getMessage());
      return url;
    }
    finally
    {     
      // This runs on every path, including the catch returns. A failed lookup caches the
      // single-space default, so the service is not asked again for this URI until the entry
      // expires.
      chairAccessURLMap.put(sipURI, url);
    }

    return url;
  }

  public static ExpiringCacheMap webCollabURLMap = new ExpiringCacheMap(360000L);
  @Override
  public String getWebCollabURL(Integer pkSwitch, String sipURI) throws java.rmi.RemoteException
  {
    String url = " ";
    if (StringUtil.isEmpty(sipURI))
    {
      return url;
    }

    // The empty-URI check comes first here, so an empty sipURI returns the single-space default
    // without touching the cache.
    if (webCollabURLMap.get(sipURI) != null)
    {
      return (String) webCollabURLMap.get(sipURI);
    }

    SwitchSummary a2Summary = null;
    try
    {
      a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
    }
    catch (Exception e)
    {
      Log.error(e, "Error looking up A2 for switch: " + pkSwitch);
    }

    MeetMeAdminIF meetmeService = OPIServiceManager.getMeetMeAdminService(a2Summary);

    try
    {
      url = meetmeService.getWebCollabURL(new UserNaturalKeyDO(sipURI));
    }
    catch (ProvisioningException e)
    {
      Log.debug("Could not retrieve the value for the web collaboration URL for MeetMe Conferencing for SIP URI: " + sipURI);
      // return url to the default
      return url;
    }
    catch (RemoteException e)
    {
      Log.debug("Could not retrieve the value for the web collaboration URL for MeetMe Conferencing for SIP URI: " + sipURI + " " + e.getMessage());
      return url;
    }
    finally
    {     
      // As with the chair URL, the single-space default is cached on failure through this finally
      // block, which holds off retries for this URI until expiry.
      webCollabURLMap.put(sipURI, url);
    }
    return url;
  }

  public static ExpiringCacheMap confTelephoneNumsMap = new ExpiringCacheMap(360000L);
  @Override
  public String[] getConfDialUpNumbers(Integer pkSwitch, String sipURI) throws java.rmi.RemoteException
  {
    // An empty URI returns null and is not cached.
    if (StringUtil.isEmpty(sipURI))
    {
      return null;
    }

    if (confTelephoneNumsMap.get(sipURI) != null)
    {
      return (String[]) confTelephoneNumsMap.get(sipURI);
    }

    SwitchSummary a2Summary = null;
    try
    {
      a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
    }
    catch (Exception e)
    {
      Log.error(e, "Error looking up A2 for switch: " + pkSwitch);
    }

    String values[] = new String[0];
    MeetMeAdminIF meetmeService = OPIServiceManager.getMeetMeAdminService(a2Summary);

    try
    {
      values = meetmeService.getConfDialUpNumbers(new UserNaturalKeyDO(sipURI));
      return values;
    }
    catch (ProvisioningException e)
    {
      Log.debug("Could not retrieve the value for the conference telephone number(s) for MeetMe Conferencing for SIP URI: " + sipURI);
      return null;
    }
    catch (RemoteException e)
    {
      Log.debug("Could not set retrieve value for the conference  telephone number(s) for MeetMe Conferencing for SIP URI: " + sipURI + " " + e.getMessage());
      return null;
    }
    finally
    {     
      // This runs on every path, including the catch returns. A failed lookup therefore caches the
      // empty array while this call returns null, and later calls get that empty array until the
      // entry expires. A null result from the service is cached too, but it fails the non-null
      // check above, so it is fetched again on each call.
      confTelephoneNumsMap.put(sipURI, values);
    }

  }
  
  /**
   * Used to Activate, Deactivate, or Modify a Meet Me Conferencing Subscriber Feature on a user
   * 
   * @param featureAction
   *          FeatureAction object
   * @param subscriberKeyValue
   *          SIP URI of the user
   * @param featureCode
   *          Feature Code from Feature Action
   * @param a2Summary
   *          a2Summary object
   * @throws ProvisioningException RemoteException
   */  
  @Override
  public void processMeetMeFeature(FeatureAction featureAction, String subscriberKeyValue, String featureCode, SwitchSummary a2Summary) throws ProvisioningException, RemoteException {

    UserServiceAdminIF userService = null;
    userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
    
    // Activate and modify share one path. Whether the conference user is added or modified depends
    // on whether the user already has the service, not on the action type. An action that is none
    // of activate, modify or deactivate does nothing. Each property read below must be present,
    // because getValue is called on the result of getProperty without a null check.
    if (featureAction.isActivate() || featureAction.isModify())
    {
        // build MeetMeConfiguration object used to negotiate data transfer
        MeetMeUserDO meetmeUserDO = new MeetMeUserDO();
        // Chair Ends Conference property
        meetmeUserDO.setChairEnds(BooleanUtils.toBoolean(featureAction.getProperty("TF_CF").getValue()));
        // Access Code Property
        meetmeUserDO.setAccessCode(featureAction.getProperty("DGTS_ACCESS").getValue());
        // Audio Recording Notification Email
        meetmeUserDO.setAudioRecEmailAddr(featureAction.getProperty("EMAIL").getValue());
        // Instant Messaging Enable Property
        meetmeUserDO.setImEnabled(BooleanUtils.toBoolean(featureAction.getProperty("TF_MSG").getValue()));
        // Fast Start Property
        meetmeUserDO.setFastStart(BooleanUtils.toBoolean(featureAction.getProperty("TF_FS").getValue()));
        // Audio Emotions Property
        meetmeUserDO.setAudioEmotIconsEnabled(BooleanUtils.toBoolean(featureAction.getProperty("TF_AE").getValue()));
        // Entry Exit Indication Property
        meetmeUserDO.setEntryExitIndication(featureAction.getProperty("ANNC").getValue());
        
        MeetMeAdminIF meetmeService = OPIServiceManager.getMeetMeAdminService(a2Summary);
        //check to see if service is enabled
        if (!isServiceEnabled(userService, new UserNaturalKeyDO(subscriberKeyValue), featureCode))
        {
          //we need to turn the service on
          SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
          ssido.setService(new ServiceNaturalKeyDO(featureCode));
          // The vendor key must match the one used on deactivation, or removeServicesFromUser
          // would not name the same service.
          ssido.setVendor(new VendorNaturalKeyDO("nortel"));
          
          userService.addServicesForUser(new UserNaturalKeyDO(subscriberKeyValue), new SystemServiceIdentifierDO[]{ssido});
          
          // With an empty SP value, the service is added but no conference user is created on this
          // path.
          if (isActivatingService(featureAction))
          {
            // Once the service has been added, any failure while adding the conference user
            // removes the service again. This keeps the user from holding the service without a
            // conference record. The cause is rethrown as a RemoteException built from its
            // toString.
            try{
              // Pin Number
              MeetMePinDO meetmePinDo = new MeetMePinDO();
              String pin = featureAction.getProperty("DGTS_PIN").getValue();
              // The PIN is sent only when it is non-empty and the action changes it. Otherwise an
              // empty MeetMePinDO is passed.
              if (StringUtil.isNotEmpty(pin) && featureAction.isChangingProperty("DGTS_PIN"))
                meetmePinDo.setPin(pin);
              
              // Add Conference User
              meetmeService.addMeetMeConfUser(new UserNaturalKeyDO(subscriberKeyValue),meetmePinDo,meetmeUserDO);   
            }catch (Exception e)
            {
              //if anything happens, we need to turn off the service
              userService.removeServicesFromUser(new UserNaturalKeyDO(subscriberKeyValue), new SystemServiceIdentifierDO[]{ssido});
              throw new RemoteException(e.toString());
            }
          }
        
        }else
        {
          //we don't need to turn the service on.
          if(StringUtil.isEmpty(featureAction.getSourceFeatureMember().getPropertyValue("SP")))
          {
            // Pin Number
            MeetMePinDO meetmePinDo = new MeetMePinDO();
            String pin = featureAction.getProperty("DGTS_PIN").getValue();
            if (StringUtil.isNotEmpty(pin) && featureAction.isChangingProperty("DGTS_PIN"))
              meetmePinDo.setPin(pin);
            
            // Add Conference User DO
            meetmeService.addMeetMeConfUser(new UserNaturalKeyDO(subscriberKeyValue),meetmePinDo,meetmeUserDO);
          }
          else
          {
            // only modify Conference User DO
            meetmeService.modifyMeetMeConfUser(new UserNaturalKeyDO(subscriberKeyValue),meetmeUserDO);
            
            // only modify Pin Number,if necessary
            String pin = featureAction.getProperty("DGTS_PIN").getValue();
            if (StringUtil.isNotEmpty(pin) && featureAction.isChangingProperty("DGTS_PIN"))
            {
                MeetMePinDO meetmePinDo = new MeetMePinDO();
                meetmePinDo.setPin(pin);
                // Change the chair pin
                meetmeService.changeChairPin(new UserNaturalKeyDO(subscriberKeyValue),meetmePinDo);
            }
          }
        }

        //Assign the Service Profile to the Subscriber if present
        MeetMeServiceProfileAdminIF profileService = null;
        // The profile is assigned after the user has been added or modified, on every activate or
        // modify path where SP is non-empty.
        if(!StringUtil.isEmpty(featureAction.getProperty("SP").getValue()))
        {
          profileService = OPIServiceManager.getMeetMeServiceProfileAdminService(a2Summary);
          profileService.setSystemProfileForUser(new UserNaturalKeyDO(subscriberKeyValue),new SystemSPNaturalKeyDO(featureAction.getProperty("SP").getValue()));
        }
      }else if(featureAction.isDeactivate())
      {
          //we need to turn the service off
          SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
          ssido.setService(new ServiceNaturalKeyDO(featureCode));
          ssido.setVendor(new VendorNaturalKeyDO("nortel"));
          userService.removeServicesFromUser(new UserNaturalKeyDO(subscriberKeyValue), new SystemServiceIdentifierDO[]{ssido});
      }


  }
  
  /**
   * Used to remove a system service profile from the Meet Me Conferencing Subsystem Repository
   * 
   * @param pkSwitch The primary key of the switch the target domain resides on
   * @param serviceProfile  SystemSPNaturalKey object 
   * @throws RemoteException
   */ 
  @Override
  public void deleteMeetMeConfServiceProfile(Integer pkSwitch, SystemSPNaturalKey serviceProfile) throws java.rmi.RemoteException 
  {
    // a2summary
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    
    MeetMeServiceProfileAdminIF service = OPIServiceManager.getMeetMeServiceProfileAdminService(a2Summary);

    try 
    {
    	SystemSPNaturalKeyDO spDO = SPKeyTranslator.toA2SystemSPNaturalKey(serviceProfile);
      	service.removeSystemProfile(spDO);
    } 
    catch (ProvisioningException pe) 
    {
    	RemoteException re = new RemoteException(pe.getMessage1());
        throw re;
    }
 
  }
   
  /**
   * Used to get the users associated with a System Service Profile in the Meet Me Conferencing Subsystem Repository
   * 
   * @param pkSwitch
   *          The primary key of the switch the target domain resides on
   * @param profileName SystemSPNaturalKey object
   * @throws RemoteException
   */  
  @Override
  public String[] getMeetMeConfServiceProfileUsers(Integer pkSwitch, SystemSPNaturalKey profileName) throws java.rmi.RemoteException 
  {
    // a2summary
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    
    // variable to contain the DO objects
    UserNaturalKeyDO[] userDOs = null;
    // When the service returns null, an empty array is returned rather than null.
    String [] users = new String[0];

    MeetMeServiceProfileAdminIF service = OPIServiceManager.getMeetMeServiceProfileAdminService(a2Summary);

    try 
    {
    	SystemSPNaturalKeyDO spDO = SPKeyTranslator.toA2SystemSPNaturalKey(profileName);
      	userDOs = service.getAllUsersForSystemProfile(spDO);
    } 
    catch (ProvisioningException pe) {
    	RemoteException re = new RemoteException(pe.getMessage1());
        throw re;
    }
    
    if (userDOs != null) 
    {
	  users = new String[userDOs.length];
      // iterate through the MeetMeConfiguration DO objects
      for (int i = 0; i < userDOs.length; i++) 
      {
        UserNaturalKeyDO userNaturalKeyDO = (UserNaturalKeyDO) userDOs[i];
        String userName=userNaturalKeyDO.getName();
        
        users[i] = userName;
      }
    }

    return users;
  }

  /**
   * Used to get the Meet Me Conference users that are association with System Service Profile
   * between a start and end index.
   * 
   * @param pkSwitch
   *          The primary key of the switch the target domain resides on
   * @param profileName
   * 		  SystemSPNaturalKey object
   * @param startRecord
   * 		  start index
   * @param stopRecord
   * 		  stop index
   * @throws RemoteException
   *           If the MeetMe Resource Manager cannot be reached for any reason
   */ 
  @Override
  public String[] getAllMeetMeConfUsersForSystemProfileInRange(Integer pkSwitch, SystemSPNaturalKey profileName, int startRecord, int stopRecord) throws java.rmi.RemoteException 
  {
    // a2summary
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    
    // variable to contain the DO objects
    UserNaturalKeyDO[] userDOs = null;
    String [] users = new String[0];
    
    // Start and stop are passed on unchanged, with no range checks here.
    StartStopDO startStopDO = new StartStopDO();
    startStopDO.setStart(startRecord);
    startStopDO.setStop(stopRecord);
    
    MeetMeServiceProfileAdminIF service = OPIServiceManager.getMeetMeServiceProfileAdminService(a2Summary);

    try 
    {
    	SystemSPNaturalKeyDO spDO = SPKeyTranslator.toA2SystemSPNaturalKey(profileName);
      	userDOs = service.getAllUsersForSystemProfileInRange(spDO,startStopDO);
    } 
    catch (ProvisioningException pe) {
    	RemoteException re = new RemoteException(pe.getMessage1());
        throw re;
    }
    
    if (userDOs != null) 
    {
      users = new String[userDOs.length];
      // iterate through the MeetMeConfiguration DO objects
      for (int i = 0; i < userDOs.length; i++) 
      {
        UserNaturalKeyDO userNaturalKeyDO = (UserNaturalKeyDO) userDOs[i];
        String userName=userNaturalKeyDO.getName();
        
        users[i] = userName;
      }
    }

    return users;
  }
  
  /**
   * Used to get all the Meet Me Conference domains that are association with System Service Profile
   * 
   * @param pkSwitch
   *          The primary key of the switch the target domain resides on
   * @param profileName
   * 		  SystemSPNaturalKey object
   * @throws RemoteException
   *           If the MeetMe Resource Manager cannot be reached for any reason
   */ 
  @Override
  public String[] getAllMeetMeConfDomainsForSystemProfile(Integer pkSwitch, SystemSPNaturalKey profileName) throws java.rmi.RemoteException 
  {
    // a2summary
    SwitchSummary a2Summary = getA2Summary(pkSwitch);   
    // variable to contain the DO objects
    DomainNaturalKeyDO[] domainDOs = null;
    // When the service returns null, the result stays an empty array.
    String [] domains = new String[0];
    
    MeetMeServiceProfileAdminIF service = OPIServiceManager.getMeetMeServiceProfileAdminService(a2Summary);

    try 
    {
    	SystemSPNaturalKeyDO spDO = SPKeyTranslator.toA2SystemSPNaturalKey(profileName);
      	domainDOs = service.getAllDomainsForSystemProfile(spDO);
      	if(domainDOs!=null)
        {
            domains = new String[domainDOs.length];
            for(int i=0;i<domainDOs.length;i++)
                domains[i] = domainDOs[i].getName();
        }
    } 
    catch (ProvisioningException pe) {
    	RemoteException re = new RemoteException(pe.getMessage1());
        throw re;
    }
    
    return domains;
  }
  
  /**
   * Used to associate domains for a System Service Profile
   * 
   * @param pkSwitch
   *          The primary key of the switch the target domain resides on
   * @param profileName
   * 		  SystemSPNaturalKey object
   * @param domainNames
   * 		  domains to associate for the profile
   * @throws RemoteException
   *           If the MeetMe Resource Manager cannot be reached for any reason
   */ 
  @Override
  public void addDomainsForMeetMeConfSystemProfile(Integer pkSwitch, SystemSPNaturalKey profileName, String[] domainNames) throws java.rmi.RemoteException 
  {
    // a2summary
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    
    // variable to contain the DO objects
    DomainNaturalKeyDO[] domainDOs =new DomainNaturalKeyDO[domainNames.length];
    // domainNames must be non-null. Each name is wrapped in its own key, in the given order, and
    // an empty array sends no domains.
    for(int i=0;i<domainNames.length;i++)
        domainDOs[i] = new DomainNaturalKeyDO(domainNames[i]);
    
    MeetMeServiceProfileAdminIF service = OPIServiceManager.getMeetMeServiceProfileAdminService(a2Summary);

    try 
    {
    	SystemSPNaturalKeyDO spDO = SPKeyTranslator.toA2SystemSPNaturalKey(profileName);
      	service.addDomainsForSystemProfile(spDO,domainDOs);
    } 
    catch (ProvisioningException pe) {
    	RemoteException re = new RemoteException(pe.getMessage1());
        throw re;
    }
    
  }

  /**
   * Used to remove a domain for a System Service Profile
   * 
   * @param pkSwitch
   *          The primary key of the switch the target domain resides on
   * @param profileName
   * 		  SystemSPNaturalKey object
   * @param domainName
   * 		  domain to remove
   * @throws RemoteException
   *           If the MeetMe Resource Manager cannot be reached for any reason
   */ 
  @Override
  public void removeDomainForMeetMeConfSystemProfile(Integer pkSwitch, SystemSPNaturalKey profileName, String domainName) throws java.rmi.RemoteException 
  {
      // a2summary
      SwitchSummary a2Summary = getA2Summary(pkSwitch);
    
      MeetMeServiceProfileAdminIF service = OPIServiceManager.getMeetMeServiceProfileAdminService(a2Summary);
      
      DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domainName);
      
      try 
      {
      	SystemSPNaturalKeyDO spDO = SPKeyTranslator.toA2SystemSPNaturalKey(profileName);
        	service.removeDomainFromSystemProfile(spDO,domainDO);
      } 
      catch (ProvisioningException pe) {
		  RemoteException re = new RemoteException(pe.getMessage1());
          throw re;
      }
    
  }
  
  /**
   * Used to copy a Meet Me Conference Service Profile
   * 
   * @param pkSwitch 
   * 			The primary key of the switch the target domain resides on
   * @param profileName
   * 		    The profile to copy
   * @param newProfileName
   *          The new profile name
   * @param copyDomains
   *          To copy the domains Y/N
   * @throws RemoteException
   *           If the MeetMe Resource Manager cannot be reached for any reason
   */ 
  @Override
  public void copyMeetMeConfSystemProfile(
		  					Integer pkSwitch, 
		  					MeetMeSystemProfile profileName,
		  					String newProfileName,
		  					boolean copyDomains) throws java.rmi.RemoteException 
  {
    // translate into our DO object
    MeetMeSystemProfileDO spDO = MeetMeConfTranslator.toA2MeetMeSystemProfile(profileName);
 
    // The new name is checked before any switch call, so a missing name fails without contacting
    // the switch.
    if(StringUtil.isEmpty(newProfileName))
    {
        SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
        RemoteException re = new RemoteException(message.toString());
        throw re;
    }
    
    try
      {
    	// a2summary
    	SwitchSummary a2Summary = getA2Summary(pkSwitch);
    	
    	MeetMeServiceProfileAdminIF service = OPIServiceManager.getMeetMeServiceProfileAdminService(a2Summary);
    	DomainNaturalKeyDO[] domains = null;
    	// The domain list must be read here, while spDO still carries the source profile's name.
    	// The rename below turns this same object into the key of the new profile, so reading
    	// afterwards would query the copy instead of the source.
    	if(copyDomains)
    	    domains = service.getAllDomainsForSystemProfile(spDO);
    	
          // do the copy and add service profile
          spDO.setName(newProfileName);
          // The new profile is created before its domains are attached. If attaching the domains
          // fails, the profile stays created without them.
          service.addSystemProfile(spDO);
          
          // get the domains
          if(domains!=null)
        	  service.addDomainsForSystemProfile(spDO,domains);
          
       }catch (ProvisioningException pe) {
           RemoteException re = new RemoteException(pe.getMessage1());
           throw re;
       }

  }
  
  /**
   * Assign domains for a Meet Me Conference
   * 
   * @param pkSwitch
   *          The primary key of the switch the target domain resides on
   * @param profileName
   * 			profile name
   * @param originalDomainList
   *          original domain list
   * @param newDomanList
   *          new domain list
   * @throws RemoteException
   *           If the MeetMe Resource Manager cannot be reached for any reason
   */ 
  @Override
  public void assignDomainsForMeetMeConf(Integer pkSwitch, String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomanList) throws java.rmi.RemoteException 
  {
  	
  	SwitchSummary a2Summary = getA2Summary(pkSwitch);
  	
  	MeetMeServiceProfileAdminIF service = OPIServiceManager.getMeetMeServiceProfileAdminService(a2Summary);
  	SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
  	serviceProfileDO.setName(profileName);
  	// The array is sized to the new list, and count fills every slot in iteration order.
  	// newDomanList must be non-null.
  	DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomanList.size()];
  	int count = 0;
  	
  	for(Iterator<String> i=newDomanList.iterator();i.hasNext();){
  		String domain = i.next();
  		DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
  		domainDO.setName(domain);
  		domainNamesToAssign[count++] = domainDO;
  	}

    try 
    {
      	service.setDomainsForSystemProfile(serviceProfileDO,domainNamesToAssign);
    } 
    catch (ProvisioningException pe) {
    	RemoteException re = new RemoteException(pe.getMessage1());
        throw re;
    }
  }
 
  private boolean isServiceEnabled(UserServiceAdminIF userService, UserNaturalKeyDO userNaturalKeyDO, String serviceName) throws ProvisioningException, RemoteException
  {
	  boolean isEnabled = false;
	  // Check to see if the user already has the service in the Nortel system
	  SystemServiceIdentifierDO userServices[] = userService.getUserServices(userNaturalKeyDO);
	  
	  if (userServices != null && userServices.length > 0) {
		  for (SystemServiceIdentifierDO service : userServices)
		  {
		    // Service names are compared ignoring case. Entries without a service key are skipped.
		    if ( service.getService()!=null &&
		    			service.getService().getName().equalsIgnoreCase(serviceName)) {
		      isEnabled = true;
		      break;
		    }
		  }
	  }
	  
	  return isEnabled;
  }
  
  /**
   * returns True if the feature action contains data in the Activation Key attribute
   */
  private boolean isActivatingService(FeatureAction fa)
  {
    // A non-empty value under the activation key counts as activating. getProperty must return a
    // property for that key, since getValue is called on it directly.
    return StringUtil.isNotEmpty(fa.getProperty(getActivationKey()).getValue());
  }
  
  private String getActivationKey()
  {
    // The activation key is the same SP property that is used for profile assignment.
    return "SP";
  }
}
