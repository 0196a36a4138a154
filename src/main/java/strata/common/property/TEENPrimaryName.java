package strata.common.property;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.GroupAction;
import strata.common.bo.Order;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * Choice list of TEEN primary line subscriber names, merged from the database and from the current
 * order.
 */
public class TEENPrimaryName extends BasicParamSetPropertyType
{
  static final long serialVersionUID = 545220167435134897L;

  /**
   * Return the list of TEEN Primary Names. Use the parms inside <code>value
   * </code> to help build the list.
   *
   * @param service
   * @param value a ParamSet containing PK_CUSTOMER,
   * PK_SWITCH, GROUP_TYPE, ORDER_GROUP_PRIMARYNAMES and USERS_DOMAIN_NAME
   * parameters.
   *
   * @return a Map containing the Group names.
   */
  @SuppressWarnings( "unchecked" )
  public Map<String, String> processParamSetContext( StrataSessionBean service, ParamSet value )
  {
    HashMap<String, String> ret = new HashMap<String, String>();
    String pkSwitch = value.getParam( "PK_SWITCH" );
    String pkCustomer = value.getParam( "PK_CUSTOMER" );
    String grpTypeCode = value.getParam( "GROUP_TYPE" );
    String usersDomainName = value.getParam( "USERS_DOMAIN_NAME" );
    String orderGroupPrimNames = value.getParam( "ORDER_GROUP_PRIMARYNAMES" );

    // PK_SWITCH, PK_CUSTOMER and GROUP_TYPE must all be non-empty, otherwise no query runs and the
    // result is an empty map. USERS_DOMAIN_NAME is not checked.
    if( !( StringUtil.isEmpty( pkSwitch ) || StringUtil.isEmpty( pkCustomer ) ||
           StringUtil.isEmpty( grpTypeCode ) ) )
    {
      String[] grpPrimNames;

      if( StringUtil.isEmpty( orderGroupPrimNames ) )
      {
        grpPrimNames = new String[ 0 ];
      }
      else if( orderGroupPrimNames.contains( " " ) )
      {
        grpPrimNames = orderGroupPrimNames.split( " " );
      }
      else
      {
        grpPrimNames = new String[ 1 ];
        grpPrimNames[ 0 ] = orderGroupPrimNames;
      }

      // Create Statement
      StringBuilder qry = new StringBuilder();
      // Only groups with status_code below 2 count, and both property rows must belong to the
      // group's current version. The group's DOMAIN must be the user's domain or one of its
      // ancestors: the CONNECT BY walks from the START WITH row upward through
      // parent_a2_domain_sid.
      qry.append( "SELECT DISTINCT ingp.value " ).
        append( "FROM in_group ing, in_grp_prop ingp , in_grp_prop ingp1 " ).
        append( "WHERE ing.pk_switch = ? " ).
        append( "AND ing.pk_customer = ? " ).
        append( "AND ing.group_type_code = ? " ).
        append( "AND ing.status_code < 2 " ).
        append( "AND ingp.group_sid = ing.group_sid " ).
        append( "AND ingp1.group_sid = ing.group_sid " ).
        append( "AND ingp.group_version = ing.group_version " ).
        append( "AND ingp1.group_version = ing.group_version " ).
        append( "AND ingp.group_property_code = 'PRIMARY_LINE_SUBSCRIBER' " ).
        append( "AND ingp1.group_property_code = 'DOMAIN' " ).
        append( "AND ingp1.value IN " +
                "(SELECT ina2d.domain_name  " ).
        append( "FROM in_a2_domain ina2d " ).
        append( "WHERE ina2d.pk_customer =  ing.pk_customer " ).
        append( "AND ina2d.pk_switch = ing.pk_switch " ).
        append( "START WITH ina2d.domain_name = ? " ).
        append( "CONNECT BY PRIOR ina2d.parent_a2_domain_sid = " +
                "ina2d.a2_domain_sid) " ).
        append( "ORDER BY 1 " );

      Connection conn = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;
      try
      {
        conn = ConnectionPoolManager.getConnection();
        stmt = conn.prepareStatement( qry.toString() );
        // The four parameters follow the order of the ? markers: switch, customer, group type,
        // then the user's domain. A null domain matches no START WITH row, which leaves only the
        // order's names.
        stmt.setString( 1, pkSwitch );
        stmt.setString( 2, pkCustomer );
        stmt.setString( 3, grpTypeCode );
        stmt.setString( 4, usersDomainName );

        rset = DBUtil.executeQuery( stmt, qry.toString(), "GroupName retrieval");
        while ( rset.next() )
        {
          // Each name is both the key and the value.
          ret.put( rset.getString( "value" ), rset.getString( "value" ) );
        }

        // now append any grpPrimNames that are in the order to the ret map
        for ( int i = 0; i < grpPrimNames.length; i++ )
        {
          String grpPrimName = grpPrimNames[ i ];
          if ( !ret.containsKey( grpPrimName ) )
          {
            ret.put( grpPrimName, grpPrimName );
          }
        }
        // On success the names are returned sorted.
        TreeMap tm = new TreeMap();
        tm.putAll( ret );
        return tm;
      }
      catch ( Exception e )
      {
        Log.error( e, "Error getting property type Group Names list" );
        // After an error, the names gathered so far are returned unsorted.
        return ret;
      }
      finally
      {
        try
        {
          if ( rset != null ) rset.close();
          if ( stmt != null ) stmt.close();
          if ( conn != null ) conn.close();
        }
        catch ( Exception e )
        {
        }
      }
    }
    return ret;
  }

