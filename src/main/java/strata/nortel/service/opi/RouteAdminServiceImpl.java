/*
 * Each administrator call looks up the route admin port of the A2 serving the switch through
 * getRouteAdmin, names the user by a key built from the SIP URI, and makes one call on that port.
 * Route names and call or IM action routes come back as plain arrays, with each A2 data object
 * copied into a new value object. A ProvisioningException becomes a RemoteException carrying only
 * its first message. The self-care calls come from the SOPI route service this class extends.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.route.CallActionRouteDO;
import com.nortelnetworks.ws.route.CallActionRouteNKDO;
import com.nortelnetworks.ws.route.IMActionRouteDO;
import com.nortelnetworks.ws.route.RouteAdminIF;
import com.nortelnetworks.ws.route.RouteNaturalKeyDO;

import java.rmi.RemoteException;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.CallActionRoute;
import strata.nortel.service.opi.vo.IMActionRoute;

/**
 * The "Routes" service: the self-care route calls of the SOPI route service, and the
 * administrator's route calls by switch and SIP URI, made through the A2's route admin port.
 * Route properties of the same name and type are copied from the A2 data objects.
 */
public class RouteAdminServiceImpl extends strata.nortel.service.sopi.RouteAdminServiceImpl implements RouteAdminService {

	public String[] getRouteNames(Integer pkSwitch, String sipURI) throws RemoteException {
		try {
			RouteNaturalKeyDO[] routes = getRouteAdmin(pkSwitch).getRouteNames(new UserNaturalKeyDO(sipURI));
			// A null answer from the A2 becomes an empty array here, while the two route getters
			// below pass null on to the caller.
			if (routes == null) {
				return new String[0];
			}
			String[] names = new String[routes.length];
			for (int i = 0; i < routes.length; i++) {
				// Only the name of each route key is kept, in the order the A2 gave.
				names[i] = routes[i].getName();
			}
			return names;
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	public void deactivateRoutes(Integer pkSwitch, String sipURI, String[] routeNames) throws RemoteException {
		// The keys are built before the port is reached, so a null routeNames array throws
		// NullPointerException before any remote call.
		RouteNaturalKeyDO[] routes = new RouteNaturalKeyDO[routeNames.length];
		for (int i = 0; i < routeNames.length; i++) {
			routes[i] = new RouteNaturalKeyDO(routeNames[i]);
		}
		try {
			getRouteAdmin(pkSwitch).deactivateRoutes(new UserNaturalKeyDO(sipURI), routes);
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	public void removeCallActionRoute(Integer pkSwitch, String sipURI, String routeName) throws RemoteException {
		try {
			getRouteAdmin(pkSwitch).removeCallActionRoute(new UserNaturalKeyDO(sipURI), new CallActionRouteNKDO(routeName));
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	public CallActionRoute[] getCallActionRoutes(Integer pkSwitch, String sipURI) throws RemoteException {
		try {
			CallActionRouteDO[] routeDOs = getRouteAdmin(pkSwitch).getCallActionRoutes(new UserNaturalKeyDO(sipURI));
			if (routeDOs == null) {
				return null;
			}
			CallActionRoute[] routes = new CallActionRoute[routeDOs.length];
			for (int i = 0; i < routeDOs.length; i++) {
				// One new value object per element, so the result keeps the A2's length and order,
				// and properties that are not copied keep their defaults.
				routes[i] = new CallActionRoute();
				BeanUtils.copyProperties(routeDOs[i], routes[i]);
			}
			return routes;
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	public IMActionRoute[] getIMActionRoutes(Integer pkSwitch, String sipURI) throws RemoteException {
		try {
			IMActionRouteDO[] routeDOs = getRouteAdmin(pkSwitch).getIMActionRoutes(new UserNaturalKeyDO(sipURI));
			if (routeDOs == null) {
				return null;
			}
			IMActionRoute[] routes = new IMActionRoute[routeDOs.length];
			for (int i = 0; i < routeDOs.length; i++) {
				routes[i] = new IMActionRoute();
				BeanUtils.copyProperties(routeDOs[i], routes[i]);
			}
			return routes;
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	/**
	 * Every administrator call comes through here, so the port is asked for on each call; this
	 * class keeps no port in a field.
	 */
	private RouteAdminIF getRouteAdmin(Integer pkSwitch) {
		return OPIServiceManager.getRouteAdminService(getA2Summary(pkSwitch));
	}
}
