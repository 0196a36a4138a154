package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.Vector;

import strata.common.bo.BOCollection;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.CustomerSummary;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ConfigManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.StringUtil;

/**
 * Lists customer groups as a map keyed by the group's primary key string, each value a Vector of
 * [primary key, group name]. Groups come from the customer's resource profiles or from a direct
 * table query.
 */
public class CustomerGroup extends BasicParamSetPropertyType
{
	static final long serialVersionUID = 545220167435134897L;

	@Override
	public String formatValue(String value, Object context) throws PropertyTypeException
	{
		// Values are uppercased before the inherited formatting, so stored values are always
		// uppercase.
		return super.formatValue(value.toUpperCase(), context);
	}
	
	@Override
	public void validateValue(String value, Object context) throws PropertyTypeException
	{
		// Validation is skipped when there is no context or the value is empty.
		if (context == null || value.length() == 0) return;
		
		if (context instanceof FeaturePropertyMember)
		{
			FeaturePropertyMember fpm = (FeaturePropertyMember)context;
			// A feature member with no order is not validated.
			if (fpm.getFeatureMember().getOrder() == null) return;
		}
		
		if (context instanceof GroupProperty)
		{
			GroupProperty gp = (GroupProperty)context;
			// Groups belonging to a switch synch order or a verify order are accepted without a
			// lookup.
			if (gp.getGroup().getOrder() != null && (gp.getGroup().getOrder().isSwitchSynchOrder() || gp.getGroup().getOrder().isVerifyOrder()))
				return;
		}
		
		Map valueMap = getValues(context);
		if (valueMap == null)
		{
			// A missing value map rejects every non-empty value.
			throw new PropertyTypeException("Invalid Value", value, buildSystemMessage(value));
		}
		// An empty map means no groups are known, so any value is accepted.
		if (valueMap.isEmpty()) return;
		// A numeric value is first tried as a primary key. If that fails it is compared against
		// the group names below, so a group named "100" still matches.
		if (strata.util.NumberUtil.getInteger(value) != null)
		{
			if (valueMap.containsKey(value)) return;
		}
		Iterator i = valueMap.values().iterator();
		while (i.hasNext()) 
		{
			Object obj = i.next();
			if (obj instanceof Vector)
			{
				Vector v = (Vector)obj;
				if (v.size() >= 2)
				{
					if (v.elementAt(1) != null && v.elementAt(1).equals(value)) return;
				}
			}
			else if (obj instanceof String)
			{
				if (obj.equals(value)) return;
			}
		}
		throw new PropertyTypeException("Invalid Value", value, buildSystemMessage(value));
	}

