package strata.nortel.service.opi;

import java.rmi.RemoteException;

import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.CallActionRoute;
import strata.nortel.service.opi.vo.IMActionRoute;

/**
 * The routes of an A2 user as the administrator sees them: by switch and SIP URI. It is served
 * under the same name ("Routes") as the self-care route service, by one class that implements
 * both.
 */
public interface RouteAdminService extends Service {

	public String[] getRouteNames(Integer pkSwitch, String sipURI) throws RemoteException;

	public void deactivateRoutes(Integer pkSwitch, String sipURI, String[] routeNames) throws RemoteException;

	public void removeCallActionRoute(Integer pkSwitch, String sipURI, String routeName) throws RemoteException;

	public CallActionRoute[] getCallActionRoutes(Integer pkSwitch, String sipURI) throws RemoteException, APIException;

	public IMActionRoute[] getIMActionRoutes(Integer pkSwitch, String sipURI) throws RemoteException, APIException;
}
