/*
 * Links a group to one feature member and mirrors that member's station data. Most getters return
 * live values from the attached feature member and fall back to copies held in public fields when
 * none is attached. establishReferences resolves that feature member from a map of loaded objects,
 * choosing the source or target counterpart that matches the group's side. When none is found it
 * reads stored GroupMemberProperty rows, and it then reconciles properties with the group type's
 * definitions. setFeatureMember, setGroup and destroy maintain the feature member's back-link to
 * this object, and ensureLoaded asks StationAdminManager for the station when no feature member is
 * attached.
 */
package strata.common.bo;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.sa.OrderComponentRequest;
import strata.common.service.sa.OrderComponents;
import strata.common.service.sa.OrderException;
import strata.common.service.sa.StationActionRequest;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.IndentedStringBuffer;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.SequenceNumbered;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
@XmlSeeAlso(GroupMemberProperty.class)
public final class GroupMember extends BO implements PropertyContainer, SequenceNumbered
{
    static final long serialVersionUID = 1163148383347067510L;
    
	public int      groupSID;
    public int      groupVersion;
    public int      featureMemberSID;
    @XmlElement(nillable=true)
    public Integer  sequence = new Integer(0);

    /**
     * When non-null, most getters and getProperties read from this feature member instead of the
     * local copies below.
     */
    public FeatureMember    p_featureMember;

    public int              stationSID;
    public int              stationVersion;
	
	public String           oeCode;
    public String           lineCardCode;
    public String           terminalID;
    public String           directoryNumber;
    public String           primaryDirectoryNumber;
    public String           stationDescription;
    @XmlElement(nillable=true)
    public int              keyNumber;
    
	private Group                 group;
    private GroupMemberAction     groupMemberAction;
    
    /**
     * Only consulted when no feature member is attached; it stays null until establishReferences
     * fills it, and addProperty and removeProperty need it to be non-null.
     */
    @XmlElementWrapper(name="properties")
    @XmlElement(type=GroupProperty.class,nillable=true,name="property")
    public Collection       properties;
		
	public String stationTypeCode;
	public Integer subscriberSID;		// this member's subscriber SID
	public Integer folderID;			// this member's user folder SID
	public String subscriberName;
       
	/**
     * Supports finding the target FeatureMember
     */
    private transient FeatureMemberBOKey lookupKey;

    /**
     * Every constructor installs a GroupMemberBOKey, so the cast in getKey holds.
     */
    public GroupMember()
    {
		this.setBOKey(new GroupMemberBOKey());
    }
    
    /**
     * Copies the SID and the station's line card type, then setFeatureMember links both
     * directions; featureMember must be non-null.
     */
    public GroupMember(FeatureMember featureMember)
    {
		this();
	    this.featureMemberSID = featureMember.getSID();
		
		// get lineCardCode from parent Station
		if (featureMember.getStation() != null) {
			this.lineCardCode = featureMember.getStation().getLineCardType();
		}
		
		this.setFeatureMember(featureMember);
    }

	/**
	 * Determine required properties and create
	 * defaults if needed.
	 */
	public void determineProperties()
	{
		// Presence is checked by name on the group, while a missing required property is added as
		// a default GroupProperty and a present optional one is removed, both on this member's own
		// collection. Requires group and group type to be set, and properties to be non-null
		// whenever a change is made.
		BOCollection propertyDefs = getGroup().getGroupType().getPropertyDefs();
		
		for (Iterator i = propertyDefs.iterator(); i.hasNext(); )
		{
			GroupPropertyDef def = (GroupPropertyDef) i.next();
			GroupProperty property = (GroupProperty) group.getProperty(def.getName());
			if (getGroup().getGroupType().propertyIsRequired(group, def))
			{
				if (property == null)
				{
					GroupProperty newProp = new GroupProperty(def);
					addProperty(newProp);
				}
			}
			else
			{
				if (property != null)
				{
					// not required, so drop it
					removeProperty(property);
				}
			}
		}
	}
	public GroupMemberBOKey getKey()
	{
		return (GroupMemberBOKey) getBOKey();
	}

