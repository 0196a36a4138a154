/*
 * Shows a caller-supplied collection of group member actions in one SgTable and answers questions
 * about which row is selected. The constructor stores the sort code, the search code and the
 * column widths, builds the table from them, and then wraps the table in a scroll pane.
 * setMemberActions swaps the model's collection, and the two refresh methods redraw the table
 * after rows are removed or added. The selection lookups read column 0 of the selected row as a
 * GroupMemberAction. setSelectedStationAction finds the matching row in a worker and selects it
 * when the worker finishes, and a private renderer gives each String cell a tooltip built from the
 * row member's properties.
 */
package strata.sa.group;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import strata.common.bo.BOCollection;
import strata.common.bo.CallListEntry;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.StationAction;
import strata.common.gui.BOCollectionTableModel;
import strata.common.gui.NoFocusCellRenderer;
import strata.common.gui.SgTable;
import strata.pswitch.CallListUtils;
import strata.util.OldSwingWorker;
import strata.util.Property;
import strata.util.StringUtil;

public class GroupMemberActionTablePanel extends JPanel
{

    private SgTable memberActionTable;
    /**
     * Holds the most recent selection worker; each call to setSelectedStationAction replaces it.
     */
    private TableSelectionWorker tableSelectionWorker;
    /**
     * This is the caller's model. The renderer and the worker index its collection directly by
     * row, so row i is read as collection entry i.
     */
    private BOCollectionTableModel memberActionModel;
    /**
     * Per-column widths, handed to the table when createMemberActionTable builds it.
     */
    private int[] columnWidths;

    private boolean destroyInvoked;

    /**
     * Mode codes passed to SgTable: sort is 1 when enabled and 0 when not, and search is 3 when
     * enabled and 2 when not. setSortEnabled and setSearchEnabled use the same pairs.
     */
    private int sort = 1;
    private int search;

    public GroupMemberActionTablePanel(GroupMemberActionTableParent parent,BOCollectionTableModel memberModel,
                                       int[] columnWidths)
    {
        this(parent, memberModel, columnWidths, true, true);
    }

    public GroupMemberActionTablePanel(GroupMemberActionTableParent parent, BOCollectionTableModel memberModel,
                                       int[] columnWidths,boolean enableSort, boolean enableSearch)
    {

        // These fields must be set before createMemberActionTable runs, because it reads them when
        // it constructs the table.
        sort = enableSort ? 1 : 0;
        search = enableSearch ? 3 : 2;

        memberActionModel = memberModel;
        this.columnWidths = columnWidths;

        // The table must exist before init runs, because init wraps it in the scroll pane.
        createMemberActionTable(memberModel);

        init();
    }

    public void init()
    {
        setLayout(new BorderLayout());
        JScrollPane scroll = SgTable.createTableScrollPane(memberActionTable);
        JPanel pnl = SgTable.createPanel(scroll);
        add(pnl, BorderLayout.CENTER);
    }

    public void destroy()
    {
        // Swaps out the inner renderer, which refers to this panel's model, before the fields are
        // cleared. Afterwards every other method here dereferences a null table or model, so
        // destroy must be the last call.
        memberActionTable.setDefaultRenderer(String.class, new DefaultTableCellRenderer());
        memberActionTable = null;
        memberActionModel = null;
    }

    protected void createMemberActionTable(BOCollectionTableModel memberModel)
    {

        memberActionTable = new SgTable(memberModel, sort, search);
        memberActionTable.setColumnNames(memberModel.getColumnNames());
        memberActionTable.setColumnWidths(columnWidths);
        memberActionTable.setColumnSelectionAllowed(false);

        // Only String-class columns get the tooltip renderer; columns of other classes keep the
        // table's default renderers.
        memberActionTable.setDefaultRenderer(String.class, new MemberActionTableCellRenderer());
    }

    public void setSearchEnabled(boolean searchable)
    {
        memberActionTable.setSearchMode((searchable)? 3 : 2);
    }

    public void setSortEnabled(boolean sortable)
    {
        memberActionTable.setSortMode((sortable)? 1 : 0);
    }

