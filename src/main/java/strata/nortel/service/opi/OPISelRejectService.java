package strata.nortel.service.opi;

import java.rmi.RemoteException;

import strata.common.service.Service;

/**
 * Selective call reject entries of an A2 user.
 */
public interface OPISelRejectService extends Service {

	public void removeAllIncomingSelectiveRejectEntry(Integer pkSwitch, String sipURI) throws RemoteException;
}