	/**
	 * Uses the CRP path only when the customer has profiles enabled and no SOURCE is given.
	 * Otherwise it queries cc_custgrp directly.
	 */
	@Override
	public Map processParamSetContext(StrataSessionBean service, ParamSet value)
	{
		// Get the Connection
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		
		// intitialize the return map
		HashMap ret = new LinkedHashMap();
		
		// Set the default query string
		String qry = null;
		String switchType = null;
		String fromClause = "";
		String whereClause = "";
		
		// Get switch type specified in config
		switchType = getSwitchType();
		
		// If switch type is specified, then include condition to get 
		// records for that switch type only
		if (switchType != null)
		{
			// A configured switchType joins IN_DSS so only groups on switches of that type are
			// returned.
			fromClause = " , IN_DSS IND "; 
			whereClause = " AND IND.in_sid = c.pk_switch  AND IND.switchtype = " + DBUtil.q(switchType);
		}
		
		try
		{
			String pkCustomer = value.getParam("PK_CUSTOMER");		
			String pkSwitch = value.getParam("PK_SWITCH");		
			String customerName = value.getParam("CUSTOMER");
			String pkCRP = value.getParam("PK_CRP");
			String source = value.getParam("SOURCE");
			// for Customer Resource Profile 
			// Check if Customer Resource Profile is enabled, else use the code below for CustGroup
			if (StringUtil.isNotEmpty(pkCustomer) && isCrpEnabled(new Integer(pkCustomer)) && StringUtil.isEmpty(source))
			{
				// Get Station CRP and process if CRP is enabled for the customer
				try 
				{					
					// if station or group CRP is set then Get the CustGroup from CRP				
					if(!StringUtil.isEmpty(pkCRP))
					{
						// A given PK_CRP limits the result to that profile's single group. A
						// profile without a group yields an empty map.
						strata.common.bo.CustomerResourceProfile crp = AdminManager.getAdminManager().getCustomerResourceProfile(NumberUtil.getInteger(pkCustomer), NumberUtil.getInteger(pkCRP));
						String crpCustGrp = crp.getCustGroup();
						Integer pkCustGrp = crp.getPk_custGroup();					
						if (StringUtil.isNotEmpty(crpCustGrp))
						{							
							Vector v = new Vector();
							v.addElement(pkCustGrp + "");
							v.addElement(crpCustGrp);
							ret.put(pkCustGrp + "", v);
						}
						else 
							return new HashMap();						
					}
					// if pkCrp is empty then read all CustGroup defined for that pkCustomer in the CRP table
					else 
					{
						// With no PK_CRP, every profile of the customer that has a group
						// contributes, filtered by PK_SWITCH when given. Profiles sharing a group
						// collapse to one map entry.
						BOCollection crps = AdminManager.getAdminManager().getCustomerResourceProfiles(NumberUtil.getInteger(pkCustomer));											
						if (crps == null || crps.size() == 0)
							return new HashMap();												
						for (Object o:crps)
						{						
							strata.common.bo.CustomerResourceProfile crp = (strata.common.bo.CustomerResourceProfile)o;							
							// only profiles with a customer group set
							if (StringUtil.isNotEmpty(crp.getCustGroup()))
							{
								if (pkSwitch != null)
								{
									if (pkSwitch.equals(crp.getPkSwitch().toString()))
									{
										Vector v = new Vector();
										v.addElement(crp.getPk_custGroup() + "");
										v.addElement(crp.getCustGroup());
										ret.put(crp.getPk_custGroup() + "", v);
									}																	
								}
								else 
								{									
										Vector v = new Vector();
										v.addElement(crp.getPk_custGroup() + "");
										v.addElement(crp.getCustGroup());
										ret.put(crp.getPk_custGroup() + "", v);
								}
							}
						} 
					}					
				}
				catch (Exception e)
				{					
					// Any failure in the CRP path goes to the outer handler, which logs it and
					// returns the previously held values.
					throw e;
				}
			}
			// use old CustGroup method if CRP is not enabled for the customer
			else 
			{			
			// Get the db connection
			conn = ConnectionPoolManager.getConnection();
			
			// Get a statement to execute the query.
			stmt = conn.createStatement();

			// The customer key takes precedence over the name. The switch is an optional extra
			// filter.
			if (pkCustomer != null) 
			{
				// build qry
				qry = 	"SELECT c.pk_custgrp, c.customer_group " + 
						"FROM   cc_custgrp c " + fromClause +   
						"WHERE  c.pk_customer = " + DBUtil.q(pkCustomer) + " ";

				if (pkSwitch != null) 
				{
					qry += "AND    c.pk_switch = " + DBUtil.q(pkSwitch) + " ";
				}
	
				qry += whereClause + "ORDER BY c.customer_group";
			}
			else if (pkSwitch == null && customerName != null)
			{
				// Based on customer name
				qry = 	" SELECT c.pk_custgrp, c.customer_group " + 
						" FROM cc_custgrp c, ad_cust a " + fromClause +
						" WHERE  a.customer = " + DBUtil.q(customerName) + 
						" AND a.pk_customer = c.pk_customer " + whereClause +
						" ORDER BY c.customer_group"; 
			}
			else 
			{
				// Too much possibilities, back to blank map
				return new HashMap();
			}
			try 
			{
				rset = DBUtil.executeQuery(stmt, qry, "CustomerGrps PropertyType"); 		
			}
			catch (Exception e1)
			{
				throw e1;
			}
			
			while (rset.next())
			{
				Vector v = new Vector();
				String s = rset.getString("CUSTOMER_GROUP");		
				// Column 1 is pk_custgrp, which also becomes the map key.
				Integer i = DBUtil.getInteger(rset, 1);
				v.addElement(i.toString());
				v.addElement(s);
				ret.put(i.toString(), v);
			}			
		}
			// Entries keep the SQL ordering by group name.
			Map tm = new LinkedHashMap();
			tm.putAll(ret);
			return tm;
		}
		catch (Exception e) 
		{
			// On error it logs and falls through to return the held valueMap.
			Log.error(e, "EC3CE00486-Error getting property type customer list");
		}
		finally
		{
			// Close all the db resources
			DBUtil.close(conn, rset, stmt);
		}
		return valueMap;
	}

