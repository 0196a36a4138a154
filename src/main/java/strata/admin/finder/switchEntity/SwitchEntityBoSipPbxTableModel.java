/*
 * Picks the cell for a table row by first testing its class, so SIP PBX summaries, VMG summaries
 * and plain switch entity summaries each get their own column layout. SIP PBX rows whose config
 * code is SA_SIP_PBX put the long name in column 2 and otherwise follow the usual SIP PBX layout.
 * Every branch that finds no column breaks to a final return of the row object, and finalize
 * releases the column names and the collection.
 */
package strata.admin.finder.switchEntity;

import strata.common.bo.BOCollection;
import strata.common.gui.AbstractArrayListTableModel;
import strata.common.service.pswitch.switchEntity.SwitchEntitySipPbxSummary;
import strata.common.service.pswitch.switchEntity.SwitchEntitySummary;
import strata.common.service.pswitch.switchEntity.SwitchEntityVmgSummary;

/**
 * Table model holding SIP PBX or VMG summary rows, with six columns numbered 0 to 5, or the plain
 * summaries of stored SIP_PBX entities, with five. Any other row type, and any unknown column, yields
 * the row object itself.
 */
public class SwitchEntityBoSipPbxTableModel extends AbstractArrayListTableModel
{
    private static final long serialVersionUID = 4577460666857930296L;

    public SwitchEntityBoSipPbxTableModel( Object[] columnNames, BOCollection collection)
    {
        super(columnNames, collection);
    }

    public Object getValueAt(int row, int col)
    {
        Object obj = getRow(row);

        // The tests form an else-if chain, so a row that is an instance of more than one tested
        // class takes the first matching branch. The plain summary branch therefore sees only rows
        // that are neither SIP PBX nor VMG summaries.
        if (obj instanceof SwitchEntitySipPbxSummary)
        {
            SwitchEntitySipPbxSummary sem = (SwitchEntitySipPbxSummary)obj;
            
                // For an SA_SIP_PBX row, columns 0 to 2 return here, and any other column breaks
                // out to the switch below; column 4, for example, still returns the description.
                // Calling equals on the constant means a null config code simply skips this block.
                if("SA_SIP_PBX".equals(sem.getConfigCode()) )
                {
                    switch (col)
                    {
                        case 0:
                            return sem;
                        case 1:
                            return sem.getShortName();
                        case 2:
                            return sem.getLongName();
                            
                        default:    break;
                    }
                }
                
                // Columns 0 and 1 repeat the values above, while column 2 gives getPbxLtid for
                // rows without the SA_SIP_PBX config code.
                switch (col)
                 {
                    case 0:
                        return sem;
                    case 1:
                        return sem.getShortName();
                    case 2:
                        return sem.getPbxLtid();
                    case 3:
                        return sem.getVmg();
                    case 4:
                        return sem.getDescription();
                    case 5:
                        return sem.getTemplate();

                    // A column past 5 leaves the switch and reaches the final return of the row
                    // object.
                    default:    break;
                }
        }
        else if (obj instanceof SwitchEntityVmgSummary)
        {
            SwitchEntityVmgSummary sem = (SwitchEntityVmgSummary)obj;

            switch (col)
              {
                 case 0:
                     return sem;
                 case 1:
                     return sem.getShortName();
                 case 2:
                     return sem.getPbxLtid();
                 case 3:
                     return sem.getVmg();
                 case 4:
                     return sem.getDescription();
                 case 5:
                     return sem.getTemplate();

                 default:    break;
             }
        }
        else if (obj instanceof SwitchEntitySummary)
        {
            // A stored SIP PBX (template) of the SIP_PBX entity type: its short and long name
            // properties, description and template flag.
            SwitchEntitySummary sem = (SwitchEntitySummary)obj;

            switch (col)
            {
                case 0:
                    return sem;
                case 1:
                    return sem.getProperty("pbxShortName");
                case 2:
                    return sem.getProperty("pbxLongName");
                case 3:
                    return sem.getDescription();
                case 4:
                    return sem.getTemplate();

                default:    break;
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
