package strata.common.bo;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import strata.common.service.pswitch.SwitchManager;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;

/**
 * This is the class which wraps the Feature and its properties administered on
 * a Switch.
 */
public class ClusterFeatureMember extends BO implements PropertyContainer
{
	// create a serial version id field for serialization purposes. 
	static final long serialVersionUID = -5333705253727027360L;

	public Integer pkSwitch;
	
	public String featureCode;
	public Integer clusterFeatureGroupSID;
	
	// the properties of a feature. 
	public BOCollection featurePropertyMembers;

	/**
	 * Constuctor for class.
	 */
	public ClusterFeatureMember()
	{
		// Each member starts with its own fresh key; the key's SID stays null until it is
		// assigned.
		this(new ClusterFeatureMemberBOKey());
	}
	
	/**
	 * Constuctor for the class which takes in the key.
	 */
	public ClusterFeatureMember(ClusterFeatureMemberBOKey boKey)
	{
		// The property collection is created before the key is set, so it is never null right
		// after construction.
		featurePropertyMembers = new BOCollection();

		setBOKey(boKey);
	}	

	/**
	 * Constuctor for the class which takes in the switch and the feature code.
	 */
	public ClusterFeatureMember(Integer pkSwitch, String featureCode)
	{
		// pkSwitch and featureCode must be set before addFeaturePropertyMembers runs. The feature
		// lookup uses them, and each new property member copies them from this parent.
		this();
		
		this.pkSwitch = pkSwitch;
		this.featureCode = featureCode;
		addFeaturePropertyMembers();
	}

	public ClusterFeatureMemberBOKey getKey(){ return (ClusterFeatureMemberBOKey) getBOKey(); }

	 public strata.pswitch.Feature getFeature(){
		 // The feature is looked up through the SwitchManager on every call and is not held here.
		 // Changing pkSwitch or featureCode changes what this returns.
		 return SwitchManager.getSwitchManager().getFeature(pkSwitch, featureCode);
	 }

	 public boolean propertyIsRequired(PropertyDef propertyDef)
	 {
		 // Every property definition counts as required, whatever the definition says.
		 return true;
	}


	/**
	 * Add a property to <code>FeatureMember</code>
	 * @see PropertyContainer
	 */
	public void addProperty(Property property)
	{
		ClusterFeaturePropertyMember fpm = (ClusterFeaturePropertyMember) property;
		// A property already in the collection is not added again and does not mark this member as
		// modified.
		if ( !featurePropertyMembers.contains(fpm) ) 
		{
			featurePropertyMembers.add(fpm);
			// Sorting orders properties by feature property sequence (see
			// ClusterFeaturePropertyMember.compareTo). That comparison looks up each member's
			// feature property through its parent, so the parent is set first.
			fpm.setFeatureMember(this);
			Collections.sort(featurePropertyMembers);
			
			setIsModified(true);			
		}
	}
	
	/** 
	 * Remove a property from <code>FeatureMember</code>
	 * @see PropertyContainer
	 */
	public void removeProperty(Property property)
	{
		// setProperties can leave the collection null; in that case there is nothing to remove.
		if ( featurePropertyMembers == null )
		{
			return;
		}
			
		ClusterFeaturePropertyMember fpm = 
			(ClusterFeaturePropertyMember) property;
		 
		// The member is marked modified whether or not the property was present.
		featurePropertyMembers.remove(fpm);
		setIsModified(true);			
   }
   
	 /**
	  * Set the <code>FeatureMember</code> <code>Properties</code> to the 
	  * supplied collection, replacing its own <code>Properties</code>.
	  * @see PropertyContainer
	  */
	 public void setProperties(Collection properties)
	 {
		 // The collection must be a BOCollection or the cast throws. It is stored as given, not
		 // copied, so later changes to it show up here.
		 featurePropertyMembers = (BOCollection) properties;
 }

   /**
    * Get all <code>FeatureMember</code> <code>Properties</code>.
    * @see PropertyContainer
    */
	 public Collection getProperties()
	 {	 
		 // A null collection is replaced with an empty one, so callers never get null.
		 if ( featurePropertyMembers == null )
		 {
		 	 featurePropertyMembers = new BOCollection();
		}
	
		 return featurePropertyMembers;
	 }

