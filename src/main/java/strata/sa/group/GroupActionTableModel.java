/*
 * Adapts an Order's group actions to a nine-column table. Each row is one GroupAction, taken by
 * index from the order's collection. Each column comes from that action or from the group it
 * edits: the source group when deactivating, the target group otherwise. updateModel swaps in a
 * new order and refreshes listeners. Column 8 holds the GroupAction itself, which the
 * drag-and-drop methods read back through getValueAt; getStringRow reads column 4 the same way.
 */
package strata.sa.group;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import strata.common.bo.BOCollection;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.dnd.datatransfer.StationActionTransferable;
import strata.sa.StationUtil;

public class GroupActionTableModel
    extends SgAbstractTableModel implements GroupActionTableColumns
{
    /**
     * Source of every row; while null, getRowCount reports 0.
     */
    private Order order;

//=============================================================
//  Constructors
//=============================================================
    public GroupActionTableModel()
    {
        // Nine headers matching the columns 0 through 8 that getValueAt serves; the SID,
        // error-flag and object columns have blank headers.
        columnNames = new String[]
                      {
                         " ",
                         " ",
                         "Action",
                         "Status",
                         "ID",
                         "Type",
                         "Name",
                         "Description",
                         ""
                      };
    }

    public GroupActionTableModel(Order order)
    {
        this();
        this.order = order;
    }

    public Order getOrder()
    {
        return order;
    }

    public BOCollection getGroupActions()
    {
        // Requires an order to be set, unlike getRowCount, which checks for null first.
        return getOrder().getGroupActions();
    }

    public int getRowCount()
    {
        if (order == null || order.getGroupActions().iterator() == null)
        {
            return 0;
        }

        return order.getGroupActions().size();
    }
    
    /**
     * A deactivate action reports its source group and any other action its target group, so
     * columns 4, 6 and 7 follow this choice.
     */
    private Group getEditingGroup(GroupAction grpAction)
    {
        if (grpAction.isDeactivate())
        {
            return grpAction.getSourceGroup();
        }
        else
        {
            return grpAction.getTargetGroup();
        }
    }


    public Object getValueAt(int row, int col)
    {
        Object obj = null;
        GroupAction grpAction = null;

        // Rows map one-to-one onto the order's collection by index, e.g. row 2 is the third group
        // action; row must be below getRowCount().
        grpAction = (GroupAction)order.getGroupActions().get(row);

        Group group = getEditingGroup(grpAction);

        switch (col)
        {
            // Concatenating with "" turns the SID into a String.
            case 0: return grpAction.getSID() + "";

            case 1:
                // Shows "E" for an action with processing errors and stays blank otherwise.
                return grpAction.hasProcessingErrors() ? "E" : "";

            case 2:
                StringBuffer sb = new StringBuffer();
                // The action type code indexes GroupAction.typeNames, so it must lie within that
                // array.
                sb.append(GroupAction.typeNames[grpAction.getActionTypeCode()]);
                return sb.toString();

            case 3: return grpAction.getStateName(grpAction.getProcessingState());

            // Joins the edited group's SID and version, e.g. SID 42 with version 3 gives "42-3";
            // getStringRow reads this value back.
            case 4: return group.getSID() + "-" + group.getVersion();

            case 5: return grpAction.getGroupType().getGroupTypeCode();

            case 6: return group.getName();

            case 7:
                String desc = group.getDescription();
                // A null description is shown as an empty string.
                return desc != null ? desc : "";

            // Returns the GroupAction itself, which the panel and the transferable methods read
            // back from this column.
            case 8: return grpAction;

            // obj is still null here, so any column past 8 yields null.
            default: return obj;
        }
    }

    public void updateModel(Object[] objs)
    {
        // Ignores null or empty input and any first element that is not an Order; only objs[0] is
        // examined.
        if (objs != null && objs.length > 0)
        {
            Object obj = objs[0];

            if (obj instanceof Order)
            {
                order = (Order)obj;
                // Tells the table that every row may have changed, since the whole order was
                // replaced.
                fireTableDataChanged();
            }
        }
    }

    protected String getStringRow(int row, int col)
    {
        StringBuffer tmpstr = new StringBuffer();
        tmpstr.append("EDITOR:");
        // Passes the "SID-version" string from column 4 to StationUtil.getStationSID and puts
        // "EDITOR:" in front of the result.
        tmpstr.append(StationUtil.getStationSID((String)getValueAt(row, 4)));

        return tmpstr.toString();
    }

//==============================================================================
//  Drag-n-Drop Support
//==============================================================================

    public Transferable getTransferable(int row, int col)
    {
        // Wraps the row's column-8 object, cast to StationAction, for dragging.
        return (new StationActionTransferable((StationAction)getValueAt(row, 8)));
    }

    public Transferable getTransferable(int[] rows, int col)
    {
        Vector v = new Vector();

        // Collects the column-8 object of each given row, in the order of rows, into a single
        // transferable.
        for (int i = 0; i<rows.length; i++) 
		{
             v.add(getValueAt(rows[i], 8));
        }

        return new StationActionTransferable(v);
    }
}
