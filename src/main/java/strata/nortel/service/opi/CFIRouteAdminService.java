package strata.nortel.service.opi;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.CFIRoute;

/**
 * Reads and sets the call forward immediate route of an A2 user.
 */
public interface CFIRouteAdminService extends Service {

	public CFIRoute getCFIRoute(Integer pkSwitch, String sipURI) throws RemoteException;

	public void setCFIRoute(Integer pkSwitch, String sipURI, CFIRoute route) throws RemoteException;
}
