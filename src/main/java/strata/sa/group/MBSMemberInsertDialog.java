package strata.sa.group;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.UpdateableFrameworkComponent;
import strata.common.bo.GroupAction;
import strata.common.bo.KeyAction;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.gui.JTableComboBox;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TableCellPropertyEditor;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.OrderComponents;
import strata.util.BusySwingWorker;
import strata.util.Filter;

/**
 * Dialog that prompts user for key assignment when inserting multiple
 * stations in a MBS group.
 */
public class MBSMemberInsertDialog extends FrameworkDialog
{
    private GroupAction groupAction;
    private OrderComponents components;
    private List stationActionsToResolve; //list of StationAction objects
    private Map stationKeyMap; //<StationAction, Integer>
    private Map stnActionToAvailKeyMap; //<StationAction, ArrayList<Integer>>
    private JPanel stationsPanel;
    private Filter keyFilter;
    private String groupTypeCode;

    private static final String KEY_SELECTION_TITLE =
        ResourceManager.getString(MBSMemberInsertDialog.class, "keySelectTitle");

    /**
     * Constructs and initializes the dialog for the specified
     * StationAction objects with respect to the target group of the
     * group action.
     *
     * @param groupAction - the group action whose target group receives
     * the new members
     * @param components - the order components containing the stations
     * to add
     * @param stationActionsToResolve - the station actions which need
     * key assignment
     * @param keyFilter - the filter to use to assess if a key is applicable
     * or not.
     *
     * @throws NullPointerException if groupAction is null
     */
    public MBSMemberInsertDialog(GroupAction groupAction,
        OrderComponents components, List stationActionsToResolve, Filter keyFilter)
    {
        super(Framework.getC3C().getMainFrame(), true);
        this.components = components;
        this.groupAction = groupAction;
        this.stationActionsToResolve = stationActionsToResolve;

        stationKeyMap = new HashMap();
        this.keyFilter = keyFilter;
        // groupAction is dereferenced here, which is the source of the documented
        // NullPointerException. Every field init reads must be assigned before the next line.
        groupTypeCode = groupAction.getTargetGroup().getGroupTypeCode();
        init();
    }

    /**
     * Initializes dialog state.
     */
    public void init()
    {
        // must have dialog comp name "frame" in properties in order for
        // I18N to work
        setResizable(false);

        I18NManager.register(this, "frame", this);
        // Reads the title after registration, so the group type code is prepended to the
        // registered title.
        setTitle(groupTypeCode + " " + getTitle());
        // Available keys must be cached before the stations panel and its key editor are built,
        // since the editor looks the keys up per row.
        prepareAvailKeyMap();

        JPanel pnlMain = new JPanel(new BorderLayout());
        pnlMain.add(getStationsPanel(), BorderLayout.NORTH);
        pnlMain.add(getButtonsPanel(), BorderLayout.SOUTH);

        getContentPane().add(pnlMain, BorderLayout.NORTH);
        getContentPane().add(getStatusBar(), BorderLayout.SOUTH);

        pack();

        ActionListener actionListener = new ButtonActionListener();
        getOKButton().addActionListener(actionListener);
        getCancelButton().addActionListener(actionListener);
        // OK starts disabled; setValueAt re-evaluates it after every key edit.
        getOKButton().setEnabled(false);
        setDialogLocation();
    }

    /**
     * We want to cache the available keys for each station action
     * so we can show them when we edit each one.  We keep them in this
     * stationAction-keyList map.
     **/
    private void prepareAvailKeyMap()
    {
        Iterator i = getStationActionsToResolve().iterator();

        while (i.hasNext())
        {
            StationAction stnAction = (StationAction)i.next();
            ArrayList availKeys = new ArrayList();
            Iterator j = stnAction.getKeyActions().iterator();

            while (j.hasNext())
            {
                KeyAction keyAction = (KeyAction)j.next();

                // Only key actions that pass keyFilter become choices. A station with none gets an
                // empty list, and its combo box shows no items.
                if (keyFilter.meetsCriteria(keyAction))
                {
                    availKeys.add(new Integer(keyAction.getNumber()));
                }
            }

            // Keyed by the StationAction itself; the cell editor finds this list through the
            // StationAction held in column 0 of the row.
            getStnActionToAvailKeyMap().put(stnAction, availKeys);
        }
    }

