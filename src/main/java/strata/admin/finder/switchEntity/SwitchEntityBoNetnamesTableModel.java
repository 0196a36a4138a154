/*
 * Maps switch entity summaries onto four columns: the summary, its "NETNAME" property, its
 * description and its template. getValueAt casts the row and selects the field by column index,
 * and finalize drops the column names and the collection.
 */
package strata.admin.finder.switchEntity;

import strata.common.bo.BOCollection;
import strata.common.gui.AbstractArrayListTableModel;
import strata.common.service.pswitch.switchEntity.SwitchEntitySummary;

public class SwitchEntityBoNetnamesTableModel extends AbstractArrayListTableModel
{
    static final long serialVersionUID = -1399456427227605512L;

    public SwitchEntityBoNetnamesTableModel(Object[] columnNames, BOCollection collection)
    {
        super(columnNames, collection);
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object obj = null;
        SwitchEntitySummary sem = null;

        sem = (SwitchEntitySummary)getRow(rowIndex);
        switch(columnIndex)
        {
            case 0:     return sem;
            case 1:     return sem.getProperty("NETNAME");
            case 2:     return sem.getDescription();
            case 3:     return sem.getTemplate();
            // Column indexes outside 0 to 3 return null, not the row.
            default:    return obj;
        }
    }

    public void finalize()
    {
        columnNames = null;
        setCollection(null);
    }
}
