/*
 * Reads and writes IN_BILLING_CODE rows for the shared persister logic in PersisterImpl. read
 * builds one condition for readSingle on top of getBaseReadQuery, and toBOCollection turns the
 * result rows into BillingCode objects. create, update and delete each pass their values, in
 * placeholder order, to execute.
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
import strata.common.db.DBUtil;
import strata.common.service.log.Log;
import strata.safari.bo.BillingCode;
import strata.safari.bo.BillingCodeBOKey;

/**
 * Persister of the billing codes of a customer group: IN_BILLING_CODE rows, keyed by the group
 * (PK_CUSTGRP) and the code.
 */
public class DBBillingCode extends PersisterImpl
{
	private static final String INSERT = "INSERT INTO IN_BILLING_CODE (PK_CUSTGRP, CODE, DESCRIPTION) VALUES (?, ?, ?)";
	private static final String UPDATE = "UPDATE IN_BILLING_CODE SET DESCRIPTION = ? WHERE PK_CUSTGRP = ? AND CODE = ?";
	private static final String DELETE = "DELETE FROM IN_BILLING_CODE WHERE PK_CUSTGRP = ? AND CODE = ?";

	/**
	 * The query ends in "WHERE " so that callers append one condition.
	 */
	protected String getBaseReadQuery()
	{
		return "SELECT PK_CUSTGRP, CODE, DESCRIPTION FROM IN_BILLING_CODE WHERE ";
	}

	public BO read(BOKey key) throws PersisterException, NoSuchBOException
	{
		BillingCodeBOKey bcKey = (BillingCodeBOKey) key;
		// The group and the code together select one row. The condition is appended directly after
		// the base query's trailing WHERE.
		return readSingle("PK_CUSTGRP = " + bcKey.pkCustomerGroup + " AND CODE = " + DBUtil.q(bcKey.code));
	}

	protected BOCollection toBOCollection(ResultSet rset) throws SQLException
	{
		BOCollection ret = new BOCollection();
		while (rset.next())
		{
			BillingCode code = new BillingCode();
			// getInt returns 0 for a NULL column, so a row with no group would get group 0.
			code.getKey().pkCustomerGroup = new Integer(rset.getInt(1));
			code.getKey().code = rset.getString(2);
			code.description = rset.getString(3);
			ret.add(code);
		}
		return ret;
	}

	public void create(BO bo) throws PersisterException
	{
		BillingCode code = (BillingCode) bo;
		execute(INSERT, new Object[] { code.getKey().pkCustomerGroup, code.getCode(), code.getDescription() });
	}

	public void update(BO bo) throws PersisterException
	{
		BillingCode code = (BillingCode) bo;
		// Values are listed in placeholder order: the new description first, then the two key
		// columns of the WHERE clause.
		execute(UPDATE, new Object[] { code.getDescription(), code.getKey().pkCustomerGroup, code.getCode() });
	}

	public void delete(BOKey key) throws PersisterException, NoSuchBOException
	{
		BillingCodeBOKey bcKey = (BillingCodeBOKey) key;
		execute(DELETE, new Object[] { bcKey.pkCustomerGroup, bcKey.code });
	}

	private void execute(String qry, Object[] values) throws PersisterException
	{
		try
		{
			PreparedStatement stmt = getJDBCConnection().prepareStatement(qry);
			// JDBC parameters are 1-based, so array element i binds placeholder i + 1.
			for (int i = 0; i < values.length; i++)
				stmt.setObject(i + 1, values[i]);
			DBUtil.executeCommand(stmt, qry, "BillingCode");
		}
		catch (SQLException e)
		{
			// Only SQLException is caught; it is logged and rethrown as PersisterException.
			Log.error(e, "Error writing billing code");
			throw new PersisterException(e);
		}
	}
}
