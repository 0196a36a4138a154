/*
 * Serves test clients with direct database work: it runs raw SQL and count queries, looks up
 * customer and service provider SIDs by name, lists a customer's non-template stations, and hands
 * out pools of free directory numbers or end point codes per switch type. getFree builds each
 * switch type's free list once from FREE_DN_QUERY or FREE_OE_QUERY, leaving out entries already in
 * a pool. take then moves entries from the front of that cached list into a pool, and the
 * allocated sets remember them. All pool state is static and changed only under the class lock.
 * Freeing a pool drops the cache, so the next allocation reads the database again.
 */
package strata.common.service.test;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import strata.common.bo.BO;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.util.ObjectPool;

/**
 * Server side of TestService. The free directory numbers (IN_DNO) and end points (IN_OE) of
 * each switch type that no station uses are loaded by loadTestResources; a pool takes its
 * entries out of them until it is freed, so tests running side by side get different ones.
 */
public class TestServiceImpl extends StrataSessionBean implements TestService {

	/**
	 * The subquery keeps IS NOT NULL because a NULL in a NOT IN list makes the outer condition
	 * unknown for every row, which would return nothing; ORDER BY makes pools take the lowest
	 * numbers first.
	 */
	private static final String FREE_DN_QUERY = "SELECT DISTINCT d.DIRECTORY_NUMBER FROM IN_DNO d, IN_DSS s "
			+ "WHERE d.PK_SWITCH = s.IN_SID AND s.SWITCHTYPE = ? AND d.DIRECTORY_NUMBER NOT IN "
			+ "(SELECT t.DIRECTORY_NUMBER FROM IN_STATION t WHERE t.DIRECTORY_NUMBER IS NOT NULL) "
			+ "ORDER BY d.DIRECTORY_NUMBER";

	/**
	 * Matches on OE_SID but returns CODE, so pools and allocatedOEs hold codes, not SIDs.
	 */
	private static final String FREE_OE_QUERY = "SELECT o.CODE FROM IN_OE o, IN_DSS s "
			+ "WHERE o.PK_SWITCH = s.IN_SID AND s.SWITCHTYPE = ? AND o.OE_SID NOT IN "
			+ "(SELECT t.OE_SID FROM IN_STATION t WHERE t.OE_SID IS NOT NULL) ORDER BY o.CODE";

	/** switch type -> list of free DNs / OE codes not in any pool */
	private static Map freeDNs;
	/**
	 * Both maps are null until the first getFree; when either one is null, the next getFree resets
	 * both.
	 */
	private static Map freeOEs;

	/** DNs and OE codes (by switch type) handed out in pools */
	private static Set allocatedDNs = new HashSet();
	/**
	 * allocatedDNs is one set shared by all switch types, while OE codes are kept per switch type;
	 * entries leave these sets only through freeDNPool and freeOECodePool.
	 */
	private static Map allocatedOEs = new HashMap();

