/*
 * Builds the list of group names offered for a property, keeping only groups whose DOMAIN property
 * is the user's domain or one of its ancestors. processParamSetContext reads the keys that
 * calculateCommonContext writes: PK_SWITCH, PK_CUSTOMER, GROUP_TYPE, PK_CRP, USERS_DOMAIN_NAME and
 * ORDER_GROUP_NAMES. The key names must match between the two methods. It runs one of two SQL
 * queries and adds the names of groups being activated on the current order. The result maps each
 * name to itself, sorted by name.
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

/**
 * Lists group names whose DOMAIN property lies within the user's
 * domain hierarchy; the display value is just the name of the group.
 */
public class SubdomainFilteredGroupName extends BasicParamSetPropertyType
{
	static final long serialVersionUID = -8264551364779778214L;

    /**
     * The hierarchical subquery starts at the domain in the fifth placeholder and follows
     * parent_a2_domain_sid upward, so the group's DOMAIN value must equal that domain or one of
     * its ancestors for the same customer and switch; only groups with status_code 1 are returned,
     * and DISTINCT removes duplicate names.
     */
    private static final String query =
        "SELECT DISTINCT ing.name "
        + "FROM in_group ing, in_grp_prop ingp "
        + "WHERE ing.group_type_code = ? "
        + "AND ing.pk_switch = ? "
        + "AND ing.pk_customer = ? "
        + "AND ing.status_code = 1 "
        + "AND ingp.group_sid = ing.group_sid "
        + "AND ingp.group_version = ing.group_version "
        + "AND ingp.group_property_code = ? "
        + "AND ingp.value IN (SELECT ina2d.domain_name "
        + " FROM in_a2_domain ina2d"
        + " WHERE ina2d.pk_customer =  ing.pk_customer"
        + " AND ina2d.pk_switch = ing.pk_switch"
        + " START WITH ina2d.domain_name = ?"
        + " CONNECT BY PRIOR ina2d.parent_a2_domain_sid = ina2d.a2_domain_sid) "
        + "ORDER BY 1 ";

    /**
     * Same as query, but the group's customer resource profile must equal the fifth placeholder,
     * which pushes the domain name to the sixth.
     */
    private static final String queryWithCRP =
        "SELECT DISTINCT ing.name "
            + "FROM in_group ing, in_grp_prop ingp "
            + "WHERE ing.group_type_code = ? "
            + "AND ing.pk_switch = ? "
            + "AND ing.pk_customer = ? "
            + "AND ing.status_code = 1 "
            + "AND ingp.group_sid = ing.group_sid "
            + "AND ingp.group_version = ing.group_version "
            + "AND ingp.group_property_code = ? "
     		+ "AND ing.pk_custresourceprof= ? "
            + "AND ingp.value IN (SELECT ina2d.domain_name "
            + " FROM in_a2_domain ina2d"
            + " WHERE ina2d.pk_customer =  ing.pk_customer"
            + " AND ina2d.pk_switch = ing.pk_switch"
            + " START WITH ina2d.domain_name = ?"
            + " CONNECT BY PRIOR ina2d.parent_a2_domain_sid = ina2d.a2_domain_sid) "
            + "ORDER BY 1 ";

