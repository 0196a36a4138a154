/*
 * Declares the remote operations over SMDR call records: fetching records, querying and changing
 * collection spool status, verifying, counting and tracking records, monitoring collection, and
 * looking up trunk maps, single call records and getD5D6Data results.
 */
package strata.common.service.smdr;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import strata.common.service.Service;
import strata.common.service.StatusListener;
import strata.common.service.vtable.rowdata.RowDataStore;

public interface SmdrService extends Service {

	/**Retrieves record from the SMDR database.
	 *@param criteria Criteria for the retrieval.
	 *@param listener Listener notified of the retrieval status.
	 *@return The retrieved records.
	 *@throws RemoteException Remote exception running the process.
	 */
	public String getSmdrRecords(Hashtable criteria, StatusListener listener)
			throws RemoteException;

	public RowDataStore queryCallRecordStatus(Integer customerSid,
			Integer switchSID, Date startDate, Date endDate,
			boolean processedOnlyFlag, boolean noErrsOnlyFlag)
			throws RemoteException;

	/**
	 * spoolNameList names the spools in a single string. The error message and error detail travel
	 * in the same call as the new status.
	 */
	public void changeSpoolStatus(String spoolNameList, String newStatus,
			String errorMsg, String errorDetail) throws RemoteException;

	public RowDataStore verifyCallRecords(Integer customerSID, Date startDate,
			Date endDate) throws RemoteException;

	/**
	 * trackCallRecords and continueTracking take the same parameters. The dn, site and class
	 * filters are each passed as one string rather than as a list.
	 */
	public RowDataStore trackCallRecords(Integer colSpoolSID,
			Integer boardSlot, Date fromDate,
			Date toDate, String dnFilters, String siteFilters,
			String classFilters, String dnType) throws RemoteException;

	public Vector getTrunkMap(Integer collectionSID, String recordType,
			String recordID) throws RemoteException;

	public RowDataStore continueTracking(Integer colSpoolSID,
			Integer boardSlot, Date fromDate,
			Date toDate, String dnFilters, String siteFilters,
			String classFilters, String dnType) throws RemoteException;

	public Vector getCallRecord(Integer callRecordSid,String dateTime, Integer spoolID, String recordType) throws RemoteException;
	
	public Vector getD5D6Data(Integer callRecordSid,String dateTime, int spoolSid) throws RemoteException;
	
	/**
	 * TestCountCallRecords expects no rows when customerID is null. Otherwise it expects one row
	 * per collection date, holding the date and the count as strings, with a null date leaving
	 * that end of the range open.
	 */
	public RowDataStore countCallRecords( Integer customerID, Integer switchID, Date startDate, Date endDate ) throws RemoteException ;
	public RowDataStore monitorSMDRCollection( Integer customerID, Integer switchID ) throws RemoteException;
}
