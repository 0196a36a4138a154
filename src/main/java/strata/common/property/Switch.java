package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParameterNotFoundException;
import strata.util.Property;
import strata.util.PropertyType;
import strata.util.PropertyTypeUtil;
import strata.util.StringUtil;

/**
 * Property type that uses both a client side list and a remote server list. It
 * passes in the client context to the remote server. This server match against
 * the client context and return an appropriate server response.
 */
public class Switch extends DistributedContextHandler
{
  static final long serialVersionUID = 5882476465901280935L;

  /**
   * Process the String context and return a Map of all the Switch Id's contained 
   * in the in_dss table that match the parms contained within <code>contextStr
   * </code>.
   *
   * @param service a StrataSessionBean object.
   * @param contextStr a String containing the parms to be used to refine search
   * of Switch Id's. Could be {abbr1}:{abbr2}
   * - will return Switch Id's that match abbr1 or abb2.
   * @return a Map.
   */
  public Map processStringContext( StrataSessionBean service, String contextStr )
  {
    // buildQuery runs outside the try block in executeQuery, so a NumberFormatException from
    // numericLiteral reaches the caller instead of becoming an empty map.
    String query = buildQuery( service, contextStr );
    return executeQuery( query );
  }

  /**
   * Process the Map context and return a Map of all the Switch Id's contained in
   * the in_dss table that match the parms contained within <code>hm</code>.
   *
   * @param service a StrataSessionBean object.
   * @param hm a HashMap contain parms to be used to refine search of Switch 
   * Id's. The key "switchTypes" points to a List of String's, the key 
   * "pkCustomer" to the customers pk. Will return Switch Id's using an 'OR' 
   * type query using the "switchTypes" list and an 'AND' type query using the
   * "pkCustomer".
   *
   * @return a Map.
   */
  public Map processMapContext( StrataSessionBean service, HashMap hm )
  {
    // As in processStringContext, errors while building the query are not caught here.
    String query = buildQuery( service, hm );
    return executeQuery( query );
  }

  /**
   * Retrieves the Values of this PropertyType.
   *
   * @param context Object - Context of the Property.
   * @param pid Integer - ID of the Property.
   * @return a Map Values - Filtered values for this PropertyType. The map's
   * key is the Switch ID
   */
  @SuppressWarnings( "unchecked" )
  public Map getValues( Object context, Integer pid )
  {
    String switchType = null;
    try
    {
      switchType = PropertyTypeUtil.getStringParameter( this, "switchType" );
    }
    catch( ParameterNotFoundException e )
    {
      // it's ok not to have a parm called switchType
    }

    String excludedSwitchType = null;
    try
    {
      excludedSwitchType = 
        PropertyTypeUtil.getStringParameter( this, "excludedSwitchType" );
    }
    catch( ParameterNotFoundException e )
    {
      // it's ok not to have a parm called excludedSwitchType
    }

    // switchType takes precedence over excludedSwitchType. When either parameter is set, the
    // PropertyType and Property branches below are skipped and packageID keeps its current value.
    if( switchType != null )
    {
      if( context instanceof Map )
      {
        // The caller's Map is changed in place. Any existing "switchTypes" list is replaced by
        // this single-element list, and its other keys such as pkCustomer are kept.
        ArrayList switchTypeAL = new ArrayList();
        switchTypeAL.add( switchType );
        ( (Map) context ).put( "switchTypes", switchTypeAL );
      }
      else
        context = switchType;
    }
    else if( excludedSwitchType != null )
    {
      // The incoming context is replaced entirely, so any pkCustomer, servProvID or switchTypes it
      // carried are no longer used.
      HashMap hm = new HashMap();
      hm.put( "excludedSwitchType", excludedSwitchType );
      context = hm;
    }

    else if( context instanceof PropertyType )
    {
      PropertyType pt = (PropertyType) context;
      strata.common.bo.PropertyType pt2 = (strata.common.bo.PropertyType) pt;
      packageID = pt2.getKey().propertyTypePkgSID;
      context = "ALL"; // this is the context to execute the defaul query
    }
    else if( context instanceof Property )
    {
      Property property = (Property) context;
      PropertyType pt = property.getType();
      packageID = pt.getPackageID();
      context = "ALL"; // this is the context to return all results
    }

    // This is recorded before the cache lookup, so it is updated on hits as well as on misses.
    valueMap.put( "LASTSEARCHEDVALUE", context );
    // valueMap caches results per context. A hit returns the stored Map itself, so every caller
    // shares that instance.
    if( valueMap.containsKey(context) )
    {
      return (Map) valueMap.get(context);
    }

    Map m = new HashMap();
    try
    {
      m = getValuesViaRemote( context, packageID );
      valueMap.put(context, m);
    }
    catch (Exception e)
    {
      Log.error(e, "C3CE00960-Error getting values from server");
    }
    // The result is stored only when the remote call succeeds, so a failed context is fetched
    // again on the next call.
    return m;
  }

