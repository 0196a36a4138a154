package strata.common.service.nms;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

/**
 * Database reads of the NMS service for one user: the switches (IN_DSS) the user's customer
 * has (all switches when the user has no customer), and checks of end points and sockets.
 */
public class NMSDb {

	private final String userID;
	private final int pkCustomer;

	public NMSDb(String userID, int pkCustomer) {
		this.userID = userID;
		this.pkCustomer = pkCustomer;
	}

	/** Switch ids of all the user's switches. */
	public Vector getSwitches() {
		return readSwitchIds("");
	}

	/** Switch ids of the user's switches that have data collection (C3_COLSTAT) set up. */
	public Vector getAccountSwitches() {
		return readSwitchIds(" AND d.in_sid IN (SELECT c.pk_switch FROM c3_colstat c)");
	}

	/** Switch ids of the user's switches that have a collection socket to connect to. */
	public Vector getConnectionSwitches() {
		return readSwitchIds(" AND d.in_sid IN (SELECT c.pk_switch FROM c3_colstat c WHERE c.socket_number IS NOT NULL)");
	}

	/** Switch ids of the user's switches that have end points (IN_OE). */
	public Vector getSwitchesWithOE() {
		return readSwitchIds(" AND d.in_sid IN (SELECT o.pk_switch FROM in_oe o)");
	}

	private Vector readSwitchIds(String condition) {
		Vector ids = new Vector();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			String qry = "SELECT d.switch_id FROM in_dss d WHERE 1 = 1" + condition;
			if (pkCustomer != 0) {
				qry += " AND d.in_sid IN (SELECT s.pk_switch FROM in_cust_switch s WHERE s.pk_customer = ?)";
			}
			stmt = conn.prepareStatement(qry + " ORDER BY d.switch_id");
			if (pkCustomer != 0) {
				stmt.setInt(1, pkCustomer);
			}
			rset = stmt.executeQuery();
			while (rset.next()) {
				ids.add(rset.getString(1));
			}
		} catch (Exception e) {
			Log.error(e, "Error reading the switches of " + userID);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return ids;
	}

	/**
	 * -1 when the end point (len) is used by a station, its OE_SID when it exists and is free,
	 * 0 when the switch has no such end point.
	 */
	public int checkTempLenAvailability(Integer pkSwitch, String code) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("SELECT o.oe_sid, (SELECT COUNT(*) FROM in_station s WHERE s.oe_sid = o.oe_sid) "
					+ "FROM in_oe o WHERE o.pk_switch = ? AND o.code = ?");
			stmt.setInt(1, pkSwitch.intValue());
			stmt.setString(2, code);
			rset = stmt.executeQuery();
			if (rset.next()) {
				return rset.getInt(2) > 0 ? -1 : rset.getInt(1);
			}
			return 0;
		} catch (Exception e) {
			Log.error(e, "Error checking end point " + code);
			return -1;
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
	}

	/**
	 * How many other switches collect on the socket.
	 */
	public int checkSocketAvailability(Integer pkSwitch, String socket) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("SELECT COUNT(*) FROM c3_colstat WHERE socket_number = ? AND pk_switch <> ?");
			stmt.setString(1, socket);
			stmt.setInt(2, pkSwitch == null ? 0 : pkSwitch.intValue());
			rset = stmt.executeQuery();
			return rset.next() ? rset.getInt(1) : 0;
		} catch (Exception e) {
			Log.error(e, "Error checking socket " + socket);
			return 0;
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
	}
}
