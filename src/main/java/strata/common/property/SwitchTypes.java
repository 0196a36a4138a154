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
 * Provides choice list for the proptyp SwitchTypes which can be used in the
 * definition of packages. Switch Types are used as a sort of user defined 
 * property. In this case the switch types are returned from the IN_DSSTYPE
 * table.
 */
public class SwitchTypes extends DistributedContextHandler
{
  static final long serialVersionUID = 5924811318473934793L;

  /**
   * Process the retrieval of Switch Types from the IN_DSSTYPE table.
   * <code>@param</code> context Object - The context for this function - this is
   * not used in this implementation.
   */
  @SuppressWarnings( "unchecked" )
  public Map processStringContext( StrataSessionBean service, String context )
  {
    // Neither argument is used; every row of IN_DSSTYPE is returned.
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    try
    {
      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
      String qry = " SELECT SWITCHTYPE FROM IN_DSSTYPE " + 
                   " ORDER BY SWITCHTYPE";

      try
      {
        rset = DBUtil.executeQuery( stmt, qry, " SwitchType PropertyType" );
      }
      catch( Exception e )
      {
        throw e;
      }

      // Results are keyed by switch type, with a one-element row. The TreeMap re-sorts the keys,
      // and a null SWITCHTYPE makes it throw into the catch below.
      HashMap ret = new HashMap();
      while( rset.next() )
      {
        String switchType = rset.getString( "SWITCHTYPE" );
        Vector row = new Vector();
        row.addElement( switchType );

        ret.put( switchType, row );
      }

      TreeMap tm = new TreeMap();
      tm.putAll( ret );
      return tm;
    }
    catch( Exception e )
    {
      Log.error(e, "C3CE00509-Error getting property type "
                                  + "Switchtypes PropTyp");
    }
    finally
    {
      try
      {
        DBUtil.close( conn, rset, stmt );
      }
      catch( Exception e ){}
    }
    // This is reached only after an error and returns the inherited valueMap.
    return valueMap;
  }

}
