package strata.common.service.vtable.rowdata;

/**
 * This is an interface for those classes who provide means of 
 * manipulating the actual data rows. 
 */
public interface RowDataHandler
{
	/**
	 * Return the data at the specified row-column location.
	 * This is useful for example when the data is or cached in 
	 * another format, such as a JDBC ResultSet.
	 */
	public Object getValueAt(Object row, int column);
	/**
	 * Writes into the row object in place; the handlers here treat a row as an Object[] indexed by
	 * column.
	 */
	public void setValueAt(Object value, Object row, int column);
	public int getColumnCount();	
	
	
}
