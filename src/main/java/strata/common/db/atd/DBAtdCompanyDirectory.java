/*
 * Maps ATD_COMPANY_DIRECTORY rows to AtdCompanyDirectory objects and back using plain SQL through
 * DBUtil. Reading by key builds a condition on ATD_CD_SID and defers to the inherited readSingle,
 * while reading by query tail selects the entry columns and fills one object per row. create takes
 * a SID from ATD_COMPANY_DIRECTORY_SEQ and inserts the entry, and delete removes it by key.
 * Failures are logged and rethrown as PersisterException.
 */
package strata.common.db.atd;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.atd.AtdCompanyDirectory;
import strata.common.bo.atd.AtdCompanyDirectoryBOKey;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;

public class DBAtdCompanyDirectory extends PersisterImpl
{

	public DBAtdCompanyDirectory()
	{
		super();
	}

	public BO read(BOKey key) throws PersisterException, NoSuchBOException
	{
		return super.readSingle(" ATD_CD_SID = " + ((AtdCompanyDirectoryBOKey)key).atdCompanyDirectorySID);
	}

	/**
	 * queryTail follows WHERE verbatim, so it must be a complete condition. No matching rows gives
	 * an empty collection.
	 */
	public BOCollection read(String queryTail) throws PersisterException
	{
		Statement stmt = null;
		ResultSet rset = null;
		AtdCompanyDirectory companyDirectory = null;
		BOCollection retCollection = new BOCollection();

		String qry =
			"SELECT " +
			" ATD_CD_SID, " +
			" PHONE_NUMBER, " +
			" FIRST_NAME, " +
			" LAST_NAME, " +
			" DN_SIP_URI, " +
			" PK_CUSTOMER " +
		" FROM ATD_COMPANY_DIRECTORY c " +
			" WHERE " + queryTail;


		try
		{
			stmt = getJDBCConnection().createStatement();
			rset = DBUtil.executeQuery(stmt, qry, "DBAtdCompanyDirectory.read");
			while (rset.next())
			{
				// Reads are positional, so the order in which i advances must match the SELECT
				// column list. PHONE_NUMBER is read with getInt, so that column must hold numeric
				// values.
				int i=1;
				companyDirectory = new AtdCompanyDirectory();
				companyDirectory.getKey().atdCompanyDirectorySID = rset.getInt(i++);
				companyDirectory.setPhoneNumber(rset.getInt(i++));
				companyDirectory.setFirstName(rset.getString(i++));
				companyDirectory.setLastName(rset.getString(i++));
				companyDirectory.setMailboxNumber(rset.getString(i++));
				companyDirectory.setPkCustomer(rset.getInt(i++));

				retCollection.add(companyDirectory);
			}
		}
		catch (SQLException e)
		{
			Log.error(e, "C3CE00444-SQLException in DBAtdCompanyDirectory.read");
			throw new PersisterException(e, "DBAtdCompanyDirectory");
		}
		finally
		{
			// Closing the statement also closes its result set. Exceptions, including a null stmt
			// after a failed createStatement, are ignored so they do not mask the original error.
			try { stmt.close(); } catch (Exception e) { }
		}
		return retCollection;
	}

	public void create(BO bo) throws PersisterException
	{
		int companyDirectorySID = 0;
		AtdCompanyDirectory atdCompanyDirectory = (AtdCompanyDirectory)bo;
		try
		{
			// The new SID is taken from the sequence before the insert and stored in the key. When
			// getKey returned a key, the caller's object then holds the stored SID.
			companyDirectorySID = new Integer(DBUtil.getNextInSequence("ATD_COMPANY_DIRECTORY_SEQ",getJDBCConnection())).intValue();
			AtdCompanyDirectoryBOKey atdCompanyDirectoryBOKey = atdCompanyDirectory.getKey();
			if (atdCompanyDirectoryBOKey == null)
			{
				atdCompanyDirectoryBOKey = new AtdCompanyDirectoryBOKey();
			}
			atdCompanyDirectoryBOKey.setBoKey(companyDirectorySID);

			// Each value must line up with its column in the list above. No separators are written
			// between the values, so the qc calls must provide them, and the final value uses q.
			String qry =
				"INSERT INTO ATD_COMPANY_DIRECTORY (" +
				" ATD_CD_SID, " +
				" PHONE_NUMBER, " +
				" FIRST_NAME, " +
				" LAST_NAME, " +
				" DN_SIP_URI ," +
				" PK_CUSTOMER )" +
				" VALUES (" +
				DBUtil.qc(atdCompanyDirectoryBOKey.getID()) +
				DBUtil.qc(atdCompanyDirectory.getPhoneNumber()) +
				DBUtil.qc(atdCompanyDirectory.getFirstName()) +
				DBUtil.qc(atdCompanyDirectory.getLastName()) +
				DBUtil.qc(atdCompanyDirectory.getMailboxNumber()) +
				DBUtil.q(atdCompanyDirectory.getPkCustomer()) +
			")";
			DBUtil.executeCommand(getJDBCConnection(), qry, "DBAtdCompanyDirectory");

			return;
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00389-General exception in DBAtdCompanyDirectory.create");
			throw new PersisterException("Exception in DBAtdCompanyDirectory.create");
		}

	}

	public void delete(BOKey key) throws PersisterException, NoSuchBOException
	{

		AtdCompanyDirectoryBOKey atdCompanyDirectoryBOKey = (AtdCompanyDirectoryBOKey)key;

		try
		{

			String qry =
				"DELETE FROM ATD_COMPANY_DIRECTORY " +
				" WHERE ATD_CD_SID = " + DBUtil.q(atdCompanyDirectoryBOKey.getID());

			DBUtil.executeCommand(getJDBCConnection(), qry, "DBAtdCompanyDirectory");

			return;
		}
		catch (PersisterException sqe){
			throw sqe;
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00389-General exception in DBAtdCompanyDirectory.delete");
			throw new PersisterException(e);
		}

	}


}
