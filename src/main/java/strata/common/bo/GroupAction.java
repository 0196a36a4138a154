/*
 * Models one change to a group inside an order: an optional source group (the group as
 * provisioned), an optional target group (the group as it will be), and a list of member actions,
 * each pairing a source and a target group member. Static factories build activate (code 0),
 * modify (code 1) and deactivate (code 2) actions, and the per-member methods activate, modify,
 * keep and deactivate add or remove member actions. Those methods can also switch the whole action
 * between modify and deactivate, parking a deleted target group in a trash field so it can be
 * restored. validate and computeProcessingState turn group-type rules and member states into
 * messages and a processing state. Events flow one way: the target group notifies this action,
 * which re-fires to its own listeners, and setOrder registers the owning order as one of those
 * listeners.
 */
package strata.common.bo;

import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.service.APIException;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminService;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.a2.feature.ExecutableGroupType;
import strata.util.IndentedStringBuffer;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.RuleViolationException;

@XmlRootElement 
@XmlAccessorType(XmlAccessType.NONE)
public class GroupAction extends ConfigurationActionBO implements PropertyChangeListener, ModelChangeListener 
{
    static final long serialVersionUID = 3198517457231644571L;
    
    /**
     * Persisted together with groupVersion; establishReferences builds a GroupBOKey from the pair
     * to find this action's group in a map of loaded versions.
     */
    @XmlElement(nillable=true)
    public int groupSID;

    @XmlElement(nillable=true)
    public int groupVersion;
	
    public int orderSID;

    /**
     * Holds the target group after deleteTargetGroup has deleted it, so addMemberAction and
     * changeToModify can undelete and reuse the same object instead of building a new group.
     */
    public Group p_targetGroupTrash;

    /** 
     * the source group action is the group as it was originally provisioned in the switch.  Only 
     * in deactivate or modify scenarios will this reference not be null.
     */
    public Group p_sourceGroup;

    /**
     * a deactivate action can contain no target group
     */
    @XmlElement(nillable=true)
    public Group p_targetGroup;

    /**
     * validate removes every message of type "VLDERR" and "WARNING" before adding fresh ones, so
     * messages of other types survive across validations.
     */
    @XmlElementWrapper(name="messages")
    @XmlElement(type=GroupActionMsg.class, nillable=true, name="message")
    public BOCollection messages = new BOCollection();

    /**
     * Holds GroupMemberAction objects; the factories, deactivate, establishReferences and
     * sortMemberActions re-sort it with MEMBER_ACTION_COMPARATOR after changes.
     */
    public BOCollection memberActions = new BOCollection();

    /**
     * Owning order, changed only through setOrder or destroy so that listener registration on the
     * order stays in step with this field.
     */
    private Order order;
    private static final String CUG_GROUP_TYPE = "CUG";
    
    public String groupName;
    
    public String domainName = null;
    
    public Boolean unique = true;

    public GroupAction()
    {
        // Each new action gets its own key; getKey and getSID read it back through a cast.
        setBOKey(new GroupActionBOKey());
    }

    public GroupActionBOKey getKey()
    {
        return (GroupActionBOKey)getBOKey();
    }

    @Deprecated
    public static GroupAction createActivateAction(Order order, Integer pkSwitch, String groupType)
    {
        return createActivateAction(order, null, pkSwitch, groupType);
    }

    /**
     * Builds an activate action around a brand-new target group for the order's customer and adds
     * it to the order. The order must have a customer key and a processing date. The group type
     * code also becomes the single parameter of the generated name and description messages.
     */
    public static GroupAction createActivateAction(Order order, Integer pkCustomerResourceProfile, Integer pkSwitch,
            String groupTypeCode)
    {
        GroupAction action = new GroupAction();
        action.setActionTypeCode(0);
        action.p_targetGroup = new Group(pkCustomerResourceProfile, pkSwitch, order.getPkCustomer().intValue(),
                groupTypeCode);
        // Must come after p_targetGroup is assigned, because setOrder sets the target group's
        // active date for any action that is not a deactivate.
        action.setOrder(order);
        action.p_targetGroup.setAction(action);
        action.p_targetGroup.setActiveDateTime(order.getProcessingDate());
        action.p_targetGroup.addModelChangeListener(action);
        action.p_targetGroup.addPropertyChangeListener(action);
        // The profile key is set again after the defaults are applied, so a non-null key passed in
        // wins over any default. A null key leaves the default in place.
        action.p_targetGroup.setPropertiesToNonEmptyDefault();
        if (pkCustomerResourceProfile != null) {
            action.p_targetGroup.setPkCustomerResourceProfile(pkCustomerResourceProfile);
        }
        Collection params = new ArrayList<>();
        params.add(groupTypeCode);
        // A2 groups get no generated name or description
        if (!action.getGroupType().getSwitchType().getCode().equals("A2")) {
            action.p_targetGroup.name = new SystemMessage("NEW_GRP_NAME", params).getMessage();
            action.p_targetGroup.description = new SystemMessage("NEW_GRP_DESCR", params).getMessage();
        }
        // The order receives the action only after its target group is fully set up.
        order.add(action);
        return action;
    }

    /**
     * Server-side only. Reads an existing group and wraps each member in an activate member action
     * that has no source member. Each addMemberAction call also runs validate and fires a model
     * change, and no order is attached here, so the order-dependent checks in validate are
     * skipped.
     */
    public static GroupAction createGroupActivateAction(GroupBOKey key) throws NoSuchBOException, BOException
    {
        StrataClient.assertServerSide();
        GroupAction action = new GroupAction();
        action.setActionTypeCode(0);
        action.p_targetGroup = (Group) BO.read(key);
        action.groupSID = action.p_targetGroup.getSID();
        Iterator i = action.p_targetGroup.members.iterator();
        while (i.hasNext()) {
            GroupMember member = (GroupMember) i.next();
            GroupMemberAction memberAction = new GroupMemberAction(member, null, 0);
            action.addMemberAction(memberAction);
        }
        return action;
    }

