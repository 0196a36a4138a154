/*
 * Supplies the TREATMENT value list for one switch. calculateCommonContext reduces a feature,
 * feature property, Hashtable or "customer:switch" string to a ParamSet whose PK_SWITCH entry
 * processParamSetContext reads to query in_treatment. The result is a sorted map from each
 * treatment code to a Vector of code, originating description and terminating description. Any
 * failure is logged and the inherited valueMap is returned instead.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class Treatment extends BasicParamSetPropertyType {
    
    static final long serialVersionUID = -3485859524298641051L;
	
    public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		HashMap ret = null;
		try {
			String pkSwitch = value.getParam("PK_SWITCH");
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			StringBuffer qry = new StringBuffer();
			if (pkSwitch != null) {
				qry.append("SELECT treatment, ");
				qry.append("orig_description, ");
				qry.append("term_description ");
				qry.append("FROM in_treatment ");
				// Only a PK_SWITCH value adds the query text; without one the buffer stays empty.
				qry.append("WHERE pk_switch = " + DBUtil.q(pkSwitch));
			}
			try {
				rset = DBUtil.executeQuery(stmt, qry.toString(), "TREATMENT PropertyType");
			} catch (Exception e) {
				// Rethrown so the outer catch logs it and the method falls back to valueMap.
				throw e;
			}
			ret = new HashMap();
			while (rset.next()) {
				String s = rset.getString("TREATMENT");
				String o = rset.getString("ORIG_DESCRIPTION");
				String t = rset.getString("TERM_DESCRIPTION");
				Vector v = new Vector();
				v.addElement(s);
				v.addElement(o);
				v.addElement(t);
				// Keyed by treatment code, so a repeated code keeps only the last row read.
				ret.put(s, v);
			}
			// Copying into a TreeMap returns the codes in ascending string order.
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		} catch (Exception e) {
	        Log.error(e, "EC3CE00486-Error getting property type TREATMENT list");
		} finally {
			try {
				// Close failures are ignored so they cannot replace the map already being
				// returned.
				DBUtil.close(conn, rset, stmt);
			} catch(Exception e) {}
		}
		// Reached only after an exception above.
		return valueMap;
    }

	protected Object calculateCommonContext(Object context) {
		ParamSet newContext = new ParamSet();
		if (context == null) {
			return newContext;
		} else if (context instanceof FeaturePropertyMember) {
			context = ((FeaturePropertyMember)context).getFeatureMember();
		}
		if (context instanceof FeatureMember) {
			FeatureMember fm = (FeatureMember)context;
			newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
		} else if (context instanceof Hashtable) {
			Hashtable ht = (Hashtable)context;
			String pkswitch = (String)ht.get("pkSwitch");
			String pkcustomer = (String)ht.get("pkCustomer");
			// Both keys must be present; a Hashtable with only one of them leaves the ParamSet
			// empty.
			if (pkswitch != null && pkcustomer != null) {
               	newContext.setParam("PK_SWITCH", pkswitch);
				newContext.setParam("PK_CUSTOMER", pkcustomer);
			}
		} else if (context instanceof String) {  // "customer:switch" pair
			String strCont = (String)context;
			if (strCont.indexOf(":") != -1) {
				String[] pair = StringUtil.split(strCont, ":");
				// For "C1:S2" this sets PK_CUSTOMER to C1 and PK_SWITCH to S2; any other part
				// count sets nothing.
				if (pair.length == 2) {
					newContext.setParam("PK_CUSTOMER", pair[0]);
					newContext.setParam("PK_SWITCH", pair[1]);
				}
			}
		}
      	return newContext;
	}
	
	 protected SystemMessage buildSystemMessage(String value) {
		return new SystemMessage("VLD_TREATMENT", new String[]{value});
	 }
}
