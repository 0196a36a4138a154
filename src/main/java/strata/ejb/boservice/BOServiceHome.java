package strata.ejb.boservice;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home interface for the <code>BOService</code> session bean
 * 
 * 
 */
public interface BOServiceHome extends EJBHome {
	public EJBBOService create() throws CreateException
										  , RemoteException;	
}
