/*
 * One named value of a session border controller, created from a property definition with the
 * definition's default as its starting value. The definition itself is not stored with the object;
 * it is found again by name among the definitions SBCManager lists for the SBC type, and
 * abbreviation, type, value SID and sequence are all derived from it. Changes to the value flag
 * the object as modified.
 */
package strata.common.bo;

import java.util.Collection;
import java.util.Iterator;

import strata.common.service.sbc.SBCManager;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.SequenceNumbered;
import strata.util.Unimplemented;

public class SessionBorderControllerProperty extends BO
        implements Property, Comparable {

    static final long serialVersionUID = -3802319285300596765L;

    public Integer pkSbc;

    public String sbcType;

    public String name;

    public String value;

    /**
     * Transient cache of the matching definition, filled by getPropertyDef and empty again after
     * deserialization.
     */
    private transient PropertyDef propertyDef;

    public SessionBorderControllerProperty() {
        super();
        setBOKey(new SessionBorderControllerPropertyBOKey());
    }

    public SessionBorderControllerProperty(SessionBorderControllerPropertyBOKey
                                                   key) {
        super();
        setBOKey(key);
    }

    /**
     * Copies the owning SBC's type and primary key so the property can find its definition and
     * owner later; an owner whose key is not yet assigned leaves pkSbc null.
     */
    public SessionBorderControllerProperty(PropertyDef propDef,
                                           SessionBorderController server) {
        this();
        this.name = propDef.getName();
        this.value = propDef.getDefaultValue();
        this.sbcType = server.sbcType;
        this.pkSbc = server.getPkSbc();
    }

    public SessionBorderControllerPropertyBOKey getKey() {
        return (SessionBorderControllerPropertyBOKey) getBOKey();
    }

    public Integer getSID() {
        return getKey().propertySID;
    }

    public void setPropertyDef(PropertyDef propertyDef) {
        throw new Unimplemented();
    }

    public String getAbbreviation() {
        return getPropertyDef().getAbbreviation();
    }

    /**
     * Scans every definition of sbcType and keeps the last one whose name equals this name; when
     * none matches the cache stays null, the scan repeats on the next call, and callers such as
     * getType and getAbbreviation then dereference null.
     */
    public PropertyDef getPropertyDef() {
        if (propertyDef == null) {
            SBCManager.getSBCManager();
            Collection propertyDefs = SBCManager.getSBCType(sbcType).getPropertyDefs();
            for (Iterator i = propertyDefs.iterator(); i.hasNext();) {
                PropertyDef pd = (PropertyDef) i.next();
                if (pd.getName().equals(name)) {
                    propertyDef = pd;
                }
            }
        }
        return propertyDef;
    }

    public boolean isRequired() {
        return false;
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

    /**
     * Null is reported as an empty string, while getValueSID and toString use the raw field.
     */
    public String getValue() {
        return (value == null) ? "" : value;
    }

    /**
     * Passes the raw value, possibly null, to the property's type to get its value SID.
     */
    public Object getValueSID() {
        return getType().getValueSID(this, value);
    }

    public strata.util.PropertyType getType() {
        return getPropertyDef().getType();
    }

    public boolean valueEquals(String value) {
        return PropertyUtil.valueEqualsValue(this.value, value);
    }

    /**
     * Requires the definition to implement SequenceNumbered; otherwise the cast throws
     * ClassCastException.
     */
    public Integer getSequence() {
        return ((SequenceNumbered) getPropertyDef()).getSequence();
    }

    public boolean isEditable() {
        return true;
    }

    public String toString() {
        return name + "=" + value;
    }

    /**
     * Reversed comparison, so sorting puts names in descending order: with this named a and o
     * named b, b.compareTo(a) is positive and a sorts after b.
     */
    public int compareTo(Object o) {
        SessionBorderControllerProperty p = (SessionBorderControllerProperty) o;
        return p.name.compareTo(this.name);
    }
}