    /**
     * Stops at the first processing error, checking the action's own messages before any member
     * action.
     */
    public boolean hasProcessingErrors()
    {
        Iterator i = messages.iterator();
        while (i.hasNext()) {
            GroupActionMsg msg = (GroupActionMsg) i.next();
            if (msg.isProcessingError()) {
                return true;
            }
        }
        Iterator j = getMemberActions().iterator();
        while (j.hasNext()) {
            GroupMemberAction memberAction = (GroupMemberAction) j.next();
            if (memberAction.hasProcessingErrors()) {
                return true;
            }
        }
        return false;
    }

    public void computeProcessingState()
    {
        // An action with no members is unready (state 2) unless its group type is executable.
        // Executable groups may legitimately have no members.
        if (memberActions.size() == 0 && !(getGroupType() instanceof ExecutableGroupType)) {
            setProcessingState(2);
            return;
        }
        // Validation errors in the action's own messages make it unready at once. Processing
        // errors are only remembered here and decide the outcome once all members are processed.
        boolean groupUnready = false;
        boolean groupHasProcessingErrors = false;
        Iterator i = messages.iterator();
        while (i.hasNext()) {
            GroupActionMsg msg = (GroupActionMsg) i.next();
            groupUnready |= msg.isValidationError();
            groupHasProcessingErrors |= msg.isProcessingError();
        }
        if (groupUnready) {
            setProcessingState(2);
            return;
        }
        // Example: two member actions, both processed, and one processing error message gives
        // state 0. With no error message it gives state 3, and the source group gets status 2 and
        // the target group status 1.
        boolean allProcessed = true;
        boolean someUnready = false;
        Iterator j = memberActions.iterator();
        while (j.hasNext()) {
            GroupMemberAction action = (GroupMemberAction) j.next();
            action.getProcessingState();
            allProcessed &= action.isProcessed();
            someUnready |= action.isUnready();
        }
        // With no member actions the loop leaves allProcessed true, so an executable group falls
        // back on this action's own processed flag.
        if (memberActions.size() == 0) {
            allProcessed = isProcessed();
        }
        if (allProcessed) {
            if (groupHasProcessingErrors) {
                setProcessingState(0);
            } else {
                setProcessingState(3);
                if (p_sourceGroup != null) {
                    p_sourceGroup.setStatusCode(2);
                }
                if (p_targetGroup != null) {
                    p_targetGroup.setStatusCode(1);
                }
            }
        } else if (someUnready) {
            setProcessingState(2);
        } else {
            setProcessingState(0);
        }
    }

