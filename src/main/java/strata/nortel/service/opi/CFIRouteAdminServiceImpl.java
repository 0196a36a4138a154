package strata.nortel.service.opi;

import com.nortelnetworks.ws.cfi.CFIRouteAdminIF;
import com.nortelnetworks.ws.cfi.CFIRouteDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import java.rmi.RemoteException;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.CFIRoute;
import strata.nortel.service.sopi.BaseWebServiceImpl;

/**
 * Reads and sets the call forward immediate route of an A2 user through the A2's CFI route port.
 * Properties of the same name and type are copied between the route and the A2 data object.
 */
public class CFIRouteAdminServiceImpl extends BaseWebServiceImpl implements CFIRouteAdminService {

	public CFIRoute getCFIRoute(Integer pkSwitch, String sipURI) throws RemoteException {
		CFIRouteAdminIF service = OPIServiceManager.getCFIRouteAdminService(getA2Summary(pkSwitch));
		try {
			CFIRouteDO routeDO = service.getCFIRoute(new UserNaturalKeyDO(sipURI));
			if (routeDO == null) {
				return null;
			}
			CFIRoute route = new CFIRoute();
			BeanUtils.copyProperties(routeDO, route);
			return route;
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}

	public void setCFIRoute(Integer pkSwitch, String sipURI, CFIRoute route) throws RemoteException {
		CFIRouteAdminIF service = OPIServiceManager.getCFIRouteAdminService(getA2Summary(pkSwitch));
		CFIRouteDO routeDO = new CFIRouteDO();
		BeanUtils.copyProperties(route, routeDO);
		try {
			service.setCFIRoute(new UserNaturalKeyDO(sipURI), routeDO);
		} catch (ProvisioningException e) {
			throw new RemoteException(e.getMessage1());
		}
	}
}
