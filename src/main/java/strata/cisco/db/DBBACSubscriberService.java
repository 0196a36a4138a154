/*
 * Reads and writes a subscriber's BAC high speed data service as IN_BAC_HSD rows. A read appends
 * one SID condition to the base query and hands it to readSingle, and toBOCollection turns each
 * result row into a BACSubscriberService. Create, update and delete each build a parameter array
 * in the column order of their SQL and pass it to execute. Create assigns the SID before it
 * inserts.
 */
package strata.cisco.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import strata.cisco.bac.BACSubscriberService;
import strata.cisco.bac.BACSubscriberServiceBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.db.DBStatements;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;

/**
 * Persister of the high speed data (BAC HSD) service of a subscriber: one IN_BAC_HSD row, the
 * cable modem's MAC address, its owner identifier and its BAC switch, keyed by BAC_HSD_SID.
 */
public class DBBACSubscriberService extends PersisterImpl
{
	/**
	 * INSERT and UPDATE take their parameters in the same order (MAC, owner, switch, then SID
	 * last), so create and update build identical arrays.
	 */
	private static final String INSERT = "INSERT INTO IN_BAC_HSD (MAC_ADDRESS, OWNER_ID, PK_SWITCH, BAC_HSD_SID) VALUES (?, ?, ?, ?)";
	private static final String UPDATE = "UPDATE IN_BAC_HSD SET MAC_ADDRESS = ?, OWNER_ID = ?, PK_SWITCH = ? WHERE BAC_HSD_SID = ?";
	private static final String DELETE = "DELETE FROM IN_BAC_HSD WHERE BAC_HSD_SID = ?";

	/**
	 * The query ends in "WHERE " so that callers append one condition.
	 */
	protected String getBaseReadQuery()
	{
		return "SELECT BAC_HSD_SID, MAC_ADDRESS, OWNER_ID, PK_SWITCH FROM IN_BAC_HSD WHERE ";
	}

	public BO read(BOKey key) throws PersisterException, NoSuchBOException
	{
		// The SID is joined into the condition as a number, so SID 42 yields "... WHERE
		// BAC_HSD_SID = 42".
		return readSingle("BAC_HSD_SID = " + ((BACSubscriberServiceBOKey) key).bacSubscriberServiceSID);
	}

	protected BOCollection toBOCollection(ResultSet rset) throws SQLException
	{
		BOCollection ret = new BOCollection();
		while (rset.next())
		{
			BACSubscriberService hsd = new BACSubscriberService();
			// Column indexes follow the SELECT order of getBaseReadQuery: 1 SID, 2 MAC, 3 owner, 4
			// switch.
			hsd.getKey().bacSubscriberServiceSID = rset.getInt(1);
			hsd.macAddress = rset.getString(2);
			hsd.ownerIdentifier = rset.getString(3);
			hsd.pkSwitch = rset.getInt(4);
			ret.add(hsd);
		}
		return ret;
	}

	public void create(BO bo) throws PersisterException
	{
		BACSubscriberService hsd = (BACSubscriberService) bo;
		// The new SID goes into the BO's key before the INSERT, so the caller's BO holds the key
		// of the row it stored.
		hsd.getKey().bacSubscriberServiceSID = createSID();
		execute(INSERT, new Object[] { hsd.macAddress, hsd.ownerIdentifier, Integer.valueOf(hsd.pkSwitch),
				Integer.valueOf(hsd.getKey().bacSubscriberServiceSID) });
	}

	public void update(BO bo) throws PersisterException
	{
		BACSubscriberService hsd = (BACSubscriberService) bo;
		execute(UPDATE, new Object[] { hsd.macAddress, hsd.ownerIdentifier, Integer.valueOf(hsd.pkSwitch),
				Integer.valueOf(hsd.getKey().bacSubscriberServiceSID) });
	}

	public void delete(BOKey key) throws PersisterException, NoSuchBOException
	{
		execute(DELETE, new Object[] { Integer.valueOf(((BACSubscriberServiceBOKey) key).bacSubscriberServiceSID) });
	}

	private void execute(String qry, Object[] values) throws PersisterException
	{
		try
		{
			// A failure is logged, then rethrown wrapped, so callers only see PersisterException.
			DBUtil.executeCommand(DBStatements.prepare(qry, values), qry, "BACSubscriberService");
		}
		catch (SQLException e)
		{
			Log.error(e, "Error writing BAC HSD service");
			throw new PersisterException(e);
		}
	}
}