    /**
     * Skips actions already in state 3. Violations are gathered into one RuleViolationException
     * that is thrown at the end of the try block and caught just below, where each violation
     * becomes a message. Afterwards the order's state is recomputed, and a member-change event
     * fires if the group type adjusted member actions.
     */
    @Override
    public void validate()
    {
        if (getProcessingState() == 3) {
            return;
        }
        // Runs before the old messages are cleared. Its result decides whether the member-change
        // event fires at the end.
        boolean memberActionsChanged = getGroupType().ensureMemberActionsStateValidity(this);
        removeMessages("VLDERR");
        removeMessages("WARNING");
        // Serves only as a container: violations are added to it with addOrReplaceViolation, and
        // it is thrown only when it holds at least one.
        RuleViolationException errors = new RuleViolationException();
        try {
            if (!isDeactivate()) {
                Group targetGroup = getTargetGroup();
                CustomerSummary custSummary = AdminManager.getAdminManager()
                        .getCustomerSummary(targetGroup.getPKCustomer());
                // The profile check applies only when the customer has resource profiles enabled,
                // an order is attached, the order is neither a switch-synch nor a verify order,
                // and the target group has no profile yet.
                if (custSummary != null && custSummary.isCustomerResourceProfilesEnabled() && getOrder() != null
                        && !getOrder().isSwitchSynchOrder() && !getOrder().isVerifyOrder()
                        && targetGroup.getPkCustomerResourceProfile() == null) {
                    boolean skipCrpValidation = false;
                    // GIC groups whose member actions are all keeps need no CRP
                    if (targetGroup.getGroupTypeCode().equalsIgnoreCase("GIC")) {
                        skipCrpValidation = true;
                        Iterator i = getMemberActions().iterator();
                        while (i.hasNext()) {
                            GroupMemberAction memberAction = (GroupMemberAction) i.next();
                            if (!memberAction.isKeep()) {
                                skipCrpValidation = false;
                                break;
                            }
                        }
                    }
                    if (!skipCrpValidation) {
                        // A missing profile is reported once for the whole group, not once per
                        // member.
                        GroupActionMsg msg = new GroupActionMsg("VLD_CRP", new String[]{"  Type: Group"});
                        errors.addOrReplaceViolation(new RuleViolationException(msg));
                    }
                }
                // CUG groups need the CUG service in the (root) domain
                if (targetGroup.getGroupTypeCode().equalsIgnoreCase(CUG_GROUP_TYPE) && getMemberActions() != null
                        && getMemberActions().size() > 0) {
                    // The "DOMAIN" property and the switch's associated summary pick the domain. A
                    // subdomain is checked against its root domain's services.
                    String domainName = targetGroup.getPropertyValue("DOMAIN");
                    SwitchSummary a2Summary = OPIManager.getInstance()
                            .getAssociatedA2SummaryByPkSwitch(targetGroup.getPKSwitch());
                    A2Domain domain = A2DomainUtils.getDomain(domainName, a2Summary);
                    SystemServiceIdentifierDO[] sysDOS = null;
                    if (!domain.isSubDomain()) {
                        sysDOS = OPIManager.getService().getDomainServices(domain);
                    } else {
                        A2Domain rootDomain = A2DomainUtils.getRootDomain(domain.getRootDomainSID());
                        sysDOS = OPIManager.getService().getDomainServices(rootDomain);
                    }
                    // Any service whose name equals "CUG", ignoring case, satisfies the check. A
                    // null service array counts as not found.
                    boolean serviceFound = false;
                    if (sysDOS != null) {
                        for (int i = 0; i < sysDOS.length; i++) {
                            SystemServiceIdentifierDO sdo = sysDOS[i];
                            if (sdo.getService().getName().equalsIgnoreCase("CUG")) {
                                serviceFound = true;
                            }
                        }
                    }
                    // Without the service, each non-deactivate member gets a VLD_STATION_SERVICE
                    // violation naming "add" for an activate action or "modify" otherwise, plus
                    // the member's primary directory number.
                    if (!serviceFound) {
                        Iterator i = getMemberActions().iterator();
                        while (i.hasNext()) {
                            GroupMemberAction memberAction = (GroupMemberAction) i.next();
                            GroupMember member = null;
                            if (memberAction.isDeactivate()) {
                                member = memberAction.getSourceGroupMember();
                            } else {
                                member = memberAction.getTargetGroupMember();
                            }
                            if (!memberAction.isDeactivate()) {
                                GroupActionMsg msg = new GroupActionMsg("VLD_STATION_SERVICE",
                                        new String[]{isActivate() ? "add" : "modify",
                                        member.getPrimaryDirectoryNumber()});
                                errors.addOrReplaceViolation(new RuleViolationException(msg));
                            }
                        }
                    }
                }
                // A violation carrying nested violations is unpacked into them. One without nested
                // violations is added as itself.
                try {
                    getGroupType().validate(getTargetGroup());
                } catch (RuleViolationException e) {
                    if (e.getViolations().size() > 0) {
                        for (RuleViolationException ex : e.getViolations()) {
                            errors.addOrReplaceViolation(ex);
                        }
                    } else {
                        errors.addOrReplaceViolation(e);
                    }
                }
                Station s = null;
                // The member checks below run only when the target group has a resource profile.
                if (targetGroup.getPkCustomerResourceProfile() != null) {
                    AdminManager.getAdminManager()
                            .getCustomerResourceProfile(targetGroup.getPKCustomer(),
                            targetGroup.getPkCustomerResourceProfile());
                    Integer grpCrp = targetGroup.getPkCustomerResourceProfile();
                    // A missing source group or source profile counts as 0. Example: an "A2"
                    // modify whose source has no profile and whose target has profile 5 compares 5
                    // with 0 and adds VLD_CRPCHANGED. That message goes straight into messages as
                    // a notice and does not block the action.
                    Integer srcCrp = 0;
                    if (getSourceGroup() != null && getSourceGroup().getPkCustomerResourceProfile() != null) {
                        srcCrp = getSourceGroup().getPkCustomerResourceProfile();
                    }
                    if ("A2".equals(targetGroup.getSwitchTypeCode()) && isModify()
                            && grpCrp.intValue() != srcCrp.intValue()) {
                        messages.addOrReplace(new GroupActionMsg("VLD_CRPCHANGED"));
                    }
                    // members' stations must use the group's CRP
                    Iterator i = getMemberActions().iterator();
                    // Deactivate member actions are skipped; only members staying in or joining
                    // the group are checked against the station's profile.
                    while (i.hasNext()) {
                        GroupMemberAction memberAction = (GroupMemberAction) i.next();
                        GroupMember member = null;
                        s = null;
                        if (memberAction.isDeactivate()) {
                            member = memberAction.getSourceGroupMember();
                        } else {
                            member = memberAction.getTargetGroupMember();
                        }
                        if (!memberAction.isDeactivate()) {
                            // The station comes from the order's station action when one exists.
                            // The caught NullPointerException covers a member with no station
                            // action, and then the station service is asked instead.
                            try {
                                s = getOrder().getStationAction(member.getStationSID()).getTargetStation();
                            } catch (NullPointerException e) {
                                // no station action for this member in the order
                            }
                            StationAdminService stationService = getStationService();
                            if (s == null && stationService != null && stationService.getStationForSID(member.getStationSID()) != null) {
                                s = stationService.getStationForSID(member.getStationSID());
                            }
                            // A station profile that is null or 0 leaves the member state
                            // untouched. Example: group profile 5, station profile 7 gives a
                            // violation and member state 2. Station profile 5 sets the member
                            // state to 0.
                            Integer stationCrp = 0;
                            if (s != null) {
                                stationCrp = s.getPkCustomerResourceProfile();
                            }
                            if (stationCrp != null && grpCrp != null && stationCrp.intValue() != 0
                                    && stationCrp.intValue() != grpCrp.intValue()) {
                                GroupActionMsg msg = new GroupActionMsg("VLD_GROUPS_IN_STATION_CRP",
                                        new String[]{member.getGroup().groupTypeCode});
                                errors.addOrReplaceViolation(new RuleViolationException(msg));
                                memberAction.setProcessingState(2);
                                continue;
                            }
                            if (stationCrp != null && grpCrp != null && stationCrp.intValue() != 0
                                    && stationCrp.intValue() == grpCrp.intValue()) {
                                memberAction.setProcessingState(0);
                            }
                        }
                    }
                }
                // Throwing here routes the collected violations into the catch block below, which
                // is also reached by violations thrown earlier in the try block.
                if (errors.getViolations() != null && errors.getViolations().size() > 0) {
                    throw errors;
                }
            }
        } catch (RuleViolationException e) {
            if (e.getViolations() != null && e.getViolations().size() > 0) {
                for (RuleViolationException ex : e.getViolations()) {
                    messages.add(ex.getSystemMessage());
                }
            } else {
                messages.add(e.getSystemMessage());
            }
            fireModelChange("groupAction.messageAdded");
        } catch (PropertyTypeException e) {
            messages.add(e.getSystemMessage());
            fireModelChange("groupAction.messageAdded");
        } catch (APIException e) {
            e.printStackTrace();
        }
        // Switch-synch orders are not recomputed after validation.
        if (order != null && !order.isSwitchSynchOrder()) {
            order.computeProcessingState();
        }
        if (memberActionsChanged) {
            fireModelChange("order.groupAction.memberActionChanged");
        }
    }

