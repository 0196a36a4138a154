/*
 * Builds the dropdown map of enabled SIP device models. processParamSetContext reads
 * SIP_DEVICE_DEF and keys each row by its device code, with a two-element vector of code and model
 * name as the value. It returns the entries sorted by code in a TreeMap, headed by a blank entry.
 * calculateCommonContext turns a caller's context object into a ParamSet of query parameters, and
 * buildSystemMessage supplies the validation message text. When the query fails, the error is
 * logged and the inherited valueMap is returned instead.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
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

/**
 * Get list of SIPDevice names by device model
 */
public class SIPDeviceModelNames extends BasicParamSetPropertyType
{
	static final long serialVersionUID = -1364715480203842954L;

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
		String qryTail = "";
		String pk_customer = "";

		pk_customer = ps.getParam("PK_CUSTOMER");
		
		try
		{
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();

			// The query takes nothing from the ParamSet, so every enabled model is listed whatever
			// parameters arrive.
			String qry = "SELECT DEVICE_CODE, MODEL_NAME FROM SIP_DEVICE_DEF  WHERE ENABLED='Y' ";

			qry += " ORDER BY MODEL_NAME";

			try
			{
				rset = DBUtil.executeQuery(stmt, qry,
						"SIPDevice Model Names List Dropdown");
			} catch (Exception e)
			{
				throw e;
			}
			HashMap ret = new HashMap();
			// The empty key gives the dropdown a blank first choice, since "" sorts ahead of every
			// other string key in the TreeMap. Its value is a String, while every other value is a
			// Vector.
			ret.put("", "");
			while (rset.next())
			{
				Vector v = new Vector();
				String name = rset.getString("model_name");
				String code = rset.getString("device_code");
				v.addElement(code);
				v.addElement(name);
				// A repeated device code replaces the earlier row. Because entries end up ordered
				// by code, the ORDER BY MODEL_NAME in the query does not carry through to the
				// result.
				ret.put(code, v);
			}
			// A null DEVICE_CODE would make TreeMap.putAll throw a NullPointerException, which the
			// catch below turns into the valueMap fallback.
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		} catch (Exception e)
		{
			// Errors are logged rather than rethrown, so control runs through finally and on to
			// the valueMap return.
			Log.error(e, "Error getting property type SIP Device Model Names list");
		} finally
		{
			// Resources close in reverse order of opening. Close failures are swallowed so they
			// cannot replace the map already being returned.
			try
			{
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
        // A ParamSet is passed back as the same object, not copied.
        if (context instanceof ParamSet)
        {
            return context;
        }

        ParamSet newContext = new ParamSet();

        if (context == null)
        {
            return newContext;
        }

        if (context instanceof FeaturePropertyMember)
        {
            // Unwrapping to the owning FeatureMember lets the next branch fill in its switch and
            // station type.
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

            // "ALL" means no switch filter, so the ParamSet stays empty.
            if ((switchValue != null) && !switchValue.equals("ALL"))
            {
                // Only the part before the first colon is kept, so "12:east" gives PKSWITCH "12".
                if (switchValue.indexOf(":") > -1)
                {
                    String[] parts = StringUtil.split(switchValue, ":");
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
        // The arguments are the rejected value followed by the singular and plural labels for this
        // type.
        return new SystemMessage("VLD_CUST_PROP", new String[]
        { value, "SIP Device Model Name value", "SIP Device Model Name values" });
    }
}