    /**
     * Constructs the UI for the panel which contains the directory number/
     * keys table.
     *
     * @return the UI for the panel which contains the directory number/keys
     * table
     */
    private JPanel getStationsPanel()
    {
        if (stationsPanel != null)
        {
            return stationsPanel;
        }

        MBSStnTableModel stnModel = new MBSStnTableModel();
        SgTable table = new SgTable(stnModel);
        table.setColumnNames(new String[]
        {
            "StationAction",
            ResourceManager.getString(MBSMemberInsertDialog.this, "ID_COL"),
            ResourceManager.getString(MBSMemberInsertDialog.this, "DN_COL"),
            ResourceManager.getString(MBSMemberInsertDialog.this, "LEN_COL"),
            groupTypeCode + " " +
            ResourceManager.getString(MBSMemberInsertDialog.this, "KEY_COL")
        });

        // Width 0 keeps column 0 out of view; it still carries the StationAction the key editor
        // reads from the row data.
        table.setColumnWidths(new int[] {0, 20, 20, 20, 10});
        table.setDefaultEditor(Object.class, new MBSKeyCellEditor());
        table.setDefaultRenderer(Object.class, new KeyTableCellRenderer());

        JScrollPane scroll = SgTable.createTableScrollPane(table);
        JPanel stnPnlInner = SgTable.createPanel(scroll);

        stationsPanel = new JPanel(new BorderLayout());
        stationsPanel.add(stnPnlInner, BorderLayout.CENTER);
        stationsPanel.setBorder(BorderFactory.createTitledBorder(
                KEY_SELECTION_TITLE));

        //preferred table size, which determines the dialog size
        stationsPanel.setPreferredSize(new Dimension(400, 200));

        return stationsPanel;
    }

    /**
     * Returns the panel containing OK and Cancel buttons.  Also,
     * registers the button objects per I18NManager API.
     *
     * @return JPanel containing OK and Cancel buttons
     */
    @Override
    protected JPanel getButtonsPanel()
    {
        register(getOKButton(), "btnOK");
        register(getCancelButton(), "btnCancel");

        return super.getButtonsPanel();
    }

    /**
     * Returns the Map of  StationAction objects to key numbers.
     *
     * @return the Map (StationAction, key numbers).
     */
    private Map getStationKeyMap()
    {
        if (stationKeyMap == null)
        {
            stationKeyMap = new HashMap();
        }

        return stationKeyMap;
    }

    /**
     * We want to store the list of available keys which will be shown
     * in the combo box when we edit it.
     * @return a map of stationAction to available keys(ArrayList)
     **/
    private Map getStnActionToAvailKeyMap()
    {
        if (stnActionToAvailKeyMap == null)
        {
            stnActionToAvailKeyMap = new HashMap();
        }

        return stnActionToAvailKeyMap;
    }

    /**
     * Returns the OrderComponents containing the SubscriberActions and
     * StationActions for which members were added.
     *
     * @return the OrderComponents containing the SubscriberActions and
     * StationActions for which members were added
     */
    public OrderComponents getOrderComponents()
    {
        return components;
    }

    /**
     * Returns the List of StationAction objects for which the user must
     * resolve key assignments.
     *
     * @return the List of StationAction objects for which the user must
     * resolve key assignments.
     */
    private List getStationActionsToResolve()
    {
        return stationActionsToResolve;
    }

