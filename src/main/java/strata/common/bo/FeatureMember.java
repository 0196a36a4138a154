/*
 * Models one feature placed on a station key: a switch and feature code, the Feature definition
 * they select, and a collection of FeaturePropertyMember values. The Feature definition is looked
 * up lazily through SwitchManager and cached. It decides which properties are required, validates
 * the member, checks actions and supplies defaults. Station, order, switch summary and directory
 * number are reached through the parent Key, so most context getters return null, -1 or "" when no
 * key is set. Changes travel upward: setIsModified also marks the station, and propertyChange is
 * forwarded to the pending FeatureAction and the station. The propertiesDetermined flag caches the
 * required-property pass and is cleared whenever a property value changes.
 */
package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.service.admin.AdminManager;
import strata.common.service.admin.UserFeatAccRoleFacade;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.SwitchType;
import strata.pswitch.dms100.feature.SC;
import strata.sa.macro.MacroResolver;
import strata.util.CollectionUtil;
import strata.util.Filter;
import strata.util.GCHelper;
import strata.util.IndentedStringBuffer;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * With access type NONE, JAXB maps only members that carry an explicit XmlElement or
 * XmlElementWrapper annotation, so plain fields such as parentKey and pkSwitch are left out of the
 * XML.
 */
@XmlRootElement
@XmlAccessorType (XmlAccessType.NONE)
public class FeatureMember extends BO implements PropertyContainer, BusinessState, Cloneable, Comparable, PropertyChangeListener, GCHelper {

	static final long serialVersionUID = -8038059635085946159L;

	// Key this member sits on; set by the key-taking constructor or by setParentKey, and the only
	// route to the station, order and sibling feature members.
	private Key parentKey;
	
	// Pending action on this member; null means no action, and then every isBeingX predicate
	// returns false.
	@XmlElement(nillable=true)	
	private FeatureAction featureAction;
    	
    // Together with featureCode, selects the Feature definition returned by getFeature and the
    // switch summary used by getSwitchTypeCode.
    public Integer pkSwitch;
    
    /**
     * What customer does this feature pertain to?
     */        
    private Integer pkCustomer;
    
    @XmlElement(nillable=true)
    public String featureCode;
    
    @XmlElement(nillable=true)
    public int keySID;
       
    // An empty or null value means getDirectoryNumber falls back to the parent key's number.
    public String directoryNumber = "";

    /**
     * if true, indicates that this feature member's callpickup has been edited.
     */
    public boolean isCallpickupEdited = false;
    
    // Serialized as a featurePropertyMembers wrapper around featurePropertyMember elements;
    // getProperties sorts it lazily and swaps in an empty collection when it is null.
    @XmlElementWrapper(name="featurePropertyMembers") 
    @XmlElement(type=FeaturePropertyMember.class, nillable=true, name="featurePropertyMember")
    public BOCollection featurePropertyMembers = new BOCollection(0); 

   	// Set once determineRequiredProperties has run, so later calls return at once; cleared by
   	// reevaluateRequiredProperties, propertyChange and setPropertyValue.
   	private boolean propertiesDetermined = false;	
	
	
   	// A non-null value makes isInGroup true and is the route used by getGroup.
   	private GroupMember groupMember;
   	
    /**
     * If this is true then this feature member represents a 
     * feature member that is currently installed on a station.
     */
    private boolean sourceFeatureMember;

   	
    // Gives every new member its own empty key object, which the SID accessors read and write.
    public FeatureMember() {
    	this(new FeatureMemberBOKey());
    }
    
    public FeatureMember( FeatureMemberBOKey boKey ) {
    	setBOKey( boKey );
    }
        
    
    // parentKey is assigned before determineRequiredProperties so that getStation, which
    // lookForMacros uses during that pass, can reach the station; the member then registers itself
    // with the key.
    public FeatureMember(Key key, Integer pkSwitch, String featureCode) {
        this();
        this.pkSwitch = pkSwitch;
        this.featureCode = featureCode;
        this.parentKey = key;
        determineRequiredProperties();
        key.add(this);
    }
    
    public FeatureMember(Integer pkSwitch, String featureCode) {
        this(pkSwitch, featureCode, true);
    }

    // Passing false leaves the property collection empty and propertiesDetermined false, so the
    // first later call to determineRequiredProperties, for example from validate or
    // businessStateEquals, fills it in.
    public FeatureMember(Integer pkSwitch, String featureCode, boolean determineProperties) {
        this();
        this.pkSwitch = pkSwitch;
        this.featureCode = featureCode;
        if (determineProperties)
        	determineRequiredProperties();
    }
    
    public FeatureMemberBOKey getKey() {
    	return (FeatureMemberBOKey)getBOKey();
    }

    public int getSID() {
    	return getKey().getSID();
    }
    
    public void setSID(int sid) {
    	getKey().setSID( sid );
    }
    
    // Transient, so it is null after deserialization and is reloaded on first use; setPkSwitch and
    // setFeatureCode do not clear it.
    private transient strata.pswitch.Feature feature;
    
    // A null lookup result is stored too, so the lookup is repeated on each call until it yields a
    // feature.
    public strata.pswitch.Feature getFeature() {  
        if (feature != null)
            return feature;
            
        return feature = SwitchManager.getSwitchManager().getFeature(pkSwitch, featureCode);
    }

	public boolean isSupported() {		
		return getFeature().isSupported();
	}
 
    public void setFeatureCode(String code) {
        this.featureCode = code;
    }
    
    public String getFeatureCode() {
        return featureCode;
    }
    
    // An explicitly set customer key wins over the station's; with neither, the result is null.
    public Integer getPkCustomer() {    	
    	if (pkCustomer != null)
    		return pkCustomer;
    	
    	if (getStation() == null)
    		return null;
    	
    	return getStation().getPkCustomer();
    }
        
    public boolean isLineFeature() {
      return getFeature().isLineFeature();
    }

    public Key getParentKey() {
        return parentKey;
    }
    
    public void setParentKey( Key key ) {
        this.parentKey = key;
    }
    
