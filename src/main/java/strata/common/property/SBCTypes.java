/*
 * Lists every switch type whose host category is session border controller, keyed by its
 * abbreviation from IN_DSSTYPE_D. Both the session and the context are ignored, so every call runs
 * the same query. The result is a sorted map. When the query fails, the error is logged and the
 * inherited valueMap is returned.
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
 * Property Type for tiered properties based on SBC Types.
 */
public class SBCTypes extends DistributedContextHandler {

	static final long serialVersionUID = -699126354652833774L;

	public Map processStringContext(StrataSessionBean service, String context) {
		Connection conn = null; 
		Statement stmt = null;
		ResultSet rset = null;
		try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            String qry = " SELECT IN_DSSTYPE.SWITCHTYPE, IN_DSSTYPE_D.ABBREVIATION " +
                         " FROM IN_DSSTYPE, IN_DSSTYPE_D  " +
                         " WHERE HOST_CATEGORY_CODE='SESSION_BORDER_CONTR' " +
                         " AND IN_DSSTYPE.SWITCHTYPE = IN_DSSTYPE_D.SWITCHTYPE " +
                         " ORDER BY SWITCHTYPE";
            try {
                rset = DBUtil.executeQuery(stmt, qry, " SBCType PropertyType");
			}
			catch (Exception e) {
				throw e;
			}
			HashMap ret = new HashMap();
			while (rset.next()) {
			    // Only the abbreviation is read. SWITCHTYPE serves the join and the SQL ordering.
			    String abbreviation = rset.getString("ABBREVIATION");
				Vector row = new Vector();
				row.addElement(abbreviation);
				// The same abbreviation is stored twice, so each row Vector has two equal
				// elements.
				row.addElement(abbreviation);
				// Two switch types that share an abbreviation collapse into one entry, with the
				// later row winning.
				ret.put(abbreviation, row);
			} 	
			// The TreeMap reorders the entries by abbreviation, replacing the query's switch-type
			// order.
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		} catch (Exception e) {
            Log.error(e, "C3CE00509-Error getting property type SBC Types PropTyp");
		}
		finally { 
			try {
				DBUtil.close(conn, rset, stmt);
			} catch (Exception e) {}	
		}
		// Reached only when the try above failed and logged the error.
		return valueMap;
	}
}
