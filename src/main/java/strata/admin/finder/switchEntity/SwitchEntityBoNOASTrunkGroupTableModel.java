/*
 * Two-column table model over switch entity summaries: column 0 is the summary and column 1 its
 * short name, read through getShortName rather than a property key. Every other column yields
 * null, and finalize drops the column names and the collection.
 */
package strata.admin.finder.switchEntity;

import strata.common.bo.BOCollection;
import strata.common.gui.AbstractArrayListTableModel;
import strata.common.service.pswitch.switchEntity.SwitchEntitySummary;

public class SwitchEntityBoNOASTrunkGroupTableModel extends AbstractArrayListTableModel
{
    static final long serialVersionUID = -3262517186696681128L;

    public SwitchEntityBoNOASTrunkGroupTableModel(Object[] columnNames, BOCollection collection)
    {
        super(columnNames, collection);
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object obj = null;
        SwitchEntitySummary sem = null;

        // The row must be a SwitchEntitySummary for this cast to succeed.
        sem = (SwitchEntitySummary)getRow(rowIndex);
        switch(columnIndex)
        {
            case 0:     return sem;
            case 1:     return sem.getShortName();
            default:    return obj;
        }
    }

    public void finalize()
    {
        columnNames = null;
        setCollection(null);
    }
}
