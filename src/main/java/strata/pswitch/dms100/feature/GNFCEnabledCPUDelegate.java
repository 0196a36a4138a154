package strata.pswitch.dms100.feature;

import java.beans.PropertyChangeEvent;
import java.util.List;

import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupMember;
import strata.common.service.log.Log;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.GroupActionQueryRequest;
import strata.common.service.sa.GroupFindCriteria;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminManager;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Business logic methods for CPU (Call Pickup feature). This class encapsulates, among other
 * things, logic specific to GNFC enabled switches such as linking.
 */
public class GNFCEnabledCPUDelegate extends CPUDelegate
{
  public GNFCEnabledCPUDelegate()
  {
    super();
  }

  public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance)
  {
    // Interning lets the == tests below match the string literals. Without it, == would compare
    // identity and every name would fall through to "required".
    String propName = propertyDef.getName().intern();
    if (propName == "KEYLIST")  {
      // KEYLIST is required only on multi-button members. CPU_LEN is never required, and every
      // other property always is.
      return instance.isMultiButton();
    }
    else if (propName == "CPU_LEN") {
      return false;
    }
    return true;
  }

  /**
   * Overridden to allow properties other than linking to be displayed as disabled.
   */
  public boolean isPropertyEditable(FeaturePropertyMember property)
  {
    // Only CPU_GRP_NUM can ever be editable here, and only on a template station or while the
    // feature is being activated. Everything else is shown disabled.
    if (!super.isPropertyEditable(property)) {
      return false;
    }
    FeatureMember featureMember = property.getFeatureMember();
    if (property.getName().equals("CPU_GRP_NUM")) {
      if ( featureMember.getStation().getStationAction().isTemplate() ) {
        return true;
      }
      if ( featureMember.isBeingActivated() ) {
        return true;
      }
    }
    return false;
  }

  /**
   * Generate the modify message.  Only generate the message if a relevant property
   * has changed.
   */
  public SwitchMessage getModifyMessage(FeatureMember instance)
  {
    // Only the root member, whose terminal equals the group's CPU_GRP_NUM, or a member whose
    // KEYLIST changes gets a real modify. Others get an empty message. getGroup() is dereferenced,
    // so the member is expected to be in a group.
    if (instance.getGroup().getPropertyValue("CPU_GRP_NUM").equals(instance.getTerminal()) //Generate modify for the root member
	 || instance.getAction().isChangingProperty("KEYLIST"))
    {
      return super.getModifyMessage(instance);
    }
    return new StringSwitchMessage("");
  }

  /**
   * Listen to CPU group number property changes.
   */
  public void propertyChange(PropertyChangeEvent event)
  {
    // Other event types do not carry a feature property member, so they are ignored.
    if (!(event instanceof FeatureActionPropertyChange)) {
      return;
    }
    FeatureActionPropertyChange fapc = (FeatureActionPropertyChange)event;
    FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
    FeatureMember fm = fpm.getFeatureMember();
    if (fm.getFeatureCode().equals("CPU") && fpm.getName().equals("CPU_GRP_NUM")) {
      cpuGroupNumberWasSet(fm, event);
    }
  }

  /**
   * Criteria is satisfied if the argument is not null and has a CPU group number.
   */
  protected boolean linkCriteriaSatisfied(FeatureMember targetCPU)
  {
    if (targetCPU == null) {
      return false;
    }
    // An empty group number means there is nothing to link on.
    return (targetCPU.getPropertyValue("CPU_GRP_NUM").length() != 0);
  }

  /**
   * Handle setting of CPU group number on argument cpu.
   */
  private void cpuGroupNumberWasSet(FeatureMember cpu, PropertyChangeEvent ev)
  {
    String oldEventValue = StringUtil.safeString((String)ev.getOldValue());
    String newEventValue = StringUtil.safeString((String)ev.getNewValue());

    int actionType;
    // 1 is the modify path (CPU was already present), and 0 is the activate path.
    if (cpu.featureWasPresent("CPU")) {
      actionType = 1;
    } else {
      actionType = 0;
    }
    
    switch (actionType)
    {
      case 0: //Activate CPU
	// For a new CPU already in a group whose number changed, the value is kept equal to the
	// group's number if it matches. Otherwise the member leaves, so that joinGroup below can find
	// or create the group for the new number.
	if (cpu.isInGroup() && !oldEventValue.equals(newEventValue))
	{
	  Group group = cpu.getGroup();
	  try {
	    if (group.getPropertyValue("CPU_GRP_NUM").equals(newEventValue)) {
	      cpu.setPropertyValue("CPU_GRP_NUM", group.getPropertyValue("CPU_GRP_NUM"));
	    } else {
	      // This member originally had a value, but it no longer matches
	      // due to group linking, which can cause this member to change groups.
	      leaveGroup(cpu);
	    }
	  }
	  catch (PropertyTypeException pexp) {
	    Log.error(pexp);
	  }
	}
	// Join any existing group that the CPU could be a part of. 
	joinGroup(cpu);
	break;
      case 1: //Modify CPU
	if (!oldEventValue.equals(newEventValue))
	{
          // Changes to CPU Group Number on existing members are ignored here. 
        }
	break;
      default:
	// Unreachable, because actionType is only ever 0 or 1.
	throw new IllegalStateException();
    }
  }

  /**
   * Check to see if this groupable member can be part of a group and if so
   * join the appropriate group. This method should be called when the group
   * determining property for this type of feature is set. If a group already 
   * exists we just attach ourselves to that group through a group member action. 
   * If the group does not exist, we create the group.
   *
   * @param featureMember a groupable member
   */
  public void joinGroup(FeatureMember featureMember)
  {
    if (featureMember.isInGroup()) {
      return;
    }
    // No grouping while the station's OE is in use, as reported by isStationsOEInUse.
    if (featureMember.getStation().getStationAction().isStationsOEInUse()) {
      return;
    }
    
    FeatureMember cpu = featureMember;
    if (cpu == null) {
      return;
    }
    String cpuGroupNumber = featureMember.getPropertyValue("CPU_GRP_NUM");
    // With no group number there is no group to join or create.
    if (cpuGroupNumber.equals("")) {
      return;
    }

    // composeGroup already activates the member. Only an existing group needs an explicit
    // activate.
    GroupAction groupAction = getGroupActionForMember(featureMember, true);
    if (groupAction == null)
    {
      // No existing group, but this feature wants to instantiate one.
      groupAction = composeGroup(featureMember);
    }
    else
    {
      // Group must already exist, so put us on the list.
      groupAction.activate(featureMember);
    }
    
    // Sequence the Member Actions and set sequence numbers on all Group Members.
    sequenceGroup(groupAction.getTargetGroup());  
  }

  /**
   * Make sure this groupable member is no longer part of any group.
   * @param featureMember a groupable member
   */
  public void leaveGroup(FeatureMember featureMember)
  {
    GroupAction groupAction = getGroupActionForMember(featureMember);
    GroupMember gm = featureMember.getGroupMember();
    // Nothing to do for a member that is not in a group.
    if (gm == null || gm.getGroup() == null) {
      return;
    }
    groupAction = gm.getGroup().getAction();
    Group group = gm.getGroup();
    groupAction.deactivate(featureMember);
    // The remaining members are renumbered after the deactivate.
    sequenceGroup(group);
  }

  /**
   * Locate a group action that involves the argument feature member. Search first through 
   * the current order, then through the entire system.
   *
   * @param featureMember guaranteed to be a groupable member
   * @return group action involving the argument member or null if no such action.
   */
  protected GroupAction getGroupActionForMember(FeatureMember featureMember)
  {
    return getGroupActionForMember(featureMember, false);
  }

  private GroupAction getGroupActionForMember(FeatureMember featureMember, boolean joining)
  {
    GroupAction groupAction = null;
    // Searching the current order first avoids a service query when the group is already loaded.
    groupAction = getGroupActionInOrder(featureMember);
    if (groupAction != null) {
      return groupAction;
    }

    GroupFindCriteria criteria = buildCriteria(featureMember);
    ActionRequest queryRequest = new GroupActionQueryRequest(criteria, featureMember.getOrder().getProcessingDate());
    OrderComponentRequest request = featureMember.getOrder().createOrderComponentRequest();
    request.add(queryRequest);

    try {
      OrderComponents components = StationAdminManager.instance().getOrderComponents(request);
      // Fetched group actions are added to the order, and the lookup is repeated, so the caller
      // gets the instance held by the order.
      if (components.getGroupActions().size() > 0) {
	featureMember.getOrder().addComponents(components);
	groupAction = getGroupActionInOrder(featureMember);
	return groupAction;
      }
    }
    catch (OrderException e) {
      // A failed query is logged. It stops a joining member, since the group may already exist.
      Log.error(e);
      if (joining)
        throw new IllegalStateException(e.getMessage());
    }

    return null;
  }

  /**
   * Compose a new group around the argument feature member including a group
   * action with a single activate group member action for the argument member.
   *
   * @param featureMember guaranteed to be a groupable member
   * @return a new group action
   */
  protected GroupAction composeGroup(FeatureMember featureMember)
  {
    //find the NAME Feature, if not NULL and group has a displayname1 then 
    //should use that as group name. else use the CPU group number
    Integer pkCustomerResourceProfile = null;
    if (featureMember.getStationCustomerResourceProfile() != null) {
      pkCustomerResourceProfile = featureMember.getStationCustomerResourceProfile().getPkResourceProfile();
    }
    GroupAction groupAction =
      GroupAction.createActivateAction(featureMember.getOrder(), pkCustomerResourceProfile,
        featureMember.getPKSwitch(), "CPU");
    
    //look for the NAME feature...
    FeatureMember nameFM = featureMember.getParentKey().findFeatureMember("NAME");
    // The group name comes from the NAME feature's DSPLYNAME1 when it is non-empty. Otherwise the
    // group number is used. For example, number 4021 gives name "4021" and description "CPU:
    // 4021".
    if (nameFM != null && !nameFM.getPropertyValue("DSPLYNAME1").equals("")) {
      groupAction.getTargetGroup().setName(nameFM.getPropertyValue("DSPLYNAME1"));
      groupAction.getTargetGroup().setDescription(nameFM.getPropertyValue("DSPLYNAME1"));
    } else {
      groupAction.getTargetGroup().setName(featureMember.getPropertyValue("CPU_GRP_NUM"));
      groupAction.getTargetGroup().setDescription("CPU: "+ featureMember.getPropertyValue("CPU_GRP_NUM"));
    }
    try {
      // The group stores CPU_GRP_NUM so that buildCriteria lookups find it later. A type error
      // here is fatal to the caller.
      groupAction.getTargetGroup().setPropertyValue("CPU_GRP_NUM", featureMember.getPropertyValue("CPU_GRP_NUM"));
      groupAction.activate(featureMember);
    }
    catch (PropertyTypeException pExp) {
      Log.error(pExp);
      throw new IllegalStateException(pExp.getMessage());
    }
    return groupAction;
  }

  /**
   * A group matches on customer, switch, group type "CPU" and the member's CPU group number.
   */
  private GroupFindCriteria buildCriteria(FeatureMember cpu) {
    GroupFindCriteria criteria = new GroupFindCriteria();
    criteria.setPkCustomer(cpu.getPkCustomer());
    criteria.setPkSwitch(cpu.getPKSwitch());
    criteria.setGroupTypeCode("CPU");
    criteria.addGroupProperty("CPU_GRP_NUM", cpu.getPropertyValue("CPU_GRP_NUM"));
    return criteria;
  }
  
  /**
   * Set sequence numbers on group members of this group. Method can be called on
   * groups that do not yet have group actions attached.
   *
   * @param group to be sequenced
   */
  private void sequenceGroup(Group group) {
    List groupMembers = group.getMembers();
    for (int i = 0; i < groupMembers.size(); i++) {
      GroupMember groupMember = (GroupMember)groupMembers.get(i);
      // Sequences are 0-based list positions. Three members get 0, 1 and 2.
      groupMember.setSequence(new Integer(i));
    }
    group.getAction().sortMemberActions();
  }

  // The CPU group number property is used to link members.
  protected String getLinkingProperty()
  {
    return "CPU_GRP_NUM";
  }

}
