package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.Service;

/**
 * This interface allows service profiles which are placed on a Nortel
 * Application Server (AS) database to be assigned to domains.
 * 
 */
public interface DomainAssignedServiceProfileAdminService extends Service
{
	
	public void updateDomainAssignmentToServiceProfile(Integer switchId,
		String accountId, 
		String serviceProfileId,
		String assignmentName, 
		String assignmentType) throws RemoteException;

	/**
	 * Unlike the other two methods, this one declares no RemoteException.
	 */
	public void assignDomainsOnConfigs(Integer switchId, 
		String domainName,
		String serviceProfileName, 
		String configSet, 
		String entryType,
		ArrayList<String> templateLocators, 
		ArrayList<String> templateDataValues);

	public void updateDomainConfigAttributes(Integer switchId, 
		String domainName,
		String[] Attributes, 
		SystemSPNaturalKeyDO systemSPNaturalKey)
		throws RemoteException;
}