    public Station getStation() {
        if (parentKey != null)
            return parentKey.getParentStation();
        else
            return null;
    }
    
    public String getOECode() {
        if (getStation() != null)
            return getStation().getOECode();
        else
            return null;
    }
    
    public String getTerminalID() {
        if (getStation() != null)
            return getStation().getTerminalID();
        else
            return null;
    }
    
    public String getTerminal() {
        if (getStation() != null)
            return getStation().getTerminal();
        else
            return null;
    }
    
    public String getStationTypeCode() {
        if (getStation() != null)
            return getStation().getStationTypeCode();
        else
            return null;            
    }
    
    // Without a station this reports false, which makes isSingleButton report true.
    public boolean isMultiButton() {
        if (getStation() != null)
            return getStation().isMultiButton();
        else
            return false;
    }
    
    public boolean isSingleButton() {
    	return !isMultiButton();
    }
    
    public int getKeyNumber() {
        if (parentKey != null)
            return parentKey.getNumber();
        else
        	return -1;            
    }
    
    // Only a real change, as judged by didItChange, updates the value and marks this member and
    // its station modified.
    public void setPkSwitch( Integer pk ) {
    	if (didItChange( pkSwitch, pk )) {
    		pkSwitch = pk;
		    setIsModified(true);
    	}
    }
    
    // Unlike setPkSwitch, this does not mark the member modified.
    public void setPkCustomer(Integer pkCustomer) {
        this.pkCustomer = pkCustomer;
    }
    
    public Integer getPkSwitch() {
        return pkSwitch;
    }

    public Integer getPKSwitch() {
        return getPkSwitch();
    }
    
    // Also flags the pending action as deleted, so the action is dropped together with the member.
    public void delete() {
        super.delete();
        if (getAction() != null)
            getAction().setIsDeleted(true);
    }
    
    public Order getOrder() {
        if (parentKey != null)
            return parentKey.getOrder();
        else
            return null;
    }

    public void setAction(FeatureAction action) {
        this.featureAction = action;
    }
    
    public FeatureAction getAction() {
        return featureAction;
    }

    public boolean isBeingActivated() {
        return (featureAction != null && featureAction.isActivate());
    }
    
    public boolean isBeingDeactivated() {
        return (featureAction != null && featureAction.isDeactivate());
    }

    public boolean isBeingModified() {
        return (featureAction != null && featureAction.isModify());
    }

    public boolean isBeingKept() {
        return (featureAction != null && featureAction.isKeep());
    }
    
    // Throws ClassCastException for any other BusinessState type. Both sides first get their
    // required property sets brought up to date, and then only the feature code and the properties
    // are compared; directory number, switch and action are ignored.
    public boolean businessStateEquals( BusinessState bo ) throws ClassCastException {
        FeatureMember fm = (FeatureMember)bo;
        determineRequiredProperties();
        fm.determineRequiredProperties();
        if (!BusinessState.Util.changed(featureCode, fm.featureCode) &&
            !BusinessState.Util.changed(getProperties(), fm.getProperties())) {
                return true;
        }
            return false;
    }

    /**
     * Line features sort before other features; otherwise members are
     * ordered by feature code.
     */
	public int compareTo(Object ob1) {
		FeatureMember f1 = (FeatureMember)ob1;
		
        // This branch is entered unless both members are line features. When exactly one is a line
        // feature, that one sorts first: a line feature compared with a non-line feature gives -1,
        // and the reverse gives 1. Two line features or two non-line features fall through to the
        // feature code comparison.
        if (!isLineFeature() || !f1.isLineFeature()) {
            if (isLineFeature())
                return -1;
            else if (f1.isLineFeature())
                return 1;
        }
                
		// Both return paths yield comp, so the result is simply the String ordering of the two
		// feature codes.
		int comp = featureCode.compareTo(f1.featureCode);
		if (comp != 0)
			return comp;
		
		return comp;
	}      
    
	// Builds a detached copy that shares the same parent key reference but is not registered with
	// the key. Context map entries, including the FEATURE_INDEX display index, are copied one by
	// one. New property members are built against the copy with the original values. The SID,
	// action, customer key and group member are not carried over.
	public FeatureMember deepCopy() {
		FeatureMember fm = new FeatureMember();
		fm.pkSwitch = pkSwitch;
		fm.featureCode = featureCode;
		fm.directoryNumber = directoryNumber;
		fm.parentKey = getParentKey();
		if (getContextMap() != null) {
			Iterator i = getContextMap().keySet().iterator();
			while (i.hasNext()) {
				Object key = i.next();
				fm.putInContextMap(key, getFromContextMap(key));
			}
		}
		fm.featurePropertyMembers = new BOCollection();
		for (Iterator i=featurePropertyMembers.iterator(); i.hasNext();) {
			FeaturePropertyMember fpm = (FeaturePropertyMember)i.next();
			FeaturePropertyMember newfpm = new FeaturePropertyMember(fm, fpm.getKey().featurePropertyCode);
			newfpm.value = fpm.getValue();
		}
		return fm;
	}
	
	public String toString() {
	    return "FeatureMember [" +getSID()+ "]: " + featureCode + ":";
	}

	/////////////////////////////////////////////////////////
	// BEGIN PROPERTY CONTAINER
	/////////////////////////////////////////////////////////
	
	public Collection getRequiredProperties() {
		return getProperties();
	}
	
	// Clearing the flag first forces a full pass even if one already ran.
	public void reevaluateRequiredProperties() {
		propertiesDetermined = false;
		determineRequiredProperties();
	}
	
	public void setPropertiesDetermined(boolean value) {
		propertiesDetermined = value;
	}
	
