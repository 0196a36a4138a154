package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.sla.SlaAdminIF;
import com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO;
import com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.Order;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.sa.GroupFindCriteria;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * SLA lines form groups keyed by PRIMARYNAME. A line whose PRIMARYNAME equals its own URI is the
 * primary, and lines naming another URI are its secondary appearances.
 */
public class SLA extends A2GroupFeature {

    static final long serialVersionUID = -494204427171719894L;
    private static final String SLA = "SLA";
    private static final String PRIMARYNAME = "PRIMARYNAME"; 

    /**
     * Feature codes that may not sit on a primary SLA line. WMC conflicts only when its ROLE is
     * "Principal"; see validate.
     */
    private static HashSet<String> incompatibleServices = new HashSet<String>(4);

    static {
        incompatibleServices.add("SECCONSOLE");
        incompatibleServices.add("SECSUPPORT");
        incompatibleServices.add("HUNTING");
        incompatibleServices.add("TR87CLIENTCONTROL");
        incompatibleServices.add("UCD");
        incompatibleServices.add("WMC");
    }

    public SLA() {
        super();
    }

    @Override
    public void establishReferences(Map boMap) {
        super.establishReferences(boMap);

        // listen to properties of the type so that we can set up the box when
        // the type changes
        SwitchTypeBO switchTypeBO = this.getSwitchType();
        // These registrations route the type's model and property events to this feature's
        // propertyChange, which drives the group joins and leaves.
        switchTypeBO.addModelChangeListener("A2.SLA.FEATURE_ACTION_CHANGE", this);
        switchTypeBO.addPropertyChangeListener("A2.SLA.PROPERTY_CHANGE", this);
    }

    /**
     * 
     * @param primaryAppearance
     *            USS number
     * @param a2Summary
     * @throws RemoteException
     */
    private void addPrimarySLAService(String primaryAppearance, SwitchSummary a2Summary) throws RemoteException {

        UserServiceAdminIF userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
        // we cannot assume that it already existed, ie. for trunks that use SLA, but don't have a real SLA on them
        SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
        ssido.setService(new ServiceNaturalKeyDO("SLA"));
        ssido.setVendor(new VendorNaturalKeyDO("nortel"));
        userService.addServicesForUser(new UserNaturalKeyDO(primaryAppearance), new SystemServiceIdentifierDO[] { ssido });
    }

    /**
     * 
     * @param uri
     *            Secondary Appearance
     * @param primaryAppearance
     *            Primary Appearance
     * @param a2Summary
     * @throws RemoteException
     */
    private void addSecondarySLAService(String uri, String primaryAppearance, SwitchSummary a2Summary) throws RemoteException {
        SlaAdminIF service = OPIServiceManager.getSlaService(a2Summary);
        SlaPrimaryAppearenceNaturalKeyDO primarySla = new SlaPrimaryAppearenceNaturalKeyDO();
        primarySla.setName(primaryAppearance);
        SlaSecondaryAppearanceNaturalKeyDO secondarySLA = new SlaSecondaryAppearanceNaturalKeyDO();
        secondarySLA.setName(uri);

        service.addSlaSecondaryUser(primarySla, secondarySLA);
    }

    /**
     * Remove the SLA Service from the user
     * 
     * @param uri
     *            Number
     * @param a2Summary
     * @throws RemoteException
     */
    private void removeSLAService(String uri, SwitchSummary a2Summary) throws RemoteException {
        UserServiceAdminIF userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
        // we cannot assume that it actually existed, ie. for trunks that use SLA, but don't have a real SLA on them.
        SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
        ssido.setService(new ServiceNaturalKeyDO("SLA"));
        ssido.setVendor(new VendorNaturalKeyDO("nortel"));
        userService.removeServicesFromUser(new UserNaturalKeyDO(uri), new SystemServiceIdentifierDO[] { ssido });

    }

    private void removeSecondaryAppearanceSLAService(String uri, SwitchSummary a2Summary) throws RemoteException {
        SlaSecondaryAppearanceNaturalKeyDO secondarySLA = new SlaSecondaryAppearanceNaturalKeyDO();
        secondarySLA.setName(uri);

        SlaAdminIF service = OPIServiceManager.getSlaService(a2Summary);

        service.removeSecondaryAppearanceBySecondaryUser(secondarySLA);
    }

