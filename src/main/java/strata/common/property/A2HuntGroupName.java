/*
 * Builds a name-sorted map of group names, each mapped to itself, to offer or check as choices for
 * a group-name property. The query returns active groups of one type on one switch and customer
 * whose DOMAIN property names the user's domain or any domain above it in the parent chain. Names
 * of groups being activated in the current order are then added to the query's results.
 * calculateCommonContext turns the caller's context into the ParamSet keys that
 * processParamSetContext reads, so the two methods must agree on key names. buildSystemMessage
 * wraps a rejected value in a VLD_CUST_PROP message.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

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
import strata.util.ParamSet;
import strata.util.StringUtil;

public class A2HuntGroupName extends BasicParamSetPropertyType
{
    static final long serialVersionUID = -8264551364779778214L;
    
    /**
     * Placeholders in order: group type, switch, customer, group property code, starting domain;
     * the CONNECT BY walks from the starting domain to each parent in turn, so a group tagged with
     * any ancestor domain also matches.
     */
    private static final String query = "SELECT DISTINCT ing.name "
            +"FROM in_group ing, in_grp_prop ingp "
            +"WHERE ing.group_type_code = ? "
            +"AND ing.pk_switch = ? "
            +"AND ing.pk_customer = ? "
            +"AND ing.status_code = 1 "
            +"AND ingp.group_sid = ing.group_sid "
            +"AND ingp.group_version = ing.group_version "
            +"AND ingp.group_property_code = ? "
            +"AND ingp.value IN (SELECT ina2d.domain_name "
            +" FROM in_a2_domain ina2d "
            +"WHERE ina2d.pk_customer =  ing.pk_customer "
            +"AND ina2d.pk_switch = ing.pk_switch "
            +"START WITH ina2d.domain_name = ? "
            +"CONNECT BY PRIOR ina2d.parent_a2_domain_sid = ina2d.a2_domain_sid) "
            +"ORDER BY 1 ";
            
    /**
     * Same as query but with an extra filter on the customer resource profile, which becomes
     * placeholder 5 and shifts the starting domain to 6.
     */
    private static final String queryWithCRP = "SELECT DISTINCT ing.name "
            +"FROM in_group ing, in_grp_prop ingp "
            +"WHERE ing.group_type_code = ? "
            +"AND ing.pk_switch = ? "
            +"AND ing.pk_customer = ? "
            +"AND ing.status_code = 1 "
            +"AND ingp.group_sid = ing.group_sid "
            +"AND ingp.group_version = ing.group_version "
            +"AND ingp.group_property_code = ? "
            +"AND ing.pk_custresourceprof= ? "
            +"AND ingp.value IN (SELECT ina2d.domain_name "
            +" FROM in_a2_domain ina2d "
            +"WHERE ina2d.pk_customer =  ing.pk_customer "
            +"AND ina2d.pk_switch = ing.pk_switch "
            +"START WITH ina2d.domain_name = ? "
            +"CONNECT BY PRIOR ina2d.parent_a2_domain_sid = ina2d.a2_domain_sid) "
            +"ORDER BY 1 ";
            
    @Override
    public Map<String, String> processParamSetContext(StrataSessionBean service, ParamSet value) {
    	HashMap<String, String> ret = new HashMap<>();
        String querySQL = "";
        String pkSwitch      = value.getParam("PK_SWITCH");
        String pkCustomer    = value.getParam("PK_CUSTOMER");
        String grpTypeCode   = value.getParam("GROUP_TYPE");
        String usersDomainName = value.getParam("USERS_DOMAIN_NAME");
        String orderGroupNames = value.getParam("ORDER_GROUP_NAMES");
        String pkCRP = value.getParam("PK_CRP");
        String[] grpNames = new String[0];
        // Order names arrive space-separated, e.g. "HG1 HG2" gives ["HG1","HG2"]; a null or single
        // name gives a one-element array, and the null or empty entry is skipped in the merge
        // below.
        if(orderGroupNames != null && orderGroupNames.contains(" ")) {
            grpNames = orderGroupNames.split(" ");
        }
        else {
            grpNames = new String[1];
            grpNames[0] = orderGroupNames;
        }
        // Without switch, customer and group type no query runs and an empty map is returned.
        if(!StringUtil.isEmpty(pkSwitch)
                && !StringUtil.isEmpty(pkCustomer)
                && !StringUtil.isEmpty(grpTypeCode))
        {
            // if crp is enabled and the enterprise has users with crp associated
            if(StringUtil.isNotEmpty(pkCRP)){
                querySQL = queryWithCRP ;
            } else{
                querySQL= query;
            }
            Connection conn   = null;
            PreparedStatement stmt = null;
            ResultSet rset=null;
            try  {
                conn = ConnectionPoolManager.getConnection();
                stmt = conn.prepareStatement(querySQL);
                stmt.setString(1, grpTypeCode);
                stmt.setString(2, pkSwitch);
                stmt.setString(3, pkCustomer);
                // The group property matched against the domain chain is always DOMAIN.
                stmt.setString(4, "DOMAIN");
                // This test must take the same branch as the query choice above, otherwise the
                // bound parameters would not match the placeholder count (six with a profile, five
                // without).
                if(pkCRP!=null && !"".equalsIgnoreCase(pkCRP)){
                    stmt.setString(5, pkCRP);
                    stmt.setString(6, usersDomainName);
                }else{
                    stmt.setString(5, usersDomainName);
                }
                
                rset = DBUtil.executeQuery(stmt, querySQL, "GroupName retrieval");
                while (rset.next()) {
                    Vector<Object> v = new Vector<>();
                    ret.put(rset.getString("NAME"), rset.getString("NAME"));
                }
                // Order names missing from the database results are added so they still appear as
                // choices; empty names and names already present are skipped.
                for (int i = 0; i < grpNames.length; i++) {
                    String grpName = grpNames[i];
                    if(!StringUtil.isEmpty(grpName) && !ret.containsKey(grpName)){
                       ret.put(grpName, grpName); 
                    }
                }
                // An empty result becomes a single empty-string entry, so a successful lookup
                // never returns an empty map.
                if(ret.isEmpty()) {
                    ret.put("", "");
                }
                // Copying into a TreeMap sorts the choices by name.
                TreeMap tm=new TreeMap();
                tm.putAll(ret);
                return tm;
            }
            catch (Exception e) {
                // After a failure the method falls through to return ret, holding whatever rows
                // were added before the exception.
                Log.error(e, "Error getting property type Group Names list");
            }
            finally {
                // Each close has its own try so a failure closing one resource does not leave the
                // others open.
                try {if (rset != null) rset.close();} catch (Exception e) {}
                try {if (stmt != null) stmt.close();} catch (Exception e) {}
                try {if (conn != null) conn.close();} catch (Exception e) {}
            }
        }
        return ret;
    }
    
    @Override
    protected Object calculateCommonContext(Object context)
    {
        // A null context yields an empty ParamSet; a ParamSet context is filled in place rather
        // than copied.
        ParamSet newContext = new ParamSet();
        if (context == null) {
            return newContext;
        }
        if(context instanceof ParamSet) {
            newContext = (ParamSet) context;
        }
        //Feature Member
        if(context instanceof FeatureMember || context instanceof FeaturePropertyMember) {
            FeatureMember fm = null;
            if( context instanceof FeatureMember) {
                fm = (FeatureMember) context;
            } else {
                 fm = ((FeaturePropertyMember) context).getFeatureMember();
            }
            
            newContext.setParam("PK_SWITCH"      , fm.getPKSwitch().toString());
            newContext.setParam("PK_CUSTOMER"    , fm.getPkCustomer().toString());
            newContext.setParam("GROUP_TYPE"     , fm.getFeatureCode());
            // PK_CRP is set only when the customer has resource profiles enabled and the station
            // carries one; otherwise the query without the profile filter is used.
            if(isCrpEnabled(fm.getPkCustomer())) {
                if(fm.getStation().getPkCustomerResourceProfile()!=null) {
                    newContext.setParam("PK_CRP", fm.getStation().getPkCustomerResourceProfile()+"");
                }
            }
            // The user's domain is the DOMAIN property of the USER feature member, and becomes the
            // starting point of the domain walk.
            FeatureMember userService = fm.findFeatureMember("USER");
            newContext.setParam("USERS_DOMAIN_NAME", userService.getPropertyValue("DOMAIN"));
            // Admin feature codes are trimmed before the first "ADMIN", e.g. "HUNTADMIN" gives
            // group type "HUNT".
            if (fm.getFeatureCode().endsWith("ADMIN"))
            {
                final String adminType = fm.getFeatureCode();
                newContext.setParam("GROUP_TYPE", adminType.substring(0, adminType.indexOf("ADMIN")));
            }
            // Collects the target group names of activating group actions whose type equals the
            // untrimmed feature code, joined by single spaces, e.g. "G1 G2".
            Order order = fm.getOrder();
            Iterator iter = order.getGroupActions().iterator();
            String orderNames = "";
            while(iter.hasNext()) {
                GroupAction ga = (GroupAction)iter.next();
                if(!ga.isActivate()) {
                    continue;
                }
                if(fm.getFeatureCode().equals(ga.getGroupTypeCode()) ) {
                    String groupName = ga.getTargetGroup().getName();
                    if(!StringUtil.isEmpty(orderNames)) {
                        orderNames += " ";
                    }
                    orderNames += groupName;
                }
            }
            newContext.setParam("ORDER_GROUP_NAMES", orderNames);
        }
        
        //Login APIS use HashMap as context
        if(context instanceof HashMap) {
            HashMap map = null; 
            map = ((HashMap) context);
            newContext.setParam("PK_SWITCH"      , map.get("PK_SWITCH").toString());
            newContext.setParam("PK_CUSTOMER"    , map.get("PK_CUSTOMER").toString());
            newContext.setParam("GROUP_TYPE"     , map.get("GROUP_TYPE").toString());
            
            if((map.get("PK_CRP")) != null) {
                newContext.setParam("PK_CRP", (String)map.get("PK_CRP"));
            }
            if (map.get("GROUP_TYPE").toString().endsWith("ADMIN"))
            {
                final String adminType = map.get("GROUP_TYPE").toString();
                newContext.setParam("GROUP_TYPE", adminType.substring(0, adminType.indexOf("ADMIN")));
            }
        }
        return newContext;
    }
    @Override
    protected SystemMessage buildSystemMessage(String value)
    {
        // The rejected value fills the first message argument; the other two are empty.
        return new SystemMessage("VLD_CUST_PROP", new String[] {value, "", ""});
    }
    
    /**
     * A null customer key or a missing customer summary counts as not enabled.
     */
    private boolean isCrpEnabled(Integer pkCustomer) {
        boolean crpEnabled = false;
        if (pkCustomer != null) {
            CustomerSummary customerSummary = AdminManager.getAdminManager().getCustomerSummary(new Integer(pkCustomer.intValue()));
            if (customerSummary != null) {
                crpEnabled = customerSummary.isCustomerResourceProfilesEnabled();
            }
        }
        return crpEnabled;
    }
}
