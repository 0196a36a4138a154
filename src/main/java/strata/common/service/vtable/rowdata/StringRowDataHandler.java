/*
 * Reads and writes cells of rows held as Object arrays, mapping negative columns to 0. Unlike
 * SQLRowDataHandler, any cast or index error propagates to the caller.
 */
package strata.common.service.vtable.rowdata;

import java.io.Serializable;

public class StringRowDataHandler implements RowDataHandler, Serializable
{
	/**
	 * Stays -1 when built without a count, so getColumnCount then reports -1.
	 */
	int cols = -1;
	
	public StringRowDataHandler()
	{
		
	}
	
	public StringRowDataHandler(int cols)
	{
		this.cols = cols;
	}
	public Object getValueAt(Object row, int column)
	{
		if (column < 0) column = 0;
		Object[] arr = (Object[]) row;
		return arr[column];
	}
	
	public void setValueAt(Object aValue, Object row, int column)
	{
		if (column < 0) column = 0;
		Object[] objs = (Object[])row;
		objs[column] = aValue;
	}

	public int getColumnCount()
	{
		return cols;
	}
	
}
