/*
 * Adapts a plain Collection to a table model. The row count follows the collection's size and the
 * column count follows the columnNames array, with zero for either when it is null. Headers and
 * column classes fall back to the superclass when no name or type array is set. setCollection
 * swaps the backing data and fires a full data-changed event, while removeRows and getRow cast the
 * collection to a List, so subclasses using them must supply one.
 */
package strata.common.gui;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class AbstractArrayListTableModel extends SgAbstractTableModel
{

    private Collection collection = null;
    public Object[] columnNames = null;
    private Object[] columnTypes = null;


    public AbstractArrayListTableModel(Collection collection)
    {
        this.collection = collection;

    }
    public AbstractArrayListTableModel(Object[] columnNames,Collection collection)
    {
        this.collection = collection;
        this.columnNames = columnNames;

    }
    public int getRowCount()
    {
        if ( collection != null && collection.iterator() != null )
        {
            return collection.size();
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

    public Collection getCollection()
    {
        return this.collection;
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
        // A column past the end of columnNames, or a null name at that position, gets the
        // superclass header instead.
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
            // Once types are set, the array must hold an entry for every column and each entry
            // must be a Class, since it is indexed and cast directly.
            return (Class)columnTypes[c];
        }
    }

    public void setColumnTypes(Object[] types)
    {
        this.columnTypes = types;
    }
    /**
     * The add and insert overloads do nothing at this level, so rows change only through
     * setCollection or removeRows.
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

    public void setCollection(Collection collection)
    {
        this.collection = collection;
        fireTableDataChanged();
    }
    public void removeRows(int[] rows)
    {
        List l = (List)getCollection();
        // remove from the highest index down so earlier removals don't shift later ones
        int[] sorted = rows.clone();
        Arrays.sort(sorted);
        for(int i = sorted.length - 1; i >= 0; i--)
        {
            // Indices at or beyond the current size are skipped, so a stale selection such as row
            // 5 in a four-row list does not throw.
            if(sorted[i] < l.size())
                l.remove(sorted[i]);
        }
        fireTableDataChanged();
    }
    public Object getRow(int row)
    {
        List l = (List)getCollection();
        if(l != null)
            return l.get(row);
        return null;
    }
}
