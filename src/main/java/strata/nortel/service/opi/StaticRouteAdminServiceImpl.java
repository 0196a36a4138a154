/*
 * Lists the static route strings provisioned for one user on a switch. It resolves the switch
 * summary from the key, obtains the remote static-route interface for that switch, fetches the
 * user's route objects and keeps only each one's route string. Provisioning errors reach the
 * caller as APIException through the shared translator, while RemoteException passes through
 * unchanged.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.staticroute.StaticRouteAdminIF;
import com.nortelnetworks.ws.staticroute.StaticRouteDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class StaticRouteAdminServiceImpl extends BaseWebServiceImpl implements	StaticRouteAdminService {

	public List<String> getStaticRoutesForUser(Integer pkSwitch, String userName)
			throws RemoteException, APIException {

        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        StaticRouteAdminIF staticRouteService = OPIServiceManager.getStaticRouteAdminService(a2Summary);

        UserNaturalKeyDO userKeyDO = new UserNaturalKeyDO(userName);

        List<String> staticRouteList = new ArrayList<String>();

        try {
        	StaticRouteDO[] staticRouteDOs = staticRouteService.getUserStaticRoutes(userKeyDO);

        	// A null reply from the remote call yields an empty list rather than a failure.
        	if (staticRouteDOs != null) {
        		for (StaticRouteDO staticRouteDO : staticRouteDOs) {
        			staticRouteList.add(staticRouteDO.getRoute());
        		}
        	}
        } catch (ProvisioningException pe) {
        	throw ProvisioningExceptionTranslator.getAPIException(pe);
        }

        return staticRouteList;
	}

}
