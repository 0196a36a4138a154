/*
 * Lists every vendor name from the VENDOR table for a dropdown. Each name maps to itself in a
 * TreeMap, so entries come out in alphabetical order. The ParamSet argument plays no part in the
 * query. calculateCommonContext still derives switch, station-type or customer parameters from the
 * caller's context, and buildSystemMessage supplies the validation message. A failed query is
 * logged and the inherited valueMap is returned.
 */
package strata.common.property;

import java.sql.Connection;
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
import strata.util.StringUtil;

/**
 * Get list of vendor names.
 */
public class SIPDeviceVendorNames extends BasicParamSetPropertyType
{
	static final long serialVersionUID = 5331567501959653149L;

	/**
	 * Gets the data map from DB for this context.
	 * 
	 * @param ps ParamSet containing all the parameters for processing dropdown
	 *            data
	 */
	public Map processParamSetContext(StrataSessionBean service, ParamSet ps)
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		try
		{
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();

			// No filter is applied, so all vendors are listed for every context.
			String qry = "SELECT VENDOR_NAME FROM VENDOR ORDER BY VENDOR_NAME";

			try
			{
				rset = DBUtil.executeQuery(stmt, qry,
						"SIPDevice Vendor Names List Dropdown");
			} catch (Exception e)
			{
				throw e;
			}
			HashMap ret = new HashMap();

			while (rset.next())
			{
				// The name serves as both key and value, so duplicate vendor names collapse to one
				// entry.
				ret.put(rset.getString("VENDOR_NAME"), rset
						.getString("VENDOR_NAME"));
			}
			// A null VENDOR_NAME would make putAll throw, since natural ordering cannot compare
			// null; that ends in the valueMap fallback.
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		} catch (Exception e)
		{
			// The exception is logged, not rethrown, so the caller gets valueMap below.
			Log.error(e, "Error getting property type SIP Device Vendor Names list");
		} finally
		{
			try
			{
				// Close failures are swallowed so they cannot replace the returned map.
				if (rset != null) rset.close();
				if (stmt != null) stmt.close();
				if (conn != null) conn.close();

			} catch (Exception e)
			{
			}
		}
		return valueMap;
	}
	
	/**
     * Figure out a ParamSet object that can be queried for a feature citeria
     * 
     * @param context
     *            context object to use as a starting point. can be any kind of
     *            object.
     * @return a new ParamSet object that can be used for querying.
     */
	protected Object calculateCommonContext(Object context)
    {
        if (context instanceof ParamSet)
        {
            // The same ParamSet object is returned, not a copy.
            return context;
        }

        ParamSet newContext = new ParamSet();

        if (context == null)
        {
            return newContext;
        }

        if (context instanceof FeaturePropertyMember)
        {
            context = ((FeaturePropertyMember) context).getFeatureMember();
        }

        if (context instanceof FeatureMember)
        {
            FeatureMember fm = (FeatureMember) context;
            newContext.setParam("STATION_TYPE", fm.getStationTypeCode());
            newContext.setParam("PKSWITCH", fm.getPkSwitch().toString());
        } else if (context instanceof Integer)
        {
        	Integer pk_cust = (Integer)context;
        	newContext.setParam("PK_CUSTOMER", pk_cust.toString());
        }
        else if (context instanceof String)
        {
            String switchValue = (String) context;

            // "ALL" means no switch filter, leaving the ParamSet empty.
            if ((switchValue != null) && !switchValue.equals("ALL"))
            {
                if (switchValue.indexOf(":") > -1)
                {
                    String[] parts = StringUtil.split(switchValue, ":");
                    // Only the part before the first colon becomes PKSWITCH; for example, "7:x"
                    // gives "7".
                    newContext.setParam("PKSWITCH", parts[0]);
                } else
                {
                    newContext.setParam("PKSWITCH", switchValue);
                }
            }
        }

        return newContext;
    }

    protected SystemMessage buildSystemMessage(String value)
    {
        // The arguments are the rejected value followed by the singular and plural labels used by
        // VLD_CUST_PROP.
        return new SystemMessage("VLD_CUST_PROP", new String[]
        { value, "SIP Device Vendor Name value", "SIP Device Vendor Name values" });
    }
}
