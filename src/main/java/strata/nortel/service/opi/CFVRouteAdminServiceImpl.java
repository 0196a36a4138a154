package strata.nortel.service.opi;

import com.nortelnetworks.ws.cfv.CFVRouteAdminIF;
import com.nortelnetworks.ws.cfv.CFVRouteDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import java.rmi.RemoteException;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.CFVRoute;
import strata.nortel.service.sopi.BaseWebServiceImpl;

/**
 * Reads and sets the call forward variable (busy, no answer) route of an A2 user through the A2's CFV route port.
 * Properties of the same name and type are copied between the route and the A2 data object.
 */
public class CFVRouteAdminServiceImpl extends BaseWebServiceImpl implements CFVRouteAdminService {

	public CFVRoute getCFVRoute(Integer pkSwitch, String sipURI) throws RemoteException {
		CFVRouteAdminIF service = OPIServiceManager.getCFVRouteAdminService(getA2Summary(pkSwitch));
		try {
			CFVRouteDO routeDO = service.getCFVRoute(new UserNaturalKeyDO(sipURI));
			if (routeDO == null) {
				return null;
			}
			CFVRoute route = new CFVRoute();
			BeanUtils.copyProperties(routeDO, route);
			return route;
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	public void setCFVRoute(Integer pkSwitch, String sipURI, CFVRoute route) throws RemoteException {
		CFVRouteAdminIF service = OPIServiceManager.getCFVRouteAdminService(getA2Summary(pkSwitch));
		CFVRouteDO routeDO = new CFVRouteDO();
		BeanUtils.copyProperties(route, routeDO);
		try {
			service.setCFVRoute(new UserNaturalKeyDO(sipURI), routeDO);
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}
}