   /**
    * Gets the non-empty property values for this cluster Feature as name=value strings.
    */
   public String[] getPropertyValues(){
   		// The array has one slot per property, but only properties with a non-empty value are
   		// written. The rest stay null at the end. For example, 3 properties with one empty give a
   		// length-3 array whose last slot is null.
   		String[] nameValue = new String[ getProperties().size() ];
   	 	
   		int count = 0;
   	 	Iterator properties = getProperties().iterator();
   	 	while( properties.hasNext() ) {
   	 		ClusterFeaturePropertyMember pMem = (ClusterFeaturePropertyMember)properties.next();
   	 		if (pMem.getValue() != null && !pMem.getValue().equals("") )
   	 			nameValue[count++] = pMem.getName() + "=" + pMem.getValue();
   		}
   	 	
   	 	return nameValue;
	 }

	 /**
	  * Get a particular <code>FeatureProperty</code> of <code>Feature</code>
	  * Return null if not found.
	  */
	 public Property getProperty(String name)
	 {
		Iterator i = getProperties().iterator();
		while (i.hasNext())
		{
			Property p = (Property) i.next();
			// Linear scan that returns the first property with this name. Each property's name
			// must be non-null.
			if ( p.getName().equals(name)) return p;
		}
		return null;
	 }

	 public String getPropertyValue(String name)
	 {
		 return PropertyUtil.getValue(this, name);
	 }


	 public boolean hasProperty(String name)
	 {
		 return PropertyUtil.hasProperty(this, name);
	 }

	 public void setPropertyValue(String name, String value)
		 throws PropertyTypeException
	 {
		// A missing property is created and added first, so every value goes through setValue.
		// setValue formats it, marks it modified and fires the change event.
		ClusterFeaturePropertyMember p = (ClusterFeaturePropertyMember) getProperty(name);
		if ( p == null )
		{
			if ( value == null || value.equals("") )
			{
				p = new ClusterFeaturePropertyMember(this, name);				
			}
			else
			{
				p = new ClusterFeaturePropertyMember(this, name, value);
			}
			addProperty(p);
		}
		p.setValue(value);		
	 }

	 /**
	  * add the feature Properties of the feature to the cluster feature
	  */
	 private void addFeaturePropertyMembers() {
		//get the Feature this ClusterFeatyre Member represents.
		 strata.pswitch.Feature feature = getFeature();
		 
		 // Gives this member one property per definition of its feature, starting from the
		 // definition's default value. Properties already present are kept as they are. getFeature
		 // must resolve for the current pkSwitch and featureCode.
		 ClusterFeaturePropertyMember clusterFeatureProperty = null;
		 
		 //loop through the feature properties for the feature and add to the cluster feature member. 
		 Iterator featureFeatureProperties = feature.getFeatureProperties().iterator();
		 PropertyDef pd = null;
		 while(featureFeatureProperties.hasNext())
		 {
			pd = (PropertyDef)featureFeatureProperties.next();
				
			// add the feature property to the cluster feature unless it already has it.
			clusterFeatureProperty = (ClusterFeaturePropertyMember)getProperty(pd.getName());
			if (clusterFeatureProperty == null )
			{
				clusterFeatureProperty = new ClusterFeaturePropertyMember(this, pd.getName());
				addProperty(clusterFeatureProperty);				
			}
		}
   }

public Integer getClusterFeatureGroupSID() {
	return clusterFeatureGroupSID;
}

public void setClusterFeatureGroupSID(Integer clusterFeatureGroupSID) {
	this.clusterFeatureGroupSID = clusterFeatureGroupSID;
}

public String getFeatureCode() {
	return featureCode;
}

public void setFeatureCode(String featureCode) {
	this.featureCode = featureCode;
}
/**
 * @return Returns the pkSwitch.
 */
public Integer getPkSwitch() {
	return pkSwitch;
}
/**
 * @param pkSwitch The pkSwitch to set.
 */
public void setPkSwitch(Integer pkSwitch) {
	this.pkSwitch = pkSwitch;
}
@Override
public String toString() {
	StringBuffer sb = new StringBuffer();
	// Lists the feature code followed by one property per line, in the collection's sorted order.
	sb.append("FeatureMember: " + featureCode + ":");
	Iterator i = getProperties().iterator();
	while(i.hasNext())
	{
		sb.append("\n" + i.next());
	}
	
	return sb.toString();
	
}
	 
}
