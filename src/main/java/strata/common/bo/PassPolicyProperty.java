/*
 * A password policy property whose name lives in its key. Its definition, type, abbreviation and
 * sequence are looked up from PasswordPolicyManager by that name on every call. setValue
 * normalises input through StringUtil.safeString and the type's formatValue, then marks the object
 * modified only when the result differs from the stored value.
 */
package strata.common.bo;

import strata.common.service.password.PasswordPolicyManager;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.SequenceNumbered;
import strata.util.StringUtil;
import strata.util.Unimplemented;

/**
 * A PasswordPolicy Property that can be applied to a PasswordPolicy.
 */
public class PassPolicyProperty extends BO implements Property, SequenceNumbered {
    
    public String value;
    
    public PassPolicyProperty() {
        setBOKey(new PassPolicyPropertyBOKey());
    }
    
    public PassPolicyProperty(PassPolicyPropertyBOKey key) {
        setBOKey(key);
    }
    
    public PassPolicyPropertyBOKey getKey() {
        return (PassPolicyPropertyBOKey) getBOKey();
    }
    
    public void setPropertyDef(PropertyDef propertyDef) {
        // Always throws, because the definition is derived from the name rather than stored.
        throw new Unimplemented();
    }
    
    public String getAbbreviation() {
        return getPropertyDef().getAbbreviation();
    }
    
    public PropertyDef getPropertyDef() {
        return PasswordPolicyManager.instance().getPasswordPolicyDef(getName());
    }
    
    public boolean isRequired() {
        return true;
    }
    
    public String getName() {
        return getKey().getPassPolicyPropName();
    }
    
    /**
     * If formatValue throws PropertyTypeException, the stored value and the modified flag are both
     * left unchanged.
     */
    public void setValue(String value) throws PropertyTypeException {
        String newValue = StringUtil.safeString(value);
        
        newValue = getType().formatValue(newValue, this);
        
        if (didItChange(this.value, newValue)) {
            setIsModified(true);
            this.value = newValue;
        }
    }
    
    public String getValue() {
        // A null value reads as "", although toString prints the raw field, so an unset property
        // shows as "name=null".
        if (value == null)
            return "";
        return value;
    }
    
    public Object getValueSID() {
        return getType().getValueSID(this, value);
    }
    
    public strata.util.PropertyType getType() {
        return getPropertyDef().getType();
    }
    
    public boolean valueEquals(String value) {
        return PropertyUtil.valueEqualsValue(this.value, value);
    }
    
    public boolean isEditable() {
        return true;
    }
    
    public String toString() {
        return getName() + "=" + value;
    }
    
    public Integer getSequence() {
        // The cast requires the manager to return a PassPolicyPropertyDef for this name; any other
        // definition type throws ClassCastException.
        PassPolicyPropertyDef def = (PassPolicyPropertyDef) getPropertyDef();
        return def.getSequence();
    }
}
