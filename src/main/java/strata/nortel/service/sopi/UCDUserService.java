package strata.nortel.service.sopi;

import com.nortelnetworks.ws.ucd.UCDAgentDO;

import java.rmi.RemoteException;

import strata.common.service.Service;

/**
 * The uniform call distribution (UCD) agent state of a user.
 */
public interface UCDUserService extends Service {

	public UCDAgentDO getUCDGroupAgentStatusForAgent(String userName, Integer subscriberSID, Integer pkSwitch) throws RemoteException;
}
