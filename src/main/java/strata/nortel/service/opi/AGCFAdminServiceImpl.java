/*
 * Handles AGCF system-profile administration for a switch by passing each request to the AGCF
 * admin web-service interface. Every method first resolves the switch's A2 summary from pkSwitch
 * through the inherited getA2Summary, then asks OPIServiceManager for the admin interface for that
 * summary; this class keeps no connection between calls. Most methods rethrow
 * ProvisioningException as a RemoteException carrying only its getMessage1 text, so callers deal
 * with a single exception type. Reads that return names turn natural-key objects into String
 * arrays in the same order.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.agcf.AgcfServiceProfileAdminIF;
import com.nortelnetworks.ws.agcf.AgcfSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.StartStopDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

/**
 * used to administer agcf.
 * 
 */
public class AGCFAdminServiceImpl extends BaseWebServiceImpl implements AGCFAdminService
{
	public AGCFAdminServiceImpl() {
		super();
	}

	@Override
	public String[] getAgcfServiceProfiles(Integer pkSwitch) throws RemoteException {
		// create an instance of the A2 Device
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
 		
		AgcfServiceProfileAdminIF agcfService = OPIServiceManager.getAgcfService(a2Summary);
		
		// Each profile key is reduced to its name, and an empty result gives an empty array.
		SystemSPNaturalKeyDO[] serviceProfilesDOs = agcfService.getAllSystemProfiles();
		String[] serviceProfiles = new String[serviceProfilesDOs.length];

		// convert the data in the java object into a string array
		for (int i = 0; i < serviceProfilesDOs.length; i++) {
			SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];
			String profileName = systemSPNaturalKeyDO.getName();
			serviceProfiles[i] = profileName;
		}
		return serviceProfiles;
	}

	@Override
	public AgcfSystemProfileDO getAgcfServiceProfile(Integer pkSwitch, String profileName) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
 		
		AgcfServiceProfileAdminIF agcfService = OPIServiceManager.getAgcfService(a2Summary);
 		
		// The admin interface looks profiles up by natural key, so the plain name is wrapped
		// before the call.
		SystemSPNaturalKeyDO profName = new SystemSPNaturalKeyDO(profileName);
 		AgcfSystemProfileDO serviceProfile = agcfService.getSystemProfile(profName);
 		return serviceProfile;
	}

	@Override
	public void addAgcfSystemProfile(Integer pkSwitch, AgcfSystemProfileDO systemProfileDO) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AgcfServiceProfileAdminIF agcfService = OPIServiceManager.getAgcfService(a2Summary);
			
		try {
			agcfService.addSystemProfile(systemProfileDO);
		}
		catch(ProvisioningException e) {
			// Only the getMessage1 text is carried over; the ProvisioningException itself is not
			// attached as the cause.
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	@Override
	public void modifyAgcfSystemProfile(Integer pkSwitch, AgcfSystemProfileDO systemProfileDOToModify,	AgcfSystemProfileDO systemProfileDO) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
 		AgcfServiceProfileAdminIF service = OPIServiceManager.getAgcfService(a2Summary);
		try {
			// Both objects go to the service unchanged. The first identifies the stored profile
			// and the second carries its new contents.
			service.modifySystemProfile(systemProfileDOToModify, systemProfileDO);
		}
		catch(ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}		
	}

	@Override
	public void copyAgcfSystemProfile(Integer pkSwitch, AgcfSystemProfileDO systemProfileDO, String newProfileName, boolean copyDomains) throws RemoteException {
		// Rejects an empty new name before any remote call, using the WS_MISSING_REQUIRED_PARM
		// message with "Service Profile Name" as its parameter.
		if (StringUtil.isEmpty(newProfileName)) {
			SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
			RemoteException re = new RemoteException(message.toString());
			throw re;
		}
			
		try {
			// create an instance of the A2 Device
			SwitchSummary a2Summary = getA2Summary(pkSwitch);
			AgcfServiceProfileAdminIF service = OPIServiceManager.getAgcfService(a2Summary);

			// Domains are read while the object still holds the source name. After setName below,
			// the same object names the new profile, so this lookup must come first.
			DomainNaturalKeyDO[] domains = null;
			if(copyDomains) {
				domains = service.getAllDomainsForSystemProfile(systemProfileDO);
			}

			// Renames the caller's object in place, so on return it describes the new profile, not
			// the source.
			systemProfileDO.setName(newProfileName);
			service.addSystemProfile(systemProfileDO);

			// domains stays null when copyDomains is false, so no domains are added. The add is
			// also skipped if the service returned null.
			if(domains!=null) {
				service.addDomainsForSystemProfile(systemProfileDO, domains);
			}
		}catch(ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

	}

	@Override
	public void removeAgcfSystemProfile(Integer pkSwitch, AgcfSystemProfileDO systemProfileDOToDelete) throws RemoteException {
		// create an instance of the A2 Device
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AgcfServiceProfileAdminIF agcfService = OPIServiceManager.getAgcfService(a2Summary);

		try {
			agcfService.removeSystemProfile(systemProfileDOToDelete);
		}
		catch(ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}	
	}

	@Override
	public void addDomainsForAgcfSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName, DomainNaturalKeyDO[] domainNames) throws RemoteException {
		// create an instance of the A2 Device
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AgcfServiceProfileAdminIF agcfService = OPIServiceManager.getAgcfService(a2Summary);
		try {
			agcfService.addDomainsForSystemProfile(profileName, domainNames);
		}
		catch(ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}	
	}
	
	@Override
	public int getUserCountForAgcfSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName) throws RemoteException {
		// create an instance of the A2 Device
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AgcfServiceProfileAdminIF agcfService = OPIServiceManager.getAgcfService(a2Summary);
		try {
			int userCount = agcfService.getUserCountForSystemProfile(profileName);
			return userCount;
		}
		catch(ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}	
	}	
	
	
	@Override
	public String[] getAllUsersInDomainForSystemProfile(Integer pkSwitch, DomainNaturalKeyDO domainName, SystemSPNaturalKeyDO profileName) throws RemoteException {
		UserNaturalKeyDO[] usersList = null;
		// create an instance of the A2 Device
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
 		AgcfServiceProfileAdminIF agcfService = OPIServiceManager.getAgcfService(a2Summary);

		try {
			// Users are filtered by both the domain and the system profile.
			usersList = agcfService.getAllUsersInDomainForSystemProfile(domainName, profileName);
		}
		catch(ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		
		// convert the data in the java object into a string array
		String[] users = new String [usersList.length];
		for(int i=0; i< usersList.length; i++){
			UserNaturalKeyDO userNaturalKeyDO = usersList[i];
			String user = userNaturalKeyDO.getName();
			users[i] = user;
		}		
		return users;
	}

	
	@Override
	public String[] getAllAgcfUsersForSystemProfileInRange(Integer pkSwitch, SystemSPNaturalKeyDO profileName, StartStopDO ssDO) throws RemoteException {
      return null;
	}
		

	@Override	
	public void assignDomainsForAgcf(Integer pkSwitch, String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException {

		// create an instance of the A2 Device
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		
 		AgcfServiceProfileAdminIF agcfService = OPIServiceManager.getAgcfService(a2Summary);
 		
 		// The key is built from the plain profile name passed in.
 		SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
 		serviceProfileDO.setName(profileName);
 		
 		// add the associations of the domain list to assign for the service profile
 		DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList.size()];
 		int count = 0; 		
 		Iterator<String> i  = newDomainList.iterator();
 		while (i.hasNext()) {
 			String domain = i.next();
 			DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
 			domainDO.setName(domain);
 			domainNamesToAssign[count++] = domainDO;
 		}
		
    	try {
	    	//remove all domains not assigned and add new ones
	    	agcfService.setDomainsForSystemProfile(serviceProfileDO, domainNamesToAssign);
		}
		catch(ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}	
	}
	
	@Override
	public DomainNaturalKeyDO[] getAllAgcfDomainsForSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName) throws RemoteException {
	
		DomainNaturalKeyDO[] domainDOs = null;
		
		// create an instance of the A2 Device
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
 		AgcfServiceProfileAdminIF agcfService = OPIServiceManager.getAgcfService(a2Summary);
 			
		
		try {
			// Returns the service's natural-key objects as they are, without turning them into
			// names as the user and profile listings do.
			domainDOs = agcfService.getAllDomainsForSystemProfile(profileName);
		}
		catch(ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}	
		return domainDOs;
	}
	
	/**
	 * used to view the users attached to an agcf service profile
	 */
		@Override
		public String[] getAgcfServiceProfileUsers(Integer pkSwitch, SystemSPNaturalKeyDO profileName) throws RemoteException {
			
			UserNaturalKeyDO[] userDOs = null;
			// Starts as an empty array so that a null answer from the service gives an empty
			// result rather than null.
			String[] users = new String[0];
			
			SwitchSummary a2Summary = getA2Summary(pkSwitch);
	 		AgcfServiceProfileAdminIF agcfService = OPIServiceManager.getAgcfService(a2Summary);
	 		
			try { 
				// Lists users by profile alone, with no domain filter, unlike
				// getAllUsersInDomainForSystemProfile.
				userDOs = agcfService.getAllUsersForSystemProfile(profileName);
			}
			catch(ProvisioningException e) {
				RemoteException re = new RemoteException(e.getMessage1());
				throw re;
			}	 		

			if(userDOs!=null) {
				// convert the data in the java object into a string array
				users = new String [userDOs.length];
				for(int i=0; i< userDOs.length; i++){
					UserNaturalKeyDO userNaturalKeyDO = userDOs[i];
					String userName = userNaturalKeyDO.getName();
					users[i] = userName;
				}		
			}
			return users;
		}
	
}
