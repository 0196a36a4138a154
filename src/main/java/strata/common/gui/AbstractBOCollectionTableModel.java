/*
 * Backs a table with a BOCollection. Rows come from the collection's size and columns from the
 * columnNames array, and each reports zero when its source is null. Headers and column classes
 * fall back to the superclass when no name or type is set for a column. Replacing the collection
 * through setCollection fires a full data-changed event so any attached view redraws.
 */
package strata.common.gui;

import strata.common.bo.BOCollection;

public abstract class AbstractBOCollectionTableModel extends SgAbstractTableModel
    implements BOCollectionTableModel {

    private BOCollection boCollection = null;
    public Object[] columnNames = null;
    private Object[] columnTypes = null;


    public AbstractBOCollectionTableModel(BOCollection boCollection)
    {
        this.boCollection = boCollection;

    }
    public AbstractBOCollectionTableModel(Object[] columnNames,BOCollection boCollection)
    {
        this.boCollection = boCollection;
        this.columnNames = columnNames;

    }
    public int getRowCount()
    {
        // A collection whose iterator is null is treated as empty, giving zero rows.
        if ( boCollection != null && boCollection.iterator() != null )
        {
            return boCollection.size();
        }
        return 0;
    }
    public int getColumnCount()
    {
        if ( columnNames != null )
        {
            return columnNames.length;
        }
        return 0;
    }

    public BOCollection getCollection()
    {
        return this.boCollection;
    }

    public boolean isCellEditable()
    {
        return false;
    }

    public void setColumnNames(Object[] colNames)
    {
        this.columnNames = colNames;
    }

    public Object[] getColumnNames()
    {
        return this.columnNames;
    }

    public String getColumnName(int column)
    {
        if(columnNames != null && columnNames.length > column)
        {
            Object id = columnNames[column];
            if(id == null)
            {
                return super.getColumnName(column);
            }
            else
            {
                return id.toString();
            }
        }
        return super.getColumnName(column);
    }

    public Class getColumnClass(int c)
    {
        if (columnTypes == null)
        {
            return super.getColumnClass(c);
        }
        else
        {
            // With types set, the array is indexed by column and cast to Class without a length
            // check, so it must cover every column.
            return (Class)columnTypes[c];
        }
    }

    public void setColumnTypes(Object[] types)
    {
        this.columnTypes = types;
    }
    /**
     * These add and insert overloads are empty here, and subclasses that need them override them.
     */
    public void addItem(String str, String delim)
    {
        
    }
    public void addItem(Object[] objs)
    {
        
    }
    public void insertItem(int row, String str, String delim)
    {
        
        
    }
    public void insertItem(int row, Object[] objs)
    {
        
    }

    public void setCollection(BOCollection boCollection)
    {
        this.boCollection = boCollection;
        fireTableDataChanged();
    }

}
