package strata.ejb.boservice;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.InflaterDeflater;
import strata.util.Query;

/**
 * Class to manage creation of EJB BOServiceBean.  Extends StrataSessionBean to allow it to be loaded as an EJB
 * on the server side.
 * 
 * 
 */
public class BOServiceImpl extends StrataSessionBean implements BOService {
	
	private InitialContext ic;
	
	public BOServiceImpl () {
		try {
			this.ic = new InitialContext();
		} catch(NamingException e) {
			Log.error(e);
		}
	}
	
	/**
	 * The server runs without an EJB container: each call gets its own bean in this process.
	 */
	private BOService getEJB() throws NamingException,RemoteException {
		try {
			BOServiceBean boService = new BOServiceBean();
			boService.ejbCreate();
			return boService;
		} catch(CreateException e) {
			throw new RuntimeException(e);
		}
	}
	
	public HashMap store(BO bo) throws BOException, RemoteException {
		try {
			return getEJB().store(bo);
		} catch(NamingException e) {
			Log.error(e);
			return null;
		}	
	}
	
	static InflaterDeflater inflaterDeflater = new InflaterDeflater();
	public HashMap storeCompressed(byte[] boData) throws BOException, RemoteException {
		BO bo = null;
		synchronized(inflaterDeflater) {
			bo = (BO)inflaterDeflater.inflate(boData); 
		}
		return store(bo);
	}
	
	public BO read(BOKey key) throws BOException, NoSuchBOException, RemoteException {
		try {
			return getEJB().read(key);
		} catch(NamingException e) {
			Log.error(e);
			return null;
		}
	}
	
	public BO read(Class boClass, String queryTail) throws BOException, NoSuchBOException, RemoteException {
		try {
			return getEJB().read(boClass,queryTail);
		} catch(NamingException e) {
			Log.error(e);
			return null;
		}
	}
	
	public BOCollection readCollection(Class boClass, String queryTail) throws BOException, RemoteException {
		try {
			return getEJB().readCollection(boClass,queryTail);
		} catch(NamingException e) {
			Log.error(e);
			return null;
		}
	}
	
	public void delete(BOKey key) throws BOException, NoSuchBOException, RemoteException {
		try {
			getEJB().delete(key);
		} catch(NamingException e) {
			Log.error(e);
			return;
		}
	}
	
	/**
	 * Executes a query through the session bean.
	 * 
	 * @param query
	 * 			The query to run
	 * 
	 * @return
	 * 		The resulting RowDataStore, or null if the bean cannot be looked up
	 * 
	 * @throws BOException
	 * 			If an error occurs while running the query
	 * 
	 * @throws RemoteException
	 */
	public RowDataStore executeQuery(Query query) throws BOException, RemoteException {
		try {
			return getEJB().executeQuery(query);
		} catch(NamingException e) {
			Log.error(e);
			return null;
		}

	}
	
	public void testIntraServer() throws Exception,RemoteException {
		TestBOService test = new TestBOService();
		test.testBOServiceMultiThread();
	}
}
