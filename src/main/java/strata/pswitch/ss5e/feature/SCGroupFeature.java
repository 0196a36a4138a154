package strata.pswitch.ss5e.feature;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupFeature;
import strata.common.bo.GroupMember;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.common.service.sa.ActionRequest;
import strata.common.service.sa.GroupActionQueryRequest;
import strata.common.service.sa.GroupFindCriteria;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminManager;
import strata.util.ModelChangeEvent;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Speed Call Group Feature. The speed call feature is linked to its group by
 * the SC1NAME / SC2NAME property. In the Connectivity Screen the Controller is
 * represented by '/SC1C' and the non-controller by '/SC1'. The speed call
 * feature carries a CONTROLLER property that reflects which one is present.
 */
public class SCGroupFeature extends SimpleFeature implements GroupFeature {

    /**
     * Per-thread reentrancy guard shared by every instance. While a handler runs, any event it
     * triggers on the same thread (for example through setPropertyValue) is ignored. Other threads
     * keep handling events.
     */
    private static ThreadLocal eventHandlingDisabled = new ThreadLocal();

    /**
     * establishReferences override
     * 
     * @param boMap
     *            of the the switch type objects.
     */
    @Override
    public void establishReferences(Map boMap) {
        // The listener keys cover both families: the group features SC1S/SC2S and their
        // dot-notation controller and non-controller features.
        SwitchTypeBO switchTypeBO = getSwitchType();

        switchTypeBO.addModelChangeListener(
                "5ESS.SC1S.FEATURE_ACTION_CHANGE", this);
        switchTypeBO.addModelChangeListener(
                "5ESS./SC1.FEATURE_ACTION_CHANGE", this);
        switchTypeBO.addModelChangeListener(
                "5ESS./SC1C.FEATURE_ACTION_CHANGE",
                this);
        switchTypeBO.addModelChangeListener(
                "5ESS./SC2.FEATURE_ACTION_CHANGE", this);
        switchTypeBO.addModelChangeListener(
                "5ESS./SC2C.FEATURE_ACTION_CHANGE",
                this);
        switchTypeBO.addModelChangeListener(
                "5ESS.SC2S.FEATURE_ACTION_CHANGE", this);

        // Listen for property changes on the speed call features
        switchTypeBO.addPropertyChangeListener(
                "5ESS.SC1S.PROPERTY_CHANGE", this);
        // Property changes are only watched on SC1S/SC2S, because only their name properties link
        // a member to a group.
        switchTypeBO.addPropertyChangeListener(
                "5ESS.SC2S.PROPERTY_CHANGE", this);
    }

    /**
     * @param fpm
     *            FeaturePropertyMember.
     * @return boolean true is property is editable.
     */
    @Override
    public boolean isPropertyEditable(FeaturePropertyMember fpm) {
        // CONTROLLER is derived from whether /SC1C or /SC2C is present on the station, so it is
        // never edited directly.
        if (fpm.getPropertyDef().getName().equals("CONTROLLER")) {
            return false;
        }
        return true;
    }

    /**
     * @param fpm
     *            FeaturePropertyMember.
     * @return boolean true in all cases.
     */
    @Override
    public boolean isIgnoreEditablePermission(FeaturePropertyMember fpm) {
        return true;
    }

    /**
     * @param instance
     *            FeatureMember to validate the required properties on.
     * @throws RuleViolationException
     *             If the feature is missing a required property this exception
     *             will be thrown.
     */
    @Override
    public void checkRequiredProperties(FeatureMember instance)
            throws RuleViolationException {
        Property p;

        // A property missing from the member passes; only a present property with a null or empty
        // value fails, with VLD_REQPRP and the property name and feature code as arguments.
        p = instance.getProperty("SC1NAME");
        if (p != null) {
            if (p.getValue() == null || "".equals(p.getValue())) {
                FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
                        new String[] { p.getName(), instance.getFeatureCode() });
                throw new RuleViolationException(msg);
            }
        }

