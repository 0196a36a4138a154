/*
 * Defines the rules for SCL groups: the required key property, group validation, and member
 * handling. Adding a member activates the SCL feature on a station key and copies the group's key
 * values onto it. SCLGNUMBER and CONTLEN cannot be edited on the group, and deactivating a member
 * removes both SCL and SCU from its key.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.GroupType;
import strata.common.bo.StationAction;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class SCLGroupType extends GroupType {

        /**
         * Exactly one property is required, SCLGNUMBER with GNFC or CONTLEN without it, so every
         * other group property is optional here.
         */
        public boolean propertyIsRequired(Group group, PropertyDef def) {
            if (group.getSwitchSummary().isGNFCEnabled()) {
                return def.getName().equals("SCLGNUMBER");
            } else {
                return def.getName().equals("CONTLEN");
            }
        }
        public void validate(Group group) throws RuleViolationException {
            String name = StringUtil.safeString(group.getName());
            String descr = StringUtil.safeString(group.getDescription());
            assertTrue(!name.equals(""), "VLD_GRP_NAME");
            assertTrue(!descr.equals(""), "VLD_GRP_DESCR");
            // A group being deactivated may be empty, but any other group needs at least one
            // member.
            if (!group.isBeingDeactivated()) {
                assertTrue(group.size() > 0, "VLD_SCL_GRP_SIZE");
            }
            // Every group property must be non-empty. The error is reported with the group type
            // code and the property name.
            for (Iterator i = group.getProperties().iterator(); i.hasNext(); ) {
                Property p = (Property)i.next();
                assertFalse(p.getValue().equals(""), "GRP_RQ_PRP", new String[] {getGroupTypeCode(), p.getName()});
            }
        }

        public String getEditorClassName() {
           return "strata.sa.group.DMS100SCLGroupEditorPanel";
        }
        public void addMember(Group group, StationAction stationAction, int keyNumber) {
            FeatureMember scl = null;
            try {
            	// If the group has neither key value yet, the call returns without activating
            	// anything.
            	if (group.getPropertyValue("SCLGNUMBER").equals("") && group.getPropertyValue("CONTLEN").equals("")) return;
				scl = stationAction.activate(keyNumber, getGroupTypeCode(), null);
	            scl.setPropertyValue("SCLGNUMBER", group.getPropertyValue("SCLGNUMBER"));
	            scl.setPropertyValue("CONTLEN", group.getPropertyValue("CONTLEN"));
			} catch (PropertyTypeException pExp) {
				// Property type errors are rethrown unchecked, so callers do not declare
				// PropertyTypeException.
				throw new IllegalStateException(pExp.getMessage());
            }
            // The feature is added to the group only if it did not already join one while being
            // activated.
            if (!scl.isInGroup()) group.addMember(scl);
        }
        public boolean isPropertyEditable(GroupProperty grpProperty) {
            Group group = grpProperty.getGroup();
            if (group.getAction().isDeactivate()) return false;
            // The key properties stay fixed once the group exists, and every property is locked
            // while the group is being deactivated.
            if (grpProperty.getName().equals("SCLGNUMBER") || grpProperty.getName().equals("CONTLEN")) return false;
            return true;
        }
        public boolean ensureMemberActionsStateValidity(GroupAction groupAction) { return false; } /* No special logic required */

	public void deactivate(GroupMember member) throws RuleViolationException {
		checkAction(2, member);
		int targetKey = member.getKeyNumber();
        StationAction sa = member.getStationAction();
        // A member that was being activated in this order uses the two-argument deactivate.
        // Otherwise false is passed as the third argument.
        if (member.getAction().isActivate()) {
		    sa.deactivate(targetKey, "SCL");
			sa.deactivate(targetKey, "SCU");
        } else {
            sa.deactivate(targetKey, "SCL", false);
            sa.deactivate(targetKey, "SCU", false);
        }
		// The whole order is validated again after both features are removed.
		sa.getOrder().validate();
	}

}
