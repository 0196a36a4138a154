package strata.common.db.atd;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.atd.AtdBehavior;
import strata.common.bo.atd.AtdSchedulePeriod;
import strata.common.bo.atd.AtdSchedulePeriodBOKey;
import strata.common.bo.atd.AtdSchedulePeriodFrequency;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;

/**
 * {@link DBAtdSchedulePeriod} persists {@link AtdSchedulePeriod} objects and their
 * frequencies to an RDBMS.
 */

public class DBAtdSchedulePeriod extends PersisterImpl {

	/**
	 * Read the schedule period for the given key, including its frequencies.
	 * @param key
	 * @return The ATD schedule period:  {@link AtdSchedulePeriod}.
	 * @throws PersisterException
	 * @throws NoSuchBOException
	 */
	public BO read(BOKey key) throws PersisterException,
		NoSuchBOException {
		BO schedulePeriodBO = readSingle("PERIOD_SID = " + ((AtdSchedulePeriodBOKey)key).periodSID );
  	    AtdSchedulePeriod period = (AtdSchedulePeriod)schedulePeriodBO;
  	    try {
	  	    // The frequencies come from a second query keyed by the period SID. If that query
	  	    // throws SQLException, it is wrapped in PersisterException and no period is returned.
	  	    List<AtdSchedulePeriodFrequency> frequencies = readFrequencies( period.getKey().periodSID );
	   	    period.setFrequencies(frequencies);
  	    }
  	    catch (SQLException e) {
  	    	throw new PersisterException(e, "DBAtdSchedulePeriod");
  	    }

  	    return schedulePeriodBO;
	}

 	/**
	 * Read the schedule periods matching the given WHERE clause.
	 * @param queryTail
	 * @return Collection of BOs found by the query.
	 * @throws PersisterException
	 */
	public BOCollection read( String queryTail )
		throws PersisterException {
		//Initialize variables		
		Statement stmt = null;
		ResultSet rset = null;
		BOCollection retCollection = new BOCollection();
		String qry;
		
		// queryTail is added after WHERE exactly as given, so the caller must pass a complete
		// condition such as "PERIOD_SID = 7".
		qry = "SELECT" +
				"  ATD_SCHEDULE_PERIOD_ID," +
				"  PERIOD_SID," +
				"  START_DATE," +
				"  END_DATE," +
				"  DN_SIP_URI" +
				"  FROM ATD_SCHEDULE_PERIOD" +
				"  WHERE " +
				queryTail ;

		  try {
	  		int i;
	  		stmt = getJDBCConnection().createStatement();
			rset = DBUtil.executeQuery(stmt, qry, "DBAtdSchedulePeriod.read");
	  		while (rset.next()) {
	  			// Column indexes must follow the SELECT list order. i starts again at 1 for every
	  			// row.
	  			i = 1;
	  			AtdSchedulePeriod period = new AtdSchedulePeriod();
	  			period.setAtdSchedulePeriodID(rset.getInt( i++ ));
	  			period.getKey().periodSID = rset.getInt( i++ );
	  			period.setStartDate( rset.getDate( i++ ));
	  			period.setEndDate( rset.getDate( i++ ));
	 			period.setMailboxNumber( rset.getString( i++ ));

				// This runs one more query per period row, so N periods cost N + 1 queries.
				List<AtdSchedulePeriodFrequency> frequencies = readFrequencies( period.getKey().periodSID );
				period.setFrequencies(frequencies);
				
	  			retCollection.add(period);
	  		}	
		}
		catch (SQLException e) {
			Log.error(e, "C3CE00444-SQLException in DBAtdSchedulePeriod.read");
			throw new PersisterException(e, "DBAtdSchedulePeriod");
		}
		finally {
			// Errors from closing are swallowed so they cannot replace an exception already on its
			// way out of the try.
			try { 
				stmt.close(); 
			} 
			catch (Exception ignore) { }
		}
		  
		return retCollection;
	}


