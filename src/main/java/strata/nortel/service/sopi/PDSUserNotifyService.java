/*
 * Declares sending a notification for a SIP URI on a given switch, passed in as a SwitchSummary.
 */
package strata.nortel.service.sopi;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.Service;
import strata.ws.common.StrataWSException;

public interface PDSUserNotifyService extends Service {

	public void generateNotify(SwitchSummary a2Summary, String sipURI) throws RemoteException, StrataWSException;

}
