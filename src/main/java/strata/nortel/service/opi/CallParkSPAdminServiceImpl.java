/*
 * Manages call-park service profiles on a switch. Most methods resolve the switch with
 * getA2Summary, get the CallParkServiceProfileAdminIF from OPIServiceManager, and make one or a
 * few remote calls. Any ProvisioningException from those calls is rethrown as a RemoteException
 * that carries only the getMessage1 text. Lookups that return lists turn natural-key arrays into
 * plain name strings. Copying with domains, modifying a profile and setting domains clear the
 * "CALLPARKSP" property-type cache once they succeed. updateDomainConfigAttributes never calls the
 * remote service; it writes the auto-retrieve timer into the matching call-park entries of each
 * domain's Config.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.callpark.CallParkServiceProfileAdminIF;
import com.nortelnetworks.ws.callpark.CallParkSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

import v2z.StringUtils;

/**
 * CallPark service profile admin service.
 */
public class CallParkSPAdminServiceImpl extends BaseWebServiceImpl implements CallParkSPAdminService
{
   /**
    * The class declares no fields, so each method resolves the switch and its admin service again
    * from the switch key it is given.
    */
   public CallParkSPAdminServiceImpl(){	   
   }
 
   /**
    * This method gets the call CallPark Service Profiles
    */
   public String[] getCallParkServiceProfiles(Integer switchKey) throws RemoteException 
   {
       // The summary and service lookups sit outside the try, so the catch below does not convert
       // their failures.
       SwitchSummary switchData = this.getA2Summary(switchKey) ; 
       SystemSPNaturalKeyDO[] serviceProfilesDOs = null;
       // Starting with an empty array means a null answer from the service yields zero names
       // instead of null.
       String[] serviceProfiles = new String[0];
       CallParkServiceProfileAdminIF service = OPIServiceManager.getCallParkSPAdminService(switchData);
       
		try{
			serviceProfilesDOs = service.getAllSystemProfiles();
		}catch (ProvisioningException pe){
		    // Only the getMessage1 text reaches the RemoteException; the ProvisioningException is
		    // not attached as its cause.
		    RemoteException re = new RemoteException(pe.getMessage1());
		    throw re;
		}
		
		if (serviceProfilesDOs!=null)
		{
			// The array has one slot per key and is filled index for index, so keys named "A" and
			// "B" give {"A","B"}, in the service's order.
			serviceProfiles = new String[serviceProfilesDOs.length];
			for(int i=0; i<serviceProfilesDOs.length;i++)
			{
				SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];
				String profileName =systemSPNaturalKeyDO.getName();
				serviceProfiles[i] = profileName;
			}
		}
		return serviceProfiles;
	}	


 

   /**
    * This method deletes a CallPark Service Profile
    * @throws RemoteException 
    */
   public void deleteCallParkServiceProfile(Integer switchKey,CallParkSystemProfileDO sysProfName) throws RemoteException 
   {
       // The profile to remove is identified by the DO that is passed in. Unlike modify and
       // assign, this method does not clear the property-type cache.
       SwitchSummary switchData = this.getA2Summary(switchKey) ; 
       CallParkServiceProfileAdminIF service = OPIServiceManager.getCallParkSPAdminService(switchData);
        try 
     	{
     	
   			service.removeSystemProfile(sysProfName);

     	} 
   	    catch ( ProvisioningException e ) 
   	    {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
   	    }
   }
 
   /**
	 * Method for copying CompleteCallPark service profiles
	 * @param switchKey
	 * @return void
	 * @throws RemoteException
	 */
  public void copyCallParkSystemProfile(Integer switchKey,CallParkSystemProfileDO sysProfName,String newSystemProfileName,boolean assignDomains) throws RemoteException
  {
	  // The new name is checked before any switch lookup or remote call, so an empty name fails
	  // without touching the switch.
	  if ( StringUtil.isEmpty( newSystemProfileName ) ) 
	  {
	  	SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
	  	RemoteException re = new RemoteException(message.toString());
	    throw re;
	  }
	  try
	  {

		  SwitchSummary switchData = this.getA2Summary(switchKey) ; 
		  CallParkServiceProfileAdminIF service = OPIServiceManager.getCallParkSPAdminService(switchData);
	      DomainNaturalKeyDO[] sysProfDomainName = null;
	     
	      // The domains have to be read before the rename below, because this lookup finds the
	      // source profile by the name the DO still carries.
	      if ( assignDomains )
	          sysProfDomainName =  service.getAllDomainsForSystemProfile(sysProfName);
	        
	      // This renames the caller's own DO, so the caller's reference holds newSystemProfileName
	      // from here on, even if the add fails.
	      sysProfName.setName(newSystemProfileName);
	      service.addSystemProfile(sysProfName);
	      // Domains are attached and the cache is cleared only when assignDomains was true and the
	      // lookup returned an array. With assignDomains false, the copy gets no domains and the
	      // cache is left as it is.
	      if ( sysProfDomainName != null )
	      {
	          service.addDomainsForSystemProfile(sysProfName, sysProfDomainName);
	          // clear existing call park grid property type cache so that changes get updated.
	          PropertyTypeManager.clearCache(24,"CALLPARKSP");
	      }
	  }	   
	  catch (ProvisioningException pe)
	  {
	    RemoteException re = new RemoteException(pe.getMessage1());
	    throw re;
	  }
	  
 }


 /**
  * The profile named by serviceProfileToBeModified is changed in one remote call, using the values
  * in serviceProfileToBeAdded.
  */
 public void modifyCallParkSystemProfile(Integer switchKey,SystemSPNaturalKeyDO serviceProfileToBeModified, CallParkSystemProfileDO serviceProfileToBeAdded)
 		throws RemoteException
 {
	 
	 try
	 {
		 SwitchSummary switchData = this.getA2Summary(switchKey) ; 
		 CallParkServiceProfileAdminIF service = OPIServiceManager.getCallParkSPAdminService(switchData);  
		 service.modifySystemProfile(serviceProfileToBeModified, serviceProfileToBeAdded);  
		 
	 }catch(ProvisioningException pe)
	 {
		 RemoteException re = new RemoteException(pe.getMessage1());
		 throw re;
	 }
	 // This line runs only after a successful modify, because every ProvisioningException is
	 // rethrown above it.
	 PropertyTypeManager.clearCache(24,"CALLPARKSP");
	  
 }
 public void addCallParkServiceProfile(Integer switchKey,CallParkSystemProfileDO serviceProfileDO) throws RemoteException {
     // A null serviceProfileDO throws NullPointerException here, before any remote call. An empty
     // name fails with the missing-parameter message.
     if ( StringUtil.isEmpty( serviceProfileDO.getName() ) ) 
     {
     	SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
     	RemoteException re = new RemoteException(message.toString());
		throw re;
     }
	 SwitchSummary switchData = this.getA2Summary(switchKey) ; 
	 CallParkServiceProfileAdminIF service = OPIServiceManager.getCallParkSPAdminService(switchData);
	
	  try 
	  {
		  service.addSystemProfile(serviceProfileDO);
	  } 
	  catch ( ProvisioningException e ) 
	  {
		RemoteException re = new RemoteException(e.getMessage1());
		throw re;
	  } 
	 catch (RemoteException e) 
	 {
		 // A RemoteException from the service is replaced by a new one that holds only its
		 // getMessage text, so the original stack trace is dropped.
		 RemoteException re = new RemoteException(e.getMessage());
		 throw re;
	}
 }
 
 public CallParkSystemProfileDO getCallParkServiceProfile(Integer switchKey,SystemSPNaturalKeyDO serviceProfileToBeModified) throws RemoteException
 {
     SwitchSummary switchData = this.getA2Summary(switchKey) ;
     CallParkSystemProfileDO serviceProfilesDO = null;
     CallParkServiceProfileAdminIF service = OPIServiceManager.getCallParkSPAdminService(switchData);
	   
			try{
				// Only the name of the passed key is used: a new key is built from it, so no other
				// field of serviceProfileToBeModified reaches the service. A null profile from the
				// service is returned unchanged.
				serviceProfilesDO = service.getSystemProfile(new SystemSPNaturalKeyDO(serviceProfileToBeModified.getName()));
			} catch(ProvisioningException pe)
			{
				RemoteException re = new RemoteException(pe.getMessage1());
				throw re;
			}
		return serviceProfilesDO;
 }
 
 /* This method get All Users Name for current CallPark System Profile 
  * */
 
 public String[] getCallParkServiceProfileUsers(Integer switchKey,SystemSPNaturalKeyDO spNKDO) throws RemoteException 
 {
	 SwitchSummary switchData = this.getA2Summary(switchKey) ; 
	 UserNaturalKeyDO[] userDOs = null;
	 // This stays empty when the service returns null; otherwise the user names come back in the
	 // service's order.
	 String[] users = new String[0];	
	 CallParkServiceProfileAdminIF service = OPIServiceManager.getCallParkSPAdminService(switchData);
	 
	 try{
		 userDOs = service.getAllUsersForSystemProfile(spNKDO);
	 } catch(ProvisioningException pe)
	 {
		 RemoteException re = new RemoteException(pe.getMessage1());
		 throw re;
	 }
	 if(userDOs!=null)
	 {
		 users = new String[userDOs.length];
		 for(int i=0;i<userDOs.length;i++)
		 {
			 UserNaturalKeyDO userNaturalKeyDO =userDOs[i];
			 String userName = userNaturalKeyDO.getName();
			 users[i] = userName;
		 }
	 }
     return users;
 }
 
 public void assignDomainsForCallPark(Integer switchKey, String servName,ArrayList<String> selected,ArrayList<String> notSelected) throws RemoteException {
     SwitchSummary switchData = this.getA2Summary(switchKey) ; 
     CallParkServiceProfileAdminIF service = OPIServiceManager.getCallParkSPAdminService(switchData);
	 // The profile is identified only by servName, wrapped in a new key.
	 SystemSPNaturalKeyDO spDO = new SystemSPNaturalKeyDO();
     spDO.setName(servName);
     
     int count  = 0;
     Iterator i = null;       
     // The array is sized to selected, and count moves up once per element, so every slot is
     // filled. For example, {"d1","d2"} gives two DOs at indexes 0 and 1, and an empty list sends
     // a zero-length array.
     DomainNaturalKeyDO[] newDomainsSelected = new DomainNaturalKeyDO[selected.size()];
      
     String st = null;
     i = selected.iterator();
     while ( i.hasNext() ) {
       st = (String) i.next();
       DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
       domainDO.setName(st);
       newDomainsSelected[count++] = domainDO;
     }
     
	try{
		
		// The whole selected set goes to the service in one call.
		service.setDomainsForSystemProfile (spDO,newDomainsSelected);
	} 
	catch(ProvisioningException pe)
	{
		RemoteException re = new RemoteException(pe.getMessage1());
		throw re;
	}
	 // This cache clear runs only when setDomainsForSystemProfile did not throw.
	 PropertyTypeManager.clearCache(24,"CALLPARKSP");
 }

  /**
  * @see strata.common.service.ServiceProfileService#updateSwitchConfigAttributes
  */
  public void updateSwitchConfigAttributes(String spName, boolean withDomain, Integer switchKey)
  {
    // Does nothing for call park.
    return;
  }
  
  /**
  * @see strata.common.service.ServiceProfileService#updateDomainConfigAttributes
  */
  public void updateDomainConfigAttributes(SwitchSummary cs, String[] assignedDomains, SystemSPNaturalKeyDO spDO) throws RemoteException
  {
    // The cast comes before the null check. A null spDO passes the cast and returns below, while a
    // profile DO of any other type throws ClassCastException.
    CallParkSystemProfileDO callParkSPDO = (CallParkSystemProfileDO)spDO;
    
    if (assignedDomains==null || callParkSPDO==null)
       return;

    for (int n=0; n < assignedDomains.length; n++)
    {
      String domain = assignedDomains[n];
      // A domain that the summary cannot resolve, or that has no CallParkSPs config or no children
      // under it, is skipped without ending the update for the other domains.
      A2Domain dom = A2DomainUtils.getDomain(domain, cs);
      if (dom == null) continue;
      
      Config cpspsCfg = dom.getChildConfig("CallParkSPs");
      if (cpspsCfg==null) continue;
      List<Config> childs = cpspsCfg.getChildConfigs();
      if (childs == null)  continue;
      
      Iterator iterator = childs.iterator();
      while (iterator.hasNext())
      {
        Config cpSPConfig = (Config)iterator.next();
        Object name = cpSPConfig.getPropertyValue("name");
        // Matching compares the exact profile name with the config's name property; a null
        // property never matches.
        if (spDO.getName().equals(name))
        {
          // update the cfg property for this sp; on failure keep looking at the remaining configs
          try {
            cpSPConfig.setPropertyValue("autoRetrieveTimer", StringUtils.valueOf(callParkSPDO.getAutoRetrieveTimer()));
            cpSPConfig.store();
            // The loop stops at the first entry that stores successfully, so each domain gets at
            // most one update. When storing fails, the error is only logged and later children
            // with the same name are tried.
            break;
          }
          catch (Exception e)
          {
            Log.error(e);
          }
        }
      }
    }
  }

   
 
 /**
  * This method get All Domains Name for CallPark System Profile 
  * */
 
 public DomainNaturalKeyDO[] getAllCallParkDomainsForSystemProfile(Integer switchKey,SystemSPNaturalKeyDO spNKDO) throws RemoteException 
 {
	 // Unlike the methods that return name lists, a null answer from the service is returned as
	 // null, not as an empty array.
	 SwitchSummary switchData = this.getA2Summary(switchKey) ;
	 DomainNaturalKeyDO[] domainDOs = null;
	 CallParkServiceProfileAdminIF service = OPIServiceManager.getCallParkSPAdminService(switchData);
	
			try{
				domainDOs = service.getAllDomainsForSystemProfile(spNKDO);
			}catch(ProvisioningException pe)
			{
				RemoteException re = new RemoteException(pe.getMessage1());
				throw re;
			}
		return domainDOs;
}
  
 
}
