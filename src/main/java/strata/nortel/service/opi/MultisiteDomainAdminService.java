package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.WSVersionDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.Service;

/**
 * Multisite settings of domains on a switch, addressed by its summary rather than by switch key.
 */
public interface MultisiteDomainAdminService extends Service {

    /**
     * Checks if the given domain is multisite
     * @param a2SwitchSummary - The switch summary object
     * @param domainName - The domain name
     * @return True if the given domain is multisite. False otherwise.
     * @throws RemoteException
     * @throws APIException
     */
    public boolean isDomainMultisite(SwitchSummary a2SwitchSummary, String domainName) throws RemoteException, APIException;
    
    /**
     * Sets or unsets the multisite value for the domain.
     * @param a2SwitchSummary - The switch summary object.
     * @param domainName - The domain name.
     * @param isMultisite - The multisite value.
     * @throws RemoteException
     * @throws APIException
     */
    public void setDomainMultisite(SwitchSummary a2SwitchSummary, String domainName, boolean isMultisite) throws RemoteException, APIException;

	/**
	 * Takes the same arguments as setDomainMultisite. It calls the switch only when the domain's
	 * current state differs from isMultisite.
	 */
	public void unsetDomainMultisite(SwitchSummary a2SwitchSummary, String domainName, boolean isMultisite) throws RemoteException, APIException;

	/**
	 * Gets all multisite domains that uses the given core service profile.
	 * @param a2SwitchSummary - The switch summary object.
	 * @param profileName - The core service profile name.
	 * @return The list of all domains that use the given core service profile.
	 * @throws RemoteException
	 * @throws APIException
	 */
	public String[] getAllMultisiteDomainsWithCoreSvcProfile(SwitchSummary a2SwitchSummary, String profileName) throws RemoteException, APIException;
                                                                                   
    /**
     * Returns the names of all multisite domains on the switch.
     */
    public String[] getAllRootMultisiteDomains(SwitchSummary a2SwitchSummary) throws RemoteException, APIException;

    /**
     * Reports the multisite web service version of the given switch.
     */
    public WSVersionDO getWSVersion(SwitchSummary a2SwitchSummary) throws RemoteException, APIException;
}