	public void executeSQL(ArrayList statements) throws RemoteException {
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = getConnection();
			stmt = conn.createStatement();
			// Statements run in list order on one Statement; the first failure skips the rest and
			// is rethrown as RemoteException.
			for (Iterator i = statements.iterator(); i.hasNext();) {
				stmt.execute((String) i.next());
			}
		} catch (Exception e) {
			Log.error(e);
			throw new RemoteException("executeSQL failed", e);
		} finally {
			DBUtil.close(conn, null, stmt);
		}
	}

	public int executeCountQuery(String query) throws RemoteException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		try {
			conn = getConnection();
			stmt = conn.createStatement();
			rset = DBUtil.executeQuery(stmt, query, "test");
			// An empty result counts as 0.
			return rset.next() ? rset.getInt(1) : 0;
		} catch (Exception e) {
			Log.error(e);
			throw new RemoteException("executeCountQuery failed", e);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
	}

	public Integer getCustomerSID(String customerName) throws NoSuchBOException {
		return lookUpSID("SELECT PK_CUSTOMER FROM AD_CUST WHERE CUSTOMER = ?", customerName);
	}

	public Integer getServiceProviderSID(String serviceProviderName) throws NoSuchBOException {
		return lookUpSID("SELECT SERVICE_PROVIDER_ID FROM AD_SERV_PROV WHERE NAME = ?", serviceProviderName);
	}

	/**
	 * No matching row and a database error both end in NoSuchBOException; the error itself is only
	 * logged.
	 */
	private Integer lookUpSID(String query, String name) throws NoSuchBOException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = getConnection();
			stmt = conn.prepareStatement(query);
			stmt.setString(1, name);
			rset = DBUtil.executeQuery(stmt, query, "test");
			if (rset.next()) {
				return DBUtil.getInteger(rset, 1);
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		throw new NoSuchBOException("No SID for " + name);
	}

	public ArrayList getAllCustomerStationSIDs(Integer customerSID) throws RemoteException {
		String query = "SELECT DISTINCT STATION_SID, DIRECTORY_NUMBER FROM IN_STATION WHERE PK_CUSTOMER = ? AND IS_TEMPLATE = 'N'";
		ArrayList ret = new ArrayList();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = getConnection();
			stmt = conn.prepareStatement(query);
			setObject(stmt, 1, customerSID);
			rset = DBUtil.executeQuery(stmt, query, "test");
			while (rset.next()) {
				Long dn = null;
				try {
					// A null or non-numeric DN makes Long.valueOf throw NumberFormatException, so
					// both cases leave dn null.
					dn = Long.valueOf(rset.getString(2));
				} catch (NumberFormatException e) {
					// not a number: left null
				}
				// getLong returns 0 for a NULL STATION_SID.
				ret.add(new Long[] { Long.valueOf(rset.getLong(1)), dn });
			}
		} catch (Exception e) {
			Log.error(e);
			throw new RemoteException("getAllCustomerStationSIDs failed", e);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return ret;
	}

	/**
	 * Reads nothing from the database; it only empties both caches so getFree reloads lazily,
	 * while the allocated sets stay and keep pooled entries out of the reloaded lists.
	 */
	public void loadTestResources() throws RemoteException {
		synchronized (TestServiceImpl.class) {
			freeDNs = new HashMap();
			freeOEs = new HashMap();
		}
	}

	public ObjectPool allocateDNPool(String switchType, int size) throws RemoteException {
		synchronized (TestServiceImpl.class) {
			List free = getFree(true, switchType);
			ObjectPool pool = take(free, size);
			allocatedDNs.addAll(pool);
			return pool;
		}
	}

	public void freeDNPool(ObjectPool pool) throws RemoteException {
		synchronized (TestServiceImpl.class) {
			allocatedDNs.removeAll(pool);
			// Dropping freeDNs also resets freeOEs on the next getFree, so both lists are read
			// again, and the freed entries come back because they are no longer in allocatedDNs.
			freeDNs = null;
		}
	}

	public ObjectPool allocateOEPool(String switchType, int size) throws RemoteException {
		synchronized (TestServiceImpl.class) {
			List free = getFree(false, switchType);
			ObjectPool pool = take(free, size);
			getAllocatedOEs(switchType).addAll(pool);
			return pool;
		}
	}

	public void freeOECodePool(String switchType, ObjectPool pool) throws RemoteException {
		synchronized (TestServiceImpl.class) {
			getAllocatedOEs(switchType).removeAll(pool);
			freeOEs = null;
		}
	}

	public void deleteBOs(List keys) throws RemoteException {
		for (Iterator i = keys.iterator(); i.hasNext();) {
			BOKey key = (BOKey) i.next();
			try {
				BO.delete(key);
			} catch (Exception e) {
				Log.error(e, "Could not delete " + key);
				throw new RemoteException("deleteBOs failed", e);
			}
		}
	}

	/**
	 * Creates the switch type's set on first use; callers hold the class lock.
	 */
	private Set getAllocatedOEs(String switchType) {
		Set ret = (Set) allocatedOEs.get(switchType);
		if (ret == null) {
			ret = new HashSet();
			allocatedOEs.put(switchType, ret);
		}
		return ret;
	}

	private ObjectPool take(List free, int size) throws RemoteException {
		// Example: 3 free entries and size 5 throws here before anything is removed, so the cached
		// list stays intact.
		if (free.size() < size) {
			throw new RemoteException("Only " + free.size() + " free entries, " + size + " needed");
		}
		ObjectPool pool = new ObjectPool(size);
		for (int i = 0; i < size; i++) {
			// free is the list object held in the cache map, so removing entries here also removes
			// them from the cache for later pools.
			pool.add(free.remove(0));
		}
		return pool;
	}

	/**
	 * The free DNs or OE codes of a switch type that are not in a pool, read when not loaded.
	 */
	private List getFree(boolean dn, String switchType) throws RemoteException {
		// Runs under the class lock taken by the allocate methods.
		if (freeDNs == null || freeOEs == null) {
			loadTestResources();
		}
		Map map = dn ? freeDNs : freeOEs;
		List ret = (List) map.get(switchType);
		if (ret != null) {
			return ret;
		}
		ret = new ArrayList();
		Set allocated = dn ? allocatedDNs : getAllocatedOEs(switchType);
		String query = dn ? FREE_DN_QUERY : FREE_OE_QUERY;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = getConnection();
			stmt = conn.prepareStatement(query);
			stmt.setString(1, switchType);
			rset = DBUtil.executeQuery(stmt, query, "test");
			while (rset.next()) {
				String value = rset.getString(1);
				// Compares String values; the allocated sets hold the strings returned by earlier
				// reads.
				if (!allocated.contains(value)) {
					ret.add(value);
				}
			}
		} catch (Exception e) {
			Log.error(e);
			throw new RemoteException("Could not read the free resources of " + switchType, e);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		// An empty list is cached as well, so a switch type with no free entries stays empty until
		// the caches are reset.
		map.put(switchType, ret);
		return ret;
	}

	private Connection getConnection() throws SQLException {
		Connection conn = getJDBCConnection();
		if (conn == null) {
			throw new SQLException("No database connection");
		}
		return conn;
	}

	/**
	 * A null SID binds SQL NULL, and a comparison with = against NULL matches no row, so the
	 * result list is empty.
	 */
	private static void setObject(PreparedStatement stmt, int index, Integer value) throws SQLException {
		if (value == null) {
			stmt.setNull(index, java.sql.Types.INTEGER);
		} else {
			stmt.setInt(index, value.intValue());
		}
	}
}
