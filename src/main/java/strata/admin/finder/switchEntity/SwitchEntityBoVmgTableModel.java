/*
 * Shows VMG summaries in five columns: the summary, the values of getVmg and getGwc, its
 * description and its template. Each row is cast to SwitchEntityVmgSummary, columns past 4 return
 * null, and finalize drops the column names and the collection.
 */
package strata.admin.finder.switchEntity;

import strata.common.bo.BOCollection;
import strata.common.gui.AbstractArrayListTableModel;
import strata.common.service.pswitch.switchEntity.SwitchEntityVmgSummary;

public class SwitchEntityBoVmgTableModel extends AbstractArrayListTableModel
{
    private static final long serialVersionUID = -6132582508276551599L;

    public SwitchEntityBoVmgTableModel( Object[] columnNames, BOCollection collection)
    {
        super(columnNames, collection);
    }

    public Object getValueAt(int row, int col)
    {
        Object obj = null;
        SwitchEntityVmgSummary sem = null;

        sem = (SwitchEntityVmgSummary)getRow(row);

        switch(col)
        {
            // Column 0 returns the summary object itself rather than one of its fields.
            case 0:     return sem;
            case 1:     return sem.getVmg();
            case 2:     return sem.getGwc();
            case 3:     return sem.getDescription();
            case 4:     return sem.getTemplate();
            default:    return obj;
        }
    }

    public void finalize()
    {
        columnNames = null;
        setCollection(null);
    }
}
