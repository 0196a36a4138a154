/*
 * Implements the distinctive alerting profile operations against a switch's remote
 * DistinctiveAlertingAdminIF stub. Most methods resolve pkSwitch to a SwitchSummary with the
 * inherited getA2Summary, ask OPIServiceManager for the stub, and use
 * DistinctiveAlertingTranslator or SPKeyTranslator to move between the project's value objects and
 * the switch's DO types. Several methods that change profiles or domain assignments then clear the
 * A2_SP_RINGTONES property type cache of package 24, and listing profiles clears
 * LIST_RINGTONE_DOMAINS of package 1; a failed clear is only logged. Some methods rethrow
 * ProvisioningException as a RemoteException carrying getMessage1(), while others let it
 * propagate.
 */
package strata.nortel.service.opi;

import com.genband.ws.distinctivealerting.DistinctiveAlertingAdminIF;
import com.genband.ws.distinctivealerting.DistinctiveAlertingSPDO;
import com.genband.ws.distinctivealerting.DistinctiveAlertingUPDO;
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
import strata.nortel.service.opi.translation.DistinctiveAlertingTranslator;
import strata.nortel.service.opi.translation.SPKeyTranslator;
import strata.nortel.service.opi.vo.DistinctiveAlertingUserProfile;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.DistinctiveAlertingSystemProfile;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

