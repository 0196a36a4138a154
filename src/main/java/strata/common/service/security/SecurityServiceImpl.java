/*
 * Session-bean implementation of the security service that passes each request to the SecurityDb
 * singleton, sending only the user's ID for modules but the whole user for the security map.
 */
package strata.common.service.security;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import strata.common.bo.User;

public class SecurityServiceImpl extends strata.common.service.StrataSessionBean implements SecurityService
{
    public SecurityServiceImpl() throws RemoteException
    {
        super();
    }

    public Vector getModules(User user)
    {
        return SecurityDb.getInstance().getModules(user.userID);
    }

    public Hashtable getSecurityMap(User user)
    {
        return SecurityDb.getInstance().getSecurityMap(user);
    }
}