    /**
     * Removes every message whose type equals messageType exactly, and fires the removal event
     * even when nothing matched.
     */
    public void removeMessages(String messageType)
    {
        Iterator i = messages.iterator();
        while (i.hasNext()) {
            GroupActionMsg msg = (GroupActionMsg) i.next();
            if (msg.getMessageType().equals(messageType)) {
                i.remove();
            }
        }
        fireModelChange("groupAction.messageRemoved");
    }

    /**
     * Recreates the collection when the field is null, so callers never receive null.
     */
    public BOCollection getMessages()
    {
        if (messages == null) {
            messages = new BOCollection();
        }
        return messages;
    }

    /**
     * Server-side only. The source group is read, and the target group is a duplicate of it with
     * the same group SID and status 0. Members are paired by iteration order into keep member
     * actions (code 3), which relies on duplicate preserving member order. Pairing stops at the
     * shorter member list.
     */
    public static GroupAction createGroupModifyAction(GroupBOKey key) throws NoSuchBOException, BOException
    {
        StrataClient.assertServerSide();
        GroupAction action = new GroupAction();
        action.setActionTypeCode(1);
        action.p_sourceGroup = (Group) BO.read(key);
        action.p_targetGroup = (Group) action.p_sourceGroup.duplicate();
        action.p_targetGroup.getKey().groupSID = action.p_sourceGroup.getKey().groupSID;
        action.groupSID = action.p_sourceGroup.getSID();
        action.p_sourceGroup.setAction(action);
        action.p_targetGroup.setAction(action);
        action.p_targetGroup.setStatusCode(0);
        // every member starts as a keep of itself
        Iterator i = action.p_sourceGroup.members.iterator();
        Iterator j = action.p_targetGroup.members.iterator();
        // Member actions are added straight to the list rather than through addMemberAction, so
        // building the action runs no validation and fires no events.
        while (i.hasNext() && j.hasNext()) {
            GroupMember sourceMember = (GroupMember) i.next();
            GroupMember targetMember = (GroupMember) j.next();
            GroupMemberAction memberAction = new GroupMemberAction(sourceMember, targetMember, 3);
            action.memberActions.add(memberAction);
            memberAction.setGroupAction(action);
        }
        // Listeners are attached only after the member actions are built, so none of the setup
        // above reaches this action's listeners.
        Collections.sort(action.memberActions, GroupMemberAction.MEMBER_ACTION_COMPARATOR);
        action.p_targetGroup.addModelChangeListener(action);
        action.p_targetGroup.addPropertyChangeListener(action);
        return action;
    }

    /**
     * Server-side only. Every member of the stored group becomes a deactivate member action (code
     * 2) with no target member.
     */
    public static GroupAction createGroupDeactivateAction(GroupBOKey key) throws NoSuchBOException, BOException
    {
        StrataClient.assertServerSide();
        GroupAction action = new GroupAction();
        action.setActionTypeCode(2);
        action.p_sourceGroup = (Group) BO.read(key);
        action.groupSID = action.p_sourceGroup.getSID();
        // Each addMemberAction call here runs while the action is a deactivate, so it also gives
        // the action a target group: the trashed one if present, otherwise a new empty Group.
        Iterator i = action.p_sourceGroup.members.iterator();
        while (i.hasNext()) {
            GroupMember member = (GroupMember) i.next();
            GroupMemberAction memberAction = new GroupMemberAction(member, null, 2);
            action.addMemberAction(memberAction);
        }
        return action;
    }

    /**
     * A deactivate action reads the type from its source group, because its target group may have
     * been deleted or may be missing.
     */
    public GroupType getGroupType()
    {
        if (isDeactivate()) {
            return p_sourceGroup.getGroupType();
        }
        return p_targetGroup.getGroupType();
    }

    public int getSID()
    {
        return getKey().getSID();
    }

    /**
     * Requires an order; there is no null check.
     */
    public Date getProcessingDateTime()
    {
        return getOrder().getProcessingDateTime();
    }

    public Order getOrder()
    {
        return order;
    }

    /**
     * A no-op when the same order is passed again. Otherwise the old order stops listening, and
     * for non-deactivate actions the target group's active date follows the new order's processing
     * date-time.
     */
    public void setOrder( Order _order )
    {
    	if (order != _order) {
    		if (order != null) {
    			removePropertyChangeListener(order);
    			removeModelChangeListener(order);
    		}
	        order = _order;
	        
	        if(!isDeactivate() && order != null){
	            p_targetGroup.setActiveDateTime( order.getProcessingDateTime() );
	        }
	        if (order != null) {
	        	addPropertyChangeListener(order);
	        	addModelChangeListener(order);
	        }
    	}
    }

    /**
     * Undoes both listener links, with the order and with the target group. The target and source
     * groups themselves are kept.
     */
    public void destroy()
    {
    	if (order != null) {
    		removePropertyChangeListener(order);
    		removeModelChangeListener(order);
    	}
    	if (p_targetGroup != null) {
    		p_targetGroup.removePropertyChangeListener(this);
    		p_targetGroup.removeModelChangeListener(this);
    	}
        order = null;
    }

	@Override
	public String getEditorClassName() {
		return getGroupType().getEditorClassName();
	}

 
	/** 
	 * Deletes the target group unless this action has been processed.
	 */
    public void finalizeIt()
    {
        // deleteTargetGroup moves the deleted group into the trash field, so p_targetGroup is null
        // afterwards.
        if(getProcessingState() != 3 && p_targetGroup != null){
            deleteTargetGroup();
        }
    }

	/**
	 * @return Returns the p_sourceGroup.
	 */
	public Group getSourceGroup() {
		return p_sourceGroup;
	}
    
	/**
	 * @return Returns the p_targetGroup.
	 */
	public Group getTargetGroup() {
		return p_targetGroup;
	}

    /**
     * Re-fires the target group's property and model events from this action, so whatever listens
     * here, such as the order after setOrder, also hears changes to the target group.
     */
    public void propertyChange(PropertyChangeEvent event) {
        firePropertyChange(event);
    }