public class DistinctiveAlertingAdminServiceImpl extends BaseWebServiceImpl
		implements DistinctiveAlertingAdminService {
	
	public String [] getServiceProfiles(Integer pkSwitch) throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
		DistinctiveAlertingAdminIF service = OPIServiceManager
			.getDistinctiveAlertingAdminService(a2Summary);
		
		// Fetched before the cache clear, so a failing call leaves the cache untouched.
		DistinctiveAlertingSPDO [] distinctiveAlertingSPDOs =
		    service.getAllSystemProfiles();
		
		try 
		{
			// A failure to clear the cache is logged and swallowed, so the profile list is still
			// returned.
			PropertyTypeManager.clearCache(1,"LIST_RINGTONE_DOMAINS");
		}
		catch (Exception e)
		{
			  Log.info("Unable to clear cache for property type::" + "Boundary Domain" +
				                " for package # " + 1 +".");			
		}
		
		return DistinctiveAlertingTranslator.fromASClassType(distinctiveAlertingSPDOs);
	
	}
	
	@SuppressWarnings("unchecked")
	public DistinctiveAlertingSystemProfile getServiceProfile(Integer pkSwitch,String profileName) throws RemoteException 
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
		DistinctiveAlertingAdminIF service = OPIServiceManager
			.getDistinctiveAlertingAdminService(a2Summary);
			
		DistinctiveAlertingSPDO distinctiveAlertingSPDO = 
			service.getSystemProfile(new SystemSPNaturalKeyDO(profileName));
	
		DistinctiveAlertingSystemProfile sp = 
			DistinctiveAlertingTranslator.fromASClassType(distinctiveAlertingSPDO);
			
		return sp;	
		
	}
	
	/**
	 * The key comes from the name parameter, not from sp, so sp's content is stored under the
	 * profile that the parameter names.
	 */
	public void  modifyServiceProfile( Integer pkSwitch,String paramSystemSPNaturalKeyDO, DistinctiveAlertingSystemProfile sp) throws RemoteException 
	{
		SystemSPNaturalKeyDO spNaturalKeyDO=  new SystemSPNaturalKeyDO(paramSystemSPNaturalKeyDO);
 		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
		DistinctiveAlertingAdminIF service = OPIServiceManager
			.getDistinctiveAlertingAdminService(a2Summary);
			
		DistinctiveAlertingSPDO distinctiveAlertingSPDO = DistinctiveAlertingTranslator.toASClassType(sp);
		service.modifySystemProfile(spNaturalKeyDO, distinctiveAlertingSPDO);
			
		
	}

	public void addServiceProfile(Integer pkSwitch, DistinctiveAlertingSystemProfile sp) 
		throws RemoteException 
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
		DistinctiveAlertingAdminIF service = OPIServiceManager
			.getDistinctiveAlertingAdminService(a2Summary);
			
		DistinctiveAlertingSPDO distinctiveAlertingSPDO = DistinctiveAlertingTranslator.toASClassType(sp);
	    // Only after the add succeeds is the A2_SP_RINGTONES cache of package 24 cleared; an
	    // exception from the add skips the clear.
	    service.addSystemProfile(distinctiveAlertingSPDO);
	    
		SystemSPNaturalKeyDO [] spNaturalKeyDOs = {	
			new SystemSPNaturalKeyDO(sp.getName()) };
		
		try 
		{
			PropertyTypeManager.clearCache(24,"A2_SP_RINGTONES");
		}
		catch (Exception e)
		{
			  Log.info("Unable to clear cache for property type::" + "Ringtone Service Profiles" +
				                " for package # " + 24 +".");			
		}
	}

	public void removeServiceProfile(Integer pkSwitch, String serviceProfile) throws RemoteException {
		
		SystemSPNaturalKeyDO paramSystemSPNaturalKeyDO =  
					new SystemSPNaturalKeyDO(serviceProfile);

		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
		DistinctiveAlertingAdminIF service = OPIServiceManager
			.getDistinctiveAlertingAdminService(a2Summary);
			
		try 
		{
			// If removal throws ProvisioningException, the cache clear below is skipped. A failure
			// to clear the cache is only logged.
			service.removeSystemProfile(paramSystemSPNaturalKeyDO);
		}
		catch (ProvisioningException e) 
		{
			// Only getMessage1() of the ProvisioningException is kept; the original exception is
			// not attached as a cause.
			RemoteException re =  new RemoteException(e.getMessage1());
			throw re;
		}
		try
		{
			PropertyTypeManager.clearCache(24,"A2_SP_RINGTONES");
		}
		catch (Exception e)
		{
			  Log.info("Unable to clear cache for property type::" + "Ringtone Service Profiles" +
				                " for package # " + 24 +".");
		}
	}
	
	public void copyServiceProfile(Integer pkSwitch, DistinctiveAlertingSystemProfile sp, String newProfileName, boolean copyDomain)
	    throws RemoteException 
	{
		// An empty name is rejected before the switch is contacted, with a RemoteException that
		// carries a WS_MISSING_REQUIRED_PARM message for Service Profile Name.
		if( StringUtil.isEmpty(newProfileName) )
		{
			SystemMessage   message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String [] { "Service Profile Name" });
			RemoteException re = new RemoteException(message.toString());
			throw re; 
		}
		
		
		try 
		{
			SwitchSummary a2Summary = getA2Summary(pkSwitch);
			
			DistinctiveAlertingAdminIF service = OPIServiceManager
				.getDistinctiveAlertingAdminService(a2Summary);
				
			DomainNaturalKeyDO [] domains = null;
			DistinctiveAlertingSPDO spDO = DistinctiveAlertingTranslator.toASClassType(sp);
			
			// The source profile's domains must be read while spDO still holds the source name;
			// after setName, the lookup would use the new name.
			if(copyDomain)
				domains = service.getAllDomainsForSystemProfile(new SystemSPNaturalKeyDO(spDO.getName()));
		
			// Worked case: copying Gold as Silver with copyDomain true reads Gold's domains,
			// renames the DO to Silver, adds it, and then assigns Gold's domains to Silver.
			spDO.setName(newProfileName);
			service.addSystemProfile(spDO);
			// If adding the domains throws ProvisioningException, the new profile has already been
			// added and remains without domains, while the caller still gets a RemoteException.
			if(domains != null)
				service.addDomainsForSystemProfile(new SystemSPNaturalKeyDO(newProfileName), domains);
				
		} 
		catch (ProvisioningException e) 
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re; 
		}

		
	}
	
	public void assignDomainsForDistinctiveAlertingSP(Integer pkSwitch, String profileName, ArrayList<String> domainsToAssign, ArrayList<String> domainsToUnassign) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
		DistinctiveAlertingAdminIF service = OPIServiceManager
			.getDistinctiveAlertingAdminService(a2Summary);
			
			
		SystemSPNaturalKeyDO key = new SystemSPNaturalKeyDO(profileName);

		// The array is sized from domainsToUnassign and filled from it in list order, with count
		// as the write index; for example, ["a","b"] becomes two DomainNaturalKeyDOs named a and
		// b.
		DomainNaturalKeyDO [] domainNamesToAssign = new DomainNaturalKeyDO [domainsToUnassign.size()];	
		
		int count =0;
		for(Iterator<String> i= domainsToUnassign.iterator();
			i.hasNext() ; )
		{
			String domain = i.next();
			DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
			domainDO.setName(domain);
			domainNamesToAssign[count++] = domainDO;
		}
		try
		{
			// The whole array goes to the switch in one call; a ProvisioningException here skips
			// the cache clear below.
			service.setDomainsForSystemProfile(key, domainNamesToAssign);
		}
		catch (ProvisioningException e) 
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re; 
		}
		try
		{
			PropertyTypeManager.clearCache(24,"A2_SP_RINGTONES");
		}
		catch (Exception e)
		{
			  Log.info("Unable to clear cache for property type::" + " Ringtone Service Profiles" +
				                " for package # " + 24 +".");			
		}
		
	}
	public void updateSwitchConfigAttributes(String profileName, boolean isMarkedForDelete, Integer pkSwitch) 
	{
		// Do nothing for Nortel
	}

	/**
	 * Copies spDO's ringtone name into the RINGTONE_PROFILE property of the matching profile entry
	 * under each assigned domain's DISTINCTIVESPs config, then clears the A2_SP_RINGTONES cache.
	 * At run time spDO must be a DistinctiveAlertingSPDO, or the cast throws ClassCastException. A
	 * null assignedDomains fails in the for-each loop.
	 */
	public void updateDomainConfigAttributes(SwitchSummary a2Summary, String[] assignedDomains, SystemSPNaturalKeyDO spDO) throws RemoteException 
	{
		DistinctiveAlertingSPDO distAlertingDO = (DistinctiveAlertingSPDO) spDO;
		
		for(String domainName : assignedDomains)
		{
			A2Domain a2Domain = A2DomainUtils.getDomain(domainName, a2Summary);

			// Update domain
			if (a2Domain != null)
			{
				// Domains that A2DomainUtils cannot find, and domains without DISTINCTIVESPs or
				// without child configs, are skipped with no message.
				Config spsConfigs = a2Domain.getChildConfig("DISTINCTIVESPs");
				
				if(spsConfigs != null)
				{
					List<Config> spConfigList = spsConfigs.getChildConfigs();
					
					if(spConfigList != null)
					{
						for(Config spConfig : spConfigList)
						{
							// Names must match exactly. The first match is stored and ends the
							// scan, but a failed store is logged and the scan moves on to later
							// entries.
							if( spDO.getName().equals(spConfig.getPropertyValue("name")))
							{
								try
								{
									// Set the ringtone name here
									spConfig.setPropertyValue( "RINGTONE_PROFILE", distAlertingDO.getRingtone().getName());
									spConfig.store();
									break;
								}
								catch(Exception e)
								{
									Log.error(e);
								}				
							}
						}
					}
					
				}
			}
		}
		try 
		{
			PropertyTypeManager.clearCache(24,"A2_SP_RINGTONES");
		}
		catch (Exception e)
		{
			  Log.info("Unable to clear cache for property type::" + "Ringtone Service Profiles" +
				                " for package # " + 24 +".");			
		}			
	}

	/**
	 * Converts the profile key with SPKeyTranslator and returns the names of the users assigned to
	 * that profile, in the order the switch lists them.
	 */
	public String[] getServiceProfileForUser(Integer pkSwitch, SystemSPNaturalKey spNaturalKey) throws RemoteException {

		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
		DistinctiveAlertingAdminIF service = OPIServiceManager
			.getDistinctiveAlertingAdminService(a2Summary);
		
		// Starts as an empty array, so a null reply from the switch yields no names instead of
		// null.
		String[] users = new String[0];
		
		SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(spNaturalKey);

		try 
		{
			UserNaturalKeyDO[] a2Users = service.getAllUsersForSystemProfile(keyDO);
			
			if(a2Users != null)
			{
				users = new String[a2Users.length];
				
				for(int i =0;i < a2Users.length; i++)
				{
					UserNaturalKeyDO a2User = a2Users[i];
					users[i] = a2User.getName();				
				}
			}
			
		} 
		catch (ProvisioningException e) 
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	  
		return users;
	}

	public String[] getAllDomainsForDistinctiveAlertingSP(Integer pkSwitch, SystemSPNaturalKey key) throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
		DistinctiveAlertingAdminIF service = OPIServiceManager
		.getDistinctiveAlertingAdminService(a2Summary);
	
		// As in the user lookup above, a null domain list from the switch yields an empty array.
		String[] domainNames = new String[0];
		SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(key);
		try 
		{
			DomainNaturalKeyDO[] a2Domains = service.getAllDomainsForSystemProfile(keyDO);

			if (a2Domains != null)
			{
				domainNames = new String[a2Domains.length];
				for (int i = 0; i < a2Domains.length; i++)
				{
					DomainNaturalKeyDO a2Domain = a2Domains[i];
					domainNames[i] = a2Domain.getName();
				}
			}
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return domainNames;
	}


	/**
	 * Same as the overload above, except that the key is built directly from the profile name
	 * rather than through SPKeyTranslator.
	 */
	public String [] getAllDomainsForDistinctiveAlertingSP(Integer pkSwitch, String serviceProfile)
	   throws RemoteException
	{
		SystemSPNaturalKeyDO keyDO = new SystemSPNaturalKeyDO(serviceProfile);
		
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
		DistinctiveAlertingAdminIF service = OPIServiceManager
		.getDistinctiveAlertingAdminService(a2Summary);
	
		String[] domainNames = new String[0];
		try 
		{
			DomainNaturalKeyDO[] a2Domains = service.getAllDomainsForSystemProfile(keyDO);

			if (a2Domains != null)
			{
				domainNames = new String[a2Domains.length];
				for (int i = 0; i < a2Domains.length; i++)
				{
					DomainNaturalKeyDO a2Domain = a2Domains[i];
					domainNames[i] = a2Domain.getName();
				}
			}
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return domainNames;
		 
	}

	/**
	 * ProvisioningException is declared and passed through unchanged, and the switch's key is
	 * returned without translation.
	 */
	public SystemSPNaturalKeyDO getServiceProfileForUser(Integer pkSwitch, UserNaturalKeyDO userNaturalKeyDO)
		throws RemoteException , ProvisioningException {
		
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
		DistinctiveAlertingAdminIF service = OPIServiceManager
			.getDistinctiveAlertingAdminService(a2Summary);
		
		SystemSPNaturalKeyDO systemSPNaturalKeyDO = null;
		systemSPNaturalKeyDO = service.getSystemProfileForUser(userNaturalKeyDO);

		return (systemSPNaturalKeyDO);
	}

	public DistinctiveAlertingUserProfile getUserProfile(Integer pkSwitch, UserNaturalKeyDO paramUserNaturalKeyDO) 
		 throws RemoteException, ProvisioningException
	{
		
		DistinctiveAlertingUserProfile up =null;
		DistinctiveAlertingUPDO upDO = null;
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
		DistinctiveAlertingAdminIF service = OPIServiceManager
				.getDistinctiveAlertingAdminService(a2Summary);
		
		// ProvisioningException from the stub propagates as is; only a successful reply reaches
		// the translator.
		upDO = service.getUserProfile(paramUserNaturalKeyDO);
		
		up = DistinctiveAlertingTranslator.fromASClassType(upDO);
		return (up);
		
		
	}
	
	/**
	 * Unlike the key-based user lookup, DistinctiveAlertingTranslator converts the user keys here,
	 * and ProvisioningException propagates without being wrapped.
	 */
	public String[] getAllUsersForSystemProfile(Integer pkSwitch, String serviceProfile)
		 throws RemoteException , ProvisioningException
	{
		SystemSPNaturalKeyDO keyDO = new SystemSPNaturalKeyDO(serviceProfile);
		UserNaturalKeyDO[] userNaturalKeyDOs = null;
		String [] userNatualKeys = null;
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
		DistinctiveAlertingAdminIF service = OPIServiceManager
				.getDistinctiveAlertingAdminService(a2Summary);
			
		userNaturalKeyDOs = service.getAllUsersForSystemProfile(keyDO);
		userNatualKeys = DistinctiveAlertingTranslator.fromASClassType(userNaturalKeyDOs);
	
		return (userNatualKeys);
		
	}
}
