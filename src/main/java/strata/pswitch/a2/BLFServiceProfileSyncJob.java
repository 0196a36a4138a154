/*
 * Copies the BLF service profile names known to one switch's BLF admin service onto a target A2
 * switch or an A2 domain. The service is bound to the pkSwitch given at construction, so both
 * methods read from that switch.
 */
package strata.pswitch.a2;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.bo.A2Domain;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.BLFSPAdminService;
import strata.nortel.service.opi.OPIManager;

public class BLFServiceProfileSyncJob {

private BLFSPAdminService blfspAdminService;
	
	public BLFServiceProfileSyncJob(Integer pkSwitch) {
		blfspAdminService = OPIManager.getBlfServiceProfileAdminService(pkSwitch);
	}
	
	public void processSwitchServiceProfile(SwitchSummary targetA2Summary) throws RemoteException {
		List<String> blfServiceProfiles = blfspAdminService.getAllServiceProfileNames();
		// Stores the names under the BLFieldSwSPs array config, while the domain method uses
		// BLFieldSPs.
		blfspAdminService.updateSwitchServiceProfile(targetA2Summary.getSwitch(), blfServiceProfiles.toArray(new String[0]),"BLFieldSwSPs");		
	}
	
	public void processDomainServiceProfile( A2Domain a2Domain,String domainName) throws RemoteException {
		List<String> blfServiceProfiles = blfspAdminService.getAllServiceProfilesforDomain(domainName);
		blfspAdminService.updateDomainServiceProfile(a2Domain, blfServiceProfiles.toArray(new String[0]),"BLFieldSPs");
	}
	
}
