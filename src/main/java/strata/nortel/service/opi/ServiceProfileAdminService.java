/*
 * Declares operations that look up service profiles and their domains for a user profile on a
 * switch identified by an integer id. The other methods record service profile additions,
 * modifications and domain changes, taking the old and new keys or lists of domains to add and
 * remove.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.Service;

public interface ServiceProfileAdminService extends Service {
	public SystemSPNaturalKeyDO getServiceProfile(Integer switchId, String userProfileName, String serviceProfileType) throws RemoteException;

	public String[] getServiceProfileDomains(Integer switchId, String userProfileName, String userDomain) throws RemoteException;

	public void updateDBForModifyServiceProfile(Integer switchId, SystemSPNaturalKeyDO systemSPNaturalKeyDO, SystemSPNaturalKeyDO oldSystemSPNaturalKeyDO,
			String name, String oldName) throws RemoteException;

	/**
	 * Unlike the other methods here, this one declares no RemoteException.
	 */
	public void updateDBForAddServiceProfile(Integer switchId, String serviceProfileName, String serviceProfileType);

	public void saveDomainsServiceProfile(Integer switchId, String userProfileName, String userDomain, String serviceProfileType, ArrayList<String> domainsToAdd,
			ArrayList<String> domainsToRemove) throws RemoteException;

}
