/*
 * Records one change to a group member inside a group action: activate (code 0) has only a target
 * member, deactivate (2) only a source member, and modify (1) or keep (3) both. The constructor
 * and establishReferencesFromParent link the members and register this action on each of them. The
 * affected member is the source for a deactivate and the target otherwise, and its feature member
 * supplies the feature action, processing state, sequence and station action. Messages attached
 * here count as errors alongside the feature action's, and MEMBER_ACTION_COMPARATOR orders actions
 * by sequence with deactivates last.
 */
package strata.common.bo;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

import strata.common.service.log.Log;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationActionRequest;
import strata.common.service.sa.StationAdminManager;
import strata.util.IndentedStringBuffer;

/**
 * The MessageContainer contract is met through messages, which addMessage fills only with
 * GroupMemberActionMsg entries by wrapping any other SystemMessage.
 */
public class GroupMemberAction extends ConfigurationActionBO implements
		MessageContainer {

	static final long serialVersionUID = 4036667324383752986L;
	/**
	 * Owning group action; getOrder and so getStationAction go through it, so it must be set
	 * before they are called, and destroy clears it.
	 */
	private GroupAction groupAction;
	/**
	 * Cached result of getStationAction, overwritten only when the affected feature member has an
	 * action; otherwise the earlier value is returned.
	 */
	private StationAction stationAction;
	public int groupActionSID;
	/**
	 * SID that establishReferencesFromParent turns into a GroupMemberBOKey to find the member in
	 * the loaded object map.
	 */
	public int groupMemberSID;
	/**
	 * Set to the affected member by the constructor and establishReferencesFromParent; the member
	 * setters and morphDeactivateToKeep leave it unchanged.
	 */
	public GroupMember p_recordParentGroupMember;

	private GroupMember targetGroupMember;

	// Used temporarily when changing the action to keep (only!):
	private GroupMember p_targetGroupMember_trash;
	/**
	 * Member as it was before the change; null for an activate.
	 */
	private GroupMember sourceGroupMember;
	public BOCollection messages = new BOCollection();

	public GroupMemberAction() {
		super.setBOKey(new GroupMemberActionBOKey());
	}

	/**
	 * Checks that the members supplied match the action type before linking them, so checkState's
	 * per-type rules hold from construction.
	 */
	public GroupMemberAction(GroupMember sourceMember,
			GroupMember targetMember, int _actionTypeCode) {
		this();
		setProcessingState(0);

		switch (_actionTypeCode) {
		case 0: {
			// activate
			if (null != sourceMember) {
				// An activate has no earlier member, so a source here is rejected.
				throw new IllegalStateException();
			}
			targetGroupMember = targetMember;
			p_recordParentGroupMember = targetMember;
			// Back-link so the member can reach this action.
			targetGroupMember.setAction(this);
			super.actionTypeCode = 0;
			break;
		}
		case 1:
		case 3: {
			// modify or keep
			if (null == sourceMember || null == targetMember) {
				throw new IllegalStateException();
			}
			targetGroupMember = targetMember;
			p_recordParentGroupMember = targetMember;
			sourceGroupMember = sourceMember;
			sourceGroupMember.setAction(this);
			targetGroupMember.setAction(this);
			this.actionTypeCode = _actionTypeCode;
			break;
		}
		case 2: {
			// deactivate
			if (null != targetMember) {
				throw new IllegalStateException();
			}
			sourceGroupMember = sourceMember;
			p_recordParentGroupMember = sourceGroupMember;
			sourceGroupMember.setAction(this);
			super.actionTypeCode = 2;
			break;
		}
		// Any code outside 0 to 3 is rejected.
		default: {
			throw new IllegalArgumentException("Unsupported action type:"
					+ _actionTypeCode);
		}
		}
	}

	@Override
	public void destroy() {
		// Only the group action link is dropped; the members keep their references to this action.
		this.groupAction = null;
	}

	public int getGroupMemberSID() {
		return groupMemberSID;
	}

	public void setGroupMemberSID(int groupMemberSID) {
		this.groupMemberSID = groupMemberSID;
	}

	public GroupMemberActionBOKey getKey() {
		return (GroupMemberActionBOKey) super.getBOKey();
	}

	public int getSID() {
		return this.getKey().groupMemberActionSID;
	}

	private FeatureMember getAffectedFeatureMember() {
		return this.getAffectedGroupMember().getFeatureMember();
	}

	/*
	 * Get the processing state code for this instance
	 */
	@Override
	public int getProcessingState() {
		// A processed action reports 3 whatever is stored. A deactivate copies its feature
		// action's state when one exists; other types copy the state of the target's feature
		// action, or reset to 0 when the target's feature member has no action. If the target has
		// no feature member, the stored state is returned unchanged.
		if (isProcessed()) {
			return 3;
		} else if (isDeactivate()) {
			if (getFeatureAction() != null) {
				this.setProcessingState(getFeatureAction().getProcessingState());
			}
		} else {
			FeatureMember target = targetGroupMember.getFeatureMember();
			if (target != null) {
				FeatureAction targetAction = target.getAction();
				if (targetAction != null) {
					this.setProcessingState(targetAction.getProcessingState());
				} else {
					this.setProcessingState(0);
				}
			}
		}
		return processingState;
	}

	/*
	 * Create a message from a SystemMessage, adding it to the list
	 */
	@Override
	public SystemMessage addMessage(SystemMessage msg) {

		GroupMemberActionMsg groupMemberActionMessage;

		// A message that is already a GroupMemberActionMsg is reused as is; any other is wrapped
		// in a new one.
		if (msg instanceof GroupMemberActionMsg) {
			groupMemberActionMessage = (GroupMemberActionMsg) msg;
		} else {
			groupMemberActionMessage = new GroupMemberActionMsg(msg);
		}

		groupMemberActionMessage.setGroupMemberAction(this);
		// Stamping the action's SID ties the stored message to this action by key as well as by
		// reference.
		groupMemberActionMessage.groupMemberActionSID = getKey().groupMemberActionSID;
		this.messages.add(groupMemberActionMessage);
		return groupMemberActionMessage;

	}

	// Removes a message from this action
	public void remove(GroupMemberActionMsg groupMemberActionMsg) {
		messages.remove(groupMemberActionMsg);
	}

	/*
	 * Remove all messages with the specified type, return the number of
	 * messages removed
	 */
	@Override
	public int removeMessages(String messageType) {
		int msgCount = 0;
		// Removing through the iterator keeps the walk valid while entries are deleted; the cast
		// relies on addMessage having wrapped every entry.
		for (Iterator i = messages.iterator(); i.hasNext();) {
			GroupMemberActionMsg msg = (GroupMemberActionMsg) i.next();
			if (msg.getMessageType().equals(messageType)) {
				i.remove();
				msgCount++;
			}
		}
		return msgCount;
	}

	public GroupMember getTargetGroupMember() {
		return targetGroupMember;
	}

	public GroupMember getSourceGroupMember() {
		return sourceGroupMember;
	}

	public Order getOrder() {
		return groupAction.getOrder();
	}

	public void setGroupAction(GroupAction groupAction) {
		this.groupAction = groupAction;
	}

	public GroupAction getGroupAction() {
		return groupAction;
	}

	/**
	 * Get referenced objects from parents Parents to copy: groupMember
	 */
	public void establishReferencesFromParent(Map map) {
		// Group Member
		BOKey key = new GroupMemberBOKey(groupMemberSID);
		// Only a member not already set is filled in, so members given to the constructor win over
		// the map. GroupMemberBOKey never equals a key with SID 0, so groupMemberSID must be set
		// for the lookup to find anything.
		if (this.isDeactivate()) {
			if (sourceGroupMember == null) {
				sourceGroupMember = (GroupMember) map.get(key);
				sourceGroupMember.setAction(this);
				p_recordParentGroupMember = sourceGroupMember;
			}
		} else { // This is an activate or modify
			if (targetGroupMember == null) {
				targetGroupMember = (GroupMember) map.get(key);
				targetGroupMember.setAction(this);
				p_recordParentGroupMember = targetGroupMember;
			}
		}
	}

	public GroupMember getAffectedGroupMember() {
		if (isDeactivate()) {
			return sourceGroupMember;
		} else {
			return targetGroupMember;
		}
	}

	public StationAction getStationAction() {
		// With no feature member on the affected member, the station's components are requested
		// from StationAdminManager and added to the order; a failure is only logged, so the method
		// carries on.
		if (getAffectedFeatureMember() == null) {
			// Load the station's components into the order
			Order order = getOrder();
			OrderComponentRequest request = order
					.createOrderComponentRequest();
			StationBOKey stationBOKey = getAffectedGroupMember()
					.getStationBOKey();
			request.add(StationActionRequest.createModify(stationBOKey));
			try {
				OrderComponents components = StationAdminManager.instance()
						.getOrderComponents(request);
				order.addComponents(components);
			} catch (OrderException e) {
				Log.error(e);
			}
		}

		// Re-read because adding components to the order may have attached a feature member.
		if (getAffectedFeatureMember() != null
				&& getAffectedFeatureMember().getAction() != null) {
			stationAction = getAffectedFeatureMember().getAction()
					.getStationAction();
		}
		return stationAction;
	}

	/**
	 * Dump the structure of a GroupMemberAction.
	 * 
	 * @param buffer
	 *            the receiving buffer
	 */
	@Override
	public void appendStructure(IndentedStringBuffer buffer) {
		// The header line holds OID, group type, SID, type and state; the linked objects follow
		// one level indented.
		buffer.append("GroupMemberAction [OID=").append(getOID());
		buffer.append(", groupType=").append(getGroupTypeCode());
		buffer.append(", SID=").append(this.getSID());
		buffer.append(", type=").append(getTypeName());
		buffer.append(", state=").append(this.getStateName());
		buffer.append("]").newLine();
		buffer.indent();
		appendCrossReference("groupAction", groupAction, buffer);
		appendCrossReference("sourceGroupMember", sourceGroupMember, buffer);
		appendCrossReference("targetGroupMember", targetGroupMember, buffer);
		appendCrossReference("affectedFeatureMember",
				getAffectedFeatureMember(), buffer);
		buffer.outdent();
	}

	private String getGroupTypeCode() {
		// Placeholder so the dump still works before the action is attached to a group action.
		if (groupAction == null) {
			return "<no group action>";
		}
		return groupAction.getGroupTypeCode();
	}

	@Override
	public String dumpStructure() {
		IndentedStringBuffer buf = new IndentedStringBuffer(1000);
		appendStructure(buf);
		return buf.toString();
	}

	public Integer getSequence() {
		// The sequence may be null; the comparator places such actions after sequenced ones.
		if (isDeactivate()) {
			return sourceGroupMember.getSequence();
		} else {
			return targetGroupMember.getSequence();
		}
	}

	/*
	 * The feature action of the affected group member's feature member, if any
	 */
	public FeatureAction getFeatureAction() {
		// Null when the affected member has no feature member.
		if (isDeactivate()) {
			if (sourceGroupMember.getFeatureMember() != null) {
				return sourceGroupMember.getFeatureMember().getAction();
			}
		} else if (targetGroupMember.getFeatureMember() != null) {
			return targetGroupMember.getFeatureMember().getAction();
		}
		return null;
	}

	/*
	 * Sorts by ascending sequence, members without a sequence after those
	 * with one. Deactivates are always at the END.
	 */
	private static class MemberActionSequenceComparator implements Comparator,
			Serializable {
		/**
		 * A deactivate compares greater than any other action and equal to another deactivate.
		 * Actions without a sequence sort after those with one.
		 */
		@Override
		public int compare(Object o1, Object o2) {
			GroupMemberAction g1 = (GroupMemberAction) o1;
			GroupMemberAction g2 = (GroupMemberAction) o2;
			// Example: actions with sequences 2 and null plus a deactivate sort as 2, null,
			// deactivate; two deactivates compare equal.
			if (g1.isDeactivate()) {
				return g2.isDeactivate() ? 0 : 1;
			}
			if (g2.isDeactivate()) {
				return -1;
			}
			if (g1.getSequence() == null && g2.getSequence() != null) {
				return 1;
			}
			if (g1.getSequence() != null && g2.getSequence() == null) {
				return -1;
			}
			if (g1.getSequence() == null && g2.getSequence() == null) {
				return 0;
			}
			return g1.getSequence().compareTo(g2.getSequence());
		}
	}

	/*
	 * Comparator that sorts by sequence
	 */
	public static final Comparator MEMBER_ACTION_COMPARATOR = new MemberActionSequenceComparator();

	// Delegate class
	@Override
	public void addCommandDelegator(Action action) {
		// The delegation between group member actions is carried out on their feature actions, so
		// this action must have one.
		GroupMemberAction groupMemberAction = (GroupMemberAction) action;
		FeatureAction featureAction = getFeatureAction();
		FeatureAction otherFeatureAction = groupMemberAction.getFeatureAction();
		featureAction.addCommandDelegator(otherFeatureAction);
	}

	// Delegate class
	@Override
	public void setDependsOn(Action action) {
		// This action's feature action is made to depend on the other action's feature action.
		GroupMemberAction groupMemberAction = (GroupMemberAction) action;
		FeatureAction featureAction = groupMemberAction.getFeatureAction();
		getFeatureAction().setDependsOn(featureAction);
	}

	@Override
	public void checkState() {
		// Enforces the member rules per type that the constructor also checks, and that the action
		// is registered in its group action.
		if (isDeactivate()) {
			assertState("sourceGroupMember != null", sourceGroupMember != null);
			assertState("targetGroupMember == null", targetGroupMember == null);
		} else {
			if (isActivate()) {
				assertState("sourceGroupMember == null",
						sourceGroupMember == null);
				assertState("targetGroupMember != null",
						targetGroupMember != null);
			} else { // modify or keep
				assertState(
						"both source and target non-null",
						sourceGroupMember != null
								&& targetGroupMember != null);
			}
		}
		assertState("groupAction != null", groupAction != null);
		assertState("groupAction contains this", groupAction.contains(this));
	}

	public void setSourceGroupMember(GroupMember member) {
		this.sourceGroupMember = member;
		// Also back-links the member; p_recordParentGroupMember is not updated here.
		member.setAction(this);
	}

	public void setTargetGroupMember(GroupMember member) {
		targetGroupMember = member;
		member.setAction(this);
	}

	/*
	 * Action is persistent if tied to a parent that is persistent, exception:
	 * if the action is a 'Keep', it is never persistent.
	 * 
	 * @param value
	 */
	@Override
	public void setIsPersistent(boolean value) {
		// A keep is forced to non-persistent whatever value is passed.
		if (!isKeep()) {
			super.setIsPersistent(value);
		} else {
			super.setIsPersistent(false);
		}
	}

	/**
	 * Turns a deactivate into a keep, reviving the trash target member.
	 */
	public void morphDeactivateToKeep() {
		// Only a deactivate can become a keep, and setTrashTargetGroupMember must have been called
		// first. The source member stays, so the result has both members as checkState expects for
		// a keep.
		if (!isDeactivate()) {
			throw new IllegalStateException(
					"Cannot morph a non-Deactivateto a keep");
		}

		setActionTypeCode(3);
		setTargetGroupMember(p_targetGroupMember_trash);
		p_targetGroupMember_trash.setIsDeleted(false);

	}

	/**
	 * This is a trash GroupMember to hold a record copy until changed.
	 * @param trash
	 */
	public void setTrashTargetGroupMember(GroupMember trash) {
		this.p_targetGroupMember_trash = trash;
		// The trash copy stays marked deleted until morphDeactivateToKeep revives it as the
		// target.
		p_targetGroupMember_trash.setIsDeleted(true);
	}

	public boolean hasProcessingErrors() {
		// This action's own error messages are checked first, then those of the feature action if
		// there is one.
		int memberActionErrors = countProcessingErrors();
		if (memberActionErrors != 0) {
			return true;
		}
		if (getFeatureAction() != null) {
			return getFeatureAction().hasProcessingErrors();
		} else {
			return false;
		}
	}

	/**
	 * Counts messages whose type equals the error type code used here; synchronized with respect
	 * to other synchronized calls on this action.
	 */
	public synchronized int countProcessingErrors() {
		int count = 0;
		for (Iterator i = messages.iterator(); i.hasNext();) {
			GroupMemberActionMsg msg = (GroupMemberActionMsg) i.next();
			if (msg.getMessageType().equals("SWTCMERR")) {
				count++;
			}
		}
		return count;
	}

}
