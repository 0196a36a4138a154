/*
 * Provides the MSS group names defined for a customer on a switch. calculateCommonContext turns a
 * feature member, property member or map context into a ParamSet with the PK_SWITCH and
 * PK_CUSTOMER parameters that processParamSetContext reads. processParamSetContext queries
 * in_mss_cust with those two values and returns the names sorted ascending, each name as both key
 * and value. On any error the inherited valueMap is returned instead.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.PreparedStatement;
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

public class MSSGroup extends BasicParamSetPropertyType {
	
	protected SystemMessage buildSystemMessage(String value) {
		// Message arguments are the rejected value followed by singular and plural labels.
		return new SystemMessage("VLD_CUST_PROP", new String[] { value, "MSSGroup value", "MSSGroup values" });
	}

	
	public Map processParamSetContext(StrataSessionBean service, ParamSet ps) {

		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		HashMap ret = null;
		String qry = null;

		try {
			String pkSwitch = ps.getParam("PK_SWITCH");
			String pkCust   = ps.getParam("PK_CUSTOMER");
			conn = ConnectionPoolManager.getConnection();
			
			// The query text is built only when both the switch and the customer are present.
			if (pkSwitch != null && pkCust != null) {
			    qry = "SELECT MSS_GRP_NAME FROM in_mss_cust " +
			          " WHERE pk_switch = ?" +
				      " AND pk_customer = ?" +
				      " ORDER BY MSS_GRP_NAME";
			}

			try {
				PreparedStatement pstmt = conn.prepareStatement(qry);
				stmt = pstmt;
				pstmt.setString(1, pkSwitch);
				pstmt.setString(2, pkCust);
				rset = pstmt.executeQuery();
				
			} catch (Exception e) {
				throw e;
			}

			ret = new HashMap();
			while (rset.next()) {
				String mssGrpName = rset.getString("MSS_GRP_NAME");
				// Each name is both key and value, so repeated names collapse into one entry.
				ret.put(mssGrpName, mssGrpName);
			}

			// Sorted copy, so names come back in ascending key order.
			java.util.TreeMap tm = new java.util.TreeMap();
			tm.putAll(ret);
			return tm;
		} catch (Exception e) {
			Log.error(e, "Error getting property MSS group list");
		} finally {
			
		    try {
		        DBUtil.close(conn, rset, stmt);
		    } catch (Exception ee) {
		        // purposefully caught and eaten
		    }
		}

		// Reached only after an error.
		return valueMap;
	
	}
	
	/**
	 * Translates the incoming context into a ParamSet holding the
	 * PK_SWITCH and PK_CUSTOMER parameters.
	 */
	protected Object calculateCommonContext(Object context) {
		
		// A ParamSet is already in the common form and is passed through unchanged.
		if(context instanceof ParamSet)
			return context;
		
		ParamSet newContext = new ParamSet();
		
		// A null context gives an empty ParamSet with neither parameter.
		if(context == null)
			return newContext;
		
		if( context instanceof FeaturePropertyMember )
			context = ( ( FeaturePropertyMember ) context ).getFeatureMember();
		
		if (context instanceof FeatureMember) {
			// A feature member supplies both ids.
			FeatureMember fm = (FeatureMember) context;
			newContext.setParam("PK_CUSTOMER", fm.getPkCustomer().toString());
			newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
			return newContext;
		} else if (context instanceof HashMap) {
			
			// A map context reads the "pkSwitch" and "pkCustomer" string entries and sets only
			// those present; any other context type gives an empty ParamSet.
			HashMap hm = (HashMap) context;
			String pkSwitch = (String) hm.get("pkSwitch");
			if(pkSwitch != null){
				newContext.setParam("PK_SWITCH", pkSwitch);
			}
			String pkCustomer = (String) hm.get("pkCustomer");
			if(pkCustomer != null){
				newContext.setParam("PK_CUSTOMER", pkCustomer);
			}
			
		} 
		return newContext;
	}
    
}
