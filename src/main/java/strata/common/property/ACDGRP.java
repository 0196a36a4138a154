/*
 * Supplies a sorted list of ACD group names, each mapped to itself. calculateCommonContext turns a
 * feature member or feature property member, a Hashtable or a HashMap into a ParamSet with
 * PK_SWITCH, PK_CUSTOMER and sometimes CUSTGRP. processParamSetContext chooses its query from
 * which of those keys are present: switch with customer group, switch with customer, or customer
 * group alone. Errors are logged and answered with the inherited valueMap. buildSystemMessage
 * wraps a rejected value in a VLD_ACD_GRP message.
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

public class ACDGRP extends BasicParamSetPropertyType {

	static final long serialVersionUID = -3485859524298641051L;

	@Override
	public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		HashMap ret = null;
		String custgrp = null;
		String pkSwitch = null;
		String pkCustomer = null;
		try {
			pkSwitch = value.getParam("PK_SWITCH");
			custgrp = value.getParam("CUSTGRP");
			pkCustomer = value.getParam("PK_CUSTOMER");
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			StringBuffer qry = new StringBuffer();
			// Query by switch and custgrp, by switch and PK_CUSTOMER,
			// or, without a switch, by custgrp alone
			if (pkSwitch != null && custgrp != null) {
				qry.append("SELECT A.ACD_GRP");
				qry.append(" FROM IN_ACD_GRP A, CC_CUSTGRP C");
				qry.append(" WHERE A.PK_CUSTGRP = C.PK_CUSTGRP");
				qry.append(" AND C.PK_SWITCH = " + DBUtil.q(pkSwitch));
				qry.append(" AND C.CUSTOMER_GROUP = " + DBUtil.q(custgrp));
			} else if (pkSwitch != null && pkCustomer != null) {
				qry.append("SELECT ACD_GRP");
				qry.append(" FROM IN_ACD_GRP AG, CC_CUSTGRP CC");
				qry.append(" WHERE AG.PK_CUSTGRP = CC.PK_CUSTGRP");
				qry.append(" AND CC.PK_CUSTOMER = " + DBUtil.q(pkCustomer));
				qry.append(" AND AG.PK_SWITCH = " + DBUtil.q(pkSwitch));
			} else if(pkSwitch!=null){
			    return new HashMap();
			}else if (custgrp == null) {
				return new HashMap();
			} else {
				// custgrp only
				qry.append("SELECT A.ACD_GRP");
				qry.append(" FROM IN_ACD_GRP A, CC_CUSTGRP C");
				qry.append(" WHERE A.PK_CUSTGRP = C.PK_CUSTGRP");
				qry.append(" AND C.CUSTOMER_GROUP = " + DBUtil.q(custgrp));
			}

			try {
				rset = DBUtil.executeQuery(stmt, qry.toString(), "ACDGRP PropertyType");
			} catch (Exception e) {
				// Rethrowing hands the failure to the outer catch, which logs it.
				throw e;
			}
			ret = new HashMap();
			while (rset.next()) {
				String s = rset.getString("ACD_GRP");
				ret.put(s, s);
			}

			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		} catch (Exception e) {
			Log.error(e, "EC3CE00486-Error getting property type ACDGRP list");
		} finally {
			try {
				DBUtil.close(conn, rset, stmt);
			} catch (Exception e) {
			}
		}
		// Reached only after an exception; returns the inherited valueMap rather than an empty
		// map.
		return valueMap;
	}

	@Override
	protected Object calculateCommonContext(Object context) {
		ParamSet newContext = new ParamSet();
		if (context == null)
			return newContext;

		// Station service feature member
		if (context instanceof FeaturePropertyMember) {
			// A property member is unwrapped to its feature member so both are handled by the
			// branch below.
			context = ((FeaturePropertyMember) context).getFeatureMember();
		}

		if (context instanceof FeatureMember) {
			FeatureMember dnFeature = null;
			// CUSTGRP comes from the DN feature on key one; when there is none, CUSTGRP stays
			// unset and the query falls to the switch-and-customer form.
			dnFeature = StationValidationUtil
					.getDNFeatureOnKeyOne((FeatureMember) context);

			if (dnFeature != null) {
				String custgrp = dnFeature.getPropertyValue("CUSTGRP");
				newContext.setParam("CUSTGRP", custgrp);
			}

			FeatureMember fm = (FeatureMember) context;
			newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
			newContext.setParam("PK_CUSTOMER", fm.getPkCustomer().toString());
		}

		// These contexts use the keys pkSwitch and pkCustomer, and both must be present for either
		// to be copied.
		if (context instanceof Hashtable) {

			Hashtable ht = ((Hashtable) context);

			String pkswitch = (String) ht.get("pkSwitch");
			String pkcustomer = (String) ht.get("pkCustomer");
			if (pkswitch != null && pkcustomer != null) {
				newContext.setParam("PK_SWITCH", pkswitch);
				newContext.setParam("PK_CUSTOMER", pkcustomer);
			}
		}
		// Login APIS use HashMap as context
		if (context instanceof HashMap) {

			HashMap h = ((HashMap) context);
			String pkswitch = (String) h.get("pkSwitch");
			String pkcustomer = (String) h.get("pkCustomer");
			if (pkswitch != null && pkcustomer != null) {
				newContext.setParam("PK_SWITCH", pkswitch);
				newContext.setParam("PK_CUSTOMER", pkcustomer);
			}

		}
		return newContext;
	}
	@Override
	protected SystemMessage buildSystemMessage(String value)
    {
        return new SystemMessage("VLD_ACD_GRP", new String[] {value});
    }
}