    public void modelChange(ModelChangeEvent event) {
        fireModelChange(event);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer(3000);

        sb.append("\t groupActionSID -> "+getKey().groupActionSID +"\n");
        sb.append("\t orderSID -> "+orderSID+"\n");
        sb.append("\t groupSID -> "+groupSID+"\n");
        sb.append("\t groupVersion -> "+groupVersion+"\n");
        sb.append("\t actionTypeCode -> "+actionTypeCode+"\n");
        sb.append("\t statusCode -> "+getStateName()+"\n");

        return sb.toString();
    }

	@Override
	public void establishDependencies() {
		getGroupType().establishDependencies(this);
	}


    /**
     * A deactivate group action first gets a target group back: the trashed one is undeleted and
     * the action becomes a modify. With no trash, a new empty Group is used and the action type
     * stays as it is. Then the member action is linked and appended if absent, validate runs, and
     * an event fires.
     */
    private void addMemberAction(GroupMemberAction action)
    {
        // A deactivated group needs a target group again once a member is added.
        if ( isDeactivate() )
        {
            // Use the trash group if it exists, otherwise create a new one
            if( p_targetGroupTrash != null )
            {
                p_targetGroup = p_targetGroupTrash;
                
                // The group is no longer deleted, so the action becomes a modify.
                setActionTypeCode(1);
                try
                {
                    p_targetGroup.undelete();
                }
                catch(BOException be)
                {
                    Log.error(be);
                }
            }
            else
            {
                p_targetGroup = new Group();
            }
        }


		// Only non-deactivate member actions put their target member into the target group. The
		// member is added only if not already present, so repeated calls do not duplicate it.
		if (!action.isDeactivate()) {
			if (!p_targetGroup.getMembers().contains(action.getTargetGroupMember())) {
				p_targetGroup.addMember(action.getTargetGroupMember());
			}
		}
        // The back link to this action is set even when the member action is already in the list.
        action.setGroupAction(this);
        if (!memberActions.contains(action)) {
	        memberActions.add(action);
        }
        
        validate();
        
        fireModelChange("order.groupAction.memberActionAdded"); 
    }

    private void removeMemberAction(GroupMemberAction action)
    {
        // Deactivate member actions (code 2) have no member in the target group, so only codes 0,
        // 1 and 3 remove one. Nothing is revalidated here.
        memberActions.remove(action);
        
        // only non-deactivate member actions have a member in the target group
        switch (action.getActionTypeCode()) {
            case 0:
            case 1:
			case 3:
				p_targetGroup.removeMember(action.getTargetGroupMember());
				break;
		}
		fireModelChange("order.groupAction.memberActionRemoved"); 
    }
    
    public BOCollection getMemberActions()
    {
        return memberActions;
    }

    /**
     * Activating a member already present as anything but a deactivate does nothing. A deactivated
     * member is turned into a keep that points at the new feature member, and an unknown member
     * gets a new activate member action (code 0) with no source.
     */
    public void activate(FeatureMember featureMember)
    {
        GroupMemberAction currentAction = findGroupMemberAction(featureMember);
        
        GroupMemberAction action = null;
        
        if (currentAction != null) {
        	// If we are already activated, return.  If we are deactivated,
        	// we are reactivating, so morph the deactivate to a keep and set the
			// target group member FM SID.
        	if (!currentAction.isDeactivate()) {
        		return;
        	} else {
        		currentAction.morphDeactivateToKeep();
        		currentAction.getTargetGroupMember().setFeatureMember(featureMember);
				action = currentAction;
        	}
        } else {
        	action = new GroupMemberAction(null, new GroupMember(featureMember),
        		0);
        }
        addMemberAction(action);
    }
    
    
    /**
     * Only a kept member (code 3) can be modified: it becomes code 1, with its source and target
     * members pointing at the given feature members. Codes 0 and 1 throw IllegalStateException,
     * and a member with no action is ignored.
     */
    public void modify(FeatureMember sourceFeatureMember, FeatureMember targetFeatureMember)
    {
        GroupMemberAction currentAction = findGroupMemberAction(sourceFeatureMember);

		if (currentAction != null) {    
	        switch (currentAction.getActionTypeCode()){
		
				case 0:
				{
                	throw new IllegalStateException();
				}
				case 1:
				{
                	throw new IllegalStateException();
				}
				case 3:
				{
					// Is we are being kept, change the action type to modify and
					// set the new feature member to the target group.
					GroupMember sourceGroupMember = currentAction.getSourceGroupMember();
					GroupMember targetGroupMember = currentAction.getTargetGroupMember();
					currentAction.setActionTypeCode(1);  
					sourceGroupMember.setFeatureMember(sourceFeatureMember);
					targetGroupMember.setFeatureMember(targetFeatureMember);
	
					// PropertyUtil.copyProperties is called with the target member and its group.
					// A PropertyTypeException is only logged and the member stays a modify.
					Group group = targetGroupMember.getGroup();
					try {
						PropertyUtil.copyProperties(targetGroupMember, group);
					} catch (PropertyTypeException e) {
						Log.error(e);
					}
					break;
				}
				default:
				{
					break;
				}
	
	        }
		}
    }
    
    /**
     * Turns a group deactivation back into a modify, reusing the trashed
     * target group when there is one.
     */
    private void changeToModify()
    {
        // The trash is cleared in both branches. Without trash, a new target group is cloned from
        // the source with no members, the same group SID and status 0; this path needs an order
        // for the active date and fires no ACTION_TYPE event. With trash, the group is undeleted
        // and the 2 to 1 change is announced.
        p_targetGroup = p_targetGroupTrash;
        p_targetGroupTrash = null;
        
        if( p_targetGroup == null )
        {
            // Create a new target group
			p_targetGroup = (Group)p_sourceGroup.duplicate();
			p_targetGroup.getMembers().removeAll();
            p_targetGroup.getKey().groupSID = p_sourceGroup.getKey().groupSID;
            p_sourceGroup.setAction( this );
            p_targetGroup.setAction( this );
            
            p_targetGroup.setStatusCode( 0 );
            
            p_targetGroup.setActiveDateTime( getOrder().getProcessingDateTime() );
            
            setActionTypeCode( 1 );
            return;
        }
        else
        {
            try {			
				p_targetGroup.undelete();
			} catch (BOException e) {
				Log.error(e);
			}
            setActionTypeCode( 1 );
			
            firePropertyChange("groupAction.ACTION_TYPE","2","1");
        }
    }
    
