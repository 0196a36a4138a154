/*
 * Models one permission of an access control role as a tree node with string properties built from
 * its permission type, a list of child permissions, and links to its parent and role. Validation,
 * copying, state capture and the rules for adding children are delegated to the PermissionType.
 * That type is found by looking up roleTypeCode and then permissionTypeCode through AdminManager.
 * Property changes travel upward because each parent and role is registered as a listener and
 * propertyChange re-fires every event it receives from this permission. Children are attached
 * through addChildPermission, which also wires listeners and fires a model change.
 */
package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Iterator;

import strata.common.service.admin.AdminManager;
import strata.util.IndentedStringBuffer;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.RuleViolationException;

/**
 * Permission of an Access Control Role
 * 
 * Owner/Owned: AccessControlRole has-many Permissions
 */
public class Permission extends ModelBO implements PropertyContainer, PropertyChangeListener {

    static final long serialVersionUID = -924689876883732783L;

    /**
     * Null until the first add. getProperties returns it unchanged, so callers see null on a
     * permission built without a type.
     */
    public BOCollection properties = null;

    public String permissionCode = null;
    public String permissionTypeCode = null;
    public String roleTypeCode = null;
    /**
     * Copied from the parent onto each child created by addChildPermission(String, String).
     */
    public Integer pkSwitch;

    public Integer parentPermissionSID;
    /**
     * Created lazily by getChildPermissions; isLeafPermission treats null and empty alike.
     */
    public BOCollection childPermissions;

    private Permission parentPermission;

    private AccessControlRole role; // parent basically

    public Permission() {
        setBOKey(new PermissionBOKey());
    }

    public Permission(PermissionBOKey key) {
        setBOKey(key);
    }

    /**
     * The codes must be set before initializeProperties, because it resolves the permission type
     * from roleTypeCode and permissionTypeCode. Reversing the order would look up a null type
     * code.
     */
    public Permission(String roleTypeCode, PermissionType permissionType, String permissionCode) {
        this();
        this.roleTypeCode = roleTypeCode;
        this.permissionTypeCode = permissionType.getTypeCode();
        this.permissionCode = permissionCode;
        initializeProperties();
    }

    public Integer getSID() {
        return getKey().permissionSID;
    }

    /**
     * Looked up through AdminManager on every call rather than cached.
     */
    public RoleType getRoleType() {
        return AdminManager.getAdminManager().getRoleType(roleTypeCode);
    }

    /**
     * Creates one PermissionProperty for each definition the permission type marks as required.
     * Each starts at its definition's default value and is linked back to this permission.
     */
    private void initializeProperties() {
        Iterator i = getPermissionType().getPermissionPropertyDefs().iterator();
        while (i.hasNext()) {
            PropertyDef def = (PropertyDef)i.next();
            if (propertyIsRequired(def)) {
                PermissionProperty property = new PermissionProperty(getRoleTypeCode(), getPermissionTypeCode(), def);
                property.setPermission(this);
                addProperty(property);
            }
        }

    }

    public PermissionType getPermissionType() {
        RoleType roleType = getRoleType();
        PermissionType permType = roleType.getPermissionType(permissionTypeCode);
        return permType;
    }

    public PermissionBOKey getKey() {
        return (PermissionBOKey)getBOKey();
    }

    public String getRoleTypeCode() {
        return roleTypeCode;
    }

    /**
     * The permission type decides this for this particular permission, so the answer can depend on
     * the instance's state.
     */
    public boolean propertyIsRequired( PropertyDef propertyDef ) {
        return getPermissionType().propertyIsRequired( this, propertyDef );
    }

    public void addProperty( Property property ) {
        getPropertiesConstructed().add( property );
    }

    public void removeProperty( Property property ) {
        if ( properties==null ) { return; }
        properties.remove( property );
    }

    public void setProperties( Collection propertyCollection ) {
        getPropertiesConstructed().addAll( propertyCollection );
    }

    private Collection getPropertiesConstructed() {
        if ( properties==null ) { properties=new BOCollection(); }
        return properties;
    }

    public Collection getProperties() {
        return properties;
    }

    public Property getProperty(String name) {
        Iterator i = properties.iterator();
        while( i.hasNext() ){
            Property p = (Property)i.next();
            // Interned names compared with == are equal by content. The first match wins, and null
            // means no property has that name.
            if((p.getName()).intern()==name.intern())
                return p;
        }
        return null;
    }

