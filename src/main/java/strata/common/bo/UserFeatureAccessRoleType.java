package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import strata.common.service.admin.AdminManager;
import strata.util.ModelChangeEvent;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/**
 * This class is used to manage the access to telephony features by users.
 */
public class UserFeatureAccessRoleType extends RoleType {
    static final long serialVersionUID = 588401117509268919L;

    /**
     * Method called when a property of one of the role's access objects 
     * has been changed.  This role pays attention to changes
     * in CustomerFeature's "custAccessible" and "telcoAccessible" properties.
     * @param role The UserFeatureAccessRole that received event.
     * @param event The event itself.     
     */
    public void propertyChanged(AccessControlRole role, PropertyChangeEvent event) {
        
        // Interned strings let != compare contents by identity; every literal compared against is
        // interned too.
        String eventName = event.getPropertyName().intern();
        if ((eventName != "custFeat.custAccessible.value".intern()) && 
            (eventName != "custFeat.telcoAccessible.value".intern())) {
            return;
        }    
        
        Boolean newValue = (Boolean)event.getNewValue();
        // Only a change to false revokes anything. Turning access back on never restores
        // permissions.
        if (newValue.booleanValue()) return;
      
        // Administrator roles react only to telcoAccessible and customer roles only to
        // custAccessible. A value other than "Y" or "N" passes both checks.
        if (role.getPropertyValue("ADMINISTRATOR_ROLE").equals("Y") &&
            (eventName != "custFeat.telcoAccessible.value".intern())) {
            return;
        }
        
        if (role.getPropertyValue("ADMINISTRATOR_ROLE").equals("N") &&
            (eventName != "custFeat.custAccessible.value".intern())) {
            return; 
        }
        
        CustomerFeature custFeat = (CustomerFeature)event.getSource();
        Integer pkSwitch = custFeat.getPkSwitch();
        Permission permToRemove = null;

        // Keeps the last match and removes only that one. Removal happens after the loop so the
        // collection is not changed while it is iterated.
        for (Iterator i = role.getPermissions().iterator(); i.hasNext(); ) {
            Permission perm = (Permission)i.next();
            if (perm.getPKSwitch().equals(pkSwitch)) {
                String featureCode = perm.getPermissionCode();
                if (featureCode.intern() == custFeat.getFeatureCode().intern()) {
                    permToRemove = perm;
                }
            }
        }

        if (permToRemove != null) {
            role.removePermission(permToRemove);
        }
    }
    
    /**
     * This method is called when a client (a CustomerSwitch, probably) of this role
     * has been changed in some way.  When a CustomerSwitch is removed, all
     * permissions on that switch are removed from the role.
     * @param role The UserFeatureAccessRole that received event.
     * @param event The event itself.     
     */
    public void modelChanged(AccessControlRole role, ModelChangeEvent event) {
        // Every other change name is ignored.
        if (event.getChangeName().intern() != "customer.custSwitchRemoved".intern()) return;

        CustomerSwitch custSwitch = (CustomerSwitch)event.getSource();
        
        // Matches are gathered first and removed in one call, so the role's collection is not
        // changed during iteration.
        BOCollection permsToRemove = new BOCollection();
        for (Iterator i = role.getPermissions().iterator(); i.hasNext(); ) {
            Permission perm = (Permission)i.next();
            if (perm.getPKSwitch().equals(custSwitch.getPkSwitch())) {
                permsToRemove.add(perm);
            }
        }
        role.removePermissions(permsToRemove);        
    }
    
    /**
     * Returns whether or not property's value can be set.
     * The Administrator role property can only be set when there 
     * or no pre-existing permissions.  Once permissions are present
     * this property's data entry control needs to be disabled.
     * <p>
     * Once a role is persistent, the ADMINISTRATOR_ROLE property cannot be modified.
     * @param property
     */
    public boolean isPropertyEditable(RoleProperty property) {

        // Once a role is persistent, the ADMINISTRATOR_ROLE property cannot be modified...
        if (property.getName().equals("ADMINISTRATOR_ROLE")) {
           // The flag is locked once the role is persistent or holds any permission. All other
           // properties are always editable.
           if (property.getRole().isPersistent()) return false;
           boolean p = (property.getRole().getPermissions().size() > 0);
           if (p) return false;
        }
        return true;
    }

