package strata.nortel.service.opi;

import com.nortelnetworks.ws.callfwd.CallFwdServiceProfileAdminIF;
import com.nortelnetworks.ws.callfwd.CallFwdSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.APIException;
import strata.common.service.WSUtilities;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

/**
 * Each method resolves pkSwitch to a SwitchSummary, gets the profile admin service for that switch
 * and makes one call; copy makes up to three. A ProvisioningException becomes a RemoteException
 * carrying only getMessage1(). Modify raises APIException instead.
 */
public class CallFwdVariantsSPAdminServiceImpl extends BaseWebServiceImpl implements CallFwdVariantsSPAdminService {

    /**
     * Get all Call Forwarding Variants service profiles in a switch.
     * 
     */
    @Override
    public String[] getCallFwdVariantsServiceProfiles(Integer pkSwitch) throws RemoteException {
        String[] serviceProfiles = null;
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        SystemSPNaturalKeyDO[] serviceProfilesDOs = null;
        serviceProfiles = new String[0];
        String profileName = null;

        CallFwdServiceProfileAdminIF service = OPIServiceManager.getCallFwdServiceProfileAdminService(a2Summary);
        try {
            serviceProfilesDOs = service.getAllSystemProfiles();
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        // A null result from the switch yields an empty array, so callers never get null. Names
        // keep the switch's order: keys named "A" and "B" give {"A", "B"}.
        if (serviceProfilesDOs != null) {
            serviceProfiles = new String[serviceProfilesDOs.length];
            for (int i = 0; i < serviceProfilesDOs.length; i++) {
                SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];
                profileName = systemSPNaturalKeyDO.getName();
                serviceProfiles[i] = profileName;
            }
        }
        return serviceProfiles;
    }

