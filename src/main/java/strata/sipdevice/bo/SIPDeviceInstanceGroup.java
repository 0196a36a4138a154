/*
 * Represents one group of settings on a concrete device instance, arranged in a tree that mirrors
 * a template group tree. Code, name, description, sequence and visibility are not stored here.
 * They are read from the SIPDeviceTemplateGroup that templateGroupSID resolves to through the
 * owning device's template. Device access and property-change events travel up the parentGroup
 * chain to the root group, which holds the SIPDeviceInstance. The visible-item getters filter
 * children by the current session user's type. The path helpers build display and code paths from
 * the root down to this group.
 */
package strata.sipdevice.bo;

import java.beans.PropertyChangeEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import strata.common.bo.BOCollection;
import strata.common.bo.Model;
import strata.common.bo.User;
import strata.common.service.session.Session;
import strata.util.NumberUtil;
import strata.util.StringUtil;

@XmlRootElement
@XmlType(propOrder = { "groupSID", "sipDeviceSID", "sipDeviceVersion", "templateGroupSID", "parentGroupSID", "groups", "settings" })
@XmlAccessorType(XmlAccessType.NONE)
public class SIPDeviceInstanceGroup extends Model implements SIPDeviceGroup, Comparable, Serializable {

	private static final long serialVersionUID = 8410617444975502906L;
	
	// Neither sipDevice nor parentGroup is annotated, so after JAXB unmarshalling both are null
	// until setSIPDevice or setParentGroup is called.
	SIPDeviceInstance sipDevice;
	@XmlElement(nillable = true)
	public Integer sipDeviceSID;
	@XmlElement(nillable = true)
	public Integer sipDeviceVersion;
	@XmlElement(nillable = true)
	public Integer templateGroupSID;
	@XmlElement(nillable = true)
	public Integer parentGroupSID;
	SIPDeviceInstanceGroup parentGroup;
	@XmlElementWrapper(name="groups")
	@XmlElement(type=SIPDeviceInstanceGroup.class, nillable=true, name="group")
	public ArrayList groups = new ArrayList();
	@XmlElementWrapper(name="settings")
	@XmlElement(type=SIPDeviceInstanceSetting.class, nillable=true, name="setting")
	public ArrayList settings = new ArrayList();
	
	// Caches the template group after the first lookup. Being transient, it is dropped on Java
	// serialization and is looked up again afterwards.
	private transient SIPDeviceTemplateGroup templateGroup;
	
	public SIPDeviceInstanceGroup () {
	}
	// Copies the device's SID and version into the serializable fields so that they survive
	// without the device reference.
	public SIPDeviceInstanceGroup( Integer templateGroupSID, SIPDeviceInstance sipDevice  ) {
		this.templateGroupSID = templateGroupSID;
		this.sipDevice = sipDevice;
		this.sipDeviceVersion = sipDevice.getDeviceVersion();
		this.sipDeviceSID = sipDevice.getDeviceSID();
	}
	
	@XmlElement(nillable = true)
    public Integer getGroupSID () {
    	return null;
    }
	