    /**
	 * For now, we are treating a keep action as having a source and
	 * target group member action.
	 */
    public void keep(FeatureMember sourceFeatureMember, FeatureMember targetMember)
    {
    	// Keeping a member of a deactivated group first turns the group action back into a modify,
    	// so a target group exists for the kept member.
    	if (isDeactivate()) {
    		changeToModify();
    	}
        GroupMemberAction existing = findGroupMemberAction(sourceFeatureMember);
        
        if(existing != null)
        {
            // An activate member (code 0) cannot be kept and throws. A modify (code 1) drops back
            // to a keep, and an existing keep is left alone.
            switch( existing.getActionTypeCode() )
            {
                case 0:
                    throw new IllegalStateException();
                case 1:
                    existing.setActionTypeCode(3);
                    break;
                case 3:
                    break;
                // There is no break here: the deactivate member action is removed and control
                // falls into default, which builds a fresh keep action for the member.
                case 2:
                	// the member was deactivated earlier
                	removeMemberAction(existing);
                // An activate group action has no source group, so it delegates to activate.
                // Otherwise the source member is found by feature-member SID and the target member
                // by feature member, and each is created when absent.
                default:
                    if ( isActivate())
                    {
                        activate(targetMember);
                        break;
                    }
                        
                    // If there isn't a source group member for group member
                    // construct one on-the-fly.
                    GroupMember sourceGroupMember = p_sourceGroup.findMemberByFeatureMemberSID(sourceFeatureMember.getSID());
                    if(sourceGroupMember == null)
                    {
                        sourceGroupMember = new GroupMember(sourceFeatureMember);
                    }
                    GroupMember targetGroupMember = p_targetGroup.findGroupMemberByFeatureMember(targetMember);
                    if(targetGroupMember == null)
                    {
                        targetGroupMember = new GroupMember(targetMember);
                    }
                    
                    GroupMemberAction action = new GroupMemberAction(sourceGroupMember,targetGroupMember, 3);
                    addMemberAction(action);
            }
        } else {
                    // Same construction as the default branch, for a member that has no member
                    // action yet.
                    if ( isActivate())
                    {
                        activate(targetMember);
                        return;
                    }
                    GroupMember sourceGroupMember = p_sourceGroup.
						findMemberByFeatureMemberSID(sourceFeatureMember.getSID());
                    if(sourceGroupMember == null)
                    {
                        sourceGroupMember = new GroupMember(sourceFeatureMember);
                    }
                    GroupMember targetGroupMember = p_targetGroup.
						findGroupMemberByFeatureMember(targetMember);
                    if(targetGroupMember == null)
                    {
                        targetGroupMember = new GroupMember(targetMember);
                    }
                    
                    GroupMemberAction action = 
						new GroupMemberAction(sourceGroupMember,targetGroupMember, 3);
                    addMemberAction(action);
        }
    }
    
	    
    /**
     * An existing activate, modify or keep member action is removed, while an existing deactivate
     * returns at once. A member with no action changes nothing. Unless the removed action was an
     * activate, a deactivate member action takes its place, holding the old target member in its
     * trash field.
     */
    public void deactivate(FeatureMember featureMember)
    {
        GroupMemberAction currentAction = findGroupMemberAction(featureMember);
        
        if ( currentAction != null )
        {
            switch (currentAction.getActionTypeCode()){
                case 0: 
				case 1:			
				case 3:
					removeMemberAction(currentAction);
					break;
                case 2:
					return;
                default: break;

            }
            
            // Only add a deactivate member action if the member was
            // not activated in this action.
            if (!currentAction.isActivate()) {
	            // The member action is built only from the source member, so a member that was
	            // added and then removed within this action leaves no trace.
	            GroupMemberAction action = new GroupMemberAction(currentAction.getSourceGroupMember(), null, 
					2);
				// keep the target group member in the trash
				action.setTrashTargetGroupMember(currentAction.getTargetGroupMember());
				
	            addMemberAction(action);
                // Ensure that the member actions are ordered properly
				Collections.sort(memberActions, GroupMemberAction.MEMBER_ACTION_COMPARATOR);
            }
            
            // Example: a modify whose target group has a single member. Deactivating that member
            // empties the target group, so the action becomes a deactivate (code 2), the target
            // group moves to the trash, and an ACTION_TYPE change from "1" to "2" fires.
            if (isModify() || isKeep()) {
				// With no members left, the target group is deleted by
				// changing the action to a deactivate.
                
                // In the case of an A2, still need Primary DN 
                if (p_targetGroup.isEmpty()) {
                	
                	if ( p_targetGroup.getSwitchTypeCode().equals("A2") &&	!p_targetGroup.hasPrimaryMember() )
                		return;
                	
					// The old code is captured before the change, because the event reports both
					// values as strings.
					int oldActionTypeCode = getActionTypeCode();
					
                    setActionTypeCode(2);
                    deleteTargetGroup();

					validate();
					firePropertyChange("groupAction.ACTION_TYPE",oldActionTypeCode+"","2");
				}
			} else if (isActivate()) {
				if ( p_targetGroup.isEmpty() && p_targetGroup.getSwitchTypeCode().equals("A2") )
					return;
			} 
        }
            
    }

