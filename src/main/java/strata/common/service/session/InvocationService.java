/*
 * Remote entry point that runs a Call in the session named by its ID, returning the result or
 * throwing reflective or session exceptions.
 */
package strata.common.service.session;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;

public interface InvocationService
{
    public Object invoke(Long sessionID, Call call) 
    throws RemoteException, 
           IllegalArgumentException, 
           IllegalAccessException, 
           InvocationTargetException,
           SessionException;
}
