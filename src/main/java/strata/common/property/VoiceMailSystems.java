/*
 * Lists voice mail system types as a map sorted by type, each mapped to a Vector holding the type
 * twice, once as value and once as label. String contexts run the query. Map contexts always get
 * an empty map. If the query fails, the error is logged and the inherited valueMap is returned.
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

public class VoiceMailSystems extends DistributedContextHandler {

	static final long serialVersionUID = 8553954766482065844L;

	@Override
	public Map processStringContext(StrataSessionBean service, String str) { 

		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			StringBuffer qry = new StringBuffer();
			qry.append("SELECT SWITCHTYPE FROM IN_DSSTYPE WHERE HOST_CATEGORY_CODE ='VOICE_MAIL' ");
			//Exclude the Glenayre system from the DSS type list
			qry.append("AND SWITCHTYPE <> 'GLENAYRE' ");

			try {
				rset = DBUtil.executeQuery(stmt, qry.toString(), "Voice Mail Systems");
			} catch (Exception e) {
				throw e;
			}

			HashMap ret = new HashMap();
			while (rset.next()) {

				String s = rset.getString("SWITCHTYPE");

				Vector v = new Vector();
				v.addElement(s);
				v.addElement(s);

				ret.put(s,v);
			}
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		} catch (Exception e) {
			Log.error(e, "Error getting property Service Provider list.");
		} finally {
			// Close failures are swallowed so cleanup never throws out of the method.
			try {
				if (rset != null) rset.close();
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			}catch (Exception e) {
				
			}
		}
		return valueMap;
	}
	
	@Override
	public Map processMapContext(StrataSessionBean service, HashMap hm) {
		// Returns a new empty map whatever is passed, so map contexts offer no choices.
		return new HashMap();
	}
}