	/**
	 * Clears the feature member's back-link before dropping it, so that feature member no longer
	 * refers to this detached member.
	 */
	public void destroy()
	{
		if (p_featureMember != null)
			p_featureMember.setGroupMember(null);

		group = null;
		p_featureMember = null;
		groupMemberAction = null;
	}
    
    public int getSID()
    {
    	return getKey().getSID();
    }

	public Group getGroup()
	{
		return group;
	}

    /**
     * Setting null also clears the feature member's back-link, but p_featureMember itself is kept.
     */
    public void setGroup(Group group)
    {
	    this.group = group;
        if (group == null && p_featureMember != null)
        {
            p_featureMember.setGroupMember(null);
        }
    }

    public FeatureMember getFeatureMember()
    {
        return p_featureMember;
    }
    
    /**
     * Makes the feature member point back here; passing null leaves any earlier feature member's
     * back-link untouched.
     */
    public void setFeatureMember(FeatureMember featureMember)
    {
        this.p_featureMember = featureMember;
        if (featureMember != null)
            featureMember.setGroupMember(this);
    }
	
	public int getKeyNumber()
	{
		if (p_featureMember != null) {
			return p_featureMember.getKeyNumber();
		} else {
			return keyNumber;
		}	
	}
	
	public String getOECode()
    {
        if (p_featureMember != null) {
            return p_featureMember.getOECode();
        } else {
			return oeCode;
        }	
    }
	
	/**
	 * Lookup order is the feature member's terminal, then terminalID when non-empty, then the OE
	 * code. With no feature member, a terminalID of "" and a set oeCode, oeCode is returned.
	 */
	public String getTerminal()
	{
		if (p_featureMember != null)
			return p_featureMember.getTerminal();

		if (terminalID != null && terminalID.length() != 0)
			return terminalID;
		else
			return getOECode();
	}
 
	public String getStationDescription()
	{
		if (p_featureMember != null)
			return p_featureMember.getStation().getDescription();
		else
			return stationDescription;
	}
	    
	public String getPrimaryDirectoryNumber()
	{
		if (p_featureMember != null)
			return p_featureMember.getPrimaryDirectoryNumber();
		else
			return primaryDirectoryNumber;		
	}

	/**
	 * With a feature member attached, the number comes from its parent key rather than from the
	 * directoryNumber field.
	 */
	public String getDirectoryNumber()
	{
		if (p_featureMember != null)
			return p_featureMember.getParentKey().getDirectoryNumber();
		else
			return directoryNumber;
	}

	public int getStationSID()
	{
		if (p_featureMember != null)
			return p_featureMember.getStationSID();
		else
			return stationSID;
	}
	
	public int getStationVersion()
	{
		if (p_featureMember != null)
			return p_featureMember.getStationVersion();
		else
			return stationVersion;
	}
    
    public int getFeatureMemberSID()
    {
        return featureMemberSID;
    }

	/**
	 * Returns true for any definition passed in, including null.
	 */
	public boolean propertyIsRequired(PropertyDef propertyDef)
	{
		// all child properties are required
		return true;
	}
	
    public void addProperty(Property property)
    {
		// uniqueness is checked against the actual type, e.g.
		// GroupProperty or FeatureProperty.
		GroupProperty groupProperty = (GroupProperty) property;
        // Duplicates, as judged by the properties' equals, are ignored and do not mark the member
        // modified; a non-GroupProperty argument fails the cast with ClassCastException.
        if (!properties.contains(groupProperty))
        {
            properties.add(groupProperty);
            groupProperty.setGroup(group);
			setIsModified(true);
        }
    }

	/**
	 * Marks the member modified even when the property was not in the collection.
	 */
	public void removeProperty(Property property)
	{
		GroupProperty groupProperty = (GroupProperty) property;
		properties.remove(groupProperty);
		setIsModified(true);
	}

