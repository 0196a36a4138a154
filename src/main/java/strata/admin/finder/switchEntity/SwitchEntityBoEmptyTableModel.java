/*
 * Table model with a single data column: column 0 returns the switch entity summary for the row,
 * and every other column returns null. finalize drops the column names and the collection.
 */
package strata.admin.finder.switchEntity;

import strata.common.bo.BOCollection;
import strata.common.gui.AbstractArrayListTableModel;
import strata.common.service.pswitch.switchEntity.SwitchEntitySummary;

public class SwitchEntityBoEmptyTableModel extends AbstractArrayListTableModel
{
    private static final long serialVersionUID = -3380374229361074159L;

    public SwitchEntityBoEmptyTableModel( Object [] columnNames, BOCollection collection)
    {
        super(columnNames, collection);
    }
    
    public Object getValueAt(int row, int col)
    {
        Object obj = null;
        SwitchEntitySummary sem = null;
        // Each row must be a SwitchEntitySummary for this cast to succeed, even though only column
        // 0 uses it.
        sem = (SwitchEntitySummary)getRow(row);

        switch(col)
        {
            case 0:     return sem;
            default:    return obj;
        }
    }

    public void finalize()
    {
        columnNames = null;
        setCollection(null);
    }
}
