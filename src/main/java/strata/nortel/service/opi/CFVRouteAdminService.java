package strata.nortel.service.opi;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.CFVRoute;

/**
 * Reads and sets the call forward variable (busy, no answer) route of an A2 user.
 */
public interface CFVRouteAdminService extends Service {

	public CFVRoute getCFVRoute(Integer pkSwitch, String sipURI) throws RemoteException;

	public void setCFVRoute(Integer pkSwitch, String sipURI, CFVRoute route) throws RemoteException;
}
