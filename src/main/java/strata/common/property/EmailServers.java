package strata.common.property;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.ServiceProviderProperty;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.util.ParamSet;

public class EmailServers extends BasicParamSetPropertyType
{

	private static final long serialVersionUID = -4183465201462913828L;

	public EmailServers()
	{

	}

	/** processParamSetContext returns a Map of E-Mail servers. Key is the
	 * device name and value is a Vector holding the device name twice: a property of this type
	 * (DEFAULT_EMAILSERVER, zPW_EMAIL_SERVER) keeps the name, by which the mail code finds the server.
	 * When SP_ID is not "ALL", only the servers of that service provider are returned.
	 * @return Map of device name -> (device id, device name) values.
	 *
	 */
	@Override
	public Map processParamSetContext(StrataSessionBean service, ParamSet value)
	{
		// SP_ID is either "ALL", in any case, or a service provider id used to filter through the
		// EMAIL_SERVER configuration.
		String spID = value.getParam("SP_ID");
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		User user = null;

		try
		{
			TreeMap tm = new TreeMap();
			conn = ConnectionPoolManager.getConnection();

			// get the current user and session
			user = service.getCurrentUser();
			// filter service provider specific log devices
			String qry = null;
			qry = "SELECT PK_LOGDEV, LOG_DEV_NAME FROM AD_LOGDEV WHERE LOGDEVTYPE = 'MAILSERVER' ";
			if (!(spID.equalsIgnoreCase("ALL")))
			{
				qry += "AND LOG_DEV_NAME IN (" +
					"SELECT attr.value FROM IN_CONFIG_ATTR attr WHERE attr.CONFIG_SID IN (" +
					"SELECT attr2.CONFIG_SID FROM IN_CONFIG_ATTR attr2 WHERE " +
					"attr2.config_code = 'EMAIL_SERVER' AND attr2.CONFIG_ATTR_CODE = 'SERVICE_PROVIDER_ID' AND " +
					"VALUE = ?) AND attr.config_code = 'EMAIL_SERVER' AND attr.CONFIG_ATTR_CODE = 'DEVICE_NAME') ";
			}
			qry += "ORDER BY LOG_DEV_NAME";
			// The bind parameter exists only when the filter was appended, so the condition below
			// must match the one above.
			stmt = conn.prepareStatement(qry);
			// set service provider id value
			if (!(spID.equalsIgnoreCase("ALL")))
				stmt.setString(1, spID);

			// print out prepared statement in log and run query
			rset = DBUtil.executeQuery(stmt,
				qry,
				" EmailServers PropertyType");
			HashMap ret = new HashMap();

			while (rset.next())
			{
				String l = rset.getString("LOG_DEV_NAME");
				Vector v = new Vector();
				if (l == null)
				{
					l = new String("");
				}
				v.addElement(l);
				v.addElement(l);
				// Entries are keyed by device name. Duplicate names keep the last row, and a null
				// name is stored as an empty string.
				ret.put(l, v);
			}

			// The TreeMap returns the servers sorted by name.
			tm.putAll(ret);

			return tm;
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00485-Error getting property type EmailServers PropTyp");
		}
		finally
		{
			// Resources are closed in reverse order of opening. Close failures are ignored so each
			// resource still gets closed.
			try { if (rset != null) rset.close(); } catch (Exception e) {}
			try { if (stmt != null) stmt.close(); } catch (Exception e) {}
			try { if (conn != null) conn.close(); } catch (Exception e) {}
		}

		// On any failure the existing valueMap is returned instead of the query result.
		return valueMap;
	}

	@Override
	protected SystemMessage buildSystemMessage(String value)
	{
		return null;
	}

	@Override
	protected Object calculateCommonContext(Object context)
	{
		// This requires a current session. Its real user decides the filter when the context is
		// not a ServiceProviderProperty.
		User user = Session.getCurrentSession().getRealUser();

		ParamSet newContext = new ParamSet();

		if (context instanceof ServiceProviderProperty)
		{
			ServiceProviderProperty spp = (ServiceProviderProperty) context;
			newContext.setParam("SP_ID", spp.getServiceProvider().getServiceProviderID().toString());
		}
		else
		{
			// user types 2 and 3 are limited to their own service provider
			if (user.getUserTypeCode() == 2 ||
				user.getUserTypeCode() == 3)
			{
				// User type codes 2 and 3 see only their own service provider's servers, and all
				// others see every server.
				newContext.setParam("SP_ID", user.getServiceProviderID().toString());
			}
			else
			{
				newContext.setParam("SP_ID", "ALL");
			}
		}

		return newContext;
	}
}
