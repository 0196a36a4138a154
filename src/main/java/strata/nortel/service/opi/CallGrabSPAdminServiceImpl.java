/*
 * Implements call grabber administration for one switch by resolving pkSwitch to a switch summary
 * and then calling a remote admin interface obtained from OPIServiceManager, one for the
 * switch-wide system data and one for the service profiles. Each method fetches its interface anew
 * and keeps no state between calls. Any ProvisioningException is rethrown as a RemoteException
 * carrying that exception's getMessage1 text. List results are flattened from key objects to plain
 * name strings, while profile details and domain keys are passed back as received.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.callgrab.CallGrabServiceProfileAdminIF;
import com.nortelnetworks.ws.callgrab.CallGrabSystemDataAdminIF;
import com.nortelnetworks.ws.callgrab.CallGrabSystemDataDO;
import com.nortelnetworks.ws.callgrab.CallGrabSystemProfileDO;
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

public class CallGrabSPAdminServiceImpl extends BaseWebServiceImpl implements CallGrabSPAdminService {

    @Override
    public boolean getCallGrabSystemData(Integer pkSwitch) throws RemoteException {

        CallGrabSystemDataDO systemData = null;
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        CallGrabSystemDataAdminIF service = OPIServiceManager.getCallGrabSystemDataAdminService(a2Summary);
        boolean enhancedIPDRRecordEnabled = false;
        try {
            systemData = service.getCallGrabSystemData();
            // The returned boolean is this single flag taken from the system data object.
            enhancedIPDRRecordEnabled = systemData.isEnhancedIPDRRecordEnabled();
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        return enhancedIPDRRecordEnabled;
    }

    @Override
    public void setCallGrabSystemData(Integer pkSwitch, boolean enhancedIPDRRecordEnabled) throws RemoteException {
        CallGrabSystemDataDO systemData = null;
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        CallGrabSystemDataAdminIF service = OPIServiceManager.getCallGrabSystemDataAdminService(a2Summary);

        try {
            // The system data object is built from the one flag, so this flag is the only value
            // the set call carries.
            systemData = new CallGrabSystemDataDO(enhancedIPDRRecordEnabled);
            service.setCallGrabSystemData(systemData);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    @Override
    public String[] getCallGrabberServiceProfiles(Integer pkSwitch) throws RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        SystemSPNaturalKeyDO[] serviceProfilesDOs = null;
        // Starts as an empty array so that a null result from the switch yields no names rather
        // than null.
        String[] serviceProfiles = new String[0];
        String profileName  = null;

        CallGrabServiceProfileAdminIF service = OPIServiceManager.getCallGrabServiceProfileAdminService(a2Summary);
        try {
            serviceProfilesDOs = service.getAllSystemProfiles();
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        if (serviceProfilesDOs != null) {
            // Names keep the order of the returned keys, e.g. keys named A and B give {"A", "B"}.
            serviceProfiles = new String[serviceProfilesDOs.length];
            for (int i = 0; i < serviceProfilesDOs.length; i++) {
                SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];
                profileName = systemSPNaturalKeyDO.getName();
                serviceProfiles[i] = profileName;
            }
        }
        return serviceProfiles;
    }

    @Override
    public CallGrabSystemProfileDO getCallGrabberServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
            throws RemoteException {

        CallGrabSystemProfileDO serviceProfilesDO = null;
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        CallGrabServiceProfileAdminIF service = OPIServiceManager.getCallGrabServiceProfileAdminService(a2Summary);
        try {
            serviceProfilesDO = service.getSystemProfile(profileName);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        return serviceProfilesDO;
    }

    @Override
    public void addCallGrabberServiceProfile(Integer pkSwitch, CallGrabSystemProfileDO serviceProfile)
            throws RemoteException {
        // A profile without a name is refused before any switch lookup or remote call, with a
        // missing-parameter message naming the Service Profile Name field.
        if (StringUtil.isEmpty(serviceProfile.getName())) {
            SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
            RemoteException re = new RemoteException(message.toString());
            throw re;
        }
        
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        CallGrabServiceProfileAdminIF service = OPIServiceManager.getCallGrabServiceProfileAdminService(a2Summary);
        try {
            service.addSystemProfile(serviceProfile);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    @Override
    public void deleteCallGrabberServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO serviceProfile)
            throws RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        CallGrabServiceProfileAdminIF service = OPIServiceManager.getCallGrabServiceProfileAdminService(a2Summary);
        try {
            service.removeSystemProfile(serviceProfile);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    @Override
    public String[] getCallGrabberServiceProfileUsers(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
            throws RemoteException {

        UserNaturalKeyDO[] userDOs = null;
        // Kept as an empty array when the switch returns null for the users, so callers get a
        // zero-length result.
        String[] users = new String[0];

        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        CallGrabServiceProfileAdminIF service = OPIServiceManager.getCallGrabServiceProfileAdminService(a2Summary);
        try {
            userDOs = service.getAllUsersForSystemProfile(profileName);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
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

    @Override
    public void copyCallGrabberServiceProfile(Integer pkSwitch, CallGrabSystemProfileDO profileName,
            String newProfileName, boolean copyDomains) throws RemoteException {
    	// An empty new name is refused before anything is fetched or created on the switch.
    	if (StringUtil.isEmpty(newProfileName)) {
            SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
            RemoteException re = new RemoteException(message.toString());
            throw re;
        }
    
    	try {
			SwitchSummary a2Summary = getA2Summary(pkSwitch);
			CallGrabServiceProfileAdminIF service = OPIServiceManager.getCallGrabServiceProfileAdminService(a2Summary);
			DomainNaturalKeyDO[] domains = null;
			// Domains are read before setName, because the lookup must find the profile under its
			// existing name.
			if (copyDomains) {
			    domains = service.getAllDomainsForSystemProfile(profileName);
			}
			// The passed-in object itself is renamed and then added, so the new profile gets all
			// the source settings it holds under the new name.
			profileName.setName(newProfileName);
			service.addSystemProfile(profileName);
			// domains stays null when copyDomains is false, and also when the lookup returns null,
			// so no domain call is made in either case.
			if (domains != null) {
			    service.addDomainsForSystemProfile(profileName, domains);
			}
		} catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;   
		}
    }
    
    @Override
	public void modifyCallGrabberSystemProfile(Integer pkSwitch,
			SystemSPNaturalKeyDO systemProfileNameToModify,
			CallGrabSystemProfileDO callGrabSystemProfileDO)
			throws RemoteException {

    	
    	try {    		
    		SwitchSummary a2Summary = getA2Summary(pkSwitch);	
			CallGrabServiceProfileAdminIF service = OPIServiceManager.getCallGrabServiceProfileAdminService(a2Summary);
			// The existing profile's key and the replacement details are passed separately, so the
			// key selects which profile changes.
			service.modifySystemProfile(systemProfileNameToModify, callGrabSystemProfileDO);
    	}
        catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
		
	}

    @Override
    public DomainNaturalKeyDO[] getAllCallGrabberDomainsForSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
            throws RemoteException {
        DomainNaturalKeyDO[] domainDOs = null;
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        CallGrabServiceProfileAdminIF service = OPIServiceManager.getCallGrabServiceProfileAdminService(a2Summary);
        try {
            // The key array is returned as received, possibly null, with no conversion to names.
            domainDOs = service.getAllDomainsForSystemProfile(profileName);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        return domainDOs;
    }

    @Override
    public void assignDomainsForCallGrabber(Integer pkSwitch, String profileName, ArrayList<String> originalDomainList,
            ArrayList<String> newDomainList) throws RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        CallGrabServiceProfileAdminIF service = OPIServiceManager.getCallGrabServiceProfileAdminService(a2Summary);
        // A key object is built from the plain profile name because the remote call takes keys,
        // not strings.
        SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
        serviceProfileDO.setName(profileName);
        int count = 0;
        // The array is sized from newDomainList, so an empty list sends a zero-length array, and
        // count stays in range because the loop walks that same list once.
        DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList.size()];
        Iterator<String> i = newDomainList.iterator();
        while (i.hasNext()) {
            String domain = i.next();
            DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
            domainDO.setName(domain);
            domainNamesToAssign[count++] = domainDO;
        }
        try {
            // The domain keys are sent in list order, e.g. a new list [d1, d2] sends two keys
            // named d1 and d2.
            service.setDomainsForSystemProfile(serviceProfileDO, domainNamesToAssign);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }
}
