/*
 * Treats each row as an Object array and reads or writes the given column, mapping any negative
 * column to 0.
 */
package strata.common.service.vtable.rowdata;

public class SQLRowDataHandler implements RowDataHandler
{
	int cols;
	public SQLRowDataHandler(int cols)
	{
		this.cols = cols;
	}
	/**
	 * Leaves cols at 0, so getColumnCount reports 0.
	 */
	public SQLRowDataHandler()
	{

	}
	public Object getValueAt(Object row, int column)
	{
		if (column < 0) column = 0;
		try
		{
			Object[] objs = (Object[]) row;
			Object retval = objs[column];
			return retval;
		}
		catch(Exception e)
		{
			// A failure, such as a row that is not an array or a column past its end, is returned
			// as the exception's text instead of being thrown.
			return e.toString();
		}
	}

	public void setValueAt(Object aValue, Object row, int column)
	{
		if (column < 0) column = 0;
		Object[] objs = (Object[]) row;
		objs[column] = aValue;
	}
	
	public int getColumnCount()
	{
		return cols;
	}
}