    /**
     * The collection is replaced only inside establishReferences; every other change goes through
     * addProperty and removeProperty.
     */
    public void setProperties(Collection propertyCollection)
    {
        throw new UnsupportedOperationException();
    }

	public Collection getProperties()
	{
		// the feature member's properties take precedence when it is present
        if (p_featureMember != null)
            return p_featureMember.getProperties();
        else
		    return properties;
	}
	
	/**
	 * Scans linearly and returns the first name match, searching the feature member's properties
	 * when one is attached; returns null when nothing matches.
	 */
	public Property getProperty(String name)
	{
		for (Iterator i = getProperties().iterator(); i.hasNext(); )
		{
			Property p = (Property) i.next();
			if (p.getName().equals(name))
				return p;
		}

		return null;
	}
	
	public String getPropertyValue(String name)
	{
		return PropertyUtil.getValue(this, name);
	}
	
	public void setPropertyValue(String name, String value)
	throws PropertyTypeException
	{
		// An unchanged value returns before any loading happens.
		if (getPropertyValue(name).equals(value))
			return;

		// Requires a group with an order. If no feature member is attached after loading, the
		// value is dropped without error.
		ensureLoaded(getGroup().getOrder());
        if (p_featureMember == null)
            return;
        
		p_featureMember.setPropertyValue(name, value);
	}

    public void setAction(GroupMemberAction groupMemberAction)
    {
        this.groupMemberAction = groupMemberAction;
    }
    
    public GroupMemberAction getAction()
    {
        return groupMemberAction;
    }
	
	/**
	 * Requires group to be set; a member is on the target side exactly when its group is not the
	 * source group.
	 */
	private boolean isSourceGroupMember()
	{
		return group.isSourceGroup();
	}
	
	private boolean isTargetGroupMember()
	{
		return !isSourceGroupMember();
	}
    
    /**
     * Resolves p_featureMember and properties after unmarshalling, using a map whose FeatureMember
     * entries are looked up by FeatureMemberBOKey.
     */
    public void establishReferences(Map map)
    {
        // group should never be null, but this is in place to make the unmarshalling
        // process robust, in case it is not
        if (group == null)
            return;

        // The cached key is reused while featureMemberSID is unchanged and rebuilt otherwise.
        if (lookupKey == null || lookupKey.featureMemberSID != featureMemberSID) {
            lookupKey = new FeatureMemberBOKey(featureMemberSID);
        }

        FeatureMember lookupFM = (FeatureMember) map.get(lookupKey);

        // For a target member whose own SID finds nothing, the source group member's feature
        // member SID is tried instead, and the cached lookupKey is replaced by it.
        if (lookupFM == null && this.groupMemberAction != null && this.isTargetGroupMember())
        {
			// We get here when we are establishing references on a target GroupMember,
			// but the order didn't provide a separate target FeatureMember.  Since
			// Group application logic doesn't deal with target FMs, this isn't a problem.
			GroupMemberAction groupMemberAction = this.getAction();
			GroupMember sourceGroupMember = groupMemberAction.getSourceGroupMember();
            if (sourceGroupMember != null)
			{
                lookupKey = new FeatureMemberBOKey(sourceGroupMember.getFeatureMemberSID());
				lookupFM = (FeatureMember) map.get(lookupKey);
			}
        }

        // If we find a source FM, it needs to wind up being either our source FM or
        // our target FM...   If we find a target FM, likewise...
        
        if (lookupFM != null)
        {
            // A source FM with a source member is taken as is, a source FM with a target member
            // yields its target counterpart, and a target FM with a target member is taken as is.
            if (lookupFM.isSourceFeatureMember())
            {
                if (this.isSourceGroupMember())
				{
                    p_featureMember = lookupFM;
				}
                else
                {
                    p_featureMember = lookupFM.findTargetFeatureMember();
                }
            }
            else
            {
                if (this.isTargetGroupMember())
				{
                    p_featureMember = lookupFM;
				}
                else
				{
					// A source member found via a target feature member takes that member's source
					// counterpart. featureMemberSID follows the resolved feature member, or
					// becomes 0 when there is none.
					p_featureMember = lookupFM.getAction() == null ? null : lookupFM.getAction().getSourceFeatureMember();
					if (p_featureMember == null)
					{
						this.featureMemberSID = 0;
					}
					else
					{
						this.featureMemberSID = p_featureMember.getSID();
					}
				}
            }
        }

        // A resolved feature member gets its back-link. Otherwise properties are read only while
        // connected internally and only when still null, so repeated calls do not read them again.
        if (p_featureMember != null)
        {
            p_featureMember.setGroupMember(this);
        }
		else
		{
			// We only use GroupMemberProperties when the FeatureMember doesn't exist.
			if (StrataClient.isConnectedInternal())
			{
				if (properties == null)
				{
					try
					{
						// Keyed by featureMemberSID as text. On BOException the error is logged
						// and properties is left empty.
						properties = BO.readCollection(GroupMemberProperty.class, String.valueOf(featureMemberSID));
						for (Iterator i = properties.iterator(); i.hasNext(); )
						{
							GroupMemberProperty prop = (GroupMemberProperty) i.next();
							prop.setGroupMember(this);
						}
					}
					catch (BOException e)
					{
						Log.error(e);
						properties = new BOCollection();
					}
				}
			}
		}

        // Runs on every call that gets past the null-group check, after references are in place.
        determineProperties();
    }
	
