/*
 * One named property value of an access control role. Its definition is not held: getPropertyDef
 * and getType look it up each time through AdminManager, using the role type code and this
 * property's name. Editability is decided by the owning role's RoleType, so setRole must be called
 * before isEditable. RolePropertyState snapshots name and value, and restoring it writes back only
 * the value.
 */
package strata.common.bo;

import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;

public class RoleProperty extends BO implements Property {

	static final long serialVersionUID = -2974812592066964179L;

	public String name;

	public String value;

	public String roleTypeCode;

	private AccessControlRole role;

    public RoleProperty() {
        this(new RolePropertyBOKey());
    }

	public RoleProperty(RolePropertyBOKey key) {
		setBOKey(key);
	}

	public RoleProperty(String roleTypeCode, PropertyDef def) {
		// Chains to the no-argument constructor first so an empty key exists, then seeds the name
		// and the starting value from the definition.
		this();
		this.name = def.getName();
		this.value = def.getDefaultValue();
		this.roleTypeCode = roleTypeCode;
	}

	public RolePropertyBOKey getKey() {
		return (RolePropertyBOKey) getBOKey();
	}

	public String getRoleTypeCode() {
		return roleTypeCode;
	}

    public void setRole(AccessControlRole role) {
        this.role = role;
    }

    public AccessControlRole getRole() {
        return role;
    }

    public void setPropertyDef(PropertyDef propertyDef) {}

	public PropertyDef getPropertyDef() {
		// Resolves the role type by code and then searches its definitions by name;
		// RoleType.getPropertyDef returns null when no name matches.
		RoleType roleType = AdminManager.getAdminManager().getRoleType(getRoleTypeCode());
		return roleType.getPropertyDef(getName());
	}

	public boolean isRequired() {
		return false;
	}

	public String getName() {
		return name;
	}

	public void setValue(String value) throws PropertyTypeException {
		this.value = value;
		// Marks the BO modified on every call, even when the value is unchanged.
		setIsModified(true);
	}

	public String getValue() {
		return value;
	}

	public Object getValueSID() {
		return null;
	}

	public strata.util.PropertyType getType() {
		return getPropertyDef().getType();
	}

	/**
	 * @see Property#valueEquals(String)
	 */
	public boolean valueEquals(String value) {
		return PropertyUtil.valueEqualsValue(this.value, value);
	}

	public boolean isEditable() {
		// The base RoleType answers true for every property; subclasses may narrow this.
		return getRole().getRoleType().isPropertyEditable(this);
	}

	public BOState computeState() {
		return new RolePropertyState(this);
	}

	public void setState(RolePropertyState state) {
		state.setStateOfBO(this);
	}

	public static class RolePropertyState implements BOState {

		private String propName;

		private String propValue;

		public RolePropertyState(RoleProperty roleProp) {
			propName = roleProp.getName();
			propValue = roleProp.getValue();
		}

		public String getRolePropertyName() {
			return propName;
		}

		public void setStateOfBO(BO bo) {
		    // Restores only the value, through setValue, so the target is marked modified. Any
		    // failure, including a non-RoleProperty argument, is logged and not rethrown.
		    try {
                RoleProperty roleProp = (RoleProperty) bo;
                roleProp.setValue(propValue);
		    } catch (Exception exp) {
		        Log.error(exp);
		    }
		}

		public boolean isDifferentState(BOState state) {
			throw new UnsupportedOperationException();
		}
	}
}