    /**
     * Determine if the primary SLA or secondary, add/move service as required.
     * 
     * Note: This assumes that an SLA Feature Action group is created for each SLA and then a property change event is sent as a finish result of the create so that
     * it can join the appropriate group.
     */
    @Override
    public void processSpecific(FeatureAction featureAction) throws RemoteException {
        ASServiceUtils serviceUtils = new ASServiceUtils();

        String uri = this.getURI(featureAction);
        SwitchSummary a2Summary = this.lookupA2Summary(featureAction);

        // Without a switch summary there is no service to provision, so the action is skipped.
        if (a2Summary == null) {
            return;
        }

        // Add the service if it is not already there

        Property primNameProperty = featureAction.getProperty(PRIMARYNAME);

        // Only actions carrying a non-empty PRIMARYNAME touch the switch; other actions leave the
        // services unchanged.
        if ((primNameProperty != null) && !primNameProperty.getValue().isEmpty()) {
            // there is a primary name, so there is a change to this uri
            String primaryAppearance = primNameProperty.getValue();
            if (featureAction.isActivate() || featureAction.isModify()) {
                // The line names itself, so it is the primary. The WMC service is removed before
                // the SLA service is added.
                if (primaryAppearance.equals(uri)) {
                    serviceUtils.removeWMCService(featureAction.getFeatureMember(), uri, a2Summary);
                    addPrimarySLAService(primaryAppearance, a2Summary);
                } else {
                    // The source member had an empty primary name, so its SLA user service is
                    // removed before the line is added as a secondary.
                    if ((featureAction.getSourceFeatureMember() != null) && featureAction.getSourceFeatureMember().getPropertyValue(PRIMARYNAME).isEmpty()) {
                        removeSLAService(uri, a2Summary);
                        addSecondarySLAService(uri, primaryAppearance, a2Summary);
                    } else {
                        addSecondarySLAService(uri, primaryAppearance, a2Summary);
                    }
                }
            } else {
                // Only deactivation is handled here; any other action type makes no service
                // change.
                if (featureAction.isDeactivate()) {
                    if (StringUtil.isEmpty(primaryAppearance) || primaryAppearance.equals(uri)) {
                        // it is a primary, so just remove it from the line.
                        removeSLAService(uri, a2Summary);
                    } else {
                        // we need to remove the secondary appearance from the line.
                        removeSecondaryAppearanceSLAService(uri, a2Summary);
                    }
                }
            }
        }
    }

    /**
     * When updating or deactivating, only the primary name property stays editable.
     */
    @Override
    public boolean isPropertyEditable(FeaturePropertyMember property) {
        // check superclass first
        if (!super.isPropertyEditable(property))
            return false;

        // A null action means the member is new in this order, so every property stays editable.
        FeatureMember fm = property.getFeatureMember();

        // properties are always editable for a NEW order
        if (fm.getAction() == null)
            return true;

        // the primary name is allowed to change for updates and such
        if (property.getName().equals(PRIMARYNAME))
            return true;

        return false;
    }

