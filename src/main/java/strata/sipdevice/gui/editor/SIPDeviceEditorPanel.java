/*
 * Shows one SIP device instance as a two-column tree table of groups and settings next to a
 * picture of the device, and lets the user edit setting values and start line registration or a
 * firmware update. setSIPDevice drives the panel: it moves the property-change listener to the new
 * device, sets the two actions' enabled state, picks or builds a SIPDeviceModel from a per-device
 * cache, loads the image and re-expands saved rows. SIPDeviceModel supplies cell values, decides
 * editability through the panel's isEditable and view-only state, and merges a changed device into
 * the existing tree by position. A "sipdevice.setting.value" change on the device re-runs that
 * merge, and destroy detaches the listeners when the panel is discarded.
 */
package strata.sipdevice.gui.editor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.SwitchTypeBO;
import strata.common.bo.User;
import strata.common.enums.SipDevicesUserProfilesOption;
import strata.common.gui.DataDialogListener;
import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.session.Session;
import strata.sa.StationEditorPanel;
import strata.sipdevice.bo.SIPDeviceGroup;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceInstanceGroup;
import strata.sipdevice.bo.SIPDeviceInstanceSetting;
import strata.sipdevice.bo.SIPDeviceSetting;
import strata.sipdevice.gui.SIPDeviceTableCellRenderer;
import strata.sipdevice.gui.SIPDeviceTreeNode;
import strata.sipdevice.gui.SIPDeviceUpdateFirmwareDialog;
import strata.sipdevice.gui.SIPLineRegistrationDialog;
import strata.sipdevice.gui.explorer.SIPDeviceActionPropertySheet;
import strata.sipdevice.util.DeviceUtil;
import strata.sipdevice.util.UpdateSIPDeviceFirmwareUtil;
import strata.util.ImageUtils;
import strata.util.PropertyTypeException;
import strata.util.Util;

/**
 * Panel used to display and edit SIPDevice settings.
 */
