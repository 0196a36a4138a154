package strata.common.bo;

import java.rmi.server.ObjID;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.util.ParamSet;
import strata.util.Unimplemented;

/**
 * <p>
 * Defines base functionality of classes that enables persistence of BOs
 */
public abstract class PersisterImpl implements Persister {
	/**
	 * One connection per thread, shared by all reads on that thread. Nothing here opens a
	 * connection, so the thread must call setThreadConnection before any read.
	 */
	private static ThreadLocal connection = new ThreadLocal();

	/**
	 * Subclasses turn on licensing filtering with this flag. The license listener is registered
	 * only if the flag is already true when getEventId runs.
	 */
	protected boolean filterLicensing = false;

	/**
	 * initialize the thread with a Connection (set on ThreadLocal)
	 */
	public static void setThreadConnection(Connection conn) {
		// Stores the result of wrapConnection, not conn itself; getJDBCConnection returns that
		// stored object.
		connection.set(ConnectionPoolManager.wrapConnection(conn));
	}

	public int createSID() throws PersisterException {
		return DBUtil.createSID();
	}

	/**
	 * disconnect a thread from the connection (unset on ThreadLocal)
	 */
	public static void clearThreadConnection() {
		Connection conn = (Connection) connection.get();

		// The binding is dropped before closing, so the thread is unbound even if close throws.
		// Close errors are logged, not thrown, and nothing happens when no connection is bound.
		connection.set(null);
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (Exception e) {
			Log.error(e);
		}
	}

	/**
	 * Returns the connection bound to the current thread.
	 */
	public static Connection getJDBCConnection() {
		return (Connection) connection.get();
	}

	// cascade styles
	private int createCascadeStyle = CASCADE_BY_CALLER;
	private int updateCascadeStyle = CASCADE_BY_CALLER;
	private int deleteCascadeStyle = CASCADE_BY_PERSISTER;

	// read queries
	private String baseReadQuery;
	/**
	 * Built lazily from the base query plus the child tail. clearLicensing resets it to null so
	 * that the next readForParent rebuilds it.
	 */
	private String childReadQuery;

	/**
	 * Get the cascade style for inserts.
	 */
	@Override
	public int getCreateCascadeStyle() {
		return createCascadeStyle;
	}

	/**
	 * Set the cascade style for inserts. Should be either CASCADE_BY_CALLER or
	 * CASCADE_BY_PERSISTER. The default is CASCADE_BY_CALLER which means that
	 * the caller is responsible for calling the persist() method on all
	 * sub-objects involved in an insert. If set to CASCADE_BY_PERSISTER, any
	 * sub-objects of an insert will be automatically inserted when this
	 * Persister's create() method is called for the parent. Note that
	 * sub-objects may be of different object types than the root BO.
	 */
	@Override
	public void setCreateCascadeStyle(int value) {
		createCascadeStyle = value;
	}

	/**
	 * Get the cascade style for updates.
	 */
	@Override
	public int getUpdateCascadeStyle() {
		return updateCascadeStyle;
	}

	/**
	 * Set the cascade style for updates. Should be either CASCADE_BY_CALLER or
	 * CASCADE_BY_PERSISTER. The default is CASCADE_BY_CALLER which means that
	 * the caller is responsible for calling the persist() method on all
	 * sub-objects involved in an update. If set to CASCADE_BY_PERSISTER, any
	 * sub-objects of an update will be automatically updated when this
	 * Persister's update() method is called for the parent. Note that
	 * sub-objects may be of different object types than the root BO.
	 */
	@Override
	public void setUpdateCascadeStyle(int value) {
		updateCascadeStyle = value;
	}

	/**
	 * Get the cascade style for deletes.
	 */
	@Override
	public int getDeleteCascadeStyle() {
		return deleteCascadeStyle;
	}

	/**
	 * Set the cascade style for deletes. Should be either CASCADE_BY_CALLER or
	 * CASCADE_BY_PERSISTER. The default is CASCADE_BY_PERSISTER which means
	 * that delete operations automatically cascade to sub-objects. Using this
	 * default allows us to take advantage of the ON UPDATE CASCADE and ON
	 * DELETE CASCADE clauses in the schema. If set to CASCADE_BY_CALLER, any
	 * deletes must be wrapped in a SessionContext. If the target of a delete
	 * has sub-objects that aren't flagged with their deleted flag then this is
	 * assumed to be a "cascade" delete and those objects will be deleted in
	 * logic just before the parent are passed to this Persister's delete()
	 * method. The cascaded objects may be of different types than the parent.
	 */
	@Override
	public void setDeleteCascadeStyle(int value) {
		deleteCascadeStyle = value;
	}

