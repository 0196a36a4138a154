/*
 * Captures a serializable snapshot of a group action for use outside the live object graph. The
 * constructor copies identifiers from the action and its order. It then picks one group, the
 * source group for a deactivation and the target group otherwise, and copies its name, key,
 * description, switch and profile keys, plus the terminals, directory numbers and user folder IDs
 * of its members. The getters only return these copies. getGroupID renders the group key in the
 * same "SID-version" form that GroupBOKey parses and prints.
 */
package strata.common.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

public class GroupActionMemento implements Serializable
{
	static final long serialVersionUID = -5270535564793280037L;
	
	private int statusCode;
	private int actionTypeCode;
	private int processingState;
	private int groupSID;
	private int groupVersion;
	private int orderSID;
	private String groupName;
	private String groupDescription;
	private int memberCount;
	private String groupTypeCode;
	private int pkCustomer;
	private int pkSwitch;
	private int pkCustomerResourceProfile;
	private Collection memberDNs;
	private Collection memberLENs;
	private Collection userFolderIDs;
	private String statusCodeTranslated;
    private String switchTypeCode;
	
	/**
	 * Requires a non-null order, a group type with a switch type, and a non-null source group for
	 * a deactivation or target group otherwise, since each is dereferenced without a check.
	 */
	public GroupActionMemento(GroupAction groupAction) {
		
		// Initialized with values from GroupAction. Populated values 
		// go into either sourceGroup values or targetGroup values, 
		// depending on whether groupAction is a deactivation action or not.
		
		groupSID = groupAction.groupSID;
		orderSID = groupAction.getOrder().getSID();
		groupTypeCode = groupAction.getGroupTypeCode();
		actionTypeCode = groupAction.getActionTypeCode();
		processingState = groupAction.getProcessingState();
		pkCustomer = groupAction.getOrder().getPkCustomer();
        switchTypeCode = groupAction.getGroupType().getSwitchType().getCode();
		
		// statusCodeTranslated becomes "P" when the target group's status code is 0 and "A" for
		// any other code; it stays null for deactivations or when there is no target group.
		if (!groupAction.isDeactivate() && groupAction.getTargetGroup() != null)
	    {
			statusCodeTranslated = groupAction.getTargetGroup().getStatusCode() == 0 ?
					"P" : "A";
	    }
		
		// TreeSets keep terminals and directory numbers sorted and collapse duplicates, so their
		// sizes can be smaller than memberCount, which counts every member.
		memberLENs = new TreeSet();
		memberDNs = new TreeSet();
		// The ArrayList keeps one entry per member that has a feature member with a station, in
		// iteration order, with duplicates kept.
		userFolderIDs = new ArrayList();
		Group affectedGroup = null;
		
		if (groupAction.isDeactivate()) {	// if deactivation, use sourceGroup values
			affectedGroup = groupAction.getSourceGroup();
		} else {
			affectedGroup = groupAction.getTargetGroup();	// otherwise, use targetGroup values
		}
		
		// populate remaining fields with other values 
		groupName = affectedGroup.getName();
		// the group's key takes its SID and version back from a store; the action's are set on the server only
		groupSID = affectedGroup.getSID();
		groupVersion = affectedGroup.getVersion();
		groupDescription = affectedGroup.getDescription();
		memberCount = affectedGroup.getMembers().size();
		pkSwitch = affectedGroup.getPKSwitch();
		pkCustomerResourceProfile = (affectedGroup.getPkCustomerResourceProfile() == null)
			? 0 : affectedGroup.getPkCustomerResourceProfile().intValue();
		
		for (Iterator i = affectedGroup.getMembers().iterator(); i.hasNext(); ) {
			GroupMember member = (GroupMember) i.next();

			// Null and empty strings are skipped, so the sorted sets hold only non-empty values.
			if (member.getTerminal() != null && !member.getTerminal().equals("")) {
				memberLENs.add(member.getTerminal());
			}

			if (member.getDirectoryNumber() != null && !member.getDirectoryNumber().equals("")) {
				memberDNs.add(member.getDirectoryNumber());
			}

			// add folder ID or null to userFolderIDs collection
			if (member.getFeatureMember() != null && member.getFeatureMember().getStation() != null) {				
				Station stn = member.getFeatureMember().getStation();
				userFolderIDs.add(stn.getUserFolderSID());
			}
		}
	}

	public String getGroupTypeCode() {
		return groupTypeCode;
	}

	public int getGroupSID() {
		return groupSID;
	}
	
	public int getGroupVersion() {
		return groupVersion;
	}

	public int getMemberCount() {
		return memberCount;
	}
	
	public int getOrderSID() {
		return orderSID;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusTranslated() {
		return statusCodeTranslated;
	}

	public int getProcessingState() {
		return processingState;
	}

	public int getActionTypeCode() {
		return actionTypeCode;
	}

	/**
	 * For SID 12 and version 3 this gives "12-3", the form GroupBOKey(String) parses back into a
	 * key.
	 */
	public String getGroupID() {
		return "" + getGroupSID() + "-" + getGroupVersion();
	}
	
	public String getGroupName() {
		return groupName;
	}
	
	public String getGroupDescription() {
		return groupDescription;
	}
	
	public int getPKCustomer() {
		return pkCustomer;
	}

	public int getPKSwitch() {
		return pkSwitch;
	}

	public int getPkCustomerResourceProfile() {
		return pkCustomerResourceProfile;
	}
	
	public Collection getMemberLENs() {
		return memberLENs;
	}

	public Collection getMemberDNs() {
		return memberDNs;
	}
	
	public Collection getUserFolderIDs() {
		return userFolderIDs;
	}
	
	public String getSwitchTypeCode()
	{
	    return switchTypeCode;
	}
	
}
