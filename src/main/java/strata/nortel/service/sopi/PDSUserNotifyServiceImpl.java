/*
 * Forwards a notify request for a SIP URI to SOPIManager's notifySIPEvent, using the switch
 * summary the caller passes in. Subscribers that isSOPIUser rejects are skipped without any call
 * or log.
 */
package strata.nortel.service.sopi;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;

public class PDSUserNotifyServiceImpl extends BaseWebServiceImpl implements PDSUserNotifyService {

	/*
	 * (non-Javadoc)
	 * 
	 * @see strata.nortel.service.sopi.PDSUserNotifyService#generateNotify(strata.common.bo.SwitchSummary, java.lang.String)
	 */
	@Override
	public void generateNotify(SwitchSummary a2Summary, String sipURI) throws RemoteException {
		if (isSOPIUser(sipURI)) {
			SOPIManager.getService().notifySIPEvent(a2Summary, sipURI);
		}
	}

}