    public void setMemberActions(BOCollection collection)
    {
        memberActionModel.setCollection(collection);
    }

    public void refreshForRemove()
    {

        BOCollection memberCollection = memberActionModel.getCollection();
        int size = memberCollection.size();
        // Computes the last row index to repaint, clamped to 0. With 3 entries the update covers
        // rows 0 to 2; with 0 entries it covers row 0 alone.
        size = (size - 1 < 0)? 0 : size - 1;

        ((AbstractTableModel) memberActionTable.getModel()).fireTableRowsUpdated(0, size);
        // After the rows are updated, the panel is invalidated and revalidated so its layout is
        // recomputed, and then repainted.
        this.invalidate();
        this.revalidate();
        this.repaint();
    }

    public void refreshForAdd()
    {
        memberActionTable.refresh();
    }

    public int getSelectedRowCount()
    {
        return memberActionTable.getSelectedRowCount();
    }

    public int getRowCount()
    {
        return memberActionTable.getRowCount();
    }

    public void addTableSelectionListener(ListSelectionListener lsnr)
    {
        memberActionTable.getSelectionModel().addListSelectionListener(lsnr);
    }

    public void removeTableSelectionListener(ListSelectionListener lsnr)
    {
        memberActionTable.getSelectionModel().removeListSelectionListener(lsnr);
    }

    /**
     * Registers the listener on the table rather than on this panel.
     */
    public void addMouseListener(MouseListener lsnr)
    {
        memberActionTable.addMouseListener(lsnr);
    }

    /**
     * Removes the listener from the table rather than from this panel.
     */
    public void removeMouseListener(MouseListener lsnr)
    {
        memberActionTable.removeMouseListener(lsnr);
    }

    public boolean isTableSelectionEmpty()
    {
        boolean val = memberActionTable.getSelectionModel().isSelectionEmpty();

        // A selection can stay in the selection model after the collection has been emptied, so an
        // empty collection counts as no selection.
        if(!val && memberActionModel.getCollection().isEmpty())
        {
            return true;
        }

        return val;

    }

    public StationAction getSelectedStationAction()
    {
        // Only the selection model is checked here. A null result means no row is selected.
        if(memberActionTable.getSelectionModel().isSelectionEmpty())
        {
            return null;
        }

        int selRow = memberActionTable.getSelectedRow();

        // Column 0 of the model yields the GroupMemberAction object itself, not a display string.
        GroupMemberAction memberAction = (GroupMemberAction) memberActionTable.
                                         getModel().getValueAt(selRow, 0);

        return memberAction.getStationAction();
    }

    public GroupMember getSelectedGroupMember()
    {
        if(isTableSelectionEmpty())
        {
            return null;
        }

        int selRow = memberActionTable.getSelectedRow();

        GroupMemberAction memberAction = (GroupMemberAction) memberActionTable.
                                         getModel().getValueAt(selRow, 0);

        GroupMember selMember = null;
        // A deactivate action reports its source member, and any other action reports its target
        // member. The tooltip renderer makes the same choice.
        if(memberAction.isDeactivate())
        {
            selMember = memberAction.getSourceGroupMember();
        }
        else
        {
            selMember = memberAction.getTargetGroupMember();
        }

        return selMember;
    }

    public GroupMemberAction getSelectedGroupMemberAction()
    {

        // Needs both a non-empty selection and a non-empty collection, the same rule
        // isTableSelectionEmpty applies; otherwise returns null.
        if(!memberActionTable.getSelectionModel().isSelectionEmpty() &&
                !memberActionModel.getCollection().isEmpty())
        {

            int selRow = memberActionTable.getSelectedRow();
            return (GroupMemberAction) memberActionTable.getModel().getValueAt(selRow, 0);
        }

        return null;
    }

    /**
     * Selects the row of the given station action in the background.
     */
    public void setSelectedStationAction(StationAction stationAction)
    {

        // Interrupts any earlier worker and drops the reference to it, so only the newest request
        // is tracked. The new worker scans the rows in construct and applies the selection in
        // finished.
        if(tableSelectionWorker != null)
        {
            tableSelectionWorker.interrupt();
            tableSelectionWorker = null;
        }

        tableSelectionWorker = new TableSelectionWorker(stationAction);
        tableSelectionWorker.start();

    }

// Inner Classes
    private class TableSelectionWorker extends OldSwingWorker
    {