	/**
	 * Read frequencies for period.
	 * @param periodSID
	 * @return List of frequencies for the period.
	 * @throws SQLException, PersisterException
	 */
	private List<AtdSchedulePeriodFrequency> readFrequencies(int periodSID)
		throws SQLException, PersisterException {
		
		List<AtdSchedulePeriodFrequency> frequencies = new ArrayList<AtdSchedulePeriodFrequency>();

		//Initialize variables		
		Statement stmt = null;
		ResultSet rset = null;
		String qry;
		
		// Rows are sorted by FREQUENCY_SID. create and update take a new ATD_SEQ value for each
		// frequency in list order, so this is the order they were written.
		qry = "SELECT" +
				"  PERIOD_SID," +
				"  START_TIME," +
				"  END_TIME," +
				"  FREQUENCY_SID" +
				"  FROM ATD_SCHEDULE_PERIOD_FREQUENCY" +
				"  WHERE PERIOD_SID = " + periodSID + " ORDER BY FREQUENCY_SID";

		  // There is no catch here, so SQLException goes to the caller. read and read(BOKey) wrap
		  // it in PersisterException.
		  try {
	  		int i;
	  		stmt = getJDBCConnection().createStatement();
			rset = DBUtil.executeQuery(stmt, qry, "DBAtdSchedulePeriodFrequency.read");
	  		while (rset.next()) {
	  			i = 1;
	  			AtdSchedulePeriodFrequency frequency = new AtdSchedulePeriodFrequency();
	  			frequency.setAtdSchedulePeriodID(rset.getInt( i++ ));
	  			frequency.setStartTime(rset.getInt( i++ ));
	  			frequency.setEndTime( rset.getInt( i++ ));
	  			frequency.setFrequencySID( rset.getInt( i++ ));

	  			frequencies.add( frequency );
	  		}	
		}
		finally {
			try { 
				stmt.close(); 
			} 
			catch (Exception ignore) { }
		}
		
		return frequencies;
			
	}



	/**
	 * Read all BOs belonging to a particular parent BO.
	 * @param parentBO
	 * @return Collection of BOs found for the parent.
	 * @throws PersisterException
	 */
	public BOCollection readForParent(BO parentBO)
    throws PersisterException {

		// Only AtdBehavior parents are accepted. Anything else throws an unchecked
		// IllegalArgumentException, not PersisterException.
		if( !( parentBO instanceof AtdBehavior)) {
			throw new IllegalArgumentException("Parent BO is wrong class");
		}

		AtdBehavior atdBehavior = (AtdBehavior) parentBO;

		StringBuffer sbQuery = new StringBuffer();
		//Select the period columns from the period table
		sbQuery.append("SELECT sp.ATD_SCHEDULE_PERIOD_ID, ");
		sbQuery.append("sp.PERIOD_SID, ");
		sbQuery.append("sp.START_DATE, ");
		sbQuery.append(" sp.END_DATE, ");
		sbQuery.append("sp.DN_SIP_URI ");
		//Join the period data with the period-behavior linked data in the behavior table
		sbQuery.append("FROM ATD_SCHEDULE_PERIOD sp, ATD_BEHAVIOR beh ");
		// The behavior SID is bound as a parameter. A behavior whose PERIOD_SID has no matching
		// period row gives an empty collection.
		sbQuery.append("WHERE beh.BEHAVIOR_SID = ? ");
		sbQuery.append("AND beh.PERIOD_SID = sp.PERIOD_SID ");

		//initialize variables
		PreparedStatement stmt = null;
		ResultSet rset = null;
		BOCollection retCollection = new BOCollection();
		try
		{
			//Prepare statement
			stmt = getJDBCConnection().prepareStatement(sbQuery.toString());
			//Set the behavior_sid in the query
			stmt.setInt(1,atdBehavior.getKey().atdBehaviorSID);
			//Execute statement
			rset = DBUtil.executeQuery(stmt,sbQuery.toString(),"AtdSchedulePeriod");
			int i;	
			//Loop through the result set and create data for each period found
			while(rset.next())
			{
				i = 1;
				AtdSchedulePeriod period = new AtdSchedulePeriod();
				period.setAtdSchedulePeriodID(rset.getInt( i++ ));
				period.getKey().periodSID = rset.getInt( i++ );
				period.setStartDate( rset.getDate( i++ ));
	  			period.setEndDate( rset.getDate( i++ ));
	 			period.setMailboxNumber( rset.getString( i++ ));
	
				List<AtdSchedulePeriodFrequency> frequencies = readFrequencies( period.getKey().periodSID );
				period.setFrequencies(frequencies);
	  			
	 			retCollection.add(period);
			}
		}
		catch (SQLException e)
		{
			Log.error(e,"C3CE00329-SQLException in AtdSchedulePeriod.readForParent");
			throw new PersisterException(e,"AtdSchedulePeriod");
		}
		//Close Resultset and Statements
		finally 
		{
			DBUtil.close(rset, stmt);
		}
		return retCollection;
	}
	
