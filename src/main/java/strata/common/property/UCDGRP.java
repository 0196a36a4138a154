/*
 * Supplies the list of UCD group names. calculateCommonContext turns a feature or feature property
 * into a ParamSet holding PK_SWITCH and, when a DN feature is found, its CUSTGRP value.
 * processParamSetContext then picks one of four queries over IN_UCD_GRP joined to CC_CUSTGRP
 * according to which of those two parameters are present, and returns the names sorted. On failure
 * it logs and returns the inherited valueMap.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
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
import strata.util.StationValidationUtil;

public class UCDGRP extends BasicParamSetPropertyType {
    
    static final long serialVersionUID = -3485859524298641051L;
	
    public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		HashMap ret = null;
		String custgrp = null;
		String pkSwitch = null;
		try {
			pkSwitch = value.getParam("PK_SWITCH");
			custgrp = value.getParam("CUSTGRP");
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			StringBuffer qry = new StringBuffer();
			// With both parameters, e.g. PK_SWITCH 7 and CUSTGRP G1, only groups of customer group
			// G1 on switch 7 are listed; each later branch drops one of the two filters.
			if (pkSwitch != null && custgrp != null) {
				qry.append("SELECT U.UCD_GRP");				
				qry.append(" FROM IN_UCD_GRP U, CC_CUSTGRP C");
				qry.append(" WHERE U.PK_CUSTGRP = C.PK_CUSTGRP");
				qry.append(" AND C.PK_SWITCH = " + DBUtil.q(pkSwitch));
				qry.append(" AND C.CUSTOMER_GROUP = " + DBUtil.q(custgrp));
			} else if (pkSwitch != null) {
				qry.append("SELECT U.UCD_GRP");				
				qry.append(" FROM IN_UCD_GRP U, CC_CUSTGRP C");
				qry.append(" WHERE U.PK_CUSTGRP = C.PK_CUSTGRP");
				qry.append(" AND C.PK_SWITCH = " + DBUtil.q(pkSwitch));
			} else if (custgrp != null) {
				qry.append("SELECT U.UCD_GRP");				
				qry.append(" FROM IN_UCD_GRP U, CC_CUSTGRP C");
				qry.append(" WHERE U.PK_CUSTGRP = C.PK_CUSTGRP");
				qry.append(" AND C.CUSTOMER_GROUP = " + DBUtil.q(custgrp));
			} else {
				// With neither parameter, every UCD group in IN_UCD_GRP is listed once, without
				// the join.
				qry.append(" SELECT UNIQUE(UCD_GRP)");
				qry.append(" FROM IN_UCD_GRP");
			}
			try {
				rset = DBUtil.executeQuery(stmt, qry.toString(), "UCDGRP PropertyType");
			} catch (Exception e) {
				// Rethrown so the outer catch logs it and valueMap is returned.
				throw e;
			}
			ret = new HashMap();
			while (rset.next()) {
				String s = rset.getString("UCD_GRP");
				// The name serves as both key and value, so duplicate rows from the join collapse
				// to one entry.
				ret.put(s, s);
			}
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		} catch (Exception e) {
	        Log.error(e, "EC3CE00486-Error getting property type UCDGRP list");
		} finally {
			try {
				if(rset != null)
				{rset.close();}
				if (stmt != null) stmt.close();
				// Errors while closing are swallowed so they do not override the returned map.
				conn.close();
			} catch(Exception e) {}
		}
		return valueMap;
    }

	protected Object calculateCommonContext(Object context) 
	{
		ParamSet newContext = new ParamSet();
		if (context == null)
		{
			return newContext;
		}
		else if (context instanceof FeaturePropertyMember)
		{
			context = ((FeaturePropertyMember)context).getFeatureMember();
		}
		
		if (context instanceof FeatureMember){
			// CUSTGRP is read from the related DN feature rather than from the feature itself;
			// without one, only PK_SWITCH is set.
			FeatureMember dnFeature = StationValidationUtil.getDNFeature((FeatureMember)context);
			if (dnFeature!=null){
				String custgrp = dnFeature.getPropertyValue("CUSTGRP");
				newContext.setParam("CUSTGRP",custgrp);
			}
			
			FeatureMember fm = (FeatureMember)context;
			newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
			
		}
		// The Hashtable case is checked separately from the feature branch; it sets PK_SWITCH and
		// PK_CUSTOMER only when both keys are present.
		if (context instanceof Hashtable)
		{
		    Hashtable ht = (Hashtable)context;
		    String pkswitch = (String)ht.get("pkSwitch");
		    String pkcustomer = (String)ht.get("pkCustomer");
		    if (pkswitch != null && pkcustomer != null)
		    {
               	newContext.setParam("PK_SWITCH", pkswitch);
			    newContext.setParam("PK_CUSTOMER", pkcustomer);
		    }
	   }

      	return newContext;
	}
	
	 protected SystemMessage buildSystemMessage(String value)
	 {
		return new SystemMessage("VLD_UCD_GRP", new String[]{value});
	 }
}
