/*
 * Asks the A2 that serves the switch to remove all incoming selective reject entries of one user,
 * named by a key built from the SIP URI, and turns the A2's provisioning fault into a
 * RemoteException.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.selreject.SelectiveRejectAdminIF;

import java.rmi.RemoteException;

import strata.nortel.service.sopi.BaseWebServiceImpl;

/**
 * Selective call reject entries of an A2 user, through the A2's selective reject port.
 */
public class OPISelRejectServiceImpl extends BaseWebServiceImpl implements OPISelRejectService {

	public void removeAllIncomingSelectiveRejectEntry(Integer pkSwitch, String sipURI) throws RemoteException {
		SelectiveRejectAdminIF service = OPIServiceManager.getSelectiveRejectAdminService(getA2Summary(pkSwitch));
		try {
			service.removeAllIncomingSelectiveRejectEntry(new UserNaturalKeyDO(sipURI));
		} catch (ProvisioningException e) {
			// Only the text of getMessage1 goes into the RemoteException; the
			// ProvisioningException itself is not chained as its cause.
			throw new RemoteException(e.getMessage1());
		}
	}
}
