package strata.sa.order;

import java.util.Iterator;

import strata.common.bo.Order;
import strata.common.bo.OrderMessage;
import strata.common.gui.SgAbstractTableModel;

/***************************************************************************
 * OrderMsgTableModel: read-only table model listing the messages of an
 * order.
 **************************************************************************/
public class OrderMsgTableModel extends SgAbstractTableModel {
	/** Order to use... **/
	private Order order;

	/** types of the columns in the table's model */
	private Object[] columnTypes = { java.lang.String.class };

	/**
	 * Defaults to one column. getColumnCount follows the length of this array, so setColumnNames
	 * also changes the number of columns.
	 */
	private Object[] columnNames = { "Order Messages" };

	/***************************************************************************
	 * OrderMsgTableModel.
	 **************************************************************************/
	public OrderMsgTableModel() {
	}

	/***************************************************************************
	 * OrderMsgTableModel constructor given an order.
	 * 
	 * @param order
	 *            the order to show msgs of..
	 **************************************************************************/
	public OrderMsgTableModel(Order order) {
		this();
		this.order = order;
	}

	/**
	 * @param names
	 *            Object[] array of Strings; the column names.
	 * @see #getColumnNames
	 */
	public void setColumnNames(Object[] names) {
		this.columnNames = names;
	}

	/**
	 * Returns the column names.
	 * 
	 * @return Object[] array of column names
	 * @see #setColumnNames
	 */
	public Object[] getColumnNames() {
		return this.columnNames;
	}

	/**
	 * Override <code>getColumnName</code> method of
	 * <code>AbstractTableModel</code>.
	 * 
	 * @param column
	 *            int column index
	 * @return String column name
	 */
	public String getColumnName(int column) {
		// An index past the names, or a null name, falls back to the superclass default.
		if (this.columnNames != null && this.columnNames.length > column) {
			Object id = this.columnNames[column];
			if (id == null) {
				return super.getColumnName(column);
			}
			else {
				return id.toString();
			}
		}
		else {
			return super.getColumnName(column);
		}
	}

	/**
	 * Return the number of rows in this table
	 * 
	 * @return number of rows
	 */
	public int getRowCount() {
		if (this.order != null) {
			// Assumes getOrderMessages never returns null when an order is set.
			return this.order.getOrderMessages().size();
		}
		return 0;
	}

	/**
	 * Return the number of columns in this table
	 * 
	 * @return number of columns
	 */
	public int getColumnCount() {
		if (this.columnNames != null) {
			return this.columnNames.length;
		}
		return 0;
	}

	/**
	 * Set the column types; note that <code>setColumnNames</code> must be
	 * called first.
	 * 
	 * @param types
	 *            Object[] array of classes; this gives the types of entries in
	 *            the model; it turns out this tells this model how to render
	 *            the entries; if <code>null</code> then <code>Object</code>
	 *            class is assumed as the default.
	 * @see #setColumnNames
	 */
	public void setColumnTypes(Object[] types) {
		this.columnTypes = types;
	}

	/**
	 * Get the type for a column. This tells how the model needs to be rendered
	 * properly in the associated table (if there is one).
	 * 
	 * @param c
	 *            int column
	 * @return the Class associated with that column.
	 * @see #setColumnTypes
	 */
	public Class getColumnClass(int c) {
		// Non-null types must be at least as long as the column count. Otherwise indexing past the
		// array throws. The default single type matches the default single name.
		if (this.columnTypes == null) {
			return super.getColumnClass(c);
		}
		return (Class)this.columnTypes[c];
	}

	/**
	 * Get the value for a specific row/column.
	 * 
	 * @param row
	 *            int row
	 * @param col
	 *            int column
	 * @return Object value to be
	 */
	public Object getValueAt(int row, int col) {
		if (this.order == null) {
			return null;
		}
		// Messages are reached only by iterating, so each cell walks from the start. For example,
		// row 2 skips two messages and takes the third. A row past the end returns null.
		Iterator iter = this.order.getOrderMessages().iterator();
		int i = 0;
		OrderMessage om = null;
		while (iter.hasNext()) {
			if (i++ == row) {
				om = (OrderMessage)iter.next();
				break;
			}
			else {
				iter.next();
			}
		}
		if (om != null) {
			// Only column 0 has a value. A null message is shown as an empty string.
			switch (col) {
				case 0:
					return (om.getMessage() != null) ? om.getMessage() : "";
			}
		}
		return null;
	}

	/**
	 * Return if a specific cell is editable. NOte that since this table's model
	 * is read only, we return <code>false</code>(not possible to edit any
	 * fields in this tbl).
	 * 
	 * @param row
	 *            int row
	 * @param col
	 *            int col
	 * @return boolean
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/***************************************************************************
	 * To add a row to the table model...not supported.
	 **************************************************************************/
	public void addItem(String str, String delim) {
	}

	/***************************************************************************
	 * To add a row to the table model...not supported.
	 **************************************************************************/
	public void addItem(Object[] objs) {
	}

	/***************************************************************************
	 * To insert a row into the table model... not supported.
	 **************************************************************************/
	public void insertItem(int row, String str, String delim) {
	}

	/***************************************************************************
	 * To insert a row into the table model... not supported.
	 **************************************************************************/
	public void insertItem(int row, Object[] objs) {
	}
}
