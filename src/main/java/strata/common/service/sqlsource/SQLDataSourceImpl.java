package strata.common.service.sqlsource;

import java.io.IOException;
import java.io.Reader;
import java.rmi.RemoteException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;

import oracle.sql.CLOB;

import strata.common.Config;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.db.DBUtil;
import strata.common.service.ItemNotFoundException;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.RowProgress;
import strata.common.service.vtable.rowdata.Rows;


/**
 * SQLDataSource implementation that runs an SQL query and caches the
 * resulting rows in a RowDataStore, filling the cache in a background thread.
 */
public class SQLDataSourceImpl extends StrataSessionBean implements
        SQLDataSource {

    /**
     * Constructor
     */
    public SQLDataSourceImpl() throws RemoteException, SQLException,
            ItemNotFoundException {

        getProps();

        Collections.synchronizedList(progressReportQueue);
    }

    private void getProps() throws ItemNotFoundException {
        defaultWindowSize = Config.getInteger("sqldatasource.defaultWindowSize",
                50);
        sourceReadAheadSize = Config.getInteger(
                "sqldatasource.sourceReadAheadSize", 200000);
        cacheRowsBlockingFactor = Config.getInteger(
                "sqldatasource.cacheRowsBlockingFactor", 1000);
        SIMULATE_SLOW_LINK = Config.getBoolean(
                "sqldatasource.SIMULATE_SLOW_LINK", false);
        delayPerRowMillis = Config.getInteger(
                "sqldatasource.delayPerRowMillis", 9);
        if (SIMULATE_SLOW_LINK) {
            Log.info("C3CI00211-Simulating slow link: delay per row (ms) = "
                    + delayPerRowMillis);
        }
        clientWindowSize = defaultWindowSize;

    }

    /**
     * Gets a new connection from the ConnectionPoolManager
     */
    protected void openConnection() throws SQLException {
        connection = ConnectionPoolManager.getConnection();
        statement = connection.createStatement();
        connectionClosed = false;
    }

    // //////////// queries //////////////////////
    /**
     * Set the query. This method prepares a resultSet and stores it in an
     * internal cache.
     * 
     * @param query
     *            the query to run
     */
    public void setQuery(SQLQuery query) throws SQLException {
        // Initialize current cursor position for the client
        cache.clear();
        clientCursorPosition = 1;
        clientRowCount = -1;
        cacheError = null;
        this.query = query;
        if (PersisterImpl.getJDBCConnection() == null)
            cacheRows(sourceReadAheadSize);
        else
            runCacheRows(1, Integer.MAX_VALUE);
    }

    /**
     * Set the query. This method prepares a resultSet and stores it in an
     * internal cache.
     */
    public void setQuery(String query) throws SQLException {
        setQuery(new CustomSQLQuery(query));
    }

    /**
     * 1 based 'start'
     */
    protected synchronized void cacheRows(final int start, final int num) {
        if (caching) {
            try {
                cachingThread.join();
            } catch (InterruptedException intr) {
                throw new Error("internal error...");
            }
        }

        if (cache.countRows(start) >= num) {
            return;
        }

        caching = true;
        cachingThread = new Thread() {
            public void run() {
                try {

                    if (unreferenced) {
                        return;
                    }
                    runCacheRows(start, num);
                    // Wake up a waiting client
                    synchronized (cachingProgress) {
                        cachingProgress.notifyAll();
                    }
                } catch (SQLException se) {
                    closeConnection();
                    // hand the error to the waiting reader
                    cacheError = se;
                    caching = false;
                    fireProgressReport(false);
                    Log
                            .error(
                                    se,
                                    "C3CE00888-Error with Query -> "
                                            + query.toString());
                }

            }
        };
        cachingThread.start();

    }

    private void runCacheRows(int start, int num) throws SQLException {
        if (start < 0){
            start = 0;
        }

        // Turn query into a resultSet for us to get row data from
        if (sourceCursorPosition == 0 || sourceCursorPosition > start
                || connection == null) {
            executeQuery(query);
        }

        // Advance resultSet to 'start' row
        boolean moreData = false;
        if (clientClosed) {
            // Client no longer needs the services of this SQLDataSource
            return;
        }
        while (sourceCursorPosition < start
                && (moreData = resultSet.next())) {
            sourceCursorPosition++;
        }

        // Fill the rows
        Object[] rows = new Object[cacheRowsBlockingFactor];
        int rowCount = 0;
        int blocksCount = 0;
        int blockBegin = start;

        if (sourceCursorPosition == start) {
            int modCount = 0;
            try {
                do {
                    if (clientClosed) {
                        // Client no longer needs the services of this SQLDataSource
                        return;
                    }

                    rows[modCount] = parseRow();
                    rowCount++;
                    modCount = rowCount % cacheRowsBlockingFactor;

                    if (modCount == 0) {
                        blockBegin = start + blocksCount
                                * cacheRowsBlockingFactor;
                        cache.setRows(new Rows(rows, blockBegin,
                                cacheRowsBlockingFactor));
                        blocksCount++;

                        fireProgressReport(false);
                    }

                    if (clientClosed) {
                        // Client no longer needs the services of this SQLDataSource
                        return;
                    }

                } while ((moreData = resultSet.next()) && rowCount < num);
            } catch (SQLException se) {
                cacheError = se;
                caching = false;
            }

            if (modCount != 0) {
                blockBegin = start + blocksCount
                        * cacheRowsBlockingFactor;
                blocksCount++;
            }
            cache.setRows(new Rows(rows, blockBegin, modCount));

            sourceCursorPosition += rowCount;
        }

        hasFullDataset = start == 1 && !moreData;
        if (hasFullDataset) {
            clientRowCount = rowCount;
            closeConnection();
        }

        fireProgressReport(hasFullDataset);

        closeConnection();

        caching = false;
    }

    /**
     * Cache the selected number of rows.
     */
    protected void cacheRows(int num) throws SQLException {
        cacheRows(1, num);
    }

    /**
     * Execute the SQL query.
     * 
     * @param query
     *            the query string to be submitted to the database.
     * @return the ResultSet result from the query.
     */
    protected ResultSet executeQuery(SQLQuery query)
            throws SQLException {
        if (connection == null)
            openConnection();

        try {
            resultSet = DBUtil.executeQuery(statement, query
                    .toString(), "SQLDataSource");
            sourceCursorPosition = 0;
            resultSetMetaData = resultSet.getMetaData();
            columnCount = resultSetMetaData.getColumnCount();
            return resultSet;
        } catch (PersisterException pe) {
            Log.error(query.toString());
            throw pe.getSQLException();
        }
    }

    /**
     * Closes the data source and frees up any associated resources. Call as
     * soon as possible.
     */
    public void close() {
        clientClosed = true;
        closeConnection();
        cache.clear(); // drop all cached rows
    }

    /*
     * Closes and invalidates all JDBC objects for the current query.
     */
    private void closeConnection() {
        if (!connectionClosed)
            DBUtil.close(connection, resultSet, statement);
        statement = null;
        connection = null;
        connectionClosed = true;
    }

    /**
     * Parse a single row
     */
    protected Object parseRow() throws SQLException {

        Object[] row = new Object[columnCount];

        for (int i = 0; i < columnCount; i++) {
            Object obj = resultSet.getObject(i + 1);
            if (obj instanceof CLOB) {
                Clob clob = null;
                StringBuffer sb = new StringBuffer();
                clob = (CLOB) obj;
                if (clob != null) {
                    
                    Reader is = clob.getCharacterStream();
                    try {
                    int length = (int) clob.length();

                    if (length > 0) {
                        char[] buffer = new char[length];
                        int count = 0;
                        try {
                            while ((count = is.read(buffer)) != -1) 
                                sb.append(buffer, 0, count);
                                
                            row[i] = new String(sb);
                        } catch (Exception e) {
                            Log.error(e,"Concerned this may hang C3CDataSource");
                            throw new SQLException(e.toString());
                        }
                    } else
                        row[i] = null;
                    } finally {
                        try {
                            is.close();
                        } catch (IOException e) {
                            Log.error(e);
                        }
                    }
                }

            } else if (obj instanceof java.sql.Date) {
                row[i] = resultSet.getTimestamp(i + 1);
            } else {
                row[i] = obj;
            }
        }
        return row;
    }

    /**
     * Get the string array representation of the clob
     */
    private void getWebLogicClobChars(CLOB clob, StringBuffer sb,
            int length, int pos) throws SQLException {
        int chunkSize = length;
        char[] buf = new char[chunkSize + 1];
        buf[0] = '\0';
        clob.getChars(pos, length, buf);
        sb.append(buf);
    }

    /**
     * Get the metadata for the set of column behind the IDataSource.
     */
    public ResultSetMetaData getResultSetMetaData() {
        return resultSetMetaData;
    }

    /**
     * Ask the DataSource object whether the total number of rows is known.
     * 
     * @return true if the total row count is known
     */
    public boolean isRowCountComplete() {
        return clientRowCount != -1;
    }

    /**
     * Ask the DataSource object how many columns there are.
     */
    public int getColumnCount()  {
        return columnCount;
    }

    /**
     * Ask the DataSource object how many rows are currently available in the
     * cache.
     * 
     * @return The number of rows currently cached
     */
    public int getAvailableRowCount() throws IOException {
        return cache.countRows();
    }

    /**
     * Set the record cursor position for this client
     * 
     * @parm int row - The row to be returned. 1 based. Note: between cursor
     *       positions the window size is the number of rows returned EG:
     *       setCursorPos(10); setWinSize(3); returns rows: 10, 11, 12
     * @throws IOException
     */
    public void setCursorPosition(int row) throws IOException {
        if (row < 1)
            row = 1;
        clientCursorPosition = row;
    }

    /**
     * Get the current record cursor position for this client
     */
    public int getCursorPosition() {
        return clientCursorPosition;
    }

    /**
     * Set the number of rows that will be returned by IDataSource.getRows().
     * NOTE: Data may still be retrieved beyond the cursor position as long as
     * the window size does not change
     * 
     * @parm int rows - number of rows to be returned
     */
    public void setWindowSize(int rows)  {
        clientWindowSize = rows;
    }

    /**
     * Get the number of rows that will be returned by IDataSource.getRows() EG:
     * int numRows = ids.getRows().rows().length;
     * 
     * @returns int number of rows
     */
    public int getWindowSize()  {
        return clientWindowSize;
    }

    /**
     * Get the current block of rows.
     */
    public Rows getNextRows() throws IOException {
        if (clientClosed)
            throw new IOException("data source closed");
        if (query == null)
            throw new IOException("No SQL query set!");

        Rows rows = getNextRows(false);

        if (SIMULATE_SLOW_LINK) {

        }

        return rows;
    }

    /**
     * Get the next 'clientWindowSize' rows from the cache or the database.
     * While the caching thread is still running, waits for it and grabs
     * more rows.
     */
    private synchronized Rows getNextRows(boolean dataLoaded)
            throws IOException {
        int have;

        do {
            have = cache.countRows(clientCursorPosition);
            if (have >= clientWindowSize) {
                Rows rows = cache.getRows(clientCursorPosition, clientWindowSize);
                clientCursorPosition += clientWindowSize;
                return rows;
            }

            synchronized (cachingProgress) {
                try {
                    if (caching)
                        cachingProgress.wait();
                } catch (InterruptedException ex) {
                }
            }
        } while (caching); // while still caching wait again

        if (cacheError != null)
            throw new IOException("C3CE00888-Error with Query: " + cacheError.getMessage());

        if (dataLoaded) {
            if (have == 0)
                return null;
            Rows rows = cache.getRows(clientCursorPosition, have);
            clientCursorPosition += have;
            return rows;
        }

        // loop again so we can return the true dataLoaded value
        if (!isRowCountComplete())
            cacheRows(clientCursorPosition, sourceReadAheadSize);
        return getNextRows(true);
    }

    private ArrayList progressReportQueue = new ArrayList();

    /**
     * Wait for 10 seconds for the caching progress queue, or return RowProgress
     * who has not even a single row.
     * 
     * @throws InterruptedException
     */
    public RowProgress getRowProgress() throws InterruptedException {
        synchronized (progressReportQueue) {
            RowProgress last;
            if (progressReportQueue.isEmpty())
                progressReportQueue.wait(10000);

            last = null;
            int index = progressReportQueue.size() - 1;
            if (index >= 0)
                last = (RowProgress) progressReportQueue
                        .get(progressReportQueue.size() - 1);
            else
                last = new RowProgress(0, true);

            progressReportQueue.clear(); // clear all previous status

            return last;
        }
    }

    /**
     * Add status of row progress to a list for getRowProgress to handle, and
     * wake up waiting clients.
     */
    void fireProgressReport(boolean hasFullDataset) {
        synchronized (cachingProgress) {
            cachingProgress.notifyAll();
        }

        synchronized (progressReportQueue) {
            try {
                RowProgress rowProgress = new RowProgress(
                        getAvailableRowCount(), hasFullDataset);
                progressReportQueue.add(rowProgress);
                progressReportQueue.notifyAll();
            } catch (Exception e) {
                Log.error(e);
            }
        }
    }
    
    //
    // dumpStore(), for debugging
    //
    
    public void dumpStore() {
        cache.dumpStore();
    }

	/**
	 * JDBC connection object
	 */
	private Connection connection;

	/**
	 * JDBC Statement object
	 */
	private Statement statement;

	/*
	 * The cache where the SQL Objects will be saved.
	 */
	RowDataStore cache = new RowDataStore();

	public int defaultWindowSize;

	public int sourceReadAheadSize;

	public int cacheRowsBlockingFactor; // number of rows per cached block

	/**
	 * The query this object represents.
	 */
	private SQLQuery query;

	/**
	 * The result set of the query.
	 */
	protected ResultSet resultSet;

	/**
	 * Data about query result metadata.
	 */
	private ResultSetMetaData resultSetMetaData;

	/**
	 * How many columns does the result set have.
	 */
	protected int columnCount;

	/**
	 * The next cursor position the client is expected to call.
	 */
	private int clientCursorPosition = 1;

	/**
	 * How many rows the clients expects to be returned
	 */
	private int clientWindowSize;

	/**
	 * The total row count for the client if known or -1 if unknown.
	 */
	private int clientRowCount = -1;

	/**
	 * The cursor in the result set. A re-query is needed when the requested
	 * row is before this position.
	 */
	private int sourceCursorPosition = 0;

	/**
	 * TRUE if the client has closed this data source
	 */
	boolean clientClosed;

	boolean hasFullDataset = false;

	/*
	 * True if the client no longer references this object; a caching thread
	 * started then does nothing.
	 */
	boolean unreferenced = false;

	Object cachingProgress = new Object();

	boolean caching = false;

	/**
	 * The error of the caching thread's query, given to the reader.
	 */
	SQLException cacheError;

	Thread cachingThread;

	public boolean SIMULATE_SLOW_LINK;

	public int delayPerRowMillis;

	private boolean connectionClosed;
}
