/*
 * Loads user type codes and their abbreviations from AD_USER_TYPE and AD_USER_TYPE_D for the
 * default locale, into a map sorted by code string; the string context plays no part in the query.
 */
package strata.common.property;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

public class UserType extends DistributedContextHandler
{
  static final long serialVersionUID = 5322015401575855059L;

  public Map processStringContext(StrataSessionBean service, String context)
  {
    java.sql.Connection conn = null;
    java.sql.Statement stmt = null;
    java.sql.ResultSet rset = null;
    try
    {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
      // The locale is resolved through DBUtil.getSupportedLocale, and only rows for that one
      // locale are joined in.
      String qry = "SELECT a.USER_TYPE_CODE, b.ABBREVIATION FROM AD_USER_TYPE a, AD_USER_TYPE_D b WHERE a.USER_TYPE_CODE = b.USER_TYPE_CODE AND b.PK_LOCALE_CODE = '"+
         DBUtil.getSupportedLocale(Locale.getDefault())+"'";
      rset = DBUtil.executeQuery(stmt, qry,"User Type");
      HashMap ret = new HashMap();
      while(rset.next())
      {
         int i = 1;
         int sid = rset.getInt(i++);
         String s = rset.getString(i++);
         Vector v = new Vector();
         v.addElement((new Integer(sid)).toString());
         v.addElement(s);
         // Both the key and the first element hold the code as a string, so sorting is textual:
         // "10" comes before "2".
         ret.put((new Integer(sid)).toString(),v);
      }
      TreeMap tm = new TreeMap();
      tm.putAll(ret);
      return tm;
    }
    catch (Exception e)
    {
      Log.error(e, "Error getting property type user type list.");
    }
    finally
    {
      DBUtil.close(conn, rset, stmt);
    }
    // After a logged error, the inherited valueMap is returned instead.
    return valueMap;
  }
}