	/**
	 * Creates an BO in the persistent store. Throws an
	 * UnsupportedOperationException if not implemented in subclass.
	 *
	 * @exception PersisterException
	 *                Nested exception is detail.
	 */
	@Override
	public void create(BO bo) throws PersisterException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Update BO in the persistent store. Throws an
	 * UnsupportedOperationException if not implemented in subclass.
	 *
	 * @exception PersisterException
	 *                Nested exception is detail.
	 */
	@Override
	public void update(BO bo) throws PersisterException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Delete BO from the persistent store. Throws an
	 * UnsupportedOperationException if not implemented in subclass.
	 *
	 * @exception PersisterException
	 *                Nested exception is detail.
	 */
	@Override
	public void delete(BOKey key) throws PersisterException, NoSuchBOException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the Persister given the class of the desired BO
	 */
	protected static Persister getPersister(Class theClass) throws BOException {
		return PersisterCache.getPersister(theClass);
	}

	/**
	 * Retrieves BOs based on the class and queryTail specified.
	 *
	 * @exception BOException
	 *                Thrown from the use of a Persister
	 */
	public static BOCollection read(Class theClass, String queryTail)
			throws BOException {
		Persister persister = PersisterImpl.getPersister(theClass);
		try {
			BOCollection ret = persister.read(queryTail);
			// Marks the collection as read from the store. Any failure, including
			// NoSuchBOException, is logged and wrapped in a BOException.
			ret.setIsPersistent(true);
			return ret;
		} catch (Exception e) {
			Log.error(e);
			throw new BOException(e, "Error reading BO");
		}
	}

	/**
	 * Read children from persistent store based on a parent BO. Calls the
	 * getPersister() method with the given class and uses the
	 * readForParent(BO parentBO) method of the returned Persister.
	 *
	 * @exception PersisterException
	 *                Nested exception is detail.
	 */
	protected BOCollection readChildren(BO bo, Class theClass)
			throws PersisterException, BOException {
		Persister persister = PersisterImpl.getPersister(theClass);
		try {
			BOCollection ret = persister.readForParent(bo);
			ret.setIsPersistent(true);
			return ret;
		} catch (Exception e) {
			Log.error(e);
			throw new BOException(e, "Error reading BO");
		}
	}

	/**
	 * Requires a current session; the locale comes from its session context.
	 */
	protected java.util.Locale getLocale() {
		return Session.getCurrentSession().getSessionContext().getLocale();
	}

	private boolean checkedLicensing = false;

	/**
	 * Runs as a field initializer, before any subclass constructor body, so it sees
	 * filterLicensing as its initializer above left it.
	 */
	private ObjID eventID = getEventId();

	@Override
	protected void finalize() throws Throwable {
		// Unregisters only when filtering is on, matching the condition used for registration in
		// getEventId.
		if (filterLicensing) {
			EventRegistry.getEventRegistry().unregisterAction(
					"LICENSE_FILE_CHANGE_EVENT", eventID);
		}
	}

	/**
	 * Registers for license file changes when licensing filtering is enabled.
	 */
	private ObjID getEventId() {
		if (filterLicensing) {
			// The action keeps a reference to this persister and clears its cached child query
			// whenever the license file changes.
			return EventRegistry.getEventRegistry().registerLocalAction(
					"LICENSE_FILE_CHANGE_EVENT", new ActionDef() {
						@Override
						public void doAction(String eventName, ParamSet args) {
							clearLicensing();
						}
					});
		}

		return null;
	}

	private void clearLicensing() {
		// Forces the next readForParent to rebuild the child query from getChildReadQueryTail;
		// baseReadQuery is kept.
		childReadQuery = null;
		checkedLicensing = false;
	}

	// template methods that must be implemented in subclasses
	protected String getBaseReadQuery() {
		// Subclasses that support read or readForParent must override these template methods; the
		// base versions throw UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	protected String getChildReadQueryTail() {
		throw new UnsupportedOperationException();
	}

	protected void setChildReadParameters(PreparedStatement ps, BO parentBO)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	protected BOCollection toBOCollection(ResultSet rset) throws SQLException,
			PersisterException, BOException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Executes the parameterized query for reading child objects
	 */
	@Override
	public BOCollection readForParent(BO parentBO) throws PersisterException {
		PreparedStatement stmt = null;
		ResultSet rset = null;

		// The base query is fetched once per persister instance and then reused by both read
		// methods.
		if (baseReadQuery == null) {
			baseReadQuery = getBaseReadQuery();
		}

		if (childReadQuery == null) {
			childReadQuery = baseReadQuery.concat(getChildReadQueryTail());
		}

		String modifiedReadQuery = childReadQuery;
		// The flag tells filterLicensing whether the query already contains " WHERE ", matched
		// case-sensitively with surrounding spaces.
		modifiedReadQuery = filterLicensing(childReadQuery, childReadQuery
				.indexOf(" WHERE ") > -1);

		try {
			// A null result from filterLicensing falls back to the unfiltered child query.
			String qryToUse = modifiedReadQuery == null ? childReadQuery
					: modifiedReadQuery;
			stmt = getJDBCConnection().prepareStatement(qryToUse);

			// Parameters must be bound after prepareStatement and before execution; the subclass
			// takes their values from the parent BO.
			setChildReadParameters(stmt, parentBO);

			rset = DBUtil.executeQuery(stmt, qryToUse, this.getClass()
					.getName());

			return toBOCollection(rset);
		} catch (SQLException e) {
			Log.error(e);
			// Keeping the SQLException nested lets callers get it back through getSQLException.
			throw new PersisterException(e);
		} catch (Exception e) {
			Log.error(e);
			// Other exceptions keep only their message; the cause is not nested.
			throw new PersisterException(e.getMessage());
		} finally {
			try {
				// Closes only the result set and statement. Passing null for the connection leaves
				// the thread's connection open for later calls.
				DBUtil.close(null, rset, stmt);
				// the connection is not closed here; its lifetime is managed
				// by the thread binding
			} catch (Exception e) {
				Log.error(e);
			}
		}
	}

