/*
 * Offers every code in the Sbs_Svc_Def table as the choices for a property. Each code maps to a
 * two-element Vector holding the code twice, sorted by code. The context is ignored:
 * calculateCommonContext always returns an empty ParamSet.
 */
package strata.common.property;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.ParamSet;

/**
 * Lists the subscriber service codes.
 */
public class SubscriberServiceCodes extends BasicParamSetPropertyType
{
    static final long serialVersionUID = -6208692352151675144L;

	@Override
    public Map processParamSetContext(final StrataSessionBean service,
        final ParamSet value)
    {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;

		try
		{
			conn = ConnectionPoolManager.getConnection();

			stmt = conn.createStatement();

			final StringBuffer qry = new StringBuffer();
			qry.append("SELECT code ");
			qry.append("FROM Sbs_Svc_Def ");
			qry.append("ORDER BY 1 ");

			try
			{
				rset = DBUtil.executeQuery(stmt, qry.toString(), "SubscriberServiceCode");
			}
			catch (final Exception e)
			{
				throw e;
			}

			final HashMap ret = new HashMap();

			while (rset.next())
			{
				final String code = rset.getString("CODE");
				final Vector v = new Vector();
				v.addElement(code);
				v.addElement(code);
				// A code returned more than once keeps a single key.
				ret.put(code, v);
			}
			
			final TreeMap tm = new TreeMap();
			tm.putAll(ret);

			return tm;
		} catch (final Exception e)
		{
			// On any failure the error is logged and the inherited valueMap field is returned in
			// place of a fresh list.
			Log.error(e,
				"C3CE00542-Error getting property type subscriber code");
		} finally
		{
			// Runs on both success and failure, after the return value has been computed.
			DBUtil.close(conn, rset, stmt);

		}
		return valueMap;
    }
    
	@Override
    protected Object calculateCommonContext(final Object context)
    {
		final ParamSet newContext = new ParamSet();
        return newContext;
    }

	@Override
    protected SystemMessage buildSystemMessage(final String value)
    {
		return new SystemMessage("VLD_SBS_CODE", new String[]
		{ value });
    }
}
