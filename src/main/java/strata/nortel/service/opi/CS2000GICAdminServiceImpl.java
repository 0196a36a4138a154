/*
 * Implements CS2000GICAdminService by forwarding each call to the remote CS2000GIC service-profile
 * admin interface of the switch given by pkSwitch. Every method first resolves the switch summary
 * through getA2Summary and fetches the remote interface from OPIServiceManager. It then converts
 * between local value objects and remote DO types, either through CS2000GICTranslator or by
 * building natural-key DOs from plain names. No state is kept between calls. Add, get, modify,
 * remove, list and addDomains let ProvisioningException propagate, while the other methods rethrow
 * it as a RemoteException carrying only its getMessage1 text.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.cs2000gic.CS2000GICServiceProfileAdminIF;
import com.nortelnetworks.ws.cs2000gic.CS2000GICSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.nortel.service.opi.translation.CS2000GICTranslator;
import strata.nortel.service.opi.vo.serviceprofile.CS2000GICSystemProfile;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

/**
 * <p>
 * This is CS2000GIC wrapper for AS implementation<br/>
 * </p>
 *
 */

public class CS2000GICAdminServiceImpl extends BaseWebServiceImpl implements CS2000GICAdminService
{

  /*
   * CS2000GIC functions
   */

  @Override
  public void addServiceProfile(Integer pkSwitch,CS2000GICSystemProfile paramSystemProfile)
       throws RemoteException,ProvisioningException
  {
     SwitchSummary a2Summary = getA2Summary(pkSwitch);
     CS2000GICServiceProfileAdminIF service = OPIServiceManager.getCS2000GICAdminService(a2Summary);
     // The local profile is translated into the remote DO type before it is sent to the switch.
     CS2000GICSystemProfileDO paramSystemProfileDO = CS2000GICTranslator.toASClassType(paramSystemProfile);
     service.addSystemProfile(paramSystemProfileDO);
   }

  @Override
  public CS2000GICSystemProfile getServiceProfile(Integer pkSwitch,String paramSystemProfileName)
       throws RemoteException,ProvisioningException
  {
     CS2000GICSystemProfile retSystemProfile = null;
     SwitchSummary a2Summary = getA2Summary(pkSwitch);
     CS2000GICServiceProfileAdminIF service = OPIServiceManager.getCS2000GICAdminService(a2Summary);
     // The name is wrapped in a SystemSPNaturalKeyDO, the key type the remote lookups take; the
     // reply is translated back by CS2000GICTranslator.fromASClassType.
     CS2000GICSystemProfileDO systemProfileDO = service.getSystemProfile(new SystemSPNaturalKeyDO(paramSystemProfileName));
     retSystemProfile = CS2000GICTranslator.fromASClassType(systemProfileDO);

     return retSystemProfile;
   }

  @Override
  public void modifyServiceProfile(Integer pkSwitch,String paramSystemProfileName,CS2000GICSystemProfile paramSystemProfile)
      throws RemoteException,ProvisioningException
  {
     SwitchSummary a2Summary = getA2Summary(pkSwitch);
       CS2000GICServiceProfileAdminIF service = OPIServiceManager.getCS2000GICAdminService(a2Summary);
       // The key names the profile as it exists on the switch, while the translated DO carries the
       // new contents, so the two are passed separately.
       SystemSPNaturalKeyDO systemSPNaturalKeyDO = new SystemSPNaturalKeyDO(paramSystemProfileName);
       CS2000GICSystemProfileDO cs2000gicSystemProfileDO = CS2000GICTranslator.toASClassType(paramSystemProfile);
       service.modifySystemProfile(systemSPNaturalKeyDO,cs2000gicSystemProfileDO);
   }

  @Override
  public void removeServiceProfile(Integer pkSwitch,String paramSystemProfileName)
       throws RemoteException,ProvisioningException
  {
     SwitchSummary a2Summary = getA2Summary(pkSwitch);
     CS2000GICServiceProfileAdminIF service = OPIServiceManager.getCS2000GICAdminService(a2Summary);
     SystemSPNaturalKeyDO systemSPNaturalKeyDO = new SystemSPNaturalKeyDO(paramSystemProfileName);
       service.removeSystemProfile(systemSPNaturalKeyDO);
   }