	// For each PropertyDef of the feature, this looks up the existing member and resolves macros
	// in its value before the feature decides whether the property is required. Missing required
	// properties are created, and present but no longer required ones are removed. A
	// NullPointerException from the rule is logged and the property is treated as required. When
	// there is no feature or no property list, the flag is still set, so nothing is re-examined
	// until it is cleared.
	public void determineRequiredProperties() {
		if (propertiesDetermined)
			return;
		
		strata.pswitch.Feature feature = getFeature();
		if ((feature != null) && (feature.getFeatureProperties() != null)) {
			for (Iterator i=feature.getFeatureProperties().iterator(); i.hasNext();) {
				PropertyDef pd = (PropertyDef)i.next();
				
				// getProperty goes through getProperties, so the collection gets sorted here if it
				// needs it.
				FeaturePropertyMember fpm = (FeaturePropertyMember)getProperty(pd.getName());
				lookForMacros(fpm);
				
				boolean reqProperty = true;
				
				try {
					reqProperty = feature.propertyIsRequired(pd, this);
				} catch (NullPointerException npe) {
					Log.warning(npe);
				}
				if (reqProperty) {						
						if (fpm == null)
							new FeaturePropertyMember(this, pd.getName());
				}
				else {
						if (fpm != null)
							removeProperty(fpm);				
				}					
				
			}
			propertiesDetermined = true;
		}
		else {
		    propertiesDetermined = true;
		}
	}
	
	/**
	 * Creates a property member for every property the feature defines
	 * that is not present yet.
	 */
	public void populateAllProperties() {
		strata.pswitch.Feature feature = getFeature();		
		for (Iterator i=feature.getFeatureProperties().iterator(); i.hasNext();) {
			PropertyDef pd = (PropertyDef)i.next();
			FeaturePropertyMember fpm = (FeaturePropertyMember)getProperty(pd.getName());
			if (fpm == null)
				new FeaturePropertyMember(this, pd.getName());
		}
	}
	
	// Any property event invalidates the required-property cache and marks this member and its
	// station modified. The event is passed on to the action and then the station only when the
	// member is attached to a key.
	public void propertyChange(PropertyChangeEvent event) {
		propertiesDetermined = false;
		setIsModified(true);		
		if (parentKey == null)
		    return;
		    
		if (featureAction != null)
		    featureAction.propertyChange(event);
		
		if (getStation() != null)
			getStation().propertyChange(event);
	}
	// The name check ignores case, and for NCOS the value is cut at its first hyphen, so a stored
	// "5-ABC" comes back as "5"; every other name returns the stored value as is.
	public String getPropertyValue( String name ) {
		if (name.equalsIgnoreCase("NCOS")) {
		  String value = PropertyUtil.getValue(this, name);
		  if (value.indexOf("-") != -1) value = value.substring(0,value.indexOf("-"));
		   return value;
		}
		return PropertyUtil.getValue(this, name);
	}
	public boolean hasProperty(String name) {
		return PropertyUtil.hasProperty(this, name);
	}
		
	public boolean propertyIsRequired(PropertyDef propertyDef) {
		return getFeature().propertyIsRequired(propertyDef, this);
	}
	
	/**
	 * @return  Returns the directory number of this feature member if set,
	 *   otherwise the one belonging to the parent key, or an empty string
	 *   if there is no parent key.
	 */
	public String getDirectoryNumber() {
		if ((directoryNumber != null) && (!directoryNumber.equals(""))) {
			return directoryNumber;
		}
		
		if (parentKey != null)
			return parentKey.getDirectoryNumber();
		else
			return "";
	}
	
	// The member is marked modified before the new value is stored. The number is then pushed to
	// the parent key together with this member, except for MDNL, any code starting with SDN, or a
	// member without a key; those keep the number to themselves.
	public void setDirectoryNumber(String dn) {
		if (didItChange(directoryNumber, dn)) {
		    setIsModified(true);
			directoryNumber = dn;
			
			if (featureCode.equals("MDNL") || featureCode.startsWith("SDN"))
				return;
			
		    if (parentKey == null)
		        return;
		    parentKey.setDirectoryNumber(dn, this);		
		}
	}
	
	// Line features take their number from the feature definition and copy it to themselves and to
	// any MDN or DNH on the same key. MDN and DNH copy it from the key's DN member, and on a C15
	// switch without a DN they copy it from MADN instead. SDN codes take it from their own DN
	// property. addProperty calls this after every new property.
	public void rollUpParentData() {
		if (isLineFeature()) {
			String dn = getFeature().getDirectoryNumber(this);
			if (dn == null) 
				return;
				
			// setDirectoryNumber here also pushes the number to the parent key, because line
			// feature codes are not in that method's exceptions.
			setDirectoryNumber(dn);
			FeatureMember mdn = findFeatureMember("MDN");
			if (mdn != null)
				mdn.setDirectoryNumber(dn);
			
			FeatureMember dnh = findFeatureMember("DNH");
			if (dnh != null)
				dnh.setDirectoryNumber(dn);
			
		}	
		else if (getFeatureCode().equals("MDN") || getFeatureCode().equals("DNH")) {
			FeatureMember dn = findFeatureMember("DN");
			if (dn != null) {
				String dnVal = dn.getFeature().getDirectoryNumber(dn);
						setDirectoryNumber(dnVal);
			}
			if ((dn == null) && ("C15".equals(getSwitchTypeCode()))) { 
				FeatureMember madn = findFeatureMember("MADN");
				if (madn != null) {
					String dnVal = madn.getFeature().getDirectoryNumber(madn);
					setDirectoryNumber(dnVal);
				}
			}
		}
		else if (getFeatureCode().startsWith("SDN")) {
			setDirectoryNumber(getPropertyValue("DN"));
		}	
	}

	// The required property set is brought up to date first, so the feature validates against the
	// properties it currently demands.
	public void validate() throws RuleViolationException {
		determineRequiredProperties();		
		getFeature().validate(this);
	}
		
    // Starts true so the first getProperties call sorts; addProperty sets it again, and
    // setProperties does not touch it.
    private boolean needsSorting = true;

