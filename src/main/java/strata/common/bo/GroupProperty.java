/*
 * Editable value of a group property, identified by switch type, group type and property code plus
 * the owning group's SID and version. The definition, type, description and sequence are resolved
 * on every call through SwitchTypeManager's group type, so the key codes must be set before any of
 * them are used. setValue turns null into an empty string, formats it through the property type
 * and reports a real change to the owning group as a property change event; setToDefaultValue
 * applies a non-empty default through the same path.
 */
package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.SequenceNumbered;
import strata.util.StringUtil;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class GroupProperty extends ModelBO implements Property, SequenceNumbered {

	static final long serialVersionUID = -201402415831576912L;

	private Group group;

	@XmlElement(nillable=true)
	public String value;

	public GroupProperty() {
		super.setBOKey(new GroupPropertyBOKey());
	}
	
	/**
	 * The default value is copied as is, without formatting or a change event; the group SID and
	 * version stay unset until setGroup.
	 */
	public GroupProperty(final GroupPropertyDef def) {
		this();
		this.getKey().switchTypeCode = def.getKey().getSwitchTypeCode();
		this.getKey().groupTypeCode = def.getKey().getGroupTypeCode();
		this.getKey().groupPropertyCode = def.getKey().getGroupPropertyCode();
		this.value = def.getDefaultValue();
	}

	@XmlElement(nillable=true)
	public GroupPropertyBOKey getKey() {
		return (GroupPropertyBOKey) super.getBOKey();
	}

	public void setGroup(Group group) {
		this.group = group;
		// A null group clears the reference but leaves the earlier group SID and version in the
		// key.
		if (group == null) {
			return;
		}
		this.getKey().groupSID = group.getSID();
		this.getKey().groupVersion = group.getVersion();
	}

	public Group getGroup() {
		return group;
	}
	
	public void setSwitchTypeCode(String code) {
		this.getKey().switchTypeCode = code;
	}
	
	public String getSwitchTypeCode() {
		return this.getKey().switchTypeCode;
	}

	public void setGroupTypeCode(String code) {
		this.getKey().groupTypeCode = code;
	}
	
	public String getGroupTypeCode() {
		return this.getKey().groupTypeCode;
	}

	public void setGroupPropertyCode(String code) {
		this.getKey().groupPropertyCode = code;
	}
	
	public String getGroupPropertyCode() {
		return this.getKey().groupPropertyCode;
	}

	@Override
	public void setPropertyDef(final PropertyDef pd) {
		throw new UnsupportedOperationException();
	}

	@Override
	public PropertyDef getPropertyDef() {
		final GroupType type = SwitchTypeManager.getGroupType(getKey().switchTypeCode, getKey().groupTypeCode);
		return type.getPropertyDef(this.getName());
	}

	public String getDescription() {
		return getPropertyDef().getDescription();
	}

	public String getAbbreviation() {
		return getPropertyDef().getAbbreviation();
	}

	public void setName(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getName() {
		return getKey().groupPropertyCode;
	}

	/**
	 * Properties never accept 'null' as their value.
	 * If a null is passed, "" is substituted.
	 */
	@Override
	public void setValue(final String value) throws PropertyTypeException {
		// Example: null becomes "" before formatting; if didItChange reports no difference,
		// nothing is marked or sent. The group must be set when a change happens, since the event
		// goes to it.
		String newValue = StringUtil.safeString(value);
		newValue = getType().formatValue(newValue, this);
		if (didItChange(this.value, newValue)) {
			// The modified flag is set before the group hears of the change.
			setIsModified(true);
			final String oldValue = this.value;
			this.value = newValue;
			group.propertyChange(new PropertyChangeEvent(this, this.getName(), oldValue, newValue));
		}
	}

	@Override
	public String getValue() {
		// Never returns null, whereas getValueSID passes the raw field, which can be null.
		return StringUtil.safeString(value);
	}

	@Override
	public Object getValueSID() {
		return getType().getValueSID(this, value);
	}
	
	public Collection getEnumValues() {
		final Collection c = getPropertyDef().getType().getValues(this).values();
		return c;
	}
	
	public int getEnumValuesSize() {
		return getPropertyDef().getType().getValues(this).size();
	}

	@Override
	public boolean valueEquals(final String value) {
		return PropertyUtil.valueEqualsValue(getValue(), value);
	}
	
	public void setType(strata.util.PropertyType type) {
		throw new UnsupportedOperationException();
	}
		
	@Override
	public strata.util.PropertyType getType() {
		return getPropertyDef().getType();
	}
	
	/**
	 * All Group properties have values
	 */
	@Override
	public boolean isRequired() {
		return true;
	}
	
	@Override
	public void clearKey() {
		// The codes are kept so the property can be attached to another group.
		getKey().groupSID = 0;
		getKey().groupVersion = 0;
	}

	/**
	 * (non-Javadoc)
	 * @see strata.util.SequenceNumbered#getSequence()
	 */
	@Override
	public Integer getSequence() {
		// The cast requires the group type's definition to be a GroupPropertyDef.
		return ((GroupPropertyDef) getPropertyDef()).getSequence();
	}
	
	/*
	 * A property is editable if its group type allows editing it
	 * 
	 * (non-Javadoc)
	 * @see strata.util.Property#isEditable()
	 */
	@Override
	public boolean isEditable() {
		// Without a group the property is not editable; otherwise its group type decides.
		if (getGroup() == null) {
			return false;
		}
		return getGroup().getGroupType().isPropertyEditable(this);
	}
	
	public void setToDefaultValue() {
		try {
			if (StringUtil.isNotEmpty(getPropertyDef().getDefaultValue())) {
				this.setValue(getPropertyDef().getDefaultValue());
			}
		} catch (PropertyTypeException pExp) {
			// The checked exception is rethrown unchecked with the same message.
			throw new IllegalStateException(pExp.getMessage());
		}
	}

	@Override
	public String toString() {
		return "GroupProperty [PropertyName=" + getName() + ", Value=" + value + "]";
	}

}
