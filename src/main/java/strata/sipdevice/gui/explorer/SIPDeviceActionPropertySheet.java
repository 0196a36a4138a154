/*
 * Shows a property sheet for one SIP device instance: a toolbar, a SIPDeviceExplorerEditorPanel
 * for the device, and below it a message pane split into a message table and a text area. The
 * constructor only stores the instance; init must then be called to build the components. init
 * ends by calling loadData, which refreshes the editor and fills the message table from the
 * editor's selected device action. Clicking a message row shows that message's relayed text in the
 * text area. The toolbar holds collapse and expand tree actions, followed by whatever actions the
 * editor supplies.
 */
package strata.sipdevice.gui.explorer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import strata.c3c.gui.BypassSecurityProfile;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.enums.SipDevicesUserProfilesOption;
import strata.common.gui.DataDialogListener;
import strata.common.gui.SgTable;
import strata.common.gui.SgToolBar;
import strata.common.gui.TableSorter;
import strata.common.service.resource.ResourceManager;
import strata.sa.SIPDeviceExplorerEditorPanel;
import strata.sa.StationMsgCellRenderer;
import strata.sipdevice.bo.SIPDeviceActionMsg;
import strata.sipdevice.bo.SIPDeviceInstance;

public class SIPDeviceActionPropertySheet extends PropertySheet implements BypassSecurityProfile
{
    private SIPDeviceExplorerEditorPanel deviceEditor;
    private SIPDeviceInstance instance;

    private JToolBar toolbar;
    private SgTable msgTable;
    private JTextArea msgArea;
    private JScrollPane msgAreaScroll;
    private MsgTableMouseListener msgTableMouseListener;


    protected ExpandDeviceAction expandDeviceAction;
    protected ContractDeviceAction contractDeviceAction;

    /**
     * Only stores the instance and sets the layout; no components exist until init runs.
     */
    public SIPDeviceActionPropertySheet(SIPDeviceInstance instance, FrameworkPanel parent)
    {
        setLayout(new BorderLayout());
        this.instance = instance;
    }

    /**
     * Builds the editor before the toolbar, because getSIPDeviceToolBar reads the editor's toolbar
     * actions, and builds the message table before loadData sets its model.
     */
    public void init()
    {
        // Property sheet dialog
        setButtonAlignment("BOTTOM_RIGHT");
        setResizable(true);
        showApply(false);

        super.init();
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // For an instance whose user profile equals USER_PROFILE_YES, ignoring case, switches to
        // the user-profile title. This only happens when that resource exists, so a missing key
        // leaves the default title.
        if (instance.getUserProfile().equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_YES.toString()))
        {
            String title = ResourceManager.getStringOrNull(this, "frame.userProfile.title");
            if (title != null)
            {
                setTitle(getString("frame.userProfile.title"));
            }
        }

        deviceEditor = new SIPDeviceExplorerEditorPanel(instance, this);

        // Create a panel to contain this toolbar and the device editor components.
        JPanel outer = new JPanel(new BorderLayout());
        toolbar = getSIPDeviceToolBar();
        outer.add("North", toolbar);

        // Create a split pane to display station editor and errors (in a lower pane)
        JSplitPane spliter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        spliter.setTopComponent(deviceEditor);
        outer.add("Center", spliter);

        // All extra height goes to the device editor, so the message pane keeps its size when the
        // sheet is resized.
        spliter.setResizeWeight(1.0);

        // Create a panel to display device messages
        JPanel pnlErrors = new JPanel(new BorderLayout());
        // Lets the divider shrink the message pane down to 10 by 10 pixels.
        pnlErrors.setMinimumSize(new Dimension(10, 10));

        // Create a split pane within pnlErrors to show the message table
        // and the message detail area
        JSplitPane splitError = new JSplitPane();
        pnlErrors.add(splitError, "Center");

        // Configure the message table
        msgTable = new SgTable();
        msgTable.setFocusable(false);
        msgTable.setDefaultRenderer(String.class, new StationMsgCellRenderer(msgTable));

        // Five columns, of which only the second is labelled and given width 400. The fifth
        // column, index 4, is where MsgTableMouseListener looks for a SIPDeviceActionMsg.
        String col_labels2[] =
                { "", ResourceManager.getString(this, "msgTable_col1"), "", "", "" };
        int col_widths2[] =
                { 0, 400, 0, 0, 0 };
        Object[] colTypes =
                { String.class, String.class, String.class, Object.class };

        msgTable.setColumnWidths(col_widths2);
        msgTable.setColumnTypes(colTypes);
        msgTable.setColumnNames(col_labels2);

        // Add the message table to the left of splitError (1 column table, hide header).
        // Wrap the message table in a scroller pane
        JScrollPane msgScroller = SgTable.createTableScrollPane(msgTable);
        msgScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // hide header
        msgTable.setTableHeader(null);
        // A preferred height of 55 pixels keeps the message list short under the editor.
        msgScroller.setPreferredSize(new Dimension(100, 55));

        JPanel pnlMsgTable = SgTable.createPanel(msgScroller);
        msgArea = new JTextArea();
        msgArea.setLineWrap(true);
        msgArea.setWrapStyleWord(true);
        msgArea.setEditable(false);
        msgArea.setFocusable(false);

