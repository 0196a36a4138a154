/*
 * Builds the dropdown of SIP device templates for the session locale. processParamSetContext joins
 * template definitions to their assignments, then narrows the rows by the session's customer or
 * service provider and by any PK_CUSTOMER parameter. It returns a TreeMap keyed by template name,
 * each value holding the template id and name. calculateCommonContext maps a feature member, a
 * customer key or a model string into ParamSet parameters, and buildSystemMessage gives the
 * validation message. Failures are logged and the inherited valueMap is returned.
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
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;

/**
 * Get list of SIPDevice template names for the session locale and customer
 */
public class SIPDeviceTemplateNames extends BasicParamSetPropertyType
{
	static final long serialVersionUID = -2731560049434970393L;

	/**
	 * Gets the data map from DB for this context.
	 * 
	 * @param value ParamSet containing all the parameters for processing dropdown
	 *            data
	 */
	public Map processParamSetContext(StrataSessionBean service, ParamSet value)
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		Integer pkCustUser = null;
		Integer pkServProvUser = null;
		// 50 is only a starting capacity; the buffer grows as clauses are appended.
		StringBuffer qryBuffer = new StringBuffer(50);
		boolean isCustomerSet = false;
		String pkCustomer = value.getParam("PK_CUSTOMER");

		try
		{
			// the customer key is put into the query text, so it must be numeric
			if (pkCustomer != null && !pkCustomer.matches("-?\\d+"))
			{
				// This exception is caught by the outer catch, so a bad key is logged and valueMap
				// is returned rather than the exception reaching the caller.
				throw new IllegalArgumentException("Invalid customer key: " + pkCustomer);
			}

			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();

			// The join keeps only templates that have at least one assignment row.
			qryBuffer.append("SELECT sdtd.NAME, ").append(
					"sdtd.template_sid ").append(
					"FROM sip_device_template_d sdtd, ")
				.append("sip_device_template_assignment sdta ")
				.append("WHERE sdtd.template_sid = sdta.template_sid ")
				.append("AND sdtd.pk_locale_code =  ")
				.append(
						DBUtil.q(StrataClient.getSession().getLocale()
								.toString())
								+ " ");

			if (service != null)
			{
				// A customer session is pinned to its own customer key. Setting isCustomerSet
				// stops the PK_CUSTOMER parameter from adding a second customer filter later.
				if (service.getSessionContext().isCustomer())
				{ // if customer
					pkCustUser = service.getSessionContext().getPkCustomer();
					qryBuffer.append(" AND sdta.pk_customer = " + pkCustUser
							+ " ");
					isCustomerSet = true;
				} else if (service.getSessionContext().isServiceProvider())
				{
					pkServProvUser = service.getSessionContext().getServiceProviderID();
					qryBuffer.append(" AND sdta.service_provider_id = " + pkServProvUser
							+ " ");
					// A service-provider session can narrow further to one of its customers
					// through the parameter.
					if (pkCustomer != null)
					{
						qryBuffer.append(" AND sdta.pk_customer = " + pkCustomer
								+ " ");
					}

					isCustomerSet = true;
				}

			}

			// This applies only when no session filter was added, for example when service is null
			// or the session is neither customer nor service provider.
			if (pkCustomer != null && !isCustomerSet)
			{
				qryBuffer.append(" AND sdta.pk_customer = " + pkCustomer + " ");
			}

			qryBuffer.append(" ORDER BY NAME");

			try
			{
				rset = DBUtil.executeQuery(stmt, qryBuffer.toString(),
						"SIPDevice Template Names List Dropdown");
			} catch (Exception e)
			{
				throw e;
			}

			HashMap ret = new HashMap();

			while (rset.next())
			{
				Vector v = new Vector();
				// Parsing through Integer normalises the id text, so "007" is stored as "7".
				// Non-numeric text throws, which ends in the valueMap fallback.
				Integer sid = new Integer(rset.getString("TEMPLATE_SID"));
				String name = rset.getString("NAME");
	
				v.addElement(sid.toString());
				v.addElement(name);

				// Entries are keyed by name, so two templates sharing a name, or one template with
				// several matching assignments, collapse to the last row read.
				ret.put(name, v);
			}

			// The TreeMap orders the dropdown by template name.
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		} catch (Exception e)
		{
			Log.error(e, "Error getting property type SIPDeviceTemplateNames list");
		} finally
		{
			// Close failures are ignored so they cannot mask the result or the logged error.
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
        // A ParamSet passes through unchanged; anything else is converted into a new one.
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
            // The feature member is unwrapped so that the FeatureMember branch below handles it.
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
        	String sipDeviceModel = (String) context;

        	// "ALL" leaves SIP_DEVICE_MODEL unset, so no model value is carried.
        	if (sipDeviceModel != null && !sipDeviceModel.equals("ALL"))
        	{
        		newContext.setParam("SIP_DEVICE_MODEL", sipDeviceModel);
        	}
            
        }

        return newContext;
    }
	

    protected SystemMessage buildSystemMessage(String value)
    {
        // The arguments are the rejected value followed by the singular and plural labels used in
        // the message.
        return new SystemMessage("VLD_CUST_PROP", new String[]
        { value, "SIP Device Template value", "SIP Device Template values" });
    }
}
