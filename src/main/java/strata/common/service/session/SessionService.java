package strata.common.service.session;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.security.StrataPrincipalIdentity;

/**
 * A SessionService provides the ability to perform
 * "housekeeping" functions on an individual Session for
 * the client.  Think of it as parameter passing for a
 * session.  The SessionService
 * object is not actually a "Service".  It is not a service
 * on a pool or network.  But it is a Service according
 * to the common interface.
 */
public interface SessionService extends Service {
	/**
	 * Renews the lease (time of last use) for this session.
	 * @return    The new lease time.
	 */
	public long renewLease() throws RemoteException;

	/**
	 * Gets the identity for the subscriber for whom this session is running on behalf of.
	 */
	public StrataPrincipalIdentity getIdentity()
		throws RemoteException;

	/**
	* Gets the implementation object for a service.
	* @param serviceName service to obtain the implementation for. 
	* @return  object that implements the desired interface.
	*/
	public Service getService(String serviceName) throws RemoteException;       

	/**
	* Gets the implementation object for a service.
	* @param serviceName service to obtain the implementation for. 
	* @return  object that implements the desired interface.
	*/
	public Service getService(String serviceName, Integer serverGroupID) throws RemoteException;    

	/**
	 * Close the session <br>
	 */
	public void close() throws RemoteException;

    /**
	 * Gets the identity for the subscriber for whom this session is running on behalf of, either a user or a self care subscriber.
	 */
    public StrataPrincipalIdentity resetIdentity() throws RemoteException;

    /**
     * Unlike the other methods here, these two declare no RemoteException.
     */
    public String getCurrentUserRolesString()  ;

    /**
     * Replaces the roles string as a whole; no merging is done.
     */
    public void setCurrentUserRolesString(String p_currentUserRolesString);


}
