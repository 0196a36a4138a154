/*
 * Extends the group editor with a member-action table that shows, for each group member action,
 * the station, state and action icons and member details, plus an action that flips a member's
 * PRIMARY property between Y and N. The table model, its panel and the toggle action are built
 * lazily by their getters and cached in fields. Setting an order attaches a listener that
 * refreshes the table when a feature property changes. That listener holds the panel only weakly
 * and is detached when the order is replaced or the panel is destroyed.
 */
package strata.sa.group;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.event.ListSelectionEvent;

import strata.common.bo.BOCollection;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.Order;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.BOCollectionTableModel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.Nonserializing;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Editor panel for an MDN group.<BR>
 */
public class MDNGroupEditorPanel extends GroupEditorPanel {
  /**
   * Column headers: the first two are fixed labels and the rest come from resources. Their order
   * must match the column indexes in getValueAt and the entries in
   * getMemberActionTableColumnWidths.
   */
  private static String[] colNames =
      { "BO", "STNSIDVER", ResourceManager.getString(MDNGroupEditorPanel.class, "status"),
          ResourceManager.getString(MDNGroupEditorPanel.class, "action"),
          ResourceManager.getString(MDNGroupEditorPanel.class, "stnPdn"),
          ResourceManager.getString(MDNGroupEditorPanel.class, "stnOE"),
          ResourceManager.getString(MDNGroupEditorPanel.class, "memberKey"),
          ResourceManager.getString(MDNGroupEditorPanel.class, "description"),
          ResourceManager.getString(MDNGroupEditorPanel.class, "primary") };

  private BOCollectionTableModel memberActionTableModel;

  private GroupMemberActionTablePanel groupMemberActionTablePanel;

  private PrimaryToggleAction makePrimaryAction;

  private PrimaryTogglePropChangeListener propChangeListener;

  public MDNGroupEditorPanel() {
    super();
  }

  @Override
  public void destroy() {
    // The listener is removed before the superclass teardown runs, while the order is still
    // reachable through getOrder.
    if(getOrder() != null) {
      getOrder().removePropertyChangeListener(propChangeListener);
    }

    super.destroy();

    memberActionTableModel = null;
    makePrimaryAction = null;
    groupMemberActionTablePanel.destroy();
  }

  protected GroupMemberActionTablePanel getGroupMemberActionTablePanel() {
    // Built on first use with the shared table model and the column widths below, so every caller
    // gets the same panel instance.
    if(groupMemberActionTablePanel == null) {
      groupMemberActionTablePanel = new GroupMemberActionTablePanel(this, getMemberActionTableModel(),
          getMemberActionTableColumnWidths(), false, false);
    }
    return groupMemberActionTablePanel;
  }

  public BOCollectionTableModel getMemberActionTableModel() {
    if(memberActionTableModel != null) { return memberActionTableModel; }

    memberActionTableModel = new MemberActionTableModel(colNames, getGroupMemberActions());
    return memberActionTableModel;
  }

  // Grouping class used for displaying member and action data from the
  // GroupMemberActions collection
  private class MemberActionTableModel extends AbstractBOCollectionTableModel {

    public MemberActionTableModel(String[] columnNames, BOCollection collection) {
      super(columnNames, collection);

      // One type per column, nine in all, in the same order as colNames; column 0 carries the
      // business object itself.
      setColumnTypes(new Object[] { GroupMemberAction.class, String.class, // Station
                                                                            // ID
          Icon.class, Icon.class, String.class, String.class, // Station member
                                                              // call number
          String.class, String.class, String.class, });
    }

    /**
     * A deactivating action describes the member being removed, so its source member is shown;
     * every other action shows its target member.
     */
    private GroupMember getEditingMember(GroupMemberAction memberAction) {
      if(memberAction.isDeactivate()) { return memberAction.getSourceGroupMember(); }
      return memberAction.getTargetGroupMember();
    }

    public Object getValueAt(int row, int col) {

      // The row index selects the action from the collection, and all columns after 0 read from
      // the member chosen by getEditingMember.
      GroupMemberAction memberAction = (GroupMemberAction)getCollection().get(row);
      GroupMember member = getEditingMember(memberAction);

      switch(col) {
      case(0): {
        return memberAction;
      }
      case(1): {
        return "" + member.getStationSID() + "-" + member.getStationVersion();
      }
      case(2): {
        Icon statusIcon = null;
        // Only processing states 0, 2 and 3 have icons; any other state, such as 1, returns null
        // and leaves the cell empty.
        switch(memberAction.getProcessingState()) {
        case (0):
          statusIcon = READY_ICON;
          break;
        case (2):
          statusIcon = UNREADY_ICON;
          break;
        case (3):
          statusIcon = PROCESSED_ICON;
          break;
        }
        return statusIcon;
      }
      case(3): {
        Icon actionIcon = null;
        // Action codes 0 to 3 map to activate, modify, deactivate and keep; any other code returns
        // a null icon.
        switch(memberAction.actionTypeCode) {
        case (0):
          actionIcon = ACTIVATE_ICON;
          break;
        case (1):
          actionIcon = MODIFY_ICON;
          break;
        case (2):
          actionIcon = DEACTIVATE_ICON;
          break;
        case (3):
          actionIcon = KEEP_ICON;
          break;
        default:
        }
        return actionIcon;
      }
      case(4): {
        return member.getPrimaryDirectoryNumber();
      }
      case(5): {
        return member.getTerminal();
      }
      case(6): {
        // Concatenation turns the key number into text so the value fits the column's String type.
        return "" + member.getKeyNumber();
      }
      case(7): {
        return member.getStationDescription();
      }
      case(8): {
        return member.getPropertyValue("PRIMARY");
      }
      default:
        return null;
      }
    }
  }

