/*
 * Wraps a drag-and-drop table of group actions in a scroll pane and exposes selection, listener
 * and refresh operations on it. getGroupActionTable creates the table lazily. Its model is
 * expected to be a GroupActionTableModel whose column 8 holds each row's GroupAction, and the
 * selection helpers read that column to map rows back to actions. setSelectedGroupAction finds an
 * action's row through a background worker, then selects that row and scrolls to it.
 */
package strata.sa.group;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import strata.common.bo.BOCollection;
import strata.common.bo.GroupAction;
import strata.common.gui.DnDSgTable;
import strata.common.gui.SgTable;
import strata.common.service.resource.ResourceManager;
import strata.util.OldSwingWorker;

public class GroupActionTablePanel
    extends JPanel implements GroupActionTableColumns

{
    private DnDSgTable grpActionTable;
    private JScrollPane tableScrollPane;

    /**
     * Both constructors build the layout through init; the second installs the model first, which
     * also creates the table through the lazy getter.
     */
    public GroupActionTablePanel(GroupActionTableParent parent)
    {
        init();
    }

    public GroupActionTablePanel(GroupActionTableParent parent, GroupActionTableModel tableModel)
    {
        setTableModel(tableModel);
        init();
    }

    public void init()
    {
        this.setLayout(new BorderLayout());

        // Calling the getter here creates the table if setTableModel has not already done so.
        tableScrollPane = DnDSgTable.createTableScrollPane(getGroupActionTable());
        // Default scroll size, which setScrollPanePrefferedSize can override later.
        tableScrollPane.setPreferredSize(new Dimension(700, 150));

        JPanel pnlTable = SgTable.createPanel(tableScrollPane);
        this.add(pnlTable, BorderLayout.CENTER);
    }

    public void destroy()
    {
    }

    public void setScrollPanePrefferedSize(Dimension dimension)
    {
        tableScrollPane.setPreferredSize(dimension);
    }

    /**
     * Sets the tablemodel
     */
    public void setTableModel(GroupActionTableModel grpActionTableModel)
    {
        getGroupActionTable().setModel(grpActionTableModel);
    }

    /**
     * Gets the tablemodel
     */
    public GroupActionTableModel getTableModel()
    {
        // The real model is cast to GroupActionTableModel, so setTableModel must have been given
        // one.
        return (GroupActionTableModel) getGroupActionTable().getRealModel();
    }

    /**
     * Gets the grouptable
     */
    private DnDSgTable getGroupActionTable()
    {
        // Builds and configures the table only on the first call; later calls return the same
        // instance.
        if (grpActionTable == null)
        {
            grpActionTable = new DnDSgTable(false, false);
            // Labels line up with the model's nine columns; the middle six come from the resource
            // bundle under this panel's keys.
            String[] col_labels =
            {
               " "
               ,
               " "
               ,
               ResourceManager.getString(this, "actionCol")
               ,
               ResourceManager.getString(this, "statusCol")
               ,
               ResourceManager.getString(this, "idCol")
               ,
               ResourceManager.getString(this, "typeCol")
               ,
               ResourceManager.getString(this, "nameCol")
               ,
               ResourceManager.getString(this, "descrCol")
               ,
               "GroupAction"
            };

            grpActionTable.setColumnNames(col_labels);

            // Widths line up with the labels by index; the SID column and the GroupAction column
            // get a width of 0.
            int col_widths[] =
            {
               0
               ,
               5
               ,
               30
               ,
               90
               ,
               50
               ,
               60
               ,
               95
               ,
               125
               ,
               0
            };

            grpActionTable.setColumnWidths(col_widths);
            // Starts in single-selection mode; setMultiSelection can change it.
            grpActionTable.setMultiSelection(false);
        }

        return grpActionTable;
    }

    public void setMultiSelection(boolean val)
    {
        getGroupActionTable().setMultiSelection(val);
    }

    public boolean isSelectionEmpty()
    {
        // A missing selection model or an empty table counts as no selection, whatever the
        // selection model itself holds.
        if (getGroupActionTable().getSelectionModel() == null || getRowCount() == 0)
        {
            return true;
        }

        return getGroupActionTable().getSelectionModel().isSelectionEmpty();
    }

    public int getSelectedRow()
    {
        return getGroupActionTable().getSelectedRow();
    }

    public int getSelectedRowCount()
    {
        return getGroupActionTable().getSelectedRowCount();
    }

    public int getRowCount()
    {
        return getGroupActionTable().getRowCount();
    }

    public void setStationListSelected(boolean select)
    {
        int toRow = 0;

        // With select true and 5 rows, rows 0 to 4 are selected; with select false, or an empty
        // table, the interval is 0 to 0.
        if (select && getRowCount() != 0)
        {
            toRow = getRowCount() - 1;
        }

        getGroupActionTable().getSelectionModel().setSelectionInterval(0, toRow);
    }

    public void setSelectionInterval(int row1, int row2)
    {
        getGroupActionTable().getSelectionModel().setSelectionInterval(row1, row2);

        // Scrolls so that row1's column-0 cell is visible.
        Rectangle cellRect = getGroupActionTable().getCellRect(row1, 0, false);

        if (cellRect != null)
        {
            getGroupActionTable().scrollRectToVisible(cellRect);
        }
    }

    public GroupAction getSelectedGroupAction()
    {
        int index = getGroupActionTable().getSelectedRow();

        if (index == -1)
        {
            return null;
        }

        GroupAction grpAction = null;

        // Column 8 of the row data holds the GroupAction the model supplies; the field is already
        // set because init creates the table.
        Vector v = grpActionTable.getRowData(index);
        grpAction = (GroupAction) v.elementAt(8);

        return grpAction;
    }

    public List getSelectedGroupActions()
    {
        // Builds the list in selected-row order; with no selection the list is empty.
        int[] rows = grpActionTable.getSelectedRows();
        List grpActionList = new ArrayList();

        for (int i = 0; i<rows.length; i++)
        {
            // Reads column 8 through the table's model, the same column getSelectedGroupAction
            // reads from the row data.
            GroupAction grpAction = (GroupAction) grpActionTable.getModel().getValueAt(rows[i], 8);
            grpActionList.add(grpAction);
        }

        return grpActionList;
    }

    public GroupAction getGroupActionAt(int row)
    {
        GroupAction grpAction = null;

        // Unlike getSelectedGroupAction, this makes no -1 check, so row must be a valid index.
        Vector v = grpActionTable.getRowData(row);
        grpAction = (GroupAction) v.elementAt(8);

        return grpAction;
    }

    public void addListSelectionListener(ListSelectionListener lsnr)
    {
        getGroupActionTable().getSelectionModel().addListSelectionListener(lsnr);
    }

    public void removeListSelectionListener(ListSelectionListener lsnr)
    {
        getGroupActionTable().getSelectionModel().removeListSelectionListener(lsnr);
    }

    public void addMouseListener(MouseListener lsnr)
    {
        getGroupActionTable().addMouseListener(lsnr);
    }

    public void removeMouseListener(MouseListener lsnr)
    {
        getGroupActionTable().removeMouseListener(lsnr);
    }

    public void refresh()
    {
        BOCollection grpActions = getTableModel().getGroupActions();
        // Computes the last row index, e.g. 4 actions give rows 0 to 3; an empty collection still
        // gives 0 to 0.
        int size = grpActions.getSize() == 0 ? 0 : grpActions.getSize() - 1;

        ((AbstractTableModel) getGroupActionTable().getModel()).fireTableRowsDeleted(0, size);

        // Invalidates the layout and repaints after the event so the panel reflects the new row
        // count.
        invalidate();
        revalidate();
        repaint();
    }

    public void fireModelUpdated()
    {
        ((AbstractTableModel) getGroupActionTable().getModel()).fireTableDataChanged();
    }

    public void setSelectedGroupAction(GroupAction grpAction)
    {
        // Returns at once; the worker finds the row and applies the selection afterwards.
        new GroupSelectionWorker(this, grpAction).start();
    }

    /**
     * Holds the panel and the action only through weak references, so a pending search does not
     * keep either alive.
     */
    private static class GroupSelectionWorker extends OldSwingWorker
    {
        private WeakReference refToPanel, refToAction;

        public GroupSelectionWorker(GroupActionTablePanel panel, GroupAction grpAction)
        {
            refToPanel = new WeakReference(panel);
            refToAction = new WeakReference(grpAction);
        }

        private GroupActionTablePanel getPanel()
        {
            return (GroupActionTablePanel) refToPanel.get();
        }

        private GroupAction getGroupAction()
        {
            return (GroupAction) refToAction.get();
        }

        /**
         * Scans rows in order and returns the first index whose GroupAction is the same object
         * (==) as the target, or null if none matches; e.g. an action at row 3 yields Integer 3.
         */
        public Object construct()
        {
            int rows = getPanel().getRowCount();

            for (int i = 0; i<rows; i++)
            {
                GroupAction grpAction = getPanel().getGroupActionAt(i);
                if (grpAction == getGroupAction())
                {
                    return new Integer(i);
                }
            }
            return null;
        }

        public void finished()
        {
            // get() returns the value that construct computed.
            Integer selectedRow = (Integer) get();
            if (selectedRow != null)
            {
                // Selects the found row only when it differs from the current selection, so a row
                // that is already selected is left as it is.
                if (getPanel().getSelectedRow() !=
                    selectedRow.intValue())
                {
                    getPanel().setSelectionInterval(
                       selectedRow.intValue(),
                       selectedRow.intValue());
                }
            }
        }
    }
}
