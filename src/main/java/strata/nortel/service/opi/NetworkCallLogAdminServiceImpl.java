/*
 * Administers network call log system service profiles on a switch through a remote call log
 * profile admin service. Each method resolves the switch key to a SwitchSummary with getA2Summary
 * and gets the admin interface bound to that summary from OPIServiceManager. It then converts
 * between local value objects and remote data objects with CallLogTranslator and SPKeyTranslator.
 * Any ProvisioningException from the remote service is rethrown as a RemoteException that carries
 * its getMessage1 text. No state is kept between calls, and every method fetches its own service
 * handle.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.calllog.CallLogServiceProfileAdminIF;
import com.nortelnetworks.ws.calllog.CallLogSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.nortel.service.opi.translation.CallLogTranslator;
import strata.nortel.service.opi.translation.SPKeyTranslator;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.CallLogSystemProfile;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

public class NetworkCallLogAdminServiceImpl extends BaseWebServiceImpl implements NetworkCallLogAdminService {

	/**
	 * Returns the names of all call log system profiles in the order the remote service lists
	 * them. A null reply yields an empty array rather than null, so callers can iterate without a
	 * check.
	 */
	public String[] getNetworkCallLogServiceProfiles(Integer pkSwitch) throws RemoteException {
		
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SystemSPNaturalKeyDO[] serviceProfilesDOs = null;
		String[] serviceProfiles = new String[0];
		
		CallLogServiceProfileAdminIF service =
		  OPIServiceManager.getNWCallLogSPAdminService(a2Summary);
		
	
		try {			
		  serviceProfilesDOs = service.getAllSystemProfiles();
		}catch (ProvisioningException e) {
			// Only the getMessage1 text crosses over. The ProvisioningException is not attached as
			// a cause, so its stack trace ends here.
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		
		// Example: three returned keys give a three-element array whose element i is the name of
		// key i.
		if (serviceProfilesDOs != null) {
	  	  serviceProfiles = new String[serviceProfilesDOs.length];
		  for(int i=0; i < serviceProfilesDOs.length; i++) {
			SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];
			String profileName = systemSPNaturalKeyDO.getName();
			serviceProfiles[i] = profileName;
		  }
		}
		
		return serviceProfiles;
	}

	/**
	 * Looks up one profile by name. When the remote service returns null, the empty
	 * CallLogSystemProfile built earlier is returned, so the result is never null. Callers must
	 * tell a missing profile from a real one by its contents.
	 */
	@Override
  public CallLogSystemProfile getNetworkCallLogServiceProfile(Integer pkSwitch, String profileName)
			throws RemoteException {

		SwitchSummary a2Summary = getA2Summary(pkSwitch);

		// The key is built straight from the name string, not through SPKeyTranslator as the
		// SystemSPNaturalKey arguments of the other methods are.
		SystemSPNaturalKeyDO key = new SystemSPNaturalKeyDO(profileName);
		CallLogSystemProfile sp = new CallLogSystemProfile();

		CallLogServiceProfileAdminIF service = OPIServiceManager
				.getNWCallLogSPAdminService(a2Summary);

		try {
			CallLogSystemProfileDO spDO = service.getSystemProfile(key);

			if (spDO != null) {
				sp = CallLogTranslator.fromA2CallLogSystemProfile(spDO);
			}
		}

		catch (ProvisioningException pe) {
			RemoteException re = new RemoteException(pe.getMessage1());
			throw re;
		}

		return sp;
	}

	/**
	 * Sends the translated contents of profile to replace the profile named by profileToModify.
	 * Unlike modifyOIPSystemProfile, no domain configs or station data are updated here when the
	 * name changes.
	 */
	@Override
  public void modifyNetworkCallLogServiceProfile(Integer pkSwitch,
			SystemSPNaturalKey profileToModify, CallLogSystemProfile profile)
			throws RemoteException {

		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CallLogServiceProfileAdminIF sp = OPIServiceManager.getNWCallLogSPAdminService(a2Summary);
		SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(profileToModify);
		CallLogSystemProfileDO spDO = CallLogTranslator.toA2CallLogSystemProfile(profile);		
		
		try {

			sp.modifySystemProfile(keyDO, spDO);
		}
		catch(ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

	}

	/**
	 * Adds the translated profile as a new remote system profile. Any refusal by the remote
	 * service reaches the caller as a RemoteException.
	 */
	@Override
  public void addNetworkCallLogServiceProfile(Integer pkSwitch, CallLogSystemProfile sp)
			throws RemoteException {

		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CallLogServiceProfileAdminIF callLogService = OPIServiceManager.getNWCallLogSPAdminService(a2Summary);
		CallLogSystemProfileDO spDO= CallLogTranslator.toA2CallLogSystemProfile(sp);

     	try {
    
			callLogService.addSystemProfile(spDO);		
		}
		catch(ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * Removes the profile named by key after translating the key with SPKeyTranslator. Nothing
	 * else is cleaned up by this class.
	 */
	@Override
  public void removeNetworkCallLogServiceProfile(Integer pkSwitch, SystemSPNaturalKey key)
			throws RemoteException {
		
     	SwitchSummary a2Summary = getA2Summary(pkSwitch);
	  	CallLogServiceProfileAdminIF callLogService = OPIServiceManager.getNWCallLogSPAdminService(a2Summary);
  	    SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(key);
        
    	try {
    	
    	  callLogService.removeSystemProfile(keyDO);		
	   }
	   
    	catch (ProvisioningException e) {
	  		RemoteException re = new RemoteException(e.getMessage1());
	  		throw re;
    	}
	}

	/**
	 * Creates a profile with the settings of sp under newProfileName. When copyDomains is true, it
	 * also gives the copy the domains currently held by the source profile named in sp.
	 */
	@Override
  public void copyNetworkCallLogServiceProfile(Integer pkSwitch,
			CallLogSystemProfile sp, String newProfileName, boolean copyDomains)
			throws RemoteException {

			// The name is checked before any switch lookup or remote call, so a missing name fails
			// at once with a WS_MISSING_REQUIRED_PARM message.
			if (StringUtil.isEmpty(newProfileName)) {
				SystemMessage message = new SystemMessage(
						"WS_MISSING_REQUIRED_PARM", new String[] {
								"Service Profile Name" });
				RemoteException re = new RemoteException(message.toString());
				throw re;
			}

			try {
				SwitchSummary a2Summary = getA2Summary(pkSwitch);

				CallLogServiceProfileAdminIF service = OPIServiceManager
						.getNWCallLogSPAdminService(a2Summary);
				DomainNaturalKeyDO[] domains = null;

                // The rename below is applied to this separate data object, so the caller's sp
                // keeps its original name.
                CallLogSystemProfileDO spDO = CallLogTranslator.toA2CallLogSystemProfile(sp);
				
				// Domains must be read while spDO still carries the source name; after setName
				// they would be looked up under the new profile name.
				if (copyDomains) {
					domains = service
							.getAllDomainsForSystemProfile(new SystemSPNaturalKeyDO(spDO.getName()));
				}

				spDO.setName(newProfileName);

				
					service.addSystemProfile(spDO);
				

				// domains stays null when copyDomains is false or the remote service returned
				// null, and then no assignment call is made; an empty array is still passed on.
				// The add and the domain assignment are separate remote calls, so if the second
				// one fails, the new profile is kept without its domains.
				if (domains != null) {
					service.addDomainsForSystemProfile(new SystemSPNaturalKeyDO(
							newProfileName), domains);
				}

			} catch (ProvisioningException e) {
				RemoteException re = new RemoteException(e.getMessage1());
				throw re;
			}	
	}

	@Override
  public void assignDomainsForNetworkCallLogServiceProfile(Integer pkSwitch,
			String profileName, ArrayList<String> domainsToAssign, ArrayList<String> domainsToUnassign)
			throws RemoteException {
		
    	SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CallLogServiceProfileAdminIF service = OPIServiceManager.getNWCallLogSPAdminService(a2Summary);
		// As in the single-profile lookup, the key is built directly from the plain name string.
		SystemSPNaturalKeyDO key = new SystemSPNaturalKeyDO(profileName);
		DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[domainsToUnassign.size()];
		int count = 0;
		Iterator<String> i = domainsToUnassign.iterator();
		
		while(i.hasNext()) {
			String domain = i.next();
            DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
            domainDO.setName(domain);			
            domainNamesToAssign[count++] = domainDO;
		}		
		try {
			 service.setDomainsForSystemProfile(key, domainNamesToAssign);		
		}
		catch (ProvisioningException e) {
		  	RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
	/**
	 * Returns the names of users assigned to the profile, one per returned UserNaturalKeyDO and in
	 * remote order. An empty array is returned when the remote service gives back null.
	 */
	@Override
  public String[] getAllUsersForNetworkCallLogServiceProfile(Integer pkSwitch, SystemSPNaturalKey systemSPNaturalKey)
			throws RemoteException {
		
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CallLogServiceProfileAdminIF service = OPIServiceManager.getNWCallLogSPAdminService(a2Summary);
		String[] users = new String[0];
		UserNaturalKeyDO[] a2Users = null;
		SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(systemSPNaturalKey);
		 
		try {
 			a2Users = service.getAllUsersForSystemProfile(keyDO);
 			
 			if (a2Users!=  null) {
 				users  = new String[a2Users.length];
 				
 				for(int i=0; i < a2Users.length; i++) {
 				  UserNaturalKeyDO a2User = a2Users[i];
 				
 				  users[i] = a2User.getName();
 				}
 			}
 			 
		 }
		
		catch(ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}		
		 
		return users;
	}

	/**
	 * Uses the same remote domain lookup as the copy path and maps each DomainNaturalKeyDO to its
	 * name. A null reply gives an empty array.
	 */
	@Override
    public String[] getAllDomainsForNetworkCallLogServiceProfile(Integer pkSwitch, SystemSPNaturalKey key)
			throws RemoteException {
		

		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CallLogServiceProfileAdminIF service = OPIServiceManager.getNWCallLogSPAdminService(a2Summary);
		String[] domainNames = new String[0];
		DomainNaturalKeyDO[] a2Domains = null;
		SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(key);
		 
		try {
 			a2Domains = service.getAllDomainsForSystemProfile(keyDO);
 			//get domain names
 			if (a2Domains != null) {
 				domainNames = new String[a2Domains.length];
 				
 			    for(int i=0; i < a2Domains.length; i++) {
 				  DomainNaturalKeyDO a2Domain = a2Domains[i];
 				  domainNames[i] = a2Domain.getName();
 				}
 			}
 			 
		 }
		
		catch(ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}		
		 
		return domainNames;
	}

}
