/*
 * Describes one group in a device configuration definition tree as a JAXB-mappable business object
 * whose identity is held in a SIPDeviceGroupDefBOKey. Each group carries locale-keyed names and
 * descriptions, an ordered list of child groups and an ordered list of SIPDeviceSettingDef
 * entries, so definitions nest recursively. Children get their sequence from their position when
 * added through addGroup or addSetting, and compareTo orders groups by that sequence. Name and
 * description lookups fall back along the locale chain that DBUtil provides. dump and toString
 * walk the same tree to produce text output.
 */
package strata.sipdevice.bo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.db.DBUtil;
import strata.sipdevice.util.customXML.MapAdaptor;
import strata.util.StringUtil;

/**
 * With XmlAccessType.NONE, only annotated fields and getters are bound to XML. propOrder fixes the
 * element order, and groupID in that list comes from the annotated getGroupID property because no
 * field has that name.
 */
@XmlRootElement
@XmlType(propOrder = { "deviceCode", "firmwareVersion", "groupCode", "groupID", "fullPath", "sequence", "descriptions", "settings", "groups", "names" } )
@XmlAccessorType(XmlAccessType.NONE)

public class SIPDeviceGroupDef extends BO implements Comparable {
    // This field has no XML annotation, so under NONE access it is neither written nor read by
    // JAXB. dump prints it, but nothing else here sets it except the setter.
    public Integer parentGroupID;
    
    @XmlElement(nillable = true)
    public String deviceCode;
    @XmlElement(nillable = true)
    public String firmwareVersion;
    @XmlElement(nillable = true)
    public String groupCode;
    @XmlElement(nillable = true)
    public String fullPath;
    @XmlElement (name = "Descriptions", required = true)
    @XmlJavaTypeAdapter(MapAdaptor.class)
    public HashMap descriptions;
    @XmlElement (name = "Names", required = true)
    @XmlJavaTypeAdapter(MapAdaptor.class)
    public HashMap names;
    // Stays -1 until addGroup or addSetting on a parent assigns the child's position, or until
    // setSequence is called.
    @XmlElement(nillable = true)
    public int sequence = -1;
    
    @XmlElementWrapper(name = "Groups")
    @XmlElement (type=SIPDeviceGroupDef.class, nillable = true, name = "group")
    public BOCollection groups = new BOCollection();
    
    @XmlElementWrapper(name = "Settings")
    @XmlElement (type=SIPDeviceSettingDef.class, nillable = true, name = "setting")
    public BOCollection settings;
 
    
    public SIPDeviceGroupDef () {
    	setBOKey( new SIPDeviceGroupDefBOKey() );
    }
    public SIPDeviceGroupDef (SIPDeviceGroupDefBOKey key ) {
    	setBOKey( key );
    }
    
    // The constructors always install a SIPDeviceGroupDefBOKey, so this cast holds unless setBOKey
    // is later given another key type.
    public SIPDeviceGroupDefBOKey getKey() { return (SIPDeviceGroupDefBOKey)getBOKey(); }
    
