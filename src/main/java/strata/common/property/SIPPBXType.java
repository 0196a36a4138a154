/*
 * Lists SIP PBX entries from IN_SIP_PBX with their usage state for a dropdown.
 * calculateCommonContext derives PK_SWITCH, PK_CUST and PK_SERV_PROV from a switch string or from
 * the switch entity config behind a ConfigAttribute. processParamSetContext turns these into WHERE
 * filters, but a service-provider or customer session overrides the matching filter with the
 * user's own key. Each row becomes a vector of id, name, usage label, switch, provider and
 * customer, keyed by name in a sorted map. validateValue has an empty body, so no value is checked
 * there; query failures are logged and valueMap is returned.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;

/**
 * Returns a List of SIP PBX names and their usages.
 */
public class SIPPBXType extends BasicParamSetPropertyType
{
	static final long serialVersionUID = 7931230806024464522L;

	/**
	 * IS_ACTIVE of "Y" in any letter case gives the in-use label; any other value, including null,
	 * gives the available label.
	 */
	static final String inUseStr = "In use";
	static final String available = "Available";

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

		String pkSwitch = ps.getParam("PK_SWITCH");

        String pkCust = ps.getParam("PK_CUST");

        String pkServProv = ps.getParam("PK_SERV_PROV");

        // "1=1" lets each optional filter below start with AND whether or not an earlier filter
        // was added.
        String query = "SELECT PK_SIP_PBX, SIP_PBX_NAME, PK_SWITCH, PK_SERV_PROV, PK_CUST, IS_ACTIVE FROM IN_SIP_PBX WHERE 1=1";

        if (pkSwitch != null)
        {
            // The query is built outside the try, so a non-numeric PK_SWITCH, or a null service at
            // the next check, throws straight to the caller without being logged.
            query += (" AND PK_SWITCH = " + DBUtil.q(new Integer(pkSwitch)));
        }

        // The session role wins over the parameter. For example, a service-provider user sending
        // PK_SERV_PROV 9 is still filtered by their own provider ID.
        if (service.isServiceProvider())
        {
            query += (" AND PK_SERV_PROV = " + DBUtil.q(service.getCurrentUser().getServiceProviderID()));
        }
        else if (pkServProv != null)
        {
            query += (" AND PK_SERV_PROV = " + DBUtil.q(NumberUtil.getInteger(pkServProv)));
        }

        if (service.isCustomer())
        {
            query += (" AND PK_CUST = " + DBUtil.q(service.getCurrentUser().getPkCustomer()));
        }
        else if (pkCust != null)
        {
            query += (" AND PK_CUST = " + DBUtil.q(NumberUtil.getInteger(pkCust)));
        }

        // Rows are keyed by name below, so the final order is by name alone, not by switch first.
        query += (" ORDER BY PK_SWITCH, SIP_PBX_NAME");

		try
		{

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			rset = DBUtil.executeQuery(stmt, query , "SIP PBX Property Type");

			TreeMap<String, Vector<String>> ret = new TreeMap<String, Vector<String>>();

			while (rset.next())
			{
				// Columns are read by position and must stay in step with the SELECT list order.
				Integer pk = DBUtil.getInteger(rset, 1);

				String name = rset.getString(2);

	            Integer switchSID = DBUtil.getInteger(rset, 3);

	            Integer pk_sp = DBUtil.getInteger(rset, 4);

	            Integer pk_c = DBUtil.getInteger(rset, 5);

	            String isActive =  rset.getString(6);

				Vector v = new Vector();

				v.addElement(pk.toString());

				v.addElement(name);

				if (!"Y".equalsIgnoreCase(isActive))
				{
					v.addElement(available);
				}
                else
				{
					v.addElement(inUseStr);
				}
 
				// The vector mixes String and Integer elements, and the last three may be null
				// when the columns are null.
				v.addElement(switchSID);
				
				v.addElement(pk_sp);
				
				v.addElement(pk_c);

				// keyed by name because the dropdowns show the name
				ret.put(name, v);
			}

			ret.putAll(ret);
			
			// The copy keeps the same name ordering, because both maps sort their String keys
			// naturally.
			TreeMap tm = new TreeMap();

			tm.putAll(ret);
			
			return tm;
		} catch (Exception e)
		{
			Log.error(e, "C3CE00488-Error getting SIP PBX property type list");

		} finally{
		    DBUtil.close(conn,rset,stmt); 
	}
        return valueMap;
    }

    /**
     * Figure out a ParamSet object that can be queried for the SIP PBX citeria
     *
     * @param context
     *            context object to use as a starting point. can be any kind of
     *            object.
     * @return a new ParamSet object that can be used for querying.
     */
    protected Object calculateCommonContext(Object context)
    {
        ParamSet newContext = new ParamSet();

        // Null is checked first, so a null context gives an empty ParamSet.
        if (context == null)
        {
            return newContext;
        }

        if (context instanceof ParamSet)
        {
            return context;
        }
        if (context instanceof String)
        {
            String pkSwitch = (String) context;

            // "ALL" leaves PK_SWITCH unset, so no switch filter is applied.
            if ((pkSwitch != null) && !pkSwitch.equals("ALL"))
            {
            	newContext.setParam("PK_SWITCH", pkSwitch);
            }
        }
        else if (context instanceof ConfigAttribute)
        {
        	ConfigAttribute attr = (ConfigAttribute) context;
        	Config config = attr.getConfig();
        	SwitchEntityConfig sec = null;
        	// If the attribute's own config has no manager, the parent config's manager is used
        	// instead. Either manager must be a SwitchEntityConfig, or the cast throws
        	// ClassCastException.
        	if (config.getConfigManager() == null)
        	{
        		// fall back to the parent config's manager
        		config = config.getParentConfig();
        		sec = (SwitchEntityConfig) config.getConfigManager();
        	}
        	else
        	{
        		sec = (SwitchEntityConfig) config.getConfigManager();
        	}
        	// Only non-null keys are set, so an absent key adds no filter to the query.
        	if (sec.getPkSwitch() != null)
        	{
        		newContext.setParam("PK_SWITCH", String.valueOf(sec.getPkSwitch()));
        	}

            if (sec.getPkCustomer() != null)
            {
            	newContext.setParam("PK_CUST", String.valueOf(sec.getPkCustomer()));
            }

            if (sec.getPkServiceProvider() != null)
            {
            	newContext.setParam("PK_SERV_PROV", String.valueOf(sec.getPkServiceProvider()));
            }
        }


        return newContext;
    }

	/**
	 * The empty override accepts every value without checks.
	 */
	@Override
	public void validateValue(String value, Object context) throws PropertyTypeException {
	}
	
	@Override
	protected SystemMessage buildSystemMessage(String value)
	{
		// No validation message is built for this type.
		return null;
	}
}