    /**
     * A Customer can have only ONE Administrator role, so trying to make the new property value
     * "Y" is not allowed if there is already one present.
     * If the new value for the property violates this rule, a 
     * PropertyTypeException is thrown.
     * @param property
     * @param newVal
     * @exception PropertyTypeException 
     */
    public void assertPropertyChangeAllowed(Property property, String newVal) throws PropertyTypeException {
        RoleProperty roleProp = (RoleProperty)property;
        
        if (!roleProp.getName().equals("ADMINISTRATOR_ROLE")) return;
        // Every value other than "N" is checked. A role already set to "Y" does not conflict with
        // itself, because container is skipped by identity.
        if (newVal.equals("N")) return; // Not making admin... no checks
        
        AccessControlRole container = roleProp.getRole();
        Customer cust = container.getCustomer();
        Iterator i = cust.getUserAccessRoles().iterator();
        while(i.hasNext()) {
            AccessControlRole role = (AccessControlRole)i.next();
            if ((role != container) && (role.getPropertyValue("ADMINISTRATOR_ROLE").equals("Y"))) {
                throw new PropertyTypeException(new SystemMessage("VLD_DUP_ADMIN_ROLE"), "");
            }
        }   
    }
    
    /**
     * This method returns true if the Administrator or Customer user corresponding
     * to this role has permission to perform the operation specified by
     * <code>operationType</code> on the model object <code>protectionObject</code>.
     * @param role An AccessControlRole with operation permissions
     * @param protectionObject The object requiring a permission check
     * @param operationType The type of protection desired.
     * @return boolean
     */
    public boolean isPermissionGranted(AccessControlRole role, Object protectionObject, String operationType) {      
        // Any other kind of object is always granted.
        if (protectionObject instanceof FeatureMember) {  // access to a FeatureMember
            return isFeaturePermissionGranted(role, (FeatureMember)protectionObject, operationType);
        }
        else if (protectionObject instanceof FeaturePropertyMember) {  // access to a FeatureMemberProperty
            return isFeatPropPermGranted(role, (FeaturePropertyMember)protectionObject, operationType);
        }
        
        // Assume all permissions granted for all Object constraints...
        return true;
    }
    
    /**
     * Does the actual Permission checking for a FeatureMember.
     */
    private boolean isFeaturePermissionGranted(AccessControlRole role, FeatureMember ftMbr, String operationType) {
        String featureCode = ftMbr.getFeatureCode();
        
        // First, is this Feature accessible at all?
        if (!AdminManager.getAdminManager().isFeatureAccessible(ftMbr.getPkCustomer(), 
                                                                ftMbr.getFeatureCode(), 
                                                                ftMbr.getPKSwitch()))
            return false;  // Stop... Feature isn't even available.
           
        Permission featurePerm = null;
        
        // DN permissions are kept in BOCollections
        if (featureCode.equals("DN")) {
            BOCollection dnPerms = role.getPermissions(featureCode,
                                                       "FEATURE_PERMISSION",
                                                       ftMbr.getPKSwitch());
            boolean primary = ftMbr.getSwitchType().isPrimary(ftMbr);
            for (Iterator i = dnPerms.iterator(); i.hasNext(); ) {
                Permission dnPerm = (Permission)i.next();
                                    
                if (dnPerm.getPropertyValue("PRIMARY").equals(primary ? "Y" : "N")) {
                    featurePerm = dnPerm;
                    break;
                }
            }
        }
        else {
            featurePerm = role.getPermission(featureCode, "FEATURE_PERMISSION",ftMbr.getPKSwitch());
        }
         
        // With no matching permission, the result is the same accessibility check made at the
        // start of this method.
        if (featurePerm == null) {
            // No permission restriction, so fall back to the Feature's accessibility
            return AdminManager.getAdminManager().isFeatureAccessible(ftMbr.getPkCustomer(), 
                                                                    featureCode, 
                                                                    ftMbr.getPKSwitch());
        }
        
        // MDN MODIFY and DEACTIVATE operations are checked against the
        // "PRIMARY ..." or "NON-PRIMARY ..." property, depending on the member
        if (featureCode.equals("MDN") && 
            (operationType.equals("MODIFY") || (operationType.equals("DEACTIVATE")))) 
        {
            String mdnPrimary = "";
            if (!ftMbr.getAction().isModify()) {
               mdnPrimary = ftMbr.getPropertyValue("PRIMARY"); 
            }
            else {
                mdnPrimary = ftMbr.getAction()
                                .getOriginalFeatureMember()
                                    .getPropertyValue("PRIMARY");
            }
            // For MDN MODIFY with PRIMARY "Y" this becomes "PRIMARY MODIFY", otherwise
            // "NON-PRIMARY MODIFY". For a modify action the original member's PRIMARY is used, so
            // the value before the edit decides.
            operationType = (mdnPrimary.equals("Y") ? "" : "NON-") + "PRIMARY " + operationType;
        }
        
        // Only exactly "Y" grants. A missing or other value denies.
        return (featurePerm.getPropertyValue(operationType).equals("Y"));
    }
    