    /**
     * Returns true or false indicating whether all keys for the
     * stations have been defined or not.
     *
     * @return true or false indicating whether all keys for the
     * stations have been defined or not.
     */
    private boolean areKeysDefined()
    {
        // Only entries already in the map are checked. Rows get a null entry when their key cell
        // is first read, so an empty map yields true.
        Iterator i = getStationKeyMap().values().iterator();

        while (i.hasNext())
        {
            Integer keyNum = (Integer)i.next();

            if (keyNum == null)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Enables the OK button only when every station in the table has
     * a selected key.
     **/
    private void computeOKButtonEnabledState()
    {
        getOKButton().setEnabled(areKeysDefined());
    }

    /**
     * A table model for the Station Action/Key table.
     */
    private class MBSStnTableModel extends SgAbstractTableModel
    {
        public MBSStnTableModel() {}

        /** {@inheritDoc} */
        @Override
        public int getRowCount()
        {
            return getStationActionsToResolve().size();
        }

        /** {@inheritDoc} */
        @Override
        public int getColumnCount()
        {
            return 5;
        }

        /**
         * Returns the value for the specified column for the specified row.
         *
         * @param row the row number for which to return the viewable column
         *            value
         * @param col the column number for which to return the value
         * @return the value for the specified column for the specified row
         */
        @Override
        public Object getValueAt(int row, int col)
        {
            List stnActions = getStationActionsToResolve();
            int totalConnections = stnActions.size();
            // rowsSoFar equals the row count; any row at or beyond it yields null for every
            // column.
            int rowsSoFar = totalConnections;

            if (row < rowsSoFar)
            { //row is inside stations
                StationAction stnAction = null;
                stnAction = (StationAction)stnActions.get(row);

                switch (col)
                {
                    case 0: //StationAction
                        return stnAction;
                    case 1: //station-version
                        return stnAction.getStationSID() + "-" +
                            stnAction.getStationVersion();

                    case 2: //pdn
                        return stnAction.getDirectoryNumber();

                    case 3: //OE
                        return stnAction.getOECode();

                    case 4:

                        //when no key is stored for the station yet, store
                        //a null entry so areKeysDefined treats it as undefined
                        if (getStationKeyMap().get(stnAction) == null)
                        {
                            getStationKeyMap().put(stnAction, null);
                        }

                        //key
                        return getStationKeyMap().get(stnAction);
                }
            }

            return null;
        }

        /**
         * Determines if the specified cell is editable.
         *
         * @param row the row number to check
         * @param col the column number to check
         * @return true if the cell is editable; otherwise false
         */
        @Override
        public boolean isCellEditable(int row, int col)
        {
            //only column 4 is editable
            if (col == 4)
            {
                return true;
            }

            return false;
        }

        /**
         * Sets the value of the cell specified by the row and column.
         *
         * @param obj the value to set in the cell
         * @param row the row number for which to set the value
         * @param col the column for which to set the value
         */
        @Override
        public void setValueAt(Object obj, int row, int col)
        {
            StationAction stnAction =
                (StationAction)getStationActionsToResolve().get(row);

            if (obj == null)
            {
                getStationKeyMap().put(stnAction, null);
            }
            else
            {
                // The selected value's text is parsed as an integer; text that is not a number
                // throws NumberFormatException.
                Integer key = new Integer(obj.toString());
                getStationKeyMap().put(stnAction, key);
            }

            // Runs on every edit, including clearing a key, so OK is disabled again as soon as any
            // station loses its key.
            computeOKButtonEnabledState();
        }
    }

    /**
     * The custom table cell editor we use for the member keys' column.
     */
    private class MBSKeyCellEditor extends TableCellPropertyEditor
    {
        /**
         * A single combo box is reused for every row this editor edits.
         */
        private JTableComboBox comboBox = new JTableComboBox();
        private ActionListener listener;
        WeakReference tableRef = null;

        /**
         * Returns this editor's component in the table cell: a combo box
         * listing the keys available for the row's station.
         */
        @Override
        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column)
        {
            // Setup happens only on the first call; the WeakReference holds the table without
            // keeping it reachable.
            if (tableRef == null)
            {
                tableRef = new WeakReference(table);

                comboBox.setColumnWidths(new int[] {-1, 20});
                // register the combo box,  so cells are updated
                comboBox.addActionListener((SgTable)table);
            }

            Vector rowData = ((SgTable)table).getRowData(row);
            StationAction stnAction = (StationAction)rowData.elementAt(0);
            ArrayList keys =
                (ArrayList)getStnActionToAvailKeyMap().get(stnAction);

            if (listener != null)
            {
                comboBox.removeActionListener(listener);
            }

            // Because the combo box is shared across rows, its items are rebuilt for the row now
            // being edited.
            comboBox.removeAllItems();

            Iterator i = keys.iterator();

            while (i.hasNext())
            {
                Integer key = (Integer)i.next();
                // Both entries of each item are the key number as a string, so the cell value can
                // be matched below by its toString.
                comboBox.addItem(new Object[]
                {
                    key.toString(), key.toString()
                });
            }

            //select the value in combo box
            if (value != null)
            {
                comboBox.setSelectedItemByKey(value.toString());
            }
            else
            {
                //otherwise show no selection
                comboBox.setSelectedIndex(-1);
            }

            setCurrentComp(comboBox);

            return comboBox;
        }
    }

    /**
     * Listener for the processing attached when ok or cancel buttons
     * are hit.
     */
    private class ButtonActionListener implements ActionListener
    {
        /**
         * Responds to ok and cancel actions.
         *
         * @param ev parameterized ActionEvent object
         */
        @Override
        public void actionPerformed(ActionEvent ev)
        {
            if (ev.getSource() == getOKButton())
            {
                // Rechecked here even though OK is only enabled once all keys are defined.
                if (!areKeysDefined())
                {
                    return;
                }

                //Do the adding of members to the group action here...
                MemberInsertWorker worker =
                    new MemberInsertWorker(MBSMemberInsertDialog.this,
                        getStationKeyMap(), groupAction);
                // Member insertion runs in the worker; the dialog is disposed in finished, not
                // here.
                worker.start();
            }
            else if (ev.getSource() == getCancelButton())
            {
                // Cancel closes the dialog without adding components to the order or members to
                // the group.
                dispose();
            }
        }
    }

    /**
     * Performs work of adding station actions as members to the
     * specified group action.
     */
    private static class MemberInsertWorker extends BusySwingWorker
    {
        private Map stationKeyMap;
        private GroupAction grpAction;

        /**
         * Constructor requires the station-key map.
         *
         * @param dialog the dialog that started the worker
         * @param stationKeyMap the station-key map.
         * @param grpAction the target GroupAction
         */
        public MemberInsertWorker(UpdateableFrameworkComponent dialog,
            Map stationKeyMap, GroupAction grpAction)
        {
            super(dialog);
            this.stationKeyMap = stationKeyMap;
            this.grpAction = grpAction;
        }

        /**
         * Adds the members in the background.
         */
        @Override
        public Object construct()
        {
            addMembersToGroup();
            return null;
        }

        /**
         * Returns the dialog associated with the worker.
         *
         * @return MBSMemberInsertDialog
         */
        private MBSMemberInsertDialog getDialog()
        {
            return (MBSMemberInsertDialog)getUpdateableComponent();
        }

        /**
         * Adds station actions as members to the specified group action.
         */
        private void addMembersToGroup()
        {
            Order order = null;

            //add components to order
            OrderComponents components = getDialog().getOrderComponents();
            order = grpAction.getOrder();
            // The order components are added to the order before any member is added to the target
            // group.
            order.addComponents(getDialog().getOrderComponents());

            // Iterates every station action in the components. Analog stations get key 1. All
            // others need a non-null entry in stationKeyMap.
            Iterator i = components.getStationActions().iterator();

            while (i.hasNext())
            {
                StationAction stnAction = (StationAction)i.next();

                //force analogs to a key of 1
                if (stnAction.isAnalog())
                {
                    grpAction.getTargetGroup().addMember(stnAction, 1);
                }
                else
                {
                    Integer keyNum = (Integer)stationKeyMap.get(stnAction);
                    grpAction.getTargetGroup().addMember(stnAction,
                        keyNum.intValue());
                }
            }
        }

        /**
         * Releases the references and closes the dialog when the work
         * is done.
         */
        @Override
        public void finished()
        {
            // get() rethrows any failure from construct. On failure this returns early, but
            // finally still clears the references and disposes the dialog, so the dialog closes
            // either way.
            try
            {
                get();
            }
            catch (Exception e)
            {
                return;
            }
            finally
            {
                stationKeyMap = null;
                grpAction = null;
                getDialog().dispose();
            }
        }
    }

    /**
     * Draws every cell as a fresh JTextField, using selection, focus and editable state to pick
     * colors and border.
     */
    private static class KeyTableCellRenderer extends DefaultTableCellRenderer
    {
        //we want to render the key column as a JTextfield
        Object obj;

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            obj = new JTextField();

            if (isSelected)
            {
                ((Component)obj).setForeground(table.getSelectionForeground());
                ((Component)obj).setBackground(table.getSelectionBackground());
            }
            else
            {
                ((Component)obj).setForeground(table.getForeground());
                ((Component)obj).setBackground(table.getBackground());
            }

            ((Component)obj).setFont(table.getFont());

            if (hasFocus)
            {
                ((JComponent)obj).setBorder(
                    UIManager.getBorder("Table.focusCellHighlightBorder"));

                if (table.isCellEditable(row, column))
                {
                    ((Component)obj).setForeground(UIManager.getColor(
                            "Table.focusCellForeground"));
                    ((Component)obj).setBackground(UIManager.getColor(
                            "Table.focusCellBackground"));
                }
            }
            else
            {
                ((JComponent)obj).setBorder(noFocusBorder);
            }

            if (value != null)
            {
                ((JTextField)obj).setText(value.toString());
            }

            Color back = getBackground();

            // The text field is made opaque only when this renderer's background differs from the
            // table's or the table is not opaque.
            boolean colorMatch = (back != null) && back.equals(table
                    .getBackground()) && table.isOpaque();
            ((JComponent)obj).setOpaque(!colorMatch);

            return (Component)obj;
        }
    }
}
