package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import strata.pswitch.SwitchType;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/**
 * A GroupType is a logical grouping of features, such as hunt groups or trunk
 * groups.
 */
public abstract class GroupType extends BO implements ConfigurationActionConstants, PropertyChangeListener {

    static final long serialVersionUID = -8645777068553423380L;

    public String shortDescription;

    public String abbreviation;

    public GroupType() {
        setBOKey(new GroupTypeBOKey());
    }

    /**
     * Holds the PropertyDef entries searched by getPropertyDef.
     */
    public BOCollection propertyDefs = new BOCollection(3);

    private SwitchType switchType;

    /**
     * Placeholder group type with an empty editor class name.
     */
    public static final GroupType NULL_GROUP_TYPE = new GroupType() {

        public String getEditorClassName() {
            return "";
        }

    };

    public GroupTypeBOKey getKey() {
        return (GroupTypeBOKey) getBOKey();
    }

    public String getGroupTypeCode() {
        return getKey().groupTypeCode;
    }

    public abstract String getEditorClassName();

    public BOCollection getPropertyDefs() {
        return propertyDefs;
    }

    /**
     * Get a property definition by its name.
     *
     * @param name
     *            The name of the property definition to return.
     * @return The property definition, or null if no property could be located
     *         with that name
     */
    public PropertyDef getPropertyDef(String name) {
        // Linear scan with case-sensitive names; the first match wins, and every definition must
        // return a non-null name.
        Iterator i = propertyDefs.iterator();
        while (i.hasNext()) {
            PropertyDef pd = (PropertyDef) i.next();
            if (pd.getName().equals(name)) {
                return pd;
            }
        }
        return null;
    }

    /**
     * Whether a property is required for the group; true by default.
     */
    public boolean propertyIsRequired(Group group, PropertyDef prop) {
        // Permissive default; subclasses narrow this.
        return true;
    }

    /**
     * Standard validation
     */

    public void validate(Group group) throws RuleViolationException, PropertyTypeException {
    }

    public void setSwitchType(SwitchType switchType) {
        this.switchType = switchType;
    }

    public SwitchType getSwitchType() {
        return this.switchType;
    }

    /**
     * Throws <b>RuleViolationException</b> with the provided message if result
     * is false. If successful, do nothing.
     */
    public void assertTrue(boolean result, String messageCode, String[] messageParameters) throws RuleViolationException {
        // The code and parameters travel inside a GroupActionMsg, so the caller of validate sees
        // the message, not a boolean.
        if (!result) {
            GroupActionMsg msg = new GroupActionMsg(messageCode, messageParameters);
            throw new RuleViolationException(msg);
        }
    }

    public void assertTrue(boolean result, String messageCode) throws RuleViolationException {
        if (!result) {
            GroupActionMsg msg = new GroupActionMsg(messageCode);
            throw new RuleViolationException(msg);
        }
    }

    /**
     * Throws <b>RuleViolationException</b> with the provided message if result
     * is true. If successful, do nothing.
     */
    public void assertFalse(boolean result, String messageCode, String[] messageParameters) throws RuleViolationException {
        // Inverts the test and reuses assertTrue, so both report failures the same way.
        assertTrue(!result, messageCode, messageParameters);
    }

    public void assertFalse(boolean result, String messageCode) throws RuleViolationException {
        assertTrue(!result, messageCode);
    }

    /**
     * It is a common interface method...doesn't do anything generically.
     */
    public void establishDependencies(GroupAction groupAction) {
    }

    /**
     * Hook for additional operations whenever a member is added to this
     * group. This method does nothing by default.
     *
     * @param group
     *            The group to which the station is being added.
     *
     * @param stationAction
     *            The station action belonging to the addition.
     *
     * @param keyNumber
     *            The key number the new member is being assigned.
     */
    public void addMember(Group group, StationAction stationAction, int keyNumber) {
    }

    /**
     * It is a common interface method...doesn't do anything generically.
     */
    public boolean isPropertyEditable(GroupProperty gp) {
        return true;
    }

    /**
     * It is a common interface method...doesn't do anything generically.
     */
    public boolean isMemberProperty(String propCode) {
        return true;
    }

    /**
     * By default a group is deactivated once its last member leaves.
     */
    public boolean deactivateOnLastMemberLeave() {
        return true;
    }

    /**
     * Subclasses can check here whether an action on a member is allowed and
     * signal an error if not.
     */
    public void checkAction(int type, GroupMember member) throws RuleViolationException {
    }

    public void deactivate(GroupMember mem) throws RuleViolationException {
    }

    public void memberJoinHook(Group group, GroupMember member) {

    }

    /**
     * Copies the action type of each member action's FeatureAction onto the
     * GroupMemberAction, so the two do not conflict. Member actions without a
     * feature action are skipped, as are activate or deactivate member actions
     * whose feature action is a modify.
     *
     * @param groupAction
     *            the outer action
     * @return true if memberactions were modified in any way
     */
    public boolean ensureMemberActionsStateValidity(GroupAction groupAction) {

        // Set only when an action type is actually rewritten, so callers can tell whether anything
        // changed.
        boolean memberActionsChanged = false;

        Iterator i = groupAction.getMemberActions().iterator();

        while (i.hasNext()) {

            GroupMemberAction gma = (GroupMemberAction) i.next();
            FeatureAction fa = gma.getFeatureAction();

            // Member actions with no feature action have nothing to align with.
            if (fa == null) {
                continue;
            }

            // A modify on the feature side must not overwrite an activate or deactivate on the
            // member; that member action keeps its own type.
            if (fa.isModify() && (gma.isDeactivate() || gma.isActivate())) {
                continue;
            }

            int gmActionTypeCode = gma.getActionTypeCode();
            int fActionTypeCode = fa.getActionTypeCode();

            // Copy only on mismatch; equal types leave the action and the change flag untouched.
            if (gmActionTypeCode != fActionTypeCode) {
                gma.setActionTypeCode(fActionTypeCode);
                memberActionsChanged = true;
            }
        }

        return memberActionsChanged;
    }

    /**
     * Generic behavior is to do nothing.
     *
     * @param event
     */
    public void propertyChange(PropertyChangeEvent event) {
    }

}
