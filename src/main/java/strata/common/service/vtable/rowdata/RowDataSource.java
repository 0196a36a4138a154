package strata.common.service.vtable.rowdata;

import java.io.IOException;
import java.rmi.RemoteException;

import strata.common.service.Service;

/**
 * This interface is to be implemented by those who provide
 * data access to a Virtual Table.  The logic of paging in rows
 * as they are required is provided, however the user of the source
 * (the Virtual Table) hosts a cursor to indicate which rows are being
 * requested.
 */
public interface RowDataSource extends Service
{

	/**
	 * Seek to a specified row.
	 */
	 public void setCursorPosition(int rowNumber) throws IOException, RemoteException;
	 
	 /**
	  * Retrieves the cursor's current position.
	  */
	  public int getCursorPosition() throws RemoteException;
	 
	 /**
	  * Set working window size.  This is the number of rows to retrieve
	  * with each call to <code>getNextRows</code>
	  */
	 public void setWindowSize(int rows) throws RemoteException;
	 
	 /**
	  * Get current window size.
	  * @see #setWindowSize
	 */
	 public int getWindowSize() throws RemoteException;
	 
	 
	/**
	 * Gets the next block of rows of the data source at its current cursor position.
	 * Moves cursor position forward by the current window size.
	 * 
	 * @throws IOException Whenever there is an exception getting rows.
	 * 
	 */
	public Rows getNextRows() throws IOException, RemoteException;
	 
	 
	/**
	 * Indicates if the total number rows available from the data source is
	 * known or not.  Different data-sources will know this in different ways.
	 */
	public boolean isRowCountComplete() throws RemoteException;
 	 
	 
	/**
	 * Return the number of rows returned so far.
	 * @throws IOException 
	 */
	public int getAvailableRowCount() throws IOException, RemoteException;
	
	/**
	 * @return the number of columns that this data source has.
	 */
	public int getColumnCount() throws RemoteException;


	/**
	 * Ends the source. RowDataStore.cancel calls this after stopping its progress thread and only
	 * logs a RemoteException raised here. The simple in-memory sources do nothing here.
	 */
	public void close() throws RemoteException;
	
	/**
	 * Get the current total queried row count.
	 * This method is a blocking call, and returns the number of rows 
	 * queried at the time the number makes the number of rows change since
	 * the last call to this method.  This method may only be used when the source is
	 * getting it's rows asynchronously.  To be notified of when the entire query
	 * has been completed, use the means provided in <code>isRowCountComplete</code>
	 *
	 */
	 
	 public RowProgress getRowProgress() throws RemoteException, InterruptedException;


	
}
