package strata.nortel.service.opi;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.UCDGroup;

/**
 * Uniform call distribution (UCD) groups of an A2 domain.
 */
public interface UCDAdminService extends Service {

	public UCDGroup[] getAllUCDGroupsByDomain(Integer pkSwitch, String domainName) throws RemoteException;
}
