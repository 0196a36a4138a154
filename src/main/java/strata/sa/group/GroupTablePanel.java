/*
 * Shows groups in a ten-column table, with optional dragging and dropping, an insert and cancel
 * button bar that starts hidden, and an optional popup menu. init builds the table, its
 * SgVTableModel and one comparator per column, then places the table above the button bar. Rows
 * arrive either in bulk from a RowDataStore, or one at a time from a GroupActionMemento through
 * addToView and updateView, which write the same ten values in the same column order. getGroupRow
 * searches rows by the SID part of column 1, and isGroupInView by column 6. The cancel button
 * closes the parent component unless another action replaces it.
 */
package strata.sa.group;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import strata.c3c.gui.I18NManager;
import strata.c3c.gui.UpdateableFrameworkComponent;
import strata.common.bo.GroupActionMemento;
import strata.common.gui.DnDSgTable;
import strata.common.gui.SgTable;
import strata.common.gui.SgVTableModel;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.GCHelper;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.StringUtil;

public class GroupTablePanel extends JPanel implements GCHelper
{
    private SgTable table;
    private JPanel pnlInsertCancel;
    private JButton btnInsert;
    private JButton btnCancel;
    /**
     * Receives the busy flag from setDataStore and the close request from the default cancel
     * action.
     */
    private UpdateableFrameworkComponent parentPanel;
    private boolean draggable;
    private boolean droppable;
    private JScrollPane scroller;
    /**
     * Holds the actions for the popup menu. setPopupActionList keeps this list and mouseListener
     * in step.
     */
    private List popupActionList;
    private PopupMouseListener mouseListener;
    /**
     *
     * @param parentPanel UpdateableFrameworkComponent
     */
    public GroupTablePanel(UpdateableFrameworkComponent parentPanel)
    {
        // Delegates to the three-argument constructor with dragging and dropping turned off.
        this(parentPanel, false, false);
        init();
    }
    /**
     *
     * @param parentPanel UpdateableFrameworkComponent
     * @param draggable boolean
     * @param dropable boolean
     */
    public GroupTablePanel(UpdateableFrameworkComponent parentPanel, boolean draggable, boolean dropable)
    {
        this.parentPanel = parentPanel;
        this.draggable = draggable;
        this.droppable = dropable;
        init();
    }

    public void setDataStore( RowDataStore rds )
    {
        try
        {
            // The assertion and the table update run inside try, so setWindowBusy(false) still
            // runs when either of them throws and the parent is not left marked busy.
            OldSwingWorker.assertOnSwingThread();
            // The column count passed here is the fixed 10 returned by getColumnCount.
            table.setDataStore(rds, this.getColumnCount());
        }
        finally
        {
            parentPanel.setWindowBusy(false);
        }
    }

    private static class GroupTable extends DnDSgTable
    {
        /**
         * Passes all four arguments unchanged to DnDSgTable.
         */
        public GroupTable(int foo, int bar, boolean dra, boolean dro)
        {
            super(foo, bar, dra, dro);
        }
    }

    public void init()
    {
        setLayout(new BorderLayout());

        table = new GroupTable(1, 3, draggable, droppable);
        // Multiple selection is on by default; setMultiSelection can change it later.
        table.setMultiSelection(true);
        scroller = SgTable.createTableScrollPane(table);

        setBackground(UIManager.getColor("Table.background"));
        // The column order set here fixes the indexes used elsewhere in this class: index 1 holds
        // the group ID, 4 the member count and 6 the order SID.
        table.setColumnNames(new String[]
                             { ResourceManager.getString(this, "statusCodeCol"),
                             ResourceManager.getString(this, "groupID"),
                             ResourceManager.getString(this, "groupName"),
                             ResourceManager.getString(this, "groupType"),
                             ResourceManager.getString(this, "members"),
                             ResourceManager.getString(this, "description"),
                             ResourceManager.getString(this, "orderID"),
                             ResourceManager.getString(this, "pkCustomer"),
                             ResourceManager.getString(this, "switchType"),
                             ResourceManager.getString(this, "pkSwitch")});

        // One width per column; the last four columns get width 0.
        table.setColumnWidths(new int[]
                              { 5, 60, 90, 35, 45, 180, 0, 0, 0, 0 });
        // The model is created for ten columns, matching the names and widths above.
        SgVTableModel tm = new SgVTableModel(10);
        table.setModel(tm);
        // Comparators are built after setModel because getComparators sizes its array from
        // table.getColumnCount().
        tm.setColumnComparators(getComparators());
        add(scroller, BorderLayout.CENTER);
        add(getInsertCancelPanel(), BorderLayout.SOUTH);
        // Fixes the preferred width at 550 while keeping the height the layout computes.
        setPreferredSize(new Dimension(550, getPreferredSize().height));
    }

