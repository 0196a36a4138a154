/*
 * Lists PFA group names from IN_PFA as choice entries, each name mapping to a one-element vector
 * of itself, plus a blank first choice. The context picks the switch: null or "ALL" means every
 * switch, otherwise the text before any colon is the switch key.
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
import strata.util.StringUtil;

/**
 * List of PFA group names, optionally for one switch.
 */

public class PFAGroups extends DistributedContextHandler {

  public Map processStringContext(StrataSessionBean service, String context) {
		Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;

		String in_sid = null;
		// For example, "12:abc" and "12" both give in_sid "12", while "ALL" leaves it null so the
		// query below has no WHERE clause.
		if (context != null && !context.equals("ALL")) {
			// context may or may not be a colon with pk_switch.. act accordingly.
			if (context.indexOf(":") != -1) {
   		  String[] parts = StringUtil.split(context, ":");
    		in_sid = parts[0];
			}
			else {
				in_sid = context;
			}
		}

    try {
	    conn = ConnectionPoolManager.getConnection();
    	stmt = conn.createStatement();

      StringBuffer qry = new StringBuffer("SELECT PFA_NAME FROM IN_PFA ");

			// Get for that switch; only a number is put into the query.
			if (in_sid != null) {
				// A non-numeric key makes parseLong throw; the outer catch logs it and the method
				// returns valueMap.
				qry.append(" WHERE PK_SWITCH=" + Long.parseLong(in_sid.trim()));
			}
			qry.append(" ORDER BY PFA_NAME");

     	try {
        rset = DBUtil.executeQuery(stmt, qry.toString(), "PFA Group Prop Type");
      }
      catch (Exception e) {
      	throw e;
    	}

    	HashMap ret = new HashMap();

			// Provide an unselected value 1st.
			Vector vem = new Vector();
			vem.addElement("");
			// The empty key sorts before every other string in the TreeMap, so the blank choice
			// always comes first.
			ret.put("", vem);

    	while (rset.next()) {
      	String name = rset.getString("PFA_NAME");
				Vector v = new Vector();
				v.addElement(name);
				ret.put(name, v); 
    	}
      TreeMap tm = new TreeMap();
      // The TreeMap sorts by natural String order, so the final order comes from here and
      // duplicate names have already collapsed into one entry in the HashMap.
      tm.putAll(ret);
      return tm;
    } catch (Exception e) {
      Log.error(e, "Error getting property type PFA Name");
    }
    finally {
      try {
        DBUtil.close(conn, rset, stmt);
      }
      catch (Exception e) {}
    }

    return valueMap;
  }
}
