/*
 * Lists the edited group's member actions in an eight-column table and keeps the editor in step
 * with property-change events. The table panel and its model are each built once, on first use,
 * over getGroupMemberActions. propertyChange hands a Runnable to Framework.invokeSwingSafe. That
 * Runnable refreshes the status bar, toolbar, member and message tables. It also copies the edited
 * name and description into the target group's GROUP_NAME and GROUP_DISPLAY_NAME properties, then
 * pushes a name change to members through alignMembersToGroup.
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

public class A2CALLPICKUPGroupEditorPanel extends A2GroupEditorPanel
{
	/**
	 * Header order must match the getValueAt cases, the column type array and the width array. The
	 * first two headers are literal; the rest are resource strings looked up under
	 * MDNGroupEditorPanel.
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
	 * Only ever disables the name field, when the action is not an activation or the panel is
	 * view-only. It never turns the field back on.
	 */
	public void setGroupNameEditable()
	{
		if (!getGroupAction().isActivate() || isViewOnly())
		{
			getNameTxfField().setEnabled(false);
		}
	}

	/**
	 * Expects the table panel to exist already, because the field is dereferenced directly rather
	 * than through getGroupMemberActionTablePanel.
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
			// Created once; later calls return the same panel, so the model and widths passed here
			// stay fixed.
			groupMemberActionTablePanel = new GroupMemberActionTablePanel(this, getMemberActionTableModel(), getMemberActionTableColumnWidths(), false, false);
		}

		return groupMemberActionTablePanel;
	}

	public BOCollectionTableModel getMemberActionTableModel()
	{
		if (memberActionTableModel != null)
		{
			return memberActionTableModel;
		}

		// Built on first call over the collection getGroupMemberActions returns at that moment,
		// then reused.
		memberActionTableModel = new MemberActionTableModel( colNames, getGroupMemberActions());
		return memberActionTableModel;
	}

	public int[] getMemberActionTableColumnWidths()
	{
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
		 * Deactivations show the source member and every other action the target member, so every
		 * column after 0 reads from that one member.
		 */
		private GroupMember getEditingMember(GroupMemberAction memberAction)
		{
			if (memberAction.isDeactivate())
			{
				return memberAction.getSourceGroupMember();
			}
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
					// For station SID 1234 and version 2 this gives "1234-2".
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

		// The event's name, source and new value sit in final locals so the Runnable can read them
		// after propertyChange returns.
		Runnable propChangeUpdater = new Runnable()
		{
			public void run()
			{
				setStatusBarStatus();

				if (propertyChangeName.equals("groupAction.ACTION_TYPE"))
				{
					// A switch to deactivation ends the update here. Any other action type clears
					// the deactivated state and falls through to the checks below.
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

				// Order-description and station-description events stop after their own refresh.
				// Every other event refreshes the member table for an add and carries on.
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
					// Status changes stop here, after either setting the deactivated state or
					// updating toolbar states.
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
					// Formats with SimpleDateFormat's default pattern for the default locale.
					getProcDateTxfField().setText(new SimpleDateFormat().format(getOrder().processingDateTime));
					setToolBarActionStates();
					return;
				}

				setToolBarActionStates();

				getGrpMessageTableModel().refresh();

				if (propertyChangeName.startsWith("feature.property") || source instanceof GroupProperty)
				{
					// The open cell edit is cancelled, dropping its pending value, before the
					// property table reloads.
					if (getCommonGrpPropsTable().getCellEditor() != null && getCommonGrpPropsTable().isEditing())
					{
						getCommonGrpPropsTable().getCellEditor().cancelCellEditing();
					}
					getCommonGrpPropsTable().refresh();
				}

				if (propertyChangeName.equals("group.description"))
				{
					resetTitle();
				}

				if (propertyChangeName.equals("group.name"))
				{
					// Update group member name
					Iterator iter = getGroupAction().getTargetGroup().getProperties().iterator();

					while (iter.hasNext())
					{
						Property p = (Property) iter.next();
						// Stops at the first GROUP_NAME that accepts the value. A rejection clears
						// the name field, shows the message, refocuses the field and keeps
						// scanning. alignMembersToGroup runs whether or not any property took the
						// value.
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
					Iterator iter = getGroupAction().getTargetGroup().getProperties().iterator();
					while (iter.hasNext())
					{
						Property p = (Property) iter.next();
						if (p.getName().equals("GROUP_DISPLAY_NAME"))
						{
							try
							{
								p.setValue((String) newValue);
								// Only the first accepted GROUP_DISPLAY_NAME is set. A rejection
								// is shown to the user and the field keeps its text.
								return;
							}
							catch (PropertyTypeException pte)
							{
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
