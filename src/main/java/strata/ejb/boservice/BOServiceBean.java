/*
 * Session bean that reads, stores and deletes BOs over a JDBC connection shared per thread through
 * PersisterImpl. Each method calls setThreadConnection first and clears the connection in finally
 * only if that call allocated it, so nested calls reuse the outer connection. store turns off
 * autocommit, runs BONCDeleter and then BOStorer over the graph, and endTransaction commits or
 * rolls back according to rollbackOnly. Reads run PostReadVisitor over each result.
 */
package strata.ejb.boservice;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOKey;
import strata.common.bo.BOVisitor;
import strata.common.bo.BOVisitorException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Persister;
import strata.common.bo.PersisterCache;
import strata.common.bo.PersisterImpl;
import strata.common.bo.QueryRunnerCache;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.Query;

/**
 * Stateless session bean for BO read, create, update, and delete.
 * 
 * 
 */
public class BOServiceBean implements SessionBean, BOService {
	
	private SessionContext sessionContext;
	/**
	 * Created once in ejbCreate and reused by every store call on this instance; store resets it
	 * after reading its key list.
	 */
	private BOStorer boStorer;
	private BONCDeleter boNCDeleter;
	/** Set when the store of this call must not be committed (no container does it here). */
	private boolean rollbackOnly;

	public void ejbActivate() { Log.debug("ejbActivate: "+this); }
	public void ejbRemove() { Log.debug("ejbRemove: "+this); }
	public void ejbPassivate() { Log.debug("ejbPassivate: "+this); }
	
	public void setSessionContext(SessionContext ctx) {  
		sessionContext = ctx;  
	} 
	
	public void ejbCreate () throws CreateException {
		boStorer = new BOStorer(); 
		boNCDeleter = new BONCDeleter(); 
	}


	/**
	 * Allocate a database connection and store it as a thread property for all persisters in current thread
	 * to allow them to reuse the connection.
	 *  
	 * @return True if a connection as allocated, false if one already existed - if allocation occurred
	 * the caller must clear the connection.
	 * @throws BOException
	 */
	private boolean setThreadConnection() throws BOException {
		boolean connExists;
		try {
			connExists = PersisterImpl.getJDBCConnection() != null;
			if (!connExists) {
				Connection conn = ConnectionPoolManager.getConnection();
				PersisterImpl.setThreadConnection(conn);
			}
		} catch (Exception e) {
			throw new BOException(e);
		}
		// True only when this call created the connection; for example, a read nested inside a
		// store finds the store's connection, returns false and leaves it in place.
		return !connExists;
	}
	
	private void clearThreadConnection() {
		PersisterImpl.clearThreadConnection();
	}


	public HashMap store(BO bo) throws BOException {
		boolean allocatedConn = false;
		rollbackOnly = false;
		try {
			allocatedConn = setThreadConnection();
			if (allocatedConn) {
				// Autocommit is turned off only on a connection this call owns, so one commit or
				// rollback covers the whole graph; on a reused connection the outer owner decides.
				PersisterImpl.getJDBCConnection().setAutoCommit(false);
			}
			// Clears BOs left over from any earlier visit, so they are not passed to the storer as
			// skips.
			boNCDeleter.reset();
			bo.acceptVisitor(boNCDeleter);
			// The storer is given the deleted BOs so it does not write them back.
			boStorer.skipStoring(boNCDeleter.getDeleted());
			boNCDeleter.reset();
			bo.acceptVisitor(boStorer);
			HashMap ret = boStorer.getKeyList();
			boStorer.reset();
			
			return ret;
		} catch (BOException e) {
			// Makes endTransaction roll back instead of commit.
			rollbackOnly = true;
			throw e;
		} catch (Exception ex) {
			rollbackOnly = true;
			Log.error(ex);
			throw new BOException(ex);
		} finally {
			// Runs in finally, so a BO marked for a rollback test is rolled back on success as
			// well as on failure.
			if(bo.isMarkedForRollbackTest()) {
				Log.info("Rolling back change BO for JUnit test.");
				rollbackOnly = true;
			}
			// Only the allocating call ends the transaction; the inner finally clears the
			// connection even if the commit throws.
			if (allocatedConn) {
				Log.debug("store (clearing conn): "+this);
				try {
					endTransaction();
				} finally {
					clearThreadConnection();
				}
			}
		}	
	}
	