	public boolean isRelatedStationPresent()
	{
		return p_featureMember != null;
	}
	
	/**
	 * Without a feature member, the key is built from the stored stationSID and stationVersion.
	 */
	public StationBOKey getStationBOKey()
	{
        if (p_featureMember != null) {
            return p_featureMember.getStation().getKey();
        } else {
		    return new StationBOKey(stationSID, stationVersion);
        }	    
	}
    
    /**
     * Requires a non-null group. Properties come from the feature member when one is attached,
     * labelled FeaturePropertyMember, and otherwise from the local collection, labelled
     * GroupPropertyMember.
     */
    public void appendStructure(IndentedStringBuffer buffer)
    {
        buffer.append("Group Member [OID=").append(getOID()).append(
                ", groupType=").append(getGroup().getGroupTypeCode()).append(
                ", featureMemberSID=").append(featureMemberSID).append(
                ", oe=").append(getOECode()).append(
                ", pdn=").append(getPrimaryDirectoryNumber()).append(
				", subscriberSID=").append(getSubscriberSID()).append(
				", subscriberName=").append(getSubscriberName()).append(
                ", SID=").append(getSID()).append(
                ", sequence=").append(getSequence()).append("]").newLine();
            
        buffer.indent();
        appendCrossReference("group", group, buffer);     
        appendCrossReference("p_featureMember", p_featureMember, buffer);
        appendCrossReference("groupMemberAction", groupMemberAction, buffer);
        
        Collection props = properties;
        String propTitle = "GroupPropertyMember";
        
        if (p_featureMember != null)
        {
            props = p_featureMember.getProperties();
            propTitle = "FeaturePropertyMember";
        }

        if (props != null)
        {
            for (Iterator i = props.iterator(); i.hasNext(); )
            {
                Property p = (Property) i.next();
                buffer.append(propTitle).append(" [name=").append(
                    p.getName()).append(", value=").append(
                    p.getValue()).append("]").newLine();
            }
        }
        else
            buffer.append("(No properties)").newLine();

        buffer.outdent();
    }

    public String dumpStructure()
    {
        IndentedStringBuffer buf = new IndentedStringBuffer(1000);
        appendStructure(buf);
        return buf.toString();
    }
	
	public Integer getPKSwitch()
	{
		return new Integer(group.getPKSwitch());
	}

	
// Sequence Interface
	
	public Integer getSequence() {
		return sequence;
	}

