/*
 * Keeps every row in memory in one list and ignores cursor and window settings. It hands back all
 * rows as one block starting at row 1, caches that block until addRow changes the list, and always
 * reports its row count as complete.
 */
package strata.common.service.vtable.rowdata;

import java.io.Serializable;
import java.util.ArrayList;

public class SimpleRowDataSource implements RowDataSource, Serializable
{
	private ArrayList rowList;
	private Rows rows;
	private int columnCount = -1;
	
	
	public SimpleRowDataSource()
	{
		rowList = new ArrayList();
	}

	public SimpleRowDataSource(int initialSize)
	{
		rowList = new ArrayList(initialSize);
	}
	
	/**
	 * Keeps the given list itself, so changes made to it later show through until a block is
	 * cached; columnCount stays -1 until addRow.
	 */
	public SimpleRowDataSource(ArrayList list)
	{
		rowList = list;	
	}

	public void addRow(String[] columns)
	{
		rowList.add(columns);
		columnCount = columns.length;
		// Drops the cached block so that the next getNextRows rebuilds it with the new row.
		rows = null;
	}

	public void setCursorPosition(int rowNumber)
	{
		//nothing to do here
	}
	
	public int getCursorPosition()
	{
		return 0;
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
		// Returns the same block whatever the cursor. For example, 3 rows give rows 1..3, and an
		// empty list gives a block with endIndex 0 and no rows.
		if (rows == null) rows = new Rows(rowList.toArray(), 1, rowList.size());
		return rows;
	}
	
	public boolean isRowCountComplete()
	{
		return true;
	}
	
	/**
	 * Return the number of rows returned so far.
	 */
	public int getAvailableRowCount()
	{
		return rowList.size();
	}
	
	/**
	 * @return the number of columns that this data source has.
	 */
	public int getColumnCount()
	{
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
