package strata.sa.featurePackage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.BOState;
import strata.common.bo.FeatureProperty;
import strata.common.bo.ModelBO;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;
import strata.common.xml.adapter.HashMapStringXmlAdapter;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyType;
import strata.util.StringUtil;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class VoiceFeaturePackageMemberProperty extends ModelBO implements Property 
{
    @XmlElement(nillable=true)
    public String           value;
    @XmlElement(nillable=true)
    public boolean          isSubscriberEditable;
    @XmlElement(nillable=true)
    public boolean          isSubscriberVisible;
    @XmlElement(nillable=true)
    public boolean          isAdminEditable;
    @XmlElement(nillable=true)
    public boolean          isAdminVisible;
    @XmlElement(nillable=true)
    public boolean          isSMBWizardVisible;
    @XmlElement(name="VFPMemberPropertyDescriptions", nillable=true)
    @XmlJavaTypeAdapter(HashMapStringXmlAdapter.class)
    public HashMap          descriptions    = new HashMap();
    private PropertyType    type;
    private VoiceFeaturePackageMember member;
    @XmlElement(nillable=true)
    private String          hackName;
    private FeatureProperty property;
    @XmlElement(nillable=true)
    private String          folderName;
    @XmlElement(nillable=true)
    private String          abbreviation;
    
    static final long serialVersionUID = -7417129703161492466L;
    
    public VoiceFeaturePackageMemberProperty()
    {
        setBOKey(new VoiceFeaturePackageMemberPropertyBOKey());
    }
    
    /**
     * prop must not be null, because its abbreviation and descriptions are read at once.
     */
    public VoiceFeaturePackageMemberProperty(FeatureProperty prop)
    {
        setBOKey(new VoiceFeaturePackageMemberPropertyBOKey());
        property = prop;
        setAbbreviation(prop.getAbbreviation());
        loadDefaultDescriptions();
    }

    /**
     * Neither a FeatureProperty nor descriptions are loaded here; only the key is set.
     */
    public VoiceFeaturePackageMemberProperty(VoiceFeaturePackageMemberPropertyBOKey boKey)
    {
        setBOKey(boKey);
    }

    public VoiceFeaturePackageMemberPropertyBOKey getKey()
    {
        return (VoiceFeaturePackageMemberPropertyBOKey)getBOKey();
    }
    
    public void setMember(VoiceFeaturePackageMember mem)
    {
        member = mem;
    }

    public Integer getSID()
    {
        return getKey().getMemberSID();
    }
    
    public void setSID(Integer sid)
    {
        // Writes straight into the key. getSID and getValueSID read the same field back.
        getKey().memberSid = sid;
    }
    
    private void loadDefaultDescriptions()
    {
        String locale;
        String desc;
        // Only locales that have a subscriber description entry are loaded. An empty subscriber
        // text falls back to the general description for that locale.
        for (Iterator i = property.subscriberDescriptions.keySet().iterator(); i.hasNext(); ) {
            locale = (String)i.next();
            desc = property.getSubscriberDescription(locale);
            if (StringUtil.isEmpty(desc)) {
                desc = property.getDescription(locale);
            }
            setDescription(locale, desc);
        }
    }

    /**
     * The name of the feature property.
     * @return Name of the feature property.
     */
    public String getName()
    {
        // Only annotated fields are bound to XML here, and the key is not among them. So the name
        // is also held in hackName, and is copied back into the key the first time it is read
        // while the key has none.
        if (getKey().getName() == null) {
            setName(this.hackName);
        }
        return getKey().getName();
    }
    
    public String getHackName()
    {
        return this.hackName;
    }
    
    public void setName(String name)
    {
        // Keeps the key name and hackName equal, so either one can restore the other.
        getKey().setName(name);
        this.hackName = name;
    }

    /**
     * The current value of this property.
     * @return Current value of this property, or an empty String if none is set.
     */
    public String getValue()
    {
        // Callers never see null; an unset value reads as "".
        if (this.value != null) {
            return this.value;
        }
        else {
            return "";
        }
    }

    /**
     * Sets the current value of this property.
     * @param code The current value of this property.
     */
    public void setValue(String code)
    {
        // The BO is marked modified only when the value actually changes.
        if (didItChange(this.value, code)) {
            this.value = code;
            setIsModified(true);
        }
    }

    /**
     * Whether or not this property is editable from the Subscriber Portal.
     * @return True if it is editable from the Subscriber Portal
     */
    public boolean isSubscriberEditable()
    {
        return isSubscriberEditable;
    }

    /**
     * Set whether or not this property is editable from the Subscriber Portal.
     * Has no effect unless the property is visible in the Subscriber Portal.
     * @param isEditable Set whether or not this property is editable 
     * from the Subscriber Portal
     */
    public void setSubscriberEditable(boolean isEditable)
    {
        // Ignored while the property is hidden from subscribers, so a hidden property can never
        // become editable.
        if (this.isSubscriberVisible && this.isSubscriberEditable != isEditable) {
            boolean oldValue = this.isSubscriberEditable;
            this.isSubscriberEditable = isEditable;
            setIsModified(true);
            // Every flag fires the same event name, so listeners cannot tell which flag changed
            // from the name alone.
            firePropertyChange("VFP_Property", oldValue, isEditable);
        }
    }

    /**
     * Whether or not this property is visible in the Subscriber Portal.
     * @return True if it is visible in the Subscriber Portal.
     */
    public boolean isSubscriberVisible()
    {
        return isSubscriberVisible;
    }

    /**
     * Set whether or not this property is visible in the Subscriber Portal.
     * @param isVisible Set whether or not this property is visible in 
     * the Subscriber Portal.
     */
    public void setSubscriberVisible(boolean isVisible)
    {
        if (this.isSubscriberVisible != isVisible) {
            boolean oldValue = this.isSubscriberVisible;
            this.isSubscriberVisible = isVisible;
            // Changing visibility also resets editability to match it. Hiding a property always
            // leaves it non-editable, and showing it leaves it editable.
            this.isSubscriberEditable = isVisible;
            setIsModified(true);
            firePropertyChange("VFP_Property", oldValue, isVisible);
        }
    }

    /**
     * Whether or not this property is editable from the Admin Portal.
     * @return True if it is editable from the Admin Portal.
     */
    public boolean isAdminEditable()
    {
        return isAdminEditable;
    }

    /**
     * Set whether or not this property is editable from the Admin Portal.
     * Has no effect unless the property is visible in the Admin Portal.
     * @param isEditable Set whether or not this property is editable from 
     * the Admin Portal.
     */
    public void setAdminEditable(boolean isEditable)
    {
        // Ignored while the property is hidden from admins.
        if (this.isAdminVisible && this.isAdminEditable != isEditable) {
            boolean oldValue = this.isAdminEditable;
            this.isAdminEditable = isEditable;
            setIsModified(true);
            firePropertyChange("VFP_Property", oldValue, isEditable);
        }
    }

    /**
     * Whether or not this property is visible in the Admin Portal.
     * @return True if it is visible in the Admin Portal.
     */
    public boolean isAdminVisible()
    {
        return isAdminVisible;
    }

    /**
     * Set whether or not this property is visible in the Admin Portal.
     * @param isVisible Set whether or not this property is visible in 
     * the Admin Portal.
     */
    public void setAdminVisible(boolean isVisible)
    {
        if (this.isAdminVisible != isVisible) {
            boolean oldValue = this.isAdminVisible;
            this.isAdminVisible = isVisible;
            // Same rule as for the Subscriber Portal: editability follows any change of
            // visibility.
            this.isAdminEditable = isVisible;
            setIsModified(true);
            firePropertyChange("VFP_Property", oldValue, isVisible);
        }
    }
    
    /**
     * Method to get the description in the default locale.
     * @return Description in default locale.
     */
    public String getDescription()
    {
        // Uses the JVM default locale in Locale.toString form, for example "en_US".
        return this.getDescription(Locale.getDefault().toString());
    }
    
    /**
     * The description of this property, in a given locale.
     * @param localeString The locale String for which a description is requested.
     * @param description The description in the given locale.
     */
    public void setDescription(String localeString, String description) {
        String oldDesc = (String)this.descriptions.get(localeString);
        // The BO is marked modified only when this locale's text actually changes.
        if (didItChange(oldDesc, description)) {
            descriptions.put(localeString, description);
            setIsModified(true);
        }
    }
    
    /**
     * The description of this property, in a given locale
     * @param localeString The locale for which a description is requested.
     * @return The description in the given locale
     */
    public String getDescriptionStrict(String localeString) {
        // Has no locale fallback. Returns null when the locale has no entry.
        return (String)descriptions.get(localeString);
    }
    
    /**
     * The description of this property, in a given locale.  This search is not strict; if no value is found,
     * the following locales given by DBUtil are searched in turn.
     * @param localeString The locale for which a description is requested.
     * @return The description in the given locale.
     */
    public String getDescription(String localeString) {
        // Returns "" only when the map itself is null. Otherwise the result can be null or empty
        // if no locale in the chain has a non-empty description.
        String retval = "";
        if (descriptions == null) {
            return "";
        }
        retval = (String)descriptions.get(localeString);
        if (StringUtil.isEmpty(retval)) {
            // Walks the locale chain given by DBUtil and stops at the first non-empty description.
            while (DBUtil.isNextLocale(localeString)) {
                localeString = DBUtil.getNextLocaleString(localeString);
                retval = (String)descriptions.get(localeString);
                if (!StringUtil.isEmpty(retval)) {
                    break;
                }
            }
        }
        return retval;
    }

    public boolean validate() throws BOException
    {
        return true;
    }
    
    public BO duplicate()
    {
        VoiceFeaturePackageMemberProperty prop = (VoiceFeaturePackageMemberProperty)super.duplicate();
        // Sets the copy's name explicitly, so both its key name and hackName are filled, even when
        // this name came from hackName.
        prop.setName(this.getName());
        return prop;
    }

    /**
     * Does nothing; for the Voice Package, the PropertyDef is always derived from
     * the member, from the parent feature, from the property name.
     * @param propertyDef Ignored.
     */
    public void setPropertyDef(PropertyDef propertyDef)
    {
    }

    /**
     * The PropertyDef for this property.
     * @return The PropertyDef for this parameter.
     */
    public PropertyDef getPropertyDef()
    {
        // Requires setMember to have been called; with no member this throws NullPointerException.
        // The definition is looked up on the parent feature by this property's name.
        return member.getParentFeature().getProperty(getName());
    }

    /**
     * Whether or not a value is required for this property.
     * @return True if a value is required.
     */
    public boolean isRequired()
    {
        // Every property of a package member is treated as required.
        return true;
    }

    /**
     * Get SID for this property value.
     * @return The member SID of this property.
     */
    public Object getValueSID()
    {
        // The value SID is the member SID, not a value of its own.
        return getSID();
    }
    
    /**
     * Gets the PropertyType for this property.
     * @return PropertyType for this property.
     */
    public PropertyType getType()
    {
        return type;
    }
    
    /**
     * Set the type.
     */
    public void setType(PropertyType type)
    {
        this.type = type;
    }

    /**
     * Check whether the specified value is equal to the current value.
     * @param value The value to check against.
     * @return True if the value is equal to the current value.
     */
    public boolean valueEquals(String value)
    {
        // The argument must not be null. An unset value compares as the empty string.
        return value.equals(getValue());
    }
    
    /**
     * Determine if this BO differs from the given state.
     * @param state State to compare.
     * @return True if BO is not in the given state.
     */
    public boolean isDifferentState(BOState state)
    {
        return captureState().isDifferentState(state);
    }
    
    /**
     * Creates a BOState object representing a snapshot of the
     * current state of this BO.
     * @return BOState on current BO.
     */
    public BOState captureState()
    {
        VoiceFeaturePackageMemberPropertyState state = new VoiceFeaturePackageMemberPropertyState(this); 
        return state;
    }
    
    /**
     * Produces the same snapshot as captureState.
     */
    public BOState computeState()
    {
        return new VoiceFeaturePackageMemberPropertyState(this);
    }
    
    /**
     * Sets the state of this BO.
     * @param state State object holding state info for this object.
     */
    public void setState(BOState state)
    {
        state.setStateOfBO(this);
    }    
    
    public static class VoiceFeaturePackageMemberPropertyState implements BOState
    {
        private String propName;
        private String propValue;
        private boolean subscriberEditable;
        private boolean subscriberVisible;
        private boolean adminEditable;
        private boolean adminVisible;
        private boolean smbWizardVisible;
        private HashMap descriptions = new HashMap();
        
        public VoiceFeaturePackageMemberPropertyState(VoiceFeaturePackageMemberProperty property)
        {
            propName = property.getName();
            propValue = property.getValue();
            this.subscriberEditable = property.isSubscriberEditable();
            this.subscriberVisible = property.isSubscriberVisible();
            this.adminEditable = property.isAdminEditable();
            this.adminVisible = property.isAdminVisible();
            this.smbWizardVisible = property.isSMBWizardVisible();
            // The clone means later description edits on the property do not alter this snapshot.
            // The clone is shallow, which is enough because the values are immutable Strings.
            this.descriptions = (HashMap)property.descriptions.clone();
        }
        
        public void setStateOfBO(BO bo) 
        {
            try {
                // The name is not restored; it stays as it is on the target BO.
                VoiceFeaturePackageMemberProperty property = (VoiceFeaturePackageMemberProperty)bo;
                property.setValue(propValue);
                property.setSubscriberVisible(this.subscriberVisible);
                property.setSubscriberEditable(this.subscriberEditable);
                property.setAdminVisible(this.adminVisible);
                property.setAdminEditable(this.adminEditable);
                property.setSMBWizardVisible(this.smbWizardVisible);
                // Assigned directly rather than through setDescription, so restoring descriptions
                // never marks the BO modified. The clone keeps the snapshot's map separate from
                // the BO's map.
                property.descriptions = (HashMap)this.descriptions.clone();
            }
            catch(Exception exp) {
                Log.error(exp);
            }
        }
        
        /**
         * state must be a VoiceFeaturePackageMemberPropertyState, or the cast throws
         * ClassCastException.
         */
        public boolean isDifferentState(BOState state)
        {
            String desc;
            String stateDesc;
            String locStr;
            
            VoiceFeaturePackageMemberPropertyState paramState = (VoiceFeaturePackageMemberPropertyState)state;
            if (StringUtil.isDifferent(paramState.propValue, this.propValue) 
                    || paramState.isSubscriberEditable() != this.subscriberEditable
                    || paramState.isSubscriberVisible() != this.subscriberVisible
                    || paramState.isAdminEditable() != this.adminEditable
                    || paramState.isAdminVisible() != this.adminVisible
                    || paramState.isSMBWizardVisible() != this.smbWizardVisible) {
                
                return true;
            }
            else {
                // Check for differences in the descriptions of each locale held by this state.
                for (Iterator i = this.descriptions.keySet().iterator(); i.hasNext(); ) {
                    locStr = (String)i.next();
                    desc = (String)this.descriptions.get(locStr);
                    stateDesc = (String)paramState.descriptions.get(locStr);
                    if (StringUtil.isDifferent(stateDesc, desc)) {
                        return true;
                    }
                }
                // Also check locales held only by the compared state.
                for (Iterator i = paramState.descriptions.keySet().iterator(); i.hasNext(); ) {
                    locStr = (String)i.next();
                    desc = (String)this.descriptions.get(locStr);
                    stateDesc = (String)paramState.descriptions.get(locStr);
                    if (StringUtil.isDifferent(stateDesc, desc)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public HashMap getDescriptions()
        {
            return descriptions;
        }

        public String getName()
        {
            return propName;
        }

        public String getPropValue()
        {
            return propValue;
        }
        
        public boolean isSubscriberEditable()
        {
            return subscriberEditable;
        }
        
        public boolean isSubscriberVisible()
        {
            return subscriberVisible;
        }
        
        public boolean isAdminEditable()
        {
            return adminEditable;
        }
        
        public boolean isAdminVisible()
        {
            return adminVisible;
        }

        public boolean isSMBWizardVisible() {
            return smbWizardVisible;
        }
    }
    
    public boolean isEditable()
    {
        // Reports Subscriber Portal editability only. Admin editability is not considered.
        return isSubscriberEditable();
    }

    public boolean isSMBWizardVisible() {
        return isSMBWizardVisible;
    }

    public void setSMBWizardVisible(boolean isSMBWizardVisible) {
        if (this.isSMBWizardVisible != isSMBWizardVisible) {
            boolean oldValue = this.isSMBWizardVisible;
            this.isSMBWizardVisible = isSMBWizardVisible;
            setIsModified(true);
            firePropertyChange("VFP_Property", oldValue, isSMBWizardVisible);
        }
    }
    
    public void setFolderName(String folderName)
    {
        this.folderName = folderName;
    }

    public String getFolderName()
    {
        return this.folderName;
    }
    
    public void setAbbreviation(String abbreviation)
    {
        this.abbreviation = abbreviation;
    }
    
    public String getAbbreviation() 
    {
        return this.abbreviation;
    }
    
    public String toString()
    {
        // Returns null when no abbreviation was set, as after the no-arg constructor.
        return getAbbreviation();
    }

    public String getFeatureCode()
    {
        // Requires setMember to have been called, as getPropertyDef does.
        return member.getFeatureCode();
    }
}
