/*
 * Loads every contact in ad_contact_inf as property values. processStringContext ignores its
 * arguments and runs one query. It returns a TreeMap keyed by the Integer contact id, each value a
 * vector of the id string and a display name. Failures are logged and the inherited valueMap is
 * returned.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Map;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

public class Contacts extends DistributedContextHandler {

  static final long serialVersionUID = 3547719957817900331L;

  public Map processStringContext(StrataSessionBean service, String str){

    Connection conn;
    java.sql.Statement stmt;
    ResultSet rset;
    conn = null;
    stmt = null;
    rset = null;
    try {
      java.util.TreeMap tm = new java.util.TreeMap();
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
      String qry = null;
      qry = "select contact_information_id,last_name,first_name,middle_initial "+
          "from ad_contact_inf "
          +"order by last_name";
      rset = DBUtil.executeQuery(stmt, qry, " Contacts PropertyType");

      java.util.HashMap ret = new java.util.HashMap();
      while(rset.next()) {
      int i = rset.getInt("CONTACT_INFORMATION_ID");
      String l = rset.getString("LAST_NAME");
      String f = rset.getString("FIRST_NAME");
      String m = rset.getString("MIDDLE_INITIAL");
      java.util.Vector v = new java.util.Vector();
      v.addElement(new Integer(i).toString());
      // Missing name parts become empty strings and the three parts are joined with single spaces,
      // so a contact with no middle initial shows two spaces between first and last name.
      if (f==null) f="";
      if (l==null) l="";
      if (m==null) m="";
      v.addElement(f+" "+m+" "+l);

      ret.put(Integer.valueOf(i),v);
      }
      // Because the keys are Integers, the TreeMap orders entries by id, not by the last_name
      // order of the query.
      tm.putAll(ret);
      return tm;
}
catch (Exception e) {
  Log.error(e, "C3CE00485-Error getting property type Contacts PropTyp");
}
finally {
  try {
    if (rset != null) rset.close();
    if (stmt != null) stmt.close();
    if (conn != null) conn.close();
  }
  catch (Exception e) {}
    }
    return valueMap;
  }
}
