/*
 * One named string property of a service provider, whose value defaults from its definition. The
 * definition is not kept on the object. Type, abbreviation and sequence are each looked up again
 * by name through AdminManager on every call. Properties compare by name in reverse order, and
 * that order decides how ServiceProvider sorts its list.
 */
package strata.common.bo;

import strata.common.service.admin.AdminManager;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.SequenceNumbered;
import strata.util.Unimplemented;

public class ServiceProviderProperty
        extends BO
        implements Property, SequenceNumbered, Comparable {

    public String name;
    public Integer pkServiceProvider;
    public String value;
    private ServiceProvider serviceProvider;

    public ServiceProviderProperty() {
        setBOKey(new ServiceProviderPropertyBOKey());
    }

    public ServiceProviderProperty(ServiceProviderPropertyBOKey key) {
        setBOKey(key);
    }

    /**
     * Takes the name and default value from the definition and uses a key from the no-argument
     * constructor.
     */
    public ServiceProviderProperty(PropertyDef propDef) {
        this();
        this.name = propDef.getName();
        this.value = propDef.getDefaultValue();
    }


    public ServiceProviderPropertyBOKey getKey() {
        return (ServiceProviderPropertyBOKey) getBOKey();
    }

    public Integer getSID() {
        return ((ServiceProviderPropertyBOKey) getKey()).propertySID;
    }

    public void setServiceProvider(ServiceProvider sp) {
        this.serviceProvider = sp;
    }

    public ServiceProvider getServiceProvider() {
        return serviceProvider;
    }

    @Override
    public void setPropertyDef(PropertyDef propertyDef) {
        // The definition always comes from the name, so this setter throws instead of storing one.
        throw new Unimplemented();
    }

    public String getAbbreviation() {
        return getPropertyDef().getAbbreviation();
    }

    /**
     * Value Properties don't have a parent property def - so we need to
     * look up our own PropertyDef by name.
     *
     * @return PropertyDef
     */
    public PropertyDef getPropertyDef() {
        return AdminManager.getAdminManager().getServiceProviderPropertyDef(this.name);
    }

    public boolean isRequired() {
        return true;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) throws PropertyTypeException {
        if (didItChange(this.value, value)) {
            this.value = value;
            setIsModified(true);
        }
    }

    public String getValue() {
        // A null value reads as an empty string here, while valueEquals and getValueSID work on
        // the raw field.
        if (value == null) return "";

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
        // The property named loginFailureCount is the only one reported as not editable.
        if (getName().equals("loginFailureCount")) {
            return false;
        }

        return true;
    }

    public String toString() {
        return name + "=" + value;
    }

    public Integer getSequence() {
        // Casts the looked-up definition, so a ServiceProviderPropertyDef must exist for this
        // name.
        ServiceProviderPropertyDef def = (ServiceProviderPropertyDef) getPropertyDef();

        return def.getSequence();
    }

    public int compareTo(Object o) {
        ServiceProviderProperty p = (ServiceProviderProperty) o;

        // Reversed comparison: for names A and B, A.compareTo(B) is positive, so B sorts first.
        return p.name.compareTo(this.name);
    }
}