  public int[] getMemberActionTableColumnWidths() {
    // Widths follow column order; the BO and station ID columns get zero width.
    return new int[] { 0, 0, 10, 10, 40, 50, 30, 130, 40 };
  }

  protected void setInsertMemberActionBtnState() {
    String ordDescr = StringUtil.safeString(getOrder().getDescription());
    String grpName = StringUtil.safeString(getEditingGroup().getName());
    String grpDescr = StringUtil.safeString(getEditingGroup().getDescription());

    // Insert is disabled whenever the order description, group name or group description is blank.
    // Otherwise it is enabled only outside view-only mode when the group action does not
    // deactivate. In any other case its current state is left unchanged.
    if(ordDescr.equals("") || grpName.equals("") || grpDescr.equals("")) {
      getInsertMemberAction().setEnabled(false);
    }
    else if(!isViewOnly() && !getGroupAction().isDeactivate()) {
      getInsertMemberAction().setEnabled(true);
    }
  }

  protected void memberTableSelectionValChanged(ListSelectionEvent event) {
    super.memberTableSelectionValChanged(event);

    // The toggle is enabled only when a row is selected, the panel is not view-only, and neither
    // the group action nor the selected member action deactivates; every other case disables it.
    if(getGroupMemberActionTablePanel().isTableSelectionEmpty()) {
      getPrimaryToggleAction().setEnabled(false);
    }
    else if(!isViewOnly()) {
      if(!getGroupAction().isDeactivate() && !getGroupMemberActionTablePanel().getSelectedGroupMemberAction().isDeactivate()) {
        getPrimaryToggleAction().setEnabled(true);
      }
      else {
        getPrimaryToggleAction().setEnabled(false);
      }
    }
    else {
      getPrimaryToggleAction().setEnabled(false);
    }
  }

  // Used to toggle the member's "PRIMARY" property value
  // between Y and N
  private class PrimaryToggleAction extends AbstractAction {
    public void actionPerformed(ActionEvent ev) {
      try {
        // The busy indicator is cleared in the finally block, so it is reset even when the
        // property update throws.
        setWindowBusy(true);
        GroupMember groupMember = getGroupMemberActionTablePanel().getSelectedGroupMember();
        String originalVal = groupMember.getPropertyValue("PRIMARY");
        // Any value other than "Y" becomes "Y": for example, "N" turns into "Y" and "Y" turns into
        // "N".
        String newVal = originalVal.equals("Y") ? "N" : "Y";
        groupMember.setPropertyValue("PRIMARY", newVal);
        // Refreshing redraws the table so the PRIMARY column shows the new value.
        getGroupMemberActionTablePanel().refreshForAdd();
      }
      catch(PropertyTypeException pExp) {
        Log.error(pExp);
        // The checked property exception is logged and rethrown as an unchecked exception.
        throw new IllegalStateException("Unexpected Property type exception" + pExp.getMessage());
      }
      finally {
        setWindowBusy(false);
      }
    }
  }

  protected void initializeMemberTableActions(List list) {
    super.initializeMemberTableActions(list);
    // The toggle is appended after the actions the superclass adds.
    list.add(getPrimaryToggleAction());
  }

  protected AbstractAction getPrimaryToggleAction() {
    if(makePrimaryAction == null) {
      // The action starts disabled until the selection handler enables it, and it is registered
      // under the name makePrimaryAction.
      makePrimaryAction = new PrimaryToggleAction();
      makePrimaryAction.setEnabled(false);
      register("makePrimaryAction", makePrimaryAction);
    }
    return makePrimaryAction;
  }

  protected void setOrder(Order order) {
    // The listener is moved from the previous order to the new one before the superclass stores
    // the order. A null order leaves no listener attached.
    if(getOrder() != null && propChangeListener != null) {
      getOrder().removePropertyChangeListener(propChangeListener);
    }

    propChangeListener = null;
    if(order != null) {
      propChangeListener = new PrimaryTogglePropChangeListener(this);

      order.addPropertyChangeListener(propChangeListener);
    }

    super.setOrder(order);
  }

  /**
   * The weak reference keeps the order's listener list from holding the panel alive; once the
   * panel is collected, events are ignored.
   */
  private static class PrimaryTogglePropChangeListener implements PropertyChangeListener, Nonserializing {
    private WeakReference panelRef;

    public PrimaryTogglePropChangeListener(MDNGroupEditorPanel panel) {
      panelRef = new WeakReference(panel);
    }

    private MDNGroupEditorPanel getPanel() {
      return (MDNGroupEditorPanel)panelRef.get();
    }

    public void propertyChange(PropertyChangeEvent ev) {
      // Refresh the member table when a feature property changes
      if(ev.getPropertyName().startsWith("feature.property")) {
        MDNGroupEditorPanel panel = getPanel();
        if(panel != null) {
          panel.getGroupMemberActionTablePanel().refreshForAdd();
        }
      }
    }

  }

}
