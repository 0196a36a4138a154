package strata.nortel.service.opi;

import java.rmi.RemoteException;

import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.PBRoute;

/**
 * Reads and writes the PB route of a named user on the switch chosen by pkSwitch, and lists the
 * presence states that user supports. Provisioning failures reach callers as APIException.
 */
public interface PBRouteAdminService extends Service {

    /**
     * Call's the A2 WS to get the route
     * @param pkSwitch
     * @param userName
     * @return rte
     * @throws RemoteException
     * @throws APIException
     */
	public PBRoute getPBRoute(Integer pkSwitch, String userName) throws RemoteException, APIException;

    /**
     * Call's the A2 WS to get the supported presence states for a user
     * @param pkSwitch
     * @param userName
     * @return String[] of supported presence states
     * @throws RemoteException
     * @throws APIException
     */    
    public String[] getSupportedPresenceStates(Integer pkSwitch, String userName) throws RemoteException, APIException;
	
    /**
     * Call's the A2 WS to set the route
     * @param pkSwitch
     * @param userName
     * @param rte
     * @throws RemoteException
     * @throws APIException
     */
    public void setPBRoute(Integer pkSwitch, String userName, PBRoute rte) throws RemoteException, APIException;
}