    public String getPropertyValue(String name) {
        return PropertyUtil.getValue( this, name );
    }

    /**
     * After storing the value, the permission type is told through permissionPropertySet before
     * the event fires, so listeners see the type's reaction too. Unknown names do nothing.
     */
    public void setPropertyValue( String name, String value ) throws PropertyTypeException {
        Property p = getProperty( name );
        if ( p != null ) {
            String oldValue = p.getValue();
            p.setValue( value );
            getPermissionType().permissionPropertySet( this, name, value );
            PropertyChangeEvent evt = new PropertyChangeEvent( this, "permission.property.value", oldValue, value );
            firePropertyChange( evt );
        }
    }
    //
    //	End of PropertyContainer Methods
    //

    public void setPermissionCode( String permissionCode ) {
        this.permissionCode = permissionCode;
    }

    public String getPermissionCode() {
        return permissionCode;
    }

    public String getPermissionTypeCode() {
        return permissionTypeCode;
    }

    public void setPKSwitch( Integer pkSwitch ) {
        this.pkSwitch = pkSwitch;
    }

    public Integer getPKSwitch() {
        return pkSwitch;
    }

    public void setParentPermissionSID( Integer parentPermissionSID ) {
        this.parentPermissionSID = parentPermissionSID;
    }

    public Integer getParentPermissionSID() {
        return parentPermissionSID;
    }

    /**
     *	Set a permission that this permission is dependent upon.
     */
    public void setParentPermission( Permission parentPermission ) {
        this.parentPermission = parentPermission;
        // The parent becomes a listener, so property events from this permission reach it through
        // its propertyChange.
        addPropertyChangeListener( parentPermission );
    }

    /**
     *	Return a permission that this permission is dependent upon.
     */
    public Permission getParentPermission() {
        return parentPermission;
    }

    /**
     *	Return a Collection of Permissions that are are dependent on this permission.
     */
    public BOCollection getChildPermissions() {
        if ( childPermissions==null ) {
            childPermissions = new BOCollection();
        }
        return childPermissions;
    }

    /**
     * Return a Permission that is dependent on this permission.
     * If there is no such dependent permission, return null.
     */
    public Permission getChildPermission( String permissionCode, String permissionTypeCode ) {
        // Both the permission code and the type code must match, and the first match in list order
        // is returned.
        Iterator i = getChildPermissions().iterator();
        while ( i.hasNext() ) {
            Permission childPerm = (Permission)i.next();
            if ( permissionCode.equals( childPerm.getPermissionCode() ) ) {
                if ( permissionTypeCode.equals( childPerm.getPermissionTypeCode() ) ) {
                    return childPerm;
                }
            }
        }
        return null;
    }

    public void setChildPermissions( BOCollection childPermissions ) {
        this.childPermissions = childPermissions;
    }

