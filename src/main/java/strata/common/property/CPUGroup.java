/*
 * Supplies CPU group names from in_cpu_grp for a switch, optionally narrowed to one customer, and
 * decides when validation applies. calculateCommonContext turns many context kinds into a ParamSet
 * holding PK_SWITCH and PK_CUSTOMER. processParamSetContext queries with those values and returns
 * a name-sorted TreeMap of Vector [sid, name]. validateValue skips some BFG-related contexts
 * before delegating to the superclass check. buildSystemMessage supplies a VLD_CUST_PROP message
 * naming the rejected value.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.BFGFeaturePropertyMember;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Allows a dynamic list of CPU Groups for validation.  This is used by the property type validation code
 * and will be used on the interface to restrict the values to a meaningful subset of valid values.
 */
public class CPUGroup extends BasicParamSetPropertyType 
{
	
	static final long serialVersionUID = 8163197247539067941L;

	/**
	 * If this is a feature property and associated to the BFG,
	 * do not validate any value coming into the box.
	 * A BFG feature property is validated only for customer users.
	 */
	@Override
	public void validateValue(String value, Object context) throws PropertyTypeException
	{
		// A feature property whose feature member belongs to a BFG is accepted without any check.
		if ((context instanceof FeaturePropertyMember)) 
		{
			FeatureMember fm = ((FeaturePropertyMember)context).getFeatureMember();
			if (fm != null && fm.belongsToBFG()) 
			{
				return;
			}
		}
		if ((context instanceof BFGFeaturePropertyMember))
		{
			// The current identity is cast to User. A non-customer user gets no check on a BFG
			// feature property.
			User user = (User) StrataClient.getIdentity();
			if (user.isCustomerUser()) 
			{
				super.validateValue(value, context);
			}
			return;
		}
		
		super.validateValue(value, context);
		
	}
	
    @Override
    public Map processParamSetContext(StrataSessionBean service,ParamSet ps)
    {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        HashMap ret = null;
        String qry = null;
        try {
        	String pkSwitch = ps.getParam("PK_SWITCH");
        	String pkCust = ps.getParam("PK_CUSTOMER");
        	
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            
            // The customer filter is added only for a non-empty PK_CUSTOMER. Switch 12 with
            // customer 5 filters on both, while switch 12 alone returns every customer's groups on
            // that switch.
            if (pkSwitch != null) {
				qry = "select cpu_grp_sid, cpu_grp_name from in_cpu_grp where pk_switch = " + DBUtil.q(NumberUtil.getInteger(pkSwitch));
				if(pkCust != null && !pkCust.equals(""))
					qry += " and pk_customer = "+DBUtil.q(NumberUtil.getInteger(pkCust));
	            
			    qry = qry + " order by cpu_grp_name";
            }
            try
        	{	
        		rset = DBUtil.executeQuery(stmt, qry, "CPUGroup");
        	}
        	catch (Exception e)
        	{
        	    throw e;
        	}

            ret = new HashMap();
            while (rset.next()) {

                int i = 1;
                Vector v = new Vector();
                Integer sid = DBUtil.getInteger(rset, i++);
                                           String name = rset.getString(i++);
                                           v.addElement(sid.toString());
                v.addElement(name);
                // Rows are keyed by name, so duplicate names keep the later row. The TreeMap copy
                // then sorts by name.
                ret.put(name, v);
            }
            TreeMap tm = new TreeMap();
            tm.putAll(ret);
            return tm;
        } catch (Exception e) {
	    	// After logging, the finally block closes the resources and valueMap is returned.
	    	Log.error(e, "EC3CE00486-Error getting property cpu group list");
		} finally {
		    try {
		    	DBUtil.close(conn, rset, stmt);
	    	} catch(Exception e) {
	    	}
		}
        return valueMap;
    }

    //Builds a ParamSet holding the switch and, where known, the customer.
  protected Object calculateCommonContext(Object context)
  {
	  // A ParamSet is returned unchanged before any other conversion.
	  if ((context instanceof ParamSet)) return context;
     ParamSet newContext = new ParamSet();
     if (context == null) return newContext;
     
     
     // A FeaturePropertyMember is swapped for its FeatureMember, so it takes the FeatureMember
     // branch.
     if (context instanceof FeaturePropertyMember) context= ((FeaturePropertyMember) context).getFeatureMember();
     if (context instanceof FeatureMember)
     {
     	FeatureMember fm = (FeatureMember)context;
     	newContext.setParam("PK_CUSTOMER", fm.getPkCustomer().toString());
     	newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
     	return newContext;
     }
     else if (context instanceof BFGFeaturePropertyMember)
     {
     	// The switch is always set. The customer is set only for a customer user, so other users
     	// see every group on the switch.
     	BFGFeaturePropertyMember fm = (BFGFeaturePropertyMember) context;
     	newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
     	User user = (User) StrataClient.getIdentity();
     	if (user.isCustomerUser())
     	{
     		newContext.setParam("PK_CUSTOMER", user.getPkCustomer().toString());
     	}
     }
     if (context instanceof GroupProperty)
     {
        GroupProperty gp = (GroupProperty) context;
        newContext.setParam("PK_CUSTOMER", ""+gp.getGroup().getPkCustomer());
        newContext.setParam("PK_SWITCH", ""+gp.getGroup().getPKSwitch() );
     	return newContext;
     }
     // For example, "5:12" gives PK_CUSTOMER 5 and PK_SWITCH 12, while "12" gives only PK_SWITCH
     // 12.
     if (context instanceof String)
     {
     	//"customer:switch" or just the switch
     	if (((String) context).indexOf(":") > -1)
     	{
     		String[] parts = StringUtil.split((String)context,":");
     		newContext.setParam("PK_CUSTOMER", parts[0]);
     		if (parts.length > 1)
     			newContext.setParam("PK_SWITCH", parts[1]);
     	}
     	else
     	{
     		newContext.setParam("PK_SWITCH", (String)context);
     	}
     	return newContext;
     	
     }
     if (context instanceof Map)
     {
     	Map ht = (Map)context;
     	String pkswitch = (String) ht.get("pkSwitch");
        String pkcustomer = (String) ht.get("pkCustomer");      
     	// Both map keys must be present; if either is missing, the ParamSet stays empty.
     	if (pkswitch != null && pkcustomer != null)
     	{
        newContext.setParam("PK_SWITCH", pkswitch);
        newContext.setParam("PK_CUSTOMER", pkcustomer);
     	}
     }
     if (context instanceof Integer)
     {
     	// An Integer context is taken as the switch key.
     	newContext.setParam("PK_SWITCH",context.toString());
     }
     return newContext;
  }
  
	protected SystemMessage buildSystemMessage(String value) 
	{
		// The message parameters are the value, followed by singular and plural labels for the
		// kind of value.
		return new SystemMessage("VLD_CUST_PROP", new String[] {value,"CPUGroup value", "CPUGroup values" } );
	}

}
