/*
 * Keeps CPUT feature members grouped by the value of their "TERM QUEUE" linking property while an
 * order is edited. The switch type's feature-action and property events arrive in modelChange and
 * propertyChange, which call joinGroup and leaveGroup for the member involved. A matching
 * GroupAction is looked up first among the order's own group actions, then through a
 * StationAdminManager query whose results are merged into the order. If no group matches,
 * composeGroup creates one named after the link value. A thread-local flag shared by every
 * instance ignores any event raised while another is being handled.
 */
package strata.pswitch.ss5e.feature;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.BOException;
import strata.common.bo.CPUGroup;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupFeature;
import strata.common.bo.GroupMember;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.GroupActionQueryRequest;
import strata.common.service.sa.GroupFindCriteria;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminManager;
import strata.util.ModelChangeEvent;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * CPUT feature.
 */
public class CPUT extends CPUTBase implements GroupFeature {

    /**
     * Non-null means this thread is already inside a CPUT event handler. It is static, so the
     * guard covers every CPUT instance on the thread.
     */
    private static ThreadLocal eventHandlingDisabled = new ThreadLocal();

    static final long serialVersionUID = 7235389679765509970L;

    /**
     * @see strata.common.bo.Feature#establishReferences(Map)
     */
    public void establishReferences(Map boMap) {

        SwitchTypeBO switchTypeBO = getSwitchType();
        // Registers for both event kinds on the switch type, so this feature sees CPUT actions and
        // property edits from every member of that switch type.
        switchTypeBO.addModelChangeListener("5ESS./CPUT.FEATURE_ACTION_CHANGE", this);
        switchTypeBO.addPropertyChangeListener("5ESS./CPUT.PROPERTY_CHANGE", this);
    }

    private boolean isEventHandlingDisabled() {
        // Only null versus non-null matters; the stored object is just a marker.
        return eventHandlingDisabled.get() != null;
    }

    private void setEventHandlingDisabled(boolean disabled) {

        if (disabled) {
            eventHandlingDisabled.set(new Object());
        } else {
            // Resetting to null lets the next event on this thread be handled again.
            eventHandlingDisabled.set(null);
        }
    }

    public void propertyChange(PropertyChangeEvent event) {

        // Joining or leaving a group can itself fire events on this thread; those nested events
        // are dropped here.
        if (isEventHandlingDisabled()) {
            return;
        }

        if (!(event instanceof FeatureActionPropertyChange)) {
            return;
        }

        try {
            // Set inside the try so the finally block always clears the flag, even if the group
            // work throws.
            setEventHandlingDisabled(true);

            FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;

            FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
            FeatureMember fm = fpm.getFeatureMember();

            // Interning the name makes the == test below a valid string comparison, because string
            // literals are interned too.
            String fpmName = fpm.getName().intern();

            if (fpmName == "TERM QUEUE") {
                handleTermQueueChange(fm, event);
            }
        } finally {
            setEventHandlingDisabled(false);
        }
    }

    public void modelChange(ModelChangeEvent event) {

        if (isEventHandlingDisabled()) {
            return;
        }

        // Assumes every event from this registration is a FeatureActionChange; any other type
        // fails this cast.
        FeatureActionChange fac = (FeatureActionChange) event;
        FeatureAction featureAction = fac.getFeatureAction();
        String featureCode = featureAction.getFeatureCode().intern();

        try {
            setEventHandlingDisabled(true);

            // Actions without an order are ignored. The return sits inside the try, so the finally
            // block still clears the flag.
            if (featureAction.getOrder() == null) {
                return;
            }

            // Adding an action dispatches by type code: 0 activate, 1 modify, 2 deactivate, 3
            // keep. Only feature code "/CPUT" is acted on.
            if (fac.isAdded()) {
                switch (featureAction.getActionTypeCode()) {
                    case 0:
                        if (featureCode == "/CPUT") {
                            addCPUTActivate(featureAction.getTargetFeatureMember());
                        }
                        break;
                    case 1:
                        if (featureCode == "/CPUT") {
                            addCPUTModify(featureAction);
                        }
                        break;
                    case 2:
                        if (featureCode == "/CPUT") {
                            addCPUTDeactivate(featureAction);
                        }
                        break;
                    case 3:
                        if (featureCode == "/CPUT") {
                            addCPUTKeep(featureAction);
                        }
                        break;
                }
            } else if (fac.isRemoved()) {
                // On removal only code 0 is handled: undoing an activate takes the member out of
                // its group.
                switch (featureAction.getActionTypeCode()) {
                    case 0:
                        if (featureCode == "/CPUT") {
                            removeCPUTActivate(featureAction);
                        }
                        break;
                }
            }
        } finally {
            setEventHandlingDisabled(false);
        }
    }

