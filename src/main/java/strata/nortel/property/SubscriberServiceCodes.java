/*
 * Reads subscriber service codes and their short descriptions from the Sbs_Svc_D table, for the
 * locale DBUtil.getSupportedLocale gives for the JVM default. It returns them as a sorted map from
 * code to a Vector of code, code and description. Each call takes a pooled connection, and the
 * finally block closes it together with the statement and result set, whatever the outcome. The
 * context is always a new empty ParamSet, since the query reads no parameters.
 */
package strata.nortel.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;

/**
 * Class to populate the drop down list with SubscriberServiceCodes.
 *
 */

public class SubscriberServiceCodes extends BasicParamSetPropertyType
{
  static final long serialVersionUID = -6208692352151675144L;
  
  @Override
  public Map processParamSetContext(StrataSessionBean service, ParamSet value)
  { 
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    try
    {       
      conn = ConnectionPoolManager.getConnection(); 
      stmt = conn.createStatement(); 

      StringBuffer qry = new StringBuffer();

      qry.append("SELECT code, short_description ")
          .append("FROM Sbs_Svc_D ")
          .append("WHERE pk_locale_code = '") 
          .append(DBUtil.getSupportedLocale(java.util.Locale.getDefault())+ "' ")
          .append("ORDER BY 1 ");
       try
       {
         // Query failures are rethrown unchanged to the outer catch.
         rset = DBUtil.executeQuery(stmt, qry.toString(), "SubscriberServiceCode");
       }
       catch (Exception e)
       {
         throw e;
       }
       HashMap ret = new HashMap();
       while (rset.next())
       {
         String code = rset.getString("CODE");
         String desc = rset.getString("SHORT_DESCRIPTION");
         Vector v = new Vector();
         v.addElement(code);
         v.addElement(code);
         v.addElement(desc);
         // A code repeated across rows keeps the last row's description.
         ret.put(code, v);
       }
       TreeMap tm = new TreeMap();
       tm.putAll(ret);
       return tm;   
    }
    catch (Exception e)
    {
      Log.error(e, "C3CE00542-Error getting property type subscriber code");
    }
    finally
    {
      try
      {
        // Errors while closing are swallowed so they cannot replace the map already being
        // returned.
        DBUtil.close(conn, rset, stmt);
      }
      catch (Exception e)
      {
      }
    }
    // Reached only after a logged failure; the result is whatever valueMap holds rather than a
    // fresh empty map.
    return valueMap;
  }

  @Override
  protected Object calculateCommonContext(Object context)
  {
    ParamSet newContext = new ParamSet();  
    return newContext;
  }

  @Override
  protected SystemMessage buildSystemMessage(String value)
  {
    return new SystemMessage("VLD_SBS_CODE", new String[]{value});
  }
}