  @Override
  public String[] getAllServiceProfiles(Integer pkSwitch)
       throws RemoteException,ProvisioningException
  {
    String[] allServiceProfiles = null;

     SwitchSummary a2Summary = getA2Summary(pkSwitch);
       CS2000GICServiceProfileAdminIF service = OPIServiceManager.getCS2000GICAdminService(a2Summary);
       // The remote side returns full profile DOs; the array overload of fromASClassType reduces
       // them to the String array this method returns.
       CS2000GICSystemProfileDO[] cs2000gicSystemProfileDOs = service.getAllSystemProfiles() ;
       allServiceProfiles = CS2000GICTranslator.fromASClassType(cs2000gicSystemProfileDOs);

     return allServiceProfiles;
   }
  /**
   * <p>
   * will use as Add Domains to CS2000GIC Profile
   * @param Integer pkSwitch
   * @param String profileName: The Name of a CS2000GIC Profile for which this Domain is to be added
   * @param ArrayList<String> originalDomainList: A list of Domains to be associated with this profile.
   * </p>
   */
  @Override
  public void addDomainsForServiceProfile(Integer pkSwitch,String profileName,ArrayList<String> originalDomainList)throws RemoteException,ProvisioningException
  {
     SwitchSummary a2Summary = getA2Summary(pkSwitch);
       CS2000GICServiceProfileAdminIF service = OPIServiceManager.getCS2000GICAdminService(a2Summary);     
     
       SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
       serviceProfileDO.setName(profileName);
       
       DomainNaturalKeyDO domainDO;
       // The array is sized from the list up front and filled in iteration order, so ["d1","d2"]
       // leaves count at 2 with both slots set. A null list fails on size() before any remote
       // call, and an empty list sends an empty array.
       DomainNaturalKeyDO[] domainNames = new DomainNaturalKeyDO[originalDomainList.size()];
       
       int count = 0;
       Iterator<String> i = originalDomainList.iterator();
	   while(i.hasNext())
	   {
	 	 String domain = i.next();
	 	 domainDO = new DomainNaturalKeyDO();
	 	 domainDO.setName(domain);
         domainNames[count++] = domainDO;
	   }
	   // All names go in a single setDomainsForSystemProfile call, and any ProvisioningException
	   // reaches the caller unchanged, unlike in assignDomainsForCS200GIC.
	   service.setDomainsForSystemProfile(serviceProfileDO,domainNames);
   }
  /**
   * use as Assign New Domain to CS200GIC
   * @param Integer pkSwitch
   * @param String profileName,The Name of a Profile for which this Domain is to be added
   * @param ArrayList<String> originalDomainList, A list of Domains to be associated with this profile.
   * @param ArrayList<String> newDomainList,list of newDomains to be associated with the domain.
   */
  @Override
  public void assignDomainsForCS200GIC(Integer pkSwitch,String profileName,
                 ArrayList<String> originalDomainList,
                 ArrayList<String> newDomainList) throws RemoteException
  {
     SwitchSummary a2Summary = getA2Summary(pkSwitch);
       CS2000GICServiceProfileAdminIF service = OPIServiceManager.getCS2000GICAdminService(a2Summary);
	   
	   SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
	   serviceProfileDO.setName(profileName);

	   DomainNaturalKeyDO domainDO;
	   // newDomainList is turned into keys in iteration order, so ["a","b","c"] gives a
	   // three-element array.
	   DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList.size()];
	   
