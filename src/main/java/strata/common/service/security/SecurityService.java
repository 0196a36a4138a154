/*
 * Remote service contract that returns, for a given user, a Vector of modules and a Hashtable
 * security map.
 */
package strata.common.service.security;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import strata.common.bo.User;

public interface SecurityService extends strata.common.service.Service
{
    public Vector getModules(User user) throws RemoteException;

    public Hashtable getSecurityMap(User user) throws RemoteException;
}