    private Comparator[] getComparators()
    {
        // Builds one comparator per column: columns 1 and 4 get numeric comparators, and every
        // other column is compared as Strings.
        Comparator[] comparators = new Comparator[table.getColumnCount()];
        for ( int i = 0; i < table.getColumnCount(); i++ )
        {
            Comparator c = null;
            if(i == 1)
            {
                // group IDs are "sid-version"; compare by sid, descending
                c = new Comparator()
                    {
                        public int compare(Object o1, Object o2)
                        {
                            // Only the text before the first hyphen is parsed. For "12-3" and
                            // "7-1" the result is 7 - 12 = -5, so group 12 sorts ahead of group 7.
                            int grpSid1 = NumberUtil.getInt(((String)o1).split("-")[0]);
                            int grpSid2 = NumberUtil.getInt(((String)o2).split("-")[0]);
                            return grpSid2 - grpSid1;
                        }
                    };
            }
            else if(i == 4)
            {
                c = new Comparator()
                    {
                        public int compare(Object o1, Object o2)
                        {
                            // String.valueOf lets the Integer stored by addToView be parsed as
                            // text. Subtracting the first count from the second puts larger counts
                            // first, so 5 sorts before 2.
                            int memberCount1 = NumberUtil.getInt(String.valueOf(o1));
                            int memberCount2 = NumberUtil.getInt(String.valueOf(o2));
                            return memberCount2 - memberCount1;
                        }
                    };
            }
            else
            {
                c = new Comparator()
                    {
                        public int compare(Object o1, Object o2)
                        {
                            // Sorts in ascending lexical order; each value is cast to String
                            // before comparing.
                            String s1 = (String)o1;
                            String s2 = (String)o2;
                            return s1.compareTo(s2);
                        }
                    };
            }
            comparators[i] = c;
        }
        return comparators;
    }

    /**
     *
     * @return JPanel
     */
    private JPanel getInsertCancelPanel()
    {
        // Created lazily on first use. init calls this method, so both buttons exist once
        // construction finishes.
        if (pnlInsertCancel == null)
        {
            createInsertCancelPanel();
        }

        return pnlInsertCancel;
    }

    private void createInsertCancelPanel()
    {
        pnlInsertCancel = new JPanel(new BorderLayout());
        JPanel holderPanel = new JPanel(new GridLayout(1, 3));
        JPanel pnlOne = new JPanel(new BorderLayout());
        pnlOne.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        JPanel pnlTwo = new JPanel(new BorderLayout());
        pnlTwo.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        // The insert button has no action until setInsertAction supplies one.
        btnInsert = new JButton();
        btnCancel = new JButton();

        DefaultCancelAction cancelAction = new DefaultCancelAction();
        // The default cancel action is registered under the key cancelAction, the same key
        // setCancelAction uses when it installs a replacement.
        I18NManager.register(this, "cancelAction", cancelAction);
        btnCancel.setAction(cancelAction);

        // Each button sits in the NORTH of its own padded panel, so it keeps its preferred height.
        pnlOne.add(btnInsert, BorderLayout.NORTH);
        pnlTwo.add(btnCancel, BorderLayout.NORTH);
        holderPanel.add(pnlOne);
        holderPanel.add(pnlTwo);

        holderPanel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        pnlInsertCancel.add(holderPanel, BorderLayout.EAST);
        pnlInsertCancel.setBorder(BorderFactory.createEtchedBorder());
        // Stays hidden until setInsertCancelPanelVisible(true) is called.
        pnlInsertCancel.setVisible(false);
    }

    /**
     *
     * @param val boolean
     */
    public void setInsertCancelPanelVisible(boolean val)
    {
        getInsertCancelPanel().setVisible(val);
    }

