package strata.nortel.service.opi.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

/**
 * Reads whisper (WMC) groups as provisioned in the database.
 */
public class WhisperAdminDB
{
	/**
	 * The principal (PRINCIPAL_WMC property) of the latest version of the named whisper group
	 * on the switch.
	 */
	private static final String PRINCIPAL_IN_LATEST_VERSION = "SELECT p.value FROM in_group g, in_grp_prop p " + // NOPMD
			"WHERE g.group_sid = p.group_sid AND g.group_version = p.group_version " +
			"AND p.group_property_code = 'PRINCIPAL_WMC' " +
			"AND g.pk_switch = ? AND g.name = ? " +
			"ORDER BY g.group_version DESC";

	/**
	 * The principal of the group, or null when the group or its principal is not found.
	 */
	public String getPrincipalInLatestVersion(Integer pkSwitch, String groupName)
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(PRINCIPAL_IN_LATEST_VERSION);
			stmt.setInt(1, pkSwitch.intValue());
			stmt.setString(2, groupName);
			rset = DBUtil.executeQuery(stmt, PRINCIPAL_IN_LATEST_VERSION, "Whisper group principal");
			if (rset.next())
				return rset.getString(1);
		}
		catch (Exception e) {
			Log.error(e, "Error reading the principal of whisper group " + groupName);
		}
		finally {
			DBUtil.close(conn, rset, stmt);
		}
		return null;
	}
}
