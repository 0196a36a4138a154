package strata.sa.order;

import java.util.StringTokenizer;

import javax.swing.table.DefaultTableModel;

import strata.common.gui.SgTableModel;

/**
 * The model for the table in the swap selector.
 */
class SwapSelectorTableModel extends DefaultTableModel implements SgTableModel {

    /**
     * If columnTypes is null, getColumnClass falls back to DefaultTableModel, which reports
     * Object.
     */
    Object[] columnTypes;
    Object[] columnNames;
    boolean enabled;

    /**
     * Set the column names for the table.
     *
     * @param	names	An array whose elements hold the names of the columns
     */
    public void setColumnNames(Object[] names) {
        setColumnIdentifiers(names);
        columnNames = names;
    }

    /**
     * Get the column names.
     *
     * @return	An array whose elements hold the names of the columns
     */
    public Object[] getColumnNames() {
        return columnNames;
    }

    /**
     * Set the types of the columns.
     *
     * @param	types	An array whose elements are the Class objects for the columns
     */
    public void setColumnTypes(Object[] types) {
        columnTypes = types;
    }

    /**
     * Get the types of the columns.
     *
     * @param	c	The column index
     * @return  The class type of the column
     */
    public Class getColumnClass(int c) {
        if(columnTypes == null) return super.getColumnClass(c);
        // The types array must cover every column index requested, or the lookup throws.
        return (Class)columnTypes[c];
    }

    /**
     * Is the cell at (row,col) editable?
     *
     * @param	row	Row index of the cell
     * @param	col	Column index of the cell
     * @return true if the cell is editable, false otherwise
     */
    public boolean isCellEditable(int row, int col) {
        // No cell is ever editable.
        return false;
    }

    /**
     * Add an item to the end of a list. The item consists of the specified values,
     * which are delimited by a token.
     *
     * @param	str	A string holding the values
     * @param	delim	The delimiter for the values
     */
    public void addItem(String str, String delim) {
        // StringTokenizer skips empty fields between adjacent delimiters, so "a,,b" with "," gives
        // two values, not three. Only a token that is exactly one space becomes "*", so "a, ,b"
        // gives {"a","*","b"}. A token is never null.
        StringTokenizer st = new StringTokenizer(str, delim);
        // countTokens is taken before iterating, so the array exactly fits the tokens.
        Object[] items = new Object[st.countTokens()];
        int i = 0;
        while(st.hasMoreTokens()) {
            items[i] = st.nextToken();

            //if the token is empty, add a '*'
            if(items[i] == null || items[i].equals(" ")) items[i] = "*";
            i++;
        }
        addItem(items);
    }

    /**
     * Add an item to the end of a list. The item consists of the specified values.
     *
     * @param	objs	An array holding the values of the item
     */
    public void addItem(Object[] objs) {
        addRow(objs);
    }

    /**
     * Insert an item into a list. The item consists of the specified values,
     * which are delimited by a token.
     *
     * @param	row     The row at which the item should be inserted
     * @param	str	A string holding the values
     * @param	delim	The delimiter for the values
     */
    public void insertItem(int row, String str, String delim) {
        // This uses the same tokenizing rules as addItem, with the row inserted at the given index
        // instead of appended.
        StringTokenizer st = new StringTokenizer(str, delim);
        Object[] items = new Object[st.countTokens()];
        int i = 0;
        while(st.hasMoreTokens()) {
            items[i] = st.nextToken();

            //if the token is empty, add a '*'
            if(items[i] == null || items[i].equals(" ")) items[i] = "*";
            i++;
        }
        insertItem(row, items);
    }

    /**
     * Insert an item into a list. The item consists of the specified values.
     *
     * @param	row     The row at which the item should be inserted
     * @param	objs	An array holding the values of the item
     */
    public void insertItem(int row, Object[] objs) {
        insertRow(row, objs);
    }

    /**
     * Remove an item from a list.
     *
     * @param	row	The index of the row to remove
     */
    public void removeItem(int row) {
        removeRow(row);
    }

    /**
     * Remove all items from the list.
     */
    public void removeAllItems() {
        // Setting the row count to zero drops every row.
        setNumRows(0);
    }

    /**
     * Can an item be removed from the list?
     */
    public boolean isItemRemovable() {
        return true;
    }

    /**
     * Does nothing in this model.
     */
    public void updateModel(Object[] objs) {
    }

    /**
     * Set whether the model is enabled.
     */
    public void setEnabled(boolean b) {
        enabled = b;
    }

    /**
     * Cancel the table model.
     */
    public boolean cancel() {
        // This always reports false.
        return false;
    }
}
