package strata.common.bo;

import strata.common.service.pswitch.SwitchManager;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;

/**
 * The class wraps a property that is used to administer a <code>Feature</code>
 * of a <code>ClusterFeatureMember</code>.
 */
public class ClusterFeaturePropertyMember extends ModelBO implements Property, Comparable
{
	// create a serial version id field for serialization purposes. 
	static final long serialVersionUID = -2384344627614244837L;
	
	// The unique identifier for the Parent.
	
	public Integer clusterFeatureMemberSID;

	/**
	 * Copied from the parent when constructed with a parent. getFeatureProperty uses the parent's
	 * pkSwitch, not this field.
	 */
	public Integer pkSwitch;
	
	// used to uniquely identify an feature.
	public String featureCode;
	
	// used to identify the featureProperty.
	public String featurePropertyCode;
	
	// the value of the property 
	public String value;

	// The parent FeatureMember
	private ClusterFeatureMember parFtMem;

	/**
	 * Constructor for class.
	 */
	public ClusterFeaturePropertyMember()
	{		
		this(new ClusterFeaturePropertyMemberBOKey());
	}
	
	public ClusterFeaturePropertyMember(ClusterFeaturePropertyMemberBOKey boKey)
	{
		// This constructor leaves the parent, name and value unset. Methods that look up the
		// feature property need a parent and name first.
		setBOKey(boKey);
	}
	

	/**
	 * Constrcutor for class. The value is set to the default value of the feature property.
	 * @param ftMember the parent feature member
	 * @param name the name of the property
	 */
	public ClusterFeaturePropertyMember(ClusterFeatureMember ftMember
			                                 ,String name)
	{
		this();
		
		this.parFtMem = ftMember;
		this.pkSwitch= ftMember.getPkSwitch();
		this.featureCode = ftMember.featureCode;
		setName(name);
		// The parent and name must be set before this line, because the default value is looked up
		// by the parent's switch, the feature code and the name.
		this.value = getFeatureProperty().getDefaultValue();
	}
	
	/**
	 * Constrcutor for class.
	 * @param ftMember the parent feature member
	 * @param name the name of the property
	 * @param value the value of the property
	 */
	public ClusterFeaturePropertyMember( ClusterFeatureMember ftMember
											, String name
											, String value
											)
	{
		this();
		
		this.parFtMem = ftMember;
		this.pkSwitch= ftMember.getPkSwitch();
		this.featureCode = ftMember.featureCode;
		setName(name);
		this.value = value;
	}
	
	/**
	 * Get the key to access the object. 
	 */	
	public ClusterFeaturePropertyMemberBOKey getKey()
	{ 
		return (ClusterFeaturePropertyMemberBOKey) getBOKey(); 
	}


	/**
	 * Set the <code>PropertyDef</code> for <code>ClusterFeaturePropertyMember</code>
	 * @see Property
	 */
	public void setPropertyDef(PropertyDef pd)
	{
		// The definition is kept as the codes getFeatureProperty looks it up by.
		strata.pswitch.FeatureProperty fp = (strata.pswitch.FeatureProperty) pd;
		this.featureCode = fp.getFeatureCode();
		setName(fp.getFeaturePropertyCode());
	}
	
	/** 
	 *Get <code>PropertyDef</code> of <code>ClusterFeaturePropertyMember</code>
	 * @see Property
	 */
	public PropertyDef getPropertyDef()
	{
		return getFeatureProperty();
	}
	
	/**
	 * Determine if the <code>ClusterFeaturePropertyMember</code> is required based upon its 
	 * definition in <code>PropertyDef</code> of <code>ClusterFeatureMember</code>
	 */
	public boolean isRequired()
	{
		// Delegates to the parent, which currently treats every property as required.
		return parFtMem.propertyIsRequired(getPropertyDef());
	}
	
	/** 
	 *Get name of <code>ClusterFeaturePropertyMember</code>
	 * @see Property
	 */
	public String getName()
	{
		return featurePropertyCode;
	}

