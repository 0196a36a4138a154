/*
 * Bridges presence service-profile administration for one switch, identified by its primary key,
 * to that switch's remote presence admin interface. Each operation resolves the switch summary
 * with getA2Summary, gets the admin interface from OPIServiceManager and makes one remote call.
 * Any ProvisioningException from that call becomes a RemoteException carrying only its getMessage1
 * text. Modifying a profile, assigning domains and copying a profile with its domains then clear
 * the PRESENCESP property type cache so later reads rebuild it. Several lookups flatten
 * natural-key objects into plain name arrays, and updateDomainConfigAttributes writes a profile
 * flag into locally stored domain configs instead of calling the switch.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.StartStopDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.presence.PresenceServiceProfileAdminIF;
import com.nortelnetworks.ws.presence.PresenceSystemProfileDO;
import com.nortelnetworks.ws.presence.PresenceUserProfileDO;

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

public class PresenceSPAdminServiceImpl extends BaseWebServiceImpl implements PresenceSPAdminService {

	/**
	 * Sends the full profile data to the switch as a new system profile; unlike modify, it leaves
	 * the property type cache as it is.
	 */
	public void addPresenceSystemProfile(Integer pkSwitch,  PresenceSystemProfileDO spData) throws RemoteException{
		
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
		PresenceServiceProfileAdminIF presenceService = OPIServiceManager.getPresenceServiceProfileAdminService(a2Summary);
        try {
			presenceService.addSystemProfile(spData);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * The cache is cleared only after the remote modify returns normally, because a
	 * ProvisioningException leaves the method before that step.
	 */
	public void modifyPresenceSystemProfile(Integer pkSwitch,SystemSPNaturalKeyDO profileName, PresenceSystemProfileDO spData) throws RemoteException{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		PresenceServiceProfileAdminIF service = OPIServiceManager.getPresenceServiceProfileAdminService(a2Summary);
		try {
			service.modifySystemProfile(profileName, spData);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		
		//after the successful update , remove the property type cache.
		PropertyTypeManager.clearCache(24, "PRESENCESP");
	}
	
	public PresenceSystemProfileDO[] getAllPresenceSystemProfiles(Integer pkSwitch) throws RemoteException {
		
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
		PresenceServiceProfileAdminIF presenceService = OPIServiceManager.getPresenceServiceProfileAdminService(a2Summary);
        try {
        	PresenceSystemProfileDO[] presenceSystemProfileDO = presenceService.getAllSystemProfiles();
			return presenceSystemProfileDO;
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}


	public void removePresenceSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		PresenceServiceProfileAdminIF presenceService = OPIServiceManager.getPresenceServiceProfileAdminService(a2Summary);
		try {
			presenceService.removeSystemProfile(profileName);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	// Copies the profile's enhanced authorization flag into the matching service profile config of each assigned domain.
	public void updateDomainConfigAttributes(SwitchSummary a2Summary,
			String[] assignedDomains, SystemSPNaturalKeyDO spDO) throws RemoteException {
		
		// A null spDO casts to null and ends the method with no work, while a key object of
		// another type throws ClassCastException here before any check.
		PresenceSystemProfileDO presenceSystemProfileDO = (PresenceSystemProfileDO) spDO;
		 
		// A null domain array or null profile skips all work silently, and an empty array loops
		// zero times.
		if(assignedDomains!=null && presenceSystemProfileDO!= null){
		
		for(String domainName: assignedDomains){
		// Domains that cannot be found, or that have no PresenceSPs child config or child list,
		// are skipped without error, so only domains that already hold matching configs change.
		A2Domain a2Domain= A2DomainUtils.getDomain(domainName,  a2Summary);
		if(a2Domain != null){
		Config spsConfigs = a2Domain.getChildConfig("PresenceSPs");
		if(spsConfigs!=null){
		List<Config> spConfigList = spsConfigs.getChildConfigs();
		if(spConfigList!= null){
		
		for(Config spConfig: spConfigList){
			
			// Only the first config whose name matches is updated; if its store fails, the error
			// is logged and rethrown as a RemoteException.
			if(spDO.getName().equals(spConfig.getPropertyValue("name"))){
			try{
			// The boolean flag is stored as text, and store writes that one config before the loop
			// breaks.
			spConfig.setPropertyValue("enhancedAuthorization", StringUtils.valueOf(presenceSystemProfileDO.isEnhancedAuthorization()));
			spConfig.store();
			break;
			}catch(Exception e){
				Log.error(e);
				RemoteException re = new RemoteException(e.getMessage(), e);
				throw re;
			}
			}
		}
		
		}
		}
		}
		}
		
	}
}

	public void updateSwitchConfigAttributes(String profileName,
			boolean isMarkedForDeletion,final Integer pkSwitch) {


	}

	/**
	 * Returns the switch's profile object for the user exactly as received, including null.
	 */
	public PresenceUserProfileDO getPresenceUserProfile(Integer pkSwitch, UserNaturalKeyDO userName) throws RemoteException {
		
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
		PresenceServiceProfileAdminIF presenceService = OPIServiceManager.getPresenceServiceProfileAdminService(a2Summary);
        try {
        	PresenceUserProfileDO userProfile = presenceService.getUserProfile(userName);
			return userProfile;
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		
		
	}

	/**
	 * No cache is cleared here, since only the user's profile changes and not any system profile.
	 */
	public void setPresenceUserProfile(Integer pkSwitch, UserNaturalKeyDO userName, PresenceUserProfileDO upData) throws RemoteException {
		
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
		PresenceServiceProfileAdminIF presenceService = OPIServiceManager.getPresenceServiceProfileAdminService(a2Summary);
        try {
			presenceService.setUserProfile(userName, upData);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * Returns an empty array, not null, when the switch returns null; otherwise names keep the
	 * switch's order, so two keys for users a and b give the array a, b.
	 */
	public String[] getAllPresenceUsersForSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		PresenceServiceProfileAdminIF presenceService = OPIServiceManager.getPresenceServiceProfileAdminService(a2Summary);
		UserNaturalKeyDO[] userDOs = null;
		String[] users = new String[0];
		
		try {
			userDOs = presenceService.getAllUsersForSystemProfile(profileName); 
		}catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		
		if(userDOs!= null){
			users = new String[userDOs.length];
			for(int i=0; i<userDOs.length; i++){
				UserNaturalKeyDO userNaturalKeyDO = userDOs[i];
				String userName = userNaturalKeyDO.getName();
				users[i]= userName;
			}
		}

		return users;
	}


	/**
	 * Each profile object is read through its SystemSPNaturalKeyDO view so only its name is kept;
	 * three profiles on the switch give a three-name array in the same order.
	 */
	public String[] getPresenceServiceProfiles(Integer pkSwitch) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		PresenceServiceProfileAdminIF presenceService = OPIServiceManager.getPresenceServiceProfileAdminService(a2Summary);
		PresenceSystemProfileDO[] serviceProfilesDOs=null;
		try{
			serviceProfilesDOs = presenceService.getAllSystemProfiles();
		}catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		String[] serviceProfiles =  new String[ serviceProfilesDOs.length];
		for(int i=0; i<serviceProfilesDOs.length; i++){
			SystemSPNaturalKeyDO systemSPNaturalKeyDO = (SystemSPNaturalKeyDO) serviceProfilesDOs[i];
			String profileName = systemSPNaturalKeyDO.getName();
			serviceProfiles[i]= profileName;
		}
		return  serviceProfiles;
	}

	public PresenceSystemProfileDO getPresenceServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		PresenceServiceProfileAdminIF presenceService = OPIServiceManager.getPresenceServiceProfileAdminService(a2Summary);
		try{
		// Only the name of the given key is sent, wrapped in a fresh key object, so profileName
		// must not be null.
		PresenceSystemProfileDO serviceProfile = presenceService.getSystemProfile(new SystemSPNaturalKeyDO(profileName.getName()));
		return serviceProfile;
		}catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}


	public String[] getAllPresenceUsersForSystemProfileInRange(
			Integer pkSwitch, SystemSPNaturalKeyDO profileName, StartStopDO ssDO)
			throws RemoteException {
		
		return null;
	}

	/**
	 * Validation runs before any remote lookup, so an empty or null new name fails with a
	 * WS_MISSING_REQUIRED_PARM system message and changes nothing.
	 */
	public void copyPresenceSystemProfile(Integer pkSwitch, PresenceSystemProfileDO profileName, String newProfileName, boolean copyDomains) throws RemoteException {

		if (StringUtil.isEmpty(newProfileName)) {
			SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[]{ "Service Profile Name" });  
			RemoteException re = new RemoteException(message.toString());
			throw re;
		}
		try {

			SwitchSummary a2Summary = getA2Summary(pkSwitch);
			PresenceServiceProfileAdminIF presenceService = OPIServiceManager.getPresenceServiceProfileAdminService(a2Summary);
			
			DomainNaturalKeyDO[] domains = null;
			// Domains are fetched while the object still has the source name; after the rename the
			// lookup would target the new profile instead.
			if(copyDomains)
			domains = presenceService.getAllDomainsForSystemProfile(profileName);
			
			// setName changes the caller's object, which then becomes the data for the new
			// profile; it stays renamed even if addSystemProfile fails.
			profileName.setName(newProfileName);
			presenceService.addSystemProfile(profileName);  
			
			// The cache is cleared only when domains were copied, so copying without domains
			// leaves it untouched.
			if(domains!= null){
				presenceService.addDomainsForSystemProfile(profileName, domains);	
				PropertyTypeManager.clearCache(24, "PRESENCESP");
			}
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

		
	}

	/**
	 * Returns the switch's domain keys as received, including null.
	 */
	public DomainNaturalKeyDO[] getAllPresenceDomainsForSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO[] domainDOs = null;
		PresenceServiceProfileAdminIF presenceService = OPIServiceManager.getPresenceServiceProfileAdminService(a2Summary);
		try {
			domainDOs =  presenceService.getAllDomainsForSystemProfile(profileName); 
		}catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		
		return domainDOs;
	}

	/**
	 * Only newDomainList is sent to the switch; each name is wrapped in its own
	 * DomainNaturalKeyDO.
	 */
	public void assignDomainsForPresence(Integer pkSwitch,String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException {

		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
		PresenceServiceProfileAdminIF PresenceService = OPIServiceManager.getPresenceServiceProfileAdminService(a2Summary);
		
		SystemSPNaturalKeyDO serviceProfileDO = new  SystemSPNaturalKeyDO();
		serviceProfileDO.setName(profileName);
		
		// The array is sized from the list, so domains a and b fill slots zero and one, and an
		// empty list sends an empty array.
		DomainNaturalKeyDO [] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList.size()];
		
		int count = 0;
		Iterator<String> i = newDomainList.iterator();
		while(i.hasNext()){
			String domain = i.next();
			DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
			domainDO.setName(domain);
			domainNamesToAssign[count++] = domainDO;
		}
		
		try {
			
			PresenceService.setDomainsForSystemProfile(serviceProfileDO, domainNamesToAssign);
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;	
		}	
		
		
		//after the successful domains assignment , remove the property type cache.
		PropertyTypeManager.clearCache(24, "PRESENCESP");

		
	}

}
