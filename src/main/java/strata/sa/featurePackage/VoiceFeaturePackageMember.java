package strata.sa.featurePackage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOState;
import strata.common.bo.Feature;
import strata.common.bo.FeatureProperty;
import strata.common.bo.ModelBO;
import strata.common.db.DBUtil;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.xml.adapter.HashMapStringXmlAdapter;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * VoiceFeaturePackageMember.java
 * 
 * This class represents a member of a voice feature package
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class VoiceFeaturePackageMember extends ModelBO implements PropertyContainer, Comparable  {

  static final long serialVersionUID = -7417129703161492466L;

  @XmlElement(nillable = true)
  public String name; 

  @XmlElement(nillable = true)
  public String switchTypeCode;

  @XmlElement(nillable = true)
  public String featureCode;
  
  @XmlElement(name = "VFPMemberDescriptions", nillable=true)
  @XmlJavaTypeAdapter(HashMapStringXmlAdapter.class)
  public HashMap  descriptions = new HashMap();
  
  @XmlElement(nillable = true)
  public boolean isSubscriberEditable = true;
  
  @XmlElement(nillable = true)
  public boolean isSubscriberVisible = true;
  
  @XmlElement(nillable = true)
  public boolean isAdminEditable = true;
  
  @XmlElement(nillable = true)
  public boolean isAdminVisible = true;

  private transient Feature parentFeature;
  
  @XmlElementWrapper(name = "featurePackageMemberProperties")
  @XmlElement(type = VoiceFeaturePackageMemberProperty.class, nillable = true, name = "featurePackageMemberProperty")
  public BOCollection featurePackageMemberProperties;
  
  public int sequence;
  
  private VoiceFeaturePackageMemberState lastCapturedState;
  //following empty constructor is needed for JAXB
  public VoiceFeaturePackageMember() {
	  super();
	  // getKey casts the key, so every constructor must install a VoiceFeaturePackageMemberBOKey.
	  setBOKey(new VoiceFeaturePackageMemberBOKey());
  }
  
 
  /**
   * Constructor for VoiceFeaturePackageMember
   * 
   * @param boKey
   */
public VoiceFeaturePackageMember(VoiceFeaturePackageMemberBOKey boKey) {
    super();
    setBOKey(boKey);
  }
  
  /*
   * Creates a member from the given feature, with its properties and descriptions
   */
  public VoiceFeaturePackageMember(Feature feature) {
    super();
    // parentFeature must be set before loadDefaultDescriptions, which reads it through
    // getParentFeature. The setters mark a new member as modified.
    setBOKey(new VoiceFeaturePackageMemberBOKey());
    setName(feature.getFeatureCode());
    setSwitchTypeCode(feature.getSwitchTypeCode());
    setFeatureCode(feature.getFeatureCode());
    parentFeature = feature;
    createProperties(parentFeature);
    loadDefaultDescriptions();
  }
  
  /**
   * Returns the key for this object represented as a VoiceFeaturePackageMemberBOKey
   * 
   * @return
   */
public VoiceFeaturePackageMemberBOKey getKey() {
    return (VoiceFeaturePackageMemberBOKey)getBOKey();
  }

  /**
   * Returns the SID of the member.
   * 
   * @return
   */
  public Integer getSID() {
    return getKey().getMemberSID();
  }
  
  
  public void setSID(Integer sid) {
    // This writes the key directly and does not mark the member as modified.
    getKey().memberSid = sid;
  }
  
  /**
   * Loads the descriptions of this object from the parent feature's subscriber
   * descriptions, falling back to its regular descriptions
   */
  private void loadDefaultDescriptions() {
    // Only locales that have a subscriber description entry get a description here, even if that
    // entry is empty.
    Iterator i = getParentFeature().subscriberDescriptions.keySet().iterator();
    while(i.hasNext()) {
      String localeStr = (String)i.next();
      String desc = getParentFeature().getSubscriberDescription(localeStr);
      if(StringUtil.isEmpty(desc)) {
        // subscriber description was empty, default to regular description
        desc = getParentFeature().getDescription(localeStr);
      }
      setDescription(localeStr, desc);
    }
  }
  
  /**
   * Returns the parent feature for this member
   * 
   * @return
   */
  public Feature getParentFeature() {
    // parentFeature is transient, so after deserialization or JAXB loading it is looked up again
    // by switch type and feature code. A null result is not cached, so the next call looks it up
    // again.
    if(parentFeature == null) {
      parentFeature = SwitchTypeManager.getFeature(switchTypeCode, featureCode);
    }
    return parentFeature;
  }
  
  /**
   * Sets the parentFeature attribute to feat
   * 
   * @param feat
   */
  public void setParentFeature(Feature feat) {
    // This rebuilds all properties from the feature's definitions, so any property values already
    // set are lost.
    parentFeature = feat;
    createProperties(parentFeature);
  }
  
  /**
   * Returns the feature code
   * 
   * @return
   */
  public String getFeatureCode() {
    return featureCode;
  }
  
  /**
   * Sets the feature code
   * 
   * @param description
   */
  public void setFeatureCode(String description) {
    if(didItChange(featureCode, description)) {
      featureCode = description;
      setIsModified(true);
    }
  }
  
  /**
   * Returns the name attribute
   * 
   * @return
   */
  public String getName() {
    return name;
  }
  
  /**
   * Sets the name attribute to name
   * 
   * @param name
   */
  public void setName(String name) {
    if(didItChange(this.name, name)) {
      this.name = name;
      setIsModified(true);
    }
  }
  
  /**
   * Gets the switchTypeCode associated with this feature
   * 
   * @return
   */
  public String getSwitchTypeCode() {
    return switchTypeCode;
  }
  
  /**
   * Sets the switchTypeCode
   * 
   * @param code
   */
  public void setSwitchTypeCode(String code) {
    if(didItChange(switchTypeCode, code)) {
      switchTypeCode = code;
      setIsModified(true);
    }
  }
  
  /**
   * Get BOCollection containing information for this object
   * 
   * @return BOCollection of VoiceFeaturePackageMemberProperty
   */
  public BOCollection getVoiceFeaturePackageMemberProperties() {
    if(featurePackageMemberProperties == null) {
      featurePackageMemberProperties = new BOCollection();
    }
    return featurePackageMemberProperties;
  }
  
  /**
   * Returns isAdminEditable flag
   * 
   * @return
   */
  public boolean isAdminEditable() {
    return isAdminEditable;
  }
  
  /**
   * Sets the admin editable flag on this member and its properties
   * 
   * @param isEditable
   */
  public void setAdminEditable(boolean isEditable) {
    // Flags are pushed to the properties only when the member's own flag changes. If the member
    // already has the value, properties that differ from it are left as they are.
    if(isAdminEditable != isEditable) {
      isAdminEditable = isEditable;
      setIsModified(true);
      // apply this to each property
      Iterator iter = getVoiceFeaturePackageMemberProperties().iterator();
      while (iter.hasNext()) {
        VoiceFeaturePackageMemberProperty prop = (VoiceFeaturePackageMemberProperty)iter.next();
        prop.setAdminEditable(isEditable);
      }
    }
  }
  
  /**
   * Visible in admin screen
   * 
   * @return
   */
  public boolean isAdminVisible() {
    return isAdminVisible;
  }
  
  /**
   * Sets the admin visible flag on this member and its properties
   * 
   * @param isVisible
   */
  public void setAdminVisible(boolean isVisible) {
    if(isAdminVisible != isVisible) {
      isAdminVisible = isVisible;
      setIsModified(true);
      // apply this to each property
      Iterator iter = getVoiceFeaturePackageMemberProperties().iterator();
      while (iter.hasNext()) {
        VoiceFeaturePackageMemberProperty prop = (VoiceFeaturePackageMemberProperty)iter.next();
        prop.setAdminVisible(isVisible);
      }
    }
  }
  
  /**
   * Returns isSubscriberEditable flag
   * 
   * @return
   */
  public boolean isSubscriberEditable() {
    return isSubscriberEditable;
  }
  
  /**
   * Sets the subscriber editable flag on this member and its properties
   * 
   * @param isEditable
   */
  public void setSubscriberEditable(boolean isEditable) {
    if(isSubscriberEditable != isEditable) {
      isSubscriberEditable = isEditable;
      setIsModified(true);
      // apply this to each property
      Iterator iter = getVoiceFeaturePackageMemberProperties().iterator();
      while (iter.hasNext()) {
        VoiceFeaturePackageMemberProperty prop = (VoiceFeaturePackageMemberProperty)iter.next();
        prop.setSubscriberEditable(isEditable);
      }
    }
  }
  
  /**
   * Visible in subscriber screen
   * 
   * @return
   */
  public boolean isSubscriberVisible() {
    return isSubscriberVisible;
  }
  
  /**
   * Sets the subscriber visible flag on this member and its properties
   * 
   * @param isVisible
   */
  public void setSubscriberVisible(boolean isVisible) {
    if(isSubscriberVisible != isVisible) {
      isSubscriberVisible = isVisible;
      setIsModified(true);
      // apply this to each property
      Iterator iter = getVoiceFeaturePackageMemberProperties().iterator();
      while (iter.hasNext()) {
        VoiceFeaturePackageMemberProperty prop = (VoiceFeaturePackageMemberProperty)iter.next();
        prop.setSubscriberVisible(isVisible);
      }
    }
  }
  
  /**
   * Returns the descriptions set for this object
   * 
   * @return
   */
  public HashMap getDescriptions() {
    return descriptions;
  }

  /**
   * Returns the description for this object in the default locale
   * 
   * @return
   */
  public String getDescription() {
    // The key is the locale's toString form, for example "en_US".
    return getDescription(Locale.getDefault().toString());
  }
  
  /**
   * Sets the description for this object in the given locale
   * 
   * @param localeString
   * @param description
   */
  public void setDescription(String localeString, String description) {
    // A value is stored only when it differs from the current one, so unchanged writes do not mark
    // the member as modified.
    String oldDesc = (String)descriptions.get(localeString);
    if(didItChange(oldDesc, description)) {
      descriptions.put(localeString, description);
      setIsModified(true);
    }
  }

  /**
   * Like getDescription, however, a null may be returned
   * 
   * @param localeString
   * @return
   */
public String getDescriptionStrict(String localeString) {
    // This gives no locale or parent fallback.
    return (String)descriptions.get(localeString);
  }
  
  /**
   * Get the description for the specified locale string. If the description is not
   * defined for the locale string, the next locale strings are checked in turn.
   * If none is found, the parent feature's subscriber description is returned.
   * 
   * @param localeString
   * @return
   */
  public String getDescription(String localeString)  {
    String retval = "";
    String requestedLocale = localeString;
    // This is the only case that returns an empty string without asking the parent feature.
    if (descriptions == null)
      return "";
    
    retval = (String)descriptions.get(localeString);
    if (StringUtil.isEmpty(retval)) {
      boolean foundLang = false;
      // foundLang is never set, so the loop ends only through the breaks. Each step takes the next
      // locale that DBUtil gives for the current one and stops at the first non-empty description.
      while (!foundLang) {
        if (DBUtil.isNextLocale(localeString)) {
          localeString = DBUtil.getNextLocaleString(localeString);
          retval = (String)descriptions.get(localeString);
          if (!StringUtil.isEmpty(retval)) {
        	  break;
          }
        } else {
          break;
        }
      }
      
      if (StringUtil.isEmpty(retval)) 
     		retval = null;  // nothing found, just pass back null 
    }
    // If the locale chain found nothing, the parent's subscriber description is looked up with the
    // locale passed in, not the last locale tried. For example, if the chain runs from "fr_CA" to
    // "fr" and both are empty, the result is the parent's description for "fr_CA".
    if (retval == null || "".equals(retval)) {
        retval =  getParentFeature().getSubscriberDescription(requestedLocale);
    }
    return retval;
  }
  
  
  
  /**
   * Validates this member; there is nothing to check
   * 
   * @return true if valid
   * @throws BOException
   */
public boolean validate() throws BOException {
    
    // returning true indicates there are no errors
    return true;
  }
  
 
  /**
   * Returns a new VoiceFeaturePackageMember BO, duplicated from this one
   * 
   * @return
   */
@Override
public BO duplicate() {
    VoiceFeaturePackageMember vfp = (VoiceFeaturePackageMember)super.duplicate();
    // parentFeature is transient, so it is carried over by reference and the copy does not need to
    // look it up again.
    vfp.parentFeature = parentFeature;
    return vfp;
  }
  
  /**
   * Get method for describing whether the property is required
   */
@Override
public boolean propertyIsRequired(PropertyDef propertyDef) {
    // Every property definition is reported as required.
    return true;
  }

  /**
   * Adds the given prop to the collection
   */
@Override
public void addProperty(Property property) {
    // Properties are kept only in this collection, so removeProperty and setProperties are no-ops.
    getVoiceFeaturePackageMemberProperties().add(property);
  }

  /**
   * doesn't do anything, properties are VoiceFeaturePackageMemberProperty objects
   */
@Override
public void removeProperty(Property property) {
    // properties are contained in a collection, we don't maintain a map of PropertyDefs to Properties
  }

  /**
   * Does nothing
   */
@Override
public void setProperties(Collection propertyCollection) {
    // DO NOTHING
  }

  /**
   * returns the BOCollection
   */
@Override
public Collection getProperties() {
    return getVoiceFeaturePackageMemberProperties();
  }

  /**
   * Iterates through VFPMember properties looking for property with name
   */
@Override
public Property getProperty(String name) {
    Iterator i = getVoiceFeaturePackageMemberProperties().iterator();
    while(i.hasNext()) {
      VoiceFeaturePackageMemberProperty prop = (VoiceFeaturePackageMemberProperty)i.next();
      // This returns the first property whose name matches exactly, case included, or null if none
      // matches.
      if(prop.getName().equals(name)) {
        return prop;
      }
    }
    return null;
  }

  /**
   * Gets the value of the property with the given name
   */
@Override
public String getPropertyValue(String name) {
    Property p = getProperty(name);
    if(p != null) {
      return p.getValue();
    }
    return null;
  }

  /**
   * sets value of the property with the given name
   */
@Override
public void setPropertyValue(String name, String value)
      throws PropertyTypeException {
    
    // Unknown names are ignored without an error.
    Property p = getProperty(name);
    if(p != null) {
      p.setValue(value);
    }
  }
  
  /**
   * returns String[] consisting of name=value pairs, one per property in
   * VoiceFeaturePackageMemberProperties
   * 
   * @return
   */
  public String[] getPropertyValues() {
    // The array is sized from the same collection it is filled from, so an empty collection gives
    // an empty array. Each entry looks like "name=value", and a null value appears as "null".
    String[] pairs = new String[getVoiceFeaturePackageMemberProperties().size()];
    int count = 0;
    Iterator i = getVoiceFeaturePackageMemberProperties().iterator();
    while(i.hasNext()) {
      VoiceFeaturePackageMemberProperty prop = (VoiceFeaturePackageMemberProperty)i.next();
      pairs[count++] = prop.getName() + "=" + prop.getValue();
    }
    return pairs;
  }
  
  
  /**
   * Creates collection of VoiceFeaturePackageMemberProperty objects that mirror the property
   * definitions in the given feature
   * 
   * @param feature
   */
  private void createProperties(Feature feature) {
    // The collection is cleared first, so a new parent replaces the properties instead of adding
    // to them. Every property starts with all four flags true, whatever this member's own flags
    // are.
    getVoiceFeaturePackageMemberProperties().removeAll();

    Iterator i = feature.getFeatureProperties().iterator();
    while(i.hasNext()) {
      FeatureProperty fp = (FeatureProperty)i.next();
      VoiceFeaturePackageMemberProperty vprop = new VoiceFeaturePackageMemberProperty(fp);
      vprop.setType(fp.getType());
      vprop.setName(fp.getName());
      vprop.setValue(fp.getDefaultValue());
      
      // set up some reasonable defaults
      vprop.setSubscriberEditable(true);
      vprop.setSubscriberVisible(true);
      vprop.setAdminEditable(true);
      vprop.setAdminVisible(true);
      vprop.setMember(this);
      vprop.setFolderName(fp.getFolderName());
      addProperty(vprop);
    }
  }
  
  /**
   * Returns true for the SCRJ, SCA and SCF features
   * 
   * @return
   */
  public boolean isAdvanced() {
    if("SCRJ".equals(getFeatureCode())
        || "SCA".equals(getFeatureCode())
        || "SCF".equals(getFeatureCode())) {
      return true;
    }
    return false;
  }
  
/**
 * The display order of this member
 * 
 * @return
 */
public int getSequence() {
	return sequence;
}

/**
 * The display order of this member
 * 
 * @param sequence
 */
public void setSequence(int sequence) {
	if(this.sequence != sequence) {
		this.sequence = sequence;
		setIsModified(true);
	}
}

/**
 * Compares by sequence to determine order
 */
public int compareTo(Object o) {
	VoiceFeaturePackageMember m1 = (VoiceFeaturePackageMember)o;
	if(m1 == null) {
		return 1;
	}
	
	// A negative result sorts this member first. For example, sequence 3 against 5 gives -2. A
	// null argument sorts after this member; an argument of another type throws
	// ClassCastException.
	return getSequence() - m1.getSequence();
}

  
public boolean isDifferentState(BOState state) {
	// Capturing here also replaces lastCapturedState, so a plain comparison moves the baseline
	// that getLastCapturedState returns.
	return captureState().isDifferentState(state);
}


/**
 * The state is a snapshot of the flags, resolved descriptions and property states, kept as the
 * baseline for isDifferentState.
 */
public BOState captureState() {
	VoiceFeaturePackageMemberState state = new VoiceFeaturePackageMemberState(this);
	lastCapturedState = state;
	return state;
}

public void setState(BOState state) {
	state.setStateOfBO(this);
}

public VoiceFeaturePackageMemberState getLastCapturedState() {
	return lastCapturedState;
}

public void resetStateOfBO(VoiceFeaturePackageMemberState vfpms) {
	setFeatureCode(vfpms.voiceFeaturePackageMemberFeatureCode);
	setSubscriberVisible(vfpms.voiceFeaturePackageMemberVisible);
	setSubscriberEditable(vfpms.voiceFeaturePackageMemberEditable);
	setAdminVisible(vfpms.voiceFeaturePackageAdminVisible);
	setAdminEditable(vfpms.voiceFeaturePackageAdminEditable);
	// The member now shares the state's map rather than a copy, so later setDescription calls also
	// change that captured state.
	descriptions = vfpms.voiceFeaturePackageMemberDescriptions;
	List subFeatureList = vfpms.getVoiceFeaturePackageMemberStates();
	
	// Properties are matched to captured states by index, not by name, so both lists must hold the
	// same properties in the same order. This runs after the flag setters above, so the captured
	// per-property flags overwrite the values those setters pushed down to every property.
	for(int i = 0; i < subFeatureList.size(); i++) {
	VoiceFeaturePackageMemberProperty.VoiceFeaturePackageMemberPropertyState propState = (VoiceFeaturePackageMemberProperty.VoiceFeaturePackageMemberPropertyState)subFeatureList.get(i);
	VoiceFeaturePackageMemberProperty prop = (VoiceFeaturePackageMemberProperty)featurePackageMemberProperties.get(i);
	prop.isAdminEditable = propState.isAdminEditable();
	prop.isAdminVisible = propState.isAdminVisible();
	prop.isSubscriberEditable = propState.isSubscriberEditable();
	prop.isSubscriberVisible = propState.isSubscriberVisible();
	prop.isSMBWizardVisible = propState.isSMBWizardVisible();
	prop.value = propState.getPropValue();
	prop.descriptions = propState.getDescriptions();
	featurePackageMemberProperties.set(i, prop);
}
}

public class VoiceFeaturePackageMemberState implements BOState {
	private boolean voiceFeaturePackageMemberVisible;
	private boolean voiceFeaturePackageMemberEditable;
	private boolean voiceFeaturePackageAdminVisible;
	private boolean voiceFeaturePackageAdminEditable;
	private HashMap  voiceFeaturePackageMemberDescriptions = new HashMap();
	private List voiceFeaturePackageMemberStates;
	private String voiceFeaturePackageMemberFeatureCode; 
	public VoiceFeaturePackageMemberState(VoiceFeaturePackageMember vfpMember) {
		super();
		voiceFeaturePackageMemberEditable = vfpMember.isSubscriberEditable();
		voiceFeaturePackageAdminEditable = vfpMember.isAdminEditable();
		voiceFeaturePackageMemberFeatureCode = vfpMember.getFeatureCode();
		voiceFeaturePackageMemberStates = new ArrayList();
		voiceFeaturePackageMemberVisible = vfpMember.isSubscriberVisible();
		voiceFeaturePackageAdminVisible = vfpMember.isAdminVisible();
		// Each value stored here is resolved through getDescription, including its fallbacks, so
		// an empty entry is captured as the fallback text rather than as empty.
		for(Iterator i = vfpMember.getDescriptions().keySet().iterator(); i.hasNext();) {
			String localeStr = (String)i.next();
	         voiceFeaturePackageMemberDescriptions.put(localeStr, vfpMember.getDescription(localeStr));
		}
		for(Iterator propIter = vfpMember.getProperties().iterator(); propIter.hasNext();) {
			VoiceFeaturePackageMemberProperty vfpMemberProperty = (VoiceFeaturePackageMemberProperty)propIter.next();
			BOState state = vfpMemberProperty.computeState();
			this.voiceFeaturePackageMemberStates.add(state);
		}
	}
	
	/**
	 * The member's flags and feature code are read into this state, while each captured property
	 * state is handed to the property of the same name. Names with no matching property are
	 * skipped.
	 */
	public void setStateOfBO(BO bo) {
		VoiceFeaturePackageMember vfpMember = (VoiceFeaturePackageMember)bo;
		voiceFeaturePackageMemberFeatureCode = vfpMember.getFeatureCode();
		voiceFeaturePackageMemberVisible = vfpMember.isSubscriberVisible();
		voiceFeaturePackageMemberEditable = vfpMember.isSubscriberEditable();
		voiceFeaturePackageAdminVisible = vfpMember.isAdminVisible();
		voiceFeaturePackageAdminEditable = vfpMember.isAdminEditable();
		for(Iterator i = voiceFeaturePackageMemberStates.iterator(); i.hasNext();) {
			VoiceFeaturePackageMemberProperty.VoiceFeaturePackageMemberPropertyState vfpMemberPropertyState = (VoiceFeaturePackageMemberProperty.VoiceFeaturePackageMemberPropertyState)i.next();
			VoiceFeaturePackageMemberProperty prp = (VoiceFeaturePackageMemberProperty)vfpMember.getProperty(vfpMemberPropertyState.getName());
			if (prp == null) {
				continue;
			}
			prp.setState(vfpMemberPropertyState);
		}
	}
	
	public BOState getVoiceFeaturePackageMemberPropertyState (String propertyName) {
		Iterator i = this.voiceFeaturePackageMemberStates.iterator();
		while (i.hasNext()) {
			VoiceFeaturePackageMemberProperty.VoiceFeaturePackageMemberPropertyState state = (VoiceFeaturePackageMemberProperty.VoiceFeaturePackageMemberPropertyState)i.next();
			if (state.getName().equalsIgnoreCase(propertyName)) return state;
		}
		return null;
	}
	
	public boolean isDifferentState(BOState state) {
		VoiceFeaturePackageMemberState paramState = (VoiceFeaturePackageMemberState)state;
		// The feature code captured in this state must be non-null. The comparison ignores case.
		if (!voiceFeaturePackageMemberFeatureCode.equalsIgnoreCase(paramState.voiceFeaturePackageMemberFeatureCode)) return true;
		if (voiceFeaturePackageMemberVisible != paramState.voiceFeaturePackageMemberVisible || voiceFeaturePackageMemberEditable != paramState.voiceFeaturePackageMemberEditable) {
			return true;
		}
		
		if (voiceFeaturePackageAdminVisible != paramState.voiceFeaturePackageAdminVisible || voiceFeaturePackageAdminEditable != paramState.voiceFeaturePackageAdminEditable) {
			return true;
		}
		
		if (!voiceFeaturePackageMemberDescriptions.equals(paramState.voiceFeaturePackageMemberDescriptions)) {
			return true;
		}
		
		// Counts are compared first. After that, property states are paired by name, ignoring
		// case, so their order does not matter. A name with no partner counts as a difference.
		if (this.getVoiceFeaturePackageMemberStates().size() != paramState.getVoiceFeaturePackageMemberStates().size()) {
			return true;
		}
		
		for(Iterator i = paramState.getVoiceFeaturePackageMemberStates().iterator(); i.hasNext();) {
			VoiceFeaturePackageMemberProperty.VoiceFeaturePackageMemberPropertyState paramPropState = (VoiceFeaturePackageMemberProperty.VoiceFeaturePackageMemberPropertyState)i.next();
			VoiceFeaturePackageMemberProperty.VoiceFeaturePackageMemberPropertyState prpState = (VoiceFeaturePackageMemberProperty.VoiceFeaturePackageMemberPropertyState)this.getVoiceFeaturePackageMemberPropertyState(paramPropState.getName());
			if (prpState == null || prpState.isDifferentState(paramPropState)) {
				return true;
			}
		}
		return false;
	}
	
	
	public String getVoiceFeaturePackageMemberFeatureCode() {
		return voiceFeaturePackageMemberFeatureCode;
	}
	
	public List getVoiceFeaturePackageMemberStates() {
		return voiceFeaturePackageMemberStates;
	}
	
	public boolean isVoiceFeaturePackageMemberEditable() {
		return voiceFeaturePackageMemberEditable;
	}
	
	public boolean isVoiceFeaturePackageAdminEditable() {
		return voiceFeaturePackageAdminEditable;
	}
	
	public boolean isVoiceFeaturePackageMemberVisible() {
		return voiceFeaturePackageMemberVisible;
	}
	
	public boolean isVoiceFeaturePackageAdminVisible() {
		return voiceFeaturePackageAdminVisible;
	}
}

public String toString() {
	StringBuffer buf = new StringBuffer();
	buf.append("VFP Member:\n");
	buf.append("\tfeatureCode: ").append(featureCode).append("\n");
	buf.append("\tsubscriber editable: ").append(isSubscriberEditable).append("\n");
	buf.append("\tsubscriber visible: ").append(isSubscriberVisible).append("\n");
	buf.append("\tadmin editable: ").append(isAdminEditable).append("\n");
	buf.append("\tadmin visible: ").append(isAdminVisible).append("\n");
	return buf.toString();
}
	/**
	 * This returns false when there are no properties.
	 */
	public boolean hasSMBWizardVisiblePrompts() {
	  	Iterator i = getVoiceFeaturePackageMemberProperties().iterator();
	  	while (i.hasNext()) {
	  		VoiceFeaturePackageMemberProperty prop = (VoiceFeaturePackageMemberProperty)i.next();
	  		if (prop.isSMBWizardVisible()) return true;
	  	}
		return false;
	}
}