    public String getDeviceCode () {
        return deviceCode;
    }
    public void setDeviceCode (String deviceCode) {
        this.deviceCode = deviceCode;
    }
    public String getFirmwareVersion () {
        return firmwareVersion;
    }
    public void setFirmwareVersion (String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
    public String getGroupCode () {
    	return groupCode;
    }
    public void setGroupCode (String code) {
    	// Assigns the code and flags the object as modified only when didItChange reports a
    	// difference. setDeviceCode and setFirmwareVersion do not raise this flag.
    	if ( didItChange( groupCode, code ) ) {
	        groupCode = code;
	        setIsModified( true );
    	}
    }
    // The group ID lives in the key, not in a field, and this annotated getter is how it reaches
    // the XML.
    @XmlElement(nillable = true)
    public Integer getGroupID () {
        return getKey().getGroupID();
    }
    public void setGroupID (Integer id) {
        // A null id or a missing key leaves the current ID unchanged.
        if ( getKey() != null && id != null )
            getKey().setGroupID( id );
    }
    public Integer getParentGroupID () {
        return parentGroupID;
    }
    public void setParentGroupID (Integer parentGroupID) {
        this.parentGroupID = parentGroupID;
    }
    public int getSequence () {
    	return sequence;
    }
    public void setSequence (int sequence) {
    	if ( didItChange( this.sequence, sequence ) ) {
	        this.sequence = sequence;
	        setIsModified( true );
    	}
    }

    public BOCollection getGroups () {
        return groups;
    }
    public void setGroups (BOCollection groups) {
        this.groups = groups;
    }
    public BOCollection getSettings () {
        return settings;
    }
    public void setSettings (BOCollection settings) {
        this.settings = settings;
    }
    
    public String getDescription() {
        return getDescription( Locale.getDefault().toString() );
    }
    // Tries the exact locale key first. If that entry is empty, it walks the chain given by
    // DBUtil.isNextLocale and getNextLocaleString and returns the first non-empty entry. If the
    // chain ends without a match, it returns what the requested key held. A null map yields "".
    public String getDescription (String localeString) {
    	String retval = "";
    	if ( descriptions == null )
    		return "";
    	retval = (String)descriptions.get( localeString );
    	if ( StringUtil.isEmpty( retval ) ) {
    		while( DBUtil.isNextLocale( localeString ) ) {
    			localeString = DBUtil.getNextLocaleString( localeString );
    			retval = (String)descriptions.get( localeString );
    			if ( StringUtil.isNotEmpty( retval ) )
    				return retval;
    		}
    	}
        
        return retval;
        
    }
    // Creates the map on first use, so a group unmarshalled without descriptions can still be
    // filled in.
    public void setDescription (String localeCode, String description) {
    	if ( descriptions == null )
    		descriptions = new HashMap();
    	if ( descriptions.containsKey( localeCode ) )
    		descriptions.remove( localeCode );
    	descriptions.put( localeCode, description );
    }

    public String getName() {
        return getName( Locale.getDefault().toString() );
    }
    // Uses the same lookup and locale fallback as getDescription(String), applied to the names
    // map.
    public String getName (String localeString) {
    	String retval = "";
    	if ( names == null )
    		return "";
    	retval = (String)names.get( localeString );
    	if ( StringUtil.isEmpty( retval ) ) {
    		while( DBUtil.isNextLocale( localeString ) ) {
    			localeString = DBUtil.getNextLocaleString( localeString );
    			retval = (String)names.get( localeString );
    			if ( StringUtil.isNotEmpty( retval ) )
    				return retval;
    		}
    	}
        
        return retval;
        
    }
    public void setName (String localeCode, String name) {
	    if ( names == null )
	    	names = new HashMap();
	        
	    if ( names.containsKey( localeCode ) )
	    	names.remove( localeCode );
	        
	    names.put( localeCode, name );
    }
    
    // The new child's sequence is the list size before insertion. For example, with two groups
    // already present, the child gets sequence 2, which keeps compareTo ordering in line with
    // insertion order.
    public void addGroup (SIPDeviceGroupDef groupDef) {
        if ( groups == null )
            groups = new BOCollection();
        groupDef.setSequence( groups.size() );
        groups.add( groupDef );
    }
    public void addSetting (SIPDeviceSettingDef settingDef) {
        if ( settings == null )
            settings = new BOCollection();
        settingDef.setSequence( settings.size() );
        settings.add( settingDef );
    }
    
    // Each nesting step adds three spaces. Every child line also gets the caller's indent
    // prepended to the child's own indent, so deeper levels widen faster than three spaces per
    // step. Settings are listed before subgroups.
    public String dump (int level) {
        StringBuffer indent = new StringBuffer();
        for( int i=0; i < level; i++ ) {
        	indent.append( "   " );
        }
        level++;
        
        StringBuffer sb = new StringBuffer();
        
        sb.append( indent + "[" + getGroupCode() + "]" + getGroupID()+ " parID: " + getParentGroupID() + " -> Seq: " + getSequence() + "\n" );
        
        if ( settings != null ) {
            Iterator iterator = settings.iterator();
            while( iterator.hasNext() ) {
                SIPDeviceSettingDef settingDef = (SIPDeviceSettingDef)iterator.next();
                sb.append( indent + settingDef.dump( level ) );
            }
        }
        
        if ( groups != null ) {
            Iterator iterator = groups.iterator();
            while( iterator.hasNext() ) {
                SIPDeviceGroupDef groupDef = (SIPDeviceGroupDef)iterator.next();
                sb.append( indent + groupDef.dump( level ) );
            }
        }
        
        return sb.toString();
    }
    
    // Lists only the group code and its direct settings, one tab-indented entry each, without
    // recursing into subgroups.
    public String toString () {

        StringBuffer sb = new StringBuffer();
        
        sb.append( getGroupCode() + "\n" );
        
        if ( settings != null ) {
            Iterator iterator = settings.iterator();
            while( iterator.hasNext() ) {
                SIPDeviceSettingDef settingDef = (SIPDeviceSettingDef)iterator.next();
                sb.append( "\t" + settingDef.toString() );
            }
        }
        
        return sb.toString();
        
    }
    
 	// Orders groups by ascending sequence. Objects that are not SIPDeviceGroupDef compare as
 	// equal.
 	public int compareTo(Object o) {	
 		if ( o instanceof SIPDeviceGroupDef ) {
 			
 			SIPDeviceGroupDef otherDef = (SIPDeviceGroupDef)o;
 			return getSequence() - otherDef.getSequence();
 		}
 		return 0;
 	}
 	
 	// Performs a linear search over the settings by exact code match and returns null when no
 	// setting matches.
 	public SIPDeviceSettingDef getSettingDef( String settingCode ) {
        Iterator iterator = getSettings().iterator();
        while( iterator.hasNext() ) {
            SIPDeviceSettingDef settingDef = (SIPDeviceSettingDef)iterator.next();
            if ( settingDef.getSettingCode().equals( settingCode ) )
            	return settingDef;
        }
 		return null;
 	}
}
