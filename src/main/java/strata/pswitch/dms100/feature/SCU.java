package strata.pswitch.dms100.feature;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupFeature;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.Order;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationAdminManager;
import strata.util.ModelChangeEvent;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.util.Util;

/**
 * Keeps a station's SCU feature in an SCL group. The group number comes from SCLGNUMBER when the
 * switch has GNFC enabled, and from CONTLEN otherwise.
 */
public class SCU extends SimpleFeature implements GroupFeature {
    static final long serialVersionUID = 5646370511644596189L;
    /**
     * Defines when property is required
     */
    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
        // Exactly one of CONTLEN and SCLGNUMBER is required, chosen by the switch's GNFC flag. All
        // other properties follow the base rules.
        if (propertyDef.getName().equals("CONTLEN")) {
            if (instance.getSwitchSummary().isGNFCEnabled()) {
                return false;
            } else {
                return true;
            }
        } else if (propertyDef.getName().equals("SCLGNUMBER")) {
            if (instance.getSwitchSummary().isGNFCEnabled()) {
                return true;
            } else {
                return false;
            }
        } else {
            return super.propertyIsRequired(propertyDef, instance);
        }
    }
    /**
     * Returns a string to use as the prefix in an activate message.
     */
    protected String getActivateMessagePrefix(FeatureMember instance) {
        StringBuffer prefix = new StringBuffer(100);
        prefix.append("ado $ ");
        // The terminal is used for multi-button stations and for terminals that are not end
        // points; otherwise the directory number is used. The key number follows only on
        // multi-button stations. Example: "ado $ <terminal> <key> <code> ", which ends in a space.
        if (instance.getStation().isMultiButton() || (false == Util.isEndPoint(instance.getStation().getTerminal()))) {
            prefix.append(instance.getStation().getTerminal());
        } else {
            prefix.append(instance.getStation().getDirectoryNumber());
        }
        prefix.append(" ");
        if (instance.getStation().isMultiButton()) {
            prefix.append(instance.getKeyNumber());
            prefix.append(" ");
        }
        prefix.append(getCode());
        prefix.append(" ");
        return prefix.toString();
    }
    /**
     * Returns a string to use as the prefix in a modify message.
     */
    protected String getModifyMessagePrefix(FeatureMember instance) {
        StringBuffer prefix = new StringBuffer(100);
        prefix.append("chf $ ");
        // Uses the same addressing rules as the activate prefix, with "chf" in place of "ado".
        if (instance.getStation().isMultiButton() || (false == Util.isEndPoint(instance.getStation().getTerminal()))) {
            prefix.append(instance.getStation().getTerminal());
        } else {
            prefix.append(instance.getStation().getDirectoryNumber());
        }
        prefix.append(" ");
        if (instance.getStation().isMultiButton()) {
            prefix.append(instance.getKeyNumber());
            prefix.append(" ");
        }
        prefix.append(getCode());
        prefix.append(" ");
        return prefix.toString();
    }
    /**
     * @param     fm the feature member joining the group
     */
    public void joinGroup(FeatureMember fm) {
        // Make sure the station is not already in a group.
        if (fm.isInGroup()) {
            return;
        }
        // We want to skip the initial work units that are merely to get the
        // station built on the switch.
        if (fm.getOrder() == null) {
            return;
        }
        // May add a new SCL group action to the order as a side effect. Returns null when none can
        // be found or created, and then nothing is activated.
        GroupAction groupAction = getGroupAction(fm);
        if (groupAction != null) {
            groupAction.activate(fm);
            // Ensure the prerequisite activate of the SCU land in the DB before we
            // do anything else, just in case they do something like change properties
            // which we later try to look up.
            FeatureAction fa = fm.getAction();
            if (fa != null) {
                fa.validate();
            }
        }
    }
    /**
     * @param     fm the feature member leaving the group
     */
    public void leaveGroup(FeatureMember fm) {
        if (fm == null) {
            return;
        }
        // If we are activating; we don't want to worry about leaving yet.
        if (fm.getAction().isActivate() && !fm.isInGroup()) {
            return;
        }
        getGroupAction(fm);
        if (fm.getOrder() == null) {
        } else {
            if (fm.isInGroup() == false) {
            } else {
                GroupAction groupAction1 = getGroupAction(fm);
                groupAction1.deactivate(fm);
            }
        }
    }
    /**
     * Lookup order: first the group action already attached to the member's group member action,
     * then a matching SCL group action in the order, then a newly requested one. The station must
     * carry an SCU feature member, because its group number selects the group.
     */
    private GroupAction getGroupAction(FeatureMember target) {
        Order order = target.getOrder();
        String scgNumber;
        GroupMember gm = target.getGroupMember();
        if (gm != null) {
            GroupMemberAction gma = gm.getAction();
            if (gma != null) {
                GroupAction ga = gma.getGroupAction();
                if (ga != null) {
                    return ga;
                }
            }
        }
        // If the group action does not exist, we need to create the group and add to the
        // order so it goes out to the switch.
        if (target.getSwitchSummary().isGNFCEnabled()) {
            FeatureMember fm = target.findFeatureMember("SCU");
            scgNumber = fm.getPropertyValue("SCLGNUMBER");
        } else {
            scgNumber = target.findFeatureMember("SCU").getPropertyValue(
                    "CONTLEN");
        }
        GroupAction groupAction = getGroupActionFromOrder(order, scgNumber);
        if (groupAction == null) {
            // GroupAction was not in the order, so add to the order.
            // Get the group created.
            SCLGroupActionRequest gaRequest = SCLGroupActionRequest
                    .createModify(scgNumber, target.getPKSwitch(), target
                            .getSwitchSummary().isGNFCEnabled());
            OrderComponentRequest request = order.createOrderComponentRequest();
            request.add(gaRequest);
            try {
                OrderComponents components = StationAdminManager.instance()
                        .getOrderComponents(request);
                order.addComponents(components);
            } catch (OrderException e) {
                Log.error(e);
            }
        }
        // Searched again so the component just added to the order is picked up.
        groupAction = getGroupActionFromOrder(order, scgNumber);
        if (groupAction != null) {
            return groupAction;
        }
        groupAction = null;
        return groupAction;
    }
    /**
     * Finds the SCL group action in the order whose group number matches.
     *
     * @param     order the order to search
     * @param     scgNumber the group number (SCLGNUMBER or CONTLEN)
     */
    private GroupAction getGroupActionFromOrder(Order order, String scgNumber) {
        GroupAction groupAction = null;
        Iterator i = order.getGroupActions().iterator();
        while (i.hasNext()) {
            groupAction = (GroupAction) i.next();
            Group group = groupAction.getTargetGroup();
            if (group == null) {
                // The source group is used only when the action has no target group.
                group = groupAction.getSourceGroup();
            }
            if (group == null || !group.getGroupTypeCode().equals("SCL")) {
                groupAction = null;
                continue;
            }
            // Each group's own GNFC flag decides whether SCLGNUMBER or CONTLEN is compared.
            if (group.getSwitchSummary().isGNFCEnabled()) {
                if (group.getPropertyValue("SCLGNUMBER").equals(scgNumber)) {
                    return groupAction;
                }
            } else if (group.getPropertyValue("CONTLEN").equals(scgNumber)) {
                return groupAction;
            }
        }
        return null;
    }
    /**
     *
     * @param     fm the feature member to check
     */
    private boolean meetsJoinCriteria(FeatureMember fm) {
        if (!fm.getFeatureCode().equals("SCU")) {
            return false;
        }
        if (fm.getPropertyValue("SCU_TDN").length() == 0) {
            return false;
        }
        if (fm.getSwitchSummary().isGNFCEnabled()) {
            if (fm.getPropertyValue("SCLGNUMBER").length() == 0) {
                return false;
            }
        } else if (fm.getPropertyValue("CONTLEN").length() == 0) {
            return false;
        }
        return true;
    }
    /**
     * @param       boMap a map containing already established bo mappings. Read only.
     */
    public void establishReferences(Map boMap) {
        // Registers this feature for SCU action and property events on the switch type. These
        // events drive modelChange and propertyChange.
        SwitchTypeBO switchTypeBO = getSwitchType();
        switchTypeBO.addModelChangeListener(
                "DMS100.SCU.FEATURE_ACTION_CHANGE", this);
        switchTypeBO.addPropertyChangeListener(
                "DMS100.SCU.PROPERTY_CHANGE", this);
    }
    /**
     * Executed when model change occurs
     * @param       event the event to act upon
     */
    public void modelChange(ModelChangeEvent event) {
        // Every event received here is assumed to be a FeatureActionChange. Any other type throws
        // ClassCastException.
        FeatureActionChange fac = (FeatureActionChange) event;
        FeatureAction featureAction = fac.getFeatureAction();
        String featureCode = featureAction.getFeatureCode().intern();
        // Actions with no order, switch synch orders and non-SCU actions are ignored. Only
        // ordinary SCU orders change group membership.
        if (featureAction.getOrder() == null) {
        } else {
            if (featureAction.getOrder().isSwitchSynchOrder()) {
                return;
            }
            if (!featureCode.equals("SCU")) {
                return;
            }
            if (fac.isAdded()) {
                // Type code 2 leaves the group. Codes 0, 1 and 3 join when the member meets the
                // join criteria. Other codes do nothing.
                switch (featureAction.getActionTypeCode()) {
                    case 0:
                    case 1:
                    case 3:
                        if (meetsJoinCriteria(featureAction.getFeatureMember())) {
                            // join the group.
                            joinGroup(featureAction.getFeatureMember());
                        }
                        break;
                    case 2:
                        leaveGroup(featureAction.getFeatureMember());
                        break;
                    default:
                        break;
                }
            } else if (fac.isRemoved()) {
                /* when the feature action is removed then reflect the changes
                 * done to the sib on the switch. For eg, suppose the SCU feature
                 * action added on the switch has a CONTLEN value 100 and the sib
                 * corresponding to the same station has the CONTLEN value changed
                 * to 200, then this event will handle the change in value and leave
                 * the old group (i.e group with CONTLEN = 100) and create a new group
                 * for CONTLEN = 200 by doing join group.
                 */
                switch (featureAction.getActionTypeCode()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        leaveGroup(featureAction.getFeatureMember());
                        // join the group because the one to be left
                        // and the new one might be different
                        // and for the retained groups the
                        // old join and new join will be the same
                        if (meetsJoinCriteria(featureAction.getFeatureMember())) {
                            // join the group.
                            joinGroup(featureAction.getFeatureMember());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
    /**
     * Executed when property change occurs
     * @param       event the event to act upon
     */
    public void propertyChange(PropertyChangeEvent event) {
        // Property changes never leave a group. joinGroup also returns early when the member is
        // already grouped, so a member already in a group is not moved here.
        if (!(event instanceof FeatureActionPropertyChange)) {
            return;
        }
        FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
        if (fapc.getFeatureAction().getOrder() == null) {
        } else {
            if (fapc.getFeatureAction().getOrder().isSwitchSynchOrder()) {
                return;
            }
            FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
            FeatureMember fm = fpm.getFeatureMember();
            String featureCode = fm.getFeatureCode().intern();
            if (featureCode.equals("SCU")) {
                if (meetsJoinCriteria(fm)) {
                    // join the group.
                    joinGroup(fm);
                }
            }
        }
    }
    /**
     * @param     instance the feature member to validate
     * @exception strata.util.RuleViolationException
     */
    public void validate(FeatureMember instance) throws RuleViolationException {
        // Base rules run first. The profile check runs only when the station has a Customer
        // Resource Profile.
        super.validate(instance);
        CustomerResourceProfile crp = instance
                .getStationCustomerResourceProfile();
        if (crp != null) {
            validateFeaturesFromCRP(instance, crp);
        }
    }
    private void validateFeaturesFromCRP(FeatureMember instance,
                                         CustomerResourceProfile crp) throws RuleViolationException {
        String contLen = instance.getPropertyValue("CONTLEN");
        // CONTLEN must be a key of the profile's endpoints map. With no map, only an empty CONTLEN
        // passes. Only CONTLEN is checked here, whatever the GNFC mode.
        if ((crp.getEndpointsMap() != null && !crp.getEndpointsMap()
                .containsKey(contLen))
                || (crp.getEndpointsMap() == null && StringUtil
                .isNotEmpty(contLen))) {
            Log.error(
                    "Endpoint is not assigned to "
                            + "Customer Resource Profile '"
                            + crp.getResourceProfileName() + "'.");
            throwRuleViolation("VLD_FEAT_NOT_IN_PROFILE", new String[]{
                    "CONTLEN", contLen, crp.getResourceProfileName()});
        }
    }
}
