package strata.common.service.collection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

/**
 * Database work of the collection service: recoverable data (NC_RECOVER), collector status
 * (C3_COLSTAT) and the date form the switch's collection client takes.
 */
public class CollectionDb {

	private static CollectionDb instance = new CollectionDb();

	/** The form the collection service builds (MM/dd/yyyy HHmm + seconds). */
	private static final String SERVICE_DATE = "MM/dd/yyyy HHmmss";

	/** The form the switch's collection client takes. */
	private static final String SWITCH_DATE = "yyyyMMddHHmmss";

	private CollectionDb() {
	}

	public static CollectionDb getInstance() {
		return instance;
	}

	/**
	 * Delete the recoverable data of the switch and session type between the two times, as the
	 * recover grid shows them (MM/DD/YYYY HH24:MI).
	 */
	public void deleteRecoverData(Integer pkSwitch, String sessionType, String startDate, String endDate) {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("DELETE FROM nc_recover WHERE pk_switch = ? "
					+ "AND channel_type IN (SELECT channel_type FROM nc_recover_d WHERE collecttype = ?) "
					+ "AND to_char(file_ts_start, 'MM/DD/YYYY HH24:MI') = ? AND to_char(file_ts_end, 'MM/DD/YYYY HH24:MI') = ?");
			stmt.setInt(1, pkSwitch.intValue());
			stmt.setString(2, sessionType);
			stmt.setString(3, startDate);
			stmt.setString(4, endDate);
			stmt.executeUpdate();
		} catch (Exception e) {
			Log.error(e, "Error deleting recover data of switch " + pkSwitch);
		} finally {
			DBUtil.close(conn, null, stmt);
		}
	}

	/**
	 * A time in the service's form (MM/dd/yyyy HHmmss) in the switch's form (yyyyMMddHHmmss);
	 * null when it cannot be read.
	 */
	public String formatDate(String date) {
		try {
			return new SimpleDateFormat(SWITCH_DATE).format(new SimpleDateFormat(SERVICE_DATE).parse(date));
		} catch (Exception e) {
			Log.error(e, "Cannot format date " + date);
			return null;
		}
	}

	/**
	 * The process id of the running collector of the switch and session type (C3_COLSTAT.SEQ),
	 * or null.
	 */
	public Integer find5ESid(String switchId, String sessionType) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement("SELECT c.seq FROM c3_colstat c, in_dss d "
					+ "WHERE d.in_sid = c.pk_switch AND d.switch_id = ? AND c.collecttype = ?");
			stmt.setString(1, switchId);
			stmt.setString(2, sessionType);
			rset = stmt.executeQuery();
			if (rset.next() && rset.getString(1) != null) {
				return Integer.valueOf(rset.getString(1).trim());
			}
		} catch (Exception e) {
			Log.error(e, "Error reading the collector of switch " + switchId);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return null;
	}
}
