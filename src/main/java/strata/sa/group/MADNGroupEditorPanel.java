package strata.sa.group;

import javax.swing.Icon;

import strata.common.bo.BOCollection;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.BOCollectionTableModel;
import strata.common.service.resource.ResourceManager;

/**
 * Panel that shows an editable list of members of the group that is
 * being edited.
 */
public class MADNGroupEditorPanel extends GroupEditorPanel
{
	/**
	 * Order of these headers must match the column types in MemberActionTableModel, the widths in
	 * getMemberActionTableColumnWidths and the case numbers in getValueAt. All four index the same
	 * nine columns.
	 */
	private static String[] colNames = { "BO", "STNSIDVER",
		ResourceManager.getString(MDNGroupEditorPanel.class, "status"),
		ResourceManager.getString(MDNGroupEditorPanel.class, "action"),
		ResourceManager.getString(MDNGroupEditorPanel.class, "stnPdn"),
		ResourceManager.getString(MDNGroupEditorPanel.class, "stnOE"),
		ResourceManager.getString(MDNGroupEditorPanel.class, "memberKey"),
		ResourceManager.getString(MDNGroupEditorPanel.class, "description"),
		ResourceManager.getString(MDNGroupEditorPanel.class, "primary")
	};

	private BOCollectionTableModel memberActionTableModel;
	private GroupMemberActionTablePanel groupMemberActionTablePanel;

	/**
	 * Clears all the widgets of any persistent data we may be preserving
	 * and removes the BO in the member action table model.
	 */
	@Override
	public void destroy()
	{
		super.destroy();
		// Dropping the cached model makes the next getMemberActionTableModel call build a new one
		// from getGroupMemberActions.
		memberActionTableModel = null;
		groupMemberActionTablePanel.destroy();
	}

	/** {@inheritDoc} */
	@Override
	protected GroupMemberActionTablePanel getGroupMemberActionTablePanel()
	{
		// Created once and reused. It is built on getMemberActionTableModel, so the table panel
		// and this editor share one model instance.
		if (groupMemberActionTablePanel == null)
		{
			groupMemberActionTablePanel =
				new GroupMemberActionTablePanel(this,
					getMemberActionTableModel(),
					getMemberActionTableColumnWidths(),
					false, false);
		}

		return groupMemberActionTablePanel;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @return an appropriate table model for MemberActions
	 */
	@Override
	public BOCollectionTableModel getMemberActionTableModel()
	{
		if (memberActionTableModel != null)
		{
			return memberActionTableModel;
		}

		// Built lazily and cached; later calls return this same model until destroy clears it.
		memberActionTableModel =
			new MemberActionTableModel(colNames, getGroupMemberActions());

		return memberActionTableModel;
	}

	/**
	 * Returns the widths of the member action table columns.
	 *
	 * @return the column widths
	 */
	public int[] getMemberActionTableColumnWidths()
	{
		// Widths of 0 keep the BO and station-version columns out of view while their values stay
		// readable from the model; column 0 carries the GroupMemberAction itself.
		return new int []{0, //bo
 			0, //STNSIDVER
 			10, //status
 			10, //action
 			40, //stn pdn
 			50, //stn OE
 			30, //key number
 			130, //description
 			40};    //primary
	}

	/** {@inheritDoc} */
	// inserting members is always disabled in this panel
	@Override
	protected void setInsertMemberActionBtnState()
	{
		getInsertMemberAction().setEnabled(false);
	}

	/**
	 * A model that can map member actions into class attributes
	 */
	private class MemberActionTableModel extends AbstractBOCollectionTableModel
	{
		/**
		 * Initializes collection and column types.
		 *
		 * @param columnNames the names of the columns in the table
		 * @param collection the member actions for which to display data
		 */
		public MemberActionTableModel(String[] columnNames,
			BOCollection collection)
		{
			super(columnNames, collection);

			// set up column types
			setColumnTypes(new Object[]
				{
					GroupMemberAction.class,
					String.class,
					Icon.class,
					Icon.class,
					String.class,
					String.class,
					String.class,
					String.class,
					String.class
				});
		}

		/**
		 * Returns the GroupMember that is being edited by the user
		 * for the specified GroupMemberAction.<br>
		 *
		 * The source member will be edited when the action type is DEACTIVATE
		 * (because that's whom the user is supposed to deactivate),
		 * else the target member is pending edit by the user.
		 *
		 * @param memberAction
		 *
		 * @return the GroupMember that is being edited by the user
		 * for the specified member action
		 */
		private GroupMember getEditingMember(GroupMemberAction memberAction)
		{
			// Deactivate rows describe the member being removed, so they show the source; all
			// other action types show the target.
			if (memberAction.isDeactivate())
			{
				return memberAction.getSourceGroupMember();
			}

			return memberAction.getTargetGroupMember();
		}

		/** {@inheritDoc} */
		@Override
		public Object getValueAt(int row, int col)
		{
			GroupMemberAction memberAction =
				(GroupMemberAction)getCollection().get(row);
			GroupMember member = getEditingMember(memberAction);

			switch (col)
			{
				case 0:
					return memberAction;

				case 1: //STNSIDVER
					// The leading empty string forces string concatenation; for example, SID 1234
					// and version 2 give "1234-2".
					return "" + member.getStationSID() + "-"
						+ member.getStationVersion();

				case 2: //status
				{
					Icon statusIcon = null;

					// Processing states other than 0, 2 and 3 leave the status cell without an
					// icon.
					switch (memberAction.getProcessingState())
					{
						case 0:
							statusIcon = READY_ICON;
							break;
						case 2:
							statusIcon = UNREADY_ICON;
							break;
						case 3:
							statusIcon = PROCESSED_ICON;
							break;
						default:
							break;
					}

					return statusIcon;
				}

				case 3: // action
				{
					Icon actionIcon = null;

					// Action codes other than 0 to 3 leave the action cell without an icon.
					switch (memberAction.actionTypeCode)
					{
						case 0:
							actionIcon = ACTIVATE_ICON;
							break;
						case 1:
							actionIcon = MODIFY_ICON;
							break;
						case 2:
							actionIcon = DEACTIVATE_ICON;
							break;
						case 3:
							actionIcon = KEEP_ICON;
							break;
						default:
							break;
					}

					return actionIcon;
				}

				case 4: //pdn
					return member.getPrimaryDirectoryNumber();

				case 5: //oe
					return member.getTerminal();

				case 6: //key
					// Converted to a String to match the String type declared for this column.
					return "" + member.getKeyNumber();

				case 7: //description
					return member.getStationDescription();

				case 8: //primary
					return member.getPropertyValue("PRIMARY");
				default:
					break;
			}

			return null;
		}
	}
}
