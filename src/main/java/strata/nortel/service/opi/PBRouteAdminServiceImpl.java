/*
 * Reads and writes a user's PBRoute and lists the presence states a user supports, on the switch
 * chosen by pkSwitch. Each method resolves the switch summary, wraps the user name in a
 * UserNaturalKeyDO, gets the PBRoute admin interface from OPIServiceManager and makes one remote
 * call. PBRouteTranslator converts route objects in each direction. A ProvisioningException is
 * converted into an APIException built with the current user's locale.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.pbr.PBRouteAdminIF;
import com.nortelnetworks.ws.presence.PresenceStateNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.translation.PBRouteTranslator;
import strata.nortel.service.opi.vo.PBRoute;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class PBRouteAdminServiceImpl
	extends BaseWebServiceImpl
	implements PBRouteAdminService
{
    @Override
    public PBRoute getPBRoute(Integer pkSwitch, String userName)
    	throws RemoteException, APIException
    {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        // Create the UserNaturalKeyDO object for the request
        UserNaturalKeyDO user = new UserNaturalKeyDO();
        user.setName(userName);
		
        // Perform the request
        PBRouteAdminIF routeService = OPIServiceManager.getPBRouteAdminService(a2Summary);
        try
		{
			PBRoute route = PBRouteTranslator.fromA2PBRouteDO(routeService.getPBRoute(user));
			return route;
		}
		catch (ProvisioningException pe)
		{
			// The current user's locale and the ProvisioningException are both passed on, so the
			// APIException is built for that locale.
			throw ProvisioningExceptionTranslator.getAPIException(getCurrentUser().getLocale(), pe);
		}
    }

    @Override
    public String[] getSupportedPresenceStates(Integer pkSwitch, String theUserName)
    	throws RemoteException, APIException
    {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        // Create the UserNaturalKeyDO object for the request
        UserNaturalKeyDO user = new UserNaturalKeyDO();
        user.setName(theUserName);
		
        // Perform the request
        PBRouteAdminIF routeService = OPIServiceManager.getPBRouteAdminService(a2Summary);
        try
		{
        	PresenceStateNaturalKeyDO[] keys = routeService.getSupportedPresenceStates(user);
            // The result has one name per returned key, in the service's order; for example, keys
            // named X and Y give {X, Y}.
            String[] rv = new String[keys.length];
            for (int i = 0; i < keys.length; i++)
			{
            	rv[i] = keys[i].getName();
			}
            return rv;
		}
		catch (ProvisioningException pe)
		{
			throw ProvisioningExceptionTranslator.getAPIException(getCurrentUser().getLocale(), pe);
		}
    }
    

    @Override
    public void setPBRoute(Integer pkSwitch, String userName, PBRoute rte)
    	throws RemoteException, APIException
    {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        // Create the UserNaturalKeyDO object for the request
        UserNaturalKeyDO user = new UserNaturalKeyDO();
        user.setName(userName);
		
        // Perform the request
        PBRouteAdminIF routeService = OPIServiceManager.getPBRouteAdminService(a2Summary);
        try
		{
        	// The local route is converted and sent in a single call; nothing is returned, so
        	// success is shown only by no exception being thrown.
        	routeService.setPBRoute(user, PBRouteTranslator.toA2PBRouteDO(rte));
		}
		catch (ProvisioningException pe)
		{
			throw ProvisioningExceptionTranslator.getAPIException(getCurrentUser().getLocale(), pe);
		}
    }

}
