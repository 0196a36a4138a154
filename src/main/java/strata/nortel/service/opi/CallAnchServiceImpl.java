/*
 * Implements CallAnchService by forwarding each operation to the call-anchoring service-profile
 * admin interface of the switch given by pkSwitch. Each method resolves the switch summary with
 * getA2Summary and obtains the remote interface from OPIServiceManager. It converts inputs with
 * CallAnchTranslator or SPKeyTranslator and maps replies back to local profiles or plain name
 * arrays. Each ProvisioningException from a remote call is rethrown as a RemoteException built
 * from its getMessage1 text. List-returning methods start from an empty array, so a null reply
 * becomes an empty result instead of null.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.callanchoring.CallAnchServiceProfileAdminIF;
import com.nortelnetworks.ws.callanchoring.CallAnchSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.nortel.service.opi.translation.CallAnchTranslator;
import strata.nortel.service.opi.translation.SPKeyTranslator;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.CallAnchSystemProfile;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

public class CallAnchServiceImpl extends BaseWebServiceImpl implements CallAnchService
{

  @Override
  public CallAnchSystemProfile getCallAnchSystemProfile(Integer pkSwitch, String profileName) throws RemoteException
  {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    SystemSPNaturalKeyDO key = new SystemSPNaturalKeyDO(profileName);
    // A blank profile is the default, so a null DO from the switch returns an empty
    // CallAnchSystemProfile rather than null.
    CallAnchSystemProfile sp = new CallAnchSystemProfile();

    CallAnchServiceProfileAdminIF service = OPIServiceManager.getCallAnchServiceProfileAdminIF(a2Summary);
    try
    {
      CallAnchSystemProfileDO spDO = service.getSystemProfile(key);
      if (spDO != null)
      {
        sp = CallAnchTranslator.fromA2CallAnchProfile(spDO);
      }
      return sp;
    } catch (ProvisioningException e)
    {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  @Override
  public CallAnchSystemProfile[] getAllCallAnchSystemProfiles(Integer pkSwitch) throws RemoteException
  {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CallAnchServiceProfileAdminIF service = OPIServiceManager.getCallAnchServiceProfileAdminIF(a2Summary);
    CallAnchSystemProfileDO[] profileDOs = null;
    CallAnchSystemProfile[] profiles = new CallAnchSystemProfile[0];
    try
    {
      profileDOs = service.getAllSystemProfiles();
      if (profileDOs != null)
      {
        // Each remote DO is translated into the same index, so three DOs give a three-element
        // array.
        profiles = new CallAnchSystemProfile[profileDOs.length];
        for (int i = 0; i < profileDOs.length; i++)
        {
          profiles[i] = CallAnchTranslator.fromA2CallAnchProfile(profileDOs[i]);
        }
      }
      return profiles;
    } catch (ProvisioningException e)
    {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  @Override
  public void addCallAnchSystemProfile(Integer pkSwitch, CallAnchSystemProfile profile) throws RemoteException
  {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CallAnchServiceProfileAdminIF service = OPIServiceManager.getCallAnchServiceProfileAdminIF(a2Summary);
    CallAnchSystemProfileDO profileDO = CallAnchTranslator.toA2CallAnchProfile(profile);
    try
    {
      service.addSystemProfile(profileDO);
    } catch (ProvisioningException e)
    {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  @Override
  public void removeCallAnchSystemProfile(Integer pkSwitch, SystemSPNaturalKey key) throws RemoteException
  {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CallAnchServiceProfileAdminIF service = OPIServiceManager.getCallAnchServiceProfileAdminIF(a2Summary);
    // The local key value object is converted to the remote key type by SPKeyTranslator before the
    // call.
    SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(key);
    try
    {
      service.removeSystemProfile(keyDO);
    } catch (ProvisioningException e)
    {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  @Override
  public void modifyCallAnchSystemProfile(Integer pkSwitch, SystemSPNaturalKey key,
      CallAnchSystemProfile profile) throws RemoteException
  {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CallAnchServiceProfileAdminIF service = OPIServiceManager.getCallAnchServiceProfileAdminIF(a2Summary);
    // The key selects the existing profile, and the translated DO supplies its new contents.
    SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(key);
    CallAnchSystemProfileDO profileDO = CallAnchTranslator.toA2CallAnchProfile(profile);
    try
    {
      service.modifySystemProfile(keyDO, profileDO);
    } catch (ProvisioningException e)
    {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  @Override
  public String[] getAllCallAnchSystemProfileNames(Integer pkSwitch) throws RemoteException
  {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CallAnchServiceProfileAdminIF service = OPIServiceManager.getCallAnchServiceProfileAdminIF(a2Summary);
    SystemSPNaturalKeyDO[] keys = null;
    String[] names = new String[0];
    try
    {
      // This remote call returns only natural keys, not full profiles, so each name is read
      // straight from its key.
      keys = service.getAllSystemProfileNames();
    } catch (ProvisioningException e)
    {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
    if (keys != null)
    {
      names = new String[keys.length];
      for (int i = 0; i < keys.length; i++)
      {
        names[i] = keys[i].getName();
      }
    }
    return names;
  }

  @Override
  public String[] getAllUsersForCallAnchSystemProfile(Integer pkSwitch, SystemSPNaturalKey key) throws RemoteException
  {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CallAnchServiceProfileAdminIF service = OPIServiceManager.getCallAnchServiceProfileAdminIF(a2Summary);
    String[] users = new String[0];
    SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(key);
    try
    {
      UserNaturalKeyDO[] userDOs = service.getAllUsersForSystemProfile(keyDO);
      if (userDOs != null)
      {
        users = new String[userDOs.length];
        for (int i = 0; i < userDOs.length; i++)
        {
          users[i] = userDOs[i].getName();
        }
      }
      return users;
    } catch (ProvisioningException e)
    {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }
  
  @Override
  public void copyCallAnchSystemProfile(Integer pkSwitch, CallAnchSystemProfile profile, String newProfileName, boolean copyDomains)throws RemoteException
  {
	// The name check runs before getA2Summary, so an empty newProfileName fails with a
	// WS_MISSING_REQUIRED_PARM message without touching the switch.
	if(StringUtil.isEmpty(newProfileName)){
        SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM",new String[]{"Service Profile Name"});
        RemoteException re = new RemoteException(message.toString());
        throw re;
    }

    try{
    	SwitchSummary a2Summary = getA2Summary(pkSwitch);
    	CallAnchServiceProfileAdminIF service = OPIServiceManager.getCallAnchServiceProfileAdminIF(a2Summary);
    	DomainNaturalKeyDO[] domains = null;

    	// get the original profile's domains only if copyDomains is true
    	if(copyDomains){
    		// The lookup uses profile.getName() before the rename below; reading it after setName
    		// would query the new name instead of the source.
    		domains = service.getAllDomainsForSystemProfile(new SystemSPNaturalKeyDO(profile.getName()));
    	}

    	// we have to set the name of the new profile 
    	profile.setName(newProfileName);

    	// Translation happens after the rename, so the DO sent to addSystemProfile carries
    	// newProfileName, and the caller's profile object is left renamed when this method
    	// returns.
    	CallAnchSystemProfileDO profileDO = CallAnchTranslator.toA2CallAnchProfile(profile);
    	// add the SP
    	service.addSystemProfile(profileDO);

    	// add the domains
    	if(domains != null)
    		service.addDomainsForSystemProfile(new SystemSPNaturalKeyDO(newProfileName), domains);
	}
	catch(ProvisioningException e){
		// Failures from any of the three remote calls end here; a failure while adding domains
		// comes after the new profile has already been added.
		RemoteException re = new RemoteException(e.getMessage1());
   	 	throw re;
	}

  }
  
	@Override
	public String[] getAllDomainsForCallAnchProfile(Integer pkSwitch,SystemSPNaturalKey profileKey)
	throws RemoteException{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CallAnchServiceProfileAdminIF service = OPIServiceManager.getCallAnchServiceProfileAdminIF(a2Summary);
		String[] domainNames = new String[0];
		SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(profileKey);
	    try {
			DomainNaturalKeyDO[] a2Domains = service.getAllDomainsForSystemProfile(keyDO);
			if (a2Domains != null)
			{
				domainNames = new String[a2Domains.length];
				for (int i=0; i<a2Domains.length; i++)
				{
					
					// Names are copied by index, so the result has the same length and order as
					// the remote reply, including any null names.
					domainNames[i] = a2Domains[i].getName();
				}
			}
			return domainNames;
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
	@Override
	public void assignDomainsForSystemProfile(Integer pkSwitch,String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CallAnchServiceProfileAdminIF service = OPIServiceManager.getCallAnchServiceProfileAdminIF(a2Summary);
	  
		SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO(profileName);
		
		DomainNaturalKeyDO domainDO;
		// The array is sized from newDomainList and filled in iteration order, so ["a","b"]
		// becomes two DomainNaturalKeyDOs with count ending at 2. The whole array is then sent in
		// one setDomainsForSystemProfile call.
		DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList.size()];
		
		int count = 0;
		Iterator<String> i = newDomainList.iterator();
		while(i.hasNext()){
			String domain = i.next();
			domainDO = new DomainNaturalKeyDO();
			domainDO.setName(domain);
			domainNamesToAssign[count++] = domainDO;
		}
		
		try {
			service.setDomainsForSystemProfile(serviceProfileDO,domainNamesToAssign);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
}
