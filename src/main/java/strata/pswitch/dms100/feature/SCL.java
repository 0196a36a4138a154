/*
 * Keeps each activated SCL feature attached to a shared SCL group within an order, keyed by
 * SCLGNUMBER when the switch has GNFC enabled and otherwise by the station's OE code stored as
 * CONTLEN. establishReferences registers this feature for feature-action and property-change
 * events on the switch type, and modelChange and propertyChange route those events to joinGroup or
 * leaveGroup. Both events are ignored for orders that are absent or are switch synch orders. Both
 * join and leave go through getGroupAction, which reuses the member's existing group action, then
 * one already in the order, then one loaded from the database, and finally creates a new activate
 * action.
 */
package strata.pswitch.dms100.feature;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.Map;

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
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/**
 *
 * SCL feature is assigned to an SCL group, keyed by the LEN (CONTLEN),
 * or by the SCLG number when GNFC is enabled.
 *
 */

public class SCL extends SimpleFeature implements GroupFeature {

	static final long serialVersionUID = -8746096029513731663L;


	 /**
	  * SCLGNUMBER is required exactly when the member's switch has GNFC enabled, LISTTYPE is
	  * always required, CONTLEN is never required, and any other property falls back to the
	  * superclass rule.
	  */
	 public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
		if (propertyDef.getName().equals("SCLGNUMBER")) {
			if (instance.getSwitchSummary().isGNFCEnabled()) {
				return true;
			} else {
				return false;
            }
        } else if (propertyDef.getName().equals("LISTTYPE")) {
			return true;
        } else if (propertyDef.getName().equals("CONTLEN")) {
			return false;
		} else {
			return super.propertyIsRequired(propertyDef, instance);
        }

	}

    /**
     * LISTTYPE (for shared groups) and CONTLEN cannot be changed unless the feature is being activated.
     */
    public boolean isPropertyEditable(FeaturePropertyMember fpm) {
	    // A superclass veto wins first, and a member with no pending action stays fully editable,
	    // so the later checks only apply to members inside an order.
	    if (!super.isPropertyEditable(fpm)) return false;
	    FeatureMember fm = fpm.getFeatureMember();
	    if (fm.getAction() == null) return true;
        if (fm.getAction().isDeactivate()) return false;
        // On a modify, LISTTYPE is locked only while the group is shared: a group of size 2 blocks
        // the edit, a group of size 1 allows it.
        if (!fm.isBeingActivated() && "LISTTYPE".equals(fpm.getName()) && (fm.getGroup() != null && fm.getGroup().size() > 1)) return false;
        if (!fm.isBeingActivated() && fpm.getName().equals("CONTLEN")) return false; // cannot change LEN for modify
        return true;
    }
    /**
     * Template stations never join a group. A member already in a group only pushes its SCLGNUMBER
     * onto the group when it is being activated, so a modify never renumbers the group.
     */
    public void joinGroup(FeatureMember fm) {
		if (fm.getStation().isTemplate()) return;
		if (fm.isInGroup()) {
			Group group = fm.getGroup();
			String featureGroupNumber = fm.getPropertyValue("SCLGNUMBER");
			if (!featureGroupNumber.equals(group.getPropertyValue("SCLGNUMBER"))) {
				if (fm.isBeingActivated()) {
					try {
						group.setPropertyValue("SCLGNUMBER", featureGroupNumber);
					} catch (PropertyTypeException e) {
						e.printStackTrace();
					}
				}
			}
			return;
		}
		// Without an order there is nowhere to look up or create a group action.
		if (fm.getOrder() == null) return;
		GroupAction groupAction = getGroupAction(fm);
        // The feature action is validated after activation so its rules see the new group
        // membership.
        groupAction.activate(fm);
        FeatureAction fa = fm.getAction();
        if (fa != null) {
        	fa.validate();
        }
	}
	/**
	 * Only a member that is in a group and belongs to an order is deactivated from its group
	 * action. Members that are absent or outside a group return early.
	 */
	public void leaveGroup(FeatureMember fm) {
		if (fm == null) return;
		if (fm.getAction().isActivate() && !fm.isInGroup()) return;
		if (!fm.isInGroup()) return;
		getGroupAction(fm);
		if (fm.getOrder() != null && fm.isInGroup()) {
			GroupAction groupActionToDeactivate = getGroupAction(fm);
			groupActionToDeactivate.deactivate(fm);
		}
	}
	/**
	 * Resolves the group action in order: the member's own group member action, then a match among
	 * the order's group actions, then one loaded through StationAdminManager, and finally a newly
	 * created activate action.
	 */
	private GroupAction getGroupAction(FeatureMember target) {
		Order order = target.getOrder();
		GroupMember gm = target.getGroupMember();
		if (gm != null) {
	 		GroupMemberAction gma = gm.getAction();
	 		if (gma != null) {
		 		GroupAction ga = gma.getGroupAction();
		 		if (ga != null) return ga;	
	 		}
		}
        // The group is identified by the SCLG number with GNFC, otherwise by the station's LEN
        String nameString;
        if (target.getSwitchSummary().isGNFCEnabled()) {
            nameString = target.findFeatureMember("SCL").getPropertyValue("SCLGNUMBER");
        } else {
            nameString = target.getStation().getOECode();
        }
		// When nothing matches, a modify request for the key is sent so any stored group is added
		// to the order. An OrderException is only logged, which leads to creating a new group.
		GroupAction groupAction = getGroupActionFromOrder(order, nameString);
        if (groupAction == null) {
        	// Load an existing group into the order, if there is one
        	SCLGroupActionRequest gaRequest = SCLGroupActionRequest.createModify(nameString, target.getPKSwitch(), target.getSwitchSummary().isGNFCEnabled());
			OrderComponentRequest request = order.createOrderComponentRequest();
            request.add(gaRequest);
            try {
               	OrderComponents components = StationAdminManager.instance().getOrderComponents(request);
	            order.addComponents(components);
            } catch (OrderException e) {
            	Log.error(e);
            }
        }
        // A second search finds the group that may have just been loaded into the order.
        groupAction = getGroupActionFromOrder(order, nameString);
        if (groupAction != null) return groupAction;
        // No existing group: create a new one
        Integer pkCustomerResourceProfile = null;
        if (target.getStationCustomerResourceProfile() != null)
        	pkCustomerResourceProfile = target.getStationCustomerResourceProfile().getPkResourceProfile();
		// The new group carries the station's customer resource profile key when one exists,
		// otherwise null.
		groupAction = GroupAction.createActivateAction(order, pkCustomerResourceProfile, target.getPKSwitch(), "SCL");
		Group targetGroup = groupAction.getTargetGroup();
		try {
			// The key is written to the same property that getGroupActionFromOrder compares, so a
			// later lookup with this name matches this group.
			if (target.getSwitchSummary().isGNFCEnabled()) {
				targetGroup.setPropertyValue("SCLGNUMBER", nameString);
			} else {
				targetGroup.setPropertyValue("CONTLEN", nameString);
			}
		} catch (PropertyTypeException e) {
			Log.error(e);
		}
		return groupAction;

	}
    /**
     * Returns the first group action whose group has type SCL and whose key property equals
     * SCLLEN, or null if none match. Which property is compared depends on the group's own GNFC
     * setting.
     */
    private GroupAction getGroupActionFromOrder(Order order, String SCLLEN) {
        GroupAction groupAction = null;
        for (Iterator i = order.getGroupActions().iterator(); i.hasNext(); ) {
            groupAction = (GroupAction)i.next();
            Group group = groupAction.getTargetGroup();
            // Falls back to the source group when an action has no target group.
            if (group == null) group = groupAction.getSourceGroup();
            if (group != null) {
                if (group.getGroupTypeCode().equals("SCL")) {
	                if (group.getSwitchSummary().isGNFCEnabled()) {
	                	if (group.getPropertyValue("SCLGNUMBER").equals(SCLLEN)) return groupAction;
	                } else {
	                	if (group.getPropertyValue("CONTLEN").equals(SCLLEN)) return groupAction;
	                }
                }
            }
        }
        return null;
    }
	/**
	 * A member may join only if it is an SCL feature with a non-empty LISTTYPE. With GNFC enabled
	 * it also needs a non-empty SCLGNUMBER.
	 */
	private boolean meetsJoinCriteria(FeatureMember fm) {
		if (!fm.getFeatureCode().equals("SCL"))
			return false;
		if (fm.getPropertyValue("LISTTYPE").length() == 0)
			return false;
		if (fm.getSwitchSummary().isGNFCEnabled() && fm.getPropertyValue("SCLGNUMBER").length() == 0)
		       return false;
		return true;
	}
	public void establishReferences(Map boMap) {
		SwitchTypeBO switchTypeBO = getSwitchType();
		// The event names tie these listeners to DMS100 SCL feature action and property changes,
		// which arrive at modelChange and propertyChange.
		switchTypeBO.addModelChangeListener("DMS100.SCL.FEATURE_ACTION_CHANGE", this);
		switchTypeBO.addPropertyChangeListener("DMS100.SCL.PROPERTY_CHANGE", this);
	}
	public void modelChange(ModelChangeEvent event) {
        FeatureActionChange fac = (FeatureActionChange)event;
        FeatureAction featureAction = fac.getFeatureAction();
        String featureCode = featureAction.getFeatureCode().intern();
        if(featureAction.getOrder() == null || featureAction.getOrder().isSwitchSynchOrder()) return;
        if(!featureCode.equals("SCL")) return;
        // An added activate action joins only when the join criteria hold. An added deactivate
        // action leaves the group, and so does removing a deactivate action.
        if (fac.isAdded()) {
            switch (featureAction.getActionTypeCode()) {
				case 0: // activate
			        if (meetsJoinCriteria(featureAction.getFeatureMember()))
			            joinGroup(featureAction.getFeatureMember());
					break;
                case 2: // deactivate
                    leaveGroup(featureAction.getFeatureMember());
                    break;
                default:
                    break;
            }
        } else if (fac.isRemoved()) {
            switch (featureAction.getActionTypeCode()) {
            case 2: // deactivate
                leaveGroup(featureAction.getFeatureMember());
                break;
            default:
                break;
            }
        }
    }
    /**
     * Any property change on an SCL feature in a real order re-runs the join. A member whose
     * LISTTYPE or SCLGNUMBER was empty at activation therefore joins once the value is filled in.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if (!(event instanceof FeatureActionPropertyChange)) return;
        FeatureActionPropertyChange fapc = (FeatureActionPropertyChange)event;
        if(fapc.getFeatureAction().getOrder() == null || fapc.getFeatureAction().getOrder().isSwitchSynchOrder()) return;
        FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
        FeatureMember fm = fpm.getFeatureMember();
        String featureCode = fm.getFeatureCode().intern();
        if (featureCode.equals("SCL"))
            if (meetsJoinCriteria(fm)) joinGroup(fm);
    }
	public void validate(FeatureMember instance) throws RuleViolationException {
		// A template station is detached from its group before the other checks run.
		if (instance.getStation().isTemplate())
			leaveGroup(instance);
		if (instance.isBeingDeactivated()) {
			// Deactivation fails with VLD_SCL_ASSIGNED while the source group still has more than
			// one member, so a group of 2 blocks it and only the last member can deactivate.
			if (instance.getGroup().getAction().getSourceGroup().size() > 1) throwRuleViolation("VLD_SCL_ASSIGNED");
		}
		super.validate(instance);
	}
}