	/**
	 * A failed rollback is only logged, so the exception that caused it still propagates; a failed
	 * commit throws BOException.
	 */
	private void endTransaction() throws BOException {
		Connection conn = PersisterImpl.getJDBCConnection();
		try {
			if (rollbackOnly) {
				conn.rollback();
			} else {
				conn.commit();
			}
		} catch (Exception e) {
			Log.error(e);
			if (!rollbackOnly) {
				throw new BOException(e);
			}
		}
	}

	/**
	 * Returns null without reading the bytes.
	 */
	public HashMap storeCompressed(byte b[]) { return null; }
	
	/**
	 * Uses a TreeSet of OIDs so that each BO is processed once even when the graph reaches it more
	 * than once; this needs the OIDs to be mutually comparable.
	 */
	static class PostReadVisitor extends BOVisitor {

		Map map;
		Set visited = new TreeSet();

		PostReadVisitor(Map map) { this.map = map; }
		public boolean visit(BO bo) {
			if (!visited.contains(bo.getOID())) {
				bo.setIsPersistent(true);
				bo.setIsModified(false);
				bo.establishGraphReferences(map);
				visited.add(bo.getOID());
			}
			return true;
		}
		
	}

	private void postRead(BO bo) throws BOVisitorException {
		// A null read result passes through unchanged.
		if (bo == null) return;
		bo.acceptVisitor(new PostReadVisitor(bo.getGraphMap()));
	}

	public BO read(BOKey key) throws BOException, NoSuchBOException {
		boolean allocatedConn = false;
		try {
			allocatedConn = setThreadConnection();
			Persister persister = PersisterCache.getPersister(key);
			BO bo = persister.read(key);
			postRead(bo);
			return bo;
		} catch (NoSuchBOException e) {
			throw e;
		} catch (Exception e) {
			if(e instanceof BOException) {
				throw (BOException)e;
			} else {
				Log.error(e);
				throw new BOException(e);
			}
		} finally {
			if (allocatedConn) {
				clearThreadConnection();
			}
		}	
	}
	
	
	public BO read(Class boClass, String queryTail) throws BOException, NoSuchBOException {
		boolean allocatedConn = false;
		try {
			allocatedConn = setThreadConnection();
			Persister persister = PersisterCache.getPersister(boClass);
			BO bo = persister.readSingle(queryTail);
			postRead(bo);
			return bo;
		} catch (NoSuchBOException e) {
			// Unlike read(BOKey), a BOException thrown here goes to the general catch and is
			// wrapped in a new BOException.
			throw e;
		} catch (Exception e) {
			Log.error(e);
			throw new BOException(e);
		} finally {
			if (allocatedConn) {
				clearThreadConnection();
			}
		}	
	}	
	
	public BOCollection readCollection(Class boClass, String queryTail) throws BOException {
		boolean allocatedConn = false;
		try {
			allocatedConn = setThreadConnection();
			Persister persister = PersisterCache.getPersister(boClass);
			BOCollection boCollection = persister.read(queryTail);
			for (Iterator i=boCollection.iterator(); i.hasNext(); ) {
				BO bo = (BO)i.next();
				// Each element gets its own visitor, so a BO shared by two elements is processed
				// once for each of them.
				postRead(bo);
			}
			return boCollection;
		} catch (Exception e) {
			Log.error(e);
			throw new BOException(e);
		} finally {
			if (allocatedConn) {
				clearThreadConnection();
			}
		}	
	}	
	
	
	public void delete(BOKey key) throws BOException, NoSuchBOException {
		boolean allocatedConn = false;
		try {
			allocatedConn = setThreadConnection();
			Persister persister = PersisterCache.getPersister(key);
			// Unlike store, this leaves the connection's autocommit setting as it is and makes no
			// commit or rollback call.
			persister.delete(key);
		} catch (Exception e) {
			Log.error(e);
			throw new BOException(e);
		} finally {
			Log.debug("delete (finally): "+this);
			if (allocatedConn) {
				clearThreadConnection();
			}
		}	
	}
	

	public RowDataStore executeQuery(Query query) throws BOException {
		// Allocates no thread connection; the query is handed straight to QueryRunnerCache.
		return QueryRunnerCache.execute(query);
	}

	public void testIntraServer() {	}

}
