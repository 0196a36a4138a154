/*
 * One name/value property of a switch connection, holding the switch and connection type codes and
 * a reference to its owning SwitchConnectionBO. Abbreviation, type, value SID and sequence are not
 * stored. Each call fetches them from SwitchTypeManager using the owner's type codes and this
 * property's name, so setSwitchConnection must have been called first. setValue marks the object
 * modified only when the value actually changes.
 */
package strata.common.bo;

import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.SequenceNumbered;
import strata.util.Unimplemented;

public class SwitchConnectionProperty extends BO implements Property, 
                                                            SequenceNumbered {

    static final long serialVersionUID = -3802319285300596765L;

    public String switchTypeCode;
    public String connectionTypeCode;
    public String name;
    public Integer connectionSID;    
    public String value;

    
    /**
     * Set by the owner when the property is added to it; deepCopy leaves it unset.
     */
    private SwitchConnectionBO switchConnection;

    public SwitchConnectionProperty() {
        setBOKey(new SwitchConnectionPropertyBOKey());
    }   

    public SwitchConnectionProperty(SwitchConnectionPropertyBOKey key) {
        setBOKey(key);
    }

    /**
     * Seeds the name and value from the definition's name and default value, and takes the type
     * codes from the caller.
     */
    public SwitchConnectionProperty(PropertyDef propDef, 
                                    String switchTypeCode, 
                                    String connectionTypeCode) {
        this();
        this.name = propDef.getName();
        this.value = propDef.getDefaultValue();
        this.switchTypeCode = switchTypeCode;
        this.connectionTypeCode = connectionTypeCode;
    }



    public SwitchConnectionPropertyBOKey getKey() {
        return (SwitchConnectionPropertyBOKey) getBOKey();
    }

    public Integer getSID() {
        return getKey().connectionPropertySID;
    }

    public void setSwitchConnection(SwitchConnectionBO switchConnection) {
        this.switchConnection = switchConnection;
    }

    public void setPropertyDef(PropertyDef propertyDef) {
        throw new Unimplemented();
    }

    public String getAbbreviation() {
        return getPropertyDef().getAbbreviation();
    }

    public PropertyDef getPropertyDef() {
        // Uses the owner's type codes rather than this object's own code fields, so it throws a
        // NullPointerException if no owner has been set.
        return 
            SwitchTypeManager.getConnectionTypePropertyDef(
                                                switchConnection.getSwitchTypeCode(), 
                                                switchConnection.getTypeCode(), 
                                                name);
    }

    public boolean isRequired() {
        return false;
    }   

    public String getName() {
        return this.name;
    }   

    public void setValue(String value) throws PropertyTypeException {
        if (didItChange(this.value, value)) {
            this.value = value;
            this.setIsModified(true);
        }
    }   

    public String getValue() {
        // A null value reads as "", whereas toString prints the raw field and would show null.
        if (value == null) {
            return "";
        } else {
            return this.value;
        }
    }

    public Object getValueSID() {
        // Passes the raw, possibly null value to the definition's type to work out the SID.
        return getType().getValueSID(this, value);
    }

    public strata.util.PropertyType getType() {
        return getPropertyDef().getType();
    }

    public boolean valueEquals(String value) {
        // Comparison goes through PropertyUtil on the raw stored value, not on the "" form that
        // getValue returns.
        return PropertyUtil.valueEqualsValue(this.value, value);
    }

    public Integer getSequence() {
        // Assumes the definition returned for this name also implements SequenceNumbered;
        // otherwise the cast throws.
        return ((SequenceNumbered) getPropertyDef()).getSequence();
    }

    public boolean isEditable() {
      return true;
    }   

    public String toString() {
      return name + "=" + value;
    }

    /**
     * Copies the type codes, name and value into a property with a new empty key and no owner; the
     * caller's addProperty sets the owner.
     */
    public SwitchConnectionProperty deepCopy() {
        SwitchConnectionProperty ret = new SwitchConnectionProperty();
        ret.switchTypeCode = this.switchTypeCode;
        ret.connectionTypeCode = this.connectionTypeCode;
        ret.name = this.name;
        ret.value = this.value;
        return ret;
    }
}
