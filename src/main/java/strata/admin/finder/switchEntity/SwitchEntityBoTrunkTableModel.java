/*
 * Shows trunk summaries in five columns: the summary, the values of getClli and getLtid, its
 * description and its template. getValueAt casts each row to SwitchEntityTrunkSummary, columns
 * past 4 give null, and finalize drops the column names and the collection.
 */
package strata.admin.finder.switchEntity;

import strata.common.bo.BOCollection;
import strata.common.gui.AbstractArrayListTableModel;
import strata.common.service.pswitch.switchEntity.SwitchEntityTrunkSummary;

public class SwitchEntityBoTrunkTableModel extends AbstractArrayListTableModel
{
    private static final long serialVersionUID = 2443305199509255051L;

    public SwitchEntityBoTrunkTableModel( Object[] columnNames, BOCollection collection)
    {
        super(columnNames, collection);
    }

    public Object getValueAt(int row, int col)
    {
        Object obj = null;
        SwitchEntityTrunkSummary sem = null;
        // Rows must be trunk summaries, because this model does no type test, unlike the two SIP
        // models.
        sem = (SwitchEntityTrunkSummary)getRow(row);

        switch(col)
        {
            case 0:     return sem;
            case 1:     return sem.getClli();
            case 2:     return sem.getLtid();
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
