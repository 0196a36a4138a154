/*
 * Lists physical ports from AD_PHYDEV for a choice list. Each device name maps to a vector holding
 * the device key as text followed by the name, and the TreeMap returns the entries sorted by name.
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
 * Physical ports.
 */
public class Ports extends DistributedContextHandler {

  /** Class version number. */
  static final long serialVersionUID = -1935150155043347917L;


  public Map processStringContext(StrataSessionBean service, String context) {

    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;

    try {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();

      String qry = " SELECT PK_PHYDEV,  PHY_DEV_NAME " +
        " FROM AD_PHYDEV " +
        " ORDER BY PHY_DEV_NAME";

      try {
        rset = DBUtil.executeQuery(stmt, qry, " Ports PropertyType");
      }
      catch (Exception e) {
        throw e;
      }

      HashMap ret = new HashMap();
      while (rset.next()) {
        int pkPhyDev = rset.getInt("PK_PHYDEV");
        String devName = rset.getString("PHY_DEV_NAME");

        Vector v = new Vector();
        // The key is stored as a String, so 42 becomes "42" and every element of the vector is
        // text.
        v.addElement(new Integer(pkPhyDev).toString());
        v.addElement(devName);
        // Devices that share a name collapse into one entry, holding the last row read.
        ret.put(devName, v);
      }

      TreeMap tm = new TreeMap();
      // Sorting happens here in natural String order, which is case-sensitive, rather than in the
      // database collation used by ORDER BY.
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

    // Reached only after an error has been logged; close failures in finally are ignored.
    return valueMap;
  }
}