    // A property already in the collection is ignored. Otherwise it is linked back to this member,
    // marks the member modified, and reruns rollUpParentData so that a DN carried by a property
    // reaches the member and its key.
    public void addProperty( Property property ) {
        FeaturePropertyMember fpm = (FeaturePropertyMember)property;
        if (!featurePropertyMembers.contains(fpm)) {
            featurePropertyMembers.add( fpm );
            needsSorting = true;
            fpm.setFeatureMember(this);
            setIsModified(true);
            
            rollUpParentData();
        }
    }

    // Becomes a no-op once destroy has nulled the collection; removal keeps the existing order, so
    // no re-sort is requested.
    public void removeProperty( Property property ) {
    	if (featurePropertyMembers == null)
    		return;
        FeaturePropertyMember fpm = (FeaturePropertyMember)property;
        featurePropertyMembers.remove( fpm );
        setIsModified(true);
    }
	
	// The station receives the same value, including false.
	public void setIsModified(boolean value) {
		super.setIsModified(value);
		Station s = getStation();
		if (s != null)
			s.setIsModified(value);
	}
	
    // Clears the required-property cache first, since a new value can change which properties are
    // required. A missing property is created only when the feature is supported and defines that
    // name. Any other unknown name is ignored without error.
    public void setPropertyValue(String name, String value) throws PropertyTypeException
    {
        propertiesDetermined = false;
    	FeaturePropertyMember p = (FeaturePropertyMember)getProperty(name);
    	if ((p == null) && (isSupported())) {
    		PropertyDef pd = getFeature().getProperty(name);
            if (pd == null)
                return;
            p = new FeaturePropertyMember(this, name);
            addProperty(p);
        }

        if (p == null)
            return;
        p.setValue(value);
    }
    
    // The argument must be a BOCollection or a ClassCastException follows; the sort flag and the
    // required-property cache are left as they are.
    public void setProperties(Collection properties) {
        this.featurePropertyMembers = (BOCollection)properties;
    }
    
    // Sorting happens before the null check. When the action type code is 4, every call swaps in a
    // new empty collection and stores it, so the member's earlier property members are dropped
    // from then on.
    public Collection getProperties() {
        if (needsSorting) {
            CollectionUtil.sort(featurePropertyMembers);
            needsSorting = false;
        }
        if ((featurePropertyMembers == null) || ((featureAction != null) && (featureAction.actionTypeCode == 4)))
            featurePropertyMembers = new BOCollection();
            
        return featurePropertyMembers;
    }
    
    // Reads the raw collection by position, without the sorting or replacement that getProperties
    // applies.
    public FeaturePropertyMember getProperties(int index) {
        return (FeaturePropertyMember)featurePropertyMembers.get(index);
    }
    
    // Linear, case-sensitive search that returns the first property whose name matches, or null
    // when none does.
    public Property getProperty(String name) {
        Iterator i = getProperties().iterator();
        while (i.hasNext()) {
            Property p = (Property)i.next();
            if (p.getName().equals(name)) {
                return p;
            }
        }
        
        return null;
    }

	
    public static FeatureMember createFeatureMember(Key key, Integer pkSwitch, String featureCode) {
        return new FeatureMember(key, pkSwitch, featureCode);
    }
    
    public void setPropertyValues(String props [])
    	throws PropertyTypeException {
    	PropertyUtil.setPropertyValues(this, props);        
    }
	
    // A PropertyTypeException from the values is logged and the member is still returned, with
    // whatever values were set before the failure.
    public static FeatureMember createFeatureMember(Key key, Integer pkSwitch, String featureCode, String [] props) {
    	FeatureMember fm = new FeatureMember(key, pkSwitch, featureCode);
	    	try {
	    	    fm.setPropertyValues(props);
	        } catch (PropertyTypeException e) {
	            Log.error(e);
	        }
	    
    	return fm;
    }

	// The key's summary is preferred; without a key, SwitchManager is asked by switch pk, and the
	// result is null when no switch pk is set either.
	public SwitchSummary getSwitchSummary() {
		Key k = getParentKey();
		if (k != null)
			return k.getSwitchSummary();
		else {
			if (pkSwitch == null) {
				return null;
			}
			return SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
		}
	}
	
	// Searches the members on this member's own key, so the result can be this member itself; null
	// when the member has no key.
	public FeatureMember findFeatureMember(String featureCode) {
		if (getParentKey() == null) {
			return null;
		}
		return getParentKey().findFeatureMember(featureCode);
	}

	public FeatureMember findOtherLineFeatureMember(String featureCode) {
		if (getParentKey() == null) {
			return null;
		}
		return getParentKey().findOtherLineFeatureMember(featureCode);
	}

	// Needs a pending action with a station action. It returns true when some other member on that
	// station action is DNH, MLH or DLH with PILOT set to "Y", or MDN with PRIMARY set to "Y", and
	// is not itself being activated. Members are compared by identity, so this member never
	// counts.
	public boolean doesOtherPilotsExist() {
		StationAction sa = getAction().getStationAction();
		
		Collection boc = sa.getFeatureActions(new Filter() {
			public boolean meetsCriteria(Object o) {
				FeatureAction fa = (FeatureAction)o;
				FeatureMember fm = fa.getFeatureMember();
				if (fm != FeatureMember.this) {
					if ("DNH".equals(fa.getFeatureCode()) || "MLH".equals(fa.getFeatureCode()) || "DLH".equals(fa.getFeatureCode())) {
						if (fm.getPropertyValue("PILOT").equals("Y") && (!fm.isBeingActivated())) {
							return true;
						}
					} else if ("MDN".equals(fa.getFeatureCode())){					
						if (fm.getPropertyValue("PRIMARY").equals("Y") && (!fm.isBeingActivated())) {
							return true;
						}
					}
				}
				return false;
			}
		});
		
		return (boc != null && boc.size() > 0);
	}	
	
