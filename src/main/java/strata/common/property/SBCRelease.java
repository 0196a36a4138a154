/*
 * Lists the releases known for a single SBC type. The context string is the type name, and "ALL"
 * yields an empty map without touching the database. Releases come from IN_GENERIC and are
 * returned in a TreeMap, with each release as the key and a one-element Vector holding it as the
 * value. A failure is logged, and the inherited valueMap is returned.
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
 * Property Type for the releases of an SBC type.
 */
public class SBCRelease extends DistributedContextHandler {

	static final long serialVersionUID = 119881231077919520L;

	public Map processStringContext(StrataSessionBean service, String context) {
		Connection conn = null; 
		Statement stmt = null;
		ResultSet rset = null;
                String sbcType = null;

                if (!context.equals("ALL"))
                     sbcType = new String(context);
		try {
                        // Returning from inside the try still runs the finally, but every resource
                        // there is still null, so nothing is closed.
                        if (sbcType == null) {
                            return new HashMap();
                        }
				conn = ConnectionPoolManager.getConnection();
				stmt = conn.createStatement();
				String qry = " SELECT RELEASE FROM IN_GENERIC " +
                                             " WHERE SWITCHTYPE = " + DBUtil.q(sbcType) +
                                             " ORDER BY SWITCHTYPE";
				try {
                                    rset = DBUtil.executeQuery(stmt, qry, "SBC Release PropertyType");
				}
				catch(Exception e){
					throw e;
				}
				
				HashMap ret = new HashMap();
				while (rset.next()) {
                                        String release = rset.getString(1);
					Vector row = new Vector();
					row.addElement(release);
					// Keyed by the release string, so repeated releases collapse into one entry.
					ret.put(release, row);
				} 	
				// The TreeMap sets the final order by comparing release strings, so "10.0" sorts
				// before "9.1".
				TreeMap tm = new TreeMap();
				tm.putAll(ret);
				return tm;
		} catch (Exception e) {
                        Log.error(e, "C3CE00508-Error getting property type SBC Release PropTyp");
		}
		finally { 
			try {
				if (rset != null) rset.close();
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			} catch (Exception e) {}	
		}
		// Reached only after an error has been logged.
		return valueMap;
	}
}
