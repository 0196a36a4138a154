/*
 * Lists the feature packages assigned to one customer. calculateCommonContext places a String
 * customer key in a ParamSet under pkCustomer. processParamSetContext then joins in_ft_pkg with
 * cust_feat_pkg for that key, passed as a bound parameter. It returns a TreeMap keyed by package
 * name, each value a vector of sid and name. buildSystemMessage returns null, so this type
 * supplies no validation message.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;

public class CustFeatPkg extends BasicParamSetPropertyType {

  public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
    Connection conn = null;
    java.sql.Statement stmt = null;
    ResultSet rset = null;

    String pkCustomer = value.getParam("pkCustomer");
    String qry = "";
    // Without pkCustomer the result is an empty HashMap rather than valueMap, and no connection is
    // opened.
    if (pkCustomer == null) return new HashMap();

    try {

        qry = "SELECT INFP.ft_pkg_sid, INFP.name FROM in_ft_pkg INFP, cust_feat_pkg CFP " +
               "WHERE INFP.ft_pkg_sid = CFP.ft_pkg_sid " +
               "  AND CFP.pk_customer = ? "+
               "ORDER BY INFP.name";


      conn = ConnectionPoolManager.getConnection();
      java.sql.PreparedStatement pstmt = conn.prepareStatement(qry);
      // The prepared statement is also held in stmt so the finally block hands it to DBUtil.close.
      stmt = pstmt;
      pstmt.setString(1, pkCustomer);
      rset = pstmt.executeQuery();

      java.util.Map ret = new java.util.TreeMap();

      while(rset.next()) {
        Integer sid = DBUtil.getInteger(rset, 1);
        String name = rset.getString(2);
        Vector v = new Vector();
        v.addElement(sid.toString());
        v.addElement(name);
        // Two packages with the same name keep only the later row.
        ret.put(name, v);
      }

      return ret;

    }
    catch (Exception e) {
      Log.error(e, "C3CE00501-Error getting CustomerVoiceFeaturePackage PropType");
    }
    finally {
      DBUtil.close(conn, rset, stmt);
    }
    return valueMap;
  }

  /**
   * Null, and any context that is neither a ParamSet nor a String, gives an empty ParamSet, which
   * processParamSetContext answers with an empty map.
   */
  protected Object calculateCommonContext (Object context) {
    ParamSet newContext = new ParamSet();

    if (context == null) {
      return newContext;
    }

    if (context instanceof ParamSet) {
      return context;
    }

    if (context instanceof String) {
      newContext.setParam("pkCustomer", (String) context);
    }

    return newContext;
  }

  protected SystemMessage buildSystemMessage(String value) {
    return null;
  }

}
