package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntAgentDO;
import com.nortelnetworks.ws.hunting.HuntAgentNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntGroupAdminIF;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.GroupProperty;
import strata.common.bo.Order;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.GroupActionQueryRequest;
import strata.common.service.sa.GroupFindCriteria;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.MultiInstancePerKeyFeature;
import strata.sa.StationUtil;
import strata.util.NumberUtil;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Provisions a station's SIP user as an agent of an A2 hunt group. A station may hold several
 * HUNTING instances, one per group, which all share a single user service on the switch.
 */
public class HUNTING extends A2GroupFeature implements
		MultiInstancePerKeyFeature {

	static final long serialVersionUID = -3934959187780564002L;
	private static final String HUNTING = "HUNTING"; 
	private static final String HUNT_ORDER = "HUNT_ORDER";
	/**
	 * Index into a member's featurePropertyMembers that propertyChange treats as STOP_HUNT. The
	 * property order must keep STOP_HUNT at this position.
	 */
	private static final int STOP_HUNT_FEATURE_MEMBER = 3;

	private static HashSet<String> incompatibleServices = new HashSet<String>(3);
	static {
		incompatibleServices.add("SLA");
		incompatibleServices.add("WMC");
	}

	@Override
	public void establishReferences(Map boMap) {
		// Registers for the A2 HUNTING model and property events so that propertyChange sees edits
		// to group name and hunt order.
		super.establishReferences(boMap);
		SwitchTypeBO switchTypeBO = this.getSwitchType();
		switchTypeBO
				.addModelChangeListener("A2.HUNTING.FEATURE_ACTION_CHANGE",
						this);
		switchTypeBO.addPropertyChangeListener("A2.HUNTING.PROPERTY_CHANGE",
				this);
	}

	@Override
	public void processSpecific(FeatureAction featureAction)
			throws ProvisioningException, RemoteException,
			PropertyTypeException
	{
		ASServiceUtils serviceUtils = new ASServiceUtils();

		String sipURI = getURI(featureAction);
		String featureCode = featureAction.getFeatureCode().toLowerCase();
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		// With no A2 switch summary there is nothing to provision, so the action is silently
		// skipped.
		if (a2Summary == null) 
		{
			return;
		}
		HuntGroupAdminIF adminService = null;
		adminService = OPIServiceManager.getHuntGroupAdminService(a2Summary);

		//This is the user service manager
		UserServiceAdminIF userService = null;
		userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

		// Only deactivation acts in this branch. Any other action that is neither activate nor
		// modify does nothing.
		if (!featureAction.isActivate() && !featureAction.isModify()) {
			if( featureAction.isDeactivate() )
			{
				HuntGroupAdminIF huntGroupAdminIF = OPIServiceManager.getHuntingAdminService( a2Summary );
				DomainNaturalKeyDO domainNaturalKeyDO = new DomainNaturalKeyDO(getDomain(featureAction));
				String groupName = featureAction.getProperty("NAME").getValue();

				// With an empty group name no agent is removed, but the service removal below is
				// still considered.
				if (!StringUtil.isEmpty(groupName)) {
					GroupNaturalKeyDO groupNaturalKeyDO = new GroupNaturalKeyDO(groupName);
					HuntAgentNaturalKeyDO huntAgentNaturalKeyDO = new HuntAgentNaturalKeyDO(sipURI);
					huntGroupAdminIF.removeAgentFromHuntGroup(domainNaturalKeyDO, groupNaturalKeyDO, huntAgentNaturalKeyDO);
				}
				// The user service is shared by every HUNTING instance on the station. It is
				// removed only when every other HUNTING action is a processed deactivation.
				if ( allHUNTServicesRemovedSuccessfully(featureAction) )
				{
					//Remove the service from the user 
					SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
					ssido.setService(new ServiceNaturalKeyDO(featureCode));
					ssido.setVendor(new VendorNaturalKeyDO("nortel"));
					userService.removeServicesFromUser(new UserNaturalKeyDO(sipURI),new SystemServiceIdentifierDO[] { ssido });
				}
			}
		}
		else {
			// WMC is incompatible with hunting, so it is removed before the hunting service is
			// assigned.
			serviceUtils.removeWMCService(featureAction.getFeatureMember(), sipURI, a2Summary);

			// Make sure the service is assigned to the user
			if 	(!isServiceEnabled( userService, new UserNaturalKeyDO(sipURI),featureCode) )
			{
				SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
				ssido.setService(new ServiceNaturalKeyDO(featureCode));
				ssido.setVendor(new VendorNaturalKeyDO("nortel"));
				userService.addServicesForUser(new UserNaturalKeyDO(sipURI),new SystemServiceIdentifierDO[] { ssido });
			}

			HuntAgentDO huntAgentDO = new HuntAgentDO();
			huntAgentDO.setName(sipURI);
			// Hunt order comes from the feature member, while stop hunt comes from the action's
			// property.
			huntAgentDO.setHuntOrder(NumberUtil.getInt(featureAction.getFeatureMember().getPropertyValue("HUNT_ORDER")));
			huntAgentDO.setStopHunt(BooleanUtils.toBoolean(
					featureAction.getProperty("STOP_HUNT").getValue()));

			if (featureAction.isActivate()) {
				addAgent(adminService, featureAction, huntAgentDO);
			} else {
				HuntAgentDO[] existingAgents = getAgents(adminService,
						featureAction);
				if (existingAgents != null) {
					// look for an existing entry
					boolean found = false;
					for (int i=0; i<existingAgents.length; i++ ) {
						HuntAgentDO agent = existingAgents[i];
						if (agent.getName().equals(sipURI)) {
							// The matching agent is replaced in place, so the other agents keep
							// their positions. The whole array is then sent back to the switch.
							existingAgents[i] = huntAgentDO;
							found = true;
							break;
						}
					}
					if (found) {
						modifyAgents(adminService, featureAction, existingAgents);
					} else {
						addAgent(adminService, featureAction, huntAgentDO);
					}
				} else {
					// A null agent list means the group has no agents yet, so the agent is added
					// rather than modified.
					addAgent(adminService, featureAction, huntAgentDO);
				}
			}
		}
	}

	private void addAgent(HuntGroupAdminIF adminService,
			FeatureAction featureAction, HuntAgentDO huntAgentDO)
			throws ProvisioningException, RemoteException {
	    adminService.addAgentToHuntGroup(new DomainNaturalKeyDO(getDomain(featureAction)),
	    		new GroupNaturalKeyDO(featureAction.getProperty("NAME").getValue()), huntAgentDO);		    	
	}
	
	private void modifyAgents(HuntGroupAdminIF adminService,
			FeatureAction featureAction, HuntAgentDO[] huntAgents)
			throws ProvisioningException, RemoteException {
		adminService.modifyAgentsForHuntGroup(new DomainNaturalKeyDO(getDomain(featureAction)),
				new GroupNaturalKeyDO(featureAction.getProperty("NAME").getValue()), huntAgents);
	}

	private HuntAgentDO[] getAgents(HuntGroupAdminIF adminService,
			FeatureAction featureAction) throws ProvisioningException, RemoteException {
	    HuntAgentDO[] huntAgentDO = adminService.getAgentsForHuntGroup(
	    		new DomainNaturalKeyDO(getDomain(featureAction)),
	    		new GroupNaturalKeyDO(featureAction.getProperty("NAME").getValue()));		   
	    return huntAgentDO;
	}

	/**
	 * Validation rules for this feature: a station may not have HUNTING twice
	 * for the same group, a DNH hunt group may not be combined with other hunt
	 * groups, and HUNTING may not be combined with HOTLINE, a primary SLA member
	 * or a principal WMC member.
	 * 
	 * @param instance
	 */
	@Override
	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);
		// Distinct groups of the station's HUNTING members, in the order they are met.
		ArrayList<Group> listOfGroups = new ArrayList<Group>();
		boolean hasDNHFeature = false;
		//for the members in the current station check to see if the group exists,
		// if it does fail with  VLD_HUNTING_SAME_GROUP
		for (FeatureMember featureMember : instance.getStation()
				.getFeatureMembersOnStation()) {

			if (!featureMember.getFeatureCode().equals(HUNTING))
				continue;
			Group group = featureMember.getGroup();
			if (group == null)
				continue;
			
			// The DNH flag is kept across members, so a DNH group met earlier still counts.
		    
			// Matches any group type containing DNH, such as SimDNH.
			if (group.getProperty("GROUP_TYPE").getValue().contains("DNH")) {
				hasDNHFeature = true;
			}
			// A repeated group is rejected only when it is the group of the instance being
			// validated.
			if (listOfGroups.contains(featureMember.getGroup())) {

				//if the instance we are validating has a group
				if (instance.getGroup() != null
					&& group.equals(instance.getGroup())) {

					FeatureActionMsg msg = new FeatureActionMsg(
							"VLD_HUNTING_SAME_GROUP");
					throw new RuleViolationException(msg);
				}

			} else {
				listOfGroups.add(group);
			}
			// A DNH hunt group may only appear with one hunt group
			if (hasDNHFeature && listOfGroups.size() > 1) {
				FeatureActionMsg msg = new FeatureActionMsg("VLD_HUNTING_DNH");
				throw new RuleViolationException(msg);
			}
		}

		if (instance.findFeatureMember("HOTLINE") != null) {
			FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT",
					new String[] { instance.getFeatureCode(), "HOTLINE" });
			throw new RuleViolationException(msg);
		}

		if (instance.findFeatureMember("SLA") != null) {
			// SLA and WMC below block hunting only for the primary or principal member. Other
			// members may combine them.
			if (StationUtil.isPrimarySLAMember(instance)) {
				FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT",
						new String[] { instance.getFeatureCode(), "SLA" });
				throw new RuleViolationException(msg);
			}
		}

		if (instance.findFeatureMember("WMC") != null) {
			if (StationUtil.isPrincipalWMCMember(instance)) {
				FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT",
						new String[] { instance.getFeatureCode(), "WMC" });
				throw new RuleViolationException(msg);
			}
		}
	}

	@Override
	protected String getGroupNamePropertyCode() {
		return "NAME";
	}

	@Override
	public boolean isPropertyEditable(FeaturePropertyMember property) {

		if (!super.isPropertyEditable(property)) {
			return false;
		}
		FeatureMember fm = property.getFeatureMember();

		// A member with no pending action is editable wherever the superclass allows it.
		if (fm.getAction() == null) {
			return true;
		}

		// Do not allow PILOTURI property change
		if (property.getName().equals("PILOTURI")) {
			return false;
		}

		if ("STOP_HUNT".equals(property.getName())) {
			GroupMember groupMember = fm.getGroupMember();
			if (isNoStopHuntGroup(groupMember)) {
				return false;
			}
		}
		return true;
	}

	// Called when a property change event is fired for a feature's member.
	// A change of the group name makes the member change groups, a change of
	// the hunt order reorders the members of the group.
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Changes made below fire further property events. This flag keeps those events from
		// re-entering the handler.
		if (isEventHandlingDisabled()) {
			return;
		}
		super.propertyChange(event);

		try
		{
			if (event instanceof FeatureActionPropertyChange) {
				FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
				// Changes without an order, or from a switch synch order, are not reacted to, so
				// synching from the switch does not reorder or move members.
				if (fapc.getFeatureAction().getOrder() == null
						|| fapc.getFeatureAction().getOrder().isSwitchSynchOrder())
					return;
			}
			setEventHandlingDisabled(true);

			if (!(event instanceof FeatureActionPropertyChange)) {
				return;
			}

			FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
			FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
			FeatureMember fm = fpm.getFeatureMember();

			if (!fm.getFeatureCode().equals(HUNTING)) {
				return;
			}

			// Check if the group name is being changed
			if (fpm.getName().equals("NAME")) {
				groupChange(fm, event);
				GroupMember groupMember = fm.getGroupMember();
				// Groups without stop hunt get STOP_HUNT reset
				if (isNoStopHuntGroup(groupMember)) {
					FeaturePropertyMember stopHunt = (FeaturePropertyMember) 
						fm.featurePropertyMembers.get(STOP_HUNT_FEATURE_MEMBER);
					stopHunt.value = "false";
				}
				return;
			}

			if (!fpm.getName().equals("HUNT_ORDER")) {
				return;
			}

			// Hunt order has changed
			HuntingOrder huntOrder = new HuntingOrder();
			Map<Integer,Integer> huntOrderMap = new HashMap<Integer,Integer>();
			// The property already holds the new value. The member's previous position is read
			// from its group member sequence.
			int newMemberNumber=NumberUtil.getInt(fpm.getValue());
			Collection<GroupMember> groupMembers = fm.getGroup() != null ? fm.getGroup().getMembers() : null;

			try
			{
				if (fm.getGroup() != null)
				{
					// Number of group members
					int groupSize=fm.getGroup().getMembers().size();

					// This is the old sequence number of the member
					int oldSequenceValue=fpm.getFeatureMember().getGroupMember().sequence;

					// If the group is empty
					if (groupSize == 0)
					{
						fpm.setValue("1");
					}

					// This is if the newHuntOrder is larger than the number of members in a group
					else if ((newMemberNumber > groupSize) && (oldSequenceValue > 0))
					{
						// Keep the old hunt order
						fm.setPropertyValue("HUNT_ORDER",""+oldSequenceValue);
					}
					else
					{
						// Create Map of stationSID and hunt order sequence number
						for (GroupMember item : groupMembers)
						{
							if (item.getPropertyValue("HUNT_ORDER") != null)
							{
								// Old member 
								if ((item.getStationSID() == fm.getStationSID())&& !(oldSequenceValue <=0) )
									huntOrderMap.put(item.getStationSID(),oldSequenceValue);
								
								// New member or old member with invalid hunt order sequence number 
								else
									huntOrderMap.put(item.getStationSID(),NumberUtil.getInt(item.getPropertyValue("HUNT_ORDER")));
							}
						}
						
						// Now set the sequence number with the result that is returned from huntOrder
						Map<Integer,Integer> resultStationOrder = huntOrder.setHuntOrderStation(huntOrderMap,fm.getStationSID(),newMemberNumber);
						for (GroupMember item : groupMembers)
						{
							// Only positive positions from the result are written back.
							if (resultStationOrder.get(item.getStationSID()) != null
									&& resultStationOrder.get(item.getStationSID())> 0)
								item.setPropertyValue("HUNT_ORDER",String.valueOf((int)resultStationOrder.get(item.getStationSID())));
						}
					}
					
					// Keeps the sequence equal to HUNT_ORDER, so the next change reads the right
					// old position.
					this.resequenceGroup(fm.getGroup());
				}
			}
			catch (PropertyTypeException pte)
			{
				// A bad hunt order value is logged and not propagated. The finally block still
				// re-enables event handling.
				Log.error(pte);
			}
		}
		finally {
			setEventHandlingDisabled(false);
		}
	}

	/*
	 * Moves the member out of its old group and into the group named by the
	 * new value of the group name.
	 */
	private void groupChange(FeatureMember fm, PropertyChangeEvent ev) {
		String oldEventValue = StringUtil.safeString((String) ev.getOldValue());
		String newEventValue = StringUtil.safeString((String) ev.getNewValue());

		int actionType;
		// Type 1 means the member already had HUNTING in the snapshot. Type 0 means it is being
		// added in this order.
		if (fm.featureWasPresent("HUNTING")) {
			actionType = 1;
		} else {
			actionType = 0;
		}

		// Now that we have resolved what to do let's do it
		switch (actionType) 
		{
			case 0: 	// not present in the snapshot
				// A new member leaves a group only if it was already placed in one under a
				// different name.
				if ((fm.isInGroup()) && !oldEventValue.equals(newEventValue)) {
					leaveGroup(fm);
				}
				joinGroup(fm);
				break;

			case 1: 	// present in the snapshot	
				// we have to change groups
				if (!oldEventValue.equals(newEventValue)) {
					leaveGroup(fm);
				}
				// Clearing the name on an existing member only removes it from its old group.
				if (!StringUtil.isEmpty(newEventValue)) {
					joinGroup(fm);
				}
				break;
				
			default:	// Not possible.
				throw new IllegalStateException();
	   }
	}

	/**
	 * Adds this featureMember to the hunt group named by its NAME property and
	 * copies the group's pilot URI to the member.
	 * 
	 * @param featureMember
	 *            FeatureMember
	 */
	@Override
	public void joinGroup(FeatureMember featureMember) {

		// Joining is a no-op when the member is already in a group, has no NAME, or no group
		// action can be found.
		if (featureMember.isInGroup()) {
			return;
		}

		FeatureMember hunting = featureMember;

		if (StringUtil.isEmpty(hunting.getPropertyValue("NAME"))) {
			return;
		}

		GroupAction groupAction = this.getGroupActionForMember(featureMember);

		if (groupAction == null) {
			return;
		}

		Group group = groupAction.getTargetGroup();

		try {
			if (group != null
					&& !StringUtil.isEmpty(group.getPropertyValue("PILOT_URI"))) {
				// The group's pilot URI is copied to the member before activation, which is why
				// PILOTURI is not editable later.
				featureMember.setPropertyValue("PILOTURI", group
						.getPropertyValue("PILOT_URI"));
			}

		} catch (PropertyTypeException e) {
			e.printStackTrace();
			throw new IllegalArgumentException("Illegal value for property type");

		}

		groupAction.activate(hunting);
	}

	/**
	 * Removes this featureMember from its group.
	 * 
	 * @param featureMember
	 *            FeatureMember
	 */
	@Override
	public void leaveGroup(FeatureMember featureMember) {
		GroupAction groupAction = this
				.getGroupActionForMember(featureMember);
		GroupMember gm = featureMember.getGroupMember();
		if (gm == null) {
			return;
		}
		if (gm.getGroup() == null) {
			return;
		}
		
		groupAction = gm.getGroup().getAction();
		// Members at or behind the removed position move up by one. For example, removing position
		// 2 of 4 renumbers 3 and 4 to 2 and 3, while 1 is untouched.
		if (wasInGroup(groupAction, featureMember)) {
			groupAction.deactivate(featureMember);

			Iterator iter = groupAction.getMemberActions().iterator();
			while (iter.hasNext()) {
				GroupMemberAction gma = (GroupMemberAction) iter.next();

				GroupMember existingGM = gma.getAffectedGroupMember();
				if (existingGM == gm)
					continue;
				int existingMemberPosition = NumberUtil.getInt(existingGM
						.getPropertyValue("HUNT_ORDER"));
				int deletedMemberPosition = NumberUtil.getInt(gm
						.getPropertyValue("HUNT_ORDER"));
				if (deletedMemberPosition > existingMemberPosition)
					continue;
				try {
					existingGM.setPropertyValue("HUNT_ORDER",
							(existingMemberPosition - 1) + "");
				} catch (PropertyTypeException pte) {
					Log.error("PropertyTypeException in HUNTING.leaveGroup()");
				}

			}

			resequenceGroup(featureMember.getGroup());
		}
	}

	/**
	 * Return the group action that has pending updates on this group but not
	 * yet processed. If no such action is found in the order, it is looked up
	 * via the station admin manager and added to the order.
	 * 
	 * @return GroupAction, or null if none is found
	 */
	@Override
	protected GroupAction getGroupActionForMember(FeatureMember featureMember) {

		GroupAction groupAction = null;
		groupAction = getGroupActionInOrder(featureMember);
		if (groupAction != null) {
			return groupAction;
		}

		// Nothing in the order matched, so station admin is queried for the group as of the
		// order's processing date.
		GroupFindCriteria criteria = this.buildCriteria(featureMember);
		ActionRequest queryRequest = new GroupActionQueryRequest(
				criteria,featureMember.getOrder().getProcessingDate());
		OrderComponentRequest request = featureMember.getOrder()
				.createOrderComponentRequest();
		request.add(queryRequest);

		OrderComponents components;
		try {
			components = StationAdminManager.instance()
					.getOrderComponents(request);
			if (components.getGroupActions().size() > 0) {
				// Case when station admin knows about whatever was created
				// during
				// this order
				featureMember.getOrder().addComponents(components);
				return getGroupActionInOrder(featureMember);
			}
		} catch (OrderException e) {
			// A failed query is logged and treated as no group action.
			Log.error(e);
		}

		return null;

	}

	@Override
	protected GroupFindCriteria buildCriteria(FeatureMember fm) {
		GroupFindCriteria criteria = super.buildCriteria(fm);
		criteria.setGroupName(fm.getPropertyValue("NAME"));
		return criteria;
	}

	@Override
	protected GroupAction getGroupActionInOrder(FeatureMember fm) {
		Order order = fm.getOrder();
		Iterator i = order.getGroupActions().iterator();
		while (i.hasNext()) {
			GroupAction action = (GroupAction) i.next();
			// Only HUNTING group actions are considered. The target group is matched before the
			// source group.
			if (!action.getGroupTypeCode().equals(HUNTING)) {
				continue;
			}
			if (isFeatureMemberInGroup(fm, action.getTargetGroup())) {
				return action;
			} else if (isFeatureMemberInGroup(fm, action.getSourceGroup())) {
				return action;
			}
		}
		return null;
	}

	private boolean isFeatureMemberInGroup(FeatureMember fm, Group group) {
		if (group == null) {
			return false;
		}
		// Membership is decided by name alone, comparing the group name with the member's NAME
		// property.
		return group.getName().equals(fm.getPropertyValue("NAME"));
	}
	
	private void resequenceGroup(Group group)
	{
		if (group != null)
		{
			Iterator iter = group.getMembers().iterator();
			while (iter.hasNext())
			{
				GroupMember gm = (GroupMember) iter.next();
				// Copies HUNT_ORDER into the sequence. A null group is ignored.
				gm.setSequence(NumberUtil.getInt(gm.getPropertyValue("HUNT_ORDER")));
			}
		}
	}
	
	
	// True if every other HUNTING action on the station is a processed deactivation
	private boolean allHUNTServicesRemovedSuccessfully(FeatureAction ftAction) 
	{
		Iterator iter = ftAction.getStationAction().getFeatureActions().iterator();
		while (iter.hasNext()) 
		{
			FeatureAction action = (FeatureAction) iter.next();
			if  ( action.getFeatureCode().equals(HUNTING) )
			{
				// The action being processed is skipped, since it is the deactivation in progress.
				if( action != ftAction )
				{
					if(!(action.isDeactivate() && action.isProcessed()))
					{
						return false;
					}
				}
			}
		}
		return true;
	}
	
	
	// SimDNH and SLH groups do not allow stop hunt
	  private boolean isNoStopHuntGroup(GroupMember groupMember) {
		    if (groupMember != null) {
		      
				   
			  Group groupObj = groupMember.getGroup();
				   
			  // Relies on the group property at index 3 holding the group type value. A null
			  // member counts as allowing stop hunt.
			  GroupProperty groupProperty = (GroupProperty)groupObj.properties.get(3);
			  if ("SimDNH".equals(groupProperty.value) ||
				  "SLH".equals(groupProperty.value))
				  return true;
			  }
		    return false;
		  }
}
