/*
 * Lists the physical device types in AD_PDEVTYPE for a choice list, each type mapping to a
 * one-element vector that holds the type itself.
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
 * Physical Device types.
 */
public class PhysicalDevice extends DistributedContextHandler {

  /** Class version number. */
  static final long serialVersionUID = -2815813327861962558L;



  public Map processStringContext(StrataSessionBean service, String context) {
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;

    try {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();

      String qry = " SELECT PHYDEVTYPE FROM AD_PDEVTYPE ORDER BY PHYDEVTYPE";

      try {
        rset = DBUtil.executeQuery(stmt, qry, "Physical Devs PropertyType");
      }
      catch (Exception e) {
        throw e;
      }

      HashMap ret = new HashMap();
      while (rset.next()) {
        String t = rset.getString("PHYDEVTYPE");
        Vector v = new Vector();
        v.addElement(t);
        ret.put(t, v);
      }

      // The TreeMap re-sorts by natural String order, so the result order comes from here rather
      // than from the query's ORDER BY; duplicate types have already collapsed into one entry.
      TreeMap tm = new TreeMap();
      tm.putAll(ret);
      return tm;
    } catch (Exception e) {
      Log.error(e, "C3CE00501-Error getting property type Physical Devs PropTyp");
    }
     finally {
      // Close failures are ignored, so a successful result is still returned.
      try {
        DBUtil.close(conn, rset, stmt);
      }
      catch (Exception e) {}
    }

    // Reached only after an error has been logged, returning the inherited valueMap.
    return valueMap;

  }
}
