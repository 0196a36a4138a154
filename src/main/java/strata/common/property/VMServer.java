/*
 * Lists voice mail servers, meaning IN_DSS switches whose type has host category VOICE_MAIL,
 * optionally narrowed to one switch type taken from this property type's switchType parameter;
 * results are keyed and sorted by switch ID.
 */
package strata.common.property;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeUtil;
import strata.util.StringUtil;

public class VMServer extends DistributedContextHandler
{
  static final long serialVersionUID = 2338978104273468853L;

  public Map processStringContext(StrataSessionBean service, String context)
  {
    java.sql.Connection conn = null;
    java.sql.Statement stmt = null;
    java.sql.ResultSet rset = null;
    
    //if present, filter by the parameter 
    String switchType = "";
    try
    {
    	// The parameter is optional: when it is missing, switchType stays empty and no type filter
    	// is added.
    	switchType = PropertyTypeUtil.getStringParameter(this,"switchType");
    }
    catch (ParameterNotFoundException pnf){}
    
    try
    {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
      
      String qry ="SELECT ind.in_sid, ind.switch_id, ind.switchtype "+
                  "FROM in_dss ind, in_dsstype indt "+
                  "WHERE ind.switchtype = indt.switchtype AND indt.host_category_code = 'VOICE_MAIL' ";
      // Only a non-empty switchType adds the filter, and it is quoted through DBUtil.q.
      if(StringUtil.isNotEmpty(switchType))
    	  qry += "AND ind.switchtype = " + DBUtil.q(switchType);
    		  

      try
      {
        rset = DBUtil.executeQuery(stmt, qry, "VMServer PropertyType");
      }
      catch(Exception e)
      {
        throw e;
      }
      HashMap ret = new HashMap();
      while(rset.next())
      {
        int i = rset.getInt("IN_SID");
        String s = rset.getString("SWITCH_ID");
        String t = rset.getString("SWITCHTYPE");
        Vector v = new Vector();
        v.addElement((new Integer(i)).toString());
        v.addElement(s);
        v.addElement(t);
        // Each entry maps SWITCH_ID to [IN_SID as a string, SWITCH_ID, SWITCHTYPE]; the TreeMap
        // below sorts the entries by switch ID.
        ret.put(s,v);
      }
      TreeMap tm = new TreeMap();
      tm.putAll(ret);
      return tm;
    }
    catch(Exception e)
    {
      // The switch type is put in the log message to show which filter was in use when the error
      // occurred.
      Log.error(e, "C3CE00507-Error getting property type VMServer " + switchType);
    }
    finally 
    {
      try
      {
        // Any error while closing is ignored, so it cannot replace the map being returned.
        DBUtil.close(conn, rset, stmt);
      }
      catch(Exception e){}
    }
    // Reached only after a logged error; the inherited valueMap is returned.
    return valueMap;
  }
}
