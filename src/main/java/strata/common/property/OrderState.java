/*
 * Loads every order status as a choice list. Each row of SA_ORD_STAT_D becomes an entry keyed by
 * its short description, holding the status code as text followed by the description. The TreeMap
 * keeps entries sorted by description, and a repeated description keeps only the last row read.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

public class OrderState extends DistributedContextHandler {

	/** Class version number. */
	static final long serialVersionUID = -6181284814344865463L;


	public Map processStringContext(StrataSessionBean service, String context) {

    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;

    try {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();

      String qry = " SELECT status_code, short_description " +
               " FROM SA_ORD_STAT_D ";

      try {
          rset = DBUtil.executeQuery(stmt, qry, "OrderState PropertyType");
      }
      catch (Exception e) {
          throw e;
      }

      TreeMap tm = new TreeMap();
      while(rset.next()) {
        Vector v = new Vector();

        // Status code
        v.addElement(DBUtil.getInteger(rset, 1).toString());
				// Short description
        v.addElement(rset.getString(2));

        tm.put(rset.getString(2), v);
      }

      return tm;
    }
    catch (Exception e) {
      Log.error(e, "C3CE00500-Error getting property type OrderState");
    }
		finally {
      // Close failures are swallowed, so they cannot mask the map already being returned.
      try {
        DBUtil.close(conn, rset, stmt);
      }
      catch (Exception e) {}
    }

    // Reached only after an error has been logged, falling back to the inherited valueMap.
    return valueMap;
  }
  
}
