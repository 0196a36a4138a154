package strata.pswitch.ss5e.feature;

import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.GroupType;
import strata.common.bo.StationAction;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Speed Call Group Type
 */
public class SCGroupType extends GroupType {

    private static final long serialVersionUID = 3546363950456123954L;

    /**
     * @param group
     *            Group to validate.
     */
    @Override
    public void validate(Group group) throws RuleViolationException {

        // Name and description go through StringUtil.safeString before the empty checks.
        String name = StringUtil.safeString(group.getName());
        String descr = StringUtil.safeString(group.getDescription());

        assertTrue(!name.equals(""), "VLD_GRP_NAME");
        assertTrue(!descr.equals(""), "VLD_GRP_DESCR");

        // An empty group is only allowed while it is being deactivated.
        if (!group.isBeingDeactivated()) {
            assertTrue(group.size() > 0, "VLD_5E_SC_GRP_SIZE");
        }

        //check for the group membership property being set on the group
        String linkPropertyName = group.getGroupTypeCode().equals("SC1S") ? "SC1NAME"
                : "SC2NAME";
        // Fails with VLD_GRP_PRP_VAL_REQD, passing the property name and group type as arguments.
        assertFalse(group.getPropertyValue(linkPropertyName).equals(""),
                "VLD_GRP_PRP_VAL_REQD", new String[] { linkPropertyName,
                        group.getGroupTypeCode() });

    }

    /**
     * @return Class name of the groups editor panel.
     */
    @Override
    public String getEditorClassName() {
        return "strata.sa.group.SS5ESCGroupEditorPanel";
    }

    /**
     * Activates the speed call feature on the station key and adds it to the
     * group.
     * 
     * @param group
     *            Group to add the member to.
     * @param stationAction
     *            StationAction of the station.
     * @param keyNumber
     *            key to activate the feature on.
     */
    @Override
    public void addMember(Group group, StationAction stationAction, int keyNumber) {

        FeatureMember scFM = null;

        try {

            // set sc1name in the feature to the group name
            String linkPropertyName = this.getGroupTypeCode().equals("SC1S") ? "SC1NAME"
                    : "SC2NAME";

            // With no speed call name on the group, nothing is activated and the method returns
            // without error.
            if (group.getPropertyValue(linkPropertyName).equals("")) {
                //the name is not provided, don't do anything
                return;
            }
            /*
             * add the key to the station and then add the key to the group
             */

            /* activate the feature in the station action */
            scFM = stationAction.activate(keyNumber, this.getGroupTypeCode(),
                    null);
            // The feature gets the group's speed call name; group lookups match members on this
            // value.
            scFM.setPropertyValue(linkPropertyName, group
                    .getPropertyValue(linkPropertyName));

        } catch (PropertyTypeException pExp) {

            // Property errors are rethrown unchecked, carrying only the message.
            throw new IllegalStateException(pExp.getMessage());
        }

        // Guard against adding a feature that is already in a group.
        if (!scFM.isInGroup()) {
            group.addMember(scFM);
        }
    }

    /**
     * deletes the member TN from the speed call list pilot.
     * 
     * @param member
     *            GroupMember to delete.
     */
    @Override
    public void deactivate(GroupMember member) throws RuleViolationException {

        // Action code 2 is delete, the same code used by the speed call feature handlers.
        checkAction(2, member); // delete

        /*
         * deactivate the member's station member
         */

        int targetKey = member.getKeyNumber();
        StationAction sa = member.getStationAction();

        /* delete the feature in the station action */
        if (member.getAction().isActivate()) {
            // already being added on this order, just kill it
            sa
                    .deactivate(targetKey, member.getFeatureMember()
                            .getFeatureCode(), false);
        } else {

            sa
                    .deactivate(targetKey, member.getFeatureMember()
                            .getFeatureCode(), false);
        }
    }

    /**
     * @return boolean false for the speed call name properties.
     */
    @Override
    public boolean isPropertyEditable(GroupProperty prp) {
        // The speed call name links members to the group, so it cannot be edited here.
        if (prp.getPropertyDef().getName().equals("SC1NAME")
                || prp.getPropertyDef().getName().equals("SC2NAME")) {
            return false;
        }
        return true;
    }
}
