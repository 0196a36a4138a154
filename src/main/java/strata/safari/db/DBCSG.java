/*
 * Reads and writes IN_CSG rows, which hold three music-on-hold fields under a three-column key.
 * The key's WHERE clause is shared: KEY is appended to update and delete, and read reuses it after
 * dropping its leading WHERE. keyParams and params supply the values in the matching order.
 */
package strata.safari.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.db.DBStatements;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;
import strata.safari.bo.CSG;
import strata.safari.bo.CSGBOKey;

/**
 * Persister of the CSG of a customer group: its music-on-hold settings, one IN_CSG row keyed by the
 * group (PK_CUSTGRP), its switch and the CSG name (the customer group's name).
 */
public class DBCSG extends PersisterImpl
{
	private static final String FIELDS = "MOH_URL, MOH_SUBSCRIBED, MOH_ENABLED";

	/**
	 * Starts with " WHERE " so it can follow a table name directly. read strips those seven
	 * characters because the base query already ends in WHERE.
	 */
	private static final String KEY = " WHERE PK_CUSTGRP = ? AND PK_SWITCH = ? AND CSG_NAME = ?";

	protected String getBaseReadQuery()
	{
		return "SELECT PK_CUSTGRP, PK_SWITCH, CSG_NAME, " + FIELDS + " FROM IN_CSG WHERE ";
	}

	public BO read(BOKey key) throws PersisterException, NoSuchBOException
	{
		CSGBOKey csgKey = (CSGBOKey) key;
		PreparedStatement stmt = null;
		try
		{
			// Example: " WHERE PK_CUSTGRP = ? AND ..." loses its first 7 characters and becomes
			// "PK_CUSTGRP = ? AND PK_SWITCH = ? AND CSG_NAME = ?".
			String qry = getBaseReadQuery() + KEY.substring(7);
			stmt = DBStatements.prepare(qry, keyParams(csgKey));
			BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "CSG"));
			// No matching row raises NoSuchBOException; if there are several, the first one
			// returned is used.
			if (ret.isEmpty())
				throw new NoSuchBOException("DBCSG.read: " + csgKey.pkCustomerGroup + " " + csgKey.csgName);
			return (BO) ret.get(0);
		}
		catch (SQLException e)
		{
			Log.error(e, "SQLException in DBCSG.read");
			throw new PersisterException(e, "CSG");
		}
		finally
		{
			DBUtil.close(stmt);
		}
	}

	protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException
	{
		BOCollection ret = new BOCollection();
		while (rset.next())
		{
			CSG csg = new CSG(new CSGBOKey(DBUtil.getInteger(rset, 1), DBUtil.getInteger(rset, 2), rset.getString(3)));
			csg.mohURL = rset.getString(4);
			// Only the exact string "Y" counts as true; "N", NULL or any other value reads as
			// false.
			csg.mohSubscribed = "Y".equals(rset.getString(5));
			csg.mohEnabled = "Y".equals(rset.getString(6));
			ret.add(csg);
		}
		return ret;
	}

	public void create(BO bo) throws PersisterException
	{
		CSG csg = (CSG) bo;
		// The column list puts the three fields before the three key columns, which is the order
		// params returns.
		DBStatements.execute("INSERT INTO IN_CSG (" + FIELDS + ", PK_CUSTGRP, PK_SWITCH, CSG_NAME) VALUES (?, ?, ?, ?, ?, ?)",
				params(csg), "CSG");
	}

	public void update(BO bo) throws PersisterException
	{
		// The same params array fits update too: three SET values, then the three KEY
		// placeholders.
		DBStatements.execute("UPDATE IN_CSG SET MOH_URL = ?, MOH_SUBSCRIBED = ?, MOH_ENABLED = ?" + KEY, params((CSG) bo),
				"CSG");
	}

	public void delete(BOKey key) throws PersisterException
	{
		DBStatements.execute("DELETE FROM IN_CSG" + KEY, keyParams((CSGBOKey) key), "CSG");
	}

	private Object[] params(CSG csg)
	{
		Object[] key = keyParams(csg.getKey());
		// The flags are passed as Boolean objects; how they are written is left to DBStatements.
		return new Object[] { csg.mohURL, Boolean.valueOf(csg.mohSubscribed), Boolean.valueOf(csg.mohEnabled), key[0],
				key[1], key[2] };
	}

	private Object[] keyParams(CSGBOKey key)
	{
		return new Object[] { key.pkCustomerGroup, key.pkSwitch, key.csgName };
	}
}