    /**
     * Get the details of a Call Forwarding Variants service profile.
     * 
     * @param pkSwitch The ID of the switch.
     * @param profileName The name of the profile.
     * @return Returns the details of the Call Forwarding Variants service profile.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    @Override
    public CallFwdSystemProfileDO getCallFwdVariantsServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
            throws RemoteException {

        CallFwdSystemProfileDO serviceProfilesDO = null;
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        CallFwdServiceProfileAdminIF service = OPIServiceManager.getCallFwdServiceProfileAdminService(a2Summary);
        try {
            serviceProfilesDO = service.getSystemProfile(profileName);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        return serviceProfilesDO;
    }

    /**
     * Add a new Call Forwarding Variants service profile.
     * 
     * @param pkSwitch The ID of the switch.
     * @param serviceProfile The details use when the profile was added.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    @Override
    public void addCallFwdVariantsServiceProfile(Integer pkSwitch, CallFwdSystemProfileDO serviceProfile)
            throws RemoteException {
        // Checked before any switch lookup, so a missing name fails without contacting the switch.
        // A null serviceProfile throws NullPointerException here.
        if (StringUtil.isEmpty(serviceProfile.getName())) {
            SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
            RemoteException re = new RemoteException(message.toString());
            throw re;
        }

    	SwitchSummary a2Summary = getA2Summary(pkSwitch);

        CallFwdServiceProfileAdminIF service = OPIServiceManager.getCallFwdServiceProfileAdminService(a2Summary);
        try {
            service.addSystemProfile(serviceProfile);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Copy a Call Forwarding Variants service profile.
     * 
     * @param pkSwitch The ID of the switch.
     * @param profileName The service profile to copy.
     * @param newProfileName The name of the new service profile.
     * @param copyDomains True to also copy the domains assigned to the profile; otherwise false.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    @Override
    public void copyCallFwdVariantsSystemProfile(Integer pkSwitch, CallFwdSystemProfileDO profileName, String newProfileName, boolean copyDomains)
            throws RemoteException {

    	// Validated first, so an empty new name never reaches the switch and the source profile
    	// object is left unchanged.
    	if (StringUtil.isEmpty(newProfileName)) {
            SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
            RemoteException re = new RemoteException(message.toString());
            throw re;
        }
    	
        try {
        	SwitchSummary a2Summary = getA2Summary(pkSwitch);
        	CallFwdServiceProfileAdminIF service = OPIServiceManager.getCallFwdServiceProfileAdminService(a2Summary);
        	DomainNaturalKeyDO []domains = null;
        	// Domains must be read while profileName still carries the source name. After the
        	// rename below, the lookup would target the new profile.
        	if (copyDomains) {
        		domains = service.getAllDomainsForSystemProfile(profileName);
        	}
        	
        	// This renames the caller's object in place. If addSystemProfile then fails, the
        	// caller is left holding the new name.
        	profileName.setName(newProfileName);
            service.addSystemProfile(profileName);
            // Skipped when copyDomains is false or the switch returned null; an empty array is
            // still sent. If this call fails, the profile added above stays on the switch without
            // domains.
            if (domains != null) {
            	service.addDomainsForSystemProfile(profileName, domains);
            }
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
		}
    }
    
    /**
     * Modify a Call Forwarding Variants service profile.
     * 
     * @param pkSwitch The ID of the switch.
     * @param systemProfileNameToModify The service profile name.
     * @param callFwdVariantsSysProfileDO The details of the service profile.
     * @throws APIException Throws an exception if the request failed.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    @Override
	public void modifyCallFwdVariantsSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO systemProfileNameToModify, CallFwdSystemProfileDO callFwdVariantsSysProfileDO) throws RemoteException, APIException {

		// The switch lookup sits inside the try here, so its failures are also turned into
		// APIException.
		try {
			SwitchSummary a2Summary = getA2Summary(pkSwitch);
			CallFwdServiceProfileAdminIF service = OPIServiceManager.getCallFwdServiceProfileAdminService(a2Summary);
			service.modifySystemProfile(systemProfileNameToModify, callFwdVariantsSysProfileDO);

		} catch (ProvisioningException e) {
			// ProvisioningExceptionTranslator keeps the provisioning detail. Every other
			// exception, including RemoteException, is reduced to its message by WSUtilities.
			throw  ProvisioningExceptionTranslator.getAPIException(e);
		} catch (Exception e) {
			throw WSUtilities.getAPIException(e.getMessage());
		}
	}

    /**
     * Delete a Call Forwarding Variants service profile.
     * 
     * @param pkSwitch The ID of the switch.
     * @param serviceProfile The service profile name to delete.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    @Override
    public void deleteCallFwdVariantsServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO serviceProfile)
            throws RemoteException {

    	SwitchSummary a2Summary = getA2Summary(pkSwitch);

        CallFwdServiceProfileAdminIF service = OPIServiceManager.getCallFwdServiceProfileAdminService(a2Summary);
        try {
            service.removeSystemProfile(serviceProfile);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Get all users that were assigned to a Call Forwarding Variants service profile.
     * 
     * @param pkSwitch The ID of the switch.
     * @param profileName The name of the profile.
     * @return Returns all users that were assigned to the Call Forwarding Variants service profile.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    @Override
    public String[] getCallFwdVariantsServiceProfileUsers(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
            throws RemoteException {

        UserNaturalKeyDO[] userDOs = null;
        String[] users = new String[0];
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        CallFwdServiceProfileAdminIF service = OPIServiceManager.getCallFwdServiceProfileAdminService(a2Summary);

        try {
            userDOs = service.getAllUsersForSystemProfile(profileName);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }

        // As with the profile list, null gives an empty array; otherwise there is one name per
        // user, in the switch's order.
        if (userDOs != null) {
            users = new String[userDOs.length];

            for (int i = 0; i < userDOs.length; i++) {
                UserNaturalKeyDO userNaturalKeyDO = userDOs[i];
                String userName = userNaturalKeyDO.getName();
                users[i] = userName;
            }
        }

        return users;
    }

    /**
     * Get all domains assigned to a Call Forwarding Variants service profile.
     * 
     * @param pkSwitch The ID of the switch.
     * @param profileName The name of the profile.
     * @return Returns the domains assigned to the Call Forwarding Variants service profile.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    @Override
    public DomainNaturalKeyDO[] getAllCallFwdVariantsDomainsForSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
            throws RemoteException {

        DomainNaturalKeyDO[] domainDOs = null;
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        CallFwdServiceProfileAdminIF service = OPIServiceManager.getCallFwdServiceProfileAdminService(a2Summary);
        try {
            domainDOs = service.getAllDomainsForSystemProfile(profileName);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        // Unlike the name lists, the switch's array is passed through unchanged and may be null.
        return domainDOs;
    }

    /**
     * Add at least one domain to a Call Forwarding Variants service profile.
     * 
     * @param pkSwitch The ID of the switch.
     * @param profileName The name of the profile.
     * @param domainNames The domain names added. The order is not important.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    @Override
    public void addDomainsForCallFwdVariantsSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName, DomainNaturalKeyDO[] domainNames)
            throws RemoteException {

    	SwitchSummary a2Summary = getA2Summary(pkSwitch);

        CallFwdServiceProfileAdminIF service = OPIServiceManager.getCallFwdServiceProfileAdminService(a2Summary);
        try {
            // domainNames is passed as given, with no null or empty check here.
            service.addDomainsForSystemProfile(profileName, domainNames);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Remove a domain from a Call Forwarding Variants service profile.
     * 
     * @param pkSwitch The ID of the switch.
     * @param profileName The name of the profile.
     * @param domainName The domain name that was removed.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    @Override
    public void removeDomainForCallFwdVariantsSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName, DomainNaturalKeyDO domainName)
            throws RemoteException {

    	SwitchSummary a2Summary = getA2Summary(pkSwitch);

        CallFwdServiceProfileAdminIF service = OPIServiceManager.getCallFwdServiceProfileAdminService(a2Summary);
        try {
            service.removeDomainFromSystemProfile(profileName, domainName);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Assign domains to a Call Forwarding Variants service profile.
     * 
     * @param pkSwitch The ID of the switch.
     * @param profileName The name of the profile.
     * @param originalDomainList The previously assigned domains. The order is not important.
     * @param newDomainList The newly assigned domains. The order is not important.
     * @throws RemoteException Throws an exception if it was not possible to execute the request.
     */
    @Override
    public void assignDomainsForCallFwdVariants(Integer pkSwitch, String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException {

    	SwitchSummary a2Summary = getA2Summary(pkSwitch);

    	CallFwdServiceProfileAdminIF service = OPIServiceManager.getCallFwdServiceProfileAdminService(a2Summary);
    	// The key carries only the name, because this method takes a plain String rather than a
    	// key object.
    	SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
    	serviceProfileDO.setName(profileName);
    	int count = 0;
    	// Sized from newDomainList, so a null list throws NullPointerException and an empty list
    	// sends a zero-length array. For example, ["a", "b"] becomes two DomainNaturalKeyDO named
    	// "a" and "b", in list order.
    	DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList.size()];
    	Iterator<String> i = newDomainList.iterator();

    	while (i.hasNext()) {
    		String domain = i.next();
    		DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
    		domainDO.setName(domain);
    		domainNamesToAssign[count++] = domainDO;
    	}

    	try {
    		// The whole new set goes to the switch in one call, not as an add or remove per
    		// domain.
    		service.setDomainsForSystemProfile(serviceProfileDO, domainNamesToAssign);
    	} catch (ProvisioningException e) {
    		RemoteException re = new RemoteException(e.getMessage1());
    		throw re;
    	}
    }

}
