/*
 * Read-only table model over a Vector of row Vectors supplied through setStrings. Column 0 is
 * always blank, and columns 1 and 2 show elements 0 and 1 of each row as strings. Column names and
 * column classes are replaceable arrays, and the add and insert methods do nothing.
 */
package strata.common.gui;

import java.util.Vector;

import strata.common.service.resource.ResourceManager;

public class SimpleStringTableModel extends SgAbstractTableModel {
    private Vector strings;

	private Object[] columnTypes = {String.class, String.class, String.class};
	private String columnName;  // resource bundle Id for column name
	/**
	 * Field initializers run in order and columnName has no initializer, so the middle header is
	 * looked up with a null id.
	 */
	private Object[] columnNames = {
		"",
        ResourceManager.getString(this, columnName),
        ""
	};

    public void setColumnNames(Object[] names) {
   		columnNames = names;
   	}

    public Object[] getColumnNames() {
        return columnNames;
    }

    /**
     * Return appropriate column name based on the columnNames storage
     */
    public String getColumnName(int column) {
        // Should have used Arrays.asList(..).indexOf(obj)
        // but some columns has the same names.
        if (columnNames != null && columnNames.length > column) {
            // A null entry or a column past the end of the array falls back to the default
            // spreadsheet letters (A, B, C and so on).
            Object id = columnNames[column];
            if (id == null)
                return super.getColumnName(column);
            return id.toString();
        }
        return super.getColumnName(column);
    }

    public int getRowCount() {
    	if (strings != null) {
    		return strings.size();
    	}
    	else return 0;
    }

    public int getColumnCount() {
        // The column count follows columnNames, so a longer array passed to setColumnNames adds
        // columns; columnTypes decides the count only when the names are null.
        if (columnNames != null) {
            return columnNames.length;
        }
        else return columnTypes.length;
    }

    public void setColumnTypes(Object[] types)  {
   		columnTypes = types;
   	}

    public Class getColumnClass(int c) {
        if (columnTypes == null) return super.getColumnClass(c);
        // c must be less than the length of columnTypes.
        return (Class) columnTypes[c];
    }

    public Object getValueAt(int row, int col) {
    	// strings must be non-null here, even though getRowCount allows null. Each row must be a
    	// Vector with at least two elements.
    	Vector v = (Vector) strings.elementAt(row);
    	switch (col) {
        	case 1:
        		return v.elementAt(0).toString();
        	case 2:
        		return v.elementAt(1).toString();
        	default:
        		return null;
        }
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public void addItem(String str, String delim) {
    }

    public void addItem(Object[] objs) {
    }

    public void insertItem(int row, String str, String delim) {
    }

    public void insertItem(int row, Object[] objs) {
    }

    public Vector getStrings() {
            return (strings);
    }

    public void setStrings(Vector strings) {
            this.strings = strings;
    }
}