    /**
     * After this call p_targetGroup is null until addMemberAction or changeToModify restores it
     * from p_targetGroupTrash. Calling it again with no target group does nothing.
     */
    private void deleteTargetGroup(){
        if(p_targetGroup != null){
            p_targetGroup.delete();
            p_targetGroupTrash = p_targetGroup;
            p_targetGroup = null;
        }
    }
    

    /**
     * Establishes references to the source or target version of the group stored in the group action,
     * and links modify and keep member actions to their source group members.
	 * @param map the map of BOKey to group versions.
	 */
    public void establishReferences(Map map)
    {
        // The map lookup replaces the source group for a deactivate and the target group
        // otherwise. A missing entry leaves the current reference as it was.
        BOKey key = new GroupBOKey(groupSID, groupVersion);
		Group group = (Group) map.get(key);
        
        if (isDeactivate()) {
            if (group != null) {
				p_sourceGroup = group;
            }
        } else {
			if (group != null) {
            	p_targetGroup = group; 
			}
        }

		// Establish references on group member actions.
		Iterator i = getMemberActions().iterator();
		while (i.hasNext()){
			GroupMemberAction memberAction = (GroupMemberAction) i.next();
			memberAction.establishReferencesFromParent(map);
			
			// Modify and keep members are matched to the real source member by terminal and key
			// number, and the first match wins. A source member with a null terminal never
			// matches. These members need a source group.
			if (memberAction.isModify() || memberAction.isKeep()){
				GroupMember targetMember = memberAction.getTargetGroupMember();
				String targetTerminal = targetMember.getTerminal();
				int targetKey = targetMember.getKeyNumber();
				// Look in the source group.  If a group member shares the same
				// terminal and key, then set the source group member to the 
				// actual source group member
				Iterator j = getSourceGroup().getMembers().iterator();
				while (j.hasNext()){
					GroupMember sourceMember = (GroupMember) j.next();
					if ((sourceMember.getTerminal() != null &&
						sourceMember.getTerminal().equals(targetTerminal)) &&
						sourceMember.getKeyNumber() == targetKey){
							memberAction.setSourceGroupMember(sourceMember);
							break;
					}
				}
			}
		}
		Collections.sort(getMemberActions(), GroupMemberAction.MEMBER_ACTION_COMPARATOR); 
	}

	/**
	 * Collects one station action per member that has a feature member, using the source member
	 * for deactivates. Entries are not de-duplicated.
	 */
	public List<StationAction> getRelatedStationActions(){
		List<StationAction> relatedStns = new ArrayList<StationAction>();
		Iterator i = getMemberActions().iterator();
		while (i.hasNext()) {
			GroupMemberAction memberAction = (GroupMemberAction) i.next();
			GroupMember member = null;
			if (memberAction.isDeactivate()){
				member = memberAction.getSourceGroupMember();
			} else {
				member = memberAction.getTargetGroupMember();
			}
			if (member.getFeatureMember() != null){
				relatedStns.add(member.getFeatureMember().getStation().getStationAction());
			}
		} 
		
		return relatedStns;
	}
	
	/**
	 * Each indent has a matching outdent, and a missing source or target group prints "[null]".
	 */
	public void appendStructure(IndentedStringBuffer buffer) {

		buffer.append("GroupAction [OID=").append(getOID()).append(
			", SID=").append(getSID()).append(", groupType=").append(
			getGroupTypeCode()).append(", type=").append(getTypeName()).
			append(", state=").append(getStateName()).append(
			", groupSID=").append(groupSID).append(", groupVersion=").
			append(groupVersion).append("]").
			newLine();
		buffer.indent();
		appendCrossReference("order", order, buffer);

		buffer.append("GroupMemberActions").newLine();
		buffer.indent();
		
		Iterator i = memberActions.iterator();
		while (i.hasNext()) {
			GroupMemberAction memberAction = (GroupMemberAction) i.next();
			memberAction.appendStructure(buffer);
		}
		
		buffer.outdent();

		buffer.append("Source Group");
		buffer.indent();
		if ( p_sourceGroup == null ) {
			buffer.append("[null]").newLine();    
		} else {
			p_sourceGroup.appendStructure(buffer);
		}
		buffer.outdent();
		
		buffer.append("Target Group");
		buffer.indent();
		if ( p_targetGroup == null ) {
			buffer.append("[null]").newLine();    
		} else {
			p_targetGroup.appendStructure(buffer);
		}
		buffer.outdent();
		
		appendCollection("Messages", messages, buffer);
		buffer.outdent();
	}

	public String dumpStructure() {
		IndentedStringBuffer buf = new IndentedStringBuffer(10000);
		appendStructure(buf);
		return buf.toString();
	}
	
	/**
	 * Fires an event after sorting so listeners can refresh their view of the member order.
	 */
	public void sortMemberActions() {
		Collections.sort(getMemberActions(), GroupMemberAction.MEMBER_ACTION_COMPARATOR);
		fireModelChange("order.groupAction.memberActionsSorted"); 
	}
	
	/**
	 * Keep member actions need no provisioning, so they are marked
	 * processed before the processing state is recomputed.
	 */
	public void setSimpleGroupMemberActionsProcessed() {
		// Members of other types keep their state. computeProcessingState then derives the whole
		// action's state from the updated members.
		Iterator i = memberActions.iterator();
		while (i.hasNext()) {
			GroupMemberAction action = (GroupMemberAction) i.next();
			if (action.isKeep()) {
				action.setProcessingState(3);
			}
		}
		computeProcessingState();
	}

	/**
	 * checkAction runs first, so a forbidden deactivation throws before the member is loaded or
	 * changed.
	 */
	public void deactivate(GroupMember member) 
		throws RuleViolationException {
		getGroupType().checkAction(2,member);
		member.ensureLoaded(getOrder());
		getGroupType().deactivate(member);
	}
	
