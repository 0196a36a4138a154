/*
 * Carries a data source's row count so far and whether that count is final. It is serializable so
 * that getRowProgress can return it across a remote call.
 */
package strata.common.service.vtable.rowdata;

import java.io.Serializable;

public final class RowProgress implements Serializable
{
	static final long serialVersionUID = -4993510277690746401L;

	int rows;
	boolean rowCountComplete;
	public RowProgress(int rows, boolean complete)
	{
		this.rows = rows;
		this.rowCountComplete = complete;
	}
	
	public int getRows()
	{
		return rows;
	}
	
	public boolean isRowCountComplete()
	{
		return rowCountComplete;
	}

	/**
	 * For example, this prints "RowProgress: rows=12 complete=false".
	 */
	public String toString()
	{
		StringBuffer buff = new StringBuffer(100);
		buff.append("RowProgress: rows=").append(rows).append(" complete=").append(rowCountComplete);
		return buff.toString();
	}
}
