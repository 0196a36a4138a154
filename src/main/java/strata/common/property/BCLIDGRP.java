/*
 * Supplies the BCLID values from IN_BCLID as a sorted map of each value to itself. The list is
 * limited to one switch when the context carries PK_SWITCH and covers all switches otherwise.
 * calculateCommonContext turns a feature, feature property or map into the ParamSet that
 * processParamSetContext reads.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;

public class BCLIDGRP extends BasicParamSetPropertyType {

   static final long serialVersionUID = -3485859524298641051L;

   public Map
   processParamSetContext(
      StrataSessionBean service,
      ParamSet value ) {
      Connection conn = null ;
      Statement stmt  = null ;
      ResultSet rset  = null ;

      HashMap ret = null;
      try {
         String pkSwitch = (String)value.getParam("PK_SWITCH");

         conn = ConnectionPoolManager.getConnection();
         stmt = conn.createStatement();
         StringBuffer qry = new StringBuffer();
         // PK_SWITCH is quoted through DBUtil.q; without it, UNIQUE removes BCLIDs repeated across
         // switches.
         if (pkSwitch != null) {
            qry.append("SELECT BCLID");
            qry.append(" FROM IN_BCLID");
            qry.append(" WHERE PK_SWITCH = " + DBUtil.q(pkSwitch) );
         } else {
            qry.append(" SELECT UNIQUE(BCLID)");
            qry.append(" FROM IN_BCLID");
         }
         
         try {
            rset = DBUtil.executeQuery( stmt, qry.toString(), "BCLIDGRP PropertyType" );
         } catch( Exception e ) {
            throw e ;
         }

         ret = new HashMap();
         // now fill in results
         while ( rset.next() ) {
            String s =  rset.getString("BCLID");
            // Equal BCLIDs overwrite one another, so each appears once even in the per-switch
            // query.
            ret.put( s, s );
         }

         TreeMap tm = new TreeMap();
         tm.putAll(ret);
         return( tm );
      } catch ( Exception e ) {
         Log.error( e, "EC3CE00486-Error getting property type BCLID list" );
      } finally {
         try {
            DBUtil.close( conn, rset, stmt );
         } catch ( Exception e ) {
         }
      }

      // Reached only after an exception was logged; the inherited valueMap is returned instead.
      return( valueMap );
   }

   // builds a ParamSet with PK_SWITCH (and PK_CUSTOMER) from a feature or a map
   protected Object
   calculateCommonContext(Object context) {

      ParamSet newContext = new ParamSet();
      if (context == null)
         return newContext;

      // A feature property is unwrapped to its feature so both take the FeatureMember branch.
      if (context instanceof FeaturePropertyMember) {
         context = ((FeaturePropertyMember) context).getFeatureMember();
      }
      if (context instanceof FeatureMember) {
         FeatureMember fm = (FeatureMember) context;
         newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
      }

      // Map values must be Strings under pkSwitch and pkCustomer. If only one is present neither
      // is set, and the query then spans all switches. PK_CUSTOMER is not read by
      // processParamSetContext.
      if (context instanceof Map) {
         Map ht = (Map) context;
         String pkswitch = (String) ht.get("pkSwitch");
         String pkcustomer = (String) ht.get("pkCustomer");

         if (pkswitch != null && pkcustomer != null) {
            newContext.setParam("PK_SWITCH", pkswitch);
            newContext.setParam("PK_CUSTOMER", pkcustomer);
         }
      }
      return newContext;
   }

   protected SystemMessage
   buildSystemMessage( String value ) {
      // Validation failures report code VLD_UCD_GRP with the rejected value as the only parameter.
      return( new SystemMessage( "VLD_UCD_GRP", new String[] { value } ) );
   }
}
