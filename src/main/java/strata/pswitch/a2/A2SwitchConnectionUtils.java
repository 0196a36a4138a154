package strata.pswitch.a2;

import java.util.Iterator;

import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;

/**
 * Reads the settings of an A2 switch's connections.
 */
public class A2SwitchConnectionUtils {

	/**
	 * The ipAddress of the switch's first enabled connection of the given type ("OPI", "SOPI",
	 * ...), or null when it has none.
	 */
	public static String getIPAddress(SwitchSummary a2Summary, String connectionType) {
		SwitchConnectionBO conn = getConnection(a2Summary, connectionType);
		return conn == null ? null : conn.getPropertyValue("ipAddress");
	}

	private static SwitchConnectionBO getConnection(SwitchSummary a2Summary, String connectionType) {
		if (a2Summary == null || a2Summary.getSwitch() == null) {
			return null;
		}
		for (Iterator i = a2Summary.getSwitch().getConnections().iterator(); i.hasNext();) {
			SwitchConnectionBO conn = (SwitchConnectionBO) i.next();
			if (conn.isEnabled() && connectionType.equals(conn.getTypeCode())) {
				return conn;
			}
		}
		return null;
	}
}
