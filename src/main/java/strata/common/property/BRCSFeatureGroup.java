/*
 * Builds the BRCS feature group choice list with one SQL query whose joins and filters grow with
 * the parsed context, then copies the rows into a map keyed by group SID. Any parse, database or
 * conversion failure is logged and the inherited valueMap is returned.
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
import strata.util.StringUtil;

/**
 * BRCS Feature Group property
 * Fetches the list of BRCS Feature Groups, filtered by switch and,
 * if given, by customer (ACCESSIBLE='Y') and station type.
 * The context string is "ALL", PK_SWITCH or
 * PK_SWITCH:PK_CUSTOMER[:STATION_TYPE].
 * The result maps SID -> (SID, name with suffix).
 * An "" entry is always present and sorts first.
 */
public class BRCSFeatureGroup extends DistributedContextHandler {

   static final long serialVersionUID = -8554328243782763781L;

   public Map
   processStringContext(
      StrataSessionBean service,
      String value ) {

      Connection conn = null ;
      Statement stmt  = null ;
      ResultSet rset  = null ;

      /*
       * value format
       *   null or "ALL" or PK_SWITCH or PK_SWITCH:PK_CUSTOMER[:STATION_TYPE]
       */
      String in_sid = null;
      String pkCust = null;
      String stType = null;

      // Example: "5:7:X" gives switch "5", customer "7" and station type "X"; "5" gives the switch
      // only; null or "ALL" leaves all three null.
      if( (value != null) && !value.equals( "ALL" )) {
         if( value.indexOf( ":" ) != -1 ) {
            String parts[] = StringUtil.split( value, ":" );
            in_sid = parts[0];
            pkCust = parts[1];

            if( parts.length > 2 ) {
               // if there is a station type, get the BRCS FG
               // only for those sets.
               stType = parts[2];
            }
         } else {
            in_sid = value;
         }
      }

      try {
         conn = ConnectionPoolManager.getConnection();
         stmt = conn.createStatement();
         StringBuffer qry = new StringBuffer(
            "SELECT bfgTbl.BRCS_FT_GRP_SID, bfgTbl.NAME, bfgTbl.SUFFIX FROM IN_BRCS_FT_GRP bfgTbl" );
         if( pkCust != null ) {
            qry.append( ", IN_CUST_BFG bfgCustTbl" );
         }
         if( stType != null ) {
            qry.append( ", IN_LINE_RESTRICT_ST_TYPE lccType" );
         }
         // A customer or station type is only parsed together with a switch, so the AND filters
         // below always follow this WHERE. With no switch the query lists the groups of every
         // switch.
         if( in_sid != null ) {
            // Integer.parseInt keeps non-numeric keys out of the SQL; a bad key throws and ends in
            // the catch below.
            qry.append( " WHERE bfgTbl.PK_SWITCH=" + Integer.parseInt( in_sid ) );
         }
         if( pkCust != null ) {
            qry.append( " AND bfgCustTbl.PK_CUSTOMER=" + Integer.parseInt( pkCust ) )
               .append( " AND bfgCustTbl.BRCS_FT_GRP_SID=" )
               .append( "bfgTbl.BRCS_FT_GRP_SID" )
               .append( " AND bfgCustTbl.ACCESSIBLE='Y'" );
         }
         if( stType != null ) {
            qry.append( " AND bfgTbl.LCC=lccType.LCC" );
            qry.append( " AND bfgTbl.PK_SWITCH=lccType.PK_SWITCH" );
            // The station type is spliced in as quoted text, with its single quotes doubled.
            qry.append( " AND lccType.STATION_TYPE_CODE='" + stType.replace( "'", "''" ) + "'" );
         }
         qry.append( " ORDER BY NAME" );
   
         try {
            rset = DBUtil.executeQuery( stmt, qry.toString(), "BRCS Ft Grp Prop Type" );
         } catch( Exception e ) {
            throw e ;
         }

         // now fill in results
         HashMap ret = new HashMap();
         Vector vem = new Vector();
         // The blank entry is added before any rows, so it is present even when the query finds
         // nothing.
         vem.addElement( "" );
         vem.addElement( "" );
         ret.put( "", vem );
         while( rset.next() ) {
            int sid = rset.getInt( "BRCS_FT_GRP_SID" );
            String name = rset.getString( "NAME" );
            String nameSuffix = name;
            // getInt returns 0 for a NULL SUFFIX, so wasNull tells a missing suffix apart: NAME
            // "Grp" with SUFFIX 2 gives "Grp 2", and with NULL just "Grp".
            int suffix = rset.getInt("SUFFIX");
            if(!rset.wasNull()){
              nameSuffix = nameSuffix + " " + suffix;
            }
            Vector v = new Vector();
            v.addElement( new Integer( sid ).toString() );
            v.addElement( nameSuffix );
            ret.put( "" + sid, v );
         }

         // The TreeMap sorts the string SID keys, not the names, so the ORDER BY NAME order is
         // lost and "10" sorts before "9".
         TreeMap tm = new TreeMap();
         tm.putAll(ret);
         return tm;

      } catch ( Exception e ) {
         Log.error( e, "Error getting property type brcs ft group list" );
      } finally {
         try {
            DBUtil.close( conn, rset, stmt );
         } catch ( Exception e ) {
         }
      }
      return( valueMap );
   }
}
