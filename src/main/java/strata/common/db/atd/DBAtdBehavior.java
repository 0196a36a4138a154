/*
 * Maps ATD_BEHAVIOR rows to AtdBehavior objects and back, sending plain SQL text through DBUtil on
 * the connection inherited from PersisterImpl. Reading selects the behavior columns, then for each
 * row loads its AtdMenu, AtdSchedulePeriod and AtdPrompt children through readChildren and
 * attaches them with the matching setters. Writing goes the other way. create takes a new SID from
 * ATD_SEQ and inserts the behavior along with the SIDs of whichever children are attached. update
 * rewrites every column of the row with the matching BEHAVIOR_SID, and delete removes that row by
 * key. Failures are logged and surface as PersisterException.
 */
package strata.common.db.atd;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.atd.AtdBehavior;
import strata.common.bo.atd.AtdBehaviorBOKey;
import strata.common.bo.atd.AtdMenu;
import strata.common.bo.atd.AtdPrompt;
import strata.common.bo.atd.AtdSchedulePeriod;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;

public class DBAtdBehavior extends PersisterImpl
{

	public DBAtdBehavior()
	{
		super();
	}

	/**
	 * Builds a WHERE fragment from the key's SID and passes it to the inherited readSingle.
	 */
	public BO read(BOKey key) throws PersisterException, NoSuchBOException
	{
		return super.readSingle(" BEHAVIOR_SID = " + ((AtdBehaviorBOKey)key).atdBehaviorSID);
	}


	/**
	 * queryTail is appended verbatim after WHERE, so the caller must supply a complete condition.
	 * When no rows match, the result is an empty collection rather than null.
	 */
	public BOCollection read(String queryTail) throws PersisterException
	{
		Statement stmt = null;
		ResultSet rset = null;
		AtdBehavior behavior = null;
		BOCollection retCollection = new BOCollection();

		String qry =
			"SELECT " +
			" BEHAVIOR_SID, " +
			" ATD_BEHAVIOR_ID, " +
			" ATD_BEHAVIOR_NAME, " +
			" ATD_BEHAVIOR_DESCRIPTION, " +
			" IS_ENABLED, " +
			" ATD_REF_MENU_TYPE_ID, " +
			" DN_SIP_URI, " +
			" PK_CUSTOMER " +
		" FROM ATD_BEHAVIOR b " +
			" WHERE " + queryTail;


		try
		{
			stmt = getJDBCConnection().createStatement();
			rset = DBUtil.executeQuery(stmt, qry, "DBAtdBehavior.read");
			while (rset.next())
			{
				// Columns are read by position, so i must advance in the same order as the SELECT
				// list. Adding or moving a column means changing both places.
				int i=1;
				behavior = new AtdBehavior();
				behavior.getKey().atdBehaviorSID = rset.getInt(i++);
				behavior.setAtdBehaviorID(rset.getInt(i++));
				behavior.setBehaviorName(rset.getString(i++));
				behavior.setBehaviorDescription(rset.getString(i++));
				// A null column, or any value other than Y, reads as disabled.
				behavior.setEnabled("Y".equals(rset.getString(i++)));
				behavior.setAtdRefMenuTypeID(rset.getInt(i++));
				behavior.setMailboxNumber(rset.getString(i++));
				behavior.setPkCustomer(rset.getInt(i++));
				// The children are looked up with the behavior whose key was just filled, so the
				// key must be set before these calls. Each row costs one readChildren call per
				// child type.
				try {
					BOCollection atdMenuBO = this.readChildren(behavior,AtdMenu.class);
					Iterator iter = atdMenuBO.iterator();
					while(iter.hasNext()){
						AtdMenu atdMenu = (AtdMenu)iter.next();
						// The setter is called once for each menu found, in iteration order.
						behavior.setAtdMenu(atdMenu);
					}
					BOCollection atdPeriodBO = this.readChildren(behavior,AtdSchedulePeriod.class);
					Iterator iter1 = atdPeriodBO.iterator();
					while(iter1.hasNext()){
						AtdSchedulePeriod atdPeriod = (AtdSchedulePeriod)iter1.next();
						behavior.setAtdSchedulePeriod(atdPeriod);
					}
					BOCollection atdPromptBO = this.readChildren(behavior,AtdPrompt.class);
					Iterator iter2 = atdPromptBO.iterator();
					while(iter2.hasNext()){
						AtdPrompt atdPrompt = (AtdPrompt)iter2.next();
						behavior.setAtdPrompt(atdPrompt);
					}
				}catch(Exception e){
					Log.error(e, "Exception reading children in DBAtdBehavior.read");
					throw new PersisterException(e, "DBAtdBehavior");
				}
				retCollection.add(behavior);
			}
		}
		catch (SQLException e)
		{
			Log.error(e, "C3CE00444-SQLException in DBAtdBehavior.read");
			throw new PersisterException(e, "DBAtdBehavior");
		}
		finally
		{
			// Under JDBC, closing the statement also closes its result set. Exceptions here are
			// swallowed, including the one from a null stmt when createStatement failed, so they
			// do not replace the original error.
			try { stmt.close(); } catch (Exception e) { }
		}
		return retCollection;
	}

