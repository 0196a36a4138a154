package strata.common.service.sqlsource;

import java.rmi.RemoteException;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import strata.common.service.Nonreentrant;
import strata.common.service.Stateful;
import strata.common.service.vtable.rowdata.RowDataSource;

/**
 * An SQLDataSource provides an IDataSource that presents the results of an
 * SQL query. Store queries in SQLQuery instances.
 */
public interface SQLDataSource extends RowDataSource, Nonreentrant,
		Stateful {

	/**
	 * Set the query. This method prepares a resultSet and stores it in an internal cache.
	 * @param query the query to run
	 * @throws java.sql.SQLException if the query is bad
	 */
	public void setQuery(SQLQuery query) throws SQLException,
			RemoteException;

	/**
	 * Set the query. This method prepares a resultSet and stores it in an internal cache.
	 */
	public void setQuery(String query) throws SQLException,
			RemoteException;

	/**
	 * Closes the data source and frees up any associated resources. Call as soon as the data source is not
	 * needed anymore.
	 */
	public void close() throws RemoteException;

	/**
	 * Get the metadata about the result set
	 * @return ResultSetMetaData metadata about the result set
	 */
	public ResultSetMetaData getResultSetMetaData()
			throws RemoteException;

	/**
	 * Dump the SQLDataSource rows to the log for debugging
	 */
	public void dumpStore() throws RemoteException;
	
	
}