	protected String filterLicensing(String query, boolean addedWhereSw) {
		return query;
	}

	/**
	 * Executes the specified query fragment
	 */
	@Override
	public BOCollection read(String queryTail) throws PersisterException {
		Statement stmt = null;
		ResultSet rset = null;
		if (baseReadQuery == null) {
			baseReadQuery = getBaseReadQuery();
		}

		// queryTail is appended verbatim and no parameters are bound. It must start with its own
		// separating space, e.g. " WHERE ...".
		String qry = baseReadQuery.concat(queryTail);

		try {
			stmt = getJDBCConnection().createStatement();
			rset = DBUtil.executeQuery(stmt, qry, this.getClass().getName());

			return toBOCollection(rset);
		} catch (SQLException e) {
			Log.error(e);
			throw new PersisterException(e);
		} catch (Exception e) {
			Log.error(e);
			throw new PersisterException(e.getMessage());
		} finally {
			try {
				stmt.close();
			} catch (Exception e) {
				Log.error(e);
			}
		}
	}

	/**
	 * Close the given statement.
	 */
	public void close(Statement statement) {
		if (statement == null) {
			return;
		}
		try {
			statement.close();
		} catch (Throwable t) {
		}
	}

	/**
	 * Filter a given throwable throwing the *Persister* derivative if the
	 * exception is an SQL exception, rethrowing it if it is already a
	 * PersisterException, or wrapping its message otherwise.
	 */
	public void handle(Throwable t) throws PersisterException {
		// Every throwable is logged first. A PersisterException is rethrown unchanged, keeping its
		// SystemMessage.
		Log.error(t);

		if (t instanceof java.sql.SQLException) {
			throw new PersisterException((java.sql.SQLException) t);
		} else if (t instanceof PersisterException) {
			throw (PersisterException) t;
		} else {
			throw new PersisterException(t.getMessage());
		}
	}

	/**
	 * Wrapper to stmt.setObject(int, Object, type) that handles null object
	 * values.
	 */
	public void setObject(PreparedStatement statement, int index,
			Object object, int type) throws SQLException {
		// if this is a null value, then let the persister set it as such.
		if (object == null)
			statement.setNull(index, type);
		else
			statement.setObject(index, object, type);
	}

	@Override
	public BO read(BOKey boKey) throws PersisterException, NoSuchBOException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Retrieves a BO based on the class and queryTail specified.
	 *
	 * @exception BOException
	 *                Thrown if the BO can't be read
	 */
	public static BO readSingle(Class theClass, String queryTail)
			throws BOException {
		Persister persister = PersisterImpl.getPersister(theClass);
		try {
			BO ret = persister.readSingle(queryTail);
			// Any failure, including no match, becomes a BOException carrying only a message; the
			// cause is neither logged nor nested.
			ret.setIsPersistent(true);
			return ret;
		} catch (Exception e) {
			throw new BOException("Error reading BO");
		}
	}

	/**
	 * Returns the first BO matching the given query tail. If none matches a
	 * NoSuchBOException is thrown.
	 */
	@Override
	public BO readSingle(String queryTail) throws PersisterException,
			NoSuchBOException {
		BOCollection boCollection = read(queryTail);
		// More than one match is not an error; the first row in result order is returned.
		if (boCollection.size() >= 1) {
			return (BO) boCollection.get(0);
		} else {
			throw new NoSuchBOException(this.getClass().getName()
					+ ".readSingle: " + queryTail);
		}
	}

	/**
	 * Retrieves a BO based on the class and queryTail specified. If no BO
	 * matches the given class and queryTail then null is returned.
	 *
	 * @exception Exception
	 *                Thrown from use of a Persister
	 */
	public static BO readSingleOrNull(Class theClass, String queryTail)
			throws Exception {
		Persister persister = PersisterImpl.getPersister(theClass);
		try {
			// Only a no-match maps to null; every other failure propagates to the caller.
			BO ret = persister.readSingle(queryTail);
			ret.setIsPersistent(true);
			return ret;
		} catch (NoSuchBOException e) {
			return null;
		}
	}

	@Override
	public void lock(BO bo) throws PersisterException, NoSuchBOException {
		// Persisters that support locking must override this method.
		throw new Unimplemented("Lock method not implemented");
	}
}
