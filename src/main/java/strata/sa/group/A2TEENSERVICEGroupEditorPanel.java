/*
 * Shows a group's member actions, including a Primary column, in a Swing table and reacts to
 * property-change events on the group, its order and its stations. getGroupMemberActionTablePanel
 * creates the panel on first use, together with the MemberActionTableModel over
 * getGroupMemberActions(), and destroy releases both. propertyChange passes a Runnable to
 * Framework.invokeSwingSafe, where name checks pick the refreshes; group.name is copied into
 * GROUP_NAME before the members are aligned, and group.description retitles the panel and is
 * copied into GROUP_DISPLAY_NAME. refreshGroupAction clears PRIMARY_LINE_SUBSCRIBER when the
 * primary member is deactivated during an activation.
 */
package strata.sa.group;

import java.beans.PropertyChangeEvent;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import javax.swing.Icon;

import strata.c3c.gui.Framework;
import strata.common.bo.BOCollection;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.GroupProperty;
import strata.common.bo.SystemMessage;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.BOCollectionTableModel;
import strata.common.gui.Display;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.Property;
import strata.util.PropertyTypeException;

public class A2TEENSERVICEGroupEditorPanel extends A2GroupEditorPanel {

    /**
     * Nine headers from MDNGroupEditorPanel's resources after two fixed ones; their positions must
     * match getValueAt, the column types and the width array.
     */
    private static String[] colNames = {"BO", "STNSIDVER",
        ResourceManager.getString(MDNGroupEditorPanel.class, "status"),
        ResourceManager.getString(MDNGroupEditorPanel.class, "action"),
        ResourceManager.getString(MDNGroupEditorPanel.class, "stnPdn"),
        ResourceManager.getString(MDNGroupEditorPanel.class, "stnOE"),
        ResourceManager.getString(MDNGroupEditorPanel.class, "memberKey"),
        ResourceManager.getString(MDNGroupEditorPanel.class, "description"),
        ResourceManager.getString(MDNGroupEditorPanel.class, "primary")};
    /**
     * Built on the first call to getMemberActionTableModel and set to null in destroy.
     */
    private BOCollectionTableModel memberActionTableModel;
    /**
     * Built on the first call to getGroupMemberActionTablePanel and destroyed in destroy.
     */
    private GroupMemberActionTablePanel groupMemberActionTablePanel;


    @Override
    public void setGroupNameEditable() {
        // The name field is disabled when the group action is not an activation or the panel is
        // view-only; this class never enables it again.
        if (!this.getGroupAction().isActivate() || this.isViewOnly()) {
            this.getNameTxfField().setEnabled(false);
        }
    }

    @Override
    public void destroy() {
        // The superclass teardown runs first, then the cached model is released and the panel is
        // destroyed.
        super.destroy();
        this.memberActionTableModel = null;
        this.groupMemberActionTablePanel.destroy();
    }

    @Override
    protected GroupMemberActionTablePanel getGroupMemberActionTablePanel() {
        // The first call also builds the model through getMemberActionTableModel, so both share
        // one instance.
        if (this.groupMemberActionTablePanel == null) {
            this.groupMemberActionTablePanel = new GroupMemberActionTablePanel(
                    this,
                    this.getMemberActionTableModel(),
                    this.getMemberActionTableColumnWidths(),
                    false, false);
        }
        return this.groupMemberActionTablePanel;
    }

    @Override
    public BOCollectionTableModel getMemberActionTableModel() {
        // Later calls return the cached model.
        if (this.memberActionTableModel != null) {
            return this.memberActionTableModel;
        }
        this.memberActionTableModel = new MemberActionTableModel(colNames, this.getGroupMemberActions());
        return this.memberActionTableModel;
    }

    /**
     * Nine widths, one per column; the BO and STNSIDVER columns start at width 0.
     */
    public int[] getMemberActionTableColumnWidths() {
        final int COLS_WIDTH1 = 10; // status and action icon columns
        final int COLS_WIDTH2 = 40; // directory number
        final int COLS_WIDTH3 = 50; // terminal
        final int COLS_WIDTH4 = 30; // key number
        final int COLS_WIDTH5 = 130; // description
        final int COLS_WIDTH6 = 40; // Primary column
        return new int[] {0, 0, COLS_WIDTH1, COLS_WIDTH1, COLS_WIDTH2, COLS_WIDTH3, COLS_WIDTH4, COLS_WIDTH5, COLS_WIDTH6};
    }

    /**
     * Each row is one GroupMemberAction; the displayed fields come from the member chosen by
     * getEditingMember.
     */
    private class MemberActionTableModel extends AbstractBOCollectionTableModel {

        public MemberActionTableModel(String[] columnNames, BOCollection collection) {
            super(columnNames, collection);
            // define the column data types, order is essential
            setColumnTypes(new Object[] {GroupMemberAction.class, String.class, Icon.class, Icon.class, String.class, String.class, String.class, String.class, String.class});
        }

        /**
         * A deactivating action shows its source member; any other action shows its target member.
         */
        private GroupMember getEditingMember(GroupMemberAction memberAction) {
            if (memberAction.isDeactivate()) {
                return memberAction.getSourceGroupMember();
            }
            return memberAction.getTargetGroupMember();
        }

