/*
 * Declares placing a call between two parties on behalf of a subscriber given by service ID and
 * SID.
 */
package strata.nortel.service.sopi;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.ws.common.StrataWSException;

public interface ClickToCallService extends Service {

	public void subscriberClickToCall(String serviceID, Integer subscriberSID, String fromParty, String toParty) throws RemoteException, StrataWSException;

}
