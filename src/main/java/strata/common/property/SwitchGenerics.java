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

public class SwitchGenerics extends DistributedContextHandler
{
  static final long serialVersionUID = 119881231077919520L;

  /**
   * Retrieves a list of Generics for the SwitchGenerics for the context (Switch)
   */
  @SuppressWarnings( "unchecked" )
  public Map processStringContext( StrataSessionBean service, String contextStr )
  {
    Connection conn = null;
    Statement stmt = null;
    ResultSet rset = null;
    String switchType = null;

    // contextStr must not be null. "ALL" means no switch type and yields an empty result without a
    // database call.
    if( !contextStr.equals( "ALL" ) ) switchType = new String( contextStr );

    try
    {
      // Returning inside the try still runs the finally block, whose null checks cover the
      // resources that were never opened.
      if( switchType == null ) return new HashMap();

      conn = ConnectionPoolManager.getConnection();
      stmt = conn.createStatement();
      String qry = getQuery( switchType );

      try
      {
        rset = DBUtil.executeQuery( stmt, qry, "SwitchGeneric PropertyType" );
      }
      catch( Exception e )
      {
        throw e;
      }
      HashMap ret = new HashMap();
      while( rset.next() )
      {
        String generic = rset.getString( 1 );
        // The generic name fills both row entries and is also the key, so duplicate names collapse
        // into one entry.
        Vector row = new Vector();
        row.addElement( generic );
        row.addElement( generic );
        ret.put( generic, row );
      }
      TreeMap tm = new TreeMap();
      tm.putAll( ret );
      return tm;
    }
    catch( Exception e )
    {
      Log.error(e, "C3CE00508-Error getting property type " + "Generic PropTyp");
    }
    finally
    {
      try
      {
        if( rset != null ) rset.close();
        if( stmt != null ) stmt.close();
        if( conn != null ) conn.close();
      }
      catch( Exception e )
      {
      }
    }
    // This is reached only after an error and returns the inherited valueMap.
    return valueMap;
  }

  /**
   * Builds the query for the Generics of the given switch type on IN_GENERIC.
   */
  private String getQuery( String switchType )
  {
    StringBuilder stBuilder = new StringBuilder();

    stBuilder.append( " SELECT GENERIC FROM IN_GENERIC " );
    // Ribbon SBC generics are stored under the QUANTIX switch type
    if( switchType.equalsIgnoreCase( "ribbon sbc" ) )
    {
      stBuilder.append( " WHERE SWITCHTYPE = 'QUANTIX'" );
    }
    else
    {
      // quotes in the switch type are doubled so they stay inside the literal
      stBuilder.append( " WHERE SWITCHTYPE = '" + switchType.replace( "'", "''" ) + "'" );
    }
    // Unlike the Ribbon SBC test above, this match is case-sensitive.
    if( "A2".equals(switchType) )
    {//CHECKSTYLE:OFF
      //Dummy Generics we don't need to display
      //this will need to be changed any time a new IN_Generic_Dx is added to the A2 switchType
      stBuilder.append( " AND GENERIC NOT IN ('12.0','16.0')" );
    }//CHECKSTYLE:ON
    stBuilder.append( " ORDER BY GENERIC" );
    return stBuilder.toString();
  }
}
