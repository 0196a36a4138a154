/*
 * Wraps the auth code admin web service of a switch so that callers can manage auth codes and auth
 * code system profiles by switch key. Every method turns pkSwitch into a SwitchSummary through
 * getA2Summary and obtains an AuthCodesAdminIF from OPIServiceManager for it. It then makes one or
 * more remote calls and rethrows any ProvisioningException as a RemoteException that carries only
 * getMessage1(). No state is kept between calls, since the service is fetched inside each method.
 * The two name-list methods flatten natural-key arrays into plain strings, while the other getters
 * pass the remote objects through unchanged.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.authcodes.AuthCodeDO;
import com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO;
import com.nortelnetworks.ws.authcodes.AuthCodesAdminIF;
import com.nortelnetworks.ws.authcodes.AuthCodesSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

public class AuthCodesAdminServiceImpl extends BaseWebServiceImpl 
										implements AuthCodesAdminService{

	/**
	 * Returns the profile names in the order the switch gives them: two key objects named "A" and
	 * "B" become {"A", "B"}.
	 */
	public String[] getAuthCodeServiceProfiles(Integer pkSwitch) throws java.rmi.RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SystemSPNaturalKeyDO[] serviceProfilesDOs = null;
		String[] serviceProfiles = new String[0];
		AuthCodesAdminIF service  = OPIServiceManager.getAuthCodesAdminService(a2Summary);
		try {
			serviceProfilesDOs = service.getAllSystemProfileNames();
		} catch (ProvisioningException e) {
			// Only the text of getMessage1() reaches the caller, because the ProvisioningException
			// is not attached to the RemoteException.
			RemoteException re =  new RemoteException(e.getMessage1());
			throw re; 
		} 
		// A null reply from the switch leaves the zero-length array from above, so callers always
		// get a non-null array.
		if(serviceProfilesDOs != null){
			serviceProfiles = new String[serviceProfilesDOs.length];
			for(int i=0; i < serviceProfilesDOs.length; i++){
				SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];
				String profileName = systemSPNaturalKeyDO.getName();
				serviceProfiles[i] = profileName;
			}
		}
		return serviceProfiles;
	}
	
    /**
     * Both objects are passed straight to modifySystemProfile in this order, with the profile
     * being modified first and the new values second.
     */
    public void modifyAuthCodeSystemProfile(Integer pkSwitch, AuthCodesSystemProfileDO systemProfileDOToModify,
    									AuthCodesSystemProfileDO systemProfileDO) throws java.rmi.RemoteException {
    	
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
    	AuthCodesAdminIF service  = OPIServiceManager.getAuthCodesAdminService(a2Summary);
		try {
			service.modifySystemProfile(systemProfileDOToModify, systemProfileDO);
		} catch (ProvisioningException e) {
			RemoteException re =  new RemoteException(e.getMessage1());
			throw re; 
		} 
	}
    
    /**
     * Returns whatever getSystemProfile gives back, possibly null, without conversion.
     */
    public AuthCodesSystemProfileDO getAuthCodeServiceProfile(Integer pkSwitch, 
    		SystemSPNaturalKeyDO profileName) throws java.rmi.RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AuthCodesSystemProfileDO serviceProfilesDO = null;
		AuthCodesAdminIF service  = OPIServiceManager.getAuthCodesAdminService(a2Summary);
		try {
			serviceProfilesDO = service.getSystemProfile(profileName);
		} catch (ProvisioningException e) {
			RemoteException re =  new RemoteException(e.getMessage1());
			throw re; 
		} 
		return serviceProfilesDO;
	}
	
	/**
	 * Works like getAuthCodeServiceProfiles, but for the users assigned to one profile: a null
	 * reply yields an empty array and each key is reduced to its name.
	 */
	public String[] getAuthCodeServiceProfileUsers(Integer pkSwitch, SystemSPNaturalKeyDO profileName) throws java.rmi.RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		UserNaturalKeyDO[] userDOs = null;
		String[] users = new String[0];
		AuthCodesAdminIF service  = OPIServiceManager.getAuthCodesAdminService(a2Summary);
		try {
			userDOs = service.getAllUsersForSystemProfile(profileName);
		} catch (ProvisioningException e) {
			RemoteException re =  new RemoteException(e.getMessage1());
			throw re; 
		} 
		if(userDOs != null){
			users = new String[userDOs.length];
			for(int i=0; i < userDOs.length; i++){
				UserNaturalKeyDO userNaturalKeyDO = userDOs[i];
				String userName = userNaturalKeyDO.getName();
				users[i] = userName;
			}
		}
		
		return users;
	}
	
	/**
	 * Unlike the name-list methods, this returns the raw domain keys and passes a null reply
	 * through as null.
	 */
	public DomainNaturalKeyDO[] getAllAuthCodeDomainsForSystemProfile(Integer pkSwitch, 
			SystemSPNaturalKeyDO profileName) throws java.rmi.RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO[] domainDOs = null;
		AuthCodesAdminIF service  = OPIServiceManager.getAuthCodesAdminService(a2Summary);
		try {
			domainDOs = service.getAllDomainsForSystemProfile(profileName);
		} catch (ProvisioningException e) {
			RemoteException re =  new RemoteException(e.getMessage1());
			throw re; 
		} 
		return domainDOs;
	}
	
	/**
	 * Sends the whole of newDomainList to the switch in one call. An empty list sends a
	 * zero-length array, and a null list fails with a NullPointerException at size().
	 */
	public void assignDomainsForAuthCode(Integer pkSwitch, String profileName,
			ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws java.rmi.RemoteException {
		
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AuthCodesAdminIF service  = OPIServiceManager.getAuthCodesAdminService(a2Summary);
		//need to convert the serviceProfileName string into a SystemSPNaturalKeyDO
		SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
		// The remote API identifies profiles by natural key, so the plain name is wrapped before
		// use.
		serviceProfileDO.setName(profileName);
		
		//go through the list of new domains, and transform them into DomainNaturalKeyDO objects
		
		DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList.size()];
		// count indexes the array in list order, and the array was sized from the same list, so it
		// is filled exactly: ["a","b"] becomes [key a, key b].
		int count = 0;
		for(Iterator<String> i = newDomainList.iterator(); i.hasNext();){
		 	String domain = i.next();
		 	DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
		 	domainDO.setName(domain);
		 	domainNamesToAssign[count++] = domainDO;
		}

		try{
			service.setDomainsForSystemProfile(serviceProfileDO, domainNamesToAssign);
		} catch (ProvisioningException e) {
			RemoteException re =  new RemoteException(e.getMessage1());
			throw re; 
		} 
	}
	
    /**
     * Creates a copy of serviceProfile under newProfileName and, if asked, gives the copy the same
     * domains.
     */
    public void copyAuthCodeSystemProfile(Integer pkSwitch, AuthCodesSystemProfileDO serviceProfile, String newProfileName, boolean copyDomains) throws java.rmi.RemoteException {
		// The name is checked before any switch lookup or remote call. An empty name is reported
		// as the missing "Service Profile Name" parameter.
		if(StringUtil.isEmpty(newProfileName)){
			SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", 
					new String [] {"Service Profile Name"});
			RemoteException re =  new RemoteException(message.toString());
			throw re;         			
		}
		try{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
    	AuthCodesAdminIF service  = OPIServiceManager.getAuthCodesAdminService(a2Summary);
    	DomainNaturalKeyDO[] domains = null;
    	// The domains must be read before the rename below, because serviceProfile itself is the
    	// lookup key and still holds the source profile's name at this point.
    	if(copyDomains){
			// first, get all the domains associated with the specified service profile, as
			// DomainNaturalKeyDO objects
	    	domains = service.getAllDomainsForSystemProfile(serviceProfile);
    	}
    	// second, change the name of the service profileDO, this will create a new entry when passing in 
    	// to the addSystemProfile method below
		serviceProfile.setName(newProfileName);
		
		// finally, add the new profile to the switch, then associate all of the respective
		// domains with the newly added service profile
		service.addSystemProfile(serviceProfile);
		// domains is null when copyDomains is false or the switch returned no list, and then the
		// new profile is left without domains.
		if(domains != null){
				service.addDomainsForSystemProfile(serviceProfile, domains);
		} 			
		}catch (ProvisioningException e) {
			RemoteException re =  new RemoteException(e.getMessage1());
			throw re; 
		}
    }
    
	public void addAuthCodeServiceProfile(Integer pkSwitch, AuthCodesSystemProfileDO serviceProfile) throws java.rmi.RemoteException {

		// A null serviceProfile fails here with a NullPointerException before any remote call. An
		// empty name is rejected with the same missing-parameter message as in
		// copyAuthCodeSystemProfile.
		if(StringUtil.isEmpty(serviceProfile.getName())){
			SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", 
					new String [] {"Service Profile Name"});
			RemoteException re =  new RemoteException(message.toString());
			throw re;            			
		}
		
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
    	AuthCodesAdminIF service  = OPIServiceManager.getAuthCodesAdminService(a2Summary);
		try {
			service.addSystemProfile(serviceProfile);	
		} catch (ProvisioningException e) {
			RemoteException re =  new RemoteException(e.getMessage1());
			throw re; 
		} 
	}
	
	public void deleteAuthCodeServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO serviceProfile) throws java.rmi.RemoteException {
		
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
    	AuthCodesAdminIF service  = OPIServiceManager.getAuthCodesAdminService(a2Summary);
		try {
			// The profile is identified only by its natural key.
			service.removeSystemProfile(serviceProfile);
		} catch (ProvisioningException e) {
			RemoteException re =  new RemoteException(e.getMessage1());
			throw re; 
		} 
	}	
	
    public void addAuthCode(Integer pkSwitch, AuthCodeDO authCodeDO) throws java.rmi.RemoteException {
    	SwitchSummary a2Summary = getA2Summary(pkSwitch);
    	AuthCodesAdminIF service  = OPIServiceManager.getAuthCodesAdminService(a2Summary);
		try {
			service.addAuthCode(authCodeDO);
		} catch (ProvisioningException e) {
			RemoteException re =  new RemoteException(e.getMessage1());
			throw re; 
		} 
	}
    
    public void modifyAuthCode(Integer pkSwitch, String authCodeName, AuthCodeDO authCodeDO) throws java.rmi.RemoteException {
    	SwitchSummary a2Summary = getA2Summary(pkSwitch);
    	AuthCodesAdminIF service  = OPIServiceManager.getAuthCodesAdminService(a2Summary);
		try {
			// The string name identifies the existing auth code, and authCodeDO supplies its new
			// values.
			AuthCodeNaturalKeyDO nameKey = new AuthCodeNaturalKeyDO(authCodeName);
			service.modifyAuthCode(nameKey, authCodeDO);
		} catch (ProvisioningException e) {
			RemoteException re =  new RemoteException(e.getMessage1());
			throw re; 
		} 
	}
    
    public void deleteAuthCode(Integer pkSwitch, String authCodeName) throws java.rmi.RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
    	AuthCodesAdminIF service  = OPIServiceManager.getAuthCodesAdminService(a2Summary);
		try {
			// Auth codes are removed by name alone, wrapped as a natural key.
			AuthCodeNaturalKeyDO nameKey = new AuthCodeNaturalKeyDO(authCodeName);
			service.removeAuthCode(nameKey);
		} catch (ProvisioningException e) {
			RemoteException re =  new RemoteException(e.getMessage1());
			throw re; 
		} 
	}
    
	public AuthCodeNaturalKeyDO[] getAllAuthCodeNames(Integer pkSwitch) throws java.rmi.RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
    	AuthCodeNaturalKeyDO[] authCodeNaturalKeyDOs = null;
    	AuthCodesAdminIF service  = OPIServiceManager.getAuthCodesAdminService(a2Summary);
		try {
			// Returns the raw name keys from the switch, including null if the switch returns
			// none.
			authCodeNaturalKeyDOs = service.getAllAuthCodeNames();
		} catch (ProvisioningException e) {
			RemoteException re =  new RemoteException(e.getMessage1());
			throw re; 
		} 
		return authCodeNaturalKeyDOs;
	}
}
