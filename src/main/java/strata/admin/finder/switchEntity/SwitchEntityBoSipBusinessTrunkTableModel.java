/*
 * Serves SIP business trunk summaries as eleven columns, 0 to 10: the summary, then the values of
 * getClli, getLtid, getGwc, getVmg, getSesmId, getLongName, getShortName and getPbxLtid, then the
 * description and the template. The row's type is tested rather than cast outright, so a row of
 * another type, like a column beyond 10, returns the row object instead of null.
 */
package strata.admin.finder.switchEntity;

import strata.common.bo.BOCollection;
import strata.common.gui.AbstractArrayListTableModel;
import strata.common.service.pswitch.switchEntity.SwitchEntitySipBusinessTrunkSummary;

public class SwitchEntityBoSipBusinessTrunkTableModel extends AbstractArrayListTableModel
{
    private static final long serialVersionUID = -7678334896120139644L;

    public SwitchEntityBoSipBusinessTrunkTableModel( Object[] columnNames, BOCollection collection)
    {
        super(columnNames, collection);
    }

    public Object getValueAt(int row, int col)
    {
        Object obj = getRow(row);

        // A row of any other class skips the switch and is returned unchanged for every column,
        // column 5 included.
        if (obj instanceof SwitchEntitySipBusinessTrunkSummary)
        {
            SwitchEntitySipBusinessTrunkSummary sem = (SwitchEntitySipBusinessTrunkSummary)obj;
            switch (col)
            {
                case 0:
                    return sem;
                case 1:
                    return sem.getClli();
                case 2:
                    return sem.getLtid();
                case 3:
                    return sem.getGwc();
                case 4:
                    return sem.getVmg();
                case 5:
                    return sem.getSesmId();
                case 6:
                    return sem.getLongName();
                case 7:
                    return sem.getShortName();
                case 8:
                    return sem.getPbxLtid();
                case 9:
                    return sem.getDescription();
                case 10:
                    return sem.getTemplate();

                // Unlike the summary models that return null, an unknown column here returns the
                // row itself.
                default:    return obj;
            }
        }
        
        return obj;
    }

    public void finalize()
    {
        columnNames = null;
        setCollection(null);
    }

}