        @Override
        public Object getValueAt(int row, int col) {
            // The cast assumes every element of the collection is a GroupMemberAction.
            GroupMemberAction memberAction = (GroupMemberAction) this.getCollection().get(row);
            GroupMember member = getEditingMember(memberAction);
            switch (col) {
            case 0: // Business Object
                return memberAction;
            case 1: // STNSIDVER
                // Station SID 1234 and version 2 display as "1234-2".
                return "" + member.getStationSID() + "-" + member.getStationVersion();
            case 2: // Status
                return getStatusIcon(memberAction.getProcessingState());
            case 3: // Action
                return getActionIcon(memberAction.actionTypeCode);
            case 4: // Primary Directory Number
                return member.getPrimaryDirectoryNumber();
            case 5: // Terminal
                return member.getTerminal();
            case 6: // Key Number
                // Concatenating with "" turns the key number into the String that the column type
                // declares.
                return "" + member.getKeyNumber();
            case 7: // Description
                return member.getStationDescription();
            case 8: //  Primary
                // Shows "Yes" only when isPrimary_TEENSERVICE is true, otherwise "No".
                String primary = "No";
            if (member.isPrimary_TEENSERVICE()) {
                primary = "Yes";
            }
            return primary;
        }
        // Any column index outside 0 to 8 yields null.
        return null;
    }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent propChangeEvent) {

        final String propertyChangeName = propChangeEvent.getPropertyName();
        Object source = propChangeEvent.getSource();
        final Object newValue = propChangeEvent.getNewValue();

        // All the UI work below runs inside this Runnable, which is handed to
        // Framework.invokeSwingSafe.
        Runnable propChangeUpdater = new Runnable() {
            @Override
            public void run() {
                // The status bar is updated for every event, before any branch.
                setStatusBarStatus();

                // Entering deactivation sets deactivate state and stops; any other action type
                // clears it and continues through the remaining checks.
                if (propertyChangeName.equals("groupAction.ACTION_TYPE")) {
                    if (getGroupAction().isDeactivate()) {
                        setDeactivateState(true);
                        return;
                    } else {
                        setDeactivateState(false);
                    }
                }

                if (propertyChangeName.equals("order.shortDescrChanged")) {
                    setToolBarActionStates();
                    return;
                }

                // A station description change calls refreshForRemove and stops before
                // refreshForAdd.
                if (propertyChangeName.equals("station.description")) {
                    getGroupMemberActionTablePanel().refreshForRemove();
                    return;
                }
                // Every event that reaches this point refreshes the member table.
                getGroupMemberActionTablePanel().refreshForAdd();

                if (propertyChangeName.equals("order.status")) {
                    if (getGroupAction().isDeactivate()) {
                        setDeactivateState(true);
                    } else {
                        setToolBarActionStates();
                    }
                    return;
                }

                if (propertyChangeName.equals("order.dateChanged")) {
                    // Formats the processing date with SimpleDateFormat's default pattern.
                    getProcDateTxfField().setText(
                            new java.text.SimpleDateFormat().format(getOrder().processingDateTime));
                    setToolBarActionStates();
                    return;
                }

                // Below changes in the panel
                setToolBarActionStates();

                // The group message table is reloaded for every event that reaches this point.
                getGrpMessageTableModel().refresh();

                // Any open cell edit is cancelled, so its value is discarded before the properties
                // table reloads.
                if (propertyChangeName.startsWith("feature.property") || source instanceof GroupProperty) {
                    if (getCommonGrpPropsTable().getCellEditor() != null && getCommonGrpPropsTable().isEditing()) {
                        getCommonGrpPropsTable().getCellEditor().cancelCellEditing();
                    }
                    getCommonGrpPropsTable().refresh();
                }

                // group.description is handled twice: the title is reset here, and the value is
                // written to GROUP_DISPLAY_NAME below.
                if (propertyChangeName.equals("group.description")) {
                    resetTitle();
                }

                if (propertyChangeName.equals("group.name")) {
                    // Scans the target group's properties for one named GROUP_NAME.
                    Iterator iter = getGroupAction().getTargetGroup().getProperties().iterator();
                    while (iter.hasNext()) {
                        Property p = (Property) iter.next();
                        if (!p.getName().equals("GROUP_NAME")) continue;
                        try {
                            p.setValue((String) newValue);
                        } catch (PropertyTypeException pte) {
                            getNameTxfField().setText("");
                            Display.message(new SystemMessage(pte.getSystemMessage()));
                            getNameTxfField().requestFocus();
                            continue;
                        }
                        break;
                    }

                    // keep the members aligned with the renamed group
                    alignMembersToGroup();
                }

                if (propertyChangeName.equals("group.description")) {
                    // Looks up GROUP_DISPLAY_NAME directly instead of scanning; when the group has
                    // no such property, nothing is written.
                    Property p = getGroupAction().getTargetGroup().getProperty("GROUP_DISPLAY_NAME");
                    if (p != null) {
                        try {
                            p.setValue((String) newValue);
                        } catch (PropertyTypeException pte) {
                            // A rejected empty description is ignored silently; only rejecting a
                            // non-empty one shows the message.
                            if (((String) newValue).length() > 0)
                                Display.message(new SystemMessage(pte.getSystemMessage()));
                        }
                    }
                }
            }
        };
        Framework.invokeSwingSafe(propChangeUpdater);
    }

    @Override
    protected void refreshGroupAction(GroupMember memberToDeactivate) {
        // Acts only during an activation whose deactivated member is the primary one; otherwise
        // nothing changes.
        if (this.groupAction.isActivate() && memberToDeactivate.isPrimary_TEENSERVICE()) {
            try {
                // Only the primary line subscriber is cleared to an empty string; the group's
                // other properties are left as they are.
                getGroupAction().getTargetGroup().setPropertyValue("PRIMARY_LINE_SUBSCRIBER", "");
            } catch (PropertyTypeException pte) {
                // A rejected value is logged with the group and is not shown to the user.
                Log.error("Error resetting the primary line subscriber for group " + getGroupAction().getTargetGroup(), pte);
            }
        }
    }
}
