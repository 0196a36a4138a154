/*
 * Lists station type codes from in_st_type_d for a switch type given as a String context. A null
 * or empty context lists the codes of every switch type. Each code maps to a two-element Vector,
 * and the result is returned as a TreeMap sorted by code.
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

/**
 * Station type codes. The String context is a switch type; when it is
 * null or empty, the codes of all switch types are returned.
 */

public class LineClassCode extends DistributedContextHandler {
     static final long serialVersionUID = 6668937441231867453L;

    //context is the switch type
    public Map processStringContext(StrataSessionBean service,String str)
    {
        // These are declared before the try so that the finally block can close them on every
        // path.
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;

        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            //build the query
            StringBuffer qry = new StringBuffer();

            // Both null and the empty string mean "no filter".
            if (str != null && !(str.equals(""))) {
                qry.append("SELECT station_type_code ");
                qry.append(" FROM     in_st_type_d ");
                // Doubling single quotes keeps the value inside the SQL literal. For example, O'X
                // becomes 'O''X'.
                qry.append(" WHERE switchtype='"+str.replace("'", "''")+"'");
                qry.append(" ORDER BY station_type_code ");
            } else {
                qry.append(" SELECT   station_type_code ");
                qry.append(" FROM     in_st_type_d ");
                qry.append(" ORDER BY station_type_code ");
            }

            //execute the query
            try {
                rset = DBUtil.executeQuery(stmt, qry.toString(), "LineRestriction PropertyType");
            } catch (Exception e) {
                throw e;
            }
            // Keyed by code, so a code listed under several switch types in the unfiltered query
            // ends up as one entry.
            HashMap<String, Vector<String>> ret = new HashMap();


            while(rset.next())
            {
                    String s = rset.getString("station_type_code");
                    // vector holds code and value
                    Vector<String> v = new Vector<String>();
                    v.addElement(s);
                    v.addElement(s);
                    ret.put(s, v);
            }
            //build the map
            TreeMap<String, Vector<String>> tm = new TreeMap<String, Vector<String>>();
            // The HashMap loses the ORDER BY order, and the TreeMap restores it by String order.
            tm.putAll(ret);

            return tm;
        }
        catch (Exception e){
            // The failure is logged, and the method then returns the inherited valueMap.
            Log.error(e,"C3CE00498-Error getting property type LineRestriction");
        }
        finally {
            try {
                // The surrounding catch keeps any error raised while closing from escaping the
                // finally block.
                DBUtil.close(conn, rset, stmt);
            } catch (Exception e) {}
        }
        return valueMap;
    }
}
