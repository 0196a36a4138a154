/*
 * Abstract base for role types: it holds the property definitions and permission types a role of
 * this type offers, and looks them up by linear scan. Subclasses supply the rules for property
 * changes, permission grants, state capture and validation. createCopy builds a new role from a
 * source role by copying property values into the properties the new role already has, and by
 * attaching a copy of each permission.
 */
package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;

import strata.common.service.log.Log;
import strata.util.ModelChangeEvent;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

public abstract class RoleType extends BO {

    static final long serialVersionUID = -1905294364296299960L;

	public String shortDescription;

	public BOCollection propertyDefs = new BOCollection(3);

	public BOCollection permissionTypes = new BOCollection(3);

	public RoleType() {
		setBOKey(new RoleTypeBOKey());
	}

	public RoleTypeBOKey getKey() {
		return (RoleTypeBOKey) getBOKey();
	}

	public String getRoleTypeCode() {
		return getKey().roleTypeCode;
	}

	public BOCollection getPropertyDefs() {
		return propertyDefs;
	}

	public PropertyDef getPropertyDef(String name) {
		// Returns the first definition whose name equals the argument, or null. For a
		// RolePropertyDef the name is its key's roleProp.
		for (Iterator i = propertyDefs.iterator(); i.hasNext();) {
			PropertyDef pd = (PropertyDef) i.next();
			if (pd.getName().equals(name)) {
				return pd;
			}
		}
		return null;
	}

	public BOCollection getPermissionTypes() {
		return permissionTypes;
	}

	public PermissionType getPermissionType(String typeCode) {
		// Same scan as getPropertyDef, matching on the permission type code; returns null when
		// nothing matches.
		for (Iterator i = permissionTypes.iterator(); i.hasNext();) {
			PermissionType permType = (PermissionType) i.next();
			if (permType.getTypeCode().equals(typeCode)) {
				return permType;
			}
		}
		return null;
	}

	public String toString() {
		return getKey().roleTypeCode;
	}

	public abstract void propertyChanged(AccessControlRole role, PropertyChangeEvent event);

	public abstract void modelChanged(AccessControlRole role, ModelChangeEvent event);

	/**
	 * @see RoleProperty#isEditable()
	 */
	public boolean isPropertyEditable(RoleProperty property) {
		return true;
	}

	public abstract void assertPropertyChangeAllowed(Property property, String newValue) throws PropertyTypeException;

	public abstract boolean canAddPermission(AccessControlRole role, String allRoleTypesKey, String permTypeCode, Integer elemSID);

	public abstract boolean isPermissionGranted(AccessControlRole role, Object obj, String permType);

	public abstract BOState captureState(AccessControlRole role);

	public abstract void validate(AccessControlRole role) throws RuleViolationException;

	public void throwRuleViolation(String messageCode) throws RuleViolationException {
		// Always throws; the message code is wrapped in a SystemMessage so the caller receives it
		// in the exception.
		SystemMessage msg = new SystemMessage(messageCode);
		throw new RuleViolationException(msg);
	}

	
	/**
	 * Creates a new role of this type with the source role's name, description,
	 * property values and copies of its permissions.
	 */
	public AccessControlRole createCopy(AccessControlRole source) {
		// The role is built with this type's code, then given the source's code on the next lines;
		// the two agree only when the source is of this type.
		AccessControlRole role = new AccessControlRole(getRoleTypeCode(), null);
		role.setName(source.getName());
		role.setDescription(source.getDescription());
		role.setRoleTypeCode(source.getRoleTypeCode());

		// copy property values
		for (Iterator i = source.getProperties().iterator(); i.hasNext();) {
			RoleProperty orig = (RoleProperty) i.next();
			try {
				// Expects the new role to already hold a property under each source name. A
				// PropertyTypeException is logged and the loop goes on, so the copy keeps that
				// property's starting value.
				role.getProperty(orig.getName()).setValue(orig.getValue());
			} catch (PropertyTypeException e) {
				Log.error(e);
			}
		}

		// set permissions
		for (Iterator i = source.getPermissions().iterator(); i.hasNext();) {
			Permission p = (Permission) i.next();
			// Each permission is copied and pointed at the new role before being added, so no
			// permission object is shared with the source.
			Permission copy = p.createCopy();
			// add to new role
			copy.setRole(role);
			role.addPermission(copy);
		}

		return role;
	}
}