  /**
   * Build a query to select from the in_dss table.
   *
   * @param service StrataSessionBean - The StrataSessionBean.
   * @param context Object - The context that will drive which parms to use to 
   * build the query. Could contain a single switchType - "2BGS". It could 
   * contain a list of switch types separated by ":" - "2BGS:ATM100:EWSD". This
   * would return Switch Id's if the Switch Type equalled 2BGS or ATM100 or 
   * EWSD. The context could be a Map with the key "switchTypes" pointing to a 
   * List of String types. This would also return Switch Id's if Switch Type's 
   * value equalled any member of the List. The context could be a Map where key
   * "excludedSwitchType" points to a String. In this case this query would
   * not return Switch Id's for which Switch Type equalled excludedSwitchType.
   * The Map could also have the key "pkCustomer" that points to the pkCustomer.
   * In this case the query would return Switch Id's where the Switch Id was 
   * related to pkCustomer. If the calling user is a SA, no customer will be 
   * indicated. If the calling user is a Customer, the pkCustomer will be that 
   * of the Customer. If the calling user is a Service Provider, the ServProvID
   * will be that of the Service Provider - the query will be based around 
   * the AD_CUST table being keyed using either the pkCustomer or the 
   * ServProvID and further based upon the customer having an entry in the 
   * IN_CUST_SWITCH table. Finally the Map could have the key "servProvID" 
   * pointing to a String. The servProvID will be that of the Service Provider - 
   * the query will be based around the AD_CUST table being keyed using the 
   * servProvID.
   *
   * @return a String containing the query.
   */
  private String buildQuery( StrataSessionBean service, Object context )
  {
    StringBuffer qry = new StringBuffer();
    String[] switchTypes = null;
    String pkCust = null;
    String customerProfileName = null;
    String servProvIDCtxt = null; // servProvID from the context
    String servProvIDUser = null; // servProvID from the users sessionContext
    String excludedSwitchType = null;

    // For a String context, "2BGS:ATM100:EWSD" gives three OR'd types and "EWSD" gives one. "ALL",
    // "SWITCH" or "" give no type filter. Any other context, including null, adds neither a type
    // filter nor context filters.
    if( context instanceof String )
    {
      String contextStr = (String) context;

      if( contextStr.indexOf( ":" ) > -1 )
      {
        // Get switchType from the context
        // split the context string
        switchTypes = StringUtil.split( contextStr, ":" );
      }
      else
      {
        if( !contextStr.equals( "ALL" ) && !contextStr.equals( "SWITCH" ) &&
            !contextStr.equals( "" ) )
        {
          switchTypes = new String[] { contextStr };
        }
      }
    }
    else if( context instanceof Map )
    {
      Map conMap = (Map) context;
      List sTypeList = (List) conMap.get( "switchTypes" );
      // An empty switchTypes list is treated like a missing one, so no type filter is added.
      if( sTypeList != null && sTypeList.size() > 0 )
      {
        switchTypes = new String[ sTypeList.size() ];
        for( int i = 0; i < sTypeList.size(); i++ )
        {
          switchTypes[ i ] = (String) sTypeList.get( i );
        }
      }
      Object custObj = conMap.get( "pkCustomer" );
      // pkCustomer may be any object; its toString value is later parsed by numericLiteral.
      if( custObj != null ) pkCust = custObj.toString();
      servProvIDCtxt = (String) conMap.get( "servProvID" );
      excludedSwitchType = (String) conMap.get( "excludedSwitchType" );
      customerProfileName = (String) conMap.get( "customerProfileName" );
    }

    // The session's own customer or provider is applied only when the context supplied no
    // pkCustomer. System administrators get neither.
    if( ( !service.getSessionContext().isSystemAdministrator() ) &&
        ( pkCust == null ) )
    {
      if( service.getSessionContext().isCustomer() )
      {
        pkCust = service.getSessionContext().getIdentity(). 
          getPkCustomer().toString();
      }
      else if( service.getSessionContext().isServiceProvider() )
      {
        servProvIDUser = service.getSessionContext(). 
            getServiceProviderID().toString();
      }
    }
    qry.append( " SELECT dss.IN_SID, dss.SWITCH_ID, dss.SWITCHTYPE,  " );
    qry.append( " dssD.ABBREVIATION " );
    qry.append( " FROM   IN_DSS dss, IN_DSSTYPE ind, IN_DSSTYPE_D dssD "  );
    // These FROM additions must use the same conditions, in the same order, as the matching WHERE
    // clauses below. Otherwise an alias is either joined without a condition or referenced without
    // being declared.
    if( pkCust != null )
    { 
      qry.append( ", IN_CUST_SWITCH custSw " );
    }
    else if( servProvIDUser != null || servProvIDCtxt != null)
    {
      qry.append( ", IN_CUST_SWITCH custSw, AD_CUST adCust " );
    }
    if (StringUtil.isNotEmpty(customerProfileName))
    {
      qry.append( ", AD_CUST_RESRC_PROF adcrp " );
    }
    // Every branch opens the WHERE clause, so the fixed AND conditions that follow always come
    // after a WHERE.
    if( switchTypes != null )
    {
      // create a query with or'd switchType's
      // context could be 2BGS:ATM100:EWSD
      if( switchTypes.length > 0 )
      {
        qry.append( " WHERE 1 = 1 AND " );
        qry.append( " ( " );
        for( int i = 0; i < switchTypes.length; i++ )
        {
          if( i > 0 ) qry.append( " OR " );
          qry.append( " dss.SWITCHTYPE = " + DBUtil.q( switchTypes[ i ] ) );
        }
        qry.append( " ) " );
      }
      else
      {
        qry.append( " WHERE dss.SWITCHTYPE = " ).
          append( DBUtil.q( switchTypes[ 0 ] ) );
      }
      qry.append( " AND dss.SWITCHTYPE = ind.SWITCHTYPE " );
    }
    else
    {
      if( excludedSwitchType != null )
      {
        qry.append( " WHERE dss.switchtype != " + 
                    DBUtil.q( excludedSwitchType ) + " " );
        qry.append( " AND dss.SWITCHTYPE = ind.SWITCHTYPE " );
      }
      else
      {
        qry.append( " WHERE dss.SWITCHTYPE = ind.SWITCHTYPE " );
      }
    }
    qry.append( " AND ind.HOST_CATEGORY_CODE='CLASS_5_SWITCH'" );
    qry.append( " AND dss.SWITCHTYPE=dssD.SWITCHTYPE " );
    if( pkCust != null )
    {
      // numericLiteral lets only a plain number into the SQL; for example " 042 " becomes 42.
      qry.append( " AND custSw.PK_CUSTOMER = " + 
                  numericLiteral( pkCust ) ).
        append( " AND custSw.PK_SWITCH = dss.IN_SID " );
    }
    else if( servProvIDUser != null || servProvIDCtxt != null)
    {
      // A provider ID from the session wins over one from the context.
      if( servProvIDUser == null && servProvIDCtxt != null)
      {
        servProvIDUser = servProvIDCtxt;
      }
      qry.append( " AND adCust.SERVICE_PROVIDER_ID = " + 
                  numericLiteral( servProvIDUser ) ).
          append( " AND adCust.PK_CUSTOMER = custSw.PK_CUSTOMER " ).
          append( " AND custSw.PK_SWITCH = dss.IN_SID " );
    }
    if(StringUtil.isNotEmpty(customerProfileName))
    {
      // quotes in the name are doubled so they stay inside the literal
      qry.append( " AND adcrp.pk_switch=dss.IN_SID AND adcrp.name='" + 
                  customerProfileName.replace( "'", "''" ) + "'" );
    }
    // Column 3 is SWITCHTYPE. executeQuery re-sorts by switch ID, so this order only decides which
    // row is read last when a SWITCH_ID repeats.
    qry.append( " ORDER BY 3 " );
    return qry.toString();
  }