	   int count = 0;
	   Iterator<String> i = newDomainList.iterator();
	   while(i.hasNext())
	   {
	 	 String domain = i.next();
	 	 domainDO = new DomainNaturalKeyDO();
	 	 domainDO.setName(domain);
	 	 domainNamesToAssign[count++] = domainDO;
	   }
	   try {
		   service.setDomainsForSystemProfile(serviceProfileDO,domainNamesToAssign);
	   } catch (ProvisioningException e) {
		 // The interface declares only RemoteException for this method, so the provisioning
		 // failure is rethrown as one; only the getMessage1 text is carried, not the original
		 // exception.
		 RemoteException re = new RemoteException(e.getMessage1());
		 throw re;
	   }
   }
  @Override
  public void copyServiceProfile(Integer pkSwitch,CS2000GICSystemProfile paramSystemProfile,String newProfileName, boolean copyDomains)throws RemoteException   {
	    CS2000GICSystemProfileDO cs2000gicSystemProfileDO = CS2000GICTranslator.toASClassType(paramSystemProfile);
		// The name check comes before getA2Summary and every remote call, so an empty
		// newProfileName fails with a WS_MISSING_REQUIRED_PARM message without touching the
		// switch.
		if (StringUtil.isEmpty(newProfileName))
		{
			SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM",new String[]{"Service Profile Name"});
			RemoteException re = new RemoteException(message.toString());
			throw re;
		}
		 try {
	     SwitchSummary a2Summary = getA2Summary(pkSwitch);
	     CS2000GICServiceProfileAdminIF service = OPIServiceManager.getCS2000GICAdminService(a2Summary);
	     DomainNaturalKeyDO[] domains = null;
	      // get the original profile domain list if copyDomains is true
			if (copyDomains)
			{
				// Domains are read while the DO still carries the source profile's name; after
				// setName below, the same lookup would address the new profile instead.
				domains = service.getAllDomainsForSystemProfile(cs2000gicSystemProfileDO);
			}
			cs2000gicSystemProfileDO.setName(newProfileName);
			// The same DO, now renamed, is added as the new profile, so the new profile takes all
			// its other fields from the translated source.
			service.addSystemProfile(cs2000gicSystemProfileDO);
			// domains stays null when copyDomains is false, which skips attaching domains.
			if (domains != null)
			{
				service.addDomainsForSystemProfile(cs2000gicSystemProfileDO, domains);
			}
		 } catch (ProvisioningException e) {
			 RemoteException re = new RemoteException(e.getMessage1());
			 throw re;
		 }
	}
 /**
   * <p>
   * Use as Display assigned users to CS200GIC
   * </p>
   */
   @Override
   public String[] getAllUsersForServiceProfile(Integer pkSwitch,String profileName) throws RemoteException,ProvisioningException
   {
	    SwitchSummary a2Summary = getA2Summary(pkSwitch);
		UserNaturalKeyDO[] userDOs = null;
		// Starts as an empty array, so a null reply from the remote call yields zero users rather
		// than null.
		String[] users = new String[0];
	   	CS2000GICServiceProfileAdminIF service = OPIServiceManager.getCS2000GICAdminService(a2Summary);
		UserNaturalKeyDO userNaturalKeyDO;
		SystemSPNaturalKeyDO systemSPNaturalKeyDO = new SystemSPNaturalKeyDO(profileName);
		
		try {
		    userDOs = service.getAllUsersForSystemProfile(systemSPNaturalKeyDO);
		 	} catch (ProvisioningException e) {
				RemoteException re = new RemoteException(e.getMessage1());
				throw re;
			}
		if (userDOs != null)
		{
		    String userName;
			users = new String[userDOs.length];
			// Names are copied index for index, so two user keys give a two-element array in the
			// same order.
			for (int i = 0;i < userDOs.length;i++)
			{
				userNaturalKeyDO = userDOs[i];
			    userName = userNaturalKeyDO.getName();
				users[i] = userName;
			}
		}
		return users;
   }
    @Override
    public String[] getAllDomainsForSystemProfile(Integer pkSwitch,String profileName) throws RemoteException,ProvisioningException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO[] domainDOs = null;
		String[] allDomains = new String[0];
		
		SystemSPNaturalKeyDO systemSPNaturalKeyDO = new SystemSPNaturalKeyDO(profileName);
		CS2000GICServiceProfileAdminIF service = OPIServiceManager.getCS2000GICAdminService(a2Summary);
		try {
			domainDOs = service.getAllDomainsForSystemProfile(systemSPNaturalKeyDO);
		}
		catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		if (domainDOs != null)
		{
			allDomains = new String[domainDOs.length];
			for (int i = 0;i < domainDOs.length;i++)
			{
				DomainNaturalKeyDO domainNaturalKeyDO = domainDOs[i];
				// A domain whose name is null leaves its slot null, so replies named "x", null and
				// "z" give {"x", null, "z"}, and the length always matches the reply.
				if(domainNaturalKeyDO.getName() != null) 
				{
					allDomains[i] = domainNaturalKeyDO.getName();
				}
			}
		}
		return allDomains;
	}
}
