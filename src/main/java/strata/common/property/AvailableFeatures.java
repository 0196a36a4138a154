/*
 * Lists the features a customer may use on a switch, read from the cust_feat table and sorted by
 * feature code. The context map supplies pkSwitch, pkCustomer and isAdmin; an admin gets features
 * marked telco_accessible, anyone else those marked accessible.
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

public class AvailableFeatures extends DistributedContextHandler {

   static final long serialVersionUID = -7920555945336929647L;

   public Map
   processMapContext(
      StrataSessionBean service,
      HashMap hm ) {

      Connection conn = null ;
      Statement stmt  = null ;
      ResultSet rset  = null ;
      try {
         Integer pkSwitch = (Integer) hm.get( "pkSwitch" );
         Integer pkCustomer = (Integer) hm.get( "pkCustomer" );
         Boolean isAdmin = (Boolean) hm.get( "isAdmin" );

         // A missing key, or any failure below, yields the inherited valueMap instead of a query
         // result.
         if ( (pkSwitch == null) || (pkCustomer == null )
            || (isAdmin == null) ) {
            return( valueMap );
         }

         conn = ConnectionPoolManager.getConnection();
         stmt = conn.createStatement();
         StringBuffer qry = new StringBuffer();
         qry.append( "SELECT feature_code " );
         qry.append( "FROM   cust_feat " );
         // The keys are written into the SQL as int values, so only digits reach the query text.
         qry.append( "WHERE  pk_customer = " + pkCustomer.intValue() + " " );
         qry.append( "AND    pk_switch   = " + pkSwitch.intValue() + " " );
         if ( isAdmin.booleanValue() ) {
            qry.append( "AND    telco_accessible = 'Y'" );
         } else {
            qry.append( "AND    accessible = 'Y'" );
         }
         qry.append( "ORDER BY feature_code" );

         try {
            rset = DBUtil.executeQuery( stmt, qry.toString(), "Feature Code" );
         } catch( Exception e ) {
            throw e ;
         }

         HashMap ret = new HashMap();
         // now fill in results
         while ( rset.next() ) {
            String featureCode = rset.getString( "FEATURE_CODE" );
            // Each code maps to a vector holding the code twice, so a row with code "X" becomes
            // "X" -> ["X", "X"].
            Vector v = new Vector();
            v.addElement(featureCode);
            v.addElement(featureCode);
            ret.put( featureCode, v );
         }

         // The TreeMap orders entries by key, so the result is sorted by feature code whatever
         // order the rows arrive in.
         TreeMap tm = new TreeMap();
         tm.putAll(ret);
         
         return( tm );

      } catch ( Exception e ) {
         Log.error( e, "C3CE00486-Error getting property type available features" );
      } finally {
         try {
            DBUtil.close( conn, rset, stmt );
         } catch ( Exception e ) {
         }
      }

      return( valueMap );
   }
}