    /**
     * Does actual Permission checking for a FeatureMemberProperty.
     */
    private boolean isFeatPropPermGranted(AccessControlRole role, FeaturePropertyMember fPropMbr, String operationType) {
        // Is the Feature Member's Feature visible?  If not, prohibit access to all Properties as well...
        if (!AdminManager.getAdminManager().isFeatureAccessible(fPropMbr.getFeatureMember().getPkCustomer(), 
                                                                fPropMbr.getFeatureMember().getFeatureCode(), 
                                                                fPropMbr.getFeatureMember().getPKSwitch()))
            return false;  // Stop... Feature isn't even available.

        
        Integer pkSwitch = fPropMbr.getFeatureMember().getPkSwitch();
        String featureCode = fPropMbr.getFeatureCode();
        Permission featurePermission = null;
        
        // DN permissions are kept in BOCollections
        if (featureCode.equals("DN")) {
            // The switch type decides whether the member is primary, and the DN permission with
            // the matching PRIMARY flag is used.
            boolean primary = fPropMbr.getFeatureMember().getSwitchType().isPrimary(fPropMbr.getFeatureMember());
            Collection dnFeatPerms = role.getPermissions(featureCode, "FEATURE_PERMISSION", pkSwitch);
            for (Iterator i = dnFeatPerms.iterator(); i.hasNext(); ) {
                Permission perm = (Permission)i.next();
                if (primary) {
                    if (perm.getPropertyValue("PRIMARY").equals("Y")) {
                        featurePermission = perm;
                        break;
                    }
                }
                else {
                    if (perm.getPropertyValue("PRIMARY").equals("N")) {
                        featurePermission = perm;
                        break;
                    }
                }
            }
        }
        else {
            featurePermission = role.getPermission(featureCode, "FEATURE_PERMISSION", pkSwitch);
        }

        // A feature with no permission on this switch places no limit on its properties.
        if (featurePermission == null) return true;  // We can edit whatever... it has no restrictions at all
    
        Permission fPropPerm = null;
        // For ACTIVATE, an "N" on the feature blocks. With no child permission for the property
        // the answer is yes; otherwise the child's ACTIVATE must be "Y".
        if (operationType.equals("ACTIVATE")) {
            if (featurePermission.getPropertyValue("ACTIVATE").equals("N"))
                return false;  // Can't edit... Cannot create Feature for which Properties are being edited
            
            // If it was activated, make sure that specific property is enabled.
            fPropPerm = featurePermission.getChildPermission(fPropMbr.getName(), "FEAT_PROP_PERMISSION");
            if (fPropPerm == null)
                return true;

            return fPropPerm.getPropertyValue(operationType).equals("Y");
        }
        else if (operationType.equals("MODIFY")) {
            // An MDN member must pass the primary or non-primary MODIFY flag and then the general
            // MODIFY flag. Here the member's current PRIMARY value decides, not the original's.
            if (featureCode.equals("MDN")) {
                if (fPropMbr.getFeatureMember().getPropertyValue("PRIMARY").equals("Y")) {
                    if (featurePermission.getPropertyValue("PRIMARY MODIFY").equals("N"))
                        return false;
                }
                else if (featurePermission.getPropertyValue("NON-PRIMARY MODIFY").equals("N"))
                        return false;
            }
            if (featurePermission.getPropertyValue("MODIFY").equals("N"))
                return false;

            // If it was activated, make sure that specific property is enabled.
            fPropPerm = featurePermission.getChildPermission(fPropMbr.getName(), "FEAT_PROP_PERMISSION");

            if (fPropPerm == null)
                return true;

            return fPropPerm.getPropertyValue(operationType).equals("Y");
        }
        
        // Operations other than ACTIVATE and MODIFY are allowed at property level.
        return true;
    }

