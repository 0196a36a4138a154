package strata.common.service.vtable.rowdata;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serves rows from memory with client numbering from 1: rowList index 0 holds a null placeholder.
 */
public class SimpleObjectRowDataSource implements Serializable, RowDataSource
{
	private ArrayList rowList;
	private int columnCount = -1;
	/**
	 * The next list index to hand out. It starts at 0, so with 3 rows added the first call returns
	 * the block 0..3, placeholder included.
	 */
	private int clientCursorPosition = 0;
	
	
	public SimpleObjectRowDataSource()
	{
		rowList = new ArrayList();
	}

	public SimpleObjectRowDataSource(int initialSize)
	{
		rowList = new ArrayList(initialSize);
	}
	

	public void addRow(Object[] columns)
	{
		//note: ArrayList uses 0-based indexes.
		// the code in this class relies on client indexes defaulting to
		// 0, so here, null is added as 0.
		if (rowList.size() == 0) {
			rowList.add(null);
		}
		rowList.add(columns);
		columnCount = columns.length;
	}

	/**
	 * The requested row is ignored; blocks come out in list order.
	 */
	public void setCursorPosition(int rowNumber)
	{
		// client index means nothing to us, will have to adjust it 
		//   when we return it ...
	}
	
	public int getCursorPosition()
	{
		// return the client index by default
		return clientCursorPosition;
	}
	public void setWindowSize(int rows)
	{
		//nothing to do here
	}
	
	public int getWindowSize()
	{
		return 50;
	}

	public Rows getNextRows()
	{
		if (clientCursorPosition > 0) {
		}
		
		Rows rows = null;
		
		// don't forget client vs. zero-based indexing
		int have = rowList.size() - clientCursorPosition;
		Object[] shortList = new Object[rowList.size() - clientCursorPosition];

		// copy the objects from the cursor to the end of the list;
		// the null placeholder at index 0 lets the client index be used directly
		System.arraycopy(rowList.toArray(), clientCursorPosition, shortList, 0, shortList.length);
	  
		// Windows of 50 from the cursor: with 120 list entries the calls return 0..49, 50..99 and
		// 100..119, then null.
		if (have >= getWindowSize()) {
			// don't forget Rows.startIndex is a CLIENT index
			rows = new Rows(shortList, clientCursorPosition, getWindowSize());
			clientCursorPosition += getWindowSize();
		}
		else if( have > 0)
		{
			rows = new Rows(shortList, clientCursorPosition, have);
			clientCursorPosition += have;
		}
		else {
			rows = null;
		}
		
		return rows;
	}
	
	/**
	 * All rows are in memory, so the count is final at once.
	 */
	public boolean isRowCountComplete()
	{
		return true;
	}
	
	/**
	 * Return the number of rows returned so far.
	 */
	public int getAvailableRowCount()
	{
		// -1 because we're offsetting to client-style indexing
		return Math.max(rowList.size() - 1, 0);
	}
	
	/**
	 * @return the number of columns that this data source has.
	 */
	public int getColumnCount()
	{
		// -1 until the first addRow.
		return columnCount;
	}


	public void close()
	{

	}

	public RowProgress getRowProgress() throws InterruptedException
	{
		return new RowProgress(getAvailableRowCount(), true);
	}
}