    /**
     *
     * @param action AbstractAction
     */
    public void setInsertAction(AbstractAction action, String tooltip)
    {
        I18NManager.register(this, "insertGroupAction", action);
        btnInsert.setAction(action);
        btnInsert.setToolTipText(tooltip);
    }

    /**
     *
     * @param action AbstractAction
     */
    public void setCancelAction(AbstractAction action)
    {
        I18NManager.register(this, "cancelAction", action);
        btnCancel.setAction(action);
    }

    public void setColumnWidths(int[] colWidths)
    {
        // Arrays with more than 7 entries throw IllegalArgumentException. init sets its ten widths
        // on the table directly, not through this method.
        if (colWidths.length > 7)
        {
            throw new IllegalArgumentException("Only 7 columns are allowed.");
        }

        table.setColumnWidths(colWidths);
    }

    public int getSelectedRowCount()
    {
        return table.getSelectedRowCount();
    }

    public int[] getSelectedRows()
    {
        return table.getSelectedRows();
    }

    public int getSelectedRow()
    {
        return table.getSelectedRow();
    }

    public Vector getRowData(int row)
    {
        return table.getRowData(row);
    }

    /**
     *
     * @param val boolean
     */
    public void setMultiSelection(boolean val)
    {
        table.setMultiSelection(val);
    }

    /**
     *
     * @param lsnr ListSelectionListener
     */
    public void addListSelectionListener(ListSelectionListener lsnr)
    {
        table.getSelectionModel().addListSelectionListener(lsnr);
    }

    /**
     *
     * @param lsnr ListSelectionListener
     */
    public void removeListSelectionListener(ListSelectionListener lsnr)
    {
        table.getSelectionModel().removeListSelectionListener(lsnr);
    }
    /**
     * Sets the actions shown in the popup menu; null removes the popup.
     */
    public void setPopupActionList(List popupActionList)
    {
        this.popupActionList = popupActionList;
        // The old listener is taken off both the panel and the table first, so repeated calls
        // never leave two popup listeners attached. Passing null stops once that removal is done.
        if(mouseListener != null)
        {
            removeMouseListener(mouseListener);
            table.removeMouseListener(mouseListener);
            mouseListener = null;
        }
        if(popupActionList == null)
            return;
        mouseListener = new PopupMouseListener();
        // The listener is registered on both the panel and the table; popupMenu tells the two
        // apart by the event source.
        addMouseListener(mouseListener);
        table.addMouseListener(mouseListener);
    }
    /**
     *
     * @param mouseListener MouseListener
     */
    public void addTableMouseListener(MouseListener mouseListener)
    {
        table.addMouseListener(mouseListener);
    }
    /**
     *
     * @param mouseListener MouseListener
     */
    public void removeTableMouseListener(MouseListener mouseListener)
    {
        table.removeMouseListener(mouseListener);
    }

    public void clearTable()
    {
        table.clear();
    }

    public int getSelectedGroupCount()
    {
        return table.getSelectedRowCount();
    }


    public int getColumnCount()
    {
        // Fixed at 10, matching the model, the column names and the row vectors built by
        // addToView.
        return 10;
    }

    public int getRowCount()
    {
        return table.getRowCount();
    }

    /** destroy method */
    public void destroy()
    {
        // After this, every method that uses the table dereferences null, so destroy must come
        // last.
        table = null;
        scroller = null;
        parentPanel = null;
    }

    /**
     *
     * @param memento GroupActionMemento
     * @return int
     */
    public int getGroupRow(GroupActionMemento memento)
    {
        // A SID of 0 is treated as no group and returns -1 without scanning the rows.
        if(memento.getGroupSID() == 0) return -1;

        String grpSID = memento.getGroupSID() + "";

        for (int i = 0; i < table.getRowCount(); i++)
        {
            String grpID = (String) table.getModel().getValueAt(i, 1);

            String[] sidVer = StringUtil.split(grpID, "-");

            // Returns the first row whose ID, cut at the first hyphen, equals the SID written in
            // decimal: SID 42 matches "42-3" but not "420-1".
            String sid = sidVer[0];

            //strip off the version.
            if(sid.equals(grpSID))
            {
                return i;
            }
        }

        return -1;
    }

