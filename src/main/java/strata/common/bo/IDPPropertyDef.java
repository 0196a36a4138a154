/*
 * Definition of one IDP property: type package and code, default value, abbreviation, description
 * and sequence. The name lives in a UserPropertyDefBOKey. The type is resolved from package SID
 * and code through PropertyTypeManager on every call.
 */
package strata.common.bo;

import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyDef;
import strata.util.SequenceNumbered;
import strata.util.Unimplemented;

public class IDPPropertyDef extends BO implements PropertyDef, SequenceNumbered {

	/**
	 * Defaults give package SID 0, an empty default value and sequence 0.
	 */
	public Integer propertyTypePackageSID = new Integer(0);
	public String propertyTypeCode;
	public String defaultValue = "";
	public String abbreviation;
	public String description;
	public Integer sequence = new Integer(0);

	public IDPPropertyDef() {
		super();
		setBOKey(new UserPropertyDefBOKey());
	}

	public UserPropertyDefBOKey getKey() {
		return (UserPropertyDefBOKey)getBOKey();
	}

	/**
	 * @see PropertyDef#setName(String)
	 */
	public void setName(String name) {
		((UserPropertyDefBOKey)getKey()).setName(name);
	}

	/**
	 * @see PropertyDef#getName()
	 */
	public String getName() {
		return getKey().getName();
	}

	/**
	 * @see PropertyDef#setDefaultValue(String)
	 */
	public void setDefaultValue(String value) {
		this.defaultValue = value;
	}

	/**
	 * @see PropertyDef#getDefaultValue()
	 */
	public String getDefaultValue() {
		return defaultValue;
	}
	/**
	 * @see strata.util.PropertyDef#getAbbreviation()
	 */
	public String getAbbreviation() {
		return abbreviation;
	}
	/**
	 * @see strata.util.PropertyDef#getDescription()
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @see PropertyDef#setType(strata.util.PropertyType)
	 */
	public void setType(strata.util.PropertyType type) {
		// Type is always derived from package SID and code, so it cannot be set directly.
		throw new Unimplemented();
	}

	/**
	 * @see PropertyDef#getPropertyTypeCode()
	 */
	public String getPropertyTypeCode() {
		return propertyTypeCode;
	}

	/**
	 * @see PropertyDef#getPropertyTypePackageID()
	 */
	public int getPropertyTypePackageID() {
		return propertyTypePackageSID.intValue();
	}

	/**
	 * @see PropertyDef#getType()
	 */
	public strata.util.PropertyType getType() {
		return PropertyTypeManager.getType(propertyTypePackageSID, propertyTypeCode);
	}

	/**
	 * Orders definitions by name, independent of the sequence that getSequence reports.
	 */
	public int compareTo(Object obj) {
		IDPPropertyDef propDef = (IDPPropertyDef)obj;
		return getName().compareTo(propDef.getName());
	}

	public String toString() {
		// Calls getType().getName(), so it requires a type that PropertyTypeManager can resolve.
		return "[type=" + getType().getName() +
		    ", name=" + getName() +
		    ",defaultValue=" + getDefaultValue() + "]";
	}

	public Integer getSequence() {
		return sequence;
	}

}
