/*
 * Supplies A2 group types from in_group_type_d for the current session's locale, keyed by group
 * type code. processParamSetContext runs one query on a pooled connection and maps each code to a
 * two-element Vector of code and short description. calculateCommonContext and buildSystemMessage
 * return fresh empty objects whatever their input.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.util.ParamSet;

/**
 * <p>Title: A2GroupType</p>
 * <p/>
 * <p>Description: A2 Group Type Custom property type.
 * Inherits from BasicParamSetPropertyType and performs the processParamSetContext operation.</p>
 *
 */
public class A2GroupType extends BasicParamSetPropertyType
{
  static final long serialVersionUID = 5497392851065097456L;

  public A2GroupType() {}

  public Map<String, Vector<String>> processParamSetContext(StrataSessionBean service, ParamSet value)
  {
    HashMap<String, Vector<String>> ret = new HashMap<String, Vector<String>>();
    final String locale = Session.getCurrentSession().getLocale().toString();
    // Filters to switch type A2, leaves out the SLA code, and orders by the description column.
    // Because the results go into a HashMap, that order is not kept in the returned map.
    final String query = "SELECT group_type_code, short_description FROM in_group_type_d WHERE switchtype = 'A2' AND group_type_code <> 'SLA' AND pk_locale_code = "+DBUtil.q(locale)+" ORDER BY 2";
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    try
    {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
      try
      {
        rset = DBUtil.executeQuery(stmt, query, "A2 Group Type PropertyType");
      }
      catch(Exception e)
      {
        throw e;
      }
      while (rset.next())
      {
        final String type = rset.getString("GROUP_TYPE_CODE");
        final String description = rset.getString("SHORT_DESCRIPTION");
        final Vector<String> v = new Vector<String>();
        v.add(type);
        v.add(description);
        // A repeated code would overwrite the earlier entry; each value is [code, description].
        ret.put(type, v);
      }
    }
    catch(Exception e) { Log.error(e, "C3CE00501-Error getting A2 Group Type PropType"); }
    finally
    {
      // Connection, result set and statement are closed whether or not the query failed.
      DBUtil.close(conn, rset, stmt);
    }
    // On any error the map holds only the rows read before it, possibly none, since exceptions are
    // logged rather than thrown.
    return ret;
  }
  
  protected Object calculateCommonContext(Object context)
  {
    final ParamSet newContext = new ParamSet();
    return newContext;
  }
  
  protected SystemMessage buildSystemMessage(String value)
  {
    final SystemMessage sysMsg = new SystemMessage();
    return sysMsg;
  }
}
