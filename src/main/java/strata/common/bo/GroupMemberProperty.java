/*
 * Read-only value of a group member property, serialized to XML only through its value field. The
 * definition, type, description, abbreviation and enumerated values are looked up through
 * SwitchManager from the owning group member's switch plus the key's group type and property
 * codes, so the group member must be set before any of them are used. Setting the name, value or
 * definition throws UnsupportedOperationException, and setType is ignored.
 */
package strata.common.bo;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import strata.common.service.pswitch.SwitchManager;
import strata.util.IndentedStringBuffer;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;

/**
 * With XmlAccessType.NONE only annotated members are serialized, so value is the only XML element.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class GroupMemberProperty extends ModelBO implements Property, Comparable {

	static final long serialVersionUID = 4594324977059432404L;

	private GroupMember groupMember;

	@XmlElement
	public String value;

	public GroupMemberProperty() {
		this(new GroupMemberPropertyBOKey());
	}

	public GroupMemberProperty(GroupMemberPropertyBOKey boKey) {
		super.setBOKey(boKey);
	}

	public GroupMemberPropertyBOKey getKey() {
		return (GroupMemberPropertyBOKey) super.getBOKey();
	}

	/**
	 * Reads the SID inherited from the feature member key.
	 */
	public int getFeatureMemberSID() {
		return getKey().getSID();
	}

	public void setFeatureMemberSID(int sid) {
		getKey().setSID(sid);
	}

	
	/**
	 * Compares the sequence of the two FeatureProperties of this and the associated object.
	 * 
	 * @param o 
	 */
	@Override
	public int compareTo(Object o) {
		// Orders properties by the sequence of their feature property definitions, so both must
		// have their group member set.
		GroupMemberProperty otherGPM = (GroupMemberProperty) o;    
		return this.getFeatureProperty().getSequence().compareTo(otherGPM.getFeatureProperty().getSequence());
	}    
    
	@Override
	public void setPropertyDef(PropertyDef pd) {
		throw new UnsupportedOperationException();
	}

	public void setGroupMember(GroupMember groupMember) {
		this.groupMember = groupMember;
	}

	@Override
	public PropertyDef getPropertyDef() {
		return this.getFeatureProperty();
	}

	public GroupMember getGroupMember() {
		return groupMember;
	}

	public String getDescription() {
		return this.getFeatureProperty().getDescription();
	}

	public String getAbbreviation() {
		return this.getFeatureProperty().getAbbreviation();
	}

	@Override
	public String toString() {
		return "FeaturePropertyMember: " + getKey().groupPropertyCode + " : " + value;
	}

	public strata.pswitch.FeatureProperty getFeatureProperty() {
		// Resolved on every call rather than cached.
		return SwitchManager.getSwitchManager().getFeatureProperty(groupMember.getPKSwitch(), this.getKey().groupTypeCode, this.getKey().groupPropertyCode);
	}

	public void setName(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getName() {
		return getKey().groupPropertyCode;
	}

	@Override
	public void setValue(String value) throws PropertyTypeException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public Object getValueSID() {
		// The property type maps the raw value to its SID.
		return getType().getValueSID(this, value);
	}
	
	public Collection getEnumValues() {
		Collection c = getPropertyDef().getType().getValues(this).values();
		return c;
	}

	public int getEnumValuesSize() {
		return getPropertyDef().getType().getValues(this).size();
	}

	@Override
	public boolean valueEquals(String value) {
		return PropertyUtil.valueEqualsValue(getValue(), value);
	}
	
	public void setType(strata.util.PropertyType type) {
		// The type comes from the property definition
	}
		
	@Override
	public strata.util.PropertyType getType() {
		return getPropertyDef().getType();
	}
	
	@Override
	public boolean isRequired() {
		return true;
	}
	
	@Override
	public void clearKey() {
		// Only the feature member SID is reset; the group property and group type codes stay in
		// the key.
		getKey().featureMemberSID = 0;
	}
	
	/**
	 * Cannot change for a FeatureProperty that has a default value.
	 */
	protected boolean isConstructedFeatureEditable() {
		// Example: a definition default of "5" makes this false, while a null or "" default makes
		// it true.
		if ((getPropertyDef().getDefaultValue() != null) &&
			(!getPropertyDef().getDefaultValue().equals(""))) {
			return false;			
		}
		return true;
	}

	/**
	 * Dump the structure of a GroupMemberProperty.
	 * 
	 * @param buffer the receiving buffer 
	 */
	@Override
	public void appendStructure(IndentedStringBuffer buffer) {
		buffer.append("Prop").append(" [");
		buffer.append("OID=").append(this.getOID());
		buffer.append(", name=").append(this.getName());
		buffer.append(", val=").append(this.getValue());
		buffer.append(", SID=").append(this.getKey().getSID());
		buffer.append("]").newLine();
	}
	
	@Override
	public String dumpStructure() {
		// Capacity given up front for the dump.
		IndentedStringBuffer buf = new IndentedStringBuffer(100000);
		appendStructure(buf);
		return buf.toString();
	}
	
	@Override
	public boolean isEditable() {
		// Always editable, independent of isConstructedFeatureEditable.
		return true;
	}

}
