/*
 * Serves switch entity summaries to a four-column table: the summary itself, its "CUSTNAME"
 * property, its description and its template. Any column past 3 yields null, and finalize drops
 * the column names and the collection.
 */
package strata.admin.finder.switchEntity;

import strata.common.bo.BOCollection;
import strata.common.gui.AbstractArrayListTableModel;
import strata.common.service.pswitch.switchEntity.SwitchEntitySummary;

public class SwitchEntityBoCustGroupTableModel extends AbstractArrayListTableModel
{
    private static final long serialVersionUID = -6132582508276551599L;

    public SwitchEntityBoCustGroupTableModel( Object [] columnNames, BOCollection collection)
    {
        super(columnNames, collection);
    }

    public Object getValueAt(int row, int col)
    {
        Object obj = null;
        SwitchEntitySummary sem = null;

        sem = (SwitchEntitySummary)getRow(row);

        switch(col)
        {
            // Column 0 returns the whole summary rather than one of its fields.
            case 0:     return sem;
            case 1:     return sem.getProperty("CUSTNAME");
            case 2:     return sem.getDescription();
            case 3:     return sem.getTemplate();
            default:    return obj;
        }
    }

    public void finalize()
    {
        columnNames = null;
        setCollection(null);
    }
}