public class SIPDeviceEditorPanel extends FrameworkSubPanel
implements PropertyChangeListener {

    /**
     * Upper bound, in pixels, for the device picture; autoCropAndScale fits the image inside this
     * box before it is shown.
     */
    public static final int MAX_WIDTH_IMAGE  = 300;
    public static final int MAX_HEIGH_IMAGE  = 300;

    /**
     * Device currently shown; null before the first setSIPDevice and after clearPanel, and both
     * actions are disabled while it is null.
     */
    SIPDeviceInstance sipDevice = null;
    JTreeTable    treeTable;

    TreeSelectionListener     myTreeSelectionListener;
    /**
     * Model last taken from the cache or built for a device; propertyChange calls updateModel on
     * it.
     */
    SIPDeviceModel     sipDeviceModel;
    JLabel phoneImage;
    MyCtxMenuListener         myCtxMenuListener;
    OpenSIPRegistrationEditorAction openSIPRegistrationEditorAction;
    OpenSIPDeviceUpdateFirmwareAction openSIPDeviceUpdateFirmwareAction;
    FrameworkPanel parentPanel;

    /**
     * Cache of SIPDeviceModel objects keyed by device SID, so returning to a device reuses its
     * tree instead of building a new one.
     */
    HashMap deviceModelMap = new HashMap();

    /**
     * Builds the image label and tree table, lays them out side by side and registers the two
     * actions by name; because sipDevice is still null here, both actions always start disabled.
     */
    public SIPDeviceEditorPanel(FrameworkPanel _parent) {
        super(_parent);

        setPreferredSize(new Dimension(680, 200));
        parentPanel = _parent;

        treeTable = new JTreeTable();
        // Every Object cell is edited through PropertyEditor and drawn by
        // SIPDeviceTableCellRenderer; column widths below are 250 for names and 90 for values.
        treeTable.setDefaultEditor(Object.class,new PropertyEditor(treeTable));

        treeTable.setDefaultRenderer(Object.class,new SIPDeviceTableCellRenderer(this, 1));

        JScrollPane scrollPane = JTreeTable.createTableScrollPane(treeTable);
        scrollPane.setPreferredSize(new Dimension(200, 200));
        JTreeTable.createPanel(scrollPane);
        treeTable.setColumnWidths( new int[] { 250,90} );

        myCtxMenuListener = new MyCtxMenuListener();
        treeTable.addMouseListener(myCtxMenuListener);
        phoneImage = new JLabel();

        // Picture sits in the top-left cell without stretching; the scroll pane takes the next
        // cell and, with weight 1.0 on both axes, receives all spare space.
        JPanel pnl = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        pnl.add(phoneImage,gbc);

        gbc.gridx++;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        pnl.add(scrollPane,gbc);

        add("Center", pnl);

        // A view-only parent makes the table model view-only from the start.
        if (_parent.isViewOnly()) {
            ((TreeTableModel)treeTable.getTreeTableModel()).setIsViewOnly(true);
        }

        openSIPRegistrationEditorAction = new OpenSIPRegistrationEditorAction();
        register("openSIPRegistrationEditorAction", openSIPRegistrationEditorAction);
        openSIPRegistrationEditorAction.setEnabled(!isViewOnly());

        openSIPDeviceUpdateFirmwareAction = new OpenSIPDeviceUpdateFirmwareAction();
        register("openSIPDeviceUpdateFirmwareAction", openSIPDeviceUpdateFirmwareAction);
        openSIPDeviceUpdateFirmwareAction.setEnabled(!isViewOnly());

        if (sipDevice == null) {
            openSIPRegistrationEditorAction.setEnabled(false);
            openSIPDeviceUpdateFirmwareAction.setEnabled(false);
        }

    }

    public JTreeTable getTreeTable() {

        return treeTable;
    }

    /**
     * Keeps both actions' enabled state in step with the panel's view-only state after the
     * superclass switches it.
     */
    @Override
    public void setViewOnly() {

        super.setViewOnly();

        openSIPRegistrationEditorAction.setEnabled(!isViewOnly());
        openSIPDeviceUpdateFirmwareAction.setEnabled(!isViewOnly());
    }

    /**
     * Returns an array as long as the current row count where each expanded row holds its own
     * index and every other slot keeps 0; setSIPDevice stores it on the old device and later
     * passes each entry to expandRow, so the zero slots expand row 0, the root.
     */
    private int[] getGUITreeExpansionState () {
        int[] rows = new int[treeTable.getRowCount()];
        // remember which rows are currently expanded
        for (int i=0;i<treeTable.getRowCount();i++) {
            treeTable.getTree().getPathForRow(0);
            if (treeTable.getTree().isExpanded(i))
                rows[i] = i;
        }
        return rows;
    }

    /**
     * Sets the SIPDeviceInstance to be edited by this panel.
     */
    public void setSIPDevice(SIPDeviceInstance _sipDevice) {

        // The outgoing device keeps its expansion state so it can be restored the next time it is
        // shown.
        SIPDeviceInstance oldDevice = sipDevice;
        if (oldDevice != null) oldDevice.setTreeState(getGUITreeExpansionState());

        if (sipDevice != null) {
            sipDevice.removePropertyChangeListener(this);
        }
        sipDevice = _sipDevice;
        // A null device disables both actions and returns at once, leaving the table model and
        // picture as they were.
        if (sipDevice == null) {
            openSIPRegistrationEditorAction.setEnabled(false);
            openSIPDeviceUpdateFirmwareAction.setEnabled(false);
            return;
        }
        if (sipDevice != null) {
            sipDevice.addPropertyChangeListener(this);
            //when sipDevice is valid, set the firmware/reregistration action menu to be enabled
            openSIPRegistrationEditorAction.setEnabled(!isViewOnly());
            openSIPDeviceUpdateFirmwareAction.setEnabled(!isViewOnly());

            // An attached action whose type code is 0 disables firmware update even when the panel
            // is editable.
            if (sipDevice.getAction() != null &&
                sipDevice.getAction().getActionTypeCode() == 0)
                openSIPDeviceUpdateFirmwareAction.setEnabled(false);

            // Registration stays enabled only for devices whose user profile matches
            // USER_PROFILE_NO, ignoring case.
            if (openSIPRegistrationEditorAction.isEnabled())
                openSIPRegistrationEditorAction.setEnabled(
                        sipDevice.getUserProfile().equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_NO.toString()));
        }

        SIPDeviceModel sdm = (SIPDeviceModel)treeTable.getTreeTableModel();
        // When the old and new devices share a template SID the tree already has the right shape,
        // so the current model is merged in place with updateModel and re-keyed in the cache under
        // the new device SID; otherwise a cached model for this device is reused or a new one is
        // built and set on the table.
        if (sdm != null && sdm.getSIPDevice() != null && sipDevice != null && oldDevice != null &&
                oldDevice.getTemplateSID() == sipDevice.getTemplateSID()) {
            deviceModelMap.remove(sdm.getSIPDevice().getKey().getSIPDeviceSID());
            sdm.updateModel(sipDevice);
            deviceModelMap.put(sipDevice.getKey().getSIPDeviceSID(), sdm);
        } else {
            sipDeviceModel = (SIPDeviceModel)deviceModelMap.get(sipDevice.getKey().sipDeviceSID);
            if (sipDeviceModel == null) {
                sipDeviceModel = new SIPDeviceModel(sipDevice);
                deviceModelMap.put(sipDevice.getKey().getSIPDeviceSID(), sipDeviceModel);
            }
            treeTable.setModel(sipDeviceModel);
        }

        Image normalImage = null;

        // Devices with a user profile of USER_PROFILE_YES use a shared icon name; others use their
        // device definition code, and "full.jpg" is appended to form the image name.
        String deviceCode = sipDevice.getUserProfile().
            equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_YES.toString()) ?
                SipDevicesUserProfilesOption.USER_PROFILE_ICON_NAME.toString() :
                    sipDevice.getDeviceDef().getDeviceCode();
        normalImage = Util.getImage(deviceCode + "full.jpg");

        // If no image is found, the label keeps whatever icon it showed before.
        if (normalImage != null) {
            normalImage = ImageUtils.autoCropAndScale(normalImage, new Dimension(MAX_WIDTH_IMAGE, MAX_HEIGH_IMAGE));
            phoneImage.setIcon(new ImageIcon(normalImage));
        }

        // Re-expands the rows saved for this device; the index values refer to row positions, so
        // they only match if the tree has the same layout as when they were saved.
        int[] rows = sipDevice.getTreeState();

        for (int i=0;i<rows.length;i++) {
            treeTable.getTree().expandRow(rows[i]);
        }

    }

    /**
     * Detaches this panel from the device and, inside a station editor with a station action,
     * detaches the device from the switch type's "DMS100.SIP_DATA.PROPERTY_CHANGE" notifications;
     * the mouse listener is removed in every case.
     */
    public void destroy() {

        if (sipDevice != null) {
            sipDevice.removePropertyChangeListener(this);
            if (( getParentPanel() instanceof StationEditorPanel) &&
                    ((StationEditorPanel)getParentPanel()).getStationAction() != null) {
                SwitchTypeBO switchTypeBO = ((SwitchTypeBO)((StationEditorPanel)getParentPanel()).getStationAction().getSwitchType());
                switchTypeBO.removePropertyChangeListener("DMS100.SIP_DATA.PROPERTY_CHANGE",sipDevice);
            }else if ((getParentPanel() instanceof SIPDeviceActionPropertySheet)){
            }
        }
        treeTable.removeMouseListener(myCtxMenuListener);
    } // destroy


    /**
     * Tree table model for the settings of a SIPDeviceInstance.
     */
    class SIPDeviceModel extends TreeTableModel {

        /**
         * Device whose values this model reports; updateModel replaces it, and getSIPDevice
         * returns it to the firmware action.
         */
        private SIPDeviceInstance sipDevice;

        /**
         * Creates a SIPDeviceModel for given SIPDeviceInstance.
         */
        public SIPDeviceModel (SIPDeviceInstance sipDevice) {
            super(new SIPDeviceTreeNode(sipDevice));
            this.sipDevice = sipDevice;
            // Column headers come from resources; column 0's class TreeTableModel marks it as the
            // tree column.
            cNames = new String[] {ResourceManager.getString(this, "name"),
                    ResourceManager.getString(this, "value")};
            cTypes = new Class[] {TreeTableModel.class, Object.class};
        }

        /**
         * Returns the value for a column of a node in the treetable.
         */
        public Object getValueAt(Object obj, int column) {

            if (obj == null) {
                return null;
            }
            SIPDeviceTreeNode sdttnode = (SIPDeviceTreeNode)obj;
            Object node = sdttnode.getUserObject();

            try {
                if (node instanceof SIPDeviceInstance) { // Root node
                    switch (column) {
                    case 0:
                        return sipDevice.getName();
                    default:
                        return null;
                    }
                }
                if (node instanceof SIPDeviceInstanceGroup) {
                    switch (column) {
                    case 0:
                        return ((SIPDeviceInstanceGroup)node).getName();
                    case 1:
                        return "";
                    default:
                        return null;
                    }
                }
                if (node instanceof SIPDeviceInstanceSetting) {
                    switch (column) {
                    case 0:
                        return ((SIPDeviceInstanceSetting)node).getName();
                    case 1:
                        return ((SIPDeviceInstanceSetting)node).getValue();
                    default:
                        return null;
                    }
                }
            } catch (Exception e) {
                Log.error(e,"Caught an Exception: "+e.getMessage());
                return "";
            }
            return null;
        }

        /**
         * Returns the column class.
         */
        public Class getColumnClass(int column) {
            return cTypes[column];
        }

        /**
         * Cell is editable based on the position in treetable.
         */
        @SuppressWarnings("deprecation")
        public boolean isCellEditable(Object node, int column) {

            if (column < 1) return true;
            if (isSelectedActionBeingDeactivated()) {
                return false;
            }
            if (getParentPanel() instanceof StationEditorPanel) {
                if (!DeviceUtil.hasSIPServer(sipDevice,
                        ((StationEditorPanel)getParentPanel()).getStationAction().getPkSwitch())) {
                    return false;
                }
                else if (isEditable(node, column)) {
                    return !SIPDeviceEditorPanel.this.isViewOnly();
                }
            } else {
                if (isEditable(node, column)) {
                    return !SIPDeviceEditorPanel.this.isViewOnly();
                }
            }

            return false;
        }

        /**
         * Sets the value at the point in the treetable.
         */
        public void setValueAt(Object aValue, Object node, int column) {

            if (aValue == null) {
                aValue = "";
            }
            SIPDeviceTreeNode obj = (SIPDeviceTreeNode)node;
            if (obj == null) {
                return;
            }
            Object o = obj.getUserObject();

            if (o instanceof SIPDeviceInstanceSetting) {
                SIPDeviceInstanceSetting sdts =
                    (SIPDeviceInstanceSetting)o;
                switch (column) {
                case 1:
                    try {
                        if (aValue instanceof Object[]) {
                            sdts.setValue((String)((Object[])aValue)[0]);
                        } else {
                            sdts.setValue((String)aValue);
                        }
                    } catch (PropertyTypeException e) {
                        Log.debug("C3CD00016-Caught a PropertyTypeException: "+e.getMessage());
                        try {
                            sdts.setValue("");
                        } catch (Exception ex) {}
                    }
                    break;
                }
            }
        }

        public SIPDeviceInstance getSIPDevice () {
            return sipDevice;
        }

        /**
         * Updates the tree model based upon the new SIPDeviceInstance.
         * This function can add additional branches to the tree.
         */
        public void updateModel (SIPDeviceInstance _new) {

            Session.getCurrentSession();
            User user = (User)Session.getCurrentIdentity();

            SIPDeviceInstance newSIPDevice = _new;
            this.sipDevice = _new;
            SIPDeviceTreeNode rootnode = (SIPDeviceTreeNode) getRoot();

            SIPDeviceInstance oldSIPDevice = (SIPDeviceInstance)rootnode.getUserObject();
            // Root is replaced and repainted only when the device name changed, or when it was
            // null and now has a value.
            if (oldSIPDevice.getName() != null &&
                    !oldSIPDevice.getName().equals(newSIPDevice.getName())) {

                rootnode.setUserObject(newSIPDevice);
                nodeChanged(rootnode);

            } else if (oldSIPDevice.getName() == null && newSIPDevice.getName() != null) {

                rootnode.setUserObject(newSIPDevice);
                nodeChanged(rootnode);
            }



            Enumeration oldGroupList = (Enumeration) rootnode.getKids();
            Iterator newGroupList = (Iterator) newSIPDevice.getVisibleGroups().iterator();

            int i = 0;
            while ((newGroupList != null && newGroupList.hasNext()) ||
                    (oldGroupList != null && oldGroupList.hasMoreElements())) {

                SIPDeviceTreeNode tmpnode = null;
                if (oldGroupList != null && oldGroupList.hasMoreElements()) {
                    tmpnode = (SIPDeviceTreeNode) oldGroupList.nextElement();
                }
                SIPDeviceInstanceGroup oldb = (tmpnode != null ? (SIPDeviceInstanceGroup)tmpnode.getUserObject() : null);

                SIPDeviceInstanceGroup newb = null;

                if (newGroupList.hasNext()) {
                    newb = (SIPDeviceInstanceGroup) newGroupList.next();
                    // For customer users a group that is not SMB-visible counts as absent, so its
                    // old node is removed and no node is added for it.
                    if ((user.isCustomerUser()) && (!newb.isSmbVisible()))
                        newb = null;
                }
                SIPDeviceTreeNode newnode = null;

                if (user.isCustomerUser()) {
                    if (oldb != null && newb != null && newb.isSmbVisible()) {
                        newnode = (SIPDeviceTreeNode)rootnode.getChildAt(i);
                        newnode.setUserObject(newb);
                        nodeChanged(newnode);
                    } else if ((newb == null || !newb.isSmbVisible()) && oldb != null) {
                        removeNodeFromParent(tmpnode);
                        continue;
                    } else if (newb != null && newb.isSmbVisible() && oldb == null) {
                        newnode = new SIPDeviceTreeNode(newb);
                        insertNodeInto(newnode, rootnode, rootnode.getChildCount());
                    }
                } else {
                    if (newb != null && oldb != null) {

                        newnode = (SIPDeviceTreeNode)rootnode.getChildAt(i);
                        newnode.setUserObject(newb);
                        nodeChanged(newnode);
                    } else if (newb == null && oldb != null) {

                        removeNodeFromParent(tmpnode);
                        continue;

                    } else if (newb != null && oldb == null) {

                        newnode = new SIPDeviceTreeNode(newb);
                        insertNodeInto(newnode, rootnode, rootnode.getChildCount());
                    }
                }
                // Only a reused or inserted group has its children merged; a removed group has
                // already skipped past this step.
                if (newnode != null) compareChildren(newnode, newb, oldb);
                i++;
            }
        } // updateModel

        /**
         * Compare the children of the node based upon the new group.
         */
        void compareChildren(SIPDeviceTreeNode node, SIPDeviceInstanceGroup newGroup, Object oldGroup) {

            Enumeration oldChildList = (Enumeration) node.getKids();
            Iterator newChildList = (Iterator) newGroup.getVisibleChildren().iterator();
            if (node == null || newGroup == null || oldGroup == null) {
                return;
            }

            Object nextChild, oChild;
            int i = 0;
            while ((oldChildList != null &&
                    oldChildList.hasMoreElements()) ||
                    (newChildList != null && newChildList.hasNext())) {

                nextChild = null;
                if (newChildList.hasNext()) {
                    nextChild = newChildList.next();
                }
                SIPDeviceTreeNode tmpnode = null;
                if (oldChildList != null && oldChildList.hasMoreElements()) {
                    tmpnode = (SIPDeviceTreeNode)oldChildList.nextElement();
                }
                oChild = (tmpnode != null ? tmpnode.getUserObject() : null);

                SIPDeviceTreeNode newnode = null;

                if (nextChild != null && oChild != null) {
                    // The index check skips reuse when earlier removals have left fewer children
                    // than i.
                    if (node.getChildCount() > i) {
                        newnode = (SIPDeviceTreeNode)node.getChildAt(i);
                        newnode.setUserObject(nextChild);
                        if (nextChild instanceof SIPDeviceInstanceGroup) {
                            compareChildren(newnode, (SIPDeviceInstanceGroup)nextChild, oChild);
                        }
                        if (nextChild instanceof SIPDeviceSetting &&
                                oChild instanceof SIPDeviceGroup) {
                            newnode.removeAllChildren();
                        }

                        nodeChanged(newnode);
                    }
                } else if (nextChild == null && oChild != null) {
                    removeNodeFromParent(tmpnode);
                } else if (nextChild != null && oChild == null) {

                    newnode = new SIPDeviceTreeNode(nextChild);
                    newnode.setUserObject(nextChild);
                    insertNodeInto(newnode, node, node.getChildCount());
                    if (nextChild instanceof SIPDeviceInstanceGroup) {
                        compareChildren(newnode, (SIPDeviceInstanceGroup)nextChild, (SIPDeviceInstanceGroup)oChild);
                    }

                }
                i++;
            }
        } // compareChildren
    } // SIPDeviceModel

    /**
     * Returns true if current user is allowed to edit this setting.
     */
    private boolean isEditable (Object node, int column) {
        Object sdttnode = ((SIPDeviceTreeNode)node).getUserObject();
        if (sdttnode instanceof SIPDeviceInstance) {
            return true;
        } else if (sdttnode instanceof SIPDeviceInstanceGroup) {
            return false;
        }
        if (sdttnode instanceof SIPDeviceInstanceSetting && column >= 1) {

            SIPDeviceInstanceSetting sdts = (SIPDeviceInstanceSetting)sdttnode;
            Session.getCurrentSession();
            User user = (User) Session.getCurrentIdentity();
            if ((sdts.getName().equals("MEP Group Identifier") ||
                sdts.getName().equals("MEP Profile Identifier")) &&
                    sdts.getSIPDevice().getAction() != null &&
                    sdts.getSIPDevice().getAction().getActionTypeCode() != 0) {
                return false;
            }

            if (user.isSystemAdministrator() || user.isServiceProvider()) {
                return true;
            }
            else if (user.isCustomerUser()) {
                return sdts.isSmbEditable();
            }
        }
        return false;
    }


    /**
     * Causes the table to repaint itself
     */
    public void updateTableModel() {
        int row = treeTable.getSelectedRow();
        ((AbstractTableModel)treeTable.getModel()).fireTableDataChanged();
        if (row >= 0) {
            treeTable.setRowSelectionInterval(row,row);
        }
    }




    /**
     * Only setting-value changes trigger a merge of the device into the model; other property
     * names are ignored.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("sipdevice.setting.value")) {
            sipDeviceModel.updateModel(sipDevice);
        }
    }

    public void stopCellEditing() {
        if (treeTable != null) {
            treeTable.stopAllCellEditing();
        }
    }

    /**
     * getRowCount is read on each pass, so rows revealed by an expansion are reached too and the
     * whole tree ends up open.
     */
    public void expandTree () {
        for (int i=0;i<treeTable.getRowCount();i++) {
            treeTable.getTree().expandRow(i);
        }
    }

    /**
     * Editing stops first so no editor stays on a row that disappears. Rows are collapsed from the
     * bottom up so collapsing one never shifts the rows still to be visited, and the loop stops
     * above row 0 so the root stays open.
     */
    public void collapseTree () {
        treeTable.stopAllCellEditing();
        for (int i = (treeTable.getRowCount() - 1) ;i >0 ;i--) {
            treeTable.getTree().collapseRow(i);
        }
    }

    /**
     * Goes through setSIPDevice(null), which saves the expansion state of the current device and
     * disables both actions.
     */
    public void clearPanel() {

        setSIPDevice(null);

        updateUI();
    }

    public boolean isSelectedActionBeingDeactivated() {
        if ( getParentPanel() instanceof StationEditorPanel ) {
            return ((StationEditorPanel)getParentPanel()).isSelectedActionBeingDeactivated();
        }
        return false;
    }

    /**
     * Checks for the popup trigger on both press and release because platforms differ in which
     * event carries it.
     */
    class MyCtxMenuListener extends MouseAdapter {

        public void mousePressed(MouseEvent event) {
            if (event.isPopupTrigger())
                popupMenu(event.getX(),event.getY(),event);
        }

        public void mouseReleased(MouseEvent event) {
            if (event.isPopupTrigger())
                popupMenu(event.getX(),event.getY(),event);
        }

        /**
         * Offers the registration action, and shows the menu only when the click lands on a tree
         * row; that row is selected first so the action applies to what the user clicked.
         */
        public void popupMenu(int x,int y,MouseEvent e) {

            JPopupMenu popup = new JPopupMenu();

            Point point = e.getPoint();
            int row = 0;


            popup.add(openSIPRegistrationEditorAction);


            if (e.getSource() == treeTable) {
                row = treeTable.getTree().getRowForLocation(point.x, point.y);
                if (row != -1) {
                    treeTable.getTree().setSelectionRow(row);
                    popup.show(treeTable, x, y);
                }
            }
        }

    } //MyCtxMenuListener

    /**
     * Opens the modal line-registration dialog for the current device. A device whose action
     * activates it but which is not yet persistent gets a warning instead; the finally block
     * clears the busy cursor on every path, including the early returns.
     */
    protected class OpenSIPRegistrationEditorAction extends AbstractAction {
        public void actionPerformed(ActionEvent ev) {
            try {
                setWindowBusy(true);

                if( sipDevice == null ) {
                    return;
                }


                if( sipDevice.getAction() != null &&
                    sipDevice.getAction().isActivate() ) {
                    if( !sipDevice.isPersistent() ) {
                        JOptionPane.showMessageDialog(parentPanel,
                                ResourceManager.getString(this, "lineRegistrationWarning.message"),
                                ResourceManager.getString(this, "lineRegistrationWarning.title"),
                                JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                }

                SIPLineRegistrationDialog fd = new SIPLineRegistrationDialog(Framework.getC3C().getMainFrame(), true, sipDevice);
                fd.setVisible(true);
            } finally {
                setWindowBusy(false);
            }

        }
    } // OpenSIPRegistrationEditorAction


    /**
     * Runs only inside a station editor: shows a status text, applies the new template through
     * UpdateSIPDeviceFirmwareUtil, reloads the station's SIP device panel, refreshes the editor,
     * reports completion and clears the status bar.
     */
    private void updateSIPDeviceFirmware(Integer newTemplateId, String newFirmwareVersion) {
        if (parentPanel instanceof StationEditorPanel) {
            StationEditorPanel sep = (StationEditorPanel)parentPanel;

            setStatusText(ResourceManager.getString(this, "completion.status"));

            UpdateSIPDeviceFirmwareUtil updater = new UpdateSIPDeviceFirmwareUtil(
                    sep.getStationAction(), sipDevice);
            updater.updateSIPDeviceFirmware(newTemplateId);
            sep.getSIPDevicePanel().loadData();
            sep.updateUI();

            JOptionPane.showInternalMessageDialog(parentPanel,
                    ResourceManager.getString(this,"completion.message"),
                    ResourceManager.getString(this,"information.title"),
                    JOptionPane.INFORMATION_MESSAGE);

            clearStatusBar();
        }
    }

    // Lets the user choose a new firmware version/template and applies it to the device after confirmation.
    protected class OpenSIPDeviceUpdateFirmwareAction extends AbstractAction {
        /**
         * Customer key stays 0 and switch type null when the parent is not a station editor. The
         * chosen values are read right after the dialog's setVisible returns; if setData was never
         * called both are null and nothing happens. Same firmware and same template only shows an
         * information message; same firmware with another template, or a different firmware, asks
         * for confirmation and then updates.
         */
        public void actionPerformed(ActionEvent ev) {
            try {
                setWindowBusy(true);

                FirmwareUpdateDialogListener ddl = new FirmwareUpdateDialogListener();

                int pkCust = 0;
                String switchType = null;

                if (parentPanel instanceof StationEditorPanel) {
                    StationEditorPanel sep = (StationEditorPanel)parentPanel;
                    pkCust = sep.getStationAction().getPkCustomer();
                    switchType = sep.getStationAction().getSwitchTypeCode();
                }

                if (sipDeviceModel != null) {

                    SIPDeviceUpdateFirmwareDialog fd = new SIPDeviceUpdateFirmwareDialog(ddl, pkCust, 
                            switchType, sipDeviceModel.getSIPDevice().getDeviceCode(), 
                            sipDeviceModel.getSIPDevice().getFirmwareVersionId(), sipDeviceModel.getSIPDevice().getConfigServerType());
                    fd.setVisible(true);

                    Integer newTemplateId = ddl.getTemplateKey();
                    String newFirmwareVersion = ddl.getFirmwareVersion();

                    if (newFirmwareVersion != null && newTemplateId != null) {
                        if (newFirmwareVersion.equals(sipDeviceModel.getSIPDevice().getFirmwareVersionId())) {
                            if (newTemplateId.equals(sipDeviceModel.getSIPDevice().getTemplateSID())) {
                                JOptionPane.showInternalMessageDialog(parentPanel,
                                        ResourceManager.getString(this,"information.message"),
                                        ResourceManager.getString(this,"information.title"),
                                        JOptionPane.INFORMATION_MESSAGE);
                            } else {
                                if (getUserConfirmation("", null)) {
                                    updateSIPDeviceFirmware(newTemplateId, null);
                                }
                            }
                        } else {
                            if (getUserConfirmation("", newFirmwareVersion)) {
                                updateSIPDeviceFirmware(newTemplateId, newFirmwareVersion);
                            }
                        }
                    }
                }

            } finally {
                setWindowBusy(false);
            }

        }

        /**
         * Only a Yes answer confirms; No, Cancel or closing the dialog all return false.
         */
        private boolean getUserConfirmation(String templateName, String firmwareVersion) {
            int answer = JOptionPane.showConfirmDialog(parentPanel,
                    ResourceManager.getString(this, "confirmation.message"),
                    ResourceManager.getString(this, "confirmation.title"),
                    JOptionPane.YES_NO_CANCEL_OPTION);

            if (answer == JOptionPane.YES_OPTION)
                return true;
            else
                return false;
        }
    } // OpenSIPDeviceUpdateFirmwareAction

    /**
     * Receives the firmware dialog's choice as one "templateKey:firmwareVersion" string and keeps
     * both parts for the action to read.
     */
    class FirmwareUpdateDialogListener implements DataDialogListener {
        private Integer templateKey;
        private String firmwareVersion;

        /**
         * For example "12:3.1" gives template key 12 and firmware version "3.1". A non-numeric
         * first part throws NumberFormatException, and a string with no colon throws
         * ArrayIndexOutOfBoundsException.
         */
        public void setData(Object o) {
            String message = (String)o;
            String [] parms = message.split(":");
            templateKey = Integer.valueOf(parms[0]);
            firmwareVersion = parms[1];
        }

        public Integer getTemplateKey() {
            return templateKey;
        }

        public String getFirmwareVersion() {
            return firmwareVersion;
        }
    }// end class

    /**
     * Returns a new list on each call with the registration action first and the firmware action
     * second.
     */
    public Collection getToolbarActions() {
        ArrayList list = new ArrayList();
        list.add(openSIPRegistrationEditorAction);
        list.add(openSIPDeviceUpdateFirmwareAction);
        return list;
    }

} // SIPDeviceEditorPanel