	/**
	 * The member is marked modified only when didItChange reports a difference.
	 */
	public void setSequence(Integer sequence)
	{
        if (didItChange(this.sequence, sequence)) {
            this.sequence = sequence;
            setIsModified(true);
        }
	}
	
	
	/**
	 * Returns at once when a feature member is attached. Otherwise it requests a modify station
	 * action for the key built from the stored SID and version, and merges the returned components
	 * into the order.
	 */
	public void ensureLoaded(Order order)
	{
		OrderComponentRequest request = null;
		
		if (isRelatedStationPresent())
			return;
		
		request = order.createOrderComponentRequest();
		request.add(StationActionRequest.createModify(getStationBOKey()));
		
		try
		{
			// An OrderException is logged and not rethrown, so callers see no failure.
			OrderComponents components = StationAdminManager.instance().getOrderComponents(request);
			order.addComponents(components);
		}
		catch (OrderException e)
		{
			Log.error(e);
		}
	}	
	
	public StationAction getStationAction()
	{
		if (p_featureMember == null)
			return null;

		return p_featureMember.getStation().getStationAction();
	}
	
	/**
	 * Throws IllegalStateException when the member has no group or the group has no order, then
	 * loads through that order.
	 */
	public void ensureLoaded()
	{
		if (group == null)
			throw new IllegalStateException();
		
		Order order = group.getOrder();
		if (order == null)
			throw new IllegalStateException();

		ensureLoaded(order);
	}
	
	public String getStationTypeCode()
	{
		if (getFeatureMember() != null)
		{
			return getFeatureMember().getStation().getStationTypeCode();			
		}
		else
		{			
			return stationTypeCode;
		}
	}
	
	/**
	 * Without a feature member, the type is resolved from the group's switch type code and the
	 * stored stationTypeCode, and the result is null when either code is null.
	 */
	public StationType getStationType()
	{
		if (getFeatureMember() != null)
		{
			return getFeatureMember().getStation().getStationType();
		}
		else
		{	
			if (getGroup().getSwitchTypeCode() != null && stationTypeCode != null)
			{
				return SwitchTypeManager.getStationType(getGroup().getSwitchTypeCode(), stationTypeCode);
			}
			else
			{
				return null;
			}
		}
	}
	
	/**
	 * An unknown station type counts as not analog.
	 */
	public boolean isAnalog()
	{
		StationType stType = getStationType();
		if (stType == null)
		{
			return false;
		}
		return stType.isAnalog();
	}

	/**
	 * Asserts that the feature member points back here and that an action is set; the back-link
	 * check is skipped when there is no feature member.
	 */
	public void checkState()
	{
		if (p_featureMember != null)
		{
			assertState("p_featureMember.getGroupMember() == this", p_featureMember.getGroupMember() == this);
		}
		assertState("groupMemberAction != null", groupMemberAction != null);
	}
	
	public void setFeatureMemberSID(int featureMemberSID)
	{
		this.featureMemberSID = featureMemberSID;	
	}
	
	public Integer getFolderID()
	{
		if (getFeatureMember() != null)
		{
			return getFeatureMember().getStation().getUserFolderSID();			
		}
		else
		{		
		    return folderID;
		}
	}
	
	public void setFolderID(Integer folderID)
	{
		this.folderID = folderID;
	}
	
	// falls back to the stored line card code when the station's OE is unavailable
	public String getLineCardCode()
	{
		try {
			if (p_featureMember != null)  {
				return p_featureMember.getStation().getOE().getLineCardCode();
			} 	
		} catch (NullPointerException npe) {
			return lineCardCode;		
		}
			
		return lineCardCode;
	}
	
	public Integer getSubscriberSID()
	{
		return subscriberSID;
	}
	
	public String getSubscriberName()
	{
		return subscriberName;
	}
	
