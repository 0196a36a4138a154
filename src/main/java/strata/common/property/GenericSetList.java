package strata.common.property;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

/**
 * This class is used to display the values for the property types generic for the 
 * property set defined through the given property type code.
 * The values are retrieved from the <i>TABLE</i><b>PROP_TYPE_ENUM</b>.
 *
 */
public class GenericSetList extends DistributedContextHandler {

	static final long serialVersionUID = -1532213697470241286L;

	@Override
	public Map processStringContext(StrataSessionBean service, String propertyTypeCode) {
    	Connection conn = null;
    	PreparedStatement stmt = null;
    	ResultSet rset = null;

    	try {
    		conn = ConnectionPoolManager.getConnection();
			String qry  = " SELECT PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_ELEMENT ";
			qry += " FROM PROP_TYPE_ENUM ";
			qry += " WHERE  PROPERTY_TYPE_CODE = ?";
			qry += " ORDER BY PROPERTY_TYPE_ELEMENT";
    		stmt = conn.prepareStatement(qry);
    		// The code is bound as a parameter, not concatenated into the SQL.
    		stmt.setString(1, propertyTypeCode);

    		try {
    			rset = DBUtil.executeQuery(stmt, qry, "GenericSetList PropType");
    		}
    		catch (Exception e) {
				throw e;
			}
    		HashMap ret = new HashMap();
    		
    		while (rset.next()) {
				int i = rset.getInt("PROPERTY_TYPE_PKG_SID");
				String s = rset.getString("PROPERTY_TYPE_ELEMENT");
					
				Vector v = new Vector();

				v.addElement(new Integer(i).toString());
				v.addElement(s);
					
				// Keyed by element text, so duplicate elements keep the last row; each value is
				// [package SID as text, element].
				ret.put(s, v);
    		}
    		
    		// The TreeMap orders the result by element, independent of the SQL ORDER BY.
    		TreeMap tm = new TreeMap();
    		tm.putAll(ret);
			return tm;
    	}
    	catch (Exception e) {
    		Log.error(e, "C3CE00497-Error getting property type GenericSetList");
    	}
    	finally {
			// Failures on close, including a null statement or connection, are ignored.
			try {
	    		if (stmt != null) stmt.close();
	    		conn.close();
			}
			catch (Exception e) {
				// :IGNORE:
			}
    	}

        // Reached only after an error; the type's valueMap is returned instead.
        return this.valueMap;
	}

}
