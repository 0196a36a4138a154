/*
 * Copies E911 service profile names read for a target A2 switch onto that switch or onto one of
 * its domains, under the array config name the caller passes. Reads go through the service held in
 * the field, while each update fetches the service again from OPIManager.
 */
package strata.pswitch.a2;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.bo.A2Domain;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.E911ServiceProfileAdminService;
import strata.nortel.service.opi.OPIManager;

public class E911ServiceProfileSyncJob 
{
	E911ServiceProfileAdminService e911ServiceProfileAdminService = OPIManager.getE911ServiceProfileAdminService();
	
	public void processDomainServiceProfile(String arrayCfgName, A2Domain a2Domain, SwitchSummary targetA2Summary) throws RemoteException
	{
		// Profiles are read for the target's pkSwitch and the domain's name, then written back to
		// that same domain.
		List<String> e911ServiceProfiles = e911ServiceProfileAdminService.getAllServiceProfilesforDomain(targetA2Summary.getPkSwitch(), a2Domain.getName());
		OPIManager.getE911ServiceProfileAdminService().updateDomainServiceProfile(a2Domain, e911ServiceProfiles.stream().toArray(String[]::new), arrayCfgName);
	}
	
	public void processSwitchServiceProfile(String arrayCfgName, SwitchSummary targetA2Summary) throws RemoteException
	{
		List<String> e911ServiceProfiles = e911ServiceProfileAdminService.getAllServiceProfileNames(targetA2Summary.getPkSwitch());
		OPIManager.getE911ServiceProfileAdminService().updateSwitchServiceProfile(targetA2Summary.getSwitch(), e911ServiceProfiles.stream().toArray(String[]::new), arrayCfgName);
	}
}