	public void create(BO bo) throws PersisterException
	{
		int behaviorSID = 0;
		AtdBehavior atdBehavior = (AtdBehavior)bo;
		try
		{
			// The SID is drawn from the sequence before the insert and written into the key. When
			// getKey returned a key, the passed object therefore carries the stored SID
			// afterwards.
			behaviorSID = new Integer(DBUtil.getNextInSequence("ATD_SEQ",getJDBCConnection())).intValue();
			AtdBehaviorBOKey atdBehaviorBOKey = atdBehavior.getKey();
			if (atdBehaviorBOKey == null)
			{
				atdBehaviorBOKey = new AtdBehaviorBOKey();
			}
			atdBehaviorBOKey.setBoKey(behaviorSID);

			// The values are concatenated with no separators written between them, so the qc calls
			// must supply the separators; only the last value uses q. Each child SID column gets
			// null when that child is not attached, otherwise that child's SID.
			String qry =
				"INSERT INTO ATD_BEHAVIOR (" +
				" BEHAVIOR_SID, " +
				" ATD_BEHAVIOR_ID, " +
				" ATD_BEHAVIOR_NAME, " +
				" ATD_BEHAVIOR_DESCRIPTION, " +
				" IS_ENABLED, " +
				" MENU_SID, " +
				" PERIOD_SID, " +
				" PROMPT_SID, " +
				" ATD_REF_MENU_TYPE_ID, " +
				" DN_SIP_URI, " +
				" PK_CUSTOMER" +
				" ) VALUES (" +
				DBUtil.qc(atdBehaviorBOKey.getID()) +
				DBUtil.qc(atdBehavior.getAtdBehaviorID()) +
				DBUtil.qc(atdBehavior.getBehaviorName()) +
				DBUtil.qc(atdBehavior.getBehaviorDescription()) +
				DBUtil.qc(atdBehavior.isEnabled()) +
				DBUtil.qc(atdBehavior.getAtdMenu() == null ? null : atdBehavior.getAtdMenu().getKey().menuSID) +
				DBUtil.qc(atdBehavior.getAtdSchedulePeriod() == null ? null : Integer.valueOf(atdBehavior.getAtdSchedulePeriod().getKey().periodSID)) +
				DBUtil.qc(atdBehavior.getAtdPrompt() == null ? null : atdBehavior.getAtdPrompt().getKey().promptSID) +
				DBUtil.qc(atdBehavior.getAtdRefMenuTypeID()) +
				DBUtil.qc(atdBehavior.getMailboxNumber()) +
				DBUtil.q(atdBehavior.getPkCustomer()) +
			")";
			DBUtil.executeCommand(getJDBCConnection(), qry, "DBAtdBehavior");

			return;
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00389-General exception in DBAtdBehavior.create");
			throw new PersisterException("Exception in DBAtdBehavior.create");
		}

	}

	public void update(BO bo) throws PersisterException
	{
		AtdBehavior atdBehavior = (AtdBehavior)bo;
		try
		{
			AtdBehaviorBOKey atdBehaviorBOKey = atdBehavior.getKey();
			if ( atdBehaviorBOKey == null )
			{
				atdBehaviorBOKey = new AtdBehaviorBOKey();
			}

			// Every column is rewritten from the object, so any field left unset on it overwrites
			// the stored value. IS_ENABLED is written as Y or N, which is the form read checks
			// for.
			String qry =
				"UPDATE ATD_BEHAVIOR SET " +
				" ATD_BEHAVIOR_ID = " + DBUtil.qc(atdBehavior.getAtdBehaviorID()) +
				" ATD_BEHAVIOR_NAME = " + DBUtil.qc(atdBehavior.getBehaviorName()) +
				" ATD_BEHAVIOR_DESCRIPTION = " + DBUtil.qc(atdBehavior.getBehaviorDescription()) +
				" IS_ENABLED = " + DBUtil.qc(atdBehavior.isEnabled() ? "Y" : "N") +
				" MENU_SID = " + DBUtil.qc(atdBehavior.getAtdMenu() == null ? null : atdBehavior.getAtdMenu().getKey().menuSID) +
				" PERIOD_SID = " + DBUtil.qc(atdBehavior.getAtdSchedulePeriod() == null ? null : Integer.valueOf(atdBehavior.getAtdSchedulePeriod().getKey().periodSID)) +
				" PROMPT_SID = " + DBUtil.qc(atdBehavior.getAtdPrompt() == null ? null : atdBehavior.getAtdPrompt().getKey().promptSID) +
				" ATD_REF_MENU_TYPE_ID = " + DBUtil.qc(atdBehavior.getAtdRefMenuTypeID()) +
				" PK_CUSTOMER = " + DBUtil.qc(atdBehavior.getPkCustomer()) +
				" DN_SIP_URI = " + DBUtil.q(atdBehavior.getMailboxNumber()) +
				" WHERE BEHAVIOR_SID = " + atdBehavior.getID();

			DBUtil.executeCommand(getJDBCConnection(), qry, "DBAtdSchedulePeriod");

			return;
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00389-General exception in DBAtdSchedulePeriod.create");
			throw new PersisterException("Exception in DBAtdSchedulePeriod.create");
		}

	}
	/**
	 * A PersisterException from executeCommand is rethrown unchanged. Any other exception is
	 * logged and then wrapped.
	 */
	public void delete(BOKey key) throws PersisterException, NoSuchBOException
	{
		AtdBehaviorBOKey atdBehaviorBOKey = (AtdBehaviorBOKey)key;

		try
		{

			String qry =
				"DELETE FROM ATD_BEHAVIOR " +
				" WHERE BEHAVIOR_SID = " + DBUtil.q(atdBehaviorBOKey.getID());

			DBUtil.executeCommand(getJDBCConnection(), qry, "DBAtdBehavior");

			return;
		}
		catch (PersisterException sqe){
			throw sqe;
		}
		catch (Exception e)
		{
			Log.error(e, "C3CE00389-General exception in DBAtdBehavior.delete");
			throw new PersisterException(e);
		}

	}


}