	// Only DMS100 switches and non-template station actions can report true. The checks run in
	// order and the first match wins. First, a line feature or MDN on this key being activated,
	// with this key being key 1 and equal to keyNum. Then a line feature being activated on key 1
	// or on key keyNum. Last come the SIP_DATA cases comparing present DN, DNH and MDN with the
	// previous state.
	public boolean isLineFeatureChanging(int keyNum) {
	    if(!"DMS100".equals(getSwitchTypeCode())) return false;
	    
		if (getAction().getStationAction().isTemplate())
			return false;
			
		// Check this key for another line feature being activated on key 1.
		FeatureMember newLineFM = findOtherLineFeatureMember("");
		if ((newLineFM != null) && (newLineFM.isBeingActivated()) && (newLineFM.getKeyNumber() == 1) && (newLineFM.getKeyNumber() == keyNum))
			return true;
		
		// Check for an MDN being activated on key 1.
		FeatureMember mdnFM = findFeatureMember("MDN");
		if ((mdnFM != null) && (mdnFM.isBeingActivated()) && (mdnFM.getKeyNumber() == 1) && (mdnFM.getKeyNumber() == keyNum))
			return true;
			
		// Expects the station action to hold key actions for key 1 and for keyNum.
		Key keyOne = getAction().getStationAction().getKeyAction(1).getTargetKey();
		FeatureMember key1LineFT = keyOne.findOtherLineFeatureMember("");

		// Check key 1 for line feature
		if ((key1LineFT != null) && (key1LineFT.isBeingActivated()))
			return true;
			
		Key key = getAction().getStationAction().getKeyAction(keyNum).getTargetKey();		
		// Check current key for other DN.
		FeatureMember myKeyLineFT = key.findOtherLineFeatureMember("");
		if ((myKeyLineFT != null) && (myKeyLineFT.isBeingActivated()))
			return true;

		if (featureWasPresent("DN") && featureWasPresent("DNH")) {
			if (findFeatureMember("DNH") == null) {
				if (findFeatureMember("SIP_DATA") != null)
					return true;
			}
		}
		// When this condition holds but SIP_DATA is absent, the else branch is skipped and the
		// method returns false.
		if (featureWasPresent("DN") && featureWasPresent("MDN") && (findFeatureMember("MDN") == null)) {
				if (findFeatureMember("SIP_DATA") != null)
					return true;
		} else if ((featureWasPresent("DN")) && (!featureWasPresent("DNH"))) {
			if (findFeatureMember("DNH") != null) {
				FeatureMember dnh = findFeatureMember("DNH");
				FeatureMember sipData = findFeatureMember("SIP_DATA");
				if ((sipData != null) && (dnh.isBeingActivated() || dnh.isBeingDeactivated()))
					return true;
			}
		}
			
		return false;				
	}
	
	public boolean featurePresent(String featureCode) {
		return findFeatureMember(featureCode) != null;
	}
	
	// With a key action, the previous member is looked up on that action's source key. Without
	// one, it is looked up by key number on the station action's scheduled active station. Each
	// missing link yields null, and the second route expects an attached station.
	public FeatureMember findPreviousFeatureMember(String featureCode) {
        Key targetKey = this.parentKey;
        if (targetKey == null) {
            return null;
        }
        KeyAction parentKeyAction = targetKey.getKeyAction();
        if (parentKeyAction != null) {
            Key sourceKey = parentKeyAction.getSourceKey();
            if (sourceKey != null) {
                return sourceKey.findFeatureMember(featureCode);
            } else {
                return null;
            }
        } else {
            StationAction stationAction = getStation().getStationAction();
            if (stationAction == null) {
                return null;
            }
            Station sourceStation = stationAction.getScheduledActiveStation();
            if (sourceStation == null) {
                return null;
            }
            return sourceStation.findFeatureMember(parentKey.getNumber(), featureCode);
        }
    }
	public boolean featureWasPresent(String featureCode) {
		return findPreviousFeatureMember(featureCode) != null;
	}
	public boolean wasPresent() {
		return featureWasPresent(this.featureCode);
	}	
	// Members not on a station count as accessible. The station's customer key is passed here, not
	// getPkCustomer, so a customer key set directly on this member is ignored.
	public boolean isFeatureAccessible() {
		if (getStation() != null) {
			Integer pkCust = getStation().getPkCustomer();
			return AdminManager.getAdminManager().isFeatureAccessible(pkCust, featureCode, pkSwitch);
		}	
		return true;
	}
	
	// Source members never qualify, and an activation of an unsupported feature always does.
	// Otherwise both the feature's action check and the user permission check for action code 2
	// must pass without a RuleViolationException.
	public boolean isDeactivatable() {
		if(isSourceFeatureMember())
			return false;
			
		if(getAction() != null && getAction().isActivate() && !getFeature().isSupported())
			return true;
			
		try {
			checkAction(2);
			checkPermission(2);
		} catch(RuleViolationException e) {
			return false;
		}
		
		return true;
	}
	
	public boolean isReactivatable() {
		// Only a source feature member can have a removal to undo.
		if(!isSourceFeatureMember())
			return false;

		try {
			checkAction(2);
			checkPermission(2);
		} catch(RuleViolationException e) {
			return false;
		}
		
		return true;
	}
	
	// This and the next two getters expect an attached station and have no fallback.
	public String getPrimaryDirectoryNumber() {
		return getStation().getDirectoryNumber();
	}
	
	public int getStationSID() {
		return getStation().getStationSID();
	}
	
	public int getStationVersion() {
		return getStation().getStationVersion();
	}
	
    // After this, getProperties hands out a fresh empty collection and removeProperty does
    // nothing.
    public void destroy() {
        super.destroy();
        parentKey = null;
        featureAction = null;
        featurePropertyMembers = null;
    }
    
    // Always asks SwitchManager by switch pk, never the parent key's summary, and expects a
    // summary to exist for that pk.
    public String getSwitchTypeCode() {
        return SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getSwitchTypeCode();
    }
    
    // Links the two members' actions, so both must have a pending action.
    public void addCommandDelegator( FeatureMember delegator ) {
        getAction().addCommandDelegator(delegator.getAction());
    }
    
    public void assertTrue(boolean value, String messageCode, String [] messageParameters) throws RuleViolationException {
        getFeature().assertTrue(value, messageCode, messageParameters);
    }
    
