/*
 * Lists the switches of type EWSD as a choice map. processStringContext ignores both its
 * arguments, reads IN_SID, SWITCH_ID and SWITCHTYPE from in_dss, and returns the rows keyed and
 * sorted by switch ID.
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

public class SwitchEWSD extends DistributedContextHandler
{
  static final long serialVersionUID = -8229913520946981951L;

  /**
   * Retrieves a list of EWSD Switches.
   */
  @SuppressWarnings( "unchecked" )
  public Map processStringContext( StrataSessionBean service, String context )
  {
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    try
    {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();

      try
      {
        // The query is fixed, so the session and context passed in never change the result.
        rset = DBUtil.executeQuery( stmt, "select in_sid, switch_id, switchtype from in_dss " + " where switchtype='EWSD'", "SwitchEWSD PropertyType" );
      }
      catch( Exception e )
      {
        throw e;
      }
      HashMap ret = new HashMap();
      while( rset.next() )
      {
        int inSid = rset.getInt( "IN_SID" );
        String switchId = rset.getString( "SWITCH_ID" );
        String switchType = rset.getString( "SWITCHTYPE" );
        Vector row = new Vector();
        row.addElement( ( new Integer( inSid ) ).toString() );
        row.addElement( switchId );
        row.addElement( switchType );
        // Each row becomes a Vector of in_sid as text, switch ID and switch type. A repeated
        // switch ID keeps the last row read.
        ret.put( switchId, row );
      }
      // The TreeMap orders entries by switch ID as a string, so "SW10" comes before "SW2".
      TreeMap tm = new TreeMap();
      tm.putAll( ret );
      return tm;
    }
    catch( Exception e )
    {
      Log.error(e, "C3CE00507-Error getting property type " + "SwitchEWSD");
    }
    finally
    {
      try
      {
        if (stmt != null) stmt.close();
        conn.close();
      }
      catch( Exception e )
      {
      }
    }
    // Reached only after an exception has been logged. The inherited valueMap is returned in place
    // of a query result.
    return valueMap;
  }
}
