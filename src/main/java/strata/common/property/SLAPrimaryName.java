/*
 * Builds the list of primary SLA names offered for an SLA group property. calculateCommonContext
 * turns a FeatureMember, FeaturePropertyMember, ParamSet or HashMap context into a ParamSet
 * holding PK_SWITCH, PK_CUSTOMER, GROUP_TYPE, USERS_DOMAIN_NAME, PK_CRP and
 * ORDER_GROUP_PRIMARYNAMES, which are the keys processParamSetContext reads.
 * processParamSetContext queries the database for PRIMARY_SLA values of matching groups whose
 * domain lies in the user's domain chain. It then adds the names coming from the order's
 * activating group actions and returns everything as a sorted map in which each key equals its
 * value. isCrpEnabled decides whether a customer resource profile key takes part in both steps.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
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

public class SLAPrimaryName extends BasicParamSetPropertyType {
	static final long serialVersionUID = 545220167435134897L;

    /**
     * Returns an empty map unless switch, customer and group type are all present; otherwise it
     * returns database names plus order names, sorted, and never empty.
     */
    @Override
    public Map<String, String> processParamSetContext (StrataSessionBean service, ParamSet value) {
    	HashMap<String, String> ret = new HashMap<>();
    	String pkSwitch = value.getParam("PK_SWITCH");
    	String pkCustomer = value.getParam("PK_CUSTOMER");
    	String grpTypeCode = value.getParam("GROUP_TYPE");
    	String usersDomainName = value.getParam("USERS_DOMAIN_NAME");
    	String orderGroupPrimNames = value.getParam("ORDER_GROUP_PRIMARYNAMES");
    	String pkCRP = value.getParam("PK_CRP");
    	
    	String[] grpPrimNames = new String[0];
    	if((StringUtil.isEmpty(pkSwitch)) || (StringUtil.isEmpty(pkCustomer)) || (StringUtil.isEmpty(grpTypeCode))) {
    		return ret;
    	} else {
    		// ORDER_GROUP_PRIMARYNAMES is split on single spaces, matching how
    		// calculateCommonContext joins it; "gold@east silver@east" gives two names,
    		// "gold@east" gives one.
    		if(StringUtil.isEmpty(orderGroupPrimNames)) {
    			grpPrimNames = new String[0];
    		} else {
    			if(orderGroupPrimNames.contains(" ")) {
    				grpPrimNames = orderGroupPrimNames.split(" ");
    			} else {
    				grpPrimNames = new String[1];
    				grpPrimNames[0] = orderGroupPrimNames;
    			}
    		}
    		
    		StringBuilder qry = new StringBuilder();
    		// Selects distinct PRIMARY_SLA property values of groups for this switch, customer and
    		// group type that have status_code below 2, joined on both group id and version so
    		// only the group's own version row counts.
    		qry.append("SELECT DISTINCT value ")
    			.append("FROM in_group ing, in_grp_prop ingp ")
	    		.append("WHERE ing.pk_switch = ? ")
	    		.append("AND ing.pk_customer = ? ")
	    		.append("AND ing.group_type_code = ? ")
	    		.append("AND ing.status_code < 2 ")
	    		.append("AND ingp.group_sid = ing.group_sid ")
	    		.append("AND ingp.group_version = ing.group_version ")
	    		.append("AND ingp.group_property_code = 'PRIMARY_SLA'");
	    	
    		// The optional CRP filter adds a placeholder ahead of the domain one, so the bind code
    		// below must shift the domain to index 5 when PK_CRP is set.
    		if (StringUtil.isNotEmpty(pkCRP)) {
    			qry.append("AND ing.pk_custresourceprof= ? ");
    		}
    		// substr/instr keep the text after the first '@' (the whole value if there is none,
    		// since instr then gives 0), so "gold@east" is matched as "east" against the domains
    		// reached by walking from the user's domain up through parent links.
    		qry.append("AND substr(ingp.value, instr(ingp.value, '@') + 1) " + " IN (SELECT ina2d.domain_name ")
	    		.append("FROM in_a2_domain ina2d ")
	    		.append("WHERE ina2d.pk_customer =  ing.pk_customer ")
	    		.append("AND ina2d.pk_switch = ing.pk_switch ")
	    		.append("START WITH ina2d.domain_name = ? ")
	    		.append("CONNECT BY PRIOR ina2d.parent_a2_domain_sid = ina2d.a2_domain_sid) ")
	    	.append("ORDER BY 1");
    		Connection conn = null;
			PreparedStatement stmt = null;
			ResultSet rset = null;
			try {
				conn = ConnectionPoolManager.getConnection();
				stmt = conn.prepareStatement(qry.toString());
				// Bind order follows the placeholders: switch, customer, group type, then PK_CRP
				// if present, then the user's domain.
				stmt.setString(1, pkSwitch);
				stmt.setString(2, pkCustomer);
				stmt.setString(3, grpTypeCode);
				if (StringUtil.isNotEmpty(pkCRP)) {
	                stmt.setString(4, pkCRP);
	                stmt.setString(5, usersDomainName);
				} else {
	                stmt.setString(4, usersDomainName);
				}
				rset = DBUtil.executeQuery(stmt, qry.toString(), "GroupName retrieval");
				while(rset.next()) {
		    		// Each value is used as both key and value, so repeats collapse into one
		    		// entry.
		    		ret.put(rset.getString("value"), rset.getString("value"));
		    	}
				
				// Order names not already returned by the query are added, so groups activated in
				// the current order appear even before they are stored.
				for(int i = 0; i < grpPrimNames.length; ) {
		    		String grpPrimName = grpPrimNames[i];
					if(!ret.containsKey(grpPrimName)) {
						ret.put(grpPrimName, grpPrimName);
					}
					i++;
				}
				
				// An empty result becomes a single "" entry, so callers always get at least one
				// choice.
				if(ret.isEmpty()) {
					ret.put("", "");
				}
				// TreeMap sorts the keys in natural String order, so "" sorts first and "Gold"
				// sorts before "gold".
				TreeMap tm = new TreeMap();
				tm.putAll(ret); //place the list in sorted order.
				return tm;
			} catch(Exception e){
				Log.error(e,"Error getting property type Group Names list");
			} finally {
				// Resources are closed in reverse order of opening, and errors while closing are
				// swallowed.
				try{
					if (rset != null) rset.close();
					if (stmt != null) stmt.close();
					if (conn != null) conn.close();
				}catch(Exception e){
					
    		}
    	}
    }
    	// Reached on missing inputs only through the early return; otherwise only after the try
    	// block threw.
    	return ret;
    }
    

    /**
     * A null context yields an empty ParamSet, and a ParamSet context is itself reused as the
     * result.
     */
    @Override
    protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();
        if(context == null) {
        	return newContext;
        }
        if(context instanceof ParamSet) {
        	newContext = (ParamSet)context;
        }
        if(context instanceof FeatureMember || context instanceof FeaturePropertyMember) {
        	FeatureMember fm = null;
        	
        	String orderPrimNames = "";
        	if(context instanceof FeatureMember) {
        		fm = (FeatureMember)context;
        		// With no station on the member, the context is cast to FeatureMemberWrapper, and
        		// the wrapped member's station and DOMAIN property supply PK_CRP and the user's
        		// domain.
        		if(fm.getStation() == null) {
        			FeatureMemberWrapper fmw = (FeatureMemberWrapper)context;
        			FeatureMember ftm = (FeatureMember)fmw.getContext();
        			if(isCrpEnabled(ftm.getPkCustomer()) && ftm.getStation().getPkCustomerResourceProfile() != null) {
        				newContext.setParam("PK_CRP", ftm.getStation().getPkCustomerResourceProfile() + "");
        			}
        			newContext.setParam("USERS_DOMAIN_NAME", ftm.getPropertyValue("DOMAIN"));
        		}
        	} else {
        		fm = ((FeaturePropertyMember)context).getFeatureMember();
        	}
        	// GROUP_TYPE is the feature code, which is also the group type that order actions are
        	// matched against below.
        	newContext.setParam("PK_SWITCH", fm.getPKSwitch().toString());
        	newContext.setParam("PK_CUSTOMER", fm.getPkCustomer().toString());
        	newContext.setParam("GROUP_TYPE", fm.getFeatureCode());
        	
        	if(fm.getStation() != null) {
        		// PK_CRP is set only when the customer has resource profiles enabled and the
        		// station carries a profile key.
        		if(isCrpEnabled(fm.getPkCustomer()) && fm.getStation().getPkCustomerResourceProfile() != null) {
        			newContext.setParam("PK_CRP", fm.getStation().getPkCustomerResourceProfile() + "");
        		}
     
        		// The user's domain comes from the DOMAIN property of the member's USER feature
        		// member.
        		FeatureMember userService = fm.findFeatureMember("USER");
            	String usersDomainName;
            	usersDomainName = usersDomainName = userService.getPropertyValue("DOMAIN");
            	newContext.setParam("USERS_DOMAIN_NAME", usersDomainName);
            	
            	Order order = fm.getOrder();
            	Iterator iter = order.getGroupActions().iterator();
            	while(iter.hasNext()) {
            		GroupAction ga = (GroupAction)iter.next();
            		// Only activating actions whose group type equals this feature code count;
            		// their PRIMARY_SLA values are joined with single spaces, so "A" then "B"
            		// gives "A B".
            		if(ga.isActivate() && fm.getFeatureCode().equals(ga.getGroupTypeCode())) {
            			String groupPrimName = ga.getTargetGroup().getPropertyValue("PRIMARY_SLA");
            			if(StringUtil.isEmpty(orderPrimNames)) {
            				orderPrimNames = orderPrimNames + groupPrimName;
            			} else {
            				orderPrimNames = orderPrimNames + " " + groupPrimName;
            			}
            		}
            	}
        	}
        	// Left as "" when there is no station or no matching action.
        	newContext.setParam("ORDER_GROUP_PRIMARYNAMES", orderPrimNames);
        }
        // A map context supplies pkSwitch, pkCustomer and an optional PK_CRP, fixes GROUP_TYPE to
        // "SLA", and sets no order names or user domain here.
        if (context instanceof HashMap) {
            HashMap hm = (HashMap) context;
            newContext.setParam("PK_SWITCH", (String)hm.get("pkSwitch"));
            newContext.setParam("PK_CUSTOMER", (String)hm.get("pkCustomer"));
            newContext.setParam("ORDER_GROUP_PRIMARYNAMES", "");
            newContext.setParam("GROUP_TYPE", "SLA");
            if (hm.get("PK_CRP") != null) {
                newContext.setParam("PK_CRP", (String)hm.get("PK_CRP"));
            }

        }
        
        return newContext;
    }
    

    /**
     * The VLD_CUST_PROP message carries the value followed by two empty parameters.
     */
    @Override
    protected SystemMessage buildSystemMessage(String value) {
        return new SystemMessage("VLD_CUST_PROP", new String[] { value, "", "" });
    }

    /**
     * Returns false for a null customer key or an unknown customer; otherwise it returns the
     * summary's resource-profile flag.
     */
    private boolean isCrpEnabled(Integer pkCustomer) {
        boolean crpEnabled = false;
        if (pkCustomer != null) {
            CustomerSummary customerSummary = AdminManager.getAdminManager().getCustomerSummary(pkCustomer);
            if(customerSummary != null) {
                crpEnabled = customerSummary.isCustomerResourceProfilesEnabled();
            }
        }
        return crpEnabled;
    }
    
}
