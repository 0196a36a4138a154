package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;

/**
 * Domain lookups for service profiles that have no admin service of their own.
 */
public class ServiceProfileDomains
{
	/**
	 * The domains the wake-up call system profile is assigned to on the A2 serving the switch.
	 */
	public DomainNaturalKeyDO[] getAllWakeUpCallDomainsForSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profile)
			throws RemoteException
	{
		SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
		try {
			return OPIServiceManager.getWakeUpCallAdminService(a2Summary).getAllDomainsForSystemProfile(profile);
		}
		catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	/**
	 * The domains the E911 system profile is assigned to on the A2 serving the switch.
	 */
	public DomainNaturalKeyDO[] getAllE911DomainsForSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profile)
			throws RemoteException
	{
		SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
		try {
			return OPIServiceManager.getE911ServiceProfileAdminService(a2Summary).getAllDomainsForSystemProfile(profile);
		}
		catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	/**
	 * The domains the busy lamp field system profile is assigned to on the A2 serving the switch.
	 */
	public DomainNaturalKeyDO[] getAllBlfDomainsForSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profile)
			throws RemoteException
	{
		return convertToDomainNaturalKeyDO(OPIManager.getBlfServiceProfileAdminService(pkSwitch)
				.getAllDomainsForServiceProfile(profile.getName()));
	}

	/**
	 * One domain key per name, in order; a null array gives null.
	 */
	public DomainNaturalKeyDO[] convertToDomainNaturalKeyDO(String[] domainNames)
	{
		if (domainNames == null)
			return null;
		DomainNaturalKeyDO[] domains = new DomainNaturalKeyDO[domainNames.length];
		for (int i = 0; i < domainNames.length; i++)
			domains[i] = new DomainNaturalKeyDO(domainNames[i]);
		return domains;
	}
}