  /**
   * Render a key value as a plain numeric SQL literal.
   *
   * @param value a String holding a number.
   * @return the number in plain notation.
   * @throws NumberFormatException if <code>value</code> is not a number.
   */
  private static String numericLiteral( String value )
  {
    // Surrounding blanks are dropped and exponent notation is expanded: " 42 " gives "42" and
    // "1E3" gives "1000". Any other text throws NumberFormatException.
    return new java.math.BigDecimal( value.trim() ).toPlainString();
  }

  /**
   * Execute the query contained in <code>query</code>. The returned Map will
   * contain the Switch Id's keys and drive the Property Choice list.
   *
   * @param query a String.
   *
   * @return a Map.
   */
  protected Map executeQuery( String query )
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
        rset = DBUtil.executeQuery( stmt, query, "Switch PropertyType" );
      }
      catch( Exception e )
      {
        throw e;
      }
      // Results are keyed by SWITCH_ID, and a repeated ID keeps the last row read. Each row holds
      // IN_SID as a String, then SWITCH_ID, SWITCHTYPE and ABBREVIATION.
      HashMap ret = new HashMap();
      while( rset.next() )
      {
        // getInt returns 0 for a NULL IN_SID.
        int inSid = rset.getInt( "IN_SID" );
        String switchId = rset.getString( "SWITCH_ID" );
        String switchType = rset.getString( "SWITCHTYPE" );
        String abbreviation = rset.getString( "ABBREVIATION" );        
        Vector row = new Vector();
        row.addElement( (new Integer( inSid ) ).toString() );
        row.addElement( switchId );
        row.addElement( switchType );
        row.addElement( abbreviation );
        ret.put( switchId, row );
      }
      // The TreeMap returns the entries sorted by switch ID. A null SWITCH_ID makes it throw, and
      // the catch below turns that into an empty result.
      TreeMap tm = new TreeMap();
      tm.putAll( ret );
      return tm;
    }
    catch( Exception e )
    {
      Log.error(e, "C3CE00507-Error getting property type Switch");
    }
    finally
    {
      try
      {
        // Resources are closed in the reverse order they were opened; any failure while closing is
        // ignored.
        if( rset != null ) rset.close();
        if( stmt != null ) stmt.close();
        if( conn != null ) conn.close();
      }
      catch( Exception e ){}
    }
    // This is reached only after an error and returns an empty, unsorted HashMap.
    return new HashMap();
  }
}
