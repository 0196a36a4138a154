/*
 * Permission type for feature-property permissions, which are leaves that can never take a child.
 * A property is editable unless the parent permission holds "N" for the same property name.
 * captureState snapshots the permission's codes, switch and each property's state into
 * FeatPropPermissionState, and setStateOfBO writes them back.
 */
package strata.common.bo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.util.RuleViolationException;

public class FeaturePropertyPermissionType extends PermissionType {

    public FeaturePropertyPermissionType() {

    }
    public void permissionPropertySet(Permission perm, String name, String value) {
    }



    /**
     * The permission must have a parent, and the parent must have a value for this property name.
     */
    public boolean isPropertyEditable(PermissionProperty property) {
        Permission perm = property.getPermission();
        // Can only edit PermissionProperty if FeatuerPermission is enabled
        Permission parentPerm = perm.getParentPermission();
        // Only an exact "N" blocks editing; any other value allows it.
        if ( parentPerm.getPropertyValue( property.getName() ).equals("N") ) {
     return false;
   }
 return true;

}

    /**
     * Always throws, and canAddChildPermission always says no, so no child can be attached.
     */
    public void childPermissionAdded(Permission parent, Permission child) {
        throw new IllegalStateException("Feature Property Permission are" +
                                        "leafs. They cannot have Child permissions");
    }

    public boolean canAddChildPermission(Permission parent, String permissionCode, String permissionTypeCode) {
        return false;
    }

    public BOState captureState( Permission permission ) {
        return new FeatPropPermissionState( permission );
    }

    public void validate(Permission perm) throws RuleViolationException {

    }

    public static class FeatPropPermissionState implements BOState {

        private String  permissionCode;
        private String  permissionTypeCode;
        private Integer pkSwitch;
        private List    permPropStates;

        /**
         * Each property's state comes from its own computeState, in the permission's property
         * order.
         */
        public FeatPropPermissionState( Permission perm ) {
            // simply capture all properties
            this.permissionCode     = perm.getPermissionCode();
            this.permissionTypeCode = perm.getPermissionTypeCode();
            this.pkSwitch       = perm.getPKSwitch();
            permPropStates  = new ArrayList();
            Iterator i = perm.getProperties().iterator();
            while ( i.hasNext() ) {
                PermissionProperty permProp = (PermissionProperty) i.next();
                BOState state = permProp.computeState();
                permPropStates.add( state );
            }
        }

        public String getPermissionCode() {
            return permissionCode;
        }

        public String getPermissionTypeCode() {
            return permissionTypeCode;
        }

        public Integer getPKSwitch() {
            return pkSwitch;
        }

        /**
         * Restores the permission code, switch and each property's state, matched by name; the
         * captured type code is not written back.
         */
        public void setStateOfBO(BO bo) {
            // Copy State back to perm
            Permission perm = (Permission) bo;
            perm.setPermissionCode( permissionCode );
            perm.setPKSwitch( pkSwitch );
            Iterator i = permPropStates.iterator();
            while ( i.hasNext() ) {
                PermissionProperty.PermissionPropertyState state
                    = (PermissionProperty.PermissionPropertyState) i.next();
                // Each saved state must name a property that still exists on the permission.
                PermissionProperty permProp = (PermissionProperty) perm.getProperty( state.getName() );
                permProp.setState( state );
            }
        }

        public boolean isDifferentState(BOState state) {
            throw new UnsupportedOperationException();
        }

    }

}
