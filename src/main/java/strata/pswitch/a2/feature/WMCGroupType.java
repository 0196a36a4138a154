/*
 * Defines the whisper group type: it validates a group's name, description and properties, checks
 * that the principal is a member, and pushes the group to the A2 switch through the OPI
 * user-service and whisper services. validate and processSwitchUpdate are separate entry points
 * that share only the group's GroupAction. validate uses a per-thread flag so that nested calls
 * skip the property checks. processSwitchUpdate records its outcome on the GroupAction: state 3
 * for finished or skipped work, and state 0 with an "SW-GEN" message when a switch call fails.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupActionMsg;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.GroupType;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.UserServiceAdmin;
import strata.nortel.service.opi.WhisperAsService;
import strata.nortel.service.opi.vo.WhisperGroup;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.util.Timeout;

public class WMCGroupType extends GroupType implements ExecutableGroupType {
	static final long serialVersionUID = 4507943784696123699L;

	public static final String PROPERTY_ACTIVE = "ACTIVE";
	public static final String PROPERTY_PRINCIPAL_WMC = "PRINCIPAL_WMC";
	public static final String WARNING_TONE_ON_CONFERENCE = "WARNING_TONE_ON_CONFERENCE";

	/**
	 * Feature code handed to StationAction.deactivate when a member leaves the group.
	 */
	private static String WHISPER_FEATURE = "WMC";

	/**
	 * Holds Boolean.TRUE while validate is running its property checks on the current thread, and
	 * null otherwise. Any validate call that starts in that window returns right after the name
	 * and description checks.
	 */
	private static ThreadLocal validationHandlingDisabled = new ThreadLocal();

	private static final String PRINCIPAL_WMC = "PRINCIPAL_WMC";

	/**
	 * PRINCIPAL_WMC holds the same string as PROPERTY_PRINCIPAL_WMC, so the public constant and
	 * the private one name the same property.
	 */
	private static List<String> REQUIRED_PROPERTIES = Arrays.asList(new String[] { PRINCIPAL_WMC, PROPERTY_ACTIVE,
			WARNING_TONE_ON_CONFERENCE });

	public boolean propertyIsRequired(Group group, PropertyDef def) {
		// A property is required purely by name; the group argument is not consulted.
		return REQUIRED_PROPERTIES.contains(def.getName().intern());
	}

	/**
	 * For activate actions, the last name checked and whether it was unique are cached on the
	 * GroupAction, so Group.isGroupNameUnique is queried only when the name differs from
	 * action.groupName. For example, validating "Sales" twice runs the query once, and the second
	 * call reuses action.unique.
	 */
	private void validateName(Group group) throws RuleViolationException, PropertyTypeException {
		assertTrue(!StringUtil.isEmpty(group.getName()), "VLD_GRP_NAME");

		GroupAction action = group.getAction();

		if (action.isActivate()) {
			boolean nameChanged = false;

			if ((action.groupName == null) || !action.groupName.equals(group.getName())) {
				action.groupName = group.getName();
				nameChanged = true;
			}

			if (nameChanged
					&& !Group.isGroupNameUnique(group.getName(), group.getPKSwitch(), group.getPKCustomer(), group.getSID())) {
				action.unique = false;
			} else if (nameChanged) {
				action.unique = true;
			}

			// This throws both for a duplicate found just now and for one cached by an earlier
			// validation of the same name.
			if (!action.unique) {
				GroupActionMsg msg = new GroupActionMsg("VLD_UNIQUE_GROUP_NAME");
				throw new RuleViolationException(msg);
			}
		}
	}

	public void validate(Group group) throws RuleViolationException, PropertyTypeException {
		validateName(group);
		assertTrue(!StringUtil.isEmpty(group.getDescription()), "VLD_GRP_DESCR");

		// See if we're doing sync
		if (group.getAction().getOrder().isSwitchSynchOrder()) {
			return;
		}

		if (isValidationHandlingDisabled()) {
			return;
		}

		// The flag is set before the checks and cleared in finally, even when an assertion throws.
		// If it stayed set, every later validate on this thread would skip the property checks.
		setValidationHandlingDisabled(true);

		try {

			// Now validate the group-specific properties.
			// First, verify that all of the required props are present
			for (Property p : (Collection<Property>) group.getProperties()) {
				// Every property on the group must have a non-empty value, not only those in
				// REQUIRED_PROPERTIES. The message arguments are the group type code and the
				// property name.
				assertFalse(StringUtil.isEmpty(p.getValue()), "GRP_RQ_PRP", new String[] { getGroupTypeCode(),
						p.getName() });
			}

			// Is the principal in the whisper group?
			boolean hasPrimary = false;
			String principal = group.getPropertyValue(PRINCIPAL_WMC);

			// An empty principal leaves hasPrimary false, so the assertion below fails. Here the
			// principal is compared with each member's OE code.
			if (!StringUtil.isEmpty(principal)) {
				// Verify presence in group members
				hasPrimary = group.getMembers().stream().anyMatch(groupMember -> principal.equals(((GroupMember) groupMember).getOECode()));
			}

			assertTrue(hasPrimary, "WHISPER_GRP_PRINCIPAL");
		} finally {
			setValidationHandlingDisabled(false);
		}

	}

	/**
	 * Changes on the switch go only through an order that updates the switch. Other orders are
	 * marked complete with state 3, and so are sync orders, already-complete actions and activate
	 * or modify actions with no changed properties. Deactivation removes the whisper group and the
	 * WHISPER service from the principal. Activate and modify first make sure the service is
	 * enabled, then send the full group data.
	 */
	public void processSwitchUpdate(GroupAction grpAction) throws SwitchUnavailable, InterruptedException, Timeout,
			ProvisioningException, RemoteException {

		// Sync orders are treated as already completed
		if (grpAction.getOrder().isSwitchSynchOrder()) {
			grpAction.setProcessingState(3);
		}

		if (grpAction.getProcessingState() == 3)
			return;

		Group group;

		// Deactivation works from the source group; every other action works from the target
		// group.
		if (grpAction.isDeactivate()) {
			group = grpAction.getSourceGroup();
		} else {
			group = grpAction.getTargetGroup();
		}

		SwitchSummary a2Summary = null;

		try {
			a2Summary = SwitchManager.getService().getSwitchSummary(group.getPKSwitch());
		} catch (Exception e) {
			// A lookup failure fails the action when the order would update the switch.
			Log.error("Couldn't locate switch " + group.getPKSwitch(), e);
			// When the order does not update the switch, the lookup failure is only logged,
			// a2Summary stays null, and the else branch below marks the action complete.
			if (grpAction.getOrder().getUpdateSwitch()) {
				grpAction.setProcessingState(0);

				GroupActionMsg gam = new GroupActionMsg("SW-GEN");
				gam.setRelayedMessage(e.getMessage());
				grpAction.add(gam);
				return;
			}
		}

		if (grpAction.getOrder().getUpdateSwitch()) {
			UserServiceAdmin UserServiceImpl = OPIManager.getUserServiceAdmin();
			WhisperAsService WhisperServiceImpl = OPIManager.getWhisperAsService();

			// The principal is read from the group's PRINCIPAL_WMC property, which must be present
			// here.
			String principalName = group.getProperty(PRINCIPAL_WMC).getValue();
			// Determine action for Deactivate
			if (grpAction.isDeactivate()) {

				try {
					// check for whisper;
					WhisperGroup wg = WhisperServiceImpl.getWhisperGroupByPrincipal(a2Summary, principalName);

					// The group and the WHISPER service are removed only if the switch reports a
					// group for this principal. Either way, the action ends in state 3 unless the
					// call fails.
					if (wg != null) {
						WhisperServiceImpl.removeWhisperGroup(a2Summary, principalName);

						// Remove service if true
						UserServiceImpl.removeServiceFromUser(principalName, a2Summary, "WHISPER");
					}
				} catch (RemoteException pe) {
					Log.error("Could not complete provisioning request on A2", pe);
					grpAction.setProcessingState(0);

					GroupActionMsg gam = new GroupActionMsg("SW-GEN");
					gam.setRelayedMessage(pe.getMessage());
					grpAction.add(gam);
					return;
				}
				grpAction.setProcessingState(3);
			} else {
				// If hasChangedProperties reports no change, nothing is sent and the action is
				// marked complete.
				if (!group.hasChangedProperties()) {
					grpAction.setProcessingState(3);
					return;
				}
				// For Create or Modify, check to make sure service on A2 is installed
				try {
					// The WHISPER service must be enabled for the principal before its group data
					// is written.
					if (!UserServiceImpl.isServiceEnabled(principalName, a2Summary, "WHISPER")) {
						UserServiceImpl.addServiceForUser(principalName, a2Summary, "WHISPER");
					}

					List<String> participants = new ArrayList<>();
					List<String> whisperers = new ArrayList<>();

					// The lists are filled for a create or a modify, from the target group's members.
					if (grpAction.isActivate() || grpAction.isModify()) {
						// Sort the target group's members by role
						String principalUri = group.getPropertyValue(PRINCIPAL_WMC);
						// Each member goes to a list by the ROLE of its WMC feature member:
						// "Whisperer" in any case goes to whisperers, and any other value goes to
						// participants. The principal is matched by directory number and left out.
						// Example: principal 5000 and members 5000, 5001 (Whisperer) and 5002
						// (Participant) give whisperers [5001] and participants [5002].
						for (GroupMember gm : (Iterable<GroupMember>) group.getMembers()) {
							FeatureMember whisper = gm.getFeatureMember().findFeatureMember("WMC");
							String currentUri = gm.getFeatureMember().getDirectoryNumber();

							// Skip the principal; add every other member to the matching list.
							if (!currentUri.equals(principalUri)) {
								if (whisper.getPropertyValue("ROLE").equalsIgnoreCase("Whisperer")) {
									whisperers.add(currentUri);
								} else {
									participants.add(currentUri);
								}
							}
						}
					}

					// Each flag is true only when its property value is "true", ignoring case; any
					// other value sends false.
					WhisperGroup whisperGroup = setWhisperGroupData(principalName,
							group.getProperty(PROPERTY_ACTIVE).getValue().equalsIgnoreCase("true"),
							group.getProperty(WARNING_TONE_ON_CONFERENCE).getValue().equalsIgnoreCase("true"), participants,
							whisperers);

					// The whole group is sent each time, carrying the complete participant and
					// whisperer lists rather than a delta.
					WhisperServiceImpl.setWhisperGroupData(a2Summary, whisperGroup);

				} catch (ProvisioningException pe) {
					Log.error("Could not complete provisioning request on A2", pe);
					grpAction.setProcessingState(0);

					GroupActionMsg gam = new GroupActionMsg("SW-GEN");
					// ProvisioningException carries its text in getMessage1, which is relayed
					// instead of getMessage.
					gam.setRelayedMessage(pe.getMessage1());
					grpAction.add(gam);
				} catch (RemoteException re) {
					Log.error("Could not complete provisioning request on A2", re);
					grpAction.setProcessingState(0);

					GroupActionMsg gam = new GroupActionMsg("SW-GEN");
					gam.setRelayedMessage(re.getMessage());
					grpAction.add(gam);
				}

			}
		} else {
			// The order does not update the switch, so the action is marked complete without
			// contacting it.
			grpAction.setProcessingState(3);
		}
	}

	private WhisperGroup setWhisperGroupData(String principal, boolean isActive, boolean isWarningToneActive,
			List<String> participants, List<String> whisperers) {
		WhisperGroup whisperGroup = new WhisperGroup();
		whisperGroup.setPrincipal(principal);
		whisperGroup.setActive(isActive);
		whisperGroup.setWarningToneActive(isWarningToneActive);
		whisperGroup.setParticipants(participants);
		whisperGroup.setWhisperers(whisperers);

		return whisperGroup;
	}

	public WMCGroupType() {
		super();
	}

	public String getEditorClassName() {
		return "strata.sa.group.A2WMCGroupEditorPanel";
	}

	/**
	 * The principal cannot leave while any other member remains. Otherwise the whisper feature is
	 * removed from the member's key on its station action, if it has one.
	 */
	public void deactivate(GroupMember member) throws RuleViolationException {
		checkAction(2, member);

		int targetKey = member.getKeyNumber();
		StationAction sa = member.getStationAction();

		if (member.isPrincipal_WMC() && member.getGroup().getMembers().size() > 1) {
			GroupActionMsg msg = new GroupActionMsg("WMC_GRP_PRIN_DEL");

			throw new RuleViolationException(msg);
		}

		if (sa != null) {
			sa.deactivate(targetKey, WHISPER_FEATURE, false);
		}
	}

	// PRINCIPAL_WMC is read-only for action types 0 and 1; nothing is editable for type 2
	public boolean isPropertyEditable(GroupProperty groupProperty) {
		// Any action type code other than 0, 1 or 2 leaves every property editable.
		Group group = groupProperty.getGroup();
		GroupAction groupAction = group.getAction();
		String propName = groupProperty.getName().intern();

		switch (groupAction.getActionTypeCode()) {
		case 0:
		case 1:
			return !propName.equals(PRINCIPAL_WMC);
		case 2:
			return false;
		default:
			return true;
		}
	}

	private boolean isValidationHandlingDisabled() {
		// A null slot means validation is not running on this thread.
		return (validationHandlingDisabled.get() != null);
	}

	private void setValidationHandlingDisabled(boolean disabled) {
		if (disabled) {
			validationHandlingDisabled.set(Boolean.TRUE);
		} else {
			validationHandlingDisabled.set(null);
		}
	}

}
