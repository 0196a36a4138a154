package strata.common.property;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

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
 * This is to display the list of Group names for the groupTypes and the switch 
 * specified in the context.
 *
 */
public class GroupName extends BasicParamSetPropertyType
{
    
	static final long serialVersionUID = 545220167435134897L;
    /**
     * Returns a map containing the various Group Names that
     * satisfy the data as given in the context
     * parameter <i>value</i> as specified hereunder :<br>
     * <table border="0"  width="87%">
     *   <tr>
     *     <td width="16%"><b>Key</b></td>
     *     <td width="71%"><b>Value</b></td>
     *   </tr>
     *   <tr>
     *     <td width="16%">PK_SWITCH</td>
     *     <td width="71%">Switch of the groups</td>
     *   </tr>
     *   <tr>
     *     <td width="16%">PK_CUSTOMER</td>
     *     <td width="71%">Customer of the groups</td>
     *   </tr>
     *   <tr>
     *     <td width="16%">GROUP_TYPE</td>
     *     <td width="71%">Group type of the groups</td>
     *   </tr>
     *   <tr>
     *     <td width="16%">ORDER_GROUP_NAMES</td>
     *     <td width="71%">Space separated group names from the order</td>
     *   </tr>
     * </table>
     * @param service The reference to the current session bean
     * @param value Parameter set containing the context data <i>PK_SWITCH</i>, 
     * <i>PK_CUSTOMER</i>, <i>GROUP_TYPE</i> and <i>ORDER_GROUP_NAMES</i>
     * @return The Map of group names
     */
    @Override
    public Map<String, String> processParamSetContext(StrataSessionBean service, ParamSet value) {    	
        HashMap<String, String> ret=new HashMap<String, String>();
    	
	    String pkSwitch = (String)value.getParam("PK_SWITCH");
	    String pkCustomer = (String)value.getParam("PK_CUSTOMER");
	    String grpTypeCode = (String) value.getParam("GROUP_TYPE");
        String orderGroupNames = (String) value.getParam("ORDER_GROUP_NAMES");
        String grpNames[];
        // Order names are joined with single spaces in calculateCommonContext, so splitting on one
        // space recovers them.
        if(orderGroupNames != null && orderGroupNames.contains(" ")){
            grpNames = orderGroupNames.split(" ");
        }
        else{
            // With no order names the array holds one null entry, which the isEmpty check below
            // skips.
            grpNames = new String[1];
            grpNames[0] = orderGroupNames;
        }
	    
	    // All three filters are required; if any is missing the result is empty, and the order
	    // names are not added either.
	    if (StringUtil.isEmpty(pkSwitch) || StringUtil.isEmpty(pkCustomer) || StringUtil.isEmpty(grpTypeCode)) {
	        return ret;
	    }
	    
	    StringBuffer qry = new StringBuffer(100);
	    qry.append("SELECT name ")
	    	.append("FROM in_group ")
	    	.append("WHERE group_type_code = ? ")
	    	.append("AND pk_switch = ? ")
	        .append("AND pk_customer = ? ")
	        .append("AND status_code <> 2 ");

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
		    conn = ConnectionPoolManager.getConnection();
		    stmt = conn.prepareStatement(qry.toString());

		    stmt.setString(1, grpTypeCode);
		    stmt.setString(2, pkSwitch);
		    stmt.setString(3, pkCustomer);

		    rset = DBUtil.executeQuery(stmt, qry.toString(), "GroupName retrieval");

		    while (rset.next()) {
		        Vector v = new Vector();
		        // Key and value are both the group name.
		        ret.put(rset.getString("NAME"), rset.getString("NAME"));
		    }

		    
		    // Names from the order are added even when in_group has no matching row, so they stay
		    // selectable; names already found are not added twice.
		    for(int i=0;i<grpNames.length;i++){
		        String grpName = grpNames[i];
		        if (!StringUtil.isEmpty(grpName) && !ret.containsKey(grpName)) {
		            ret.put(grpName, grpName) ;
		        }
		    }

		    TreeMap tm = new TreeMap();
		    tm.putAll(ret); //sorts the group names

		    return tm;
		}
		catch (Exception e) {
		    Log.error(e, "Error getting property type Group Names list");
		}
		finally {
		    try {
		        if (rset != null) rset.close();
		        if (stmt != null) stmt.close();
		        if (conn != null) conn.close();
		    }
		    catch (Exception ex) {
		        // :IGNORE:
		    }
		}
	
