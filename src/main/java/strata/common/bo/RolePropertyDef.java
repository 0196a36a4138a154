/*
 * Definition of one property a role type offers. Its name lives in the key (roleProp), which is
 * why setName does nothing. It has no property type object of its own: getType returns null and
 * setType ignores its argument. Definitions order by sequence through SequenceNumbered and
 * SEQUENCE_COMPARATOR.
 */
package strata.common.bo;

import java.util.Comparator;
import java.util.Map;

import strata.util.PropertyDef;
import strata.util.SequenceComparator;
import strata.util.SequenceNumbered;

public class RolePropertyDef extends BO implements PropertyDef, SequenceNumbered {

	public String propertyTypeCode;

	/**
	 * Starts as "" instead of null, so a RoleProperty built from this definition gets "" as its
	 * value when no default was set.
	 */
	public String defaultValue = "";

	public String abbreviation;
	public String description;

	public Integer sequence;

	public Integer propertyTypePackageID;

	public Map permissionPropertyDefMap;

	static final Comparator SEQUENCE_COMPARATOR = SequenceComparator.DEFAULT;
	
	public RolePropertyDef() {
		setBOKey(new RolePropertyDefBOKey());
	}

	public String getRoleTypeCode() {
		return getKey().roleTypeCode;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public RolePropertyDefBOKey getKey() {
		return (RolePropertyDefBOKey) getBOKey();
	}
	
	public String toString() {
	    StringBuffer buf = new StringBuffer(50);
	    buf.append("\n Name: " + getName());
	    buf.append("\n Description:" + description);
	  
	    return buf.toString();
	}

	public void setDefaultValue(String value) {
		defaultValue = value;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setName(String name) {
	}

	public String getName() {
		return getKey().roleProp;
	}

	public strata.util.PropertyType getType() {
		// Always null; a RoleProperty's getType that reaches this definition gets null back.
		return null;
	}

	public void setType(strata.util.PropertyType propertyType) {}

	public String getPropertyTypeCode() {
		return propertyTypeCode;
	}

	public int getPropertyTypePackageID() {
		return propertyTypePackageID;
	}
	
	public void setPropertyTypePackageID(Integer propTypePackageID){
	    this.propertyTypePackageID = propTypePackageID;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public Integer getSequence() {
		return sequence;
	}

    public String getAbbreviation() {
        // The abbreviation is simply the key's property name.
        return getName();
    }

}