	/**
	 * Only two switch type codes can yield true. "DMS100" qualifies for group types DNH, DLH and
	 * MLH with PILOT equal to "Y", and "C15" for DNH with FIRST_MEMBER equal to "Y". Requires a
	 * group.
	 */
	public boolean isPilot() 
    {
    	String groupType = getGroup().getGroupTypeCode();
    	if ("DMS100".equals(getGroup().getSwitchTypeCode())) {
    		return (groupType.equals("DNH") || groupType.equals("DLH") || groupType.equals("MLH"))
    			&& getProperty("PILOT") != null && getProperty("PILOT").valueEquals("Y");
    	} else if ("C15".equals(getGroup().getSwitchTypeCode())) {
    	    return groupType.equals("DNH")
    	        && getProperty("FIRST_MEMBER") != null && getProperty("FIRST_MEMBER").valueEquals("Y");
    	} else {
    		return false;
    	}
    	
    }
    
    //does the case for each groupTypeCode. If another groupType requires similar 
    //treatment in the future, add an if and related method for it below:
    public boolean isPrimary() 
    {
        // SLA, TEENSERVICE and WMC group types each have their own rule; any other code falls
        // through to the PRIMARY property check.
        if(getGroup().getGroupTypeCode().equals("SLA"))
        {
            return isPrimary_SLA();
        } 
		else if(getGroup().getGroupTypeCode().equals("TEENSERVICE")) 
		{
			return isPrimary_TEENSERVICE();
		}
		else if(getGroup().getGroupTypeCode().equals("WMC"))
        {
            return isPrincipal_WMC();
        }
        else 
        {
        	//MDN by default
        	String featureCode = "MDN";
        	
        	//C15 MADN
        	if ("C15".equals(getGroup().getSwitchTypeCode())) {
        		// A group of type MDN on switch type "C15" is compared against MADN here, so it is
        		// never primary.
        		featureCode = "MADN";
        	}
            
            return (getGroup().getGroupTypeCode().equals(featureCode) && getProperty("PRIMARY") != null && getProperty("PRIMARY").valueEquals("Y"));        
        }            
    }
    
    /**
     * True only for action type codes 0 or 1, when the target group's PRIMARY_SLA value equals
     * this member's terminal. Requires an action with a group action and a target group.
     */
    public boolean isPrimary_SLA()
    {
        if (getAction().getGroupAction().getGroupTypeCode().equals("SLA") &&
            (getAction().getGroupAction().actionTypeCode == 0 ||
             getAction().getGroupAction().actionTypeCode == 1))
        {
            Property primarySLAProperty = getAction().getGroupAction().getTargetGroup().getProperty("PRIMARY_SLA");
            if (primarySLAProperty != null && primarySLAProperty.getValue().equals(getTerminal()))
            {
                return true;
            } 
        }
        
        return false;
    }
    
    /**
     * Same rule as isPrimary_SLA, using the WMC group type and the PRINCIPAL_WMC property.
     */
    public boolean isPrincipal_WMC()
    {
        if (getAction().getGroupAction().getGroupTypeCode().equals("WMC") &&
            (getAction().getGroupAction().actionTypeCode == 0 ||
             getAction().getGroupAction().actionTypeCode == 1))
        {
            Property principalWMCProperty = getAction().getGroupAction().getTargetGroup().getProperty("PRINCIPAL_WMC");
            if (principalWMCProperty != null && principalWMCProperty.getValue().equals(getTerminal()))
            {
                return true;
            } 
        }
        
        return false;
    }

	/**
	 * Unlike the SLA and WMC checks, there is no action type filter, and the value comes from the
	 * available group's PRIMARY_LINE_SUBSCRIBER property.
	 */
	public boolean isPrimary_TEENSERVICE()
	{
		if (getAction().getGroupAction().getGroupTypeCode().equals("TEENSERVICE"))
		{
			String primary = getAction().getGroupAction().getAvailableGroup().getPropertyValue("PRIMARY_LINE_SUBSCRIBER");
			if( primary != null && primary.equals(getTerminal()))
			{
				return true;
			}
		}
		return false;
	}		

}
