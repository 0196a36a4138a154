/*
 * Backs a table with a Vector of row strings, and each row's single string is shown in every
 * column. Rows are appended through addItem(Object[]), which creates the Vector on first use and
 * fires a data-changed event; setStrings swaps in a Vector without firing any event. Callers may
 * replace the column name and column class arrays, and the column count follows the name array
 * while it is set. The PropTypeTextField passed in is only stored and returned.
 */
package strata.common.gui;

import java.util.Arrays;
import java.util.Vector;

import strata.common.service.resource.ResourceManager;

public class PropTypeTableModel extends SgAbstractTableModel {
	private Vector strings;
	private PropTypeTextField propType;
	private Object[] columnTypes = { String.class, String.class, String.class };
    private String columnName;
    /**
     * The default names give two columns, so getColumnCount reports 2 while columnTypes lists
     * three classes.
     */
    private Object[] columnNames = { "", ResourceManager.getString(this,columnName)};
	
    public PropTypeTableModel(PropTypeTextField prmPropType) {
		super();
		this.propType = prmPropType; 
	}

    public void setColumnNames(Object[] names) {
        columnNames = names;
    }
    
    public Object[] getColumnNames() {
        return columnNames;
    }
    
    /**
     * Names are set when the model is created.
     * Can be set by calling method setColumnNames
     */
    public String getColumnName(int column) {
    	// An index past the end of the array, or a null entry, falls back to the superclass
    	// default name.
    	if(columnNames != null && columnNames.length>column) { 
			Object id = columnNames[column];
			if (id == null) { return super.getColumnName(column); }
			return id.toString();
		}
		return super.getColumnName(column);
    }

    public int getRowCount() { 
    	// Until rows are added or a Vector is set, the model reports zero rows.
    	if(strings != null){
    		return strings.size(); 
		}
    	return 0;
    }
    
    public int getColumnCount() { 
    	if(columnNames != null) {
    		return columnNames.length;
		}
    	return columnTypes.length;
    }
    
    public void setColumnTypes(Object[] types) {
        columnTypes = types;
    }
    
    public Class getColumnClass(int c) {
		if(columnTypes == null) {
			return super.getColumnClass(c);
		}
        return (Class)columnTypes[c];
    }
    
    public Object getValueAt(int row, int col) {
           // The column index is ignored, so every column of a row shows the same string.
           String string = (String)strings.elementAt(row);
           return string;
    }
    
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    	// Only a changed value is stored, and the update event then covers every row from 0 to
    	// getRowCount()-1.
    	if(!strings.get(rowIndex).equals(aValue)) {
    		strings.setElementAt(aValue,rowIndex);
			fireTableRowsUpdated(0,this.getRowCount()-1);
    	}
    }
    
    public boolean isCellEditable(int row,int col) {
        return true;
	}
    
    public void addItem(String str, String delim) {
        
    }
    
    public void addItem(Object[] objs) {
        if (strings == null) {
            strings = new Vector();
        }
        strings.addAll(Arrays.asList(objs));
        fireTableDataChanged();
    }
    
    public void insertItem(int row, String str, String delim) {
    }
    
    public void insertItem(int row, Object[] objs) {
    }
    
	public Vector getStrings() {
		return strings;
	}
	
	public void setStrings(Vector strings) {
		this.strings = strings;
	}
	
	public String getLastRow(){
		if(strings == null){
			return null;
		}
		return (String)strings.lastElement();
	}

	public PropTypeTextField getPropType() {
		return propType;
	}

	public void setPropType(PropTypeTextField propType) {
		this.propType = propType;
	}

}
