/*
 * Shows a group's member actions in a table with a controller column in addition to the station
 * fields. The panel builds one table model over getGroupMemberActions() on first use, wraps it in
 * a GroupMemberActionTablePanel with sorting and searching off, and destroy drops the model so the
 * next request rebuilds it. Each row shows the source member of a deactivate action and the target
 * member otherwise, with icons for processing state and action type. The insert-member action is
 * disabled while the order description, group name or group description is blank.
 */
package strata.sa.group;

import javax.swing.Icon;

import strata.common.bo.BOCollection;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.BOCollectionTableModel;
import strata.common.service.resource.ResourceManager;
import strata.util.StringUtil;

public class SS5ESCGroupEditorPanel extends GroupEditorPanel {

	/**
	 * Header order fixes the column indexes used by the column types, the width array and
	 * getValueAt, so adding or moving a column means changing all four; the last header is the
	 * controller column.
	 */
	private static String[] colNames = new String[] {
	"BO",
	"STNSIDVER",
	ResourceManager.getString(SS5ESCGroupEditorPanel.class, "status"),
	ResourceManager.getString(SS5ESCGroupEditorPanel.class, "action"),
	ResourceManager.getString(SS5ESCGroupEditorPanel.class, "stnPdn"),
	ResourceManager.getString(SS5ESCGroupEditorPanel.class, "stnOE"),
	ResourceManager.getString(SS5ESCGroupEditorPanel.class, "memberKey"),
	ResourceManager.getString(SS5ESCGroupEditorPanel.class, "description"),
	ResourceManager.getString(SS5ESCGroupEditorPanel.class, "controller")};


	private BOCollectionTableModel memberActionTableModel;
	private GroupMemberActionTablePanel groupMemberActionTablePanel;

	public void init() {
		super.init();
	}

	public void destroy() {
		super.destroy();

		memberActionTableModel = null;
		groupMemberActionTablePanel.destroy();
	}

	protected GroupMemberActionTablePanel getGroupMemberActionTablePanel() {
		if (groupMemberActionTablePanel == null) {
			// The model comes from getMemberActionTableModel, so this table and later calls to
			// that getter use the same cached instance.
			groupMemberActionTablePanel = new GroupMemberActionTablePanel(this, getMemberActionTableModel(), getMemberActionTableColumnWidths(), false, false);
			groupMemberActionTablePanel.setSortEnabled(false);
			groupMemberActionTablePanel.setSearchEnabled(false);
		}

		return groupMemberActionTablePanel;
	}

	public BOCollectionTableModel getMemberActionTableModel() {
		// Built once over the member-action collection current at that time and reused until
		// destroy sets the field back to null.
		if (memberActionTableModel != null) {
			return memberActionTableModel;
		} else {
			memberActionTableModel = new MemberActionTableModel(colNames, getGroupMemberActions());
			return memberActionTableModel;
		}
	}

	public int[] getMemberActionTableColumnWidths() {
		// Nine widths in colNames order; the business-object and station SID-version columns get
		// zero width, and the trailing 20 belongs to the controller column.
		int[] colWidths = new int[] { 0, 0, 10, 10, 40, 50, 30, 130, 20 };
		return colWidths;
	}

	protected void setInsertMemberActionBtnState() {
		String ordDescr = StringUtil.safeString(getOrder().getDescription());
		String grpName = StringUtil.safeString(getEditingGroup().getName());
		String grpDescr = StringUtil.safeString(getEditingGroup().getDescription());

		// A blank field disables inserting; with all three filled, inserting is enabled only
		// outside view-only mode and when the group action is not a deactivate, and otherwise the
		// current enabled state stays as it was.
		if (ordDescr.equals("") ||
			grpName.equals("") ||
			grpDescr.equals("")) {
			getInsertMemberAction().setEnabled(false);
		} else if (!(isViewOnly()) && !(getGroupAction().isDeactivate())) {
			getInsertMemberAction().setEnabled(true);
		}
	}

	// Model for the Group Member Action.
	private class MemberActionTableModel extends AbstractBOCollectionTableModel {

		public MemberActionTableModel(String[] columnNames, BOCollection collection) {
			super(columnNames, collection);
            setColumnTypes(new Object[]{
				GroupMemberAction.class,
				String.class,
				Icon.class,
				Icon.class,
				String.class,
				String.class,
				String.class,
				String.class,
				String.class});
        }

		/**
		 * Utility method which retrieves the appropriate member from a memberAction object.
		 * If the action is a deactivate, return the source member.
		 * Otherwise return the target member.
		 * @param memberAction  the group member action.
		 * @return the appropriate member.
	 	 */
		private GroupMember getEditingMember(GroupMemberAction memberAction) {
			if (memberAction.isDeactivate()) {
				return memberAction.getSourceGroupMember();
			} else {
				return memberAction.getTargetGroupMember();
			}
		}

		public Object getValueAt(int row, int col) {
			// The row index selects the collection element directly, and getEditingMember decides
			// whether the source or target member supplies the station fields.
			GroupMemberAction memberAction = (GroupMemberAction)getCollection().get(row);
			GroupMember member = getEditingMember(memberAction);
			switch (col) {
				case 0:
					return memberAction;
				case 1:
					// Station SID and version joined with a hyphen, for example SID 1234 and
					// version 2 give "1234-2".
					return "" + member.getStationSID() + "-" + member.getStationVersion();
				case 2: {
					Icon statusIcon = null;
					// Processing states 0, 2 and 3 each map to an icon; other values return null,
					// leaving the cell empty.
					switch (memberAction.getProcessingState()) {
						case 0:
							statusIcon = GroupEditorPanel.READY_ICON;
							break;
						case 2:
							statusIcon = GroupEditorPanel.UNREADY_ICON;
							break;
						case 3:
							statusIcon = GroupEditorPanel.PROCESSED_ICON;
							break;
					}
					return statusIcon;
				}
				case 3: {
					Icon actionIcon = null;
					// Codes 0 to 3 select the activate, modify, deactivate and keep icons; an
					// unmatched code returns null.
					switch (memberAction.actionTypeCode) {
						case 0:
							actionIcon = GroupEditorPanel.ACTIVATE_ICON;
							break;
						case 1:
							actionIcon = GroupEditorPanel.MODIFY_ICON;
							break;
						case 2:
							actionIcon = GroupEditorPanel.DEACTIVATE_ICON;
							break;
						case 3:
							actionIcon = GroupEditorPanel.KEEP_ICON;
							break;
					}
					return actionIcon;
				}
				case 4:
			    	return member.getPrimaryDirectoryNumber();
				case 5:
					return member.getOECode();
				case 6:
					return "" + member.getKeyNumber();
				case 7:
					return member.getStationDescription();
                case 8:
                    // The controller value is read as the member's generic property named
                    // CONTROLLER rather than through a dedicated getter.
                    return member.getPropertyValue("CONTROLLER");
				default:
					return null;
			}
		}
	}
}
