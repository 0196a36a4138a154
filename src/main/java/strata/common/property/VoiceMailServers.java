/*
 * Lists every voice mail switch as a map keyed and sorted by switch ID; the session and input
 * string do not change the query. Each row becomes a Vector of IN_SID, SWITCHTYPE, SWITCH_ID, an
 * order that differs from the switch list built by VoiceMail. On failure the error is logged and
 * the inherited valueMap is returned, and resources are closed in the finally block.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

public class VoiceMailServers extends DistributedContextHandler {

	static final long serialVersionUID = 7753909303586320723L;

	private static final String query = "SELECT ind.switch_id, ind.in_sid, ind.switchtype FROM in_dss ind, in_dsstype indt WHERE indt.switchtype = ind.switchtype AND indt.host_category_code = 'VOICE_MAIL' ORDER BY ind.switch_id ";
	
	@Override
	public Map processStringContext(StrataSessionBean service, String str) { 

		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			StringBuffer qry = new StringBuffer();

			try {
				rset = DBUtil.executeQuery(stmt, query, "VoiceMail PropertyType");
			} catch (Exception e) {
				throw e;
			}

			HashMap ret = new HashMap();
			while (rset.next()) {
				//IN_SID, SWITCH_ID, SWITCHTYPE

				String pkSwitch = rset.getString("IN_SID");
				String switchID = rset.getString("SWITCH_ID");
				String switchType = rset.getString("SWITCHTYPE");

				Vector v = new Vector();
				v.addElement(pkSwitch);
				v.addElement(switchType);
				v.addElement(switchID);
				// Rows sharing a switch ID keep only the last one read.
				ret.put(switchID,v);
			}
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		}catch (Exception e) {
			Log.error(e, "Error getting VoiceMail property type");
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return valueMap;

	}
}
