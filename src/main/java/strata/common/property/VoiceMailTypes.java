/*
 * Lists voice mail switch types, each with its abbreviation, as a map sorted by type; the input
 * string and session are not used. Each entry is a two-element Vector of type and abbreviation. On
 * failure the error is logged and the inherited valueMap is returned.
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

public class VoiceMailTypes extends DistributedContextHandler {

  static final long serialVersionUID = -8377831807137323129L;

@Override
public Map processStringContext(StrataSessionBean service, String str) {

    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;

    try {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();

      // The inner join leaves out any type that has no row in in_dsstype_d.
      String qry = " SELECT in_dsstype.switchtype, in_dsstype_d.abbreviation  FROM in_dsstype, in_dsstype_d  WHERE in_dsstype.host_category_code = 'VOICE_MAIL' "
    		+ " AND in_dsstype.switchtype = in_dsstype_d.switchtype   "
    		+ " ORDER BY in_dsstype.switchtype";
      try {
        rset = DBUtil.executeQuery(stmt, qry, " Voice Mail PropertyType");
      }
      catch (Exception e) {
        throw e;
      }

      HashMap ret = new HashMap();
      while (rset.next()) {
        String t = rset.getString(1);
        String u = rset.getString(2);


        Vector v = new Vector();
        v.addElement(t);
        v.addElement(u);
        // A type with several abbreviation rows keeps the last one read.
        ret.put(t, v);
      }
      TreeMap tm = new TreeMap();
      tm.putAll(ret);
      return tm;
    }
    catch (Exception e) {
      Log.error(e, "Error getting property VoiceMailTypes PropTyp");
    }
    finally {
      try {
		DBUtil.close(conn, rset, stmt);
	} catch (Exception e) {
		//safe to just catch
	}
    }
    return valueMap;
  }
}
