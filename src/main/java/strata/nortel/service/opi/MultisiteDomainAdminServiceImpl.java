/*
 * Reads and changes the multisite flag of switch domains and lists multisite domains through a
 * MultisiteDomainAdminIF, which is fetched from OPIServiceManager on every call.
 * ProvisioningExceptions are turned into APIExceptions by ProvisioningExceptionTranslator in every
 * method that catches them; getWSVersion has no catch. setDomainMultisite and unsetDomainMultisite
 * first read the current flag with isDomainMultisite, so each costs one extra remote read, and
 * they send nothing when that read decides no change is needed.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.WSVersionDO;
import com.nortelnetworks.ws.multisitedomain.MultisiteDomainAdminIF;
import com.nortelnetworks.ws.multisitedomain.MultisiteDomainDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class MultisiteDomainAdminServiceImpl extends BaseWebServiceImpl
        implements MultisiteDomainAdminService {

    /**
     * Checks if the given domain is multisite
     * @param a2SwitchSummary - The A2 switch object
     * @param domainName - The domain name
     * @return True if the given domain is multisite. False otherwise.
     * @throws RemoteException
     * @throws APIException
     */
    public boolean isDomainMultisite(SwitchSummary a2SwitchSummary, String domainName) throws RemoteException, APIException {
        MultisiteDomainAdminIF service = OPIServiceManager.getMultisiteDomainAdminService(a2SwitchSummary);
        DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domainName);
        MultisiteDomainDO multisiteIndoDO = null;
        try {
            // The domain is looked up by name, and the method answers with the isMultiSite flag of
            // the returned DO.
            multisiteIndoDO = service.getDomainMultisite(domainDO);
        } catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }

        return multisiteIndoDO.isMultiSite();
    }

    /**
     * Sets or unsets the multisite value for the domain.
     * @param a2SwitchSummary - The A2 switch object.
     * @param domainName - The domain name.
     * @param isMultisite - The multisite value.
     * @throws RemoteException
     * @throws APIException
     */
    public void setDomainMultisite(SwitchSummary a2SwitchSummary, String domainName, boolean isMultisite) throws RemoteException, APIException {
        // The two-part condition below is true when the current flag already equals isMultisite.
        // For example, current true and requested true returns here without a write, while current
        // false and requested true goes on to send the new flag.
        boolean isCurrentlyMultisite = isDomainMultisite(a2SwitchSummary, domainName);
        if ((isCurrentlyMultisite && isMultisite) || (!isCurrentlyMultisite && !isMultisite)){
            return;
        }
        MultisiteDomainAdminIF service = OPIServiceManager.getMultisiteDomainAdminService(a2SwitchSummary);
        DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domainName);
        // A fresh MultisiteDomainDO is built, and only its multiSite flag is set before it is
        // sent.
        MultisiteDomainDO multisiteIndoDO = new MultisiteDomainDO();
        multisiteIndoDO.setMultiSite(isMultisite);
        try {
            service.setDomainMultisite(domainDO, multisiteIndoDO);
        } catch (ProvisioningException e) {
            throw ProvisioningExceptionTranslator.getAPIException(e);
        }   
    }

	public void unsetDomainMultisite(
		SwitchSummary a2SwitchSummary, String domainName, boolean isMultisite) throws RemoteException, APIException 
	{
	    // Uses the same early-return comparison as setDomainMultisite; when the flags differ, it
	    // calls the remote unset with only the domain key.
	    boolean isCurrentlyMultisite = isDomainMultisite(a2SwitchSummary, domainName);
	    if ((isCurrentlyMultisite && isMultisite) || (!isCurrentlyMultisite && !isMultisite)){
	        return;
	    }
	    MultisiteDomainAdminIF service = OPIServiceManager.getMultisiteDomainAdminService(a2SwitchSummary);
	    DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO(domainName);
	    try {
	        service.unsetDomainMultisite(domainDO);
	    } catch (ProvisioningException e) {
	        throw ProvisioningExceptionTranslator.getAPIException(e);
	    }   
	}



	/**
	 * Maps each key returned by getAllMultisiteDomains to its name, keeping the remote order.
	 */
	public String[] getAllRootMultisiteDomains(SwitchSummary a2SwitchSummary) throws RemoteException, APIException {
		MultisiteDomainAdminIF service = OPIServiceManager.getMultisiteDomainAdminService(a2SwitchSummary);
		DomainNaturalKeyDO[] domainDOList;
		try {
			domainDOList = service.getAllMultisiteDomains();
		} catch (ProvisioningException e) {
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		String[] domainNameList = new String[domainDOList.length];
		for(int i=0;i < domainDOList.length; i++)
		domainNameList[i] = domainDOList[i].getName();
		return domainNameList;
	}



	public WSVersionDO getWSVersion(SwitchSummary a2SwitchSummary)throws RemoteException, APIException {
		MultisiteDomainAdminIF service = OPIServiceManager.getMultisiteDomainAdminService(a2SwitchSummary);
		// Goes straight to the remote interface without a try/catch, so only the exceptions that
		// call declares can escape.
		WSVersionDO versionInfo = service.getWSVersion();
		return versionInfo;
	}

	@Override
	public String[] getAllMultisiteDomainsWithCoreSvcProfile(SwitchSummary a2SwitchSummary,String profileName) throws RemoteException,APIException {
		MultisiteDomainAdminIF service = OPIServiceManager.getMultisiteDomainAdminService(a2SwitchSummary);
		// The profile name is wrapped as a system service profile key to select which multisite
		// domains are returned.
		SystemSPNaturalKeyDO aCoreSVCProfile = new SystemSPNaturalKeyDO(profileName);
		DomainNaturalKeyDO[] domainDOList;
		try {
			domainDOList = service.getAllMultisiteDomainsWithCoreSvcProfile(aCoreSVCProfile);
		} catch (ProvisioningException e) {
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		// Keys are converted to names one for one, so the result has the same length as the remote
		// array.
		String[] domainNameList = new String[domainDOList.length];
		for(int i=0;i < domainDOList.length; i++)
		domainNameList[i] = domainDOList[i].getName();
		return domainNameList;
	}

}