    public void assertTrue(boolean value, String messageCode) throws RuleViolationException	{
        getFeature().assertTrue(value, messageCode);
    }
    
    public void assertFalse(boolean value, String messageCode, String [] messageParameters) throws RuleViolationException {
        getFeature().assertFalse(value, messageCode, messageParameters);
    }
    
    public void assertFalse(boolean value, String messageCode) throws RuleViolationException {
        getFeature().assertFalse(value, messageCode);
    }
    
    public void setDependsOn(FeatureMember member) {
        getAction().setDependsOn(member.getAction());
    }
    
	public boolean isGroupFeatureMember() {
		return getFeature().isGroupFeature();
	}  
	
	public void setGroupMember( GroupMember groupMember ) {
		this.groupMember = groupMember;
	}

	public Group getGroup() {
		if (groupMember != null)
			return groupMember.getGroup();
		else
			return null;
	}

	public GroupMember getGroupMember() {
		return groupMember;
	}
	
	public boolean isInGroup() {
		return groupMember != null;
	}

	// Throws IllegalArgumentException when the feature codes differ. Each source property is
	// copied by name through setPropertyValue, so names this feature does not define are skipped,
	// and properties absent from the source keep their values.
	public void setPropertiesFromMember(FeatureMember featMember) throws PropertyTypeException {
		if (!getFeatureCode().equals(featMember.getFeatureCode())) 
			throw new IllegalArgumentException("Cannot copy properties from improper type");
		for (Iterator i=featMember.getProperties().iterator(); i.hasNext();) {
			Property p = (Property)i.next();
			setPropertyValue(p.getName(), p.getValue());
		}
			
	}
	
	public FeatureMember findPreviousFeatureMember() {
		return findPreviousFeatureMember(featureCode);
	}

	// Writes a one-line header, then indents for the group member, key and action cross references
	// and for each property member's own structure.
	public void appendStructure(IndentedStringBuffer buffer) {		
		buffer.
        	append("FeatureMember [OID=").
        	append(getOID()).
        	append(", name=").
        	append(getFeatureCode()).
    		append(", dn=").
    		append(getDirectoryNumber()).
    		append(", SID=").
    		append(getSID()).
    		append("]").
    		newLine();
        
		buffer.indent();	
			appendCrossReference("groupMember", groupMember, buffer);
			appendCrossReference("parentKey", parentKey, buffer);
			appendCrossReference("featureAction", featureAction, buffer);
        	for (Iterator i=featurePropertyMembers.iterator(); i.hasNext();) {
        		FeaturePropertyMember fpm = (FeaturePropertyMember)i.next();
        		fpm.appendStructure(buffer);
        	}
        buffer.outdent();		
	}	

	public String dumpStructure() {
		IndentedStringBuffer buf = new IndentedStringBuffer( 1000 );
		appendStructure( buf );
		return buf.toString();
	} 
	
	// An attached station's switch type wins; otherwise the type is looked up by the switch type
	// code.
	public SwitchType getSwitchType() {
	    if (getStation() != null)
	        return getStation().getSwitchType();
	    return SwitchTypeManager.getSwitchType(getSwitchTypeCode());
	}

	// A property not on this member is ignored; otherwise it is reset to its definition's default
	// value.
	public void setToDefaultValue(String propName ) throws PropertyTypeException {
		Property property = this.getProperty(propName);
		if (property == null) return;
		property.setValue(property.getPropertyDef().getDefaultValue());
	}
	
	public void setAllPropertiesToDefault() throws PropertyTypeException {
		Iterator i = this.getProperties().iterator();
		while(i.hasNext()) {
			Property p = (Property) i.next();
			setToDefaultValue( p.getName() );
		}
	}

    /**
     * Is this a source feature member that represents the currently
     * installed feature?
     */
    public boolean isSourceFeatureMember() {
        return sourceFeatureMember;
    }

    /**
     * Finds the target feature member if a target station is available and if that
     * station has a feature member matching this one.
     * 
     * Returns null if this instance has no corresponding target feature member. This 
     * is normally the case when this Feature member is being removed from the
     * source station.
     */
    public FeatureMember findTargetFeatureMember() {
        if(!isSourceFeatureMember())
            throw new IllegalStateException("Only source feature members have targets.");
        
        if(featureAction != null) {
            if(featureAction.isDeactivate())
                return null;
            else
                return featureAction.getTargetFeatureMember();
        } else {
            Station station = getStation();
            StationAction sa = station.getStationAction();
            if(sa.isDeactivate())
                return null;
            else {
                Station targetStation = sa.getTargetStation();
                if(targetStation == null)
                    return null;
                else
                    return targetStation.findFeatureMember(getKeyNumber(), getFeatureCode(), getIndex());
            }
        }
    }
    
    /**
     * Marks whether this is a source feature member.
     */
    public void setSource(boolean value) {
        this.sourceFeatureMember = value;
    }
    
    /**
     * Returns the feature category of this feature member.
     * 
     * @see strata.pswitch.Feature#getFeatureCategory()
     */
    public String getFeatureCategory() {
        return getFeature().getFeatureCategory();
    }
    
    /**
     * Does this feature member have a different value for the property specifed
     * by propertyName as compared to the source feature member?
     * 
     * This does not consider if the value is authorable, only if there is a difference.
     */
    public boolean didPropertyChange(String propertyName) {
        Property prop = getProperty(propertyName);
        if(prop != null) {
            FeatureMember oldFm = findPreviousFeatureMember();
            if(oldFm != null) {
                Property oldProp = oldFm.getProperty(propertyName);
                if(oldProp == null || !prop.getValue().equals(oldProp.getValue()))
                    return true;
            } else if(StringUtil.isNotEmpty(prop.getValue())) {
                return true;
            }                
        }
        return false;
    }

    /**
     * Returns the number of properties whose values have been modified from the source.
     */
    public int countPropertyChanges() {
        int changes = 0;
        for (Iterator i = this.getProperties().iterator(); i.hasNext();) {
            Property p = (Property) i.next();
            if(didPropertyChange(p.getName()))
                changes++;
        }
        
        return changes;
    }
    
