/*
 * Lists the class 5 switch types as a choice list, reading them from the database on every call;
 * the string context is not used. Each entry maps a switch type to a two-element Vector holding
 * the type and its abbreviation. On any failure the error is logged and the inherited valueMap is
 * returned.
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
 * Property type listing the class 5 switch types.
 */
public class Class5Types extends DistributedContextHandler 
{
	static final long serialVersionUID = -4561501420714070680L;
	
    //overridden the method from super class
    public Map processStringContext(StrataSessionBean service, String context)
    {	
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        
        try 
        {	
            conn = ConnectionPoolManager.getConnection();

            stmt = conn.createStatement();

            // Keeps only types whose host category is CLASS_5_SWITCH, excludes BTSM, and joins
            // each type to its abbreviation.
            String qry ="SELECT s.switchtype,\n" +
                        "       sd.abbreviation\n" +
                        "FROM in_dsstype s,\n" +
                        "     in_dsstype_d sd\n" +
                        "WHERE s.switchtype = sd.switchtype\n" +
                        "  AND s.host_category_code = 'CLASS_5_SWITCH'\n" +
                        "  AND s.switchtype <> 'BTSM'\n" +
                        "ORDER BY sd.abbreviation";
  
            try
            {
                rset = DBUtil.executeQuery(stmt,qry," Class5 PropertyType");
            }
            catch (Exception e) 
            {
                throw e;
            }
            
            HashMap ret = new HashMap();

            while(rset.next())
            {
                String switchType = rset.getString(1);
                String abbreviation = rset.getString(2);

                Vector entry = new Vector();
                entry.addElement(switchType);
                entry.addElement(abbreviation);

                // A switch type that appears in several rows keeps the last row's abbreviation.
                ret.put(switchType, entry);
            }
            
            // The TreeMap reorders entries by switch type, so the query's ordering by abbreviation
            // does not carry into the result.
            TreeMap tm =  new TreeMap();
            tm.putAll(ret);
            return tm;

        } 
        catch (Exception e) 
        {
            Log.error(e, "Error getting property Class5E PropTyp");
        }
        finally 
        {
            try 
            {
                // Closing runs on success and on failure alike, and any error while closing is
                // ignored so it cannot replace the returned map.
                DBUtil.close(conn, rset, stmt);
            } 
            catch (Exception dbe) 
            {
            }
        }
        
        // Reached only after an exception was logged, since the try block returns on success.
        return valueMap;
    }
    
}