	@Override protected Object calculateCommonContext(Object context)
	{
		ParamSet newContext = new ParamSet();
		
		// An existing ParamSet is used as is.
		if (context instanceof ParamSet) return context;
		
		if (context == null) return newContext;

		// A feature property member is reduced to its feature member and handled by the next
		// branch.
		if (context instanceof FeaturePropertyMember) context = ((FeaturePropertyMember)context).getFeatureMember();
		
		if (context instanceof FeatureMember)
		{
			FeatureMember fm = (FeatureMember)context;
			
			// Set Switch key
			newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
			
			// Set Customer key
			newContext.setParam("PK_CUSTOMER", fm.getPkCustomer().toString());
			
			// Customer Resource Profiles is enabled
			if (isCrpEnabled(fm.getPkCustomer()))
			{
				// Station CRP Id
				if (fm.getStation().getPkCustomerResourceProfile() != null)
				{
					// PK_CRP is only present when profiles are enabled. An empty value makes
					// processParamSetContext collect groups from all of the customer's profiles.
					newContext.setParam("PK_CRP", fm.getStation().getPkCustomerResourceProfile() + "");
				}
				else
				{
					newContext.setParam("PK_CRP", "");
				}
			}
			
			return newContext;
		}

		if (context instanceof GroupProperty)
		{
			GroupProperty gp = (GroupProperty)context;
			
			// Set Switch key
			newContext.setParam("PK_SWITCH", gp.getGroup().getPKSwitch() + "");

			// Set Customer key
			newContext.setParam("PK_CUSTOMER", gp.getGroup().getPKCustomer() + "");
			
			// Customer Resource Profiles is enabled
			if (isCrpEnabled(gp.getGroup().getPKCustomer()))
			{
				// Group CRP Id
				if (gp.getGroup().getPkCustomerResourceProfile() != null)
				{
					newContext.setParam("PK_CRP", gp.getGroup().getPkCustomerResourceProfile() + "");
				}
				else
				{
					newContext.setParam("PK_CRP", "");
				}
			}
			
			return newContext;
		}
		
		// Config attributes give only the keys their config manager holds and never PK_CRP.
		if (context instanceof ConfigAttribute)
		{
			ConfigAttribute cfgAttr = (ConfigAttribute)context;
			ConfigManager cfgMgr = cfgAttr.getConfig().getConfigManager();
			
			if (cfgMgr != null)
			{
				if (cfgMgr.getPkSwitch() != null)
				{
					newContext.setParam("PK_SWITCH", cfgMgr.getPkSwitch().toString());
				}
				if (cfgMgr.getPkCustomer() != null)
				{
					newContext.setParam("PK_CUSTOMER", cfgMgr.getPkCustomer().toString());
				}
			}
			return newContext;
		}
		
		if (context instanceof String)
		{
			// "customer:switch" splits into both keys, e.g. "12:3" gives PK_CUSTOMER 12 and
			// PK_SWITCH 3. A string without a colon is taken as a customer name.
			if(((String)context).indexOf(":") > -1)
			{
			String[] parts = StringUtil.split((String)context, ":");
			newContext.setParam("PK_CUSTOMER", parts[0]);
			if (parts.length > 1) newContext.setParam("PK_SWITCH", parts[1]);			
			}
			else
			{ 
				newContext.setParam("CUSTOMER", (String)context);
			}
		}

		// Map keys here are camelCase. The switch is only copied when a customer is present.
		if (context instanceof HashMap)
		{
			HashMap hm = (HashMap) context;
			String pkswitch = (String)hm.get("pkSwitch");
			String pkcustomer = (String)hm.get("pkCustomer");

			if (pkcustomer != null)
			{
				// Set Customer key
			newContext.setParam("PK_CUSTOMER", pkcustomer);
				if (pkswitch != null)
				{
					// Set Switch key
					newContext.setParam("PK_SWITCH", pkswitch);
				}	
			}

			// Customer Resource Profiles is enabled, then pass PK_CRP to the query.
			if (pkcustomer != null && isCrpEnabled(new Integer(pkcustomer)))
			{
				// Station Customer Resource Profile Id
				if (hm.get("PK_CRP") != null)
				{
					newContext.setParam("PK_CRP", (String)hm.get("PK_CRP"));
				}
				else if (hm.get("SOURCE") != null && "SystemScheduler".equalsIgnoreCase((String)hm.get("SOURCE")))
				{
					newContext.setParam("SOURCE", "SystemScheduler");
				}
				
				else
				{
					newContext.setParam("PK_CRP", "");
				}
			}
		}

		return newContext;
	}
	
	private String getSwitchType()
	{
		String switchType = null;
		
		try
		{
			// Returns null when the parameter is not configured.
			switchType = PropertyTypeUtil.getStringParameter(this, "switchType");
		}
		catch (ParameterNotFoundException e1) {}
		
		return switchType;
	}

	/**
	 * See if customer resource profile functionality is enabled for this customer.
	 */
	private boolean isCrpEnabled(Integer pkCustomer)
	{
		// A null key or an unknown customer counts as disabled.
		boolean crpEnabled = false;

		if (pkCustomer != null)
		{
			CustomerSummary customerSummary = AdminManager.getAdminManager().getCustomerSummary(new Integer(pkCustomer.intValue()));
			if (customerSummary != null)
			{
				crpEnabled = customerSummary.isCustomerResourceProfilesEnabled();
			}
		}

		return crpEnabled;
	}

	@Override protected SystemMessage buildSystemMessage(String value)
	{
		// Message arguments are the rejected value and the singular and plural labels.
		return new SystemMessage("VLD_CUST_PROP", new String[]{value, "Customer Group" , "Customer Groups"});
	}

}