	@Override
    public Map<String, String> processParamSetContext(final StrataSessionBean service,
		final ParamSet value)
    {
		// This map is also what the catch block returns, so a failure after some rows were read
		// yields a partial, unsorted map.
		final HashMap<String, String> ret = new HashMap<String, String>();

		String querySQL = "";
		final String pkSwitch = (String) value.getParam("PK_SWITCH");
		final String pkCustomer = (String) value.getParam("PK_CUSTOMER");
		final String grpTypeCode = (String) value.getParam("GROUP_TYPE");
		final String usersDomainName =
			(String) value.getParam("USERS_DOMAIN_NAME");
		final String orderGroupNames =
			(String) value.getParam("ORDER_GROUP_NAMES");
		final String pkCRP = (String) value.getParam("PK_CRP");

		// ORDER_GROUP_NAMES is space-separated, so "A B" gives two names; a value without a space,
		// including null, becomes a one-element array holding that value as is.
		String[] grpNames = new String[0];

		if (orderGroupNames != null
			&& (orderGroupNames.contains(" ")) == true)
		{
			grpNames = orderGroupNames.split(" ");
		}
		else
		{
			grpNames = new String[1];
			grpNames[0] = orderGroupNames;
		}

		// Switch, customer and group type are required; without them no query runs and the empty
		// map is returned.
		if (StringUtil.isEmpty(pkSwitch)
			|| StringUtil.isEmpty(pkCustomer)
			|| StringUtil.isEmpty(grpTypeCode))
    	{
    		return ret;
    	}

		// The choice made here must agree with the binding below, or the number of placeholders
		// will not match.
		if (StringUtil.isNotEmpty(pkCRP)) {
			querySQL = SubdomainFilteredGroupName.queryWithCRP;
		}
		else {
			querySQL = SubdomainFilteredGroupName.query;
		}
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		try
		{
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(querySQL);

			stmt.setString(1, grpTypeCode);
			stmt.setString(2, pkSwitch);
			stmt.setString(3, pkCustomer);
			// Only the group's DOMAIN property is compared against the domain hierarchy.
			stmt.setString(4, "DOMAIN");
			// Without a CRP the domain name fills placeholder 5; with one, the CRP takes 5 and the
			// domain name moves to 6, as queryWithCRP expects.
			if (pkCRP == null || "".equalsIgnoreCase(pkCRP)) {
				stmt.setString(5, usersDomainName);
			} else {
				stmt.setString(5, pkCRP);
				stmt.setString(6, usersDomainName);
			}
			rset = DBUtil.executeQuery(stmt, querySQL, "GroupName retrieval");
			while (rset.next())
			{
				final Vector v = new Vector();
				ret.put(rset.getString("NAME"), rset.getString("NAME"));
			}

			// Groups being activated on the order are offered even if the query did not return
			// them, and a name already present is not added twice.
			for (int i = 0; i < grpNames.length; i++)
			{
				String grpName = grpNames[i];
				if (!StringUtil.isEmpty(grpName))
				{
					if (!ret.containsKey(grpName))
					{
						ret.put(grpName, grpName);
					}
				}
			}

			// An empty result is replaced by one blank entry, so callers get a single empty choice
			// rather than none.
			if (ret.isEmpty())
			{
				ret.put("", "");
			}

			final TreeMap tm = new TreeMap();
			tm.putAll(ret);

			return tm;
		} catch (final Exception e)
		{
			Log.error(e, "Error getting property type Group Names list");
			return ret;
		}
		finally
		{
			// Errors while closing are swallowed so they cannot replace the value being returned.
			try
			{
				if (rset != null) rset.close();
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();
			}
			catch (final Exception e)
			{

			}
		}
	}
    