	/**
	 * Create a record from a BO.
	 * @param bo
	 * @throws PersisterException
	 */
	public void create(BO bo) throws PersisterException {
		// The cast sits outside the try, so a BO of the wrong class throws ClassCastException
		// rather than PersisterException.
		AtdSchedulePeriod atdSchedPeriod = (AtdSchedulePeriod) bo;
		try {
			//Get the sequence number to use for Period_sid
			int periodSID = new Integer(DBUtil.getNextInSequence("ATD_SEQ", this
					.getJDBCConnection()));
			//Since the key could be null set the value for the period
			AtdSchedulePeriodBOKey atdSchedPeriodBOKey = atdSchedPeriod.getKey();
			// The new SID is set on the period's own key when it has one. Otherwise it goes on a
			// local key that only these inserts use.
			if (atdSchedPeriodBOKey == null) {
				atdSchedPeriodBOKey = new AtdSchedulePeriodBOKey();
			}
			atdSchedPeriodBOKey.setBoKey(periodSID);
			
			
			String qry = "INSERT INTO ATD_SCHEDULE_PERIOD ( " + 
				"PERIOD_SID, " +   
				" ATD_SCHEDULE_PERIOD_ID, " +  
				" START_DATE, " +  
				" END_DATE, " +  
				" DN_SIP_URI ) VALUES ("
			+ DBUtil.qc(atdSchedPeriodBOKey.getID())
			+ DBUtil.qc(atdSchedPeriod.getAtdSchedulePeriodID())
			+ DBUtil.qc(atdSchedPeriod.getStartDate())
			+ DBUtil.qc(atdSchedPeriod.getEndDate())
			+ DBUtil.q(atdSchedPeriod.getMailboxNumber())
			+ ")";

			// The period row is inserted first, and each frequency row below carries the same
			// PERIOD_SID.
			DBUtil.executeCommand(this.getJDBCConnection(), qry, "DBAtdSchedulePeriod");
			
			if (atdSchedPeriod.getFrequencies() != null) {
				for (AtdSchedulePeriodFrequency frequency : atdSchedPeriod.getFrequencies()) {

					int frequencySID = new Integer(DBUtil.getNextInSequence("ATD_SEQ", this
							.getJDBCConnection()));
			
					qry = "INSERT INTO ATD_SCHEDULE_PERIOD_FREQUENCY ( " +  
					"FREQUENCY_SID, " +  
					" PERIOD_SID, " +  
					" START_TIME, " +  
					" END_TIME ) VALUES ("
				+ DBUtil.qc(frequencySID)
				+ DBUtil.qc(atdSchedPeriodBOKey.getID())
				+ DBUtil.qc(frequency.getStartTime())
				+ DBUtil.q(frequency.getEndTime())
				+ ")";
					DBUtil.executeCommand(this.getJDBCConnection(), qry,
							"DBAtdSchedulePeriod : add AtdSchedulePeriodFrequency");
				}
			}
			
		} catch (Exception e) {
			Log.error(e, "C3CE00389-General exception in DBAtdSchedulePeriod.create");
			throw new PersisterException("Exception in DBAtdSchedulePeriod.create");
		}

	}
	 
