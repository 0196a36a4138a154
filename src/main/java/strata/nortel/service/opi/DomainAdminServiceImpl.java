/*
 * Reads domain data from a switch through its remote DomainAdminIF stub. Each method resolves
 * pkSwitch to a SwitchSummary with getA2Summary, fetches the stub from OPIServiceManager and, for
 * single-domain calls, keys the request with a DomainNaturalKeyDO built from the domain name. Only
 * the name list is converted, via DomainTranslator; domains and aliases come back as the switch's
 * own DO types.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO;
import com.nortelnetworks.ws.domain.DomainAdminIF;
import com.nortelnetworks.ws.domain.DomainDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.translation.DomainTranslator;
import strata.nortel.service.sopi.BaseWebServiceImpl;

/**
 * <code>DomainAdminServiceImpl</code> is used to read Domains 
 * from the switch
 */ 
public class DomainAdminServiceImpl extends BaseWebServiceImpl implements DomainAdminService {

	/**
	 * ProvisioningException from the stub is not caught here and reaches the caller as declared.
	 */
	public String[] getAllDomainNames(Integer pkSwitch) throws RemoteException, ProvisioningException
	{
		DomainNaturalKeyDO[] domainNaturalKeyDOs = null;
		SwitchSummary switchSummary = getA2Summary(pkSwitch);
		DomainAdminIF domainAdminService = OPIServiceManager
		    .getDomainAdminService(switchSummary);
		
		domainNaturalKeyDOs = domainAdminService.getAllDomainNames();
	    return DomainTranslator.fromASClassType(domainNaturalKeyDOs);
	}
	
	public DomainDO getRootDomain(Integer pkSwitch, String domainName)
		throws RemoteException
	{
		SwitchSummary switchSummary = getA2Summary(pkSwitch);
		DomainAdminIF domainService = OPIServiceManager
		    .getDomainAdminService(switchSummary);

		// The root domain is requested with the given domain's key, and the stub's DomainDO is
		// returned without changes.
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		return domainService.getRootDomain(domain);
	}
	  	
	public DomainDO getDomain(Integer pkSwitch, String domainName)
		throws RemoteException
	{
	    SwitchSummary switchSummary = getA2Summary(pkSwitch);
		DomainAdminIF domainService = OPIServiceManager
		    .getDomainAdminService(switchSummary);

		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		
		return domainService.getDomain(domain);
	}

	public DomainAliasNaturalKeyDO[] getDomainAlias(Integer pkSwitch, String domainName)
		throws RemoteException
	{
		SwitchSummary switchSummary = getA2Summary(pkSwitch);
		DomainAdminIF domainService = OPIServiceManager
	    .getDomainAdminService(switchSummary);

		// The aliases come back as the switch's own key array, with no translation.
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		
	    return domainService.getDomainAlias(domain);
	    
	}
}