    public void removeRow( int row )
    {
        table.removeItem( row );
    }
    /**
     * 
     * @param memento GroupActionMemento
     */
    public void addToView(GroupActionMemento memento)
    {
            // Values are added in the column order set in init, and int fields are boxed as
            // Integer. updateView writes the same ten values to the same indexes.
            Vector row = new Vector();
            row.add(memento.getStatusTranslated());
            row.add(memento.getGroupID());
            row.add(memento.getGroupName());
            row.add(memento.getGroupTypeCode());
            row.add(new Integer(memento.getMemberCount()));
            row.add(memento.getGroupDescription());
            row.add(new Integer(memento.getOrderSID()));
            row.add(new Integer(memento.getPKCustomer()));
            row.add(memento.getSwitchTypeCode());
            row.add(Integer.valueOf(memento.getPKSwitch()));
            table.addItem(row);

    }

    private void reselectGroup()
    {
        int rowIndex = 0;

        rowIndex = table.getSelectedRow();
        // Clearing the selection and then setting the same row index again makes the selection
        // model fire events, so selection listeners see the row anew after its values change. With
        // no selection (-1), nothing is reselected.
        table.clearSelection();

        if (rowIndex >= 0)
        {
            table.setRowSelectionInterval(rowIndex, rowIndex);
        }

    }

    /**
     * 
     * @param row int
     * @param memento GroupActionMemento
     */
    public void updateView(int row, GroupActionMemento memento)
    {
        TableModel tableModel = table.getModel();

        // row must be an existing row index; the int values are autoboxed when they are stored.
        tableModel.setValueAt(memento.getStatusTranslated(), row, 0);
        tableModel.setValueAt(memento.getGroupID(), row, 1);
        tableModel.setValueAt(memento.getGroupName(), row, 2);
        tableModel.setValueAt(memento.getGroupTypeCode(), row, 3);
        tableModel.setValueAt(memento.getMemberCount(), row, 4);
        tableModel.setValueAt(memento.getGroupDescription(), row, 5);
        tableModel.setValueAt(memento.getOrderSID(), row, 6);
        tableModel.setValueAt(memento.getPKCustomer(), row, 7);
        tableModel.setValueAt(memento.getSwitchTypeCode(), row, 8);
        tableModel.setValueAt(memento.getPKSwitch(), row, 9);

        reselectGroup();
    }

    /**
     * 
     * @param orderSID String
     * @return boolean
     */
    public boolean isGroupInView(String orderSID)
    {
        for(int i=0; i<table.getRowCount(); i++)
        {
            // Column 6 holds the order SID as an Integer, so it is compared through its string
            // form: Integer 1234 matches "1234". The loop returns true at the first match.
            String tableOrderSID = "" + table.getModel().getValueAt(i, 6);
            if(tableOrderSID.equals(orderSID))
                return true;
        }

        return false;
    }

    private class DefaultCancelAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent ev)
        {
            // Asks the parent component to close.
            parentPanel.setClosed(true);
        }
    }

    private class PopupMouseListener extends MouseAdapter
    {
        /**
         * Both press and release are checked because some platforms deliver the popup trigger on
         * press and others on release.
         */
        public void mousePressed(MouseEvent event)
        {
            if (event.isPopupTrigger())
            {
                popupMenu(event.getX(), event.getY(), event);
            }
        }

        public void mouseReleased(MouseEvent event)
        {
            if (event.isPopupTrigger())
            {
                popupMenu(event.getX(), event.getY(), event);
            }
        }
        public void popupMenu(int x, int y, MouseEvent e)
        {
            // A fresh menu is built from the current action list on each trigger, and every entry
            // must be an AbstractAction.
            JPopupMenu popup = new JPopupMenu();
            Point point = e.getPoint();
            int row = 0;
            for(Iterator i=popupActionList.iterator(); i.hasNext(); )
            {
                popup.add((AbstractAction)i.next());
            }

            // Over the panel, the menu opens at once. Over the table, the row under the pointer is
            // selected first, and no menu opens when the pointer is below the last row, because
            // rowAtPoint returns -1 there.
            if(e.getSource() == GroupTablePanel.this)
            {
                popup.show(GroupTablePanel.this, x, y);
            }
            else if(e.getSource() == table)
            {
                point = e.getPoint();
                row = table.rowAtPoint(point);
                if (row != - 1)
                {
                    table.setRowSelectionInterval(row, row);
                    popup.show(table, x, y);
                }
            }
        }
    }
}
