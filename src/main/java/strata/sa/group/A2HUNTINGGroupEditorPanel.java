/*
 * Shows a group's member actions in a Swing table and reacts to property-change events on the
 * group, its order and its stations. getGroupMemberActionTablePanel creates the table panel on
 * first use, and that call creates the MemberActionTableModel over getGroupMemberActions();
 * destroy drops both. propertyChange wraps each event in a Runnable passed to
 * Framework.invokeSwingSafe, where a chain of name checks picks the refreshes, several of them
 * returning early. A group.name change copies the new value into the target group's GROUP_NAME
 * property and then aligns the members, and a group.description change retitles the panel and
 * copies the value into GROUP_DISPLAY_NAME.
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
import strata.common.service.resource.ResourceManager;
import strata.util.Property;
import strata.util.PropertyTypeException;

public class A2HUNTINGGroupEditorPanel extends A2GroupEditorPanel {

    /**
     * Eight headers: the first two are fixed strings and the rest are read from
     * MDNGroupEditorPanel's resources; their positions must match the cases in getValueAt, the
     * column types and the width array.
     */
    private static String[] colNames = {"BO", "STNSIDVER",
        ResourceManager.getString(MDNGroupEditorPanel.class, "status"),
        ResourceManager.getString(MDNGroupEditorPanel.class, "action"),
        ResourceManager.getString(MDNGroupEditorPanel.class, "stnPdn"),
        ResourceManager.getString(MDNGroupEditorPanel.class, "stnOE"),
        ResourceManager.getString(MDNGroupEditorPanel.class, "memberKey"),
        ResourceManager.getString(MDNGroupEditorPanel.class, "description")};
    /**
     * Built on the first call to getMemberActionTableModel and set to null in destroy.
     */
    private BOCollectionTableModel memberActionTableModel;
    /**
     * Built on the first call to getGroupMemberActionTablePanel.
     */
    private GroupMemberActionTablePanel groupMemberActionTablePanel;

    @Override
    public void setGroupNameEditable() {
        // The name field is disabled when the group action is not an activation or the panel is
        // view-only; nothing in this class enables it again.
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
        // The first call also builds the model through getMemberActionTableModel, so the panel
        // wraps the same model instance that later callers receive.
        if (this.groupMemberActionTablePanel == null) {
            this.groupMemberActionTablePanel = new GroupMemberActionTablePanel(this,
                    this.getMemberActionTableModel(), this.getMemberActionTableColumnWidths(), false, false);
        }
        return this.groupMemberActionTablePanel;
    }

    @Override
    public BOCollectionTableModel getMemberActionTableModel() {
        // Later calls return the cached model, so the panel and other callers work on one object.
        if (this.memberActionTableModel != null) {
            return this.memberActionTableModel;
        }
        // The model reads rows straight from the collection returned by getGroupMemberActions.
        this.memberActionTableModel = new MemberActionTableModel(colNames, this.getGroupMemberActions());
        return this.memberActionTableModel;
    }

    /**
     * One width per column index, eight entries to match colNames; the BO and STNSIDVER columns
     * start at width 0.
     */
    public int[] getMemberActionTableColumnWidths() {
        // constants used for initial width of the tables
        final int COLS_WIDTH1 = 10; // status and action icon columns
        final int COLS_WIDTH2 = 40; // directory number, terminal
        final int COLS_WIDTH3 = 30; // key number
        final int COLS_WIDTH4 = 140; // description
        return new int[] {0, 0, COLS_WIDTH1, COLS_WIDTH1, COLS_WIDTH2, COLS_WIDTH2, COLS_WIDTH3, COLS_WIDTH4};
    }

    /**
     * Each row is one GroupMemberAction; the displayed fields come from the member chosen by
     * getEditingMember.
     */
    private class MemberActionTableModel extends AbstractBOCollectionTableModel {

        public MemberActionTableModel(String[] columnNames, BOCollection collection) {
            super(columnNames, collection);
            // define the column data types, order is essential
            setColumnTypes(new Object[] {GroupMemberAction.class, String.class, Icon.class, Icon.class, String.class,
                    String.class, String.class, String.class});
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
                    // The leading empty string forces string concatenation, so station SID 1234
                    // and version 2 give "1234-2".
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
                    // Concatenating with "" turns the key number into the String that the column
                    // type declares.
                    return "" + member.getKeyNumber();
                case 7: // Description
                    return member.getStationDescription();
            }
            // Any column index outside 0 to 7 yields null.
            return null;
        }
    }

    /**
     * PropertyChangeListener void propertyChange(PropertyChangeEvent propChangeEvent)
     */
    @Override
    public void propertyChange(final PropertyChangeEvent propChangeEvent) {

        final String propertyChangeName = propChangeEvent.getPropertyName();
        Object source = propChangeEvent.getSource();
        final Object newValue = propChangeEvent.getNewValue();

        // All the UI work below runs inside this Runnable, which is handed to
        // Framework.invokeSwingSafe rather than run on the calling thread.
        Runnable propChangeUpdater = new Runnable() {
            @Override
            public void run() {
                // The status bar is updated for every event, before any branch.
                setStatusBarStatus();

                // When the action turns into a deactivation, the panel goes into deactivate state
                // and handling stops; otherwise the state is cleared and the event falls through
                // to the remaining checks.
                if (propertyChangeName.equals("groupAction.ACTION_TYPE")) {
                    if (getGroupAction().isDeactivate()) {
                        setDeactivateState(true);
                        return;
                    } else {
                        setDeactivateState(false);
                    }
                }

                // A change to the order's short description only affects the toolbar.
                if (propertyChangeName.equals("order.shortDescrChanged")) {
                    setToolBarActionStates();
                    return;
                }

                // A station description change calls refreshForRemove and stops here, so
                // refreshForAdd is skipped for this event.
                if (propertyChangeName.equals("station.description")) {
                    getGroupMemberActionTablePanel().refreshForRemove();
                    return;
                }
                // Every event that reaches this point refreshes the member table before the
                // name-specific handling below.
                getGroupMemberActionTablePanel().refreshForAdd();

                // An order status change either puts the panel into deactivate state or only
                // updates the toolbar.
                if (propertyChangeName.equals("order.status")) {
                    if (getGroupAction().isDeactivate()) {
                        setDeactivateState(true);
                    } else {
                        setToolBarActionStates();
                    }
                    return;
                }

                // Formats the processing date with the default pattern of SimpleDateFormat's
                // no-argument constructor.
                if (propertyChangeName.equals("order.dateChanged")) {
                    getProcDateTxfField().setText(
                            new java.text.SimpleDateFormat().format(getOrder().processingDateTime));
                    setToolBarActionStates();
                    return;
                }

                // Below changes in the panel
                setToolBarActionStates();

                // The group message table is reloaded for every event that reaches this point.
                getGrpMessageTableModel().refresh();

                // Any open cell edit is cancelled, not committed, so the edit is discarded before
                // the properties table reloads.
                if (propertyChangeName.startsWith("feature.property") || source instanceof GroupProperty) {
                    if (getCommonGrpPropsTable().getCellEditor() != null && getCommonGrpPropsTable().isEditing()) {
                        getCommonGrpPropsTable().getCellEditor().cancelCellEditing();
                    }
                    getCommonGrpPropsTable().refresh();
                }

                // group.description is handled twice: the title is reset here, and the value is
                // copied into GROUP_DISPLAY_NAME further down.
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
                            // The cast assumes the event's new value is a String.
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

                // A rejected value shows the message; the loop keeps going and stops at the first
                // GROUP_DISPLAY_NAME that accepts the value.
                if (propertyChangeName.equals("group.description")) {
                    // Same scan as for group.name, but a rejection leaves the field alone and no
                    // member alignment follows.
                    Iterator iter = getGroupAction().getTargetGroup().getProperties().iterator();
                    while (iter.hasNext()) {
                        Property p = (Property) iter.next();
                        if (p.getName().equals("GROUP_DISPLAY_NAME")) {
                            try {
                                p.setValue((String) newValue);
                                break;
                            } catch (PropertyTypeException pte) {
                                Display.message(new SystemMessage(pte.getSystemMessage()));
                            }
                        }
                    }
                }
            }
        };
        Framework.invokeSwingSafe(propChangeUpdater);
    }
}