        private StationAction stnAction;

        public TableSelectionWorker(StationAction stnAction)
        {
            this.stnAction = stnAction;
        }

        public Object construct()
        {
            // Walks row indexes 0 to rowCount-1 against the collection and compares station
            // actions by reference, so an equal but distinct object does not match. Returns the
            // first matching index, boxed, or null when no row matches.
            int rows = memberActionTable.getRowCount();

            for (int i = 0; i < rows; i++)
            {

                GroupMember groupMember = (GroupMember) memberActionModel.getCollection().get(i);

                StationAction stAction = groupMember.getFeatureMember().getAction().getStationAction();
                if(stnAction == stAction)
                {
                    return new Integer(i);
                }
            }

            return null;
        }

        public void finished()
        {

            // get returns the value that construct produced: a boxed row index, or null.
            Integer selectedRow = (Integer) get();
            // Stops if destroyInvoked is set. Otherwise it selects the found row only when that
            // row differs from the current selection, which avoids a redundant selection event,
            // and then scrolls the row's first cell into view.
            if(destroyInvoked)
            {
                return;
            }
            else if (selectedRow != null && memberActionTable.getSelectedRow() !=
                     selectedRow.intValue())
            {
                memberActionTable.getSelectionModel().setSelectionInterval(selectedRow,
                        selectedRow);

                Rectangle cellRect = memberActionTable.getCellRect(selectedRow, 0, false);
                if (cellRect != null)
                {
                    memberActionTable.scrollRectToVisible(cellRect);
                }
            }
        }
    }

/**
 * Shows the member's properties as an HTML tooltip.
 */
    private class MemberActionTableCellRenderer extends NoFocusCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            // The super call produces the rendered component. The tooltip is then built from the
            // row's member, so every String cell in one row shows the same text.
            Component comp = super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
            // The row index is used directly on the collection, and the choice of member mirrors
            // getSelectedGroupMember.
            GroupMemberAction memberAction = (GroupMemberAction) memberActionModel.getCollection().get(row);
            GroupMember member = null;                                       
            if( memberAction.isDeactivate() )   
                member = memberAction.getSourceGroupMember();
            else
                member = memberAction.getTargetGroupMember();

            Collection properties = member.getProperties();

            StringBuffer buffer = new StringBuffer(200);

            // When properties is null, the component is returned without a tooltip being set. An
            // empty collection yields a tooltip that holds only the closing tag.
            if(properties == null)
            {
                return comp;
            }

            for(Iterator i = properties.iterator();i.hasNext();)
            {
                Property p = (Property)i.next();
                String propertyValue = "";
                
                // A VSC_CODE value holds call-list XML. The non-empty entry descriptions are
                // joined with commas and the trailing comma is cut, so descriptions A, empty and B
                // become "A,B".
                if("VSC_CODE".equals(p.getName()))
                {
                    Collection list = CallListUtils.generateCallListFromXML(p.getValue());
                    for(Iterator iter = list.iterator();iter.hasNext();)
                    {
                        CallListEntry cle = (CallListEntry)iter.next();
                        if(StringUtil.isNotEmpty(cle.getDescription()))
                            propertyValue += cle.getDescription() + ",";
                    }
                    if(StringUtil.isNotEmpty(propertyValue))
                        propertyValue = propertyValue.substring(0,propertyValue.length()-1);
                }
                else
                {
                    propertyValue = p.getValue();
                }
                // Each property adds its definition's abbreviation in bold, then a colon and its
                // value passed through safeString, then a line break.
                buffer.append("<html><b>")
                          .append(p.getPropertyDef().getAbbreviation())
                          .append("</b>")
                          .append(" : " + StringUtil.safeString(propertyValue))
                          .append("<br>");
            }
            buffer.append("</html>");
            ((JComponent)comp).setToolTipText(buffer.toString());
            return comp;
        }
    }

}
