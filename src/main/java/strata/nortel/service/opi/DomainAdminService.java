package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO;
import com.nortelnetworks.ws.domain.DomainDO;

import java.rmi.RemoteException;

import strata.common.service.Service;

/**
 * Interface for the Domain Admin service.
 */
public interface DomainAdminService extends Service {

	/**
	 * Gets all domains.
	 */
	public String[] getAllDomainNames(Integer pkSwitch) throws RemoteException, ProvisioningException;
	
	/**
	 * Gets the root level domain corresponding, for a given domain.
	 */
	public DomainDO getRootDomain(Integer pkSwitch, String domain) throws RemoteException;
	
	/**               
	 * Gets the domain with the given name.
	 */
	public DomainDO getDomain(Integer pkSwitch, String domain) throws RemoteException;
	
	/**
	 * Gets the domain alias corresponding, for a given domain.  
	 */
	public DomainAliasNaturalKeyDO[] getDomainAlias(Integer pkSwitch, String domain) throws RemoteException;	
}