        p = instance.getProperty("SC2NAME");
        if (p != null) {
            if (p.getValue() == null || "".equals(p.getValue())) {
                FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
                        new String[] { p.getName(), instance.getFeatureCode() });
                throw new RuleViolationException(msg);
            }
        }
    }

    private boolean isEventHandlingDisabled() {
        // Any non-null value means disabled; the marker object itself carries no meaning.
        return SCGroupFeature.eventHandlingDisabled.get() != null;
    }

    private void setEventHandlingDisabled(boolean disabled) {
        if (disabled) {
            eventHandlingDisabled.set(new Object());
        } else {
            eventHandlingDisabled.set(null);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Reentrant call from a change made by one of these handlers on this thread.
        if (isEventHandlingDisabled()) {
            return;
        }

        if (!(event instanceof FeatureActionPropertyChange)) {
            /*
             * This is not a FAC event, it may have been generated by the
             * feature, most likely programatically through this class.
             */
            return;
        }

        try {
            // The guard is set inside the try so the finally always clears it. Clearing
            // unconditionally is fine because a nested call returns above before reaching here.
            setEventHandlingDisabled(true);

            FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
            FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
            FeatureMember fm = fpm.getFeatureMember();

            // Interned so the == comparisons with the string literals below compare content.
            String fpmName = fpm.getName().intern();

            if (fpmName == "SC1NAME" || fpmName == "SC2NAME") {

                handleSCNameChange(fm, event);
            }

        } finally {

            setEventHandlingDisabled(false);
        }
    }

    @Override
    public void modelChange(ModelChangeEvent event) {
        if (isEventHandlingDisabled()) {
            // handler has been temporarily disabled
            return;
        }

        // Assumes every registered model change event is a FeatureActionChange; any other type
        // fails this cast.
        FeatureActionChange fac = (FeatureActionChange) event;
        FeatureAction featureAction = fac.getFeatureAction();

        // Interned for the == comparisons with the literals in the switch below.
        String featureCode = featureAction.getFeatureCode().intern();

        try {
            setEventHandlingDisabled(true);

            // Returning here still runs the finally that clears the guard.
            if (featureAction.getOrder() == null) {
                // ignore the event, the action is not part of an order
                return;
            }

            if (fac.isAdded()) {
                // Action type codes: 0 add, 1 modify, 2 delete, 3 keep.
                switch (featureAction.getActionTypeCode()) {

                case 0: // add
                    if (featureCode == "SC1S" || featureCode == "SC2S") {

                        // Add - When SC1S gets added join the group
                        // if the SC name is populated.
                        addSCActivate(featureAction.getTargetFeatureMember());

                    } else if (featureCode == "/SC1" || featureCode == "/SC2") {
                        // added a non-controller
                        addNonControllerChange(featureAction);

                    } else if (featureCode == "/SC1C" || featureCode == "/SC2C") {

                        // added a controller
                        addControllerChange(featureAction);
                    }
                    break;

                case 2: // delete
                    if (featureCode == "SC1S" || featureCode == "SC2S") {

                        // Delete = leave the group
                        addSCDeactivate(featureAction);

                    } else if (featureCode == "/SC1C" || featureCode == "/SC2C") {

                        // deleted a controller
                        handleControllerDeactivate(featureAction);

                    } else if (featureCode == "/SC1" || featureCode == "/SC2") {

                        // deleted a non-controller
                        handleNonControllerDeactivate(featureAction);
                    }

                    break;

                case 1: // modify
                    if (featureCode == "SC1S" || featureCode == "SC2S") {

                        // Modify - Could be a name change - if name changes go
                        // through the name changed rule.
                        addSCModify(featureAction);
                    }
                    break;

                case 3: // keep
                    if (featureCode == "SC1S" || featureCode == "SC2S") {

                        // Keep - Call keep on the group action (if the SC name is
                        // populated);
                        addSCKeep(featureAction);

                    } else if (featureCode == "/SC1" || featureCode == "/SC2") {
                        // keep a non-controller
                        addNonControllerChange(featureAction);

                    } else if (featureCode == "/SC1C" || featureCode == "/SC2C") {
                        // keep a controller
                        addControllerChange(featureAction);
                    }

                    break;

                }

            } else if (fac.isRemoved()) {

                // Only removing an add is handled; undoing it is treated like a delete. Removing
                // any other action type is ignored.
                switch (featureAction.getActionTypeCode()) {
                case 0: // add
                    if (featureCode == "SC1S" || featureCode == "SC2S") {

                        removeSCActivate(featureAction);

                    } else if (featureCode == "/SC1C" || featureCode == "/SC2C") {

                        // deleted a controller
                        handleControllerDeactivate(featureAction);

                    } else if (featureCode == "/SC1" || featureCode == "/SC2") {

                        // deleted a non-controller
                        handleNonControllerDeactivate(featureAction);
                    }
                    break;
                }
            }

        } finally {

            setEventHandlingDisabled(false);
        }
    }

    /**
     * @param ftAction
     *            FeatureAction that spawned this handler.
     */
    private void addNonControllerChange(FeatureAction ftAction) {
        String featCode = ftAction.getFeatureCode();

        // Any code other than "/SC1" maps to the SC2 family, here and in the other handlers.
        String expectedGrpFeat = featCode.equals("/SC1") ? "SC1S" : "SC2S";

        String controller = featCode.equals("/SC1") ? "/SC1C" : "/SC2C";

        /*
         * if the group feature is not in the connectivity screen don't do any
         * processing.
         */
        FeatureMember scFM = ftAction.getStationAction().getAvailableStation()
                .findFeatureMember(expectedGrpFeat);

        if (scFM == null) {
            return;
        }

        /* if there is an incoming controller - don't do anything */
        FeatureMember controllerFM = ftAction.getStationAction()
                .getAvailableStation().findFeatureMember(controller);

        // With a controller present on the station, CONTROLLER is left as it is.
        if (controllerFM != null) {
            return;
        }

        /* set the controller to N because nothing explicitly came in */
        try {
            // A property type error is logged and not propagated, so the remaining event
            // processing carries on.
            scFM.setPropertyValue("CONTROLLER", "N");
        } catch (PropertyTypeException exp) {
            Log.error(exp);
        }
    }

    /**
     * @param ftAction
     *            FeatureAction that spawned this handler.
     */
    private void addControllerChange(FeatureAction ftAction) {
        String featCode = ftAction.getFeatureCode();
        String expectedGrpFeat = featCode.equals("/SC1C") ? "SC1S" : "SC2S";
        String nonController = featCode.equals("/SC1C") ? "/SC1" : "/SC2";

        /*
         * if the group feature is not in the connectivity screen don't do any
         * processing.
         */
        FeatureMember scFM = ftAction.getStationAction().getAvailableStation()
                .findFeatureMember(expectedGrpFeat);
        if (scFM == null) {
            return;
        }

        /* if there is an incoming non-controller - don't do anything */
        FeatureMember nonControllerFM = ftAction.getStationAction()
                .getAvailableStation().findFeatureMember(nonController);
        // When both dot-notation features are present, CONTROLLER is left unchanged here.
        if (nonControllerFM != null) {
            // the non-controller's own handling takes care of the
            // CONTROLLER property
            return;
        }

        /*
         * puting on the controller - set the speed call feature configurable
         * property CONTROLLER to 'Y';
         */
        try {
            scFM.setPropertyValue("CONTROLLER", "Y");
        } catch (PropertyTypeException exp) {
            Log.error(exp);
        }
    }

    /**
     * If a controller is being deleted - if SC1S is on just turn the
     * 'CONTROLLER' configurable off. It was explicitly deleted therefore do not
     * leave the dot notation.
     * 
     * @param ftAction
     *            FeatureAction that spawned this handler.
     */
    private void handleControllerDeactivate(FeatureAction ftAction) {

        String featCode = ftAction.getFeatureCode();

        String expectedGrpFeat = featCode.equals("/SC1C") ? "SC1S" : "SC2S";

        FeatureMember scFM = ftAction.getStationAction().getAvailableStation()
                .findFeatureMember(expectedGrpFeat);

        if (scFM == null) {
            return;
        }

        // If the group feature itself is being removed, its CONTROLLER value is left as is.
        if (scFM.getAction().isDeactivate()) {

            // Already being deleted - don't mess with this
            return;
        }

        try {
            // No longer a controller
            scFM.setPropertyValue("CONTROLLER", "N");

        } catch (PropertyTypeException pExp) {

            Log.error(pExp);
        }
    }

    /**
     * If a non-controller is being deleted - if the controller is present
     * turn the controller to 'Y'. don't do anything if SC1S or SC2S is
     * being deleted.
     * 
     * @param ftAction
     *            FeatureAction that spawned this handler.
     */
    private void handleNonControllerDeactivate(FeatureAction ftAction) {
        String featCode = ftAction.getFeatureCode();

        String expectedGrpFeat = featCode.equals("/SC1") ? "SC1S" : "SC2S";

        String controller = featCode.equals("/SC1") ? "/SC1C" : "/SC2C";

        FeatureMember scFM = ftAction.getStationAction().getAvailableStation()
                .findFeatureMember(expectedGrpFeat);

        if (scFM == null) {
            return;
        }

        if (scFM.getAction().isDeactivate()) {

            // Already being deleted - don't mess with this
            return;
        }

        // It could be that only the feature with the dot notation has been
        // deleted
        FeatureMember controllerFM = ftAction.getStationAction()
                .getAvailableStation().findFeatureMember(controller);

        // With no controller remaining, CONTROLLER is not touched (it is not reset to N).
        if (controllerFM != null) {

            try {

                scFM.setPropertyValue("CONTROLLER", "Y");

            } catch (PropertyTypeException pExp) {

                Log.error(pExp);
            }
        }
    }

    /**
     * Make sure if the SC name changes on a newly added feature - the old group
     * is left and the new one joined.
     * 
     * @param featureMember
     *            FeatureMember whose name property changed.
     * @param event
     *            PropertyChangeEvent
     */
    private void handleSCNameChange(FeatureMember featureMember,
            PropertyChangeEvent event) {

        String oldEventValue = StringUtil.safeString((String) event
                .getOldValue());
        String newEventValue = StringUtil.safeString((String) event
                .getNewValue());

        String featureCode = featureMember.getFeatureCode();
        
        int actionType;
        // Only a feature newly added on this order moves between groups; a name change on a
        // feature that was already present does nothing here.
        if (featureMember.featureWasPresent(featureCode)) {

            actionType = 1; // modify

        } else {

            actionType = 0; // add
        }

        switch (actionType) {
        case 0:
            // An empty old name means there was no previous group, so the member only joins the
            // new one.
            if (featureMember.isInGroup()
                    && !oldEventValue.equals("")
                    && !oldEventValue.equals(newEventValue)) {

                // the feature was probably moved, leave the group it is in, and
                // join the
                // new (current) one
                leaveGroup(featureMember);
            }
            joinGroup(featureMember);
            break;

        case 1:
            break;

        default:
            // Unreachable: actionType is only ever 0 or 1.
            throw new IllegalStateException();
        }
    }
    
    private String getControllerFeatureCode(String groupTypeCode) {
        // Any code other than SC1S maps to /SC2C.
        return groupTypeCode.equals("SC1S") ? "/SC1C" : "/SC2C";
    }

    /**
     * @param featureMember
     *            FeatureMember
     */
    @Override
    public void joinGroup(FeatureMember featureMember) {

        // Joining is idempotent; a member already linked to a group stays where it is.
        if (featureMember.getGroupMember() != null) {
            // already in a group
            return;
        }

        String linkingPropertyName = getLinkingPropertyName(featureMember);
        String linkingPropertyVal = featureMember
                .getPropertyValue(linkingPropertyName);

        // An empty linking name means no group. getPropertyValue is expected to return non-null
        // here.
        if (linkingPropertyVal.equals("")) {
            // the name is not provided, don't do anything
            return;
        }

        // A group action already on the order, or one found on the server, is reused. A new group
        // is composed only when neither exists; an OrderException during the lookup also leads to
        // a new group.
        GroupAction groupAction = getGroupActionForMember(featureMember);

        if (groupAction == null) {
            // add a new one
            groupAction = composeGroup(featureMember);
        } else {
            // join an existing one
            groupAction.activate(featureMember);
        }
    }

    private GroupAction composeGroup(FeatureMember scMember) {
        GroupAction groupAction = null;

        Integer pkCustomerResourceProfile = null;

        // The customer resource profile key stays null when the station has none.
        if (scMember.getStationCustomerResourceProfile() != null) {

            pkCustomerResourceProfile = scMember
                    .getStationCustomerResourceProfile().getPkResourceProfile();
        }

        groupAction = GroupAction.createActivateAction(scMember.getOrder(),
                pkCustomerResourceProfile, scMember.getPKSwitch(), scMember
                        .getFeatureCode());
        String linkingProperty = getLinkingPropertyName(scMember);
        String linkingPropertyVal = scMember.getPropertyValue(linkingProperty);
        // Name, description and linking property all take the speed call name, which meets
        // SCGroupType.validate's requirement that all three be non-empty.
        groupAction.getTargetGroup().setName(linkingPropertyVal);
        groupAction.getTargetGroup().setDescription(linkingPropertyVal);

        try {

            groupAction.getTargetGroup().setPropertyValue(linkingProperty,
                    linkingPropertyVal);
            groupAction.activate(scMember);

        } catch (PropertyTypeException e) {
            Log.error("Error Setting Speed Call Group:" + linkingPropertyVal);
            // Unlike the CONTROLLER updates, which only log, this error aborts composing the
            // group; only the message is kept.
            throw new IllegalArgumentException(e.getMessage());
        }

        return groupAction;
    }

    /**
     * @param featureMember
     *            FeatureMember
     */
    @Override
    public void leaveGroup(FeatureMember featureMember) {

        if (!featureMember.isInGroup()) {
            // not in a group
            return;
        }

        GroupMember gm = featureMember.getGroupMember();

        // isInGroup alone is not trusted; the member and its group must also be non-null before
        // the group's action is used.
        if ((gm == null) || (gm.getGroup() == null)) {
            // not in a group
            return;
        }

        // Only this member is deactivated; the group and its other members stay.
        GroupAction groupAction = gm.getGroup().getAction();

        // just deactivate this element
        groupAction.deactivate(featureMember);
    }

    /**
     * Simple method to test if the state of the switch member has been met for
     * the TN to be added to the group: the speed call name must be populated.
     * 
     * @param targetSC
     *            Feature Member
     * @return boolean true if criteria is TRUE
     */
    private boolean linkCriteriaSatisfied(FeatureMember targetSC) {
        if (targetSC == null) {
            return false;
        }

        // Any code other than SC1S uses SC2NAME.
        String linker = targetSC.getFeatureCode().equals("SC1S") ? "SC1NAME"
                : "SC2NAME";

        // Put in the name check
        return targetSC.getPropertyValue(linker).length() != 0;
    }

    /**
     * Call keep on the applicable group action.
     * 
     * @param scKeepAction
     *            FeatureAction that spawned this handler.
     */
    private void addSCKeep(FeatureAction scKeepAction) {

        FeatureMember targetDNH = scKeepAction.getTargetFeatureMember();

        if (!linkCriteriaSatisfied(targetDNH)) {
            // An element in the criteria is not satisfied thus ignore this
            // event
            return;
        }

        GroupAction ga = getGroupActionForMember(targetDNH);
        // No group action found anywhere means the keep is ignored.
        if (ga == null) {
            return;
        }

        // ok... so source or target may be null ... but the group action
        // should be able to sort it out

        ga.keep(scKeepAction.getSourceFeatureMember(), scKeepAction
                .getTargetFeatureMember());

    }

    /**
     * Checks a modified speed call feature against the link criteria and its
     * group membership.
     * 
     * @param scModifyAction
     *            FeatureAction that spawned this handler.
     */
    private void addSCModify(FeatureAction scModifyAction) {

        FeatureMember targetSC = scModifyAction.getTargetFeatureMember();

        if (!linkCriteriaSatisfied(targetSC)) {
            // An element in the criteria is not satisfied thus ignore this
            // event
            return;
        }

        if (targetSC.isInGroup()) {
            // this member is already in a group don't do anything
            return;
        }

        scModifyAction.getSourceFeatureMember();
    }

    /**
     * @param scFM
     *            speed call FeatureMember being added.
     */
    private void addSCActivate(FeatureMember scFM) {
        /*
         * if the controller feature is present on the station, mark the speed
         * call feature as the controller before joining the group.
         */
        FeatureMember controller = scFM
                .findFeatureMember(getControllerFeatureCode(scFM.getFeatureCode()));

        if (controller != null) {
            try {
                scFM.setPropertyValue("CONTROLLER", "Y");
            } catch (PropertyTypeException pExp) {
                Log.error(pExp);
            }
        }
        joinGroup(scFM);
    }

    /**
     * Look up the group action for the member and remove the member from its
     * group.
     * 
     * @param scDeactivate
     *            FeatureAction that spawned this handler.
     */
    private void addSCDeactivate(FeatureAction scDeactivate) {

        // A delete carries the existing member as its source, whereas undoing an add uses the
        // target member.
        FeatureMember sc = scDeactivate.getSourceFeatureMember();

        // Result unused, but the lookup can load matching group actions from the server into the
        // order before the member leaves its group.
        getGroupActionForMember(sc);

        leaveGroup(sc);

    }

    /**
     * @param scActivate
     *            FeatureAction that spawned this handler.
     */
    private void removeSCActivate(FeatureAction scActivate) {

        FeatureMember sc = scActivate.getTargetFeatureMember();
        leaveGroup(sc);
    }

    /**
     * @return java.lang.String
     */
    private String getLinkingPropertyName(FeatureMember fm) {
        String property = fm.getFeatureCode().equals("SC1S") ? "SC1NAME"
                : "SC2NAME";
        return property;
    }

    /**
     * look across all the actions on the order and return the one that matches
     * the criteria for the given group
     * 
     * @param scMember
     *            speed call FeatureMember
     * @return the matching GroupAction, or null if none is found
     */
    private GroupAction getGroupActionFromOrder(FeatureMember scMember) {

        String linkName = getLinkingPropertyName(scMember);
        String linkVal = scMember.getPropertyValue(linkName);

        // The first matching action in the order's iteration wins.
        Iterator i = scMember.getOrder().getGroupActions().iterator();
        while (i.hasNext()) {
            GroupAction grpAction = (GroupAction) i.next();
            if (!grpAction.getGroupTypeCode().equals(scMember.getFeatureCode())) {
                // different group type
                continue;
            }

            Group group = null;
            // A deactivation is matched on its source group; other actions are matched on the
            // target group, so a port change matches on its new values.
            if (grpAction.isDeactivate()) {
                group = grpAction.getSourceGroup();

            } else {
                // include port change
                group = grpAction.getTargetGroup();
            }
            // The group's linking value must equal the member's exactly, for example "SALES"
            // matches only "SALES".
            if (group.getPropertyValue(linkName).equals(linkVal)) {
                // the first one with the right group property is returned
                return grpAction;

            }
        }
        // not found
        return null;
    }

    /**
     * @param scMember
     *            FeatureMember
     */
    private GroupAction getGroupActionForMember(FeatureMember scMember) {

        GroupAction groupActionForLink = null;

        // First look for an action on the current order
        groupActionForLink = getGroupActionFromOrder(scMember);
        if (groupActionForLink != null) {
            return groupActionForLink;
        }

        GroupFindCriteria criteria = buildCriteria(scMember);

        // The server query uses the order's processing date.
        ActionRequest queryRequest = new GroupActionQueryRequest(criteria,
                scMember.getOrder().getProcessingDate());

        OrderComponentRequest request = scMember.getOrder()
                .createOrderComponentRequest();
        request.add(queryRequest);

        // OK, execute the request
        try {
            OrderComponents components = StationAdminManager.instance()
                    .getOrderComponents(request);

            // Returned components are merged into the order, and the order is scanned again. The
            // result can still be null if none of them match the type and linking value.
            if (components.getGroupActions().size() > 0) {

                scMember.getOrder().addComponents(components);
                groupActionForLink = getGroupActionFromOrder(scMember);

            } else {

                // no group action was ever found
                return null;
            }

        } catch (OrderException e) {
            // A server failure is logged and treated as "no group".
            Log.error(e);
            return null;
        }

        return groupActionForLink;
    }

    /**
     * @return GroupFindCriteria built on the values of the current group.
     */
    private GroupFindCriteria buildCriteria(FeatureMember fm) {
        // Criteria: the member's customer and switch, its feature code as the group type, and the
        // linking property with its current value.
        GroupFindCriteria criteria = new GroupFindCriteria();
        criteria.setPkCustomer(fm.getPkCustomer());
        criteria.setPkSwitch(fm.getPKSwitch());
        criteria.setGroupTypeCode(fm.getFeatureCode());
        criteria.addGroupProperty(getLinkingPropertyName(fm), fm
                .getPropertyValue(getLinkingPropertyName(fm)));

        return criteria;
    }

}
