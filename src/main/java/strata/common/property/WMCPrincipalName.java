/*
 * Builds the list of WMC principal names a group may take, as a sorted value-to-value map that
 * starts with a blank choice. calculateCommonContext first turns a FeatureMember,
 * FeaturePropertyMember, HashMap or ParamSet into a ParamSet. It holds switch, customer, group
 * type, the users' domain, an optional resource profile and the principal names of groups the
 * member's order activates. processParamSetContext then queries existing principal names whose
 * domain is the users' domain or one of its parent domains. It also adds the order's names that
 * the database does not yet hold.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.CustomerSummary;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.GroupAction;
import strata.common.bo.Order;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.sa.bulkedit.FeatureMemberWrapper;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class WMCPrincipalName extends BasicParamSetPropertyType  { 
	static final long serialVersionUID = 1810861180326176037L;

	@Override
	protected SystemMessage buildSystemMessage(String value) {
		// Every value gets a null message.
		return null;
	}

	@Override
	public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
		HashMap<String, String> ret = new HashMap<String, String>();
		String pkSwitch = (String) value.getParam("PK_SWITCH");
		String pkCustomer = (String) value.getParam("PK_CUSTOMER");
		String grpTypeCode = (String) value.getParam("GROUP_TYPE");
		//Get the domain name for users
		String usersDomainName = (String) value.getParam("USERS_DOMAIN_NAME");  
		String orderGroupPrimNames = (String) value.getParam("ORDER_GROUP_PRINCIPALNAMES");
		String pkCRP = (String) value.getParam("PK_CRP");
		
		String[] grpPrimNames = new String[0];		

		// if any one of the parameters is missing, return an empty list
		if (StringUtil.isEmpty(pkSwitch) || StringUtil.isEmpty(pkCustomer) ||  StringUtil.isEmpty(grpTypeCode))
		{
			return ret;
		}
		
		// Order names arrive space-joined: "a b" gives two names, "a" gives one, and empty or null
		// gives none.
		if(StringUtil.isEmpty(orderGroupPrimNames)){
			grpPrimNames = new String[0];
		}else if(orderGroupPrimNames.contains(" ")){
			grpPrimNames = orderGroupPrimNames.split(" "); 
		}else {
			grpPrimNames = new String[1];
			grpPrimNames[0] = orderGroupPrimNames;
			
		}

		StringBuilder qry = new StringBuilder();

		qry.append("SELECT DISTINCT value ");
		qry.append("FROM in_group ing, in_grp_prop ingp ");
		qry.append("WHERE ing.pk_switch = ? ");
		qry.append("AND ing.pk_customer = ? ");
		qry.append("AND ing.group_type_code = ? ");
		qry.append("AND ing.status_code < 2 ");
		qry.append("AND ingp.group_sid = ing.group_sid ");
		qry.append("AND ingp.group_version = ing.group_version ");
		qry.append("AND ingp.group_property_code = 'PRINCIPAL_WMC'");
		
		// The resource-profile filter is optional, which shifts the placeholder index of the
		// domain name.
		if(StringUtil.isNotEmpty(pkCRP)){
			qry.append("AND ing.pk_custresourceprof= ? ");
		}
		
		qry.append("AND substr(ingp.value, instr(ingp.value, '@') + 1) ");//Split based on '@'
		qry.append(" IN (SELECT ina2d.domain_name ");
		qry.append("FROM in_a2_domain ina2d ");
		qry.append("WHERE ina2d.pk_customer =  ing.pk_customer ");
		qry.append("AND ina2d.pk_switch = ing.pk_switch ");
		// The domain walk starts at the users' domain and climbs through parent domains, so a name
		// in any ancestor domain qualifies.
		qry.append("START WITH ina2d.domain_name = ? ");
		qry.append("CONNECT BY PRIOR ina2d.parent_a2_domain_sid = ina2d.a2_domain_sid) ");
		qry.append("ORDER BY 1");//Sorted
		

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		try {
			conn = ConnectionPoolManager.getConnection();

			stmt = conn.prepareStatement(qry.toString());
			stmt.setString(1, pkSwitch);
			stmt.setString(2, pkCustomer);
			stmt.setString(3, grpTypeCode);
			
			// With a profile, placeholder 4 takes the profile and 5 the domain; without one, the
			// domain goes to 4.
			if(StringUtil.isNotEmpty(pkCRP)){
				stmt.setString(4, pkCRP);
				stmt.setString(5, usersDomainName);
			}else {
				stmt.setString(4, usersDomainName);
			}

			rset = DBUtil.executeQuery(stmt, qry.toString(), "GroupName retrieval");

			while (rset.next())
			{
				ret.put(rset.getString("value"), rset.getString("value"));				
			}

			/** Add the principal names from the order that the query does not return */
			for (int i = 0; i < grpPrimNames.length; i++) {
				String grpPrimName = grpPrimNames[i];
				if(!ret.containsKey(grpPrimName)){
					ret.put(grpPrimName, grpPrimName);
				}
			}
			
			// The empty key sorts first in the TreeMap, giving a blank choice at the top of the
			// list.
			ret.put("", "");
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			
			return tm;

		} catch (Exception e) {
			Log.error(e, "Error getting property type Group Names list");
		} finally {
			try {
				if (rset != null) rset.close();
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			}catch (Exception e) {
				//safe to just catch
			}
		}
		// Reached only after an exception; returns whatever ret holds at that point, which may be
		// partial.
		return ret;
	}
	
	@Override
	protected Object calculateCommonContext(Object context) {
		ParamSet newContext = new ParamSet();
		// An empty ParamSet makes processParamSetContext return an empty map, because the required
		// keys are missing.
		if (context == null) return newContext;

		if (context instanceof ParamSet) {
			// A ParamSet passed in becomes the returned context itself, not a copy.
			newContext = (ParamSet) context;
		}

		if (context instanceof FeatureMember || context instanceof FeaturePropertyMember) {
			FeatureMember fm=null;
			StringBuilder orderPrimNames = new StringBuilder();
			if (context instanceof FeatureMember) {
				fm = (FeatureMember) context;
				// A member without a station is read as a FeatureMemberWrapper, and the wrapped
				// member supplies profile and domain. Switch, customer and group type still come
				// from the outer member.
				if(fm.getStation()==null)
				{
					FeatureMemberWrapper fmw = (FeatureMemberWrapper)context;
					FeatureMember ftm =(FeatureMember) fmw.getContext();
					if(isCrpEnabled(ftm.getPkCustomer()) && ftm.getStation().getPkCustomerResourceProfile()!=null){
						newContext.setParam("PK_CRP", ftm.getStation().getPkCustomerResourceProfile()+"");
					}
					newContext.setParam("USERS_DOMAIN_NAME", ftm.getPropertyValue("DOMAIN"));
				}
			} else {
				fm = ((FeaturePropertyMember) context).getFeatureMember();
			}
			
			newContext.setParam("PK_SWITCH", fm.getPKSwitch().toString());
			newContext.setParam("PK_CUSTOMER", fm.getPkCustomer().toString());
			newContext.setParam("GROUP_TYPE", fm.getFeatureCode());
			
			//If the station is not null
			if(fm.getStation()!=null){
				if(isCrpEnabled(fm.getPkCustomer()) && fm.getStation().getPkCustomerResourceProfile()!=null){
					newContext.setParam("PK_CRP", fm.getStation().getPkCustomerResourceProfile()+"");
				}
				
				FeatureMember userService = fm.findFeatureMember("USER");
				//Get the domain name for users
				String usersDomainName = userService.getPropertyValue("DOMAIN");
				
				newContext.setParam("USERS_DOMAIN_NAME", usersDomainName);
				
				Order order = fm.getOrder();
				
					for (Object objGroupAction : order.getGroupActions()) {
						
						GroupAction ga = (GroupAction) objGroupAction;
						if(ga.isActivate() && fm.getFeatureCode().equals(ga.getGroupTypeCode())){
							//Collect the principal name of each activated group of this type
							String groupPrimName = ga.getTargetGroup().getPropertyValue("PRINCIPAL_WMC");
							if(!StringUtil.isEmpty(orderPrimNames.toString())){
								orderPrimNames.append(" ");
							}
							orderPrimNames.append(groupPrimName);
						}						
					}			
			}
			// Set even when nothing was collected, so the key is always present for member
			// contexts.
			newContext.setParam("ORDER_GROUP_PRINCIPALNAMES", orderPrimNames.toString());
		}
		
		if (context instanceof HashMap) {
			HashMap hm = (HashMap) context;
			newContext.setParam("PK_SWITCH", (String) hm.get("pkSwitch"));
			newContext.setParam("PK_CUSTOMER", (String) hm.get("pkCustomer"));
			newContext.setParam("ORDER_GROUP_PRINCIPALNAMES", "");			
			// HashMap contexts always look up WHISPER groups and carry no order names; they read
			// the keys pkSwitch, pkCustomer and PK_CRP.
			newContext.setParam("GROUP_TYPE", "WHISPER");	
			if(hm.get("PK_CRP")!=null){
				newContext.setParam("PK_CRP", (String) hm.get("PK_CRP"));
			}
		}
		return newContext;
	}

	/**
	 * True only when the customer ID is not null and AdminManager returns a summary with resource
	 * profiles enabled.
	 */
	private boolean isCrpEnabled(Integer pkCustomer){
		boolean crpEnabled= false;
		if(pkCustomer != null){
			CustomerSummary customerSummary =  AdminManager.getAdminManager().getCustomerSummary(pkCustomer);
			if (customerSummary != null){
				crpEnabled = customerSummary.isCustomerResourceProfilesEnabled();
			}
		}
		return crpEnabled;
	}	
}
