/*
 * Lists device pools from AD_DEVPOOL for a choice list. Each pool name maps to a vector holding
 * the pool key as text followed by the name, and the TreeMap returns them sorted by name.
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
 * Port Pools.
 */
public class PortPools extends DistributedContextHandler {

  static final long serialVersionUID = -3299961278463522836L;

  public Map processStringContext(StrataSessionBean service, String context) {
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;

    try {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();

      String qry = " SELECT PK_DEVPOOL, DEVPOOL_NAME FROM AD_DEVPOOL " +
                   " ORDER BY DEVPOOL_NAME";

      try {
        rset = DBUtil.executeQuery(stmt, qry, " PortPools PropertyType");
      }
      catch (Exception e) {
        throw e;
      }

      HashMap ret = new HashMap();
      while (rset.next()) {
        int pkDevPool = rset.getInt("PK_DEVPOOL");
        String poolName = rset.getString("DEVPOOL_NAME");
        Vector v = new Vector();
        // The key is stored as text, so a pool key of 7 becomes "7".
        v.addElement(new Integer(pkDevPool).toString());
        v.addElement(poolName);
        // Entries are keyed by name, so if two pools share a name, only the one read second
        // survives.
        ret.put(poolName, v);
      }

      TreeMap tm = new TreeMap();
      // TreeMap order is case-sensitive String order, in which upper-case letters sort before
      // lower-case ones.
      tm.putAll(ret);
      return tm;
    } catch (Exception e) {
      Log.error(e, "C3CE00499-Error getting property type Logical Devs PropTyp");
    } finally {
      try {
        DBUtil.close(conn, rset, stmt);
      }
      catch (Exception e) {}
    }

    // Reached only after an error has been logged, returning the inherited valueMap.
    return valueMap;

  }
}
