package strata.common.bo;

import java.util.Iterator;

import strata.common.service.log.Log;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/**
 * A class to distinguish the type of a given permission. Defines the hierarchy
 * that the permission can exist in and the properties that are attached to it.
 */
public abstract class PermissionType extends BO {
	static final long serialVersionUID = -3553569889788549709L;
	public String description;
	public BOCollection permissionPropertyDefs;

	/**
	 * Each permission type starts with a PermissionTypeBOKey, and getKey casts to that class, so a
	 * key of any other BOKey subclass makes getKey throw ClassCastException.
	 */
	public PermissionType() {
		setBOKey(new PermissionTypeBOKey());
	}

	/**
	 * Get the type code of this permission type.
	 */
	public String getTypeCode() {
		// The type code lives on the key, not in this class, and is null until the key's
		// permissionType is assigned.
		return getKey().permissionType;
	}

	// getters and setters for members

	/**
	 * Set the description of this permission type.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Return the short description text of this permission type.
	 */
	public String getDescription() {
		return this.description;
	}

	public PermissionTypeBOKey getKey() {
		return (PermissionTypeBOKey) getBOKey();
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer(50);

		// Output starts with a space and a newline and shows only the type code and description;
		// property definitions are not included.
		buf.append(" \nPERMISSION_TYPE=" + getKey().permissionType)
				.append("\nDESCRIPTION=" + this.description);

		return buf.toString();
	}

	/**
	 * Get a list of the property definitions for this permission type.
	 */
	public BOCollection getPermissionPropertyDefs() {
		return this.permissionPropertyDefs;
	}

	/**
	 * Get the property definition for a given permission type property.
	 */
	public PermissionPropertyDef getPermissionPropertyDef(
			String permissionPropertyName) {
		// Linear scan with an exact, case-sensitive name match. The first match wins and null is
		// returned when none matches. permissionPropertyDefs must be set before this is called.
		Iterator i = permissionPropertyDefs.iterator();

		while (i.hasNext()) {
			PermissionPropertyDef def = (PermissionPropertyDef) i.next();
			if (def.getKey().permissionName.equals(permissionPropertyName)) {
				return def;
			}
		}

		return null;
	}

	/**
	 * A given permission property has been set. Allows the permission type to
	 * react to the change. The default does nothing.
	 */
	public void permissionPropertySet(Permission perm, String propertyName,
			String value) {
	}

	/**
	 * Allow the permission type to determine if a given permission property is
	 * editable. The default is to return true;
	 */
	public boolean isPropertyEditable(PermissionProperty property) {
		return true;
	}

	/**
	 * Allow the permission type to adjust its properties. This is called when a
	 * permission has a new child of a given type.
	 */
	public abstract void childPermissionAdded(Permission parent, Permission child);

	/**
	 * Determine if a given permission/property combination is required.
	 * defaults to 'true'.
	 */
	public boolean propertyIsRequired(Permission perm, PropertyDef def) {
		return true;
	}

	/**
	 * Determine if a given permission type is valid under a given parent
	 * permission.
	 */
	public boolean canAddChildPermission(Permission parent,
			String permissionCode, String permissionTypeCode) {
		return true;
	}

	/**
	 * Capture and return the state of a given permission.
	 */
	public abstract BOState captureState(Permission perm);

	/**
	 * Validate the given Permission.
	 */
	public abstract void validate(Permission perm) throws RuleViolationException;

	/** ************ HELPER METHODS FOR CHECKING RULE CONSTRAINTS ************** */
	/**
	 * Assert that the passed in value is false. If it is true, then throw a
	 * RuleViolationException with the given message code and message
	 * parameters.
	 */
	public void assertFalse(boolean value, String messageCode,
			String[] messageParameters) throws RuleViolationException {
		// Negates and delegates, so the true and false variants build the violation the same way.
		assertTrue(!value, messageCode, messageParameters);
	}

	/**
	 * Assert that the passed in value is false. If it is true, then throw a
	 * RuleViolationException with the given message code.
	 */
	public void assertFalse(boolean value, String messageCode)
			throws RuleViolationException {
		assertTrue(!value, messageCode);
	}

	/**
	 * Assert that the passed in value is true. If it is false, then throw a
	 * RuleViolationException with the given message code and message
	 * parameters.
	 */
	public void assertTrue(boolean value, String messageCode,
			String[] messageParameters) throws RuleViolationException {
		if (!value) {
			throwRuleViolation(messageCode, messageParameters);
		}
	}

	/**
	 * Assert that the passed in value is true. If it is false, then throw a
	 * RuleViolationException with the given message code.
	 */
	public void assertTrue(boolean value, String messageCode)
			throws RuleViolationException {
		if (!value) {
			throwRuleViolation(messageCode);
		}
	}

	/**
	 * Always throws; callers use it as a plain statement.
	 */
	public void throwRuleViolation(String messageCode,
			String[] messageParameters) throws RuleViolationException {
		SystemMessage msg = new SystemMessage(messageCode, messageParameters);
		throw new RuleViolationException(msg);
	}

	public void throwRuleViolation(String messageCode)
			throws RuleViolationException {
		SystemMessage msg = new SystemMessage(messageCode);
		throw new RuleViolationException(msg);
	}

	/**
	 * Create a copy of a given permission.
	 */
	public Permission createCopy(Permission source) {
		// The copy keeps the source's role type, permission type, permission code and switch key.
		Permission p = new Permission(source.getRoleTypeCode(), source
				.getPermissionType(), source.getPermissionCode());
		p.setPKSwitch(source.getPKSwitch());

		Iterator i = source.getProperties().iterator();
		while (i.hasNext()) {
			PermissionProperty orig = (PermissionProperty) i.next();
			try {
				// Assumes the new permission already has a property of every name the source has.
				// A value the property rejects is logged and skipped, so the copy can end up
				// partial instead of failing.
				p.getProperty(orig.getName()).setValue(orig.getValue());
			} catch (PropertyTypeException pExp) {
				Log.error(pExp);
			}
		}

		Iterator i2 = source.getChildPermissions().iterator();
		while (i2.hasNext()) {
			Permission child = (Permission) i2.next();
			// Each child is copied through its own createCopy and attached under the new
			// permission, with both the parent link and the child list set.
			Permission copy = child.createCopy();
			copy.setParentPermission(p);
			p.addChildPermission(copy);
		}

		return p;
	}
}