    public void checkAction(int actionTypeCode) throws RuleViolationException {
    	getFeature().checkAction(actionTypeCode, this);    
    }
    
    // Only action code 2 is checked, and other codes pass silently. During activation, the
    // customer, switch and feature code are checked; otherwise the whole member is handed to the
    // deactivation check. Either failure is raised through the feature, and a pending action must
    // exist.
    public void checkPermission(int actionTypeCode) throws RuleViolationException {
        if (actionTypeCode == 2) {
            if (getAction().isActivate()) {
            	//-----------------------
            	//Activation
                if (!UserFeatAccRoleFacade.getInstance().
                        isFeatActivationAllowed(getPkCustomer(), getPKSwitch(), getFeatureCode())) {
                    getFeature().throwRuleViolation(
                            "VLD_USER_FEAT_DEAC_PERM", new String[]{getFeatureCode()});
                }
            }
            else {
            	//-----------------------
            	//Deactivation
                if (!UserFeatAccRoleFacade.getInstance().
                        isFeatDeactivationAllowed(this)) {
                    getFeature().throwRuleViolation(
                            "VLD_USER_FEAT_DEAC_PERM", new String[]{getFeatureCode()});
                }
            }
        }
    }
	
    // False when there is no station, no group SID on it, or no group found for this switch;
    // otherwise true only if the group contains this feature code.
    public boolean belongsToBFG() {
        Station st = getStation();        
        Integer bfgSID = null;
        if(st != null)
            bfgSID = st.getBRCSFeatureGroupSID();
        BRCSFeatureGroup bfg = null;
        if(bfgSID != null)
            bfg = SwitchManager.getSwitchManager().getBRCSFeatureGroup(getPkSwitch(), bfgSID);
        
        if(bfg == null) 
            return false;                
        else if(bfg.contains(getFeatureCode()))
            return true;        
        else
            return false;
    }
    
    // Same chain as belongsToBFG, but through the station's cluster feature group.
    public boolean belongsToCluster() {
        Station st = getStation();        
        Integer clusterSID = null;
        if(st != null)
            clusterSID = st.getClusterFeatureGroupSID();
        ClusterFeatureGroup cluster = null;
        if(clusterSID != null)
            cluster = SwitchManager.getSwitchManager().getClusterFeatureGroup(getPkSwitch(), clusterSID);
        if(cluster == null) 
            return false;        
            
        else if(cluster.contains(getFeatureCode()))
            return true;        
        else
            return false;
    }
    
	// Because of the NONE access type, this annotation is what puts the value into the XML; it is
	// recomputed through AdminManager on every call.
	@XmlElement
    public boolean isBillable() {
        return AdminManager.getAdminManager().isFeatureBillable(getPkCustomer(),
        		getFeatureCode(), getPkSwitch());    	
    }
	
	  // With matching feature codes, each new DN_LIST entry takes its description from the old
	  // entry with the same directory number. Old entries with no match are appended as inactive.
	  // For example, old 1001 "Lobby" and 1002 "Desk" with new 1001 give 1001 "Lobby" plus an
	  // inactive 1002 "Desk". The merged list is written back as DN_LIST, and a
	  // PropertyTypeException is only printed.
	  public void syncCallList(FeatureMember oldFM) { 
	    //if they are not the same feature code, then return. 
	    if(!oldFM.getFeatureCode().equals(this.getFeatureCode())) 
	      return;   
	    Collection oldCallList = SC.generateCallListFromXML(oldFM.getPropertyValue("DN_LIST")); 
	    Collection newCallList = SC.generateCallListFromXML(this.getPropertyValue("DN_LIST")); 
	    for (Iterator i = newCallList.iterator(); i.hasNext();) {   
	      CallListEntry entry = (CallListEntry) i.next();    
	      if (entry.getDirectoryNumber() != null) {  
            for (Iterator i2 = oldCallList.iterator(); i2.hasNext();) {   
              CallListEntry oldEntry = (CallListEntry) i2.next();    
              if (oldEntry.getDirectoryNumber() != null) {
                if (oldEntry.getDirectoryNumber().equals(entry.getDirectoryNumber() )) {     
                  entry.setDescription(oldEntry.getDescription());    
                  break;    
                }
              }
            }   
          }
	    }   
	    //if there are any other original entries, add them  
	    for (Iterator i2 = oldCallList.iterator(); i2.hasNext();) {   
	      // An old entry whose directory number is null never matches, so it is always appended.
	      CallListEntry oldEntry = (CallListEntry) i2.next();   
	      boolean found = false;    
	      for (Iterator i1 = newCallList.iterator(); i1.hasNext();) { 
	        CallListEntry entry = (CallListEntry) i1.next();    
	        if (entry.getDirectoryNumber() != null) {
              if (entry.getDirectoryNumber().equals(oldEntry.getDirectoryNumber())) {      
                found = true;     
                break;     
              }
            }
	      }    
	      if (!found) {    
	        CallListEntry cle = new CallListEntry();    
	        cle.setActive(false);    
	        cle.setDirectoryNumber(oldEntry.getDirectoryNumber());    
	        cle.setDescription(oldEntry.getDescription());    
	        newCallList.add(cle); 
	      }   
	    }   
	    try {  
	      this.setPropertyValue("DN_LIST", SC.generateXMLFromCallList(newCallList)); 
	    } catch (PropertyTypeException e) {  
	      e.printStackTrace(); 
	    }   
	  }

    // Holds a property code only while setPropertyToFirstValueFromDomain asks a property type for
    // its domain, and is null otherwise.
    private String targetFeaturePropertyCode;

	public void setTargetFeaturePropertyCode(String prmFeaturePropertyCode) {
		targetFeaturePropertyCode = prmFeaturePropertyCode;
	}

	public String getTargetFeaturePropertyCode() {
		return targetFeaturePropertyCode;
	}
	
	public void setDefaultValues() {
		getFeature().setDefaultValues(this);
	}
	