    private void handleTermQueueChange(FeatureMember featureMember, PropertyChangeEvent event) {
        // Keep actions leave group membership unchanged when the term queue is edited.
        if (featureMember.getAction().isKeep()) {
            return;
        }

        // Both event values go through safeString before the equality test below.
        String oldEventValue = StringUtil.safeString((String) event.getOldValue());
        String newEventValue = StringUtil.safeString((String) event.getNewValue());

        String featureCode = featureMember.getFeatureCode();
        int actionType;
        // A member whose feature was already present gets 1, which does nothing. A newly added
        // member gets 0 and is regrouped.
        if (featureMember.featureWasPresent(featureCode)) {
            actionType = 1;
        } else {
            actionType = 0;
        }

        switch (actionType) {
            case 0:
                //we need to remove the CPUT from the group it was already part of before we can add the CPUT to the new group
                //(a feature member can't be in two different groups at the same time)
                if (featureMember.isInGroup() && !oldEventValue.equals(newEventValue)) {
                    leaveGroup(featureMember);
                }
                // For example, editing the queue from "5" to "7" on a new member leaves group 5
                // and joins the group for 7.
                joinGroup(featureMember);
                break;
            case 1:
                break;
            default:
                throw new IllegalStateException();
        }
    }

    public void joinGroup(FeatureMember featureMember) {
        // Already a group member: joining again would duplicate the membership.
        if (featureMember.getGroupMember() != null)
            return;

        // An empty link value identifies no group, so the member stays ungrouped.
        if (featureMember.getPropertyValue(CPUTBase.CPUT_LINKING_PROPERTY).equals("")) {
            return;
        }

        // Reuses an existing group action for the same link value, from the order or from the
        // query. Otherwise a new group is built.
        GroupAction groupAction = getGroupActionForMember(featureMember);
        if (groupAction == null) {
            groupAction = composeGroup(featureMember);
        } else {
            groupAction.activate(featureMember);
        }
    }

    private GroupAction composeGroup(FeatureMember cputMember) {

        GroupAction groupAction = null;
        Integer pkCustomerResourceProfile = null;
        // The resource profile key stays null when the member has no station customer resource
        // profile.
        if (cputMember.getStationCustomerResourceProfile() != null) {
            pkCustomerResourceProfile = cputMember.getStationCustomerResourceProfile().getPkResourceProfile();
        }
        groupAction = GroupAction.createActivateAction(cputMember.getOrder(),
                    pkCustomerResourceProfile,
                    cputMember.getPKSwitch(),
                    cputMember.getFeatureCode());

                String linkingPropertyVal = cputMember.getPropertyValue(CPUTBase.CPUT_LINKING_PROPERTY);
                // The group's name and description are both set to the link value;
                // CPUTGroupType.validate requires both to be non-empty.
                groupAction.getTargetGroup().setName(linkingPropertyVal);
                groupAction.getTargetGroup().setDescription(linkingPropertyVal);

                try
                {
                    Group gp = groupAction.getTargetGroup();
                    // Throws PropertyTypeException when the property type rejects the value. The
                    // catch block below then registers the value and retries.
                    gp.setPropertyValue(CPUTBase.CPUT_LINKING_PROPERTY, linkingPropertyVal);
                    groupAction.activate(cputMember);
                }
                catch(PropertyTypeException e)
                {
                        //create the dynamic property type
                        CPUGroup cpuGrpnew = new CPUGroup();
                        cpuGrpnew.setName(linkingPropertyVal);
                        cpuGrpnew.setPkCustomer(cputMember.getPkCustomer());
                        cpuGrpnew.setPkSwitch(cputMember.getPKSwitch());

                        try
                        {
                            cpuGrpnew.store();
                        }
                        catch(BOException ee)
                        {
                            // A failed store is only logged; the retry below still runs.
                            Log.error(ee.getSystemMessage());
                        }

                        // Clears the cached "CPU_GROUP_LIST" property type so the retry sees the
                        // newly stored group.
                        PropertyTypeManager.clearCache(1, "CPU_GROUP_LIST");

                        try
                        {
                            Group gp = groupAction.getTargetGroup();
                            gp.setPropertyValue(CPUTBase.CPUT_LINKING_PROPERTY, linkingPropertyVal);
                            groupAction.activate(cputMember);
                        }
                        catch(PropertyTypeException ee)
                        {
                            Log.error("CPUT:Property Type Exception. Invalid Value:" + linkingPropertyVal);
                            // A second rejection raises IllegalArgumentException carrying the
                            // first exception's message.
                            throw new IllegalArgumentException(e.getMessage());
                        }
                }

        return groupAction;
    }

    public void leaveGroup(FeatureMember featureMember) {

        // Members not in a group, or whose group member or group is missing, are left as they are.
        if (!featureMember.isInGroup())
            return;

        GroupMember gm = featureMember.getGroupMember();
        if(gm == null || gm.getGroup() == null){
            return;
        }

        // Deactivation goes through the group's own action, not one looked up by link value.
        GroupAction groupAction = gm.getGroup().getAction();

        groupAction.deactivate(featureMember);

    }