	public Integer getSIPDeviceSID () {
		return sipDeviceSID;
	}
	public Integer getSIPDeviceVersion () {
		return sipDeviceVersion;
	}
	public Integer getTemplateSID () {
		return getSIPDevice().getTemplateSID();
	}
	public Integer getTemplateGroupSID () {
		return templateGroupSID;
	}
	public SIPDeviceTemplate getTemplate () {
		return getSIPDevice().getTemplate();
	}
	public String getGroupCode () {
		return getTemplateGroup( templateGroupSID ).getGroupCode();
	}
	public SIPDeviceInstanceGroup getParentGroup () {
		return parentGroup;
	}
	public void setParentGroup (SIPDeviceInstanceGroup parent) {
		parentGroup = parent;
	}
	public void setSIPDevice (SIPDeviceInstance instance) {
		sipDevice = instance;
		sipDeviceVersion = instance.getDeviceVersion();
		sipDeviceSID = instance.getDeviceSID();
	}
	// Only the root group needs to hold the device. Nested groups reach it by recursing up the
	// parents.
	public SIPDeviceInstance getSIPDevice () {
		
		if ( sipDevice == null && parentGroup != null ) {
			return parentGroup.getSIPDevice();
		}
		return sipDevice;
	}
	public int getSequence () {
		return getTemplateGroup( templateGroupSID ).getSequence();
	}
	public ArrayList getGroups () {
		return groups;
	}
	// Finds a direct child group by template group SID using a linear search and returns null when
	// none matches.
	public SIPDeviceInstanceGroup getGroup (Integer templateGroupSID) {
		
		Iterator iterator = getGroups().iterator();
		while( iterator.hasNext() ) {
			SIPDeviceInstanceGroup group = (SIPDeviceInstanceGroup)iterator.next();
			if ( group.getTemplateGroupSID().equals( templateGroupSID ) )
				return group;
		}
		return null;
			
	}
	// Customer users see only items whose isSmbVisible is true, while any other user sees every
	// item. Settings are added before groups.
	public BOCollection getVisibleChildren () {
		BOCollection vItems	= new BOCollection();
		User user			= (User)(Session.getCurrentSession()).getCurrentIdentity();
		
		Iterator iterator = settings.iterator();
		while( iterator.hasNext() ) {
			SIPDeviceInstanceSetting setting = (SIPDeviceInstanceSetting)iterator.next();
			if ( user.isCustomerUser() ) {
				if ( setting.isSmbVisible() )
					vItems.add( setting );
			} else
				vItems.add( setting );
		}

		iterator = groups.iterator();
		while( iterator.hasNext() ) {
			SIPDeviceInstanceGroup g = (SIPDeviceInstanceGroup)iterator.next();
			if ( user.isCustomerUser() ) {
				if ( g.isSmbVisible() )
					vItems.add( g );
			} else
				vItems.add( g );
		}
		
		return vItems;
	}
	// Applies the same user-type filter as getVisibleChildren, but to child groups only.
	public BOCollection getVisibleGroups () {
		BOCollection vItems	= new BOCollection();
		User user			= (User)(Session.getCurrentSession()).getCurrentIdentity();
		
		Iterator iterator = groups.iterator();
		while( iterator.hasNext() ) {
			SIPDeviceInstanceGroup g = (SIPDeviceInstanceGroup)iterator.next();
			if ( user.isCustomerUser() ) {
				if ( g.isSmbVisible() )
					vItems.add( g );
			} else
				vItems.add( g );
		}
		
		return vItems;
	}
	public ArrayList getSettings () {
		return settings;
	}
	// Applies the same user-type filter as getVisibleChildren, but to settings only.
	public BOCollection getVisibleSettings () {
		BOCollection vSettings = new BOCollection();
		User user = (User)(Session.getCurrentSession()).getCurrentIdentity();
		
		Iterator iterator = settings.iterator();
		while( iterator.hasNext() ) {
			SIPDeviceInstanceSetting setting = (SIPDeviceInstanceSetting)iterator.next();
			if ( user.isCustomerUser() ) {
				if ( setting.isSmbVisible() )
					vSettings.add( setting );
			} else
				vSettings.add( setting );
		}

		return vSettings;
	}

	public boolean isSmbVisible () {
		return getTemplateGroup( templateGroupSID ).isSmbVisible();
	}
	public boolean isSubscriberVisible () {
		return getTemplateGroup( templateGroupSID ).isSubscriberVisible();
	}
	public boolean isParentVisible () {
		return getTemplateGroup( templateGroupSID ).isParentVisible();
	}

	public String getDescription() {
		return getTemplateGroup( templateGroupSID ).getDescription();
	}
	public String getDescription (String localeStr) {
		return getTemplateGroup( templateGroupSID ).getDescription( localeStr );
	}
	