        msgAreaScroll = new JScrollPane(msgArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        splitError.setLeftComponent(pnlMsgTable);
        splitError.setRightComponent(msgAreaScroll);

        // Places the divider at 400, matching the width of the one visible table column.
        splitError.setDividerLocation(400);

        // Add a mouse listener to show the relayed text for the msg
        msgTableMouseListener = new MsgTableMouseListener();
        msgTable.addMouseListener(msgTableMouseListener);

        // Done with msgDetail area, add it as the 2nd component in our spliter
        spliter.setBottomComponent(pnlErrors);

        add("Center", outer);

        // Hides the inherited OK and Cancel buttons; Apply was already turned off by
        // showApply(false) above.
        btnCancel.setVisible(false);
        btnOK.setVisible(false);

        // DONE with the GUI.  populate the fields
        loadData();
    }

    /**
     * Refreshes the editor before building the message model from the editor's selected action.
     * Sorting by the first column only happens when the model that was set is a TableSorter.
     */
    public void loadData()
    {
        deviceEditor.setDevices(false);
        msgTable.setModel(new SIPDeviceMsgTableModel(deviceEditor.getSelectedDeviceAction()));
        if (msgTable.getModel() instanceof TableSorter)
        {
            ((TableSorter) msgTable.getModel()).sortByColumn(0, false);
        }
    }

    /**
     * Ends any cell edit in progress, then marks the sheet closed; nothing else is written here.
     */
    public void saveChanges()
    {
        deviceEditor.stopCellEditing();

        setClosed(true);

    }

    /**
     * Ends any cell edit in progress before asking the base class whether anything changed.
     */
    public boolean isChanged()
    {
        deviceEditor.stopCellEditing();
        return super.isChanged();
    }

    /**
     * Wraps the sheet passed in, which need not be this one, in an Adapter.
     */
    public Adapter getAdapter(SIPDeviceActionPropertySheet ps)
    {
        return new Adapter(ps);
    }

    /**
     * A GUIAdapter that carries the BypassSecurityProfile marker, like the sheet itself.
     */
    public class Adapter extends GUIAdapter implements BypassSecurityProfile
    {
        public Adapter(SIPDeviceActionPropertySheet ups)
        {
            super(ups);
        }
    }

    /**
     * Adds collapse, then expand, then a separator, then each editor action in the order the
     * editor's collection iterates, so deviceEditor must already exist. Both tree actions are
     * registered by name before being added.
     */
    protected JToolBar getSIPDeviceToolBar()
    {
        SgToolBar sipDeviceToolBar = new SgToolBar();

        contractDeviceAction = new ContractDeviceAction(); // Button  - collapse tree
        register("contractDeviceAction", contractDeviceAction);
        sipDeviceToolBar.add(contractDeviceAction);

        expandDeviceAction = new ExpandDeviceAction(); // Button - expand tree
        register("expandDeviceAction", expandDeviceAction);
        sipDeviceToolBar.add(expandDeviceAction);

        sipDeviceToolBar.addSeparator(); // TOOLBAR SEPARATOR

        // apply the device editor actions.
        Action action;
        Collection actions = deviceEditor.getToolbarActions();
        Iterator iterator = actions.iterator();
        while (iterator.hasNext())
        {
            action = (Action) iterator.next();
            sipDeviceToolBar.add(action);
        }

        // Enable the tree actions
        setToolbarActionBehavior();

        return sipDeviceToolBar;
    }

    /**
     * Keeps the last object passed to setData; anything other than an Integer or null makes the
     * cast throw ClassCastException.
     */
    class MyDataDialogListener implements DataDialogListener
    {
        private Integer newTemplateKey;

        public void setData(Object o)
        {
            newTemplateKey = (Integer) o;
        }

        public Integer getTemplateKey()
        {
            return newTemplateKey;
        }
    }

    class ExpandDeviceAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent ev)
        {
            deviceEditor.expandTree();
        }
    }

    class ContractDeviceAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            deviceEditor.collapseTree();
        }
    }

    /**
     * Enables both tree actions unconditionally.
     */
    public void setToolbarActionBehavior()
    {
        expandDeviceAction.setEnabled(true);
        contractDeviceAction.setEnabled(true);
    }

    class MsgTableMouseListener extends MouseAdapter
    {
        /**
         * Does nothing with an empty selection. Otherwise it uses the row under the click point,
         * takes element 4 of that row's data, and shows its relayedMessage only when that element
         * is a SIPDeviceActionMsg.
         */
        public void mouseClicked(MouseEvent ev)
        {
            if (msgTable.getSelectionModel().isSelectionEmpty())
            {
                return;
            }

            // Get selected row
            int selRow;
            Point p = ev.getPoint();
            selRow = msgTable.rowAtPoint(p);

            Vector rowData = msgTable.getRowData(selRow);
            Object tmpobj = rowData.elementAt(4);

            if (tmpobj instanceof SIPDeviceActionMsg)
            {
                setRelayedMessage(((SIPDeviceActionMsg) tmpobj).relayedMessage);
            }
        }
    }

    /**
     * Replaces the text area with a fresh read-only, word-wrapped one holding the message, rather
     * than updating the old one. From then on the vertical scroll bar is always shown.
     */
    private void setRelayedMessage(String message)
    {
        msgArea = new JTextArea(message);
        msgArea.setLineWrap(true);
        msgArea.setWrapStyleWord(true);
        msgArea.setEditable(false);
        msgAreaScroll.setViewportView(msgArea);
        msgAreaScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    }
}
