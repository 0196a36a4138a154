/*
 * Builds the station editor's SIP device tab: a toolbar above an explorer editor that lists the
 * station's SIP device actions. The toolbar holds buttons to add, delete, expand and collapse
 * devices, plus a parameter search over the editor's tree table. The constructor creates the
 * editor first, then the toolbar, whose build reads the editor's own actions and sets add and
 * delete enablement, and finally links the editor back to this panel. Adding goes through a dialog
 * whose listener collects the result, then updates the station's order and reloads the editor.
 * Search stores matching row indices in a sorted list that Forward and Backward walk through
 * cyclically.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.BOCollection;
import strata.common.bo.ServerSwitch;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.gui.DataDialogListener;
import strata.common.gui.Display;
import strata.common.gui.SgToolBar;
import strata.common.gui.treetable.JTreeTable;
import strata.common.service.admin.AdminManager;
import strata.common.service.resource.ResourceManager;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.gui.editor.SIPDeviceEditorPanel;
import strata.sipdevice.util.DeviceUtil;
import strata.util.NumberUtil;
import strata.util.Util;

public class SIPDevicePanel extends FrameworkSubPanel
{

    /**
     * Must be assigned before the toolbar is built, because getSIPDeviceToolBar reads this
     * editor's toolbar actions and selection.
     */
    SIPDeviceExplorerEditorPanel deviceEditor;
    JToolBar toolbar;

    JButton btnClearLog;
    JButton btnFindSetting;
    JButton btnBack;
    JButton btnForward;
    /**
     * Placeholder shown in the search field; while the field holds exactly this text, Find Setting
     * is kept disabled.
     */
    static final String defaultSearchText = "Enter parameter to search for here...";
    JTextField txtFldFindSetting;
    /**
     * Table row indices of the rows whose Name matches the last search, sorted ascending once the
     * search finishes; emptied whenever the field gains focus or is clicked, and by Clear Search
     * Criteria.
     */
    ArrayList<Integer> holdParm = new ArrayList<Integer>();
    /**
     * Lower-cased search text, so the match against each lower-cased Name ignores case.
     */
    String inString;

    static JTextPane consoleText;

    /**
     * Position in holdParm of the row currently selected by Forward and Backward, from 0 to
     * holdParm.size() - 1.
     */
    int currentParam;

    boolean expanded = false;

    JSplitPane splitPane;

    SIPDevicePanel(FrameworkPanel parent)
    {
        super(parent);

        this.setLayout(new BorderLayout());

        // Created before the toolbar, since building the toolbar reads actions from this editor.
        deviceEditor = new SIPDeviceExplorerEditorPanel(getParentPanel());

        JPanel outer = new JPanel(new BorderLayout());

        // create toolbar

        toolbar = getSIPDeviceToolBar();

        // Uses BorderLayout string constraints: the toolbar goes above the editor, which fills the
        // remaining space.
        outer.add("North", toolbar);
        outer.add("Center", deviceEditor);

        add("Center", outer);

        // Done last, once the toolbar and its actions exist, so the editor can reach a fully built
        // panel.
        deviceEditor.setCurrentSIPDevicePanel(this);
    }

    public void loadData()
    {
        // Reloads the device list into the editor.
        deviceEditor.setDevices(false);
    }

    protected JToolBar getSIPDeviceToolBar()
    {
        SgToolBar sipDeviceToolBar = new SgToolBar();

        // Each action is registered under its name before being added as a toolbar button.
        addDeviceAction = new AddDeviceAction();
        register("addDeviceAction", addDeviceAction);
        sipDeviceToolBar.add(addDeviceAction);

        deleteDeviceAction = new DeleteDeviceAction();
        register("deleteDeviceAction", deleteDeviceAction);
        sipDeviceToolBar.add(deleteDeviceAction);

        sipDeviceToolBar.addSeparator();

        contractDeviceAction = new ContractDeviceAction();
        register("contractDeviceAction", contractDeviceAction);
        sipDeviceToolBar.add(contractDeviceAction);

        expandDeviceAction = new ExpandDeviceAction();
        register("expandDeviceAction", expandDeviceAction);
        sipDeviceToolBar.add(expandDeviceAction);

        sipDeviceToolBar.addSeparator();

        /**
         ** Find Setting by Param Search Support
         **/

        // Create find setting text field
        txtFldFindSetting = new JTextField(defaultSearchText, 25);
        // Pressing Enter in the field runs the same search as the Find Setting button; the
        // listener tells them apart only by event source.
        txtFldFindSetting.addActionListener(new FindSettingListener());
        txtFldFindSetting.addFocusListener(new FocusListener()
        {
            
            @Override
            public void focusLost(FocusEvent e)
            {
                // An empty field gets its placeholder text back when it loses focus. Find Setting
                // is disabled when the placeholder text is put back, or when the field still holds
                // the placeholder text at the moment focus is lost.
                if (txtFldFindSetting.getText().isEmpty())
                {
                    txtFldFindSetting.setText(defaultSearchText);
                    btnFindSetting.setEnabled(false);
                }
                else if (txtFldFindSetting.getText().equals(defaultSearchText))
                {
                    btnFindSetting.setEnabled(false);
                }
            }
            
            @Override
            public void focusGained(FocusEvent e)
            {
                btnFindSetting.setEnabled(true);
                if (txtFldFindSetting.getText().equals(defaultSearchText))
                {
                    txtFldFindSetting.setText("");
                }
                holdParm.clear();
            }
        });
        // A click repeats the focus-gained work, so clicking an already focused field still
        // re-enables Find Setting and drops the previous matches.
        txtFldFindSetting.addMouseListener(new MouseAdapter()
        {
            
            @Override
            public void mouseClicked(MouseEvent e)
            {
                btnFindSetting.setEnabled(true);
                if (txtFldFindSetting.getText().equals(defaultSearchText))
                {
                    txtFldFindSetting.setText("");
                }
                holdParm.clear();
            }
        });
        // Starts disabled because the field starts with the placeholder text.
        btnFindSetting = new JButton("Find Setting", Util.getIcon("search_16x16.gif"));
        btnFindSetting.setEnabled(false);
        btnFindSetting.addActionListener(new FindSettingListener());

        // Forward and Backward stay disabled until a search finds at least two matching rows.
        btnForward = new JButton("Forward", Util.getIcon("arrowDown_16x16.gif"));
        btnForward.setEnabled(false);
        btnForward.addActionListener(new ForwardListener());

        btnBack = new JButton("Backward", Util.getIcon("arrowUp_16x16.gif"));
        btnBack.setEnabled(false);
        btnBack.addActionListener(new BackwardListener());

        btnClearLog = new JButton("Clear Search Criteria", Util.getIcon("undo_16x16.gif"));
        btnClearLog.addActionListener(new ClearLogListener());
        
        sipDeviceToolBar.add(btnFindSetting);
        sipDeviceToolBar.add(txtFldFindSetting);
        sipDeviceToolBar.add(btnForward);
        sipDeviceToolBar.add(btnBack);
        sipDeviceToolBar.add(btnClearLog);

        // end Find Setting by Param Search Support

        sipDeviceToolBar.addSeparator();
        
        // Appends the editor's own actions after the separator, in the order its collection
        // returns them.
        Collection c = deviceEditor.getToolbarActions();
        Iterator iterator = c.iterator();
        while (iterator.hasNext())
        {
            Action a = (Action) iterator.next();
            sipDeviceToolBar.add(a);
        }

        // Must run after the add and delete actions are created, since it sets their enabled state
        // directly.
        setToolbarActionBehavior();

        return sipDeviceToolBar;
    }

    /**
     * Removes toolbar buttons whose tooltip equals, ignoring case, the localized name of the
     * registration editor or firmware update action; buttons without a tooltip are skipped.
     */
    public void removeLineRegistrationsProfileFirmwareToobar()
    {
        for (Component comp : toolbar.getComponents())
        {
            if (comp instanceof AbstractButton)
            {
                AbstractButton ab = (AbstractButton) comp;
                if (ab.getToolTipText() != null && (ab.getToolTipText().equalsIgnoreCase(ResourceManager.getString(SIPDeviceEditorPanel.class, "openSIPRegistrationEditorAction.name"))
                        || ab.getToolTipText().equalsIgnoreCase(ResourceManager.getString(SIPDeviceEditorPanel.class, "openSIPDeviceUpdateFirmwareAction.name"))))
                {
                    toolbar.remove(comp);
                }

            }
        }
    }

    public void updateLineRegistrationsProfileFirmwareToobar()
    {
        // Appends the inner editor's current actions at the end of the toolbar, after any buttons
        // already there.
        Collection c = deviceEditor.sdep.getToolbarActions();
        Iterator iterator = c.iterator();
        while (iterator.hasNext())
        {
            Action a = (Action) iterator.next();
            toolbar.add(a);
        }
    }

    // Interactions
    protected AddDeviceAction addDeviceAction;

    protected DeleteDeviceAction deleteDeviceAction;

    protected ExpandDeviceAction expandDeviceAction;

    protected ContractDeviceAction contractDeviceAction;

    /**
     * Adds a device through the dialog flow in addDevice with no preset device code.
     */
    class AddDeviceAction extends AbstractAction
    {

        public void actionPerformed(ActionEvent event)
        {
            setWindowBusy(true);

            addDevice();

            clearStatusBar();
        }
    }

    public void addDevice()
    {
        addDevice(null);
    }

    /**
     * Refuses when the station already holds the limit, for example 5 actions against the default
     * limit of 5. Otherwise the dialog is shown, and after setVisible returns the listener's
     * template key decides whether anything changes: null means nothing was chosen and the order
     * is left alone.
     */
    public void addDevice(String deviceCode)
    {
        if (getSIPDevicesCount() >= getSIPDevicesLimit())
        {
            Display.message(new SystemMessage("WS_ERROR_SIP_DEVICE_LIMIT"));
            return;
        }
        MyDataDialogListener ddl = new MyDataDialogListener();
        NewSIPDeviceDialog nsdd = new NewSIPDeviceDialog(ddl, getStationAction().getPkCustomer(), getStationAction().getSwitchTypeCode(), deviceCode, getDeviceServerTypeAssociation());
        nsdd.setVisible(true);

        Integer key = ddl.getTemplateKey();

        if (key != null)
        {
            // The user profile is read only once a key exists, so the listener's data is known to
            // be set here.
            getStationAction().getOrder().addSIPDeviceAction(getStationAction(), key, ddl.getUserProfile());
            deviceEditor.setDevices(false);
            getParentPanel().fireModelUpdated();
        }

    }

    /**
     * Receives the dialog's data through setData; getTemplateKey returns null until data arrives.
     */
    class MyDataDialogListener implements DataDialogListener
    {
        private NewSipDeviceDialogData newSipDeviceDialogData;

        public void setData(Object o)
        {
            newSipDeviceDialogData = (NewSipDeviceDialogData) o;
        }

        public Integer getTemplateKey()
        {
            if (newSipDeviceDialogData == null)
            {
                return null;
            }
            return newSipDeviceDialogData.getNewTemplateKey();
        }

        /**
         * Unlike getTemplateKey this does not check for missing data, so callers ask for it only
         * after a non-null key.
         */
        public String getUserProfile()
        {
            return newSipDeviceDialogData.getUserProfile();
        }
    }

    /**
     * Removes the selected device action after the user confirms; option index 0 is the first
     * button, labelled with the localized YES.
     */
    class DeleteDeviceAction extends AbstractAction
    {

        public void actionPerformed(ActionEvent event)
        {
            String yes = I18NManager.getString(this, "YES");
            int selection = Display.okCancelMessageDialog(new SystemMessage("DELETE_SIP_DEVICE_MSG"), yes);
            if (selection == 0)
            {
                getStationAction().getOrder().removeSIPDeviceAction(getStationAction().getAvailableStation().subscriberSID, deviceEditor.getSelectedDeviceAction());
                // For a template station the selected device's relation, when present, is also
                // deleted. This happens before the editor is reloaded, so the selection still
                // refers to the action just removed.
                if (getStationAction().isTemplate())
                {
                    if (deviceEditor.getSelectedDeviceAction().getAvailableSIPDevice().relation != null)
                    {
                        deviceEditor.getSelectedDeviceAction().getAvailableSIPDevice().relation.delete();
                    }
                }
                deviceEditor.setDevices(true);
                deviceEditor.getParentPanel().updateUI();
                // Once the editor holds no device buttons there is nothing left to delete.
                if (deviceEditor.buttonList.isEmpty())
                {
                    deleteDeviceAction.setEnabled(false);
                }
            }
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
     * 
     * Enables or disables the add and delete actions according to the view-only
     * state and the currently selected device action.
     * 
     */
    public void setToolbarActionBehavior()
    {
        // The conditions below must all be met for delete: a station with a switch key, a selected
        // action, not view-only, and a SIP server for that switch on the selected device.
        addDeviceAction.setEnabled(!isViewOnly());
        if (getStationAction() != null && getStationAction().getPkSwitch() != null && deviceEditor.getSelectedDeviceAction() != null)
        {
            deleteDeviceAction.setEnabled(!isViewOnly() && deviceEditor.getSelectedDeviceAction() != null && DeviceUtil.hasSIPServer(
                    deviceEditor.getSelectedDeviceAction().getAvailableSIPDevice(), getStationAction().getPkSwitch()));
        }
        else
        {
            deleteDeviceAction.setEnabled(false);
        }
    }

    public StationEditorPanel getParentPanel()
    {
        return (StationEditorPanel) parent;
    }

    private StationAction getStationAction()
    {
        return getParentPanel().getStationAction();
    }

    private SIPDeviceInstance getSIPDevice(int index)
    {

        // Reads the target device instance of the index-th SIP device action that the order holds
        // for this station's subscriber.
        return ((SIPDeviceAction) getStationAction().getOrder().getSIPDeviceActions(getStationAction().getAvailableStation().subscriberSID, getStationAction()).get(index)).p_targetSIPDevice;
    }

    private int getSIPDevicesLimit()
    {
        // Limit comes from the server property SIPDevicesPerStationLimit, defaulting to "5" when
        // unset.
        return NumberUtil.getInt(AdminManager.getAdminManager().getServerSideProperty("SIPDevicesPerStationLimit", "5"));
    }

    private int getSIPDevicesCount()
    {
        // Counts the SIP device actions in the order for this station's subscriber; compared
        // against the limit in addDevice.
        return getStationAction().getOrder().getSIPDeviceActions(getStationAction().getAvailableStation().subscriberSID, getStationAction()).size();
    }

    public void stopCellEditing()
    {
        if (deviceEditor != null)
        {
            deviceEditor.stopCellEditing();
        }
    }

    public void selectDevice(Integer sipDeviceSID)
    {
        deviceEditor.selectDevice(sipDeviceSID);

    }

    /**
     * Derives the server type passed to the new-device dialog from the station switch's server
     * switches. No entries gives null, exactly one gives its server type, and two or more give
     * "ALL".
     */
    private String getDeviceServerTypeAssociation()
    {
        BOCollection serverSwitchCollection = AdminManager.getAdminManager().getServerSwitch(getStationAction().getPkSwitch());
        if (serverSwitchCollection == null || serverSwitchCollection.size() == 0)
        {
            return null;
        }
        else if (serverSwitchCollection.size() == 1)
        {
            return ((ServerSwitch) serverSwitchCollection.get(0)).getServerType();
        }
        else
        {
            return "ALL";
        }
    }

    /**
     * Method isSelectedActionBeingDeactivated.
     * 
     * @return boolean
     */
    public boolean isSelectedActionBeingDeactivated()
    {
        // With nothing selected the answer is false.
        if (deviceEditor.getSelectedDeviceAction() != null)
        {
            return deviceEditor.getSelectedDeviceAction().isDeactivate();
        }
        else
        {
            return false;
        }
    }

    public void setViewOnly()
    {
        // The null checks let this run before the editor or the actions have been created.
        super.setViewOnly();
        if (deviceEditor != null)
        {
            deviceEditor.setViewOnly();
        }
        if (addDeviceAction != null)
        {
            addDeviceAction.setEnabled(false);
        }
        if (deleteDeviceAction != null)
        {
            deleteDeviceAction.setEnabled(false);
        }
    }

    
    /**
     * Find Setting by Param Search Inner Classes
     */
    
    /**
     * Performs search when user determines which operation to perform
     * 
     */
    class FindSettingListener implements ActionListener
    {

        public void actionPerformed(ActionEvent ev)
        {
            // Runs for both the button and Enter in the field; every new search discards the
            // previous matches.
            if (ev.getSource() == btnFindSetting || ev.getSource() == txtFldFindSetting)
            {
                holdParm.clear();
                inString = txtFldFindSetting.getText().toLowerCase();
                btnForward.setEnabled(true);
                btnBack.setEnabled(true);

                // Expands the whole tree before scanning so the rows of nested parameters are
                // present to be matched. Expand and contract are then disabled so the recorded row
                // indices keep matching the expanded layout until Clear Search Criteria.
                expandDeviceAction.actionPerformed(ev);
                expandDeviceAction.setEnabled(false);
                contractDeviceAction.setEnabled(false);
                
                if (holdParm.size() == 0)
                {
                    holdParm.clear();
                }
                currentParam = 0;
                
                SIPDeviceEditorPanel sdep = deviceEditor.getSIPDeviceEditorPanel();
                JTreeTable treeTable = null;
                
                if (sdep != null){

                    treeTable = sdep.getTreeTable();
                }
                // Without a tree table there is nothing to search, so navigation is disabled and
                // expand and contract are restored.
                if (treeTable == null){
                    btnForward.setEnabled(false);
                    btnBack.setEnabled(false);
                    expandDeviceAction.setEnabled(true);
                    contractDeviceAction.setEnabled(true);
                    return;
                }
                
                
                // Rows are scanned from last to first, selecting and scrolling to each match, so
                // the final selection is the lowest-numbered match. Matches at rows 2, 7 and 11
                // are added as 11, 7, 2, sorted to [2, 7, 11], and row 2 stays selected, matching
                // currentParam 0. An empty search string matches every row with a non-null Name.
                // getColumnIndex throws when no column has the identifier Name.
                for (int i = treeTable.getRowCount()-1; i >= 0 ; i--){
                    String param = (String) treeTable.getValueAt(i, treeTable.getColumnModel().getColumnIndex("Name"));
                    if (param != null && param.toLowerCase().contains(inString))
                    {
                        holdParm.add(i);
                        treeTable.scrollRectToVisible(treeTable.getCellRect(i, 0, true));
                        treeTable.setRowSelectionInterval(i , i);
                    }
                }

                // No match collapses the tree again; expand and contract remain disabled until
                // Clear Search Criteria.
                if (holdParm.size() == 0)
                {
                    btnForward.setEnabled(false);
                    btnBack.setEnabled(false);
                    
                    contractDeviceAction.actionPerformed(ev);

                }
                else if (holdParm.size() == 1)
                {
                    btnForward.setEnabled(false);
                    btnBack.setEnabled(false);
                    Collections.sort(holdParm);
                }
                else if (holdParm.size() > 1)
                {
                    btnForward.setEnabled(true);
                    btnBack.setEnabled(true);
                    Collections.sort(holdParm);
                }
            }
        }
    }

    /**
     * If forward button is clicked, display next parameter.
     * 
     */
    class ForwardListener implements ActionListener
    {

        public void actionPerformed(ActionEvent ev)
        {
            SIPDeviceEditorPanel sdep = deviceEditor.getSIPDeviceEditorPanel();
            JTreeTable treeTable = null;

            if (sdep != null)
            {
                treeTable = sdep.getTreeTable();
            }
            if (treeTable == null)
            {
                return;
            }
            // At the last match Forward wraps to the first. With [2, 7, 11], currentParam goes 0
            // to 1 (row 7), 1 to 2 (row 11), then back to 0 (row 2). An empty list, for example
            // after the field regains focus, makes both branches do nothing.
            if (ev.getSource() == btnForward && holdParm.size() > 0 && currentParam == (holdParm.size() - 1))
            {
                currentParam = 0;
                // Re-expands before selecting, so the stored row index still points at the same
                // row if the tree was collapsed meanwhile.
                expandDeviceAction.actionPerformed(ev);
                treeTable.scrollRectToVisible(treeTable.getCellRect(holdParm.get(currentParam), 0 , true));  // row, columns
                treeTable.setRowSelectionInterval(holdParm.get(currentParam), holdParm.get(currentParam));

            }
            else if (ev.getSource() == btnForward && holdParm.size() > 0)
            {
                currentParam = currentParam + 1;
                expandDeviceAction.actionPerformed(ev);
                treeTable.scrollRectToVisible(treeTable.getCellRect(holdParm.get(currentParam), 0 , true));  // row, columns
                treeTable.setRowSelectionInterval(holdParm.get(currentParam), holdParm.get(currentParam));

            }

        }

    }

    /**
     * If back button is clicked, display previous parameter.
     * 
     */
    class BackwardListener implements ActionListener
    {

        public void actionPerformed(ActionEvent ev)
        {
            SIPDeviceEditorPanel sdep = deviceEditor.getSIPDeviceEditorPanel();
            JTreeTable treeTable = null;

            if (sdep != null)
            {
                treeTable = sdep.getTreeTable();
            }
            if (treeTable == null)
            {
                return;
            }
            // At the first match Backward wraps to the last. With [2, 7, 11], currentParam goes 0
            // to 2 (row 11), then 2 to 1 (row 7).
            if (ev.getSource() == btnBack && holdParm.size() > 0 && currentParam == 0)
            {
                currentParam = (holdParm.size() - 1);
                expandDeviceAction.actionPerformed(ev);
                treeTable.scrollRectToVisible(treeTable.getCellRect(holdParm.get(currentParam), 0 , true));  // row, columns
                treeTable.setRowSelectionInterval(holdParm.get(currentParam), holdParm.get(currentParam));
            }
            else if (ev.getSource() == btnBack && holdParm.size() > 0)
            {   
                currentParam = currentParam - 1;
                expandDeviceAction.actionPerformed(ev);
                treeTable.scrollRectToVisible(treeTable.getCellRect(holdParm.get(currentParam), 0 , true));  // row, columns
                treeTable.setRowSelectionInterval(holdParm.get(currentParam), holdParm.get(currentParam));
            }
        }
    }

    /**
     * Reset find setting field to default settings.
     * 
     */
    class ClearLogListener implements ActionListener
    {

        public void actionPerformed(ActionEvent ev)
        {
            // Restores the placeholder, disables search and navigation, forgets the matches,
            // collapses the tree and re-enables expand and contract.
            if (ev.getSource() == btnClearLog)
            {
                txtFldFindSetting.setText(defaultSearchText);
                
                btnFindSetting.setEnabled(false);
                btnForward.setEnabled(false);
                btnBack.setEnabled(false);
                holdParm.clear();
                holdParm.clear();
                currentParam = 0;
                contractDeviceAction.actionPerformed(ev);
                expandDeviceAction.setEnabled(true);
                contractDeviceAction.setEnabled(true);
            }
        }
    }

}