	// Does nothing when the property already has a non-empty value, and expects the property to
	// exist. The first usable entry in the domain map's iteration order wins. A two-element Vector
	// supplies its second element, a Vector of any other size stops without setting anything,
	// empty strings are skipped, and other types are ignored.
	public void setPropertyToFirstValueFromDomain(String propertyCode) {
		Property property = 
			this.getProperty(propertyCode);
		
		if (this.getPropertyValue(propertyCode).length() != 0) return;
		
		targetFeaturePropertyCode = propertyCode;
		Map m = (property.getType()).getValues(this);
		targetFeaturePropertyCode = null;
		
		Iterator iter = m.values().iterator();
			while( iter.hasNext() ) {
				Object o = iter.next();
				
				try {
				if( o instanceof Vector ) {
					Vector aValue = (Vector) o;
					if (aValue.size() != 2) return;
					String value = (String) aValue.get(1);
					property.setValue( value );
					return;
				} else if ( o instanceof String ) {
					String val = (String) o;
					if( val.length() == 0 ) continue;
					property.setValue( (String) o );
					return;
				}
				} catch(PropertyTypeException e) {Log.error(e);}
			}
	}
	
		public boolean isMultiInstancePerKeyFeature() {
			return getFeature().isMultiInstancePerKeyFeature();
		}
		
		/**
		 * Use to set the index of the Feature Member on the Key
		 */		
		 public void setIndex(Integer index) {
			putInContextMap("FEATURE_INDEX", index);
		}
		
		/**
		 * Used to obtain a display index number for Feature Members.
		 * 0 means not set.
		 */
		public Integer getIndex() {
			// Absent means 0, which stands for not set; deepCopy copies this entry to the copy.
			Object index = getFromContextMap("FEATURE_INDEX");
			if (index == null) return new Integer(0);
			else return (Integer) index;
		}

		// On an A2 switch, CALLPICKUP, CUG, HUNTING and UCD members need a non-empty NAME
		// property; every other case is valid.
		public boolean isValidGroupMember(){
                if( getSwitchTypeCode().equals("A2") && (featureCode.equals("CALLPICKUP") || featureCode.equals("CUG") || featureCode.equals("HUNTING") || featureCode.equals("UCD"))){
                    if (!StringUtil.isEmpty(getPropertyValue("NAME"))){
                        return true;
                    }
                   return false;
                }
               return true;

		}
                
                
                /* The voicemail type is the folder name of the first property,
                 * or an empty string when there are no properties.
                 */
                private String getVoicemailType(){
                    // getProperties sorts first, so "first" means first in sorted order.
                    BOCollection properties = (BOCollection)getProperties();
                    if (properties.isEmpty())
                        return "";
                    FeaturePropertyMember fpm = (FeaturePropertyMember) properties.get(0);
                    return fpm.getFeatureProperty().getFolderName();
                }
                // These three checks compare that folder name with a fixed text, so a member
                // without properties matches none of them.
                public boolean isStreamwideVoicemail(){
                    return (getVoicemailType().equals("ASVM"));                      
                }
                public boolean isImplicityVoicemail(){
                    return (getVoicemailType().equals("IMPLICITY"));                      
                }
                public boolean isUnisysVoicemail(){
                    return (getVoicemailType().equals("UNISYS"));                      
                }

	// Returns null when there is no station or no profile key, or when the lookup throws; failures
	// are logged with the profile key. The station's customer field is read directly.
	public CustomerResourceProfile getStationCustomerResourceProfile() {
		if(getStation() != null && getStation().getPkCustomerResourceProfile() != null) {
			try {
			return AdminManager.getAdminManager().getCustomerResourceProfile(getStation().pkCustomer,getStation().getPkCustomerResourceProfile());
			}
			catch (Exception e) {
				Log.error(e, "Error reading station's CustomerResourceProfile for pkCustResourceProf: " + getStation().getPkCustomerResourceProfile());
				return null;
			}
		}
		return null;
	}
	
   /*
   * If the property value of a non-template station is a macro, it is
   * resolved and stored in the resolved format.
   * @param fpm
   */
	public void lookForMacros( FeaturePropertyMember fpm ) {
		// Template stations keep macros unresolved. For SIP_URI, an empty value returns at once.
		// For a value with an '@', only the part before the first '@' is tested and resolved, and
		// the '@' part is appended back. The value is rewritten only when resolution changes it,
		// and a PropertyTypeException is logged.
		String searchVal = "";
		String suffix = "";
		if( fpm != null && getStation() != null ) {
			if( !getStation().isTemplate ) {
				searchVal = fpm.getValue();
				if ( fpm.getName().equals("SIP_URI")) {
					if (StringUtil.isEmpty(searchVal)) return;
					int index = fpm.getValue().indexOf('@');
					if (index > -1) {
						searchVal = fpm.getValue().substring(0, index);
						suffix = fpm.getValue().substring(index, fpm.getValue().length());
					}
				}
			
				if( PropertyType.isMacro( searchVal )) {
					MacroResolver mc = new MacroResolver((Station)getStation());
					String resolvedMacro = mc.getResolvedMacro( searchVal );
					if (!resolvedMacro.equals(searchVal))
					{
					    try { fpm.setValue( resolvedMacro + suffix ); } catch( PropertyTypeException e ) { Log.error( e ); }
					}
				}
			}
		}
	}
		
	// Matches the abbreviation against the feature's PropertyDefs, ignoring case, and returns the
	// first match's name, or null when nothing matches or there is no feature.
	public String findPropertyByAbbreviation(String abbreviation) {	
		String result = null;
		strata.pswitch.Feature feature = getFeature();
		if( feature != null ) {
			for( Iterator iterator = feature.getFeatureProperties().iterator(); iterator.hasNext(); ) {
				PropertyDef pd = (PropertyDef) iterator.next();
				if( abbreviation.equalsIgnoreCase( pd.getAbbreviation() ) ) {
					result = pd.getName();
					break;
				}
			}
		}
		
		return result;
	}

}
