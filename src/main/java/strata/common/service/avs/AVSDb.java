/*
 * Reads AVS configuration values through a single shared instance. The preset conference query
 * joins the group to its customer and switch, then takes the PRECONF attributes of that customer's
 * AVS configurations on that same switch.
 */
package strata.common.service.avs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;

import strata.common.db.DBUtil;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

/**
 * Database reads of the AVS service.
 */
public class AVSDb {

	private static AVSDb instance = new AVSDb();

	/** The PRECONF values of the AVS configurations of the customer that owns the group. */
	private static final String PRESET_CONF_QUERY = "SELECT a.value FROM in_config_attr a, in_avs_config c, cc_custgrp g "
			+ "WHERE g.customer_group = ? AND c.pk_customer = g.pk_customer AND c.pk_switch = g.pk_switch "
			+ "AND a.config_sid = c.config_sid AND a.config_attr_code = 'PRECONF'";

	private AVSDb() {
	}

	public static AVSDb getInstance() {
		return instance;
	}

	/**
	 * The preset conference numbers (Integer) configured for the customer group.
	 */
	public Collection determinePresetConfNumbers(String custGrp) {
		Collection numbers = new ArrayList();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(PRESET_CONF_QUERY);
			stmt.setString(1, custGrp);
			rset = stmt.executeQuery();
			while (rset.next()) {
				String value = rset.getString(1);
				// Null and blank values are skipped. Other values are trimmed and parsed, so " 12
				// " becomes 12.
				if (value != null && value.trim().length() > 0) {
					// A non-numeric value throws here. The numbers parsed before it are still
					// returned, and the later rows are dropped.
					numbers.add(Integer.valueOf(value.trim()));
				}
			}
		} catch (Exception e) {
			// Errors are only logged, so the caller gets an empty or partial collection instead of
			// an exception.
			Log.error(e, "Error reading the preset conference numbers of " + custGrp);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return numbers;
	}
}
