/*
 * Remote interface for BO store, read, collection read, delete and query calls. BOServiceImpl
 * implements it by creating a BOServiceBean and passing each call to it; store returns the key map
 * that the bean's storer builds.
 */
package strata.ejb.boservice;

import java.rmi.RemoteException;
import java.util.HashMap;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.service.Service;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.Query;

/**
 * EJB RMI interface for the <code>BOService</code> session bean
 * 
 * 
 */
public interface BOService extends Service {
	
	public HashMap store(BO bo) throws BOException, RemoteException;
	
	/**
	 * BOServiceImpl inflates these bytes into a BO and calls store; BOServiceBean itself returns
	 * null.
	 */
	public HashMap storeCompressed(byte boData[]) throws BOException, RemoteException;
	
	/**
	 * Finds a single BO of the given class by the query tail; read(BOKey) looks it up by key
	 * instead.
	 */
	public BO read(Class boClass, String queryTail) throws BOException, NoSuchBOException, java.rmi.RemoteException;
	
	public BO read(BOKey key) throws BOException, NoSuchBOException, java.rmi.RemoteException;
	
	public BOCollection readCollection(Class boClass, String queryTail) throws BOException, java.rmi.RemoteException; 
	
	public void delete(BOKey key) throws BOException, NoSuchBOException, java.rmi.RemoteException;
	
	/**
	 * Executes a query.   
	 * 
	 * @param query
	 * 		The query
	 * 
	 * @return
	 * 		The resulting RowDataStore
	 * 
	 * @throws BOException
	 * 
	 * @throws RemoteException
	 */
	public RowDataStore executeQuery(Query query) throws BOException, RemoteException;
	
	/**
	 * In BOServiceImpl this runs a multi-threaded BOService test; the bean does nothing.
	 */
	public void testIntraServer() throws Exception, RemoteException;
}
