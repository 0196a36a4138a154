/*
 * Builds the logical device type list from AD_LDEVTYPE as a sorted map whose keys are device types
 * and whose values are one-element vectors holding the same type. The context string is not used.
 * The query selects only the MAILSERVER type, so the map has at most one key.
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

public class LogicalDevice extends DistributedContextHandler {
	static final long serialVersionUID = -4690823494505495259L;

	/**
	 * Logical Device.
	 *
	 * @return the treeMap of logical device types.
	 */
	public Map processStringContext(StrataSessionBean service, String context) {

        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			
			String qry = " SELECT LOGDEVTYPE FROM AD_LDEVTYPE WHERE LOGDEVTYPE = 'MAILSERVER'";
			try {
				rset = DBUtil.executeQuery(stmt, qry, "Logical Devs PropertyType");
			} catch(Exception e) {
				throw e;
			}
			
			HashMap ret = new HashMap();
			while ( rset.next() ) {
				String devType = rset.getString("LOGDEVTYPE");
				Vector v = new Vector();
				v.addElement(devType);
				ret.put(devType, v);
			}
			TreeMap tm = new TreeMap();
			tm.putAll( ret );
			//return a ASC sorted map.
			return tm;
		} catch(Exception e) {
			Log.error(e, "C3CE00499-Error getting property type Logical Devs PropTyp" );
		} finally {
			DBUtil.close( conn, rset, stmt );
		}
		// Reached only when the query fails; the inherited valueMap is returned in place of a
		// fresh list.
		return valueMap;
	}

}
