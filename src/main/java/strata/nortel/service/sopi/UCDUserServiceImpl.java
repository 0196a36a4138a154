package strata.nortel.service.sopi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.ucd.UCDAgentDO;
import com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO;

import java.rmi.RemoteException;

import strata.nortel.service.opi.OPIServiceManager;

/**
 * The uniform call distribution (UCD) agent state of a user, read through the UCD port of the A2
 * serving the switch.
 */
public class UCDUserServiceImpl extends BaseWebServiceImpl implements UCDUserService {

	public UCDAgentDO getUCDGroupAgentStatusForAgent(String userName, Integer subscriberSID, Integer pkSwitch) throws RemoteException {
		try {
			return OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch)).getUCDAgentsStatus(new UCDAgentNaturalKeyDO(userName));
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}
}