    public boolean isChildPermissionPresent( String permissionCode, String permissionTypeCode ) {
        Iterator i = getChildPermissions().iterator();
        while ( i.hasNext() ) {
            Permission childPerm = (Permission)i.next();
            if ( permissionCode.equals( childPerm.getPermissionCode() ) ) {
                if ( permissionTypeCode.equals( childPerm.getPermissionTypeCode() ) ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches by identity, not equals, so an equal but distinct Permission is not found;
     * isChildPermissionPresent(Permission) does the same.
     */
    public boolean contains( Permission childPermission ) {
        Iterator i = getChildPermissions().iterator();
        while ( i.hasNext() ) {
            Permission childPerm = (Permission)i.next();
            if ( childPerm == childPermission)  return true;
        }
        return false;
    }

    public boolean isChildPermissionPresent( Permission childPermission ) {
        Iterator i = getChildPermissions().iterator();
        while ( i.hasNext() ) {
            Permission childPerm = (Permission)i.next();
            if ( childPerm == childPermission) return true;
        }
        return false;
    }

    /**
     * The permission type decides whether a child with these codes is allowed.
     */
    public boolean canAddChildPermission( String permissionCode, String permissionTypeCode ) {
        return getPermissionType().canAddChildPermission( this, permissionCode, permissionTypeCode );
    }


    /**
     * Besides storing the child, this permission starts listening to it so the child's property
     * events are re-fired upward. A model change event then announces the addition.
     */
    public void addChildPermission( Permission childPermission ) {
        getChildPermissions().add( childPermission );
        childPermission.addPropertyChangeListener( this );
        fireModelChange( "permission.subPermissionAdded" );
    }

    public void removeChildPermission( Permission childPermission ) {
        getChildPermissions().remove( childPermission );
        childPermission.removePropertyChangeListener( this );
        fireModelChange( "permission.subPermissionRemoved" );
    }

    /**
     * Unhooks this permission from every given child before removing them all. It fires one model
     * change event for the whole batch rather than one per child.
     */
    public void removeChildPermissions(  Collection childPermissions ) {
        Iterator i = childPermissions.iterator();
        while ( i.hasNext() ) {
            Permission childPerm = (Permission)i.next();
            childPerm.removePropertyChangeListener( this );
        }
        getChildPermissions().removeAll( childPermissions );
        fireModelChange( "permission.subPermissionRemoved" );
    }

    // Creates a child permission of the given type, attaches it to this
    // permission and lets the permission type react to the addition.
    public Permission addChildPermission( String permissionCode, String permissionTypeCode ) {

        // The child type is looked up in this permission's role type, so a child always shares the
        // parent's roleTypeCode. The child is attached before childPermissionAdded runs, so the
        // type's hook already sees it in getChildPermissions.
        RoleType roleType = getRoleType();
        PermissionType permType = roleType.getPermissionType( permissionTypeCode );

        Permission perm = new Permission( getRoleTypeCode(), permType, permissionCode );

        // The new child inherits this permission's pkSwitch value.
        perm.setPKSwitch(this.getPKSwitch());

        this.addChildPermission(perm);

        getPermissionType().childPermissionAdded(this, perm);

        return perm;
    }

    public boolean isLeafPermission() {
        if( childPermissions == null || childPermissions.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Moves the model and property change listeners from the previous role to the new one so only
     * the current role hears events. Passing null only detaches the previous role.
     */
    public void setRole( AccessControlRole role ) {
        if ( role==null ) {
            removeModelChangeListener( this.role );
            removePropertyChangeListener( this.role );
            this.role = null;
        } else {
            if ( this.role != null ) {
                removeModelChangeListener( this.role );
                removePropertyChangeListener( this.role );
            }
            this.role = role;
            addModelChangeListener( role );
            addPropertyChangeListener( role );
        }
    }

    public AccessControlRole getRole() {
        return role;
    }

    /**
     * Re-fires each received event as this permission's own, which passes child changes up to the
     * parent and role listeners.
     */
    public void propertyChange( PropertyChangeEvent event ) {
        firePropertyChange( event );
    }

    /**
     * The permission type decides what a snapshot holds.
     */
    public BOState computeState() {
        return getPermissionType().captureState( this );
    }

    public void setState( BOState state ) {
        state.setStateOfBO( this );
    }

    public String dumpStructure() {
        // The buffer starts with a capacity of 100000 characters, and appendStructure fills it
        // recursively.
        IndentedStringBuffer buf = new IndentedStringBuffer( 100000 );
        appendStructure( buf );
        return buf.toString();
    }

    /**
     * Writes this permission's line, then, one indent deeper, its properties and each child's own
     * block. For example, a parent with one child puts the child's properties two indents below
     * the parent line.
     */
    public void appendStructure( IndentedStringBuffer buf ) {
        buf.append( "Permission [OID=" ).append( getOID() ).append( ", SID=" ).append( getSID() ).append( ", PERMISSION CODE=" ).append( getPermissionCode() ).append( ", PERMISSION TYPE =" ).append( getPermissionTypeCode() ).append( "]" ).newLine();
        buf.indent();
        Iterator iter = getProperties().iterator();
        while ( iter.hasNext() ) {
            PermissionProperty property = (PermissionProperty)iter.next();
            buf.append( "Permission Property [PROP NAME=" ).append( property.getName() ).append( ", PROP VAL=" ).append( property.getValue() ).append( "]" ).newLine();
        }

        Iterator childIter = getChildPermissions().iterator();
        while ( childIter.hasNext() ) {
            Permission perm = (Permission)childIter.next();
            perm.appendStructure( buf );
        }
        buf.outdent();
    }

    /**
     * Validation and copying are both delegated to the permission type.
     */
    public void validate() throws RuleViolationException {
        getPermissionType().validate( this );
    }

    public Permission createCopy() {
        return getPermissionType().createCopy( this );
    }


}
