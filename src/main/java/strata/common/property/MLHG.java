/*
 * Lists the MLHG group numbers of one switch by querying group properties, and returns them as a
 * sorted map whose first entry is an empty choice.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

/**
 * 
 * Property type listing the MLHG group numbers of a switch.
 * 
 */
public class MLHG extends DistributedContextHandler {

	static final long serialVersionUID = -1383464021891459298L;

	/**
	 * Returns the MLHG group numbers of the switch given as context. Keys are
	 * left-padded to four characters so that the TreeMap sorts them numerically.
	 */
	public Map processStringContext(StrataSessionBean service, String context) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		
		String in_sid = "";
		
		// A null or "ALL" context names no switch to query, so an empty map is returned.
		if ( context != null && !context.equals("ALL") ) {
			in_sid = context;
			try {
				conn = ConnectionPoolManager.getConnection();

				// Selects each distinct, non-null GROUP property value of the switch's MLHG
				// groups.
				String qry =
					" select unique(value) from in_group g, in_grp_prop gp where g.pk_switch=?"
					+ " and g.group_type_code='MLHG' and g.group_sid = gp.group_sid and gp.group_property_code='GROUP' "
					+ " and gp.value is not null order by value asc";

				PreparedStatement pstmt = conn.prepareStatement( qry );
				stmt = pstmt;
				pstmt.setString( 1, in_sid );
				rset = pstmt.executeQuery();

				HashMap ret = new HashMap();
				
				// The "" key sorts before any padded number, which gives an empty first choice.
				Vector emptyEntry = new Vector();
				emptyEntry.addElement( "" );
				emptyEntry.addElement( "" );
				ret.put( "", emptyEntry );				
				
				while ( rset.next() ) {
					// Values are read as int, so leading zeros are lost; both vector entries hold
					// the unpadded number.
					int intValue = rset.getInt( "value" );
					Vector v = new Vector();
					String text = new Integer(intValue).toString();
					v.addElement( text );
					v.addElement( text );
					// Pads keys with leading spaces to four characters, so 7 becomes "   7" and
					// sorts before "  12". Numbers of five or more digits stay unpadded and
					// compare as plain strings.
					if( text.length() < 4 ) {
						text = "    ".substring( text.length() ) + text;
					}
					ret.put( text, v );
					
				}

				TreeMap tm = new TreeMap();
				tm.putAll( ret );
				// Put the values in ASC order
				return tm;
			} catch ( Exception e ) {
				Log.error( e, "Error getting property type MLHG" );
			} finally {
				// Close errors are swallowed so they cannot replace the returned map or the logged
				// error.
				try {
					if (rset != null) rset.close();
					if (stmt != null) stmt.close();
					if (conn != null) conn.close();
				} catch (Exception e) {}
			}
			// Reached only after an error; returns the inherited valueMap.
			return valueMap;
		} else	
             return (new TreeMap());
	}


}