  /**
   * Convert the parm <code>context</code> into an appropriate ParamSet 
   * object. This will be used as input into the <code>processParamSetContext
   * </code>
   * method.
   *
   * @param context an Object representing the parms that will be used to build 
   * the TEEN Line Subscribers.
   *
   * @return a ParamSet object.
   */
  protected Object calculateCommonContext( Object context )
  {
    ParamSet newContext = new ParamSet();
    // A null context gives a fresh ParamSet with nothing set.
    if( context == null )return newContext;
    if( context instanceof ParamSet )
    {
      // A ParamSet context is used as is and returned as the same instance.
      newContext = (ParamSet) context;
    }
    if( context instanceof FeatureMember || 
     context instanceof FeaturePropertyMember )
    {
      FeatureMember fm = null;
      if( context instanceof FeatureMember )
      {
        fm = (FeatureMember) context;
      }
      else //FeaturePropertyMember
      {
        fm = ( (FeaturePropertyMember) context ).getFeatureMember();
      }
      newContext.setParam( "PK_SWITCH", fm.getPKSwitch().toString() );
      newContext.setParam( "PK_CUSTOMER", fm.getPkCustomer().toString() );
      // The feature code serves as the group type used to filter in_group.
      newContext.setParam( "GROUP_TYPE", fm.getFeatureCode() );

      // find User.SUBDOMAIN
      FeatureMember userService = fm.findFeatureMember( "USER" );
      String usersDomainName = userService.getPropertyValue( "SUBDOMAIN" );
      // A non-empty SUBDOMAIN wins over DOMAIN.
      if ( StringUtil.isEmpty( usersDomainName ) )
      {
        usersDomainName = userService.getPropertyValue( "DOMAIN" );
      }
      newContext.setParam( "USERS_DOMAIN_NAME", usersDomainName );
  
      // find any TEEN LinesSubs that are to be added in the Order.
      Order order = fm.getOrder();
      Iterator iter = order.getGroupActions().iterator();
      String orderPrimNames = "";
      while ( iter.hasNext() )
      {
        GroupAction ga = (GroupAction) iter.next();
        // Deactivating actions are skipped, and only actions on the same group type contribute.
        if ( ga.isDeactivate() )
          continue;
        if ( fm.getFeatureCode().equals( ga.getGroupTypeCode() ) )
        {
          String groupPrimName = ga
              .getTargetGroup().getPropertyValue( "PRIMARY_LINE_SUBSCRIBER" );
          if ( !StringUtil.isEmpty( orderPrimNames ) )
          {
            orderPrimNames = orderPrimNames + " ";
          }
          // Names are joined with single spaces; two actions naming L1 and L2 give "L1 L2", which
          // processParamSetContext splits again.
          orderPrimNames = orderPrimNames + groupPrimName;
        }
      }
      newContext.setParam( "ORDER_GROUP_PRIMARYNAMES", orderPrimNames );
    }
    if( context instanceof HashMap )
    {
      HashMap hm = (HashMap) context;
      // pkSwitch & pkCustomer
      newContext.setParam( "PK_SWITCH", (String) hm.get( "pkSwitch" ) );
      newContext.setParam( "PK_CUSTOMER", (String) hm.get( "pkCustomer" ) );

      // Add empty string value to indicate no Group Names added by the order
      newContext.setParam( "ORDER_GROUP_PRIMARYNAMES", "" );
      newContext.setParam( "GROUP_TYPE", "TEENSERVICE" );
    }
    return newContext;
  }

  /**
   * Construct a Invalid Property Value System Message.
   *
   * @param value String - The value that is Invalid.
   *
   * @return SystemMessage - the newly constructed Invalid System Message.
   */
  protected SystemMessage buildSystemMessage( String value )
  {
    // Only the first of the three message arguments carries the value; the other two stay empty.
    return new SystemMessage( "VLD_CUST_PROP", 
                              new String[]{ value, "", "" } );
  }
}
