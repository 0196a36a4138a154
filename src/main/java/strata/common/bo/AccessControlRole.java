package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Iterator;

import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.util.IndentedStringBuffer;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.RuleViolationException;

/**
 * Object representing a role which groups permissions to perform operations on
 * objects.
 * 
 * The Business Objects that represent a Role contain the arrangement of
 * permissions associated with the role, and a function to construct the access
 * control list.
 * 
 * To determine if an operation should be performed, the role is 'queried' about
 * whether a permission is granted; such a permission determination is based on
 * the arrangement of Permissions contained within, and the specific
 * protection instance (or type of operation desired) being 'queried' (such as
 * the delete permission for the customer instance 42).
 * 
 */
public class AccessControlRole
		extends ModelBO
		implements PropertyContainer, ModelChangeListener, PropertyChangeListener {

	/**
	 * Fixed serialization id; changing it makes previously serialized roles unreadable.
	 */
	static final long serialVersionUID = -3940335223211890571L;

	/**
	 * Role properties, one per property definition of the role type when built with the
	 * two-argument constructor; stays null with the no-argument constructor until the first
	 * addProperty.
	 */
	public BOCollection properties;

	/**
	 * Top-level permissions; null means not yet loaded, and getPermissions then reads them from
	 * persistence.
	 */
	public BOCollection permissions;

	public String name;
	public String description;
	public Integer pkCustomer;
	public String roleTypeCode;
	
	/**
	 * Optional link to the owning customer; while set, this role listens for the customer's
	 * property changes.
	 */
	private Customer customer;

	/**
	 * make immutable:
	 * releases the customer reference so it can be garbage collected.
	 *
	 */
	@Override
	public void makeImmutable() {
		super.makeImmutable();
		
		// Only the object reference is dropped; pkCustomer keeps the key, so getPKCustomer still
		// answers after this.
		if (this.customer != null)
			this.customer.removePropertyChangeListener(this);
		this.customer = null;
	}
	
	// /////////////////////////////////
	// Constructors
	//
	public AccessControlRole() {
		this.setBOKey(new AccessControlRoleBOKey());
	}

	/**
	 * Constructor for instance of AccessControlRole BO.
	 * 
	 * @param roleTypeCode
	 *            A role type code that currently has a registered handler in
	 *            {@link AdminManager} to process the operations needed by this
	 *            role.
	 * @param pkCustomer
	 *            Customer that owns this role.
	 */
	public AccessControlRole(String roleTypeCode, Integer pkCustomer) {
		this();
		this.roleTypeCode = roleTypeCode;
		this.pkCustomer = pkCustomer;
		// Must run last: the role type is looked up by roleTypeCode, so that field has to be set
		// first.
		this.initializeProperties();
	}
	
	/**
	 * Adds one RoleProperty per property definition of the role type, each pointing back at this
	 * role.
	 */
	private void initializeProperties() {
		Iterator i = this.getRoleType().getPropertyDefs().iterator();
		while (i.hasNext()) {
			PropertyDef propertyDef = (PropertyDef) i.next();
			RoleProperty property = new RoleProperty(this.getRoleType().getRoleTypeCode(),propertyDef);
            property.setRole(this);
			this.addProperty(property);
		}
	}

	
	// /////////////////////////////////
	// Instance Methods

	/**
	 * Short-hand method to retrieve the role SID, which represents the
	 * persistence override of the object id.
	 * 
	 * @return Role SID (uniquely identifies the role in persistence).
	 */
	public Integer getSID() {
		return this.getKey().getRoleSID();
	}

	/**
	 * Retrieves the roleType definition to which this role was assigned.
	 * 
	 * @return RoleType definition.
	 */
	public RoleType getRoleType() {
		// The type is looked up by code on every call, so a new roleTypeCode takes effect at once;
		// this role holds no reference to the type.
		return AdminManager.getAdminManager().getRoleType(this.roleTypeCode);
	}

	/**
	 * Returns the BOKey for the role, which uniquely locates the role in
	 * persistence.
	 * 
	 * @return BOKey for role.
	 */
	public AccessControlRoleBOKey getKey() {
		return (AccessControlRoleBOKey) this.getBOKey();
	}

	// /////////////////////////////////
	// Permissions

	/**
	 * (Advanced) Used to set collection of permissions, in favor of using the
	 * {@link #addPermission(strata.common.bo.Permission)} method.
	 * 
	 * NOTE: The memory model relies on each child permission knowing the parent
	 * role; if a collection of permissions is provided to this method, care
	 * should be taken to associate each permission with this role (via
	 * {@link Permission#setRole(AccessControlRole)}.
	 * 
	 * @param permissions
	 *            Collection of permissions associated with this role.
	 */
	public void setPermissions(BOCollection permissions) {
		this.permissions = permissions;
	}

	/**
	 * Returns any permissions associated with this role.
	 * 
	 * @return Collection of permissions. If non have ever been added, or
	 *         previously loaded into memory, then quite possibly this
	 *         collection will be empty.
	 */
	public BOCollection getPermissions() {
		
		// Loaded once; later calls return the cached collection, including adds and removes made
		// in memory since.
		if (this.permissions == null) {
			this.permissions = new BOCollection();
			
			// If the read fails, the error is only logged and the role keeps the empty collection,
			// so it behaves as a role with no permissions.
			try {
				// Only rows without a parent permission are read here.
				permissions = BO.readCollection(PermissionBOKey.class, " ROLE_SID=" + this.getKey().roleSID
						+ " AND PARENT_PERMISSION_SID is NULL ");
			} catch (BOException e) {
				Log.error(e,"exception loading Permissions for AccessControlRole");
			}
			// Each loaded permission gets its back reference to this role, which the memory model
			// relies on.
			if (permissions != null) {
				Iterator iter = permissions.iterator();
				while (iter.hasNext()) {
					Permission perm = (Permission) iter.next();
					perm.setRole(this);
					perm.addModelChangeListener(this);
					perm.addPropertyChangeListener(this);
				}
			}
		}
		return this.permissions;
	}

	/**
	 * Get all the permissions associated with this role that are associated
	 * with a particular resource/switch.
	 * 
	 * @param permissionTypeCode
	 *            Type of permission (e.g. account, subscriber). Compared with
	 *            equals.
	 * @param pkSwitch
	 *            Resource primary key associated with the permissions. Must
	 *            match exactly for an equality with the permissions associated
	 *            with this role.
	 * @return Collection of permissions for requested type and resource.
	 */
	public BOCollection getPermissions(String permissionTypeCode, Integer pkSwitch) {

		BOCollection relevantPermissions = new BOCollection();
		Iterator i = this.getPermissions().iterator();
		while (i.hasNext()) {
			Permission p = (Permission) i.next();
			// Both keys compare by equals, so a null pkSwitch argument matches nothing.
			if (p.getPermissionTypeCode().equals(permissionTypeCode) && p.getPKSwitch() != null && p.getPKSwitch().equals(pkSwitch))
				relevantPermissions.add(p);
		}
		return relevantPermissions;
	}

	/**
	 * Gets all the permissions of a certain type that are assigned to this role.
	 * 
	 * @param permissionTypeCode Permission Type Code for permissions requested.
	 * @return List of matching permissions for the role.
	 */
	public BOCollection getPermissions(String permissionTypeCode) {

		BOCollection relevantPermissions = new BOCollection();
		Iterator i = this.getPermissions().iterator();
		while (i.hasNext()) {
			Permission p = (Permission) i.next();
			if (p.getPermissionTypeCode().equals(permissionTypeCode)) {
				relevantPermissions.add(p);
			}
		}
		return relevantPermissions;
	}
	
	/**
	 * Determines if a particular domain permission is <i>relevant</i> for this
	 * role, as decided by the role type.
	 * 
	 * @param permissionCode
	 *            A valid permission code defined on the role type, such as
	 *            "QRY_MIN".
	 * @param permissionTypeCode
	 *            A valid permission type code defined on the role type, such as
	 *            "SUBSCRIBER".
	 * @param pkSwitch
	 *            Resource primary key.
	 * @return True if the permission is applicable for the role; false if the
	 *         permission would not be considered by this role instance when
	 *         evaluating permission requests.
	 */
	public boolean canAddPermission(String permissionCode, String permissionTypeCode, Integer pkSwitch) {
		return getRoleType().canAddPermission(this, permissionCode, permissionTypeCode, pkSwitch);
	}
	
	/**
	 * Adds to the set of common operations permitted by this role. NOTE: For
	 * instance-level permissions, the BO must set the link between object
	 * instance and permission.
	 * 
	 * @param permissionCode
	 *            Permission code to be added. @see getRoleType to determine the
	 *            available options.
	 * @param permissionTypeCode
	 *            Permission type code to be added. @see getRoleType to
	 *            determine the available options.
	 * @param pkSwitch
	 *            Primary key of resource to which permission is tied.
	 * @return The permission that was added.
	 */
	public Permission addPermission(String permissionCode, String permissionTypeCode, Integer pkSwitch) {
		
		RoleType roleType = getRoleType();
		PermissionType permType = roleType.getPermissionType(permissionTypeCode);

		// The permission type comes from this role's type, so permissionTypeCode must be one that
		// the role type defines.
		Permission perm = new Permission(this.getRoleTypeCode(), permType, permissionCode);
		perm.setPKSwitch(pkSwitch);
		this.addPermission(perm);
		return perm;
	}

	/**
	 * Sets the association between this role and a permission, at the same time
	 * establishing the model change listeners. In essence the permission
	 * and role are associated at a memory-model level.
	 * 
	 * @param permission
	 *            Permission to set on the role.
	 */
	public void addPermission(Permission permission) {
		// The model change fires last, once the permission is linked, in the collection, and this
		// role listens to it.
		permission.setRole(this);
		this.getPermissions().add(permission);
		permission.addModelChangeListener(this);
		permission.addPropertyChangeListener(this);
		fireModelChange("accessControlRole.permissionAdded");
	}

	/**
	 * Removes a particular permission from this role, although there should be
	 * some additional work done by the calling BO, such as deletion from
	 * persistence.
	 * 
	 * @param permission
	 *            Permission to remove.
	 */
	public void removePermission(Permission permission) {
		if (permission == null)
			return;
		
		// release the back reference so it can be garbage collected
		permission.setRole(null);
		this.getPermissions().remove(permission);
		permission.removeModelChangeListener(this);
		permission.removePropertyChangeListener(this);
		fireModelChange("accessControlRole.permissionRemoved");
	}

	/**
	 * Detaches listeners from each permission, removes them all at once and fires a single model
	 * change for the batch; the permissions' role back references are left set.
	 */
	public void removePermissions(Collection permissions) {	
		
		Iterator i = permissions.iterator();
		while(i.hasNext()) {
			Permission perm = (Permission)i.next();
			perm.removeModelChangeListener(this);
			perm.removePropertyChangeListener(this);
		}
		
		this.getPermissions().removeAll(permissions);
		fireModelChange("accessControlRole.permissionRemoved");
	}
	
	// /////////////////////////////////
	// Setters and Getters

	public String getDescription() {
		return this.description;
	}

	public String getName() {
		return this.name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPKCustomer(Integer pkCustomer) {
		this.pkCustomer = pkCustomer;
	}

	public Integer getPKCustomer() {
		// Falls back to the customer's key only while pkCustomer is unset, and keeps the result.
		if (this.pkCustomer==null && this.customer!=null)
			pkCustomer = customer.getPkCustomer();
		return this.pkCustomer;
	}

	public void setRoleTypeCode(String roleTypeCode) {
		this.roleTypeCode = roleTypeCode;
	}

	public String getRoleTypeCode() {
		return roleTypeCode;
	}

	public boolean propertyIsRequired(PropertyDef propertyDef) {
		// No role property is ever required.
		return false;
	}

	public void addProperty(Property property) {

		if (this.properties == null)
			this.properties = new BOCollection();

		this.properties.add(property);
	}

	public void removeProperty(Property property) {
		this.properties.remove(property);
	}

	public void setProperties(Collection propertyCollection) {
		Iterator i = propertyCollection.iterator();
		while (i.hasNext())
			this.addProperty((Property) i.next());
	}

	public Collection getProperties() {
		return this.properties;
	}

	public Property getProperty(String name) {
		if (this.properties == null)
			return null;
		Iterator i = this.properties.iterator();
		while (i.hasNext()) {
			Property p = (Property) i.next();
			// Comparing interned strings by identity gives the same result as equals.
			if (p.getName().intern() == name.intern())
				return p;
		}
		return null;
	}

	public String getPropertyValue(String name) {
		return PropertyUtil.getValue(this, name);
	}

	public void setPropertyValue(String name, String value) throws PropertyTypeException {
		
		Property p = this.getProperty(name);

		// An unknown name is ignored without error.
		if (p != null) {
			String oldValue = p.getValue();
			// The role type check runs before setValue, so if it throws, the value is unchanged
			// and no event fires.
			this.getRoleType().assertPropertyChangeAllowed(p, value);
			p.setValue(value);
			PropertyChangeEvent evt = new PropertyChangeEvent(this, "accessControlRole.property.value", oldValue, value);
			this.firePropertyChange(evt);
		}
	}

	// /////////////////////////////////
	// Instance Retrievals

	public BOCollection getPermissions(String permissionCode, String permissionTypeCode, Integer pkSwitch) {

		BOCollection relevantPermissions = new BOCollection();
		Iterator i = this.getPermissions().iterator();
		while (i.hasNext()) {
			Permission perm = (Permission) i.next();
			// Interned identity compares here give the same result as equals on the codes.
			if (perm.getPermissionTypeCode().intern() == permissionTypeCode.intern()
					&& perm.getPermissionCode().intern() == permissionCode.intern()
					&& perm.getPKSwitch().equals(pkSwitch)) {
				relevantPermissions.add(perm);
			}
		}
		return relevantPermissions;
	}

	/**
	 * Determine cached Permission for the requested pieces.
	 * 
	 * @param permissionCode
	 *            Permission code to match.
	 * @param permissionTypeCode
	 *            Permission type code to match.
	 * @param pkSwitch
	 *            Resource PK to match.
	 * @return The permission that exactly matches the request, or null if the
	 *         permission has not yet been created.
	 */
	public Permission getPermission(String permissionCode, String permissionTypeCode, Integer pkSwitch) {

		// Quick run-through of the existing cached permissions to detect if
		// this
		// one alone already exists.
		Iterator i = this.getPermissions().iterator();
		while (i.hasNext()) {

			// Returns the first match; at most one permission is expected per code, type and
			// switch.
			Permission perm = (Permission) i.next();
			if (perm.getPermissionTypeCode().intern() == permissionTypeCode.intern()
					&& perm.getPermissionCode().intern() == permissionCode.intern()
					&& perm.getPKSwitch().equals(pkSwitch)) {

				// By definition, it's the only one, and we resolved directly from
				// memory
				// so a load is unnecessary.
				return perm;
			}
		}

		return null;
	}

	public boolean contains(Permission permission) {
		Iterator i = this.getPermissions().iterator();
		while (i.hasNext()) {
			Permission perm = (Permission) i.next();
			// Identity, not equals: a separate but equal permission instance is not counted as
			// contained.
			if (perm == permission)
				return true;
		}
		return false;
	}

	// /////////////////////////////////
	// Customer

	public void setCustomer(Customer customer) {

		// Clearing stops listening to the old customer and clears pkCustomer too.
		if (customer == null) {
			if (this.customer != null)
				this.customer.removePropertyChangeListener(this);
			this.customer = null;
			this.pkCustomer = null;
		} else {
			if (this.customer != null)
				this.customer.removePropertyChangeListener(this);
			this.customer = customer;
			// The customer's property changes then arrive at propertyChange and are passed to the
			// role type.
			this.customer.addPropertyChangeListener(this);
			this.setPKCustomer(customer.getPkCustomer());
		}
	}

	public Customer getCustomer() {
		return this.customer;
	}

	// /////////////////////////////////////////
	// Listeners + Validation
	// /////////////////////////////////////////

	/**
	 * From the {@link ModelChangeListener} interface.
	 * 
	 * Passes the change to the role type, then fires it on to this role's
	 * listeners.
	 * 
	 * @param event
	 *            Context info.
	 */
	public void modelChange(ModelChangeEvent event) {
		// The role type sees the change before this role's own listeners are told.
		this.getRoleType().modelChanged(this, event);
		this.fireModelChange(event);
	}

	public void propertyChange(PropertyChangeEvent event) {
		this.getRoleType().propertyChanged(this, event);
		this.firePropertyChange(event);
	}
	
	// /////////////////////////////////////////
	// Authorization and Validations
	// /////////////////////////////////////////

	/**
	 * Determines if this role contains permissions to perform an operation on
	 * an object described by the request permission.
	 * 
	 * @param protectionObject
	 *            Object for which permission check is sought; typically a
	 *            protection domain object, such as an account or product, but
	 *            could also be a proxy representing a particular type of
	 *            operation, such as a report.
	 * @param operationType
	 *            Operation being attempted on the object, such as enquire,
	 *            modify, delete, add, etc.
	 * @return true if the role authorizes the <b>protectionObject</b> for the
	 *         <b>operationType</b>.
	 */
	public boolean isPermissionGranted(Object protectionObject, String operationType) {
		return this.getRoleType().isPermissionGranted(this, protectionObject, operationType);
	}

	
	// /////////////////////////////////////////
	// State
	// /////////////////////////////////////////

	public BOState computeState() {
		return this.getRoleType().captureState(this);
	}

	public void setState(BOState state) {
		// The state object applies itself to this role.
		state.setStateOfBO(this);
	}

	// /////////////////////////////////////////
	// Validation
	// /////////////////////////////////////////

	public void validate() throws RuleViolationException {
		this.getRoleType().validate(this);
	}

	// /////////////////////////////////////////
	// Copy Capability
	// /////////////////////////////////////////

	public AccessControlRole createCopy() {
		return this.getRoleType().createCopy(this);
	}

	
	// /////////////////////////////////////////
	// Structure Capability
	// /////////////////////////////////////////

	public String dumpStructure() {
		IndentedStringBuffer buf = new IndentedStringBuffer(100000);
		this.appendStructure(buf);
		return buf.toString();
	}

	public void appendStructure(IndentedStringBuffer buf) {
		buf.append("Access Control Role ")
			.append("[OID=").append(this.getOID())
			.append(", SID=").append(this.getSID())
			.append(", NAME=").append(this.getName())
			.append(", DESCRIPTION=").append(this.getDescription())
			.append("]").newLine();

		// Permissions print one level indented under the role line; only the top-level permissions
		// held here are visited directly.
		buf.indent();
		Iterator iter = this.getPermissions().iterator();
		while (iter.hasNext()) {
			Permission perm = (Permission) iter.next();
			perm.appendStructure(buf);
		}
		buf.outdent();
	}
}
