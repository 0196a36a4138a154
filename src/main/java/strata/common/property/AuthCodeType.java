/*
 * Reads authorization code types from IN_AUTH_CODE_TYPE for a switch-type string context and
 * returns them sorted by a combined key. If the query fails, it falls back to the inherited
 * valueMap.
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

/**
* Property types for authorization code types
*/
public class AuthCodeType extends DistributedContextHandler {
	
	static final long serialVersionUID = -2077241571224094055L;
	/**
	 * Get auth code type values from the database, optionally filtered by switch type.
	 */
	public Map processStringContext(StrataSessionBean service, String str) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		
		String switchType = null;
		// A null context or "ALL" leaves switchType null, so no WHERE clause is added.
		if (str != null) {
			if (!str.equals("ALL"))
				switchType = str;
		}
		
		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();			
			String qry = "SELECT AUTH_TYPE, SWITCHTYPE, DESCRIPTION FROM IN_AUTH_CODE_TYPE ";
			if (switchType != null)
				qry += " WHERE SWITCHTYPE = " + DBUtil.q(switchType);
			// The ORDER BY has no lasting effect because rows go into a HashMap and are re-sorted
			// by key in the TreeMap.
			qry += " ORDER BY SWITCHTYPE, AUTH_TYPE";
					
			rset = DBUtil.executeQuery(stmt, qry, "Auth Code Type");
	    	HashMap ret = new HashMap();
	    	while (rset.next()) {
	    		String swType = rset.getString("SWITCHTYPE");
	    		String authType = rset.getString("AUTH_TYPE");
	    		String desc = rset.getString("DESCRIPTION");
	    		// For switch type SW1 and auth type A the key is "SW1.A", mapped to a Vector of
	    		// switch type, auth type and description.
	    		String key = swType+"."+authType;
	    		Vector v = new Vector();
	    		v.addElement(swType);
	    		v.addElement(authType);
	    		v.addElement(desc);
	    		ret.put(key,v);
	    	}
	    	TreeMap tm = new TreeMap();
	    	tm.putAll(ret);
	    	return tm;
		} catch (Exception e) {
			Log.error(e, "Error getting auth code type list");
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return valueMap;
	}
}