    private boolean linkCriteriaSatisfied(FeatureMember targetCPUT) {

        if (targetCPUT == null) {
            return false;
        }
        // The link is satisfied only when the target member exists and its link value is
        // non-empty.
        return targetCPUT.getPropertyValue(CPUTBase.CPUT_LINKING_PROPERTY).length() != 0;
    }

    private void addCPUTKeep(FeatureAction cputKeepAction) {

        FeatureMember targetCPUT = cputKeepAction.getTargetFeatureMember();

        if (!linkCriteriaSatisfied(targetCPUT)) {
            return;
        }

        // When no group action matches the link value, the keep is not recorded on any group.
        GroupAction ga = getGroupActionForMember(targetCPUT);
        if (ga == null)
            return;
        ga.keep(cputKeepAction.getSourceFeatureMember(), cputKeepAction.getTargetFeatureMember());
    }

    private void addCPUTModify(FeatureAction cputModifyAction) {

        FeatureMember targetCPUT = cputModifyAction.getTargetFeatureMember();

        if (!linkCriteriaSatisfied(targetCPUT)) {
            return;
        }

        FeatureMember sfm = cputModifyAction.getSourceFeatureMember();
        FeatureMember tfm = cputModifyAction.getTargetFeatureMember();

        // Regroups only when the modify changed the link value. For example, source "3" and target
        // "4" leaves the old group and joins group 4.
        if (sfm != null && tfm != null &&
            !tfm.getPropertyValue(CPUTBase.CPUT_LINKING_PROPERTY).equals(sfm.getPropertyValue(CPUTBase.CPUT_LINKING_PROPERTY))) {
            leaveGroup(tfm);
            joinGroup(tfm);
        }
    }

    private void addCPUTActivate(FeatureMember cputFM) {
        joinGroup(cputFM);
    }

    private void addCPUTDeactivate(FeatureAction cpuDeactivate) {

        FeatureMember cpu = cpuDeactivate.getSourceFeatureMember();

        // The result is discarded. The call can still load a matching group action into the order
        // from the query.
        getGroupActionForMember(cpu);
        leaveGroup(cpu);

    }

    private void removeCPUTActivate(FeatureAction cpuActivate) {
        FeatureMember cpu = cpuActivate.getTargetFeatureMember();
        leaveGroup(cpu);
    }

    private GroupAction getGroupActionFromOrder(FeatureMember scMember) {
        String linkVal = scMember.getPropertyValue(CPUTBase.CPUT_LINKING_PROPERTY);

        // Returns the first order group action whose type code equals the member's feature code
        // and whose group has the same link value.
        for (Iterator i = scMember.getOrder().getGroupActions().iterator(); i.hasNext();) {
            GroupAction grpAction = (GroupAction) i.next();
            if (!grpAction.getGroupTypeCode().equals(scMember.getFeatureCode())) {
                continue;
            }

            Group group = null;

            // A deactivate action's group is its source group, since its target holds the
            // post-action state. Other actions compare their target group.
            if (grpAction.isDeactivate()) {
                group = grpAction.getSourceGroup();
            } else {
                group = grpAction.getTargetGroup();
            }

            if (group.getPropertyValue(CPUTBase.CPUT_LINKING_PROPERTY).equals(linkVal)) {
                return grpAction;
            }
        }

        return null;
    }

    private GroupAction getGroupActionForMember(FeatureMember cpuMember) {
        GroupAction groupActionForLink = null;

        groupActionForLink = getGroupActionFromOrder(cpuMember);

        if (groupActionForLink != null) {
            return groupActionForLink;
        }

        strata.common.service.sa.GroupFindCriteria criteria = buildCriteria(cpuMember);

        ActionRequest queryRequest = new GroupActionQueryRequest(criteria,
                cpuMember.getOrder().getProcessingDate());

        OrderComponentRequest request = cpuMember.getOrder().createOrderComponentRequest();

        request.add(queryRequest);

        try {
            OrderComponents components = StationAdminManager.instance().getOrderComponents(request);

            // An empty result returns null, leaving the order unchanged.
            if (components.getGroupActions().size() <= 0) {
                return null;
            }

            cpuMember.getOrder().addComponents(components);
            // Merges the fetched components into the order, then searches the order again, so the
            // returned action is the one the order now holds.
            return getGroupActionFromOrder(cpuMember);
        } catch (OrderException e) {
            // An order query failure is logged and treated as no match.
            Log.error(e);
        }

        return null;
    }

    private GroupFindCriteria buildCriteria(FeatureMember fm)
    {
        GroupFindCriteria criteria = new GroupFindCriteria();

        criteria.setPkCustomer(fm.getPkCustomer());
        criteria.setPkSwitch(fm.getPKSwitch());
        // The group type code equals the member's feature code, matching the filter in
        // getGroupActionFromOrder.
        criteria.setGroupTypeCode(fm.getFeatureCode());
        criteria.addGroupProperty(CPUTBase.CPUT_LINKING_PROPERTY, fm.getPropertyValue(CPUTBase.CPUT_LINKING_PROPERTY));

        return criteria;
    }

}
