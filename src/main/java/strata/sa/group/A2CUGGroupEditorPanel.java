/*
 * Lists the edited group's member actions in an eight-column table and reacts to property-change
 * events for the group, its order and its stations. Both the table model and the table panel are
 * created on first request and cached. Each event is captured and handled by a Runnable passed to
 * Framework.invokeSwingSafe. That Runnable adjusts toolbar and deactivation state, refreshes
 * tables and copies name and description edits into GROUP_NAME and GROUP_DISPLAY_NAME.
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

public class A2CUGGroupEditorPanel extends A2GroupEditorPanel
{
	/**
	 * One header per column, in the order getValueAt, the column types and the widths use. The
	 * translated headers come from MDNGroupEditorPanel's resources.
	 */
	private static String[] colNames;
	static
	{
		colNames = new String[]
		{ "BO", "STNSIDVER", ResourceManager.getString(MDNGroupEditorPanel.class, "status"), ResourceManager.getString(MDNGroupEditorPanel.class, "action"), ResourceManager.getString(MDNGroupEditorPanel.class, "stnPdn"), ResourceManager.getString(MDNGroupEditorPanel.class, "stnOE"), ResourceManager.getString(MDNGroupEditorPanel.class, "memberKey"), ResourceManager.getString(MDNGroupEditorPanel.class, "description") };
	}

	private BOCollectionTableModel memberActionTableModel;

	private GroupMemberActionTablePanel groupMemberActionTablePanel;

	/**
	 * Can only disable the name field, for non-activation actions or view-only panels. Nothing
	 * here enables it.
	 */
	public void setGroupNameEditable()
	{
		if (!getGroupAction().isActivate() || isViewOnly())
			getNameTxfField().setEnabled(false);
	}

	/**
	 * Calls destroy on the table panel field directly, so the panel must already have been created
	 * through its getter.
	 */
	public void destroy()
	{
		super.destroy();
		memberActionTableModel = null;
		groupMemberActionTablePanel.destroy();
	}

	protected GroupMemberActionTablePanel getGroupMemberActionTablePanel()
	{
		if (groupMemberActionTablePanel == null)
		{
			// The first call fixes the model and column widths the panel uses; later calls reuse
			// it.
			groupMemberActionTablePanel = new GroupMemberActionTablePanel(this, getMemberActionTableModel(), getMemberActionTableColumnWidths(), false, false);
		}

		return groupMemberActionTablePanel;
	}

	public BOCollectionTableModel getMemberActionTableModel()
	{
		if (memberActionTableModel != null)
			return memberActionTableModel;

		// Wraps the member-action collection returned on first call; later calls return this same
		// model.
		memberActionTableModel = new MemberActionTableModel( colNames, getGroupMemberActions());
		return memberActionTableModel;
	}

	public int[] getMemberActionTableColumnWidths()
	{
		// Widths pair with the headers; BO and STNSIDVER get 0.
		return new int[]
		{ 0, 0, 10, 10, 40, 40, 30, 140 };
	}

	private class MemberActionTableModel extends AbstractBOCollectionTableModel
	{
		public MemberActionTableModel(String[] columnNames, BOCollection collection)
		{
			super(columnNames, collection);
			setColumnTypes( new Object[]
			{ GroupMemberAction.class, String.class, Icon.class, Icon.class, String.class, String.class, String.class, String.class });
		}

		/**
		 * A deactivation row shows the member being removed (the source); activations and other
		 * actions show the target member.
		 */
		private GroupMember getEditingMember(GroupMemberAction memberAction)
		{
			if (memberAction.isDeactivate())
				return memberAction.getSourceGroupMember();
			return memberAction.getTargetGroupMember();
		}

		public Object getValueAt(int row, int col)
		{
			GroupMemberAction memberAction = (GroupMemberAction) getCollection().get(row);
			GroupMember member = getEditingMember(memberAction);

			switch (col)
			{
				case 0:
					return memberAction;
				case 1:
					return "" + member.getStationSID() + "-" + member.getStationVersion();
				case 2:
					return getStatusIcon(memberAction.getProcessingState());
				case 3:
					return getActionIcon(memberAction.actionTypeCode);
				case 4:
					return member.getPrimaryDirectoryNumber();
				case 5:
					return member.getTerminal();
				case 6:
					// Key number becomes text; 7 gives "7". Columns beyond 7 fall to the null
					// below.
					return member.getKeyNumber() + "";
				case 7:
					return member.getStationDescription();
			}

			return null;

		}

	}

	public void propertyChange(final PropertyChangeEvent propChangeEvent)
	{
		final String propertyChangeName = propChangeEvent.getPropertyName();
		final Object source = propChangeEvent.getSource();
		final Object newValue = propChangeEvent.getNewValue();

		// Locals are final so the anonymous Runnable can use them when it runs later.
		Runnable propChangeUpdater = new Runnable()
		{
			public void run()
			{

				setStatusBarStatus();

				if (propertyChangeName.equals("groupAction.ACTION_TYPE"))
				{
					// Deactivation ends the handler right after setting the deactivated state.
					// Other action types reset it and continue.
					if (getGroupAction().isDeactivate())
					{
						setDeactivateState(true);
						return;
					}
					else
					{
						setDeactivateState(false);
					}
				}

				// Only these two event names return early here; all others refresh the member
				// table for an add first.
				if (propertyChangeName.equals("order.shortDescrChanged"))
				{
					setToolBarActionStates();
					return;
				}
				else if (propertyChangeName.equals("station.description"))
				{
					getGroupMemberActionTablePanel().refreshForRemove();
					return;
				}
				else
				{
					getGroupMemberActionTablePanel().refreshForAdd();
				}

				if (propertyChangeName.equals("order.status"))
				{
					if (getGroupAction().isDeactivate())
					{
						setDeactivateState(true);
					}
					else
					{
						setToolBarActionStates();
					}
					return;
				}
				else if (propertyChangeName.equals("order.dateChanged"))
				{
					// Shows the order's processing time in SimpleDateFormat's default locale
					// pattern.
					getProcDateTxfField().setText(new SimpleDateFormat().format(getOrder().processingDateTime));
					setToolBarActionStates();
					return;
				}

				setToolBarActionStates();

				getGrpMessageTableModel().refresh();

				if (propertyChangeName.startsWith("feature.property") || source instanceof GroupProperty)
				{
					// Cancelling discards whatever the user was typing in the property table
					// before it reloads.
					if (getCommonGrpPropsTable().getCellEditor() != null && getCommonGrpPropsTable().isEditing())
					{
						getCommonGrpPropsTable().getCellEditor().cancelCellEditing();
					}
					if (propertyChangeName.equals("group.domain"))
					{
					}
					getCommonGrpPropsTable().refresh();
				}

				if (propertyChangeName.equals("group.name"))
				{
					// Update group member name
					Iterator iter = getGroupAction().getTargetGroup().getProperties().iterator();

					while (iter.hasNext())
					{
						Property p = (Property) iter.next();
						// The first GROUP_NAME to accept the value ends the scan. On rejection the
						// name field is emptied, the message shown and focus returned, and
						// scanning continues. Members are realigned afterwards in either case.
						if (p.getName().equals("GROUP_NAME"))
						{
							try
							{
								p.setValue((String) newValue);
								break;
							}
							catch (PropertyTypeException pte)
							{
								getNameTxfField().setText("");
								Display.message(new SystemMessage(pte.getSystemMessage()));
								getNameTxfField().requestFocus();
								continue;
							}
						}
					}

					alignMembersToGroup();
				}

				if (propertyChangeName.equals("group.description"))
				{
					resetTitle();
					// Unlike the name branch, the title is reset and the action validated before
					// the display-name property is touched.
					getGroupAction().validate();
					Iterator iter = getGroupAction().getTargetGroup().getProperties().iterator();
					while (iter.hasNext())
					{
						Property p = (Property) iter.next();
						if (p.getName().equals("GROUP_DISPLAY_NAME"))
						{
							try
							{
								p.setValue((String) newValue);
								return;
							}
							catch (PropertyTypeException pte)
							{
								// An empty description that is rejected shows no message. In every
								// rejection the description field is cleared and the scan moves to
								// the next GROUP_DISPLAY_NAME.
								if (!(((String) newValue).equals("")))
								{
									Display.message(new SystemMessage(pte.getSystemMessage()));
								}
								getGrpDescrTxfField().setText("");
							}
						}
					}
				}
			}
		};
		Framework.invokeSwingSafe(propChangeUpdater);
	}

}
