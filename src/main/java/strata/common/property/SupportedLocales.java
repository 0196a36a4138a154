/*
 * Offers the locales that have a matching language row, for a property whose values are locale
 * codes. processParamSetContext joins AD_LOCALE to AD_I18N_LANG. It maps each locale code to a
 * Vector of the code and its language name, sorted by code. calculateCommonContext passes a
 * ParamSet context through and otherwise supplies an empty one; the query uses neither.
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
 * Lists the supported locales together with their language names.
 */
public class SupportedLocales extends BasicParamSetPropertyType {
    static final long serialVersionUID = -3485859524298641051L;

	@Override
	public Map processParamSetContext(final StrataSessionBean service,
		final ParamSet value)
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		HashMap ret = null;
		
		try
		{
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.createStatement();
			final StringBuffer qry = new StringBuffer();
			qry.append("SELECT a.PK_LOCALE_CODE, b.LANGUAGE_NAME");
			qry.append(" FROM AD_LOCALE a, AD_I18N_LANG b");
			qry.append(" WHERE a.LANGUAGE_CODE = b.LANGUAGE_CODE");

			try
			{
				rset =
					DBUtil.executeQuery(stmt, qry.toString(),
					    "SupportedLocales PropertyType");
			} catch (final Exception e)
			{
				throw e;
			}
			ret = new HashMap();
			
			while (rset.next())
			{
				final String s = rset.getString(1);
				final String lang = rset.getString(2);
				final Vector v = new Vector(2);
				v.add(s);
				v.add(lang);
				// If a locale code is read twice, the last language name read wins.
				ret.put(s, v);
			}
			
			//Sort alphabetically on the locale code
			final TreeMap tm = new TreeMap();
			tm.putAll(ret);

			return tm;
		} catch (final Exception e)
		{
			// After logging, control falls through to return the inherited valueMap field.
			Log.error(e, "EC3CE00486-Error getting property type SupportedLocales");
		} finally
		{
			try
			{
				DBUtil.close(conn, rset, stmt);
			} catch (final Exception e)
			{
			}
		}
		return valueMap;
	}
    
	@Override
    protected Object calculateCommonContext(final Object context)
    {
		final ParamSet newContext = new ParamSet();
		//convert context to our own param set
		if (context == null)
		{
			return newContext;
		}
		if (context instanceof ParamSet)
		{
			// The caller's ParamSet object itself is returned, not a copy.
			return context;
		}
		else{
			return newContext;
		}
    }
    
	@Override
    protected SystemMessage buildSystemMessage(final String value)
    {
		// The message parameter is the rejected locale value.
		return new SystemMessage("VLD_UCD_GRP", new String[]
		{ value });
    }
}