    /**
     * Run the superclass's validate, then check primary SLA lines for incompatible services.
     */
    @Override
    public void validate(FeatureMember instance) throws RuleViolationException {
        super.validate(instance);

        // only primary SLA lines do the checks.
        if (!isPrimarySLAMember(instance))
            return;

        // check the PCS for incompatibilities
        Iterator<String> iter = incompatibleServices.iterator();
        // The first conflicting service found throws. HashSet order is unspecified, so when
        // several conflict, the one reported can vary.
        while (iter.hasNext()) {
            String service = iter.next();

            if (instance.findFeatureMember(service) != null) {
                // On a Primary SLA with oneself.
                
            	// for wmc, ensure the role is a principal
                if (service.equals("WMC") && !instance.findFeatureMember(service).getPropertyValue("ROLE").equals("Principal"))
                	continue;
                
                // The message arguments are this feature's code and the conflicting service code.
                FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[] { instance.getFeatureCode(), service });
                throw new RuleViolationException(msg);
            }
        }
    }

    // Determine if it is a primary SLA line
    public boolean isPrimarySLAMember(FeatureMember instance) {
        // Primary only on an exact match of PRIMARYNAME with the line's own URI. An empty name is
        // not a primary unless the URI is also empty.
        if (instance.getPropertyValue(PRIMARYNAME).equals(getURI(instance))) {
            return true;
        }
        // At this stage, it is not defined.

        return false;
    }

    /*
     * groups will use the name set from the featuremember
     */
    @Override
    protected String getGroupNamePropertyCode() {
        return "PRIMARYNAME";
    }

    /* ***************************************************
     ***** GROUP BASED CODE **************************
     */

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // look for changes to sla data elements and perform group operations on them

        if (isEventHandlingDisabled())
            return;

        // The superclass handles the event before the order filter below, so it sees every event.
        super.propertyChange(event);

        try {
            // ignore events without an order or from a switch synch order
            if (event instanceof FeatureActionPropertyChange) {
            	FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
                // Events with no order, or from a switch synch order, make no group changes.
                if((fapc.getFeatureAction().getOrder() == null) || (fapc.getFeatureAction().getOrder().isSwitchSynchOrder())){
                	return;
                }
    		}

            // Group joins and leaves below set properties that fire events of their own. Disabling
            // handling stops them re-entering here, and the finally block turns it back on.
            setEventHandlingDisabled(true);

            if (event instanceof FeatureActionPropertyChange) {
            	FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
                FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
                FeatureMember fm = fpm.getFeatureMember();

                if (fm.getFeatureCode().equals(SLA)) {

                    // Only a change to an SLA member's PRIMARYNAME moves the member between
                    // groups.
                    if (fpm.getName().equals(PRIMARYNAME)) {
                        // perform group operations on all members related to this change.
                        groupChange(fm, event);
                    }
                }
            }
        } finally {
            setEventHandlingDisabled(false);
        }
    }

    private void groupChange(FeatureMember sla, PropertyChangeEvent ev) {
        // The event's old and new values are cast to String, so a non-String value throws
        // ClassCastException.
        String oldEventValue = StringUtil.safeString((String) ev.getOldValue());
        String newEventValue = StringUtil.safeString((String) ev.getNewValue());
        // 1 if the SLA feature already existed on the line before this order, 0 if this order adds
        // it.
        int actionType = sla.featureWasPresent(SLA) ? 1 : 0;

        switch (actionType) {

        case 0:

            // a feature is being added - is it being added to a group? if so we have to leave that group...
            if (sla.isInGroup()) {
                // A newly added member leaves its group only when the primary name actually
                // changed. It then always attempts a join, and joinGroup returns early if the
                // member is still in a group or has no name.
                if (!oldEventValue.equals(newEventValue)) {
                    // leave the group
                    leaveGroup(sla);
                }
            }

            joinGroup(sla);
            break;
        case 1:

            // For an existing feature, a changed name leaves the old group. A cleared name does
            // not rejoin, so the line ends up in no group.
            if (!oldEventValue.equals(newEventValue)) {
                leaveGroup(sla);
            }

            if (!StringUtil.isEmpty(newEventValue)) {
                joinGroup(sla);
            }
            break;

        default:
            throw new java.lang.IllegalStateException();
        }
    }

    /**
     * This method overrides the default join method to not join primary SLA's on empty primary names. Since we only use this join method within events, the group
     * selected will always be set properly.
     */
    @Override
    public void joinGroup(FeatureMember featureMember) {

        // return if we are already in a group
        if (featureMember.isInGroup())
            return;

        // Alias used for the SLA-specific checks and the activation below.
        FeatureMember sla = featureMember;

        // it should at least have a primary name value.
        if (StringUtil.isEmpty(sla.getPropertyValue("PRIMARYNAME")))
            return;

        // No matching group action in the order means there is nothing to join.
        GroupAction groupAction = getGroupActionForMember(featureMember);

        if (groupAction == null) {
            return;
        }

        // if it is a primary then it should already have an empty primary name value.

        // set the group name in the proposed values, because the group is already created.
        Group group = groupAction.getTargetGroup();
        try {
            if (group != null) {
                // If the group is primary, then check to determine if the primary_sla value has been set. If not, set it.
                // If the group has a primary property, then reference it.
                Property groupPrimProperty = group.getProperty("PRIMARY_SLA");
                // if it is null or empty value, then we can assign it.
                if ((groupPrimProperty == null) || (groupPrimProperty.getValue().length() == 0)) {
                    group.setPropertyValue("PRIMARY_SLA", sla.getPropertyValue(PRIMARYNAME));
                }
            }
        } catch (PropertyTypeException e) {
            // found a illegal value for the property type
            e.printStackTrace();
            // The checked property-type error is rethrown unchecked because this override cannot
            // declare it.
            throw new IllegalArgumentException("Illegal value for property type");
        }

        groupAction.activate(sla);
    }

    @Override
    protected GroupFindCriteria buildCriteria(FeatureMember fm) {
        GroupFindCriteria criteria = super.buildCriteria(fm);

        // DOMAIN is dropped from the criteria so that groups match on the primary DN alone.
        criteria.getGroupPropertyMap().remove("DOMAIN");

        criteria.setRawPrimaryDN(fm.getPropertyValue(PRIMARYNAME));

        return criteria;
    }

    @Override
    protected GroupAction getGroupActionInOrder(FeatureMember fm) {
        Order order = fm.getOrder();

        // Returns the first SLA group action in the order whose target or source group fits this
        // member. The target group is checked before the source.
        Iterator i = order.getGroupActions().iterator();
        while (i.hasNext()) {
            GroupAction action = (GroupAction) i.next();

            if (!action.getGroupTypeCode().equals(SLA))
                continue;

            // since SLA has two different group matching conditions (primary or secondary?) we have to check both
            if (isFeatureMemberInGroup(fm, action.getTargetGroup()))
                return action;
            if (isFeatureMemberInGroup(fm, action.getSourceGroup()))
                return action;
        }

        return null;
    }

    private boolean isFeatureMemberInGroup(FeatureMember fm, Group group) {
        // first check to see if the group matches the feature member

        if (group == null)
            return false;

        // see if the group has a primary property defined - if not, fall back to name comparison
        Property primProperty = group.getProperty("PRIMARY_SLA");

        if (primProperty != null) {
            // found a primary sla incoming
            if (primProperty.getValue().length() == 0)
                return true;

            // this returns true only if they match, if not, we have a mismatch and the join check should exit quick so we can try for a more appropriate group...
            return primProperty.getValue().equals(fm.getPropertyValue(PRIMARYNAME));
        }

        // Without a PRIMARY_SLA property, matching falls back to the name of the member's current
        // group.
        return group.getName().equals(fm.getGroup().getName());

    }

}
