package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;

/**
 *  
 * This class is to generate the propertyType list for GWC
 * values for filtering the GWC's operated on a specific 
 * switch.
 */
public class GWCType extends BasicParamSetPropertyType {
    static final long serialVersionUID = 7931230806024464522L;
    
    /**
     * Returns a map containing the various GWC names that
     * satisfy the data as given in the context
     * parameter <i>paramSet</i> as specified hereunder :<br>
     * <table border="0"  width="87%">
     *   <tr>
     *     <td width="16%"><b>Key</b></td>
     *     <td width="71%"><b>Value</b></td>
     *   </tr>
     *   <tr>
     *     <td width="16%">PK_SWITCH</td>
     *     <td width="71%">Switch whose GWC's are listed</td>
     *   </tr>
     * </table>
     * @param service The reference to the current session bean
     * @param paramSet Parameter set containing the context data <i>PK_SWITCH</i>
     * @return The Map of GWC names to their details
     */
    @Override
    public Map processParamSetContext(StrataSessionBean service, ParamSet paramSet) {
    	Connection conn = null;
    	Statement stmt = null;
    	ResultSet rset = null;
    	
    	String pkSwitch = paramSet.getParam("PK_SWITCH");
    	String query = "SELECT PK_GWC, GWC_NAME, PK_SWITCH FROM IN_GATEWAY_CONTROLLER ";
    	// Without PK_SWITCH the GWCs of every switch are listed; the key is converted to an
    	// Integer before quoting.
    	if(pkSwitch != null)
    	    query += " WHERE PK_SWITCH = " + DBUtil.q(NumberUtil.getInteger(pkSwitch));
    	query += " ORDER BY PK_SWITCH, GWC_NAME";
    	
    	try {
    		conn = ConnectionPoolManager.getConnection();
    		stmt = conn.createStatement();
    		rset = DBUtil.executeQuery(stmt, query, "GWC Property Type");
    		
    		TreeMap ret = new TreeMap();
    		
    		while (rset.next()) {
    		    Integer pkGWC = DBUtil.getInteger(rset, 1);
    		    String gwcName = rset.getString(2);
    		    Integer switchSID = DBUtil.getInteger(rset, 3);
    		    
    		    Vector v = new Vector();
    		    v.addElement(pkGWC.toString());
    		    v.addElement(gwcName);
    		    v.addElement(switchSID);
    		    
    		    // The TreeMap re-sorts by GWC name, so the switch ordering is lost, and a name on
    		    // several switches keeps only the last row. Each value is [pk_gwc as text, name,
    		    // pk_switch as Integer].
    		    ret.put(gwcName, v);
    		}
    		
    		return ret;
    	}
    	catch (Exception e) {
    		Log.error(e, "C3CE00488-Error getting GWC property type list");
    	}
    	finally {
    		DBUtil.close(conn, rset, stmt);
    	}
    	    	
        // Reached only after an error; the type's own valueMap is returned instead.
        return this.valueMap;
    }

    @Override
    protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();
        
        if (context == null) {
            return newContext;
		}

        if(context instanceof ParamSet) {
            // A ParamSet is used as is, without copying.
            return context;
        }
        
        if (context instanceof String) {
        	String pkSwitch = (String)context;
        	// "ALL", or any context that is not a String or ParamSet, yields an empty ParamSet,
        	// which lists every switch.
        	if(pkSwitch != null && !pkSwitch.equals("ALL"))
        	    newContext.setParam("PK_SWITCH", pkSwitch);
        	return newContext;
        }
		
		return newContext;
    }
    
    @Override
    protected SystemMessage buildSystemMessage(String value) {
        return null;
    }

    /**
     * Any value is accepted.
     */
    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException {
    	     
    }
}
