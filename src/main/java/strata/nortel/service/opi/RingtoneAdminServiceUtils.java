package strata.nortel.service.opi;

import java.sql.Connection;
import java.sql.PreparedStatement;

import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

/**
 * Keeps the stations of a switch in step with its ringtones.
 */
public class RingtoneAdminServiceUtils
{
	/** The station feature properties that name a ringtone. */
	private static final String RENAME_STATION_RINGTONE = "UPDATE in_fprop_mbr SET value = ? " + // NOPMD
			"WHERE pk_switch = ? AND value = ? " +
			"AND feature_property_code IN ('externalRingtone', 'internalRingtone')";

	/**
	 * Stations of the switch whose internal or external ringtone is the old name get the new
	 * name. A failure is logged, not thrown.
	 */
	public static void syncUpStationRingtone(String oldName, String newName, Integer pkSwitch)
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(RENAME_STATION_RINGTONE);
			stmt.setString(1, newName);
			stmt.setInt(2, pkSwitch.intValue());
			stmt.setString(3, oldName);
			stmt.executeUpdate();
		}
		catch (Exception e) {
			Log.error(e, "Error renaming ringtone " + oldName + " to " + newName + " on the stations of switch " + pkSwitch);
		}
		finally {
			DBUtil.close(conn, null, stmt);
		}
	}
}
