/*
 * Presents a collection of DNMask objects as a read-only table: column 0 returns the mask object
 * itself and any other column returns its maskedDN string. The collection is held by reference, so
 * changes the caller makes to it show up on the next query. The add and insert methods do nothing,
 * so rows change only through the caller's collection.
 */
package strata.admin;

import java.util.Collection;
import java.util.List;

import strata.common.bo.DNMask;
import strata.common.gui.SgAbstractTableModel;
import strata.common.service.resource.ResourceManager;

/**
 * This class is used to display a list of masks in a table.
 */
public class DNMaskTableModel extends SgAbstractTableModel
{
    //~ Instance variables -------------------------------------------------------------

    private Collection maskedDNs;
    /**
     * Column 0 is typed as DNMask so that cell renderers receive the object; setColumnTypes can
     * replace this array, and null falls back to the superclass.
     */
    private Object[] columnTypes =
    {
        DNMask.class,
        String.class
    };
    private Object[] columnNames =
    {
        ResourceManager.getString(this, "dnMask"),
        ResourceManager.getString(this, "dnMaskLbl")
    };

    //~ Constructors -------------------------------------------------------------------
    /**
     * Creates a new DNMaskTableModel object.
     */
    public DNMaskTableModel()
    {
        super();
    }

    /**
     * Creates a new DNMaskTableModel object.
     *
     * @param masks  the DNMask objects to display
     */
    public DNMaskTableModel(Collection masks)
    {
        this();
        // Stored by reference, not copied; getValueAt casts it to a List before indexing, and
        // without a collection getRowCount reports zero rows.
        this.maskedDNs = masks;
    }

    //~ Methods ------------------------------------------------------------------------

    @Override
    public void setColumnNames(Object[] names)
    {
        this.columnNames = names;
    }

    @Override
    public Object[ ] getColumnNames()
    {
        return columnNames;
    }

    @Override
    public String getColumnName(int column)
    {
        // Column indexes beyond the array, or null entries, fall back to the superclass's default
        // name.
        if ((columnNames == null) || (columnNames.length <= column))
        {
            return super.getColumnName(column);
        }

        Object id = this.columnNames[ column ];

        if (id == null)
        {
            return super.getColumnName(column);
        }

        return id.toString();
    }

    @Override
    public int getRowCount()
    {
        if (this.maskedDNs != null)
        {
            return this.maskedDNs.size();
        }

        return 0;
    }

    @Override
    public int getColumnCount()
    {
        if (columnNames != null)
        {
            return columnNames.length;
        }

        // Reached only after setColumnNames(null); the initial names array already has two
        // entries.
        return 2; // two columns are default
    }

    @Override
    public void setColumnTypes(Object[] types)
    {
        columnTypes = types;
    }

    @Override
    public Class getColumnClass(int c)
    {
        if (columnTypes == null)
        {
            return super.getColumnClass(c);
        }
        else
        {
            // Entries must be Class objects; any other type throws ClassCastException.
            return (Class) columnTypes[ c ];
        }
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        int totalDNs = maskedDNs.size();
        int rowsSoFar = totalDNs;

        // Rows at or past the collection size return null instead of throwing.
        if (row < rowsSoFar)
        {
            DNMask dnm = null;
            List maskList = (List) maskedDNs;
            dnm = (DNMask) maskList.get(row);

            if (col == 0) // the mask object
            {
                return dnm;
            }
            else // masked dn
            {
                // Every column other than 0, including 2 and above, yields the DN string.
                return dnm.getKey().maskedDN;
            }
        }

        return null;
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    @Override
    public void addItem(String str, String delim)
    {
        // this method does nothing
    }

    @Override
    public void addItem(Object[] objs)
    {
        // this method does nothing
    }

    @Override
    public void insertItem(int row, String str, String delim)
    {
        // this method does nothing
    }

    @Override
    public void insertItem(int row, Object[] objs)
    {
        // this method does nothing
    }
}