    	// Reached only after an error; the map may hold some rows and is unsorted.
    	return ret;
    }
    
	@Override
	protected Object calculateCommonContext(Object context) {
		ParamSet newContext = new ParamSet();
		
		if (context == null) {
			return newContext;
		}
		
        if(context instanceof ParamSet) {
            // A passed ParamSet becomes the result and is modified in place rather than copied.
            newContext = (ParamSet)context;
        }
        
		FeatureMember fm = null;
		
		if (context instanceof FeatureMember || context instanceof FeaturePropertyMember) {
			if (context instanceof FeatureMember){
				fm = (FeatureMember)context;
			}
			else {
				fm = (FeatureMember)((FeaturePropertyMember)context).getFeatureMember();
			}	
			// The feature member's switch, customer and order must be non-null, or this block
			// throws.
			newContext.setParam("PK_SWITCH", fm.getPKSwitch().toString());
			newContext.setParam("PK_CUSTOMER", fm.getPkCustomer().toString());
			newContext.setParam("GROUP_TYPE", fm.getFeatureCode());
			
			// A trailing "ADMIN" is cut from the group type, from its first occurrence on: e.g.
			// "XADMIN" becomes "X".
			if(fm.getFeatureCode().endsWith("ADMIN")) {
					String adminType = fm.getFeatureCode();
					newContext.setParam("GROUP_TYPE", adminType.substring(0,adminType.indexOf("ADMIN")));
			}
			
            Order order=fm.getOrder();
            // Builds the space-separated list read back as ORDER_GROUP_NAMES; deactivations are
            // skipped.
            Iterator iter = order.getGroupActions().iterator();
            String orderNames= "";
            while ( iter.hasNext() ) 
            { 
                GroupAction ga = (GroupAction)iter.next();             
                if(ga.isDeactivate()) {
                    continue;
                }
				// Compares against the full feature code, before any "ADMIN" suffix is cut.
				if(fm.getFeatureCode().equals(ga.getGroupTypeCode())) {
	                String groupName = ga.getTargetGroup().getName();
	                if(!StringUtil.isEmpty(orderNames)) {
	                    orderNames = orderNames + " ";
	                }
					orderNames = orderNames + groupName;
				}
            }
            newContext.setParam("ORDER_GROUP_NAMES", orderNames);
		}
		
		if (context instanceof HashMap) {
			HashMap map = null;
			
			map = (HashMap)context;
			// The HashMap must hold PK_SWITCH, PK_CUSTOMER and GROUP_TYPE; a missing key throws
			// NullPointerException on toString.
			newContext.setParam("PK_SWITCH", map.get("PK_SWITCH").toString());
			newContext.setParam("PK_CUSTOMER", map.get("PK_CUSTOMER").toString());
			newContext.setParam("GROUP_TYPE", map.get("GROUP_TYPE").toString());
			
			if(map.get("GROUP_TYPE").toString().endsWith("ADMIN")) {
					String adminType = map.get("GROUP_TYPE").toString();
					newContext.setParam("GROUP_TYPE", adminType.substring(0,adminType.indexOf("ADMIN")));
			}			
		}
				
		return newContext;
	}

    @Override
    protected SystemMessage buildSystemMessage(String value) {
        return new SystemMessage("VLD_CUST_PROP", new String[] { value, "", "" });
    }

}