	/**
	 * Set name of <code>ClusterFeaturePropertyMember</code>
	 * @param name
	 */
	public void setName(String name)
	{
		featurePropertyCode = name;		
	}

   
	/** 
	 *Set formatted value of <code>ClusterFeaturePropertyMember</code>
	 *and fire a property change if the value changed.
	 *@see PropertyType.formatValue
	 */	
	 public void setValue(String value)
		 throws PropertyTypeException
	 {
		 String newValue;
		 // Null and empty both become "". Any other value is formatted by the property type, which
		 // may throw PropertyTypeException before any state changes.
		 if ( value == null || value.equals("") )
		 {
			newValue = "";
		 }
		 else
		 {
			 newValue =  getType().formatValue(value, this);
		 }
		 if ( didItChange(this.value, newValue) )
		 {
			setIsModified(true);
			String oldValue = this.value;		
			this.value = newValue; 
			// No change event is fired when the stored old value equals the new one, though the
			// member is already marked modified.
			if ( oldValue != null && oldValue.equals(newValue) ) return;
			firePropertyChange("feature.property.value", oldValue, newValue);
		}
	}
	

	/** 
	 * Get the value of <code>ClusterFeaturePropertyMember</code>
	 * @see Property
	 */
	public String getValue()
	{
		return value;
	}


	/** 
	 * Get the value as the SID.
	 * @see PropertyType.getValueSID
	 */
	public Object getValueSID()
	{
		return getType().getValueSID(this, value);
	}
	

	/** 
	 * Get the <code>PropertyType</code> of the property
	 * @see Property
	 */
	public strata.util.PropertyType getType()
	{
		return getPropertyDef().getType();
	}
	
	/** 
	 * Determine if the property has the value of the specified
	 * String. This is supposed to handled the case where the
	 * value is null or an empty String.
	 * @see Property
	 */
	public boolean valueEquals(String value)
	{
		return PropertyUtil.valueEqualsValue(getValue(), value);
	}
	
	/** 
	 * Compare <code>ClusterFeaturePropertyMember</code> based on its FeatureProperty sequence
	 * @see Comparable
	 */	
	public int compareTo(Object o)
	{
		ClusterFeaturePropertyMember otherFPM = (ClusterFeaturePropertyMember) o;
		// Orders by feature property sequence, the order ClusterFeatureMember keeps its properties
		// in. Both members need a parent, and their sequences must be non-null.
		return getFeatureProperty().getSequence().compareTo(
				   			otherFPM.getFeatureProperty().getSequence());
	}


	
	/**
	 * Set the <code>ClusterFeatureMember</code> for the <code>ClusterFeaturePropertyMember</code> 
	 * @param featureMember
	 */
	public void setFeatureMember(ClusterFeatureMember featureMember)
	{
	   // Sets the same field as setParentFeatureMember.
	   parFtMem = featureMember;
    }
	public ClusterFeatureMember getFeatureMember(){
		return parFtMem;
	}

	/**
	 * Get the <code>Feature</code> of the parent <code>ClusterFeatureMember</code> 
	 * @return the <code>Feature</code> 
	 */
	public strata.pswitch.Feature getFeature()
	{
		return parFtMem.getFeature();
	}
	
	/** 
	 * Get the description of <code>ClusterFeaturePropertyMember</code>
	 * @see PropertyDef
	 */
	public String getDescription()
	{
		return getFeatureProperty().getDescription();
	}
	
	/** 
	 * Get the abbreviation of <code>ClusterFeaturePropertyMember</code>
	 * @see PropertyDef
	 */
	public String getAbbreviation()
	{
		return getFeatureProperty().getAbbreviation();
	}
	
	public String toString()
	{
		return "FeaturePropertyMember: " 
			+ featurePropertyCode
			+ " : " 
			+ value;
	}
	
	/**
	 * Get the <code>FeatureProperty</code> for the <code>ClusterFeaturePropertyMember</code> 
	 * */
	public strata.pswitch.FeatureProperty getFeatureProperty()
	{
		// Looked up on every call using the parent's switch, this feature code and this name. A
		// parent is required.
		return SwitchManager.getSwitchManager().getFeatureProperty(
				parFtMem.getPkSwitch(), 
				featureCode, 
				featurePropertyCode
			);
		
	}
	
	/** 
	 *Set the parent <code>FeatureMember</code> for this <code>ClusterFeaturePropertyMember</code>
	 * @param parFtMem
	 */
	public void setParentFeatureMember(ClusterFeatureMember parFtMem)
	{
		this.parFtMem = parFtMem;
	}
	
	/** 
	 * Determine whether the <code>Property</code> of the <code>FeatureMember</code> are 
	 * editable
	 * @see ClusterFeaturePropertyMember
	 */
	public boolean isEditable()
	{
		// Every cluster feature property is editable.
		return true;
	}
}