	public String getName() {
		SIPDeviceTemplateGroup g = getTemplateGroup( templateGroupSID );
		
		if ( g.getGroupCode().startsWith( "Line" ) ) {
			
			int index = g.getGroupCode().indexOf( "Line" );
			String regNum;
			if ( !g.getName().equals( "LineData" ) )
				regNum = g.getGroupCode().substring( index + 4 ).trim();
			else 
				regNum = "1";
			
			if ( NumberUtil.isInt( regNum ) ) {
				String stationInfo = getSIPDevice().getRegisteredStationInfo( NumberUtil.getInt( regNum ) );
				if ( StringUtil.isNotEmpty( stationInfo ) ) {
					return g.getName() + " - " + stationInfo;
				} else {
					return g.getName();
				}
			}
		}
		
		return g.getName();
	}
	public String getName (String localeStr) {
		return getTemplateGroup( templateGroupSID ).getName( localeStr );
	}
	// After the first call, the cached group is returned on every later call.
	public SIPDeviceTemplateGroup getTemplateGroup (Integer templateGroupSID) {
		if ( templateGroup == null )
			templateGroup = getTemplate().getGroup( templateGroupSID );
		
		return templateGroup;
	}
	// Events bubble up the parent chain, and the root group hands them to its device.
	public void propertyChange( PropertyChangeEvent event ){
        if ( parentGroup != null )
        	parentGroup.propertyChange( event );
        else
            getSIPDevice().propertyChange( event );
    }
        
    // Each nesting step adds three spaces, and the caller's indent is prepended again to each
    // child's line. Settings are listed before subgroups.
    public String dump (int level) {
    	StringBuffer indent = new StringBuffer();
    	for( int i=0; i < level; i++ ) {
    		indent.append( "   " );
    	}
    	level++;
    	
    	StringBuffer sb = new StringBuffer();
    	
        sb.append( indent + "[" + getName() + "][" + getDescription() + "]\n" );
        
        if ( settings != null ) {
            Iterator iterator = settings.iterator();
            while( iterator.hasNext() ) {
            	SIPDeviceInstanceSetting setting = (SIPDeviceInstanceSetting)iterator.next();
                sb.append( indent + setting.dump( level ) );
            }
        }
        
        if ( groups != null ) {
            Iterator iterator = groups.iterator();
            while( iterator.hasNext() ) {
            	SIPDeviceInstanceGroup group = (SIPDeviceInstanceGroup)iterator.next();
                sb.append( indent + group.dump( level ) );
            }
        }
        
        return sb.toString();
    }    
	public String toString () {
		return getGroupCode();
	}
	// Orders groups by ascending template sequence. Objects of other types compare as equal.
	public int compareTo(Object o) {	
		if ( o instanceof SIPDeviceInstanceGroup ) {
			
			SIPDeviceInstanceGroup otherDef = (SIPDeviceInstanceGroup)o;
			return getSequence() - otherDef.getSequence();
		}
		return 0;
	}
	// Returns the first direct setting whose code matches, or null when none matches.
	public SIPDeviceSetting getSetting (String settingCode) {
		Iterator iterator = getSettings().iterator();
		while( iterator.hasNext() ) {
			SIPDeviceInstanceSetting setting = (SIPDeviceInstanceSetting)iterator.next();
			if ( setting.getSettingCode().equals( settingCode ) )
				return setting;
		}
		return null;
	}
	// Returns null for a root group. Otherwise it returns the parent's stored device SID field,
	// not a value resolved through the device.
	public Integer getParentSIPDeviceSID () {
		if ( parentGroup != null ) {
			return parentGroup.getSIPDeviceSID();
		}
		return null;
	}
	// Prepends the descriptions of the given group and its ancestors to the path
	private String getGroupHierarchyPath (String path, SIPDeviceInstanceGroup group) {
		// Builds the path by prepending each ancestor's description. For example, a group "Codec"
		// with parent "Audio" under root "Line1" gives "Line1|Audio|Codec".
		path =  group.getDescription() + "|" + path;
		if ( group.getParentGroup() != null )
			return getGroupHierarchyPath( path, group.getParentGroup() );
		return path;
	}
	// A root group's path is just its own description, with no separator.
	public String getGroupPath() {
		String path = getDescription();
		if ( getParentGroup() != null ) {
			path = getGroupHierarchyPath( path, getParentGroup() );
		}
		return path;
	}
	// Joins group codes from the root down with dots. For example, "Line1.Audio.Codec" for the
	// same three-level chain.
	public String getGroupHierarchy() {
		String path = getGroupCode();
		if ( parentGroup != null ) {
			path = parentGroup.getGroupHierarchy() + "." + path;
		}
		return path;
	}
}