	@Override
    protected Object calculateCommonContext(final Object context)
    {
		// A null context yields an empty ParamSet, which makes processParamSetContext return an
		// empty map.
		ParamSet newContext = new ParamSet();
		//convert context to our own param set
		if (context == null)
		{
			return newContext;
		}
		if (context instanceof ParamSet)
		{
			// A ParamSet passed in is written to and returned directly, not copied.
			newContext = (ParamSet) context;
		}
		if (context instanceof FeatureMember
			|| context instanceof FeaturePropertyMember)
		{
			FeatureMember fm = null;
			if (context instanceof FeatureMember)
			{
				fm = (FeatureMember) context;
			}
			else
			{
				fm =
					((FeaturePropertyMember) context).getFeatureMember();
			}
			// Values are read with toString, so the feature member's switch and customer must be
			// non-null.
			newContext.setParam("PK_SWITCH", fm.getPKSwitch().toString());

			newContext.setParam("PK_CUSTOMER",
				fm.getPkCustomer().toString());
			newContext.setParam("GROUP_TYPE", fm.getFeatureCode());
			//Check If Customer Resource Profiles are enabled, and if so
			//check if the station for the subscriber being edited
			//has a CRP assigned, and use it if so.
			if((isCrpEnabled(fm.getPkCustomer())) && (fm.getStation().getPkCustomerResourceProfile() != null))
				newContext.setParam("PK_CRP", fm.getStation().getPkCustomerResourceProfile()+"");

			// The user's domain is taken from the USER feature member's SUBDOMAIN, falling back to
			// DOMAIN when that is empty, and becomes the starting point of the domain walk in the
			// query.
			final FeatureMember userService = fm.findFeatureMember("USER");
			String usersDomainName =
			    userService.getPropertyValue("SUBDOMAIN");
			if(StringUtil.isEmpty(usersDomainName))
			{
			    //if there is not SUBDOMAIN param - get the DOMAIN
			    usersDomainName = userService.getPropertyValue("DOMAIN");
			}
			newContext.setParam("USERS_DOMAIN_NAME", usersDomainName);

			// An admin feature code is cut at its first "ADMIN", e.g. "XADMIN" becomes "X", so the
			// query looks for the base group type.
			if (fm.getFeatureCode().endsWith("ADMIN"))
			{
				final String adminType = fm.getFeatureCode();
				newContext.setParam("GROUP_TYPE", adminType
					.substring(0, adminType.indexOf("ADMIN")));
			}

			// Order group actions are matched against the full feature code, before any ADMIN
			// suffix is removed, and their names are joined with single spaces.
			final Order order = fm.getOrder();
			final Iterator iter = order.getGroupActions().iterator();
			String orderNames = "";
			//filter out group actions that are not activates
			//and ensure only delivers group actions of the group type
			//of the service being edited
			while (iter.hasNext())
			{
				 final GroupAction ga = (GroupAction) iter.next();
				if (ga.isActivate()
					&& fm.getFeatureCode().equals(
						ga.getGroupTypeCode()))
				{
					final String groupName =
						ga.getTargetGroup().getName();
					if (!StringUtil.isEmpty(orderNames))
					{
						orderNames = orderNames + " ";
					}
					orderNames = orderNames + groupName;
				}
			}
			newContext.setParam("ORDER_GROUP_NAMES", orderNames);

		}
		// A HashMap must hold PK_SWITCH, PK_CUSTOMER and GROUP_TYPE, and any PK_CRP in it must be
		// a String; this path sets no domain name or order names.
		if (context instanceof HashMap)
    	{
	    	HashMap map = null;
	    	map = (HashMap)context;
	    	newContext.setParam("PK_SWITCH", map.get("PK_SWITCH").toString());
	    	newContext.setParam("PK_CUSTOMER", map.get("PK_CUSTOMER").toString());
			newContext.setParam("GROUP_TYPE", map.get("GROUP_TYPE").toString());
			if(map.get("PK_CRP") != null)
				newContext.setParam("PK_CRP", (String)map.get("PK_CRP"));


			if (map.get("GROUP_TYPE").toString().endsWith("ADMIN"))
			{
				final String adminType = map.get("GROUP_TYPE").toString();
				newContext.setParam("GROUP_TYPE", adminType
					.substring(0, adminType.indexOf("ADMIN")));
			}

    	}
	    return newContext;
    }

	@Override
    protected SystemMessage buildSystemMessage(final String value)
    {
		// The message parameters are the rejected value followed by two empty strings.
		return new SystemMessage("VLD_CUST_PROP", new String[]
		{ value, "", "" });
    }
    
    /**
     * Reports false when the customer key is null or no customer summary is found.
     */
    private boolean isCrpEnabled(Integer pkCustomer) {
    	boolean crpEnabled = false;
    	
		if (pkCustomer != null) {
			CustomerSummary customerSummary = AdminManager.getAdminManager().getCustomerSummary(pkCustomer);
			if (customerSummary != null) {
				crpEnabled = customerSummary.isCustomerResourceProfilesEnabled();
			}
		}
    	
    	return (crpEnabled);
    }

}
