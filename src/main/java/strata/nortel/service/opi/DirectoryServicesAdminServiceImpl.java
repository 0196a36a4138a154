/*
 * Reads, writes and removes the directory services configuration of one domain on a switch through
 * the remote DirectoryServicesAdminIF stub. Each method fetches the stub for the given
 * SwitchSummary from OPIServiceManager, builds a DomainNaturalKeyDO from the domain name where a
 * domain is involved, and turns any ProvisioningException into an APIException via
 * ProvisioningExceptionTranslator. DirectoryServicesInfoTranslator converts between the switch's
 * DirectoryServicesDO and the DirectoryServicesInfo value object in both directions. The class
 * keeps no state of its own, so the methods may be called in any order.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.WSVersionDO;
import com.nortelnetworks.ws.ldap.DirectoryServicesAdminIF;
import com.nortelnetworks.ws.ldap.DirectoryServicesDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.translation.DirectoryServicesInfoTranslator;
import strata.nortel.service.opi.vo.DirectoryServicesInfo;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class DirectoryServicesAdminServiceImpl extends BaseWebServiceImpl
		implements DirectoryServicesAdminService {
	
	public DirectoryServicesAdminServiceImpl() {
	}

	/**
	 * getDirectoryServices - get the LDAP config data for a domain
	 * 
	 * @param a2SwitchSummary
	 *            - the switch
	 * @param domainName
	 *            - the domain
	 * @return DirectoryServicesInfo - the results
	 */
	public DirectoryServicesInfo getDirectoryServices(
			SwitchSummary a2SwitchSummary, String domainName)
			 throws RemoteException, APIException
	{
		DirectoryServicesAdminIF service = OPIServiceManager
				.getDirectoryServicesAdminService(a2SwitchSummary);

		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		// Declared outside the try so the result is still in scope for translation afterwards;
		// only a successful call assigns it.
		DirectoryServicesDO gabServerConfigDO = null;
		try {
			gabServerConfigDO = service.getDirectoryServices(domainKeyDO);
		} catch (ProvisioningException e) {
			throw ProvisioningExceptionTranslator.getAPIException(e);    	
		}

		// Translation runs outside the try, so an exception raised by the translator does not pass
		// through ProvisioningExceptionTranslator.
		return DirectoryServicesInfoTranslator
				.fromA2ClassType(gabServerConfigDO);

	}

	/**
	 * Converts dsdata to a DirectoryServicesDO before contacting the switch, then sends it
	 * together with the domain key.
	 */
	public void setDirectoryServices(SwitchSummary a2SwitchSummary, 
			String domainName, DirectoryServicesInfo dsdata)
			throws RemoteException, APIException
	{
		DirectoryServicesAdminIF service = OPIServiceManager
				.getDirectoryServicesAdminService(a2SwitchSummary);

		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		DirectoryServicesDO gabServerConfigDO = DirectoryServicesInfoTranslator
				.toA2ClassType(dsdata);

		try {
			service.setDirectoryServices(domainKeyDO, gabServerConfigDO);
		} catch (ProvisioningException e) {
			throw ProvisioningExceptionTranslator.getAPIException(e);    	
		}

	}

	public void removeDirectoryServices(SwitchSummary a2SwitchSummary, 
			String domainName)
			throws RemoteException, APIException
	{
		DirectoryServicesAdminIF service = OPIServiceManager
				.getDirectoryServicesAdminService(a2SwitchSummary);

		DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
		domainKeyDO.setName(domainName);

		try {
			service.removeDirectoryServices(domainKeyDO);
		} catch (ProvisioningException e) {
			throw ProvisioningExceptionTranslator.getAPIException(e);    	
		}
	}

	/**
	 * Returns the web service version reported by this switch's directory services stub, without
	 * converting it.
	 */
	public WSVersionDO getWSVersion(SwitchSummary a2SwitchSummary) 
	   throws RemoteException, APIException 
	{
		DirectoryServicesAdminIF service = OPIServiceManager
				.getDirectoryServicesAdminService(a2SwitchSummary);
				
		try {
			return service.getWSVersion();
		} catch (ProvisioningException e) {
			throw ProvisioningExceptionTranslator.getAPIException(e);    	
		}				
	}
}