    /**
     * Can add the specified Permission... at least, can add a 
     * Permission here.
     * <pre>
     * Criteria for Permission addition:
     *   -- the role must not yet have this Permission
     *   -- the provided FeatureCode and Switch Code combination must be one that this Customer is actually allow to access
     *      via the CustomerSwitch and CustomerFeature class methods.
     * </pre>
     * @param permissionCode Permission code to check.
     * @param permissionTypeCode Permission type code. 
     * @param pkSwitch The specific Switch to check on.
     * @return boolean
     */
    public boolean canAddPermission(AccessControlRole role, String permissionCode, String permissionTypeCode, Integer pkSwitch) {
        // Check if the Customer is set for this Feature Access on this Switch
        CustomerSwitch custSwitch = role.getCustomer().getCustomerSwitch(pkSwitch);
        // A role whose ADMINISTRATOR_ROLE is "N" asks for the customer-facing feature list.
        boolean customerRole = role.getPropertyValue("ADMINISTRATOR_ROLE").equals("N");
        List accessibleFeatureCodes = custSwitch.getAccessibleFeatureCodes(customerRole);
        if (!accessibleFeatureCodes.contains(permissionCode)) return false;
        

        // DN permissions are special... at most one Primary and one Non Primary,
        // and on a DMS100 switch only one of them.
        if (permissionCode.equals("DN")) {
            // A DN permission whose PRIMARY is anything but "Y" counts as secondary. Adding is
            // refused when both kinds exist, or when either exists on a DMS100 switch. The answer
            // does not depend on which kind is being added.
            BOCollection accessObjects = role.getPermissions(permissionTypeCode, pkSwitch);
            
            boolean primaryPresent = false;
            boolean secondaryPresent = false;
            
            for (Iterator i = accessObjects.iterator(); i.hasNext(); ) {
                Permission perm = (Permission)i.next();
                if (perm.getPermissionCode().equals("DN")) {
                    if (perm.getPropertyValue("PRIMARY").equals("Y"))
                        primaryPresent = true;
                    else
                        secondaryPresent = true;
                }
            }
            if (primaryPresent && secondaryPresent) 
                return false;
            else if ((secondaryPresent || primaryPresent) && (custSwitch.getSwitchTypeCode().equals("DMS100")))
                return false;
            else
                return true;
        }
               
        // Just check if it's there
        if (permissionTypeCode.equals("FEATURE_PERMISSION")) {
            BOCollection permissions = role.getPermissions(permissionTypeCode, pkSwitch);
            for (Iterator i = permissions.iterator(); i.hasNext(); ) {
                Permission perm = (Permission)i.next();
                if (perm.getPermissionCode().equals(permissionCode))
                    return false;
            }
            return true;
        }
  
        
        // Every other permission type code is refused.
        return false;
        
    }
    
    /**
     * Captures a snapshot of the role's state into a UserFeatureAccessRoleState object.
     * @param role
     */
     public BOState captureState(AccessControlRole role) {
        return new UserFeatureAccessRoleState(role);
    }

    /**
     * Runs a set of validation checks against a provided role.
     * @param role The role to validate.
     * @exception RuleViolationException
     */
    public void validate(AccessControlRole role) throws RuleViolationException {
        // Reports only the first of the two missing values, then validates each permission in
        // turn.
        if (role.getName().equals("")) {
            throwRuleViolation("NO_ROLE_NAME");
        } else if (role.getDescription().equals("")) {
            throwRuleViolation("NO_ROLE_DESCRIPTION");
        }
        
        for (Iterator i = role.getPermissions().iterator(); i.hasNext(); ) {
            Permission perm = (Permission)i.next();
            perm.validate();
        }    
    }
    
    /**
     * A snapshot that setStateOfBO can apply back onto the role. isDifferentState always throws.
     */
    public static class UserFeatureAccessRoleState implements BOState {
        private String roleName;
        private String roleDescription;
        private List rolePropertyStates;
        private List permissionStates;
        private List featurePermissions;
        
