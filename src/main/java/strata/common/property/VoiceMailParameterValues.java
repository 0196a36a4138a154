/*
 * Looks up the allowed values of one voice mail parameter for a customer on a voice mail switch.
 * calculateCommonContext turns a colon-separated string, a FeatureMember or a
 * FeaturePropertyMember into a ParamSet holding customer, switch and parameter code.
 * processParamSetContext binds those three strings, in that order, into the prepared query and
 * returns the VALUE column as a sorted value-to-value map. Subclasses supply the parameter code
 * for member contexts through getFeaturePropertyCode.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;

public abstract class VoiceMailParameterValues extends BasicParamSetPropertyType { 

	static final long serialVersionUID = -4221013154453324375L;
	private static final String VM_PK_SWITCH = "VM_PK_SWITCH";
	private static final String CODE = "CODE";
	private static final String PK_CUSTOMER = "PK_CUSTOMER";
	/**
	 * Only the VALUE column is read from the result; the three placeholders take customer, switch
	 * and code in that order.
	 */
	private static final String query = "SELECT vp.key, vp.VALUE FROM vm_param_assign vpa, vm_param vp " +
			"WHERE vp.pk_param_sid = vpa.pk_param_sid " +
						"AND vpa.pk_customer = ? " +
						"AND vp.pk_switch = ? " +
						"AND vp.code = ? ";

	@Override
	public Map processParamSetContext(StrataSessionBean service, ParamSet ps) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		try {
			conn = ConnectionPoolManager.getConnection();
			
            stmt = conn.prepareStatement(query); 
            
            stmt.setString(1, (String)ps.getObjectParam(PK_CUSTOMER));
            stmt.setString(2, (String)ps.getObjectParam(VM_PK_SWITCH));
            stmt.setString(3, (String)ps.getObjectParam(CODE));            
            
			rset = DBUtil.executeQuery(stmt, query, "Select " + ps.getParam(CODE) + "Param");
			
			// Each VALUE is both key and label, so duplicate values collapse to one entry before
			// the TreeMap sorts them.
			HashMap<String, String> ret = new HashMap<String, String>();   
					
			while (rset.next()) {				
				Vector v = new Vector();
				ret.put(rset.getString("VALUE"), rset.getString("VALUE"));					
			}

			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		} catch (Exception e) {
			Log.error(e, "Error getting property type SIP Device Vendor Names list"); 
		} finally {
			// Close failures are swallowed so cleanup never throws out of the method.
			try {
				if (rset != null) rset.close();
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			}catch (Exception e) {
				
			}
		}
		// Reached only after an exception has been logged.
		return valueMap;
	}

	@Override
	protected Object calculateCommonContext(Object context) {
		ParamSet newContext = new ParamSet();

		if(context instanceof String)
		{
			String string = (String)context;
			// A string needs at least four colon fields: "100:x:7:LANG" gives customer "100",
			// switch "7" and code "LANG", and the second field is not read. A string without a
			// colon yields an empty ParamSet.
			if(string.contains(":")){
				String[] parts = string.split(":");
				newContext.setObjectParam(PK_CUSTOMER, parts[0]);
				newContext.setObjectParam(VM_PK_SWITCH, parts[2]);
				newContext.setObjectParam(CODE, parts[3]);
			}
			
			return newContext;
		}
		else if(context instanceof FeatureMember)
		{
			FeatureMember fm = (FeatureMember)context;
			// The switch is the voice mail server AdminManager has assigned to the member's
			// customer, not one carried by the member itself.
			Integer vmServer = AdminManager.getAdminManager().getCustAssignedVMServerID(fm.getPkCustomer());
			newContext.setObjectParam(PK_CUSTOMER, fm.getPkCustomer().toString());
			newContext.setObjectParam(VM_PK_SWITCH, vmServer.toString());
			newContext.setObjectParam(CODE, getFeaturePropertyCode());
			
			return newContext;
		}
		else if(context instanceof FeaturePropertyMember)
		{
			FeaturePropertyMember fpm = (FeaturePropertyMember)context;
			Integer vmServer = AdminManager.getAdminManager().getCustAssignedVMServerID(fpm.getFeatureMember().getPkCustomer());
			newContext.setObjectParam(PK_CUSTOMER, fpm.getFeatureMember().getPkCustomer().toString());
			newContext.setObjectParam(VM_PK_SWITCH, vmServer.toString());
			newContext.setObjectParam(CODE, getFeaturePropertyCode());
			
			return newContext;
		}
		// Any other context type yields an empty ParamSet.
		return newContext;

	}

	protected abstract String getFeaturePropertyCode();   

	@Override
	protected SystemMessage buildSystemMessage(String value) {
		// Every value gets a message with empty text.
		return new SystemMessage("");
	}
}