	/**
	 * Returns the first member action whose source or target group member
	 * has the given feature member.
	 */
	public GroupMemberAction findGroupMemberAction(FeatureMember featureMember)
	{
		// Matching uses object identity, not equals. For deactivate member actions, whose target
		// is null, a second test compares their source feature member with the source member of
		// the given feature member's own action.
		if (featureMember == null)
			throw new IllegalArgumentException();			
	
		Iterator i = memberActions.iterator();
		while(i.hasNext()) {
			GroupMemberAction gma = (GroupMemberAction)i.next();
		
			GroupMember sourceGM = gma.getSourceGroupMember();					
			GroupMember targetGM = gma.getTargetGroupMember();				
			
			FeatureMember source = sourceGM == null ? null : sourceGM.getFeatureMember();
			FeatureMember target = targetGM == null ? null : targetGM.getFeatureMember();
			
			if ( source == featureMember || target == featureMember )
				return gma;
			//In Case of deactivate featureActions the targetMember of a FM Will be null so we need to compare the
			// featureAction sourceMember to the FM sourceMember
			if (gma.isDeactivate()) {
				FeatureAction fa = featureMember.getAction();
				if (fa != null) {
					FeatureMember fSource = fa.getSourceFeatureMember();
					if (source == fSource) {
						return gma;
					}
				}
			}
		}
		return null;
	}
	
	public String getGroupTypeCode() {
		return getGroupType().getGroupTypeCode();
	}
		
	/**
	 * Deactivates all members of the target group, the pilot or primary member last.
	 */
	public void deactivate() throws RuleViolationException {
		// Already deactivated actions are left unchanged.
		if (isDeactivate()) {
			return;
		}
		// The loop works on a copy, so it is not disturbed if the target group's members change
		// while members are deactivated.
		ArrayList list = new ArrayList(p_targetGroup.getMembers());
		ArrayList pilots = new ArrayList();
		for (Iterator i = list.iterator(); i.hasNext();) {
			GroupMember member = (GroupMember)i.next();
			// Every pilot or primary member found is held back for the final step.
			if(member.isPilot() || member.isPrimary()){
				pilots.add(member);
			}else{
				try {
					deactivate(member);
				} catch (RuleViolationException e) {
					// The first failure is logged and rethrown, and members deactivated before it
					// stay deactivated.
					Log.error(e);
					throw e;
				}
			}
		}
		for (Iterator p = pilots.iterator(); p.hasNext();) {
			GroupMember pilot = (GroupMember)p.next();
			try {
				deactivate(pilot);
			} catch (RuleViolationException e) {
				Log.error(e);
				throw e;
			}
		}  
		
		// For executable group types the action is forced to a deactivate with its target group in
		// the trash, even if member removal did not already do so.
		if(p_sourceGroup != null && p_sourceGroup.getGroupType() instanceof ExecutableGroupType){
			deleteTargetGroup();
			setActionTypeCode(2);
		}
	}
	
	public boolean contains(GroupMemberAction memberAction) {
		return memberActions.contains(memberAction);
	}

	@Override
	public void delete() {
		super.delete();
		// Status 0 is the value given to fresh target groups by the modify factory and
		// changeToModify. Target groups with any other status are not deleted with the action.
		if (getTargetGroup() != null && getTargetGroup().getStatusCode() == 0) {
			getTargetGroup().delete();
		}
	}

	public synchronized GroupActionMemento createMemento() {
		return new GroupActionMemento(this);
	}

	public void add(GroupActionMsg msg) {
		messages.add(msg);
	}

	public void setActiveDateTime( Date date )
	{
		// Deactivate actions have no target group to date, so the call is ignored.
		if( isDeactivate() ) {
			return;
		}
		getTargetGroup().setActiveDateTime( date );	
	}
    
    public void revertToOriginalGroupProperties(){
        // Copies each source property onto the target group by name. A value the target rejects is
        // logged and skipped, and the remaining properties are still copied. Both groups must
        // exist.
        Iterator<Property> it = getSourceGroup().getProperties().iterator();
        while( it.hasNext() )
        {
            Property prop = it.next();
            
            try
            {
                getTargetGroup().setPropertyValue( prop.getName(), prop.getValue() );
            }
            catch( PropertyTypeException pte )
            {
                Log.error( "Error reverting group properties: ", pte );
            }
        }
    }
    
	/**
	 * @return Returns the pkCustomerResourceProfile.
	 */
	public Integer getPkCustomerResourceProfile() {
        // Falls back on the source group when there is no target group, for example after a
        // deactivate, and returns null when neither exists.
        if (getTargetGroup() == null) {
            if (getSourceGroup() != null) {
                return getSourceGroup().getPkCustomerResourceProfile();
            }
            return null;
        }
		return getTargetGroup().getPkCustomerResourceProfile();
	}

	/**
	 * @param pkCustomerResourceProfile The pkCustomerResourceProfile to set.
	 */
	public boolean setPkCustomerResourceProfile(Integer pkCustomerResourceProfile) {
		// Requires a target group. Only a real change updates the group, revalidates and fires an
		// event. A null old value is reported as "" because the event needs a non-null old value.
		// The result is true in every case.
		Integer oldPkCustResourceProfile = getTargetGroup().getPkCustomerResourceProfile();
		if (didItChange(oldPkCustResourceProfile, pkCustomerResourceProfile)) {

			getTargetGroup().setPkCustomerResourceProfile(pkCustomerResourceProfile);
			
			validate(); 
			
            if (oldPkCustResourceProfile == null) {
                firePropertyChange("groupAction.customerResourceProfile", "" ,pkCustomerResourceProfile);
            } else {
                firePropertyChange(
                	"groupAction.customerResourceProfile", 
                	oldPkCustResourceProfile,
                	pkCustomerResourceProfile);
            }
		};
		return true;
	}

	private StationAdminService getStationService(){
		
		// A failed service lookup prints the stack trace and yields null; validate checks for null
		// before using the service.
		try {
			return (StationAdminService) StrataClient.getService("StationAdmin");
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		
		return null;
	}


	
	public Group getAvailableGroup() {
		// Picks the one group the action always has: the source for a deactivate, the target
		// otherwise.
		if (isDeactivate()) {
			return p_sourceGroup;
		} else {
			return p_targetGroup;
		}
	}

}
