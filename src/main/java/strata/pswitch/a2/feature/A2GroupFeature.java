package strata.pswitch.a2.feature;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupFeature;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.SwitchTypeBO;
import strata.common.enums.A2GroupFeatureEvent;
import strata.common.enums.UserFeatureProperty;
import strata.common.service.log.Log;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.GroupActionQueryRequest;
import strata.common.service.sa.GroupFindCriteria;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminManager;
import strata.util.ModelChangeEvent;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 *
 * Base class for Features which can be implemented by adding or removing
 * subscribers by adding/removing those members from a SoftSwitch Group.
 */
public abstract class A2GroupFeature extends SIPSimpleFeature implements GroupFeature
//-------------------------------------------------------------------------------------------------------
{
    static final long serialVersionUID = 7108097952462172081L;
    /**
     * Per-thread re-entrancy flag: Boolean.TRUE means disabled and null means enabled, so
     * suppressing events on one thread never silences another.
     */
    private static ThreadLocal<Boolean> eventHandlingDisabled = new ThreadLocal<Boolean>();


    // this must be implemented to return the feature property code which stores the group
    // name on that type of feature.
    protected abstract String getGroupNamePropertyCode();


    /**
     * Builds the server lookup for this member's group: A2 switch type, with the feature code as
     * the group type, scoped to the member's customer, switch and resource profile.
     */
    protected GroupFindCriteria buildCriteria(FeatureMember fm)
    //---------------------------------------------------------------------------
    {
        GroupFindCriteria criteria = new GroupFindCriteria();

        // set up switch/customer info.
        criteria.setPkCustomer(fm.getPkCustomer());
        criteria.setPkSwitch(fm.getPKSwitch());
        criteria.setSwitchTypeCode("A2");
        criteria.setGroupTypeCode(fm.getFeatureCode());
        // Requires the member's action and its station action to be non-null.
        criteria.setPkCustomerResourceProfile(fm.getAction().getStationAction().getPkCustomerResourceProfile());

        // set up the domain of the group lookup..
        FeatureMember userFeature = fm.findFeatureMember(UserFeatureProperty.FEATURE_NAME.getText());
        // Without a member named by FEATURE_NAME, no domain property is added and the lookup is
        // not narrowed by domain.
        if (userFeature != null )
        {
			criteria.addGroupProperty(UserFeatureProperty.DOMAIN.toString(), "%" + userFeature.getPropertyValue(UserFeatureProperty.DOMAIN.toString()));
        }

        return criteria;
    }


    /**
     * Checks run in order: the base-class veto first, then deactivation, then the group-name
     * rules. Properties other than the group name stay editable unless one of the first two checks
     * vetoes them.
     */
    @Override
    public boolean isPropertyEditable(FeaturePropertyMember property)
    //-----------------------------------------------------------------------
    {
        // first check the base class -- if this property shouldn't be editable, don't allow
        // editing here.
        if (!super.isPropertyEditable(property)) {
            return false;
        }

        // If the feature is being removed, the group name should not be editable!
        if (property.getFeatureMember().isBeingDeactivated()) {
            return false;
        }

        if (property.getFeaturePropertyCode().equals(getGroupNamePropertyCode()))
        {
            // a feature member that is not on a station yet can always have its group name edited.
            if (property.getFeatureMember().getStation() == null)
                return true;

            // ...if the property's station is a template, then do NOT allow editing!
            // -- (this is prohibited, because templates are always in a "pending" state for
            // validation purposes, and should always appear in a read-only state).
            if (property.getStation().isTemplate()) {
                return false;
            }

            // If the feature is not being added, and the group name is either empty or already
            // being changed by the action, then we can allow the edit.
            if (!property.getFeatureMember().isBeingActivated()
                      && (property.getValue().isEmpty()
                      || property.getFeatureMember().getAction().isChangingProperty(property.getName())))
            {
                return true;
            }

            // Otherwise, "borow" the same policy that exists for DN selecion at the station
            // level if it's a modify.
            if (property.getFeatureMember().isBeingKept()
                      || property.getFeatureMember().isBeingModified()) {
                return false;
            }
        }

        // Reached by non-group-name properties and by a group name on a member being activated
        // that is neither kept nor modified.
        return true;
    }


    @Override
    public void modelChange(ModelChangeEvent event)
    //---------------------------------------------------------------------------------
    {
        // if event handling is disabled, then do nothing. This is done to avoid infinite loops.
        if (isEventHandlingDisabled()) {
            return;
        }


        // Assumes every event delivered here is a FeatureActionChange; any other event type throws
        // ClassCastException.
        FeatureActionChange fac = (FeatureActionChange)event;
        FeatureAction featureAction = fac.getFeatureAction();


        // don't do any real modifications to group members if we aren't persisting orders:
        // (otherwise, our temp/edit orders were causing the actual StA Group orders to be changed!)
        if (featureAction.getOrder() == null)
        {
            return;
        }

        // The finally block clears the flag on every exit, including the early returns below. Any
        // listener reached from here meanwhile sees event handling disabled.
        try
        {
            // Must wrap any modifications to group members with disabled
            // event handling, so that those changes don't cause perceptual
            // changes which get handled by this same code. (this class listens
            // for group changes, and responds by changing Group members)
            setEventHandlingDisabled(true);

            // if this is not from the actual order set ('HOLD'), then there is no point
            // in continuing (these actions might be from prototype copies!).
            if (featureAction.getOrder() == null)
            {
                return;
            }

            // get the code w/o doing anything to it in case it's an empty string
            String featureCode = featureAction.getFeatureCode().intern();
            // Only feature codes accepted by ASGroupFeatureType.isASGroup go on to change group
            // membership.
            if (!ASGroupFeatureType.isASGroup(featureCode)) {
                return;
            }

            // If this is an added action, handle group membership changes for
            // adds and modifies.
            // (note: can be both, if constrained component swap)
            if (fac.isAdded())
            {
                // The type code decides between join, group change, leave and component swap.
                handleMemberAddingAction(featureAction);
            }

            // if this is a removed action (such as during a constrained component swap),
            // then leave the group again.
            if (fac.isRemoved())
            {
                handleMemberRemovingAction(featureAction);
            }

        }
        finally
        {
            setEventHandlingDisabled(false);
        }

    }


    /**
     * Only type code 0 is undone here, through the target member. Other removed action types leave
     * group membership as it is.
     */
    private void handleMemberRemovingAction(FeatureAction featureAction)
    //--------------------------------------------------------------------------------------------
    {
        switch (featureAction.getActionTypeCode())
        {
            case 0:
                // an adding action was taken off the order, so undo the group join.
                FeatureMember fm = featureAction.getTargetFeatureMember();
                leaveGroup(fm);
                break;
        }

    }


    /**
     * Type codes 0 to 3 are handled: 0 joins, 1 changes group, 2 leaves, 3 rejoins after a
     * component swap. Any other code changes nothing.
     */
    private void handleMemberAddingAction(FeatureAction featureAction)
    //--------------------------------------------------------------------------------------------
    {
        switch (featureAction.getActionTypeCode())
        {
            case 0:
                joinGroup(featureAction.getFeatureMember());
                break;

            case 1:
                {
                    String newGrpName = featureAction.getTargetFeatureMember().getPropertyValue(getGroupNamePropertyCode());
                    // The equals below needs a non-null new name. An empty new name still leaves
                    // the old group but joins none.
                    String oldGrpName = featureAction.getSourceFeatureMember().getPropertyValue(getGroupNamePropertyCode());
                    // if we're changing to a different group, then we need to leave the existing
                    // group, so we can be added to the newly selected group.
                    if (!newGrpName.equals(oldGrpName))
                    {
                        // Leaving runs before joining, so the member is taken out of the old group
                        // before it is added to the new one.
                        leaveGroup(featureAction.getSourceFeatureMember());
                    }
                    // avoid a weird case where there was a Group Name property but no value??...
                    if (!StringUtil.isEmpty(newGrpName)) {
                        joinGroup(featureAction.getTargetFeatureMember());
                    }
                    break;
                }

            case 2:
                // the member is being removed, so it leaves its group.
                leaveGroup(featureAction.getFeatureMember());
                break;

            case 3:
                /*
                * A modification has been made by virtue of swapping components,
                * possibly swapping between two different features, or 'modifying'
                * the components of this one feature.
                */
                getGroupActionForMember(featureAction.getFeatureMember());

                String newGroupName = featureAction.getTargetFeatureMember().getPropertyValue(getGroupNamePropertyCode());
                if (!StringUtil.isEmpty(newGroupName)) {
                    joinGroup(featureAction.getTargetFeatureMember());
                }
                break;
        }

    }


    protected boolean isEventHandlingDisabled() {
        // Any non-null value counts as disabled; see setEventHandlingDisabled.
        return eventHandlingDisabled.get() != null;
    }


    protected void setEventHandlingDisabled(boolean disabled)
    {
        if (disabled) {
            eventHandlingDisabled.set(Boolean.TRUE);
        } else {
            // Clearing stores null rather than Boolean.FALSE, because isEventHandlingDisabled
            // tests only for null.
            eventHandlingDisabled.set(null);
        }
    }


    @Override
    public void leaveGroup(FeatureMember featureMember)
    //--------------------------------------------------------------------------
    {
        // The return value is ignored. The call is made so that the member's group is loaded into
        // the order before getGroupMember is read.
        getGroupActionForMember(featureMember);  // Get group's order for this member

        GroupMember gm = featureMember.getGroupMember();  // get the group member, from the order
        // With no group member or no group, leaving is a no-op.
        if ((gm == null) || (gm.getGroup() == null)) {
            return;
        }

        GroupAction groupAction = gm.getGroup().getAction();   // get the group's action, from the member

        // only deactivate the "real" group member (in the group action) if the group was added into
        // the order while this user's feature action was on the order.
        if (wasInGroup(groupAction, featureMember))
        {
            // deactivate our member from the listed group, thereby removing them.
            groupAction.deactivate(featureMember);
        }
    }


    /**
     * The intent of this method is to determine if the StationOrder actually
     * added this group *before* this user was on the order, or if the group was
     * created as part of the same order set as this user.  In the former case,
     * we would want to actually un-do some group work on an order because we're
     * only "removing" the user, but the group is probably valid. In the later case,
     * a full cleanup is desired.... But -- this isn't implemneted intentionally,
     * for the moment, because a full cleanup is actually being done to get around
     * other issues... Notably, we have to do teardowns on StA groups when dealing
     * with user-aliasing testing -- since we can't simulated the admin actions of
     * building/dropping a user alias otherwise, we can effectively "simulate" by
     * using a 'portability wizard' to remove a user from the master switch.
     */
    protected boolean wasInGroup(GroupAction groupAction, FeatureMember featureMember)
    //-----------------------------------------------------------------------------------------------
    {
        // find the group member w/ this master telephone or "leave any" member, we'll take it!
        for (int i=0; i < groupAction.getMemberActions().getSize(); i++)
        {
            // Matches on primary directory number against each member action's target; the first
            // match wins. An empty member list gives false. The feature member's primary DN must
            // be non-null.
            GroupMemberAction gma = (GroupMemberAction)groupAction.getMemberActions().get(i);
            if (featureMember.getPrimaryDirectoryNumber().equals(gma.getTargetGroupMember().getPrimaryDirectoryNumber())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Looks in the order first, then asks the server. Returns null when the server finds no group
     * or when an OrderException occurs; the exception is logged, not thrown.
     */
    protected GroupAction getGroupActionForMember(FeatureMember featureMember)
    //---------------------------------------------------------------------------
    {
        // first, see if we can already find the "right" group in this order and
        // that it contains the right member. (this is the normal case)
        GroupAction groupAction = null;
        groupAction = getGroupActionInOrder(featureMember);
        if (groupAction != null) {
            return groupAction;
        }

        // couldn't locate a group in the order that contained the member, so
        // get the group from the server.
        GroupFindCriteria criteria = buildCriteria(featureMember);
        // The group is queried as of the order's processing date. The member must belong to an
        // order.
        ActionRequest queryRequest = new GroupActionQueryRequest(criteria, featureMember.getOrder().getProcessingDate());


        // get the correct order request type for this operation, and add the prepared request..
        OrderComponentRequest request = featureMember.getOrder().createOrderComponentRequest();
        request.add(queryRequest);


        try {
            OrderComponents components =
                    StationAdminManager.instance().getOrderComponents(request);

            // did we not find one?
            if (components.getGroupActions().isEmpty()) {
                return null;
            }

            // add all the groups from the query that we performed into the order,
            // then re-acquire it from the new order.

            featureMember.getOrder().addComponents(components);
            return getGroupActionInOrder(featureMember);
        }
        catch (OrderException e) {
            Log.error(e);
            return null;
        }

    }


    /**
     * Hook for subclasses. This base version finds nothing, so getGroupActionForMember always goes
     * on to the server query unless it is overridden.
     */
    protected GroupAction getGroupActionInOrder(FeatureMember featureMember)
    //-----------------------------------------------------------------------------------------------
    {
        return null;
    }


    /**
     * Blanks the group name on a copied station member, so the copy is not placed in the source's
     * group until a new one is chosen.
     */
    @Override
    public void determinePropertiesOnStnCopy(FeatureMember copiedMember)
    //--------------------------------------------------------------------------
    {
        // If this is a feature with a "group name", erase it in the copy to allow a new
        // group to be selected.
        try
        {
            if (StringUtil.isNotEmpty(getGroupNamePropertyCode())) {
                copiedMember.getProperty(getGroupNamePropertyCode()).setValue("");
            }
        }
        catch (PropertyTypeException e) {
            // If the value cannot be set, the error is logged and the copy keeps the copied group
            // name.
            Log.error(e, "Error trying to erase Group Name on a Station Copy");
        }


    }


    @Override
        public void establishReferences(Map boMap)
    // --------------------------------------------------------------------------------------------
    {
        // Registers this feature for DEACTIVATE and CANCEL_DEACTIVATE events on its switch type.
        // boMap is not used.
        SwitchTypeBO switchTypeBO = getSwitchType();
        switchTypeBO.addPropertyChangeListener(A2GroupFeatureEvent.DEACTIVATE.getText(), this);
        switchTypeBO.addPropertyChangeListener(A2GroupFeatureEvent.CANCEL_DEACTIVATE.getText(), this);
    }


    @Override
        public void propertyChange(PropertyChangeEvent event)
    // --------------------------------------------------------------------------------------------
    {
        if (event != null)
        {
            // The event source must be a FeatureAction.
            FeatureAction firedFeatureAction = (FeatureAction)event.getSource();
            // This method is being fired because a primary user Feature is being "Deactivated" as
            // a part of an order, or a primary user Feature is being removed from a Feature Action
            FeatureAction groupFeatureAction = findGroupFeatureAction(firedFeatureAction);

            if (groupFeatureAction == null) {
                return;
            }

            // SLA group features ignore both events.
            if ("SLA".equals(groupFeatureAction.getFeatureCode())) {
                return;
            }

            // Acts only when this feature's action is not already deactivated, so a repeated
            // DEACTIVATE changes nothing.
            if (A2GroupFeatureEvent.DEACTIVATE.getText().equals(event.getPropertyName())
                    && !groupFeatureAction.isDeactivate())
            {
                // If deleting a primary member of a Teen Service Group then also delete the group
                if (isPrimaryMemberOfTeenServiceGroup(firedFeatureAction.getSourceFeatureMember().getDirectoryNumber(), groupFeatureAction))
                {
                    // Delete the group
                    try
                    {
                        FeatureMember groupFM = groupFeatureAction.getFeatureMember();
                        // On failure the error is only logged, and the member's own deactivation
                        // below still runs.
                        groupFM.getGroup().getAction().deactivate();
                    }
                    catch (RuleViolationException ex)
                    {
                        Log.error(ex, "Error trying to remove Group");
                    }
                }
                groupFeatureAction.getStationAction().deactivate(groupFeatureAction.getFeatureMember());
            }

            if (A2GroupFeatureEvent.CANCEL_DEACTIVATE.getText().equals(event.getPropertyName())
                    && groupFeatureAction.isDeactivate())
            {
                // Reactivates this feature under the same parent key, then removes the deactivate
                // warning that went with it.
                groupFeatureAction.getStationAction().reactivate(groupFeatureAction.getParentKey(), getFeatureCode());
                removeDeactivateWarningMessage(groupFeatureAction);
            }
        }
    }


    /**
     * Returns the first feature action on the same station whose code equals this feature's code,
     * or null if there is none.
     */
    private FeatureAction findGroupFeatureAction(FeatureAction featureAction)
    // -----------------------------------------------------------------------------
    {
        Iterator<FeatureAction> iterator = featureAction.getStationAction().getFeatureActions().iterator();
        FeatureAction foundFeatureAction = null;

        while (foundFeatureAction == null && iterator.hasNext())
        {
            FeatureAction fa = iterator.next();
            if (fa.getFeatureCode().equals(this.getFeatureCode())) {
                foundFeatureAction = fa;
            }
        }

        return foundFeatureAction;
    }


    private boolean isPrimaryMemberOfTeenServiceGroup(String directoryNumber, FeatureAction featureAction)
    // -----------------------------------------------------------------------------
    {
        // True only for TEENSERVICE, by comparing the DN to the group's PRIMARY_LINE_SUBSCRIBER.
        // Because of short-circuiting, getGroup is called only for that code, and then it must be
        // non-null.
        return this.getFeatureCode().equals("TEENSERVICE")
                && directoryNumber.equals(
                featureAction.getFeatureMember().getGroup().getPropertyValue("PRIMARY_LINE_SUBSCRIBER"));
    }


    /**
     * Removes only the first WARNING_DEACTIVATE_GROUP message. When none matches, remove is passed
     * null.
     */
    private void removeDeactivateWarningMessage(FeatureAction featureAction)
    // -----------------------------------------------------------------------------
    {

        FeatureActionMsg actionMsg = null;
        Iterator<FeatureActionMsg> iterator = featureAction.getFeatureActionMessages().iterator();
        while (actionMsg == null && iterator.hasNext())
        {
            FeatureActionMsg fMsg = iterator.next();
            if ("WARNING_DEACTIVATE_GROUP".equals(fMsg.getCode())) {
                actionMsg = fMsg;
            }
        }
        featureAction.remove(actionMsg);
    }

}