	/**
	 * Rewrites the period row in place and then swaps its whole frequency set for the current
	 * list.
	 */
	public void update(BO bo) throws PersisterException {

		AtdSchedulePeriod atdSchedPeriod = (AtdSchedulePeriod) bo;
		try {
			//Since the key could be null set the value for the period
			AtdSchedulePeriodBOKey atdSchedPeriodBOKey = atdSchedPeriod.getKey();
			if (atdSchedPeriodBOKey == null) {
				atdSchedPeriodBOKey = new AtdSchedulePeriodBOKey();
			}
			
			String qry = "UPDATE ATD_SCHEDULE_PERIOD SET " + 
				" ATD_SCHEDULE_PERIOD_ID = " + DBUtil.qc(atdSchedPeriod.getAtdSchedulePeriodID()) +
				" START_DATE = " + DBUtil.qc(atdSchedPeriod.getStartDate()) +
			    " END_DATE = " + DBUtil.qc(atdSchedPeriod.getEndDate()) +
			    " DN_SIP_URI = " + DBUtil.q(atdSchedPeriod.getMailboxNumber()) +
				" WHERE PERIOD_SID = " + atdSchedPeriodBOKey.getID();

			DBUtil.executeCommand(this.getJDBCConnection(), qry, "DBAtdSchedulePeriod");
		
			//Replace the existing frequencies with the current ones
			qry = "DELETE FROM ATD_SCHEDULE_PERIOD_FREQUENCY " +
			" WHERE PERIOD_SID = " + DBUtil.q(atdSchedPeriodBOKey.getID());

			// Updating replaces every frequency row. Old frequency SIDs are dropped and each
			// current frequency gets a new one, so nothing may hold on to a FREQUENCY_SID across
			// an update.
			DBUtil.executeCommand(this.getJDBCConnection(), qry,
					"DBAtdSchedulePeriod : delete AtdSchedulePeriodFrequency");
			


			// A null list here leaves the period with no frequency rows, because the delete above
			// has already run.
			if (atdSchedPeriod.getFrequencies() != null) {
				for (AtdSchedulePeriodFrequency frequency : atdSchedPeriod.getFrequencies()) {

					int frequencySID = new Integer(DBUtil.getNextInSequence("ATD_SEQ", this
							.getJDBCConnection()));
			
					qry = "INSERT INTO ATD_SCHEDULE_PERIOD_FREQUENCY ( " +  
					"FREQUENCY_SID, " +  
					" PERIOD_SID, " +  
					" START_TIME, " +  
					" END_TIME ) VALUES ("
				+ DBUtil.qc(frequencySID)
				+ DBUtil.qc(atdSchedPeriodBOKey.getID())
				+ DBUtil.qc(frequency.getStartTime())
				+ DBUtil.q(frequency.getEndTime())
				+ ")";
					DBUtil.executeCommand(this.getJDBCConnection(), qry,
							"DBAtdSchedulePeriod : update AtdSchedulePeriodFrequency");
				}
			}

		

		} catch (Exception e) {
			Log.error(e, "C3CE00389-General exception in DBAtdSchedulePeriod.create");
			throw new PersisterException("Exception in DBAtdSchedulePeriod.create");
		}

	}
	/**
	 * Delete a BO from the DB.
	 * @param key
	 * @throws PersisterException
	 * @throws NoSuchBOException
	 */
	public void delete(BOKey key)
	throws PersisterException, NoSuchBOException {
		 
		AtdSchedulePeriodBOKey atdSchedPeriodBOKey = (AtdSchedulePeriodBOKey) key;
		try {
			String qry = null;
			//Delete the records from the ATD_SCHEDULE_PERIOD table
			qry = "DELETE FROM ATD_SCHEDULE_PERIOD " +
				" WHERE PERIOD_SID = "+ DBUtil.q(atdSchedPeriodBOKey.getID());
			DBUtil.executeCommand(this.getJDBCConnection(), qry,"DBAtdSchedulePeriod");
			
		} catch (PersisterException sqe) {
			// A PersisterException is rethrown unchanged so it is not wrapped a second time. Any
			// other exception is logged and wrapped with its cause.
			throw sqe;
		} catch (Exception e) {
			Log.error(e, "C3CE00389-General exception in DBAtdSchedulePeriod.delete");
			throw new PersisterException(e);
		}
		
	}
 }
