/*
 * Shared base for the two editors that copies the group name into members, decides whether
 * inserting a member action is allowed, maps action and processing codes to icons, and sets name
 * editability. alignMembersToGroup is called after GROUP_NAME changes.
 * setInsertMemberActionBtnState combines field checks with the private ring-tone and profile
 * tests.
 */
package strata.sa.group;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;

import strata.common.bo.BOCollection;
import strata.common.bo.Group;
import strata.common.bo.GroupMember;
import strata.common.service.log.Log;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public abstract class A2GroupEditorPanel extends GroupEditorPanel
{

	public void alignMembersToGroup()
	{
		// Members are keyed by directory number, so only the first member with a given number is
		// updated. For numbers A, B, A the passes update A, then B, then find nothing new and
		// stop. A failed update is logged and still counts as processed.
		ArrayList<String> processedMembersList = new ArrayList<String>();
		BOCollection groupMembers = getGroupAction().getTargetGroup().getMembers();

		int memberCount = groupMembers.size();
		while (processedMembersList.size() < memberCount)
		{ // one member per pass; the members are fetched again after each update
			boolean updated = false;
			Iterator<GroupMember> iter = groupMembers.iterator();
			while (iter.hasNext())
			{
				GroupMember gm = iter.next();
				String user = gm.getFeatureMember().getAction().getStationAction().getDirectoryNumber();
				if (!processedMembersList.contains(user))
				{
					processedMembersList.add(user);
					updated = true;
					try
					{
						gm.getFeatureMember().setPropertyValue( "NAME", getGroupAction().getTargetGroup().getPropertyValue("GROUP_NAME"));
					}
					catch (PropertyTypeException pte)
					{
						Log.error("Couldn't set edited group name for group members.", pte); //$NON-NLS-1$
					}
					break;
				}
			}
			if (!updated)
			{
				break;
			}
			groupMembers = getGroupAction().getTargetGroup().getMembers();
		}
	}

	protected void setInsertMemberActionBtnState()
	{
		// Insertion is enabled only when order description, group name and group description are
		// all non-empty, the panel is editable, and the action is not a deactivation. In addition,
		// no ring-tone profile may be missing and no profile change may be pending.
		String ordDescr = StringUtil.safeString(getOrder().getDescription());
		String grpName = StringUtil.safeString(getEditingGroup().getName());
		String grpDescr = StringUtil.safeString(getEditingGroup().getDescription());

		if (!(StringUtil.isEmpty(ordDescr) || StringUtil.isEmpty(grpName) || StringUtil.isEmpty(grpDescr)))
		{
			if (isViewOnly())
			{
				disableInsertMemberAction();
			}
			else
			{
				if (getGroupAction().isDeactivate())
				{
					disableInsertMemberAction();
				}
				else if (isRingToneProfileNotSelected())
				{
					disableInsertMemberAction();
				}
				else if (isCRPSelected())
				{
					disableInsertMemberAction();
				}
				else
				{
					enableInsertMemberAction();
				}
			}
		}
		else
		{
			disableInsertMemberAction();
		}
	}

	private boolean isRingToneProfileNotSelected()
	{
		Group targetGroup = getGroupAction().getTargetGroup();
		// Only TEENSERVICE groups are checked; such a group must carry a RING_TONE_PROFILE
		// property, because its value is read without a null check.
		if (null != targetGroup && "TEENSERVICE".equals(targetGroup.getGroupTypeCode()))
		{
			String rtprofile = targetGroup.getProperty("RING_TONE_PROFILE").getValue();
			return StringUtil.isEmpty(rtprofile);
		}
		return false;
	}

	private boolean isCRPSelected()
	{
		if (isCustomerResourceProfilesEnabled() && getCustomerResourceProfileComboBox().getSelectedIndex() >= 0)
		{
			// A missing source group or source key counts as 0. With target key 5 and no source, a
			// modify action returns true.
			int trgCrp = getEditingGroup().getPkCustomerResourceProfile();
			int srcCrp = 0;
			if (getGroupAction().getSourceGroup()!= null&&getGroupAction().getSourceGroup().getPkCustomerResourceProfile() != null)
				srcCrp = getGroupAction().getSourceGroup().getPkCustomerResourceProfile();
			if (trgCrp != srcCrp && getGroupAction().isModify())
				return true;
		}
		return false;
	}

	protected Icon getActionIcon(int actionTypeCode)
	{
		Icon actionIcon = null;
		// Codes 0 to 3 map to activate, modify, deactivate and keep; any other code gives no icon.
		switch (actionTypeCode)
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
		}
		return actionIcon;
	}

	protected Icon getStatusIcon(int processingState)
	{
		Icon statusIcon = null;
		// Only states 0, 2 and 3 have icons; state 1 and all others give null.
		switch (processingState)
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
		}
		return statusIcon;
	}

	protected void populateEditorComponents()
	{
		super.populateEditorComponents();
		// The name stays editable only while groupVersion is at most 1 and the action is ready or
		// unready. Version 2 makes it read-only in any state.
		if (getGroupAction().groupVersion <= 1 && getGroupAction().isReady())
		{
			getNameTxfField().setEditable(true);
		}
		else if (getGroupAction().groupVersion <= 1 && getGroupAction().isUnready())
		{
			getNameTxfField().setEditable(true);
		}
		else
			getNameTxfField().setEditable(false);
	}
}
