/*
 * Models one customer setting as a name held in its key plus a string value. The definition,
 * abbreviation, type and sequence are not stored; each call looks them up again from AdminManager
 * by the key's name. setValue flags the object as modified only on a real change. The attached
 * Customer reference is just held and returned.
 */
package strata.common.bo;

import strata.common.service.admin.AdminManager;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.SequenceNumbered;
import strata.util.Unimplemented;

public class CustomerProperty extends BO
     implements Property, SequenceNumbered {

    /**
     * Clears only the customer id and leaves the property name in the key.
     */
    @Override
    public void clearKey() {
        CustomerPropertyBOKey boKey = (CustomerPropertyBOKey)getKey();
        boKey.pkCustomerID = null;
    }

    /** The value of a customer property. */
    public String value;

    static final long serialVersionUID = -7219168278342318201L;

    public CustomerProperty() {
        setBOKey(new CustomerPropertyBOKey());
    }

    public CustomerProperty(CustomerPropertyBOKey key) {
        setBOKey(key);
    }

    /**
     * Copies the name and default value from the definition without keeping the definition itself.
     */
    public CustomerProperty(PropertyDef propDef) {
        this();
        getKey().name = propDef.getName();
        value = propDef.getDefaultValue();
    }

    public CustomerPropertyBOKey getKey() {
        return(CustomerPropertyBOKey)getBOKey();
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    /**
     * Customer object associated with this property. This reference instance
     * access CustomerProperty values from a local customer without having to
     * access the database for each one.
     */
    private Customer customer;
    
    public Customer getCustomer() {
        return customer;
    }

    /**
     * @see strata.util.Property#setPropertyDef(PropertyDef)
     */
    @Override
    public void setPropertyDef(PropertyDef propertyDef) {
        // Always throws, because the definition is always looked up from the name in the key.
        throw new Unimplemented();
    }

    public String getAbbreviation() {
        return getPropertyDef().getAbbreviation();
    }

    /**
     * @see strata.util.Property#getPropertyDef()
     */
    @Override
    public PropertyDef getPropertyDef() {
        // Looked up anew on every call, so getAbbreviation, getType, getSequence and getValueSID
        // all go through this lookup.
        return AdminManager.getAdminManager().getCustomerPropertyDef(getKey().name);
    }

    /**
     * @see strata.util.Property#isRequired()
     */
    @Override
    public boolean isRequired() {
        // Every customer property counts as required, whatever its definition says.
        return true;
    }

    @Override
    public String getName() {
        return getKey().name;
    }

    /**
     * @see strata.util.Property#setValue(String)
     */
    @Override
    public void setValue(String value) throws PropertyTypeException {
        // If didItChange finds no difference, the modified flag is left as it was.
        if (didItChange(this.value, value)) {
            this.value = value;
            setIsModified(true);
        }
    }

    /**
     * @see strata.util.Property#getValue()
     */
    @Override
    public String getValue() {
        // A null value is reported as "". toString, valueEquals and getValueSID read the raw field
        // instead, so toString prints "name=null".
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    /**
     * @see strata.util.Property#getValueSID()
     */
    @Override
    public Object getValueSID() {
        return getType().getValueSID(this, value);
    }

    /**
     * @see strata.util.Property#getType()
     */
    @Override
    public strata.util.PropertyType getType() {
        return getPropertyDef().getType();
    }

    /**
     * @see strata.util.Property#valueEquals(String)
     */
    @Override
    public boolean valueEquals(String value) {
        return PropertyUtil.valueEqualsValue(this.value, value);
    }

    /**
     * @see strata.util.Property#isEditable()
     */
    @Override
    public boolean isEditable() {
        // loginFailureCount is the only name that is reported as not editable.
        if (getName().equals("loginFailureCount")){
            return false;
        }
        return true;
    }

    /**
     * Returns "name=value".
     */
    @Override
    public String toString() {
        return getName() + "=" + value;
    }

    @Override
    public Integer getSequence() {
        // The cast expects AdminManager to return a CustomerPropertyDef.
        CustomerPropertyDef def = (CustomerPropertyDef )getPropertyDef();
        return def.getSequence();
    }

}
