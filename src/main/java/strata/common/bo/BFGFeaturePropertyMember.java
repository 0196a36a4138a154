/*
 * Holds one property value of a feature member, named by a property code, and looks up its
 * definition (type, default, description, sequence) through SwitchManager on each call, using the
 * parent's switch key, the feature code and the property code. Any method that reaches the
 * definition needs the parent feature member set first, because getFeatureProperty, getFeature and
 * isRequired all dereference it. setValue formats non-empty input through the definition's type,
 * marks the object modified and fires a property-change event. Instances sort by the definition's
 * sequence.
 */
package strata.common.bo;

import strata.common.service.pswitch.SwitchManager;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;

public class BFGFeaturePropertyMember extends ModelBO implements Property, Comparable {
    // =========================================================================
    // Constants
    // =========================================================================
    static final long serialVersionUID = 6508831982510297432L;

    // =========================================================================
    // Data Members
    // =========================================================================
    public Integer bfgFeatureMemberSID;
    private BFGFeatureMember parFtMem;
    public String value;
    public String featurePropertyCode;
    public String featureCode;
    public Integer pkSwitch;

    // =========================================================================
    // Constructors
    // =========================================================================

    public BFGFeaturePropertyMember() {
        // Starts with a fresh key whose SID is null.
        this(new BFGFeaturePropertyMemberBOKey());
    }

    public BFGFeaturePropertyMember(BFGFeatureMember ftMember, String name) {
        this();
        parFtMem = ftMember;
        // This copy serves getPkSwitch only; getFeatureProperty reads the switch key from the
        // parent each time, so the two can drift if either is changed later.
        pkSwitch = ftMember.getPkSwitch();
        featureCode = ftMember.featureCode;
        setName(name);
        // The order matters here: the default value comes from the definition, so the parent,
        // featureCode and name must already be set or the lookup fails or finds nothing.
        value = getFeatureProperty().getDefaultValue();
    }

    public BFGFeaturePropertyMember(BFGFeatureMember ftMember, String name, String value) {
        this();
        parFtMem = ftMember;
        pkSwitch = ftMember.getPkSwitch();
        featureCode = ftMember.featureCode;
        setName(name);
        this.value = value;
    }

    public BFGFeaturePropertyMember(BFGFeaturePropertyMemberBOKey boKey) {
        setBOKey(boKey);
    }

    // =========================================================================
    // Accessor Methods
    // =========================================================================

    public BFGFeaturePropertyMemberBOKey getKey() {
        return ((BFGFeaturePropertyMemberBOKey) getBOKey());
    }


    public Integer getPkSwitch() {
        return pkSwitch;
    }

    public void setPkSwitch(Integer pkSwitch) {
        this.pkSwitch = pkSwitch;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String code) {
        featureCode = code;
    }


    public Integer getBFGFeatureMemberSID() {
        return bfgFeatureMemberSID;
    }

    public void setBFGFeatureMemberSID(Integer bfgFeatureMemberSID) {
        this.bfgFeatureMemberSID = bfgFeatureMemberSID;
    }

    public String getFeaturePropertyCode() {
        return featurePropertyCode;
    }

    public void setFeaturePropertyCode(String code) {
        featurePropertyCode = code;
    }

    // =========================================================================
    // Methods from Property
    // =========================================================================

    public void setPropertyDef(PropertyDef pd) {
        // Throws ClassCastException unless pd is a BFGFeatureMember.
        setFeatureMember((BFGFeatureMember) pd);
    }

    /**
     * DO NOT USE THIS TO SET THE PARENT FEATURE MEMBER.  Use setParentFeatureMember instead.  This one is used by
     * setPropertyDef.  They will effectively be copies of each other to conform to two different interfaces.
     */
    public void setFeatureMember(BFGFeatureMember featureMember) {
        this.parFtMem = featureMember;
    }

    public PropertyDef getPropertyDef() {
        return this.getFeatureProperty();
    }

    /**
     * Companion to setFeatureMember
     */
    public BFGFeatureMember getFeatureMember() {
        return parFtMem;
    }

    public strata.pswitch.Feature getFeature() {
        return parFtMem.getFeature();
    }

    public String getDescription() {
        return getFeatureProperty().getDescription();
    }

    public String getAbbreviation() {
        return getFeatureProperty().getAbbreviation();
    }

    public String toString() {
        return "FeaturePropertyMember: " + featurePropertyCode + " : " + value;
    }

    // =========================================================================
    // Methods from PropertyDef
    // =========================================================================

    public strata.pswitch.FeatureProperty getFeatureProperty() {
        // No caching: every type, description, default or sequence query repeats this lookup, and
        // a null parent throws NullPointerException.
        return SwitchManager.getSwitchManager().getFeatureProperty(parFtMem.getPkSwitch(), featureCode, featurePropertyCode);
    }

    public void setName(String name) {
        this.featurePropertyCode = name;
    }

    /**
     * @return Returns the featurePropertyCode.
     */
    public String getName() {
        return featurePropertyCode;
    }

    public void setValue(String value) throws PropertyTypeException {
        String newValue;

        // Null and empty input are both stored as "" without consulting the type, so formatValue
        // only ever sees non-empty text; if it throws PropertyTypeException, the stored value and
        // modified flag are untouched.
        if ((value != null) && !value.equals("")) {
            newValue = getType().formatValue(value, this);
        } else {
            newValue = "";
        }

        if (didItChange(this.value, newValue)) {
            setIsModified(true);
            String oldValue = this.value;
            this.value = newValue;

            // Inside a detected change this fires when the old value was null or differs, e.g. old
            // null and new "" fires an event from null to "".
            if ((oldValue == null) || !oldValue.equals(newValue)) {
                firePropertyChange("feature.property.value", oldValue, newValue);
            }
        }
    }

    public String getValue() {
        return value;
    }

    public Object getValueSID() {
        return getType().getValueSID(this, value);
    }

    public boolean valueEquals(String value) {
        return PropertyUtil.valueEqualsValue(this.getValue(), value);
    }

    /**
     * Ignored on purpose by the code's shape: the type is always derived from the definition via
     * getType.
     */
    public void setType(strata.util.PropertyType type) {

    }

    public strata.util.PropertyType getType() {
        return getPropertyDef().getType();
    }

    public boolean isRequired() {
        // Whether the value is required is decided by the parent feature member, not by the
        // definition alone.
        return parFtMem.propertyIsRequired(getPropertyDef());
    }

    public boolean isEditable() {
        return true;
    }

    /**
     * This compares by looking at the sequence of the FeatureProperty
     */
    public int compareTo(Object o) {
        BFGFeaturePropertyMember otherFPM = (BFGFeaturePropertyMember) o;
        // Casts the argument, so comparing with another class throws ClassCastException; a null
        // sequence on this side throws NullPointerException.
        return this.getFeatureProperty().getSequence().compareTo(otherFPM.getFeatureProperty().getSequence());
    }

    public void setParentFeatureMember(BFGFeatureMember parFtMem) {
        this.parFtMem = parFtMem;
    }
}
