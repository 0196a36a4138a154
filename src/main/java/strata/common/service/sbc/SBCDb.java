/*
 * Reads session border controller data with plain JDBC through the pooled connections. Each method
 * opens its own connection and closes it in finally. Errors are logged, never thrown: the map
 * methods then return what they had read, and the single lookups return null.
 */
package strata.common.service.sbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

/**
 * Database reads of the session border controllers (IN_SBC).
 */
public class SBCDb {

	/**
	 * Created eagerly, and the only instance, since the constructor is private.
	 */
	private static SBCDb instance = new SBCDb();

	private SBCDb() {
	}

	public static SBCDb getInstance() {
		return instance;
	}

	/**
	 * SBC key (Integer) to SBC id.
	 */
	public Map getSBCAttributes() {
		return readMap(false);
	}

	/**
	 * SBC id to SBC key (Integer).
	 */
	public Map getSBCAttributesBySBCID() {
		return readMap(true);
	}

	/**
	 * Both public maps come from one query; bySBCID picks which column becomes the key. If a key
	 * appears in more than one row, the last row read wins.
	 */
	private Map readMap(boolean bySBCID) {
		Map map = new HashMap();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("SELECT in_sid, sbc_id FROM in_sbc");
			rset = stmt.executeQuery();
			while (rset.next()) {
				Integer pkSbc = DBUtil.getInteger(rset, 1);
				String sbcId = rset.getString(2);
				if (bySBCID) {
					map.put(sbcId, pkSbc);
				} else {
					map.put(pkSbc, sbcId);
				}
			}
		} catch (Exception e) {
			Log.error(e, "Error reading the SBCs");
		} finally {
			// Runs on success and on failure, so the connection goes back even when the query
			// throws.
			DBUtil.close(conn, rset, stmt);
		}
		return map;
	}

	/**
	 * The customer owning the customer group on the SBC, or null.
	 */
	public Integer getPkCustomer(Integer pkSbc, String custGrp) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("SELECT pk_customer FROM cc_custgrp WHERE pk_switch = ? AND customer_group = ?");
			// A null pkSbc throws here inside the try, so it is logged and null is returned.
			stmt.setInt(1, pkSbc.intValue());
			stmt.setString(2, custGrp);
			rset = stmt.executeQuery();
			if (rset.next()) {
				return DBUtil.getInteger(rset, 1);
			}
		} catch (Exception e) {
			Log.error(e, "Error reading the customer of group " + custGrp);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return null;
	}

	/**
	 * The SBC id for the key, or null when there is no row or the read fails.
	 */
	public String getSBCID(Integer pkSbc) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("SELECT sbc_id FROM in_sbc WHERE in_sid = ?");
			stmt.setInt(1, pkSbc.intValue());
			rset = stmt.executeQuery();
			if (rset.next()) {
				return rset.getString(1);
			}
		} catch (Exception e) {
			Log.error(e, "Error reading the id of SBC " + pkSbc);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return null;
	}
}