        public UserFeatureAccessRoleState(AccessControlRole role) {
            this.roleName = role.getName();
            this.roleDescription = role.getDescription();
            
            this.rolePropertyStates = new ArrayList();
            for (Iterator propIter = role.getProperties().iterator(); propIter.hasNext(); ) {
                RoleProperty roleProperty = (RoleProperty)propIter.next();
                BOState rolePropState = roleProperty.computeState();
                this.rolePropertyStates.add(rolePropState);
            }
            
            this.permissionStates = new ArrayList();
            for (Iterator permIter = role.getPermissions().iterator(); permIter.hasNext(); ) {
                Permission perm = (Permission)permIter.next();
                BOState permState = perm.computeState();
                this.permissionStates.add(permState);
            }
            
            // Copying the list keeps later adds and removes on the role out of the snapshot. The
            // Permission objects themselves are shared, which is why their states are captured
            // separately above.
            this.featurePermissions = new ArrayList(role.getPermissions());
        }
         
        public Collection getFeaturePermissions() {
            return this.featurePermissions;
        }
        
        /**
         * Order matters. Missing permissions are re-added and extra ones removed before the saved
         * states are applied, because those states are matched to permissions by code and switch.
         */
        public void setStateOfBO(BO bo) {
            AccessControlRole role = (AccessControlRole)bo;
            role.setName(this.roleName);
            role.setDescription(this.roleDescription);
            
            for (Iterator propStateIter = this.rolePropertyStates.iterator(); propStateIter.hasNext(); ) {
                RoleProperty.RolePropertyState rolePropState = (RoleProperty.RolePropertyState)propStateIter.next();
                RoleProperty roleProp = (RoleProperty) role.getProperty(rolePropState.getRolePropertyName());
                roleProp.setState(rolePropState);
            }
            
            for (Iterator featPermIter = this.featurePermissions.iterator(); featPermIter.hasNext(); ) {
                Permission featPermission = (Permission)featPermIter.next();
                if (!role.contains(featPermission)) {      
                    // Re-adding goes through canAddPermission, so a permission the role would now
                    // refuse is not restored. Persistent permissions are restored; new ones are
                    // added.
                    if (role.canAddPermission(featPermission.getPermissionCode(), 
                                              featPermission.getPermissionTypeCode(), 
                                              featPermission.getPKSwitch())) {
                        if (featPermission.isPersistent()) {
                            role.getPermissions().restore(featPermission);
                        } else {
                            role.addPermission(featPermission);
                        }
                    }
                }
            }
            // Gathered first so the role's collection is not changed while it is iterated.
            List permsToRemove = new ArrayList();
            for (Iterator permRemoveIter = role.getPermissions().iterator(); 
                 permRemoveIter.hasNext(); ) 
            {
                Permission featPermission = (Permission)permRemoveIter.next();
                if (!this.featurePermissions.contains(featPermission)) {
                    permsToRemove.add(featPermission);
                }
            }
            role.removePermissions(permsToRemove);
                       
            for (Iterator permStateIter = this.permissionStates.iterator(); permStateIter.hasNext(); ) {
                // Every saved permission state is assumed to be a FeaturePermissionState; any
                // other type fails the cast.
                FeaturePermissionType.FeaturePermissionState state = (FeaturePermissionType.FeaturePermissionState)permStateIter.next();
                // DN states are matched by their PRIMARY flag, since code and switch alone do not
                // pick one DN permission.
                if (state.isDNPermission()) {
                    BOCollection dnPerms = role.getPermissions(state.getPermissionCode(), 
                                                               "FEATURE_PERMISSION", 
                                                               state.getPKSwitch());
                    
                    // Iterate over the collection and find out which one is Primary... 
                    // which isn't... then, set state accordingly
                    for (Iterator iter = dnPerms.iterator(); iter.hasNext(); ) {
                        Permission perm = (Permission)iter.next();
                        if (perm.getPropertyValue("PRIMARY").equals("Y") && state.isPrimaryDNPermission()) {
                            perm.setState(state);
                        }
                        else if (perm.getPropertyValue("PRIMARY").equals("N") && !state.isPrimaryDNPermission()) {
                            perm.setState(state);
                        }
                    }
                }
                else {
                    Permission perm = (Permission) role.getPermission(state.getPermissionCode(), 
                                                                      state.getPermissionTypeCode(), 
                                                                      state.getPKSwitch());
                    // A permission no longer on the role is skipped.
                    if (perm == null) continue;
                    perm.setState(state);
                }
            }
        }
        
        public boolean isDifferentState(BOState state) {
            throw new UnsupportedOperationException();
        }
    }
}
