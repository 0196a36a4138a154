/*
 * Holds table rows as plain object arrays on top of DefaultTableModel, keeps its own copies of
 * column names and types to supply header text and column classes, and turns rows into
 * colon-joined strings for drag-and-drop transfer. Rows arrive either as object arrays or as
 * delimited strings that addItem and insertItem split, turning single-space tokens into "*" before
 * passing the row to addRow or insertRow. Every cell is read-only, and cancel always returns
 * false.
 */
package strata.common.gui;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.StringTokenizer;

import javax.swing.table.DefaultTableModel;

import strata.common.gui.dnd.table.TransferableTableModel;

/**
 * Basic concrete implementation of SgTableModel.
 *
 */
public class BasicTableModel extends DefaultTableModel
        implements SgTableModel, TransferableTableModel {
    /**
     * define data types for each column
     */
    protected Object[] columnTypes;
    
    /**
     * define names for each column
     */
    protected Object[] columnNames;
    
    
    /**
     * The col argument is passed on, but getStringRow never reads it, so the whole row is
     * transferred whichever column was dragged.
     */
    public Transferable getTransferable(int row, int col) {
        return new StringSelection(getStringRow(row, col));
    }
    
    /**
     * Builds "v0:v1:...:vn" from every column of the row; a null cell becomes "null" through
     * string concatenation. Example: cells "a", "b" and 3 give "a:b:3".
     */
    private String getStringRow(int row, int col) {
        StringBuffer tmpstr = new StringBuffer();
        for (int i = 0; i < getColumnCount(); i++)
            tmpstr.append(getValueAt(row, i) + ":");
        
        // Removes the colon added after the last value.
        if (tmpstr.length() > 0)
            tmpstr.deleteCharAt(tmpstr.length()-1);
        
        // Only reached with zero columns, so a row with no columns yields "X:X" instead of an
        // empty string.
        if (tmpstr.length() == 0)
            tmpstr.append("X:X");
        
        return tmpstr.toString();
    }
    
    /**
     * Joins each listed row's string with CRLF and adds no separator after the last row, so rows
     * {0, 2} give "row0\r\nrow2"; an empty array gives an empty string.
     */
    public Transferable getTransferable(int[] rows, int col) {
        StringBuffer tmpstr = new StringBuffer();
        for (int i = 0; i < rows.length; i++) {
            tmpstr.append(getStringRow(rows[i], col));
            if (i < rows.length - 1)
                tmpstr.append("\r\n");
        }
        return new StringSelection(tmpstr.toString());
    }
    
    
    public void remove(int row, int col) {}
    
    
    /* (non-Javadoc)
     * @see strata.common.gui.SgTableModel#setColumnNames(java.lang.Object[])
     */
    public void setColumnNames(Object[] names) {
        // setColumnIdentifiers resets the superclass's column count and header identifiers, and
        // the same array is kept in columnNames for getColumnNames and getColumnName.
        setColumnIdentifiers(names);
        columnNames = names;
    }
    
    /* (non-Javadoc)
     * @see strata.common.gui.SgTableModel#getColumnNames()
     */
    public Object[] getColumnNames() {
        return columnNames;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int column) {
        // Uses the superclass name when no names are set, when the index is past the end of the
        // array, or when that entry is null.
        if (columnNames != null && columnNames.length > column) {
            Object id = columnNames[column];
            if (id == null) {
                return super.getColumnName(column);
            }
            else {
                // return result of toString() for the column identifier
                return id.toString();
            }
        }
        else
            return super.getColumnName(column);
    }
    
    /* (non-Javadoc)
     * @see strata.common.gui.SgTableModel#setColumnTypes(java.lang.Object[])
     */
    public void setColumnTypes(Object[] types) {
        // Only stored here and read by getColumnClass, so every entry must be a Class and the
        // array must cover every column index.
        columnTypes = types;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int c) {
        // Once types are set, a non-Class entry throws ClassCastException and a column past the
        // array's end throws ArrayIndexOutOfBoundsException; there is no fallback.
        if (columnTypes == null)
            return super.getColumnClass(c);
        else
            return (Class)columnTypes[c];
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int col) {
        // Every cell is read-only, whatever the row or column.
        return false;
    }
    
    
    /* --------------------------------------------------------------
     * LIST EVENT MODEL impl
     * ----------------------------------------------------------- */
    
    /* (non-Javadoc)
     * @see strata.common.gui.SgTableModel#addItem(java.lang.String, java.lang.String)
     */
    public void addItem(String str, String delim) {
        // StringTokenizer treats each character of delim as a separator and skips empty tokens, so
        // "a,,b" with "," yields two items, not three; countTokens sizes the array exactly.
        StringTokenizer st = new StringTokenizer(str, delim);
        Object[] items = new Object[st.countTokens()];
        
        int i = 0;
        while (st.hasMoreTokens()) {
            items[i] = st.nextToken();
            // A token that is exactly one space becomes "*": "a| |b" with "|" gives {"a", "*",
            // "b"}.
            if (items[i] == null || items[i].equals(" "))
                items[i] = "*";
            i++;
        }
        
        addItem(items);
    }
    
    /* (non-Javadoc)
     * @see strata.common.gui.SgTableModel#addItem(java.lang.Object[])
     */
    public void addItem(Object[] objs) {
        addRow(objs);
    }
    
    /* (non-Javadoc)
     * @see strata.common.gui.SgTableModel#insertItem(int, java.lang.String, java.lang.String)
     */
    public void insertItem(int row, String str, String delim) {
        // Same splitting as addItem(String, String); the row is then placed at index row, and
        // insertRow moves later rows down one place.
        StringTokenizer st = new StringTokenizer(str, delim);
        Object[] items = new Object[st.countTokens()];
        
        int i = 0;
        while (st.hasMoreTokens()) {
            items[i] = st.nextToken();
            if (items[i] == null || items[i].equals(" "))
                items[i] = "*";
            i++;
        }
        
        insertItem(row, items);
    }
    
    /* (non-Javadoc)
     * @see strata.common.gui.SgTableModel#insertItem(int, java.lang.Object[])
     */
    public void insertItem(int row, Object[] objs) {
        insertRow(row, objs);
    }
    
    /* (non-Javadoc)
     * @see strata.common.gui.SgTableModel#removeItem(int)
     */
    public void removeItem(int row) {
        removeRow(row);
    }
    
    /* (non-Javadoc)
     * @see strata.common.gui.SgTableModel#removeAllItems()
     */
    public void removeAllItems() {
        // Drops every row but leaves the columns and their names in place.
        setNumRows(0);
    }
    
    /* (non-Javadoc)
     * @see strata.common.gui.SgTableModel#isItemRemovable()
     */
    public boolean isItemRemovable() {
        return true;
    }
    
    /* (non-Javadoc)
     * @see strata.common.gui.SgTableModel#updateModel(java.lang.Object[])
     */
    public void updateModel(Object[] objs) {
    }
    
    /* (non-Javadoc)
     * @see strata.common.gui.SgTableModel#setEnabled(boolean)
     */
    public void setEnabled(boolean b) {
    }
    
    /* (non-Javadoc)
     * @see strata.common.gui.SgTableModel#cancel()
     */
    public boolean cancel() {
        // Always returns false.
        return false;
    }
}
