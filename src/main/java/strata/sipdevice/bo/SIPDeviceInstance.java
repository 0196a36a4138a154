/*
 * Models one SIP device instance: its identity (SID and version) lives in a
 * SIPDeviceInstanceBOKey, its shared definition comes from a SIPDeviceTemplate that is loaded
 * lazily by templateSID, and its configuration is a tree of SIPDeviceInstanceGroup objects holding
 * SIPDeviceInstanceSetting values. Name, description, model, firmware and device definition are
 * all read through the template, so most calls need templateSID or a set template. Setters record
 * the modified state and fire property-change events. Incoming feature property events write or
 * clear SIP credentials for each registration that links a station to this device. Setting lookups
 * walk the group tree depth-first, and createCopy rebuilds that tree for a new instance.
 */
package strata.sipdevice.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.ModelBO;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.enums.SipDevicesUserProfilesOption;
import strata.common.gui.Display;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.sipdevice.service.SIPDeviceManager;
import strata.sipdevice.service.SIPDeviceService;
import strata.util.PropertyTypeException;
import strata.util.Versionable;

/**
 * Access type NONE means only the annotated members reach XML; deviceSID and deviceVersion in
 * propOrder come from the annotated getters, while subscriberSID, relation and the registrations
 * are left out.
 */
@XmlRootElement
@XmlType(
		propOrder = { "deviceSID", "deviceVersion", "templateSID", "macAddress", "statusCode",
						"activeDateTime", "sipDeviceName", "groups"} )
@XmlAccessorType(XmlAccessType.NONE)
public class SIPDeviceInstance extends ModelBO
					implements PropertyChangeListener, SIPDevice, Versionable
{
	private static final long serialVersionUID = 8418119923337012805L;
	public static final String VENDOR_NAME_POLYCOM = "Polycom";

	// Transient cache filled by getTemplate from templateSID, or set directly through setTemplate.
	transient SIPDeviceTemplate template;
	@XmlElement(nillable=true)
	public Integer templateSID;
	@XmlElementWrapper(name="groups")
	@XmlElement(type=SIPDeviceInstanceGroup.class, nillable=true, name="group")
	public ArrayList groups = new ArrayList();
	@XmlElement(nillable=true)
	public String macAddress;
	@XmlElement(nillable=true)
	public int statusCode;
	public Integer subscriberSID;
	@XmlElement(nillable=true)
	public Date activeDateTime;
	@XmlElement(nillable=true)
	public String sipDeviceName;
	public SIPDeviceRelation relation;
	// UI tree expansion state kept only as an opaque int array; it starts empty rather than null.
	private int []treeState = new int[0];
	private SIPDeviceAction sipDeviceAction;
	public BOCollection sipDeviceRegistrations;
	// Stored in the capitalised form that setUserProfile produces; setMacAddress compares it,
	// ignoring case, with the YES option.
	private String userProfile = SipDevicesUserProfilesOption.USER_PROFILE_NO.toString();

	public String getUserProfile(){
		return userProfile;
	}

	// Normalises to first letter upper and the rest lower, so "yES" is stored as "Yes"; a null
	// argument leaves the current value unchanged.
	public void setUserProfile(String userProfile){
		if(userProfile != null){
			String c = userProfile.substring( 0, 1 ).toUpperCase();
			String l = userProfile.substring( 1 ).toLowerCase();
			String output = c + l;
			this.userProfile = output;
		}

	}

	// Maps the template's vendor id to a vendor name through the SIP device service, so a template
	// must be available.
	public String getVendor(){
		return SIPDeviceManager.getService().getVendorName( getTemplate().getVendorId() );
	}

	public SIPDeviceInstance()
	{
		// A new empty key leaves SID and version unset until setDeviceSID or setDeviceVersion fill
		// them.
		this( new SIPDeviceInstanceBOKey() );
	}

	public SIPDeviceInstance( SIPDeviceInstanceBOKey key )
	{
		setBOKey( key );
	}

	public SIPDeviceInstanceBOKey getKey()
	{
		return (SIPDeviceInstanceBOKey)getBOKey();
	}

	@Override
	public String getStatusCodeName()
	{
		// Uses statusCode directly as an index into the names array inherited from the superclass.
		return names[statusCode];
	}

	@XmlElement(nillable=true)
	public Integer getDeviceSID()
	{
		return getKey().getSIPDeviceSID();
	}
	public void setDeviceSID( Integer deviceSID )
	{
		getKey().setSIPDeviceSID( deviceSID );
	}

	@XmlElement(nillable=true)
	public Integer getDeviceVersion()
	{
		return getKey().getSIPDeviceVersion();
	}
	public void setDeviceVersion( Integer deviceVersion )
	{
		getKey().setSIPDeviceVersion( deviceVersion );
	}

	// Loads the template on first use and caches it; a load failure is logged and null is
	// returned, and the next call tries the load again because the cache is still empty.
	public SIPDeviceTemplate getTemplate()
	{
		if ( template == null && templateSID != null )
		{
			try
			{
				template = SIPDeviceManager.getSIPDeviceTemplate( templateSID );
			}
			catch( Exception e )
			{
				Log.error( e, "Error reading in parent Template" );
			}
		}
		return template;
	}

	// Delegates to the template without a null check, like the other template-backed getters
	// below.
	public SIPDeviceDef getDeviceDef()
	{
		return getTemplate().getDeviceDef();
	}

	public String getFirmwareVersionId()
	{
		return getTemplate().getFirmwareVersionId();
	}

	public String getModelName()
	{
		return getTemplate().getModelName();
	}

	@Override
	public ArrayList getGroups()
	{
		return groups;
	}

	public Integer getSubscriberSID()
	{
		return subscriberSID;
	}
	public void setSubscriberSID( Integer subscriberSID )
	{
		this.subscriberSID = subscriberSID;
	}

	// Finds the first group anywhere in the tree with this template group SID, searching
	// depth-first.
	public SIPDeviceInstanceGroup getGroup( Integer templateGroupSID )
	{
		return getGroupByTemplateGroupSID( getGroups(), templateGroupSID );
	}

	public SIPDeviceInstanceGroup getGroup( String groupCode )
	{
		return getGroupByGroupCode( getGroups(), groupCode );
	}

	// For each path in the list, looks for a group at this level with that path; when that group
	// has children and more than one path is left, the matched path is removed from the caller's
	// list and the search goes on one level down with the remaining paths. If the deeper search
	// finds nothing, the loop carries on; a match with no children, or on the last path, is
	// returned directly.
	private SIPDeviceInstanceGroup getGroupByGroupPath(ArrayList groups, List<String> groupPaths){
		for (String path : groupPaths ) {
			for ( Object groupObject : groups)
			{
				SIPDeviceInstanceGroup group = (SIPDeviceInstanceGroup) groupObject;
				if ( group.getGroupPath().equals( path ) ){
					if(group.getGroups().size() > 0 && groupPaths.size() > 1){
						SIPDeviceInstanceGroup chosenGroup = null;
						groupPaths.remove(path);
						if(groupPaths.size() > 0){
							chosenGroup = getGroupByGroupPath(group.getGroups(), groupPaths);
						}
						if ( chosenGroup != null ){
							return chosenGroup;
						}
					}else{
						return group;
					}
				}
			}
		}
		return null;
	}

	// Depth-first, pre-order search: a group is tested before its children, and a whole sibling
	// subtree is searched before the next sibling, so the first match in that order wins.
	private SIPDeviceInstanceGroup getGroupByGroupPath( ArrayList groups, String groupPaths )
	{
		for ( Object groupObject : groups )
		{
			SIPDeviceInstanceGroup group = (SIPDeviceInstanceGroup)groupObject;
			if ( group.getGroupPath().equals( groupPaths ) )
				return group;

			if ( group.getGroups().size() > 0 )
			{
				SIPDeviceInstanceGroup chosenGroup = getGroupByGroupPath( group.getGroups(), groupPaths );
				if ( chosenGroup != null )
					return chosenGroup;
			}
		}
		return null;
	}

	private SIPDeviceInstanceGroup getGroupByGroupCode( ArrayList groups, String groupCode )
	{
		for ( Object groupObject : groups )
		{
			SIPDeviceInstanceGroup group = (SIPDeviceInstanceGroup)groupObject;
			if ( group.getGroupCode().equals( groupCode ) )
				return group;

			if ( group.getGroups().size() > 0 )
			{
				SIPDeviceInstanceGroup chosenGroup = getGroupByGroupCode(group.getGroups(), groupCode );
				if ( chosenGroup != null )
					return chosenGroup;
			}
		}
		return null;
	}

	// Unlike the single-result searches, this one collects every group in the tree whose code
	// matches, in pre-order, into foundGroups.
	private void getListGroupByGroupCode( List<SIPDeviceInstanceGroup> groups, String groupCode, List<SIPDeviceInstanceGroup> foundGroups)
	{
		for ( SIPDeviceInstanceGroup group : groups )
		{
			if ( group.getGroupCode().equals( groupCode ) ) {
				foundGroups.add(group);
			}
			getListGroupByGroupCode( group.getGroups(), groupCode, foundGroups );
		}
	}

	private SIPDeviceInstanceGroup getGroupByTemplateGroupSID( ArrayList groups, Integer templateGroupSID )
	{
		for ( Object groupObject : groups )
		{
			SIPDeviceInstanceGroup group = (SIPDeviceInstanceGroup)groupObject;
			if ( group.getTemplateGroupSID().equals( templateGroupSID ) )
				return group;

			if ( group.getGroups().size() > 0 )
			{
				SIPDeviceInstanceGroup chosenGroup = getGroupByTemplateGroupSID( group.getGroups(), templateGroupSID );
				if ( chosenGroup != null )
					return chosenGroup;
			}
		}
		return null;
	}

	// Tolerates a null list at any level; chosenGroup stays null when nothing matches, so the
	// final return gives null.
	private SIPDeviceInstanceGroup getGroupByGroupHierarchy(ArrayList sipDeviceGroups, String groupHierarchy) {
		SIPDeviceInstanceGroup chosenGroup = null;
		if(sipDeviceGroups != null) {
			for (Object groupObject : sipDeviceGroups) {
				SIPDeviceInstanceGroup group = (SIPDeviceInstanceGroup) groupObject;
				if (group.getGroupHierarchy().equals(groupHierarchy)) {
					return group;
				}
				chosenGroup = getGroupByGroupHierarchy(group.getGroups(), groupHierarchy);
				if (chosenGroup != null) {
					return chosenGroup;
				}
			}
		}
		return chosenGroup;
	}

	public SIPDeviceInstanceGroup getGroupByGroupHierarchy(String groupHierarchy) {
		return getGroupByGroupHierarchy(getGroups(), groupHierarchy);
	}

	// Filters only top-level groups: customer users see groups flagged SMB-visible, and every
	// other user sees all of them. The identity is read from the current session on each pass.
	public BOCollection getVisibleGroups(){
		BOCollection vItems = new BOCollection();
		for(Iterator i = groups.iterator(); i.hasNext(); )
		{
			SIPDeviceInstanceGroup g = (SIPDeviceInstanceGroup) i.next();
			Session.getCurrentSession();
			User user = (User)Session.getCurrentIdentity();
			if(user.isCustomerUser()) {
				if (g.isSmbVisible()) {
					vItems.add(g);
				}
			}
			else
				vItems.add(g);
		}
		return vItems;
	}

	// Replaces the list reference itself, so the caller's list becomes this device's group tree.
	public void setGroups( ArrayList groups )
	{
		this.groups = groups;
	}

	public void removeAllGroups()
	{
		groups = new ArrayList();
	}

	@Override
	public String getName()
	{
		return getTemplate().getName();
	}

	public String getName( String localeStr )
	{
		return getTemplate().getName( localeStr );
	}

	public String getDescription()
	{
		return getTemplate().getDescription();
	}

	public String getDescription( String localeStr )
	{
		return getTemplate().getDescription( localeStr );
	}

	public Integer getTemplateSID()
	{
		return templateSID;
	}
	public void setTemplateSID( Integer templateSID )
	{
		// Passes true only when an existing SID is replaced by a different one; going from null to
		// 7 passes false, and so does setting the same SID again.
		setIsModified( this.templateSID != null && !this.templateSID.equals( templateSID ) );
		this.templateSID = templateSID;
	}

	public String getMacAddress()
	{
		// C15 AGCF devices take their address from the configured file name
		if (getModelName().equalsIgnoreCase( "GENBAND C15_AGCF" )) {
			return getGroup( "General" ).getSetting( "general.filename" ).getValue().toLowerCase();
		}
		else {
			// A null address is stored back as an empty string, so later reads, including the
			// oldValue in setMacAddress, never see null.
			if (macAddress == null) {
				macAddress = "";
			}
			return macAddress;
		}
	}

	public String getSipDeviceName() { return sipDeviceName; }

	public void setMacAddress( String macAddress )
	{

		// Strips dots, colons and hyphens and uppercases, so "00:1a-2b.3c" becomes "001A2B3C".
		// This is skipped when the device code contains "C15" or the user profile is the YES
		// option, and then the value is kept as given.
		if(!this.getDeviceCode().contains("C15") && !this.userProfile.equalsIgnoreCase( SipDevicesUserProfilesOption.USER_PROFILE_YES.toString() )){
			macAddress = macAddress.replaceAll( "[\\.:-]", "" ).toUpperCase();
		}
		// The field, the modified flag and the "sipdevice.macAddress" event change only when
		// didItChange reports a difference from the stored value; the new value in the event is
		// the normalised argument.
		if ( didItChange( this.macAddress, macAddress ) )
		{
			String oldValue = getMacAddress();

			// For this model the stored address is taken from the General group's filename
			// setting, lowercased, and the argument is ignored.
			if (getModelName().equalsIgnoreCase( "GENBAND C15_AGCF" )) {
				this.macAddress = getGroup( "General" ).getSetting( "general.filename" ).getValue().toLowerCase();
			}
			else {
				this.macAddress = macAddress;
			}

			setIsModified( true );
			firePropertyChange( new PropertyChangeEvent( this, "sipdevice.macAddress", oldValue, macAddress ) );
		}

		// Cisco device codes that are exempt from the softkey filename update.
		String [] ciscoDeviceCode = { "8841", "7841" };

		// Non-SPA Cisco devices use address-based softkey or feature policy file names
		 if(getDeviceDef().getVendorId() == 5 && !getDeviceDef().getModelName().contains("SPA") ){

		 	// The filename update runs on every call, even when the address did not change, and
		 	// uses the normalised argument rather than the stored field: model 9971 gets a feature
		 	// policy filename, and other models get a softkey filename unless their device code is
		 	// 8841 or 7841.
		 	if(!getDeviceDef().getModelName().contains("9971")) {
				boolean isDeviceCodeValid = Arrays.stream(ciscoDeviceCode).anyMatch((String deviceCode) -> deviceCode.equalsIgnoreCase(getDeviceDef().getDeviceCode()));
				if(!isDeviceCodeValid){
					setSoftKeyFilename(macAddress);
				}
			}else{
				setFeaturePolicyFilename(macAddress);
			}
		}
	}

	// Builds "softkey" plus the lowercased address plus ".xml", so "001A2B3C" gives
	// "softkey001a2b3c.xml"; an empty address clears the setting to null.
	private void setSoftKeyFilename(String macAddress){
		SIPDeviceInstanceSetting s = findSetting("sipProfile","softKeyFile");
		try {
			if(!macAddress.isEmpty()) {
				s.setValue("softkey" + macAddress.toLowerCase() + ".xml");
			}else{
				s.setValue(null);
			}
		} catch (PropertyTypeException e) {
			Log.error(e, "PropertyTypeException setting softKeyfile value.");
		}
	}

	// Same pattern as the softkey file: "001A2B3C" gives "featurepolicy001a2b3c.xml", and an empty
	// address stores null in the device group's featurePolicyFile setting.
	private void setFeaturePolicyFilename(String macAddress){
		SIPDeviceInstanceSetting s = findSetting("device","featurePolicyFile");
		try {
			if(!macAddress.isEmpty()) {
				s.setValue("featurepolicy" + macAddress.toLowerCase() + ".xml");
			}else{
				s.setValue(null);
			}
		} catch (PropertyTypeException e) {
			Log.error(e, "PropertyTypeException setting featurePolicyFile value.");
		}
	}

	public void setSipDeviceName( String sipDeviceName )
	{
		// The "sipdevice.name" event carries the previous value, which may be null on first
		// assignment.
		if ( didItChange( this.sipDeviceName, sipDeviceName ) )
		{
			String oldValue = this.sipDeviceName;
			this.sipDeviceName = sipDeviceName;
			setIsModified( true );
			firePropertyChange( new PropertyChangeEvent( this, "sipdevice.name", oldValue, sipDeviceName ) );
		}
	}

	public void setTemplate( SIPDeviceTemplate template )
	{
		this.template = template;
	}

	// The copy keeps the device SID but not the version, shares the template object and gets a
	// fresh activeDateTime of now. Every group and setting is rebuilt as a new object that points
	// at the copy. statusCode and subscriberSID are not copied.
	public SIPDeviceInstance createCopy()
	{
		SIPDeviceInstance copy = new SIPDeviceInstance();
		copy.templateSID = templateSID;
		copy.template = template;
		copy.macAddress = macAddress;
		copy.sipDeviceName = sipDeviceName;
		copy.setActiveDateTime(new Date());
		copy.setUserProfile(this.userProfile);

		// This must run before the group loop, because copyGroups takes each sub-group's
		// sipDeviceSID from the copy's key.
		copy.getKey().setSIPDeviceSID(this.getDeviceSID());

		for (Iterator i = groups.iterator(); i.hasNext(); )
		{
			SIPDeviceInstanceGroup group = (SIPDeviceInstanceGroup)i.next();
			SIPDeviceInstanceGroup newGroup = new SIPDeviceInstanceGroup();
			newGroup.templateGroupSID = group.templateGroupSID;
			newGroup.sipDevice = copy;
			newGroup.sipDeviceSID = this.getDeviceSID();
			copy.groups.add( newGroup );

			// Child groups are built before this group's own settings are copied; both work only
			// on the new group, so the order has no effect on the result.
			copyGroups( copy, group, newGroup );
			copySettings( group, newGroup );
		}

		// The registrations collection is shared by reference, not copied, so changes made through
		// either device show in both.
		copy.sipDeviceRegistrations = this.sipDeviceRegistrations;

		return copy;
	}

	private void copyGroups( SIPDeviceInstance sipDevice, SIPDeviceInstanceGroup origGroup, SIPDeviceInstanceGroup newGroup )
	{
		for (Iterator i = origGroup.groups.iterator(); i.hasNext(); )
		{
			SIPDeviceInstanceGroup origSubGroup = (SIPDeviceInstanceGroup)i.next();
			SIPDeviceInstanceGroup newSubGroup = new SIPDeviceInstanceGroup();
			newSubGroup.templateGroupSID = origSubGroup.getTemplateGroupSID();
			newSubGroup.sipDevice = sipDevice;
			newSubGroup.sipDeviceSID = sipDevice.getDeviceSID();
			// Only nested groups get a parent link here; top-level copies in createCopy are added
			// to the device's list without one.
			newSubGroup.setParentGroup(newGroup);
			newGroup.groups.add( newSubGroup );

			copyGroups( sipDevice, origSubGroup, newSubGroup );
			copySettings( origSubGroup, newSubGroup );
		}
	}

	private void copySettings( SIPDeviceInstanceGroup origGroup, SIPDeviceInstanceGroup newGroup )
	{
		for (Iterator i = origGroup.settings.iterator(); i.hasNext(); )
		{
			SIPDeviceInstanceSetting origSetting = (SIPDeviceInstanceSetting)i.next();
			SIPDeviceInstanceSetting setting = new SIPDeviceInstanceSetting();
			// Only value, owning group and template setting SID are carried over; the setting code
			// and other metadata are resolved from what the new setting refers to.
			setting.value = origSetting.value;
			setting.group = newGroup;
			setting.templateSettingSID = origSetting.getTemplateSettingSID();
			newGroup.settings.add( setting );
		}

	}

	public String dump( int level )
	{
		StringBuffer sb = new StringBuffer();
		sb.append( getName() + " -> " + getDescription() + "\n" );

		// Sorts the instance's own group list in place, so calling dump changes the order later
		// iterations see; the elements must be mutually comparable.
		Collections.sort( groups );
		for (Iterator iGroup = groups.iterator(); iGroup.hasNext(); )
		{
			SIPDeviceInstanceGroup group = (SIPDeviceInstanceGroup)iGroup.next();
			sb.append( "   " + group.dump( 1 ) );
		}

		return sb.toString();
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( getName() + "\n" );
		return sb.toString();
	}

	@Override
	public void propertyChange( PropertyChangeEvent event )
	{
		// Only feature property value changes are handled here; every other event is passed on
		// unchanged to this device's own listeners.
		if ( event.getPropertyName().equals( "feature.property.value" ) )
		{
			FeaturePropertyMember fpm = (FeaturePropertyMember)event.getSource();
			FeatureMember fm = fpm.getFeatureMember();
			int registrationNumber = fm.getKeyNumber();
			// Credentials are synced only for these switch type and feature code pairs:
			// DMS100/SIP_DATA, C15/DN, SAFARI/DN and A2/USER.
			if ( ("DMS100".equals( fm.getSwitchTypeCode() ) && fm.getFeatureCode().equals( "SIP_DATA" ))
					|| ("C15".equals( fm.getSwitchTypeCode() ) && fm.getFeatureCode().equals( "DN" ))
					|| ("SAFARI".equals( fm.getSwitchTypeCode() ) && fm.getFeatureCode().equals( "DN" ))
					|| ("A2".equals( fm.getSwitchTypeCode() ) && fm.getFeatureCode().equals( "USER" )) )
			{
				// For each live station registration that points at this device, the
				// registration's own number selects which credential slot the device definition
				// fills.
				for (Iterator iRegs = fm.getStation().getSipDeviceRegistrations().iterator(); iRegs.hasNext(); )
				{
					SIPDeviceRelation relation = (SIPDeviceRelation)iRegs.next();
					if ( relation.getSipDeviceSID().equals( getDeviceSID() ) )
					{
						registrationNumber = relation.getRegistrationNumber();
						try
						{
							getDeviceDef().setSIPCredentials( registrationNumber, fm, this );
						}
						catch( PropertyTypeException pte )
						{
							Log.error( pte, "PropertyTypeException setting SIP Credentials in SIP Device" );
						}
					}
				}
				// Registrations the station has moved to the trash have their credential slot
				// cleared on this device, so removed registrations do not keep stale credentials.
				for (Iterator iRegs = fm.getStation().getSipDeviceRegistrations().getTrash().iterator(); iRegs.hasNext(); )
				{
					SIPDeviceRelation relation = (SIPDeviceRelation)iRegs.next();
					if ( relation.getSipDeviceSID().equals( getDeviceSID() ) )
					{
						registrationNumber = relation.getRegistrationNumber();
						try
						{
							getDeviceDef().clearSIPCredentials( registrationNumber, this );
						}
						catch( PropertyTypeException pte )
						{
							Log.error( pte, "PropertyTypeException clearing SIP Credentials in SIP Device" );
						}
					}
				}
			}
		}
		else
		{
			firePropertyChange( event );
		}
	}

	// Finds the group by template group SID first, then searches that group and its subtree for
	// the setting code.
	public SIPDeviceInstanceSetting findSetting( int templateGroupSID, String settingCode )
	{
		SIPDeviceInstanceGroup group = getGroup( templateGroupSID );
		if ( group != null )
			return findSettingInGroup( group, settingCode );
		return null;
	}

	public SIPDeviceInstanceSetting findSettingByGroupPath( String groupPath, String settingCode )
	{
		SIPDeviceInstanceGroup group = getGroupByGroupPath( getGroups(), groupPath );
		if ( group != null )
			return findSettingInGroup(group, settingCode );
		return null;
	}


	// Every group with this code is collected first, so a setting is found even when the first
	// group with that code lacks it; groups are tried in tree order.
	public SIPDeviceInstanceSetting findSetting( String groupCode, String settingCode )
	{
		List<SIPDeviceInstanceGroup> foundGroups = new ArrayList();
		getListGroupByGroupCode( groups, groupCode, foundGroups );
		return findSettingInListGroup( foundGroups, settingCode );
	}

	// Returns the first setting with this code in a depth-first walk over all top-level groups.
	public SIPDeviceInstanceSetting findSetting( String settingCode )
	{
		for ( Object groupObject : groups )
		{
			SIPDeviceInstanceGroup rootSipDeviceInstanceGroup = (SIPDeviceInstanceGroup)groupObject;
			SIPDeviceInstanceSetting sipDeviceInstanceSetting = findSettingInGroup( rootSipDeviceInstanceGroup, settingCode );
			if ( sipDeviceInstanceSetting != null )
				return sipDeviceInstanceSetting;
		}
		return null;
	}


	// Profile names are matched ignoring case, and the first match in tree order is returned.
	public SIPDeviceInstanceSetting findSettingByProfile( String profileName )
	{
		for ( Object groupObject : groups )
		{
			SIPDeviceInstanceGroup rootSipDeviceInstanceGroup = (SIPDeviceInstanceGroup)groupObject;
			SIPDeviceInstanceSetting sipDeviceInstanceSetting = findSettingInGroupByProfileName( rootSipDeviceInstanceGroup, profileName );
			if ( sipDeviceInstanceSetting != null )
				return sipDeviceInstanceSetting;
		}
		return null;
	}

	// Adds the condition that the setting's own group code equals groupName exactly, with case
	// counted, while the profile name is still matched ignoring case.
	public SIPDeviceInstanceSetting findSettingByProfile( String profileName, String groupName )
	{
		for ( Object groupObject : groups )
		{
			SIPDeviceInstanceGroup rootSipDeviceInstanceGroup = (SIPDeviceInstanceGroup)groupObject;
			SIPDeviceInstanceSetting sipDeviceInstanceSetting = findSettingInGroupByProfileName( rootSipDeviceInstanceGroup, profileName, groupName );
			if ( sipDeviceInstanceSetting != null )
				return sipDeviceInstanceSetting;
		}
		return null;
	}


	/**
	 * Establece un valor a un parametro de la configuracion del telefono.
	 */
	public void setSIPDeviceSettingValue( String settingCode, String value ) throws PropertyTypeException
	{
		// A missing setting code is silently ignored, with no exception and no change.
		SIPDeviceInstanceSetting setting = findSetting( settingCode );
		if ( setting != null )
		{
			setting.setValue( value );
		}
	}

	// Customer users may change only SMB-editable settings, self-care users only
	// subscriber-editable ones, and all other users any setting; a refused or missing setting
	// raises an Exception with a message.
	public void setSIPDeviceSetting( String profileName, String value ) throws Exception
	{
		Session.getCurrentSession();
		User user = (User)Session.getCurrentIdentity();

		SIPDeviceInstanceSetting setting = findSettingByProfile(profileName);
		if ( setting != null )
		{
			if(user.isCustomerUser()){
				if(setting.isSmbEditable())
					setting.setValue( value );
				else
					throw new Exception("SIP Device Setting is not editable.");
			}else if(user.isSelfCareUser()){
				if(setting.isSubscriberEditable())
					setting.setValue( value );
				else
					throw new Exception("SIP Device Setting is not editable.");
			}else{
				setting.setValue( value );
			}
		}else{
			throw new Exception("SIP Device Setting not found.");
		}
	}

	// Same permission rules as the two-argument version, but the lookup also requires the
	// setting's group code to equal groupName.
	public void setSIPDeviceSetting( String groupName, String profileName, String value) throws Exception
	{
		Session.getCurrentSession();
		User user = (User)Session.getCurrentIdentity();

		SIPDeviceInstanceSetting setting = findSettingByProfile(profileName,groupName );
		if ( setting != null )
		{
			if(user.isCustomerUser()){
				if(setting.isSmbEditable())
					setting.setValue( value );
				else
					throw new Exception("SIP Device Setting is not editable.");
			}else if(user.isSelfCareUser()){
				if(setting.isSubscriberEditable())
					setting.setValue( value );
				else
					throw new Exception("SIP Device Setting is not editable.");
			}else{
				setting.setValue( value );
			}
		}else{
			throw new Exception("SIP Device Setting not found.");
		}
	}
	private String MOBILE_CLIENT = "MobileClient";
	private String GENCOM = "GENCOM";

	private String MEP = "MEP";

	private String CONFIG ="CONFIG";

	public boolean isMEPDevice(){
		return getConfigServerType().equals( MEP );
	}

	// Caches only a true result: once a device is found to be a config device the answer is fixed,
	// while a false result is worked out again on each call.
	boolean isCfgDevice = false;
	public boolean isConfigDevice(){
		if ( isCfgDevice ){
			return true;
		}
		isCfgDevice =  !isMEPDevice();
		return isCfgDevice;
	}

	// Device codes MobileClient and GENCOM map to MEP; every other code maps to CONFIG.
	public String getConfigServerType(){
		String configServerType = CONFIG;
		if( getDeviceDef().getDeviceCode().equals( MOBILE_CLIENT ) || getDeviceDef().getDeviceCode().equals( GENCOM )){
			configServerType = MEP;
		}
		return configServerType;
	}

	private Integer getNextAvailableDeviceSID() {
		return getSIPDeviceService().getNextAvailableDeviceSID();
	}

	// Returns null after showing a server-communication message and logging when the service
	// lookup fails, so callers such as getNextAvailableDeviceSID need the lookup to succeed.
	private SIPDeviceService getSIPDeviceService() {
		SIPDeviceService sipDeviceService = null;
		try {
			sipDeviceService = (SIPDeviceService) StrataClient.getService("SIPDevice");
		} catch (Exception e) {
			Display.message(new SystemMessage("NO_SVR_COM"));
			Log.error(e, "C3CE00161-Error getting SIPDeviceService from StrataClient");
		}
		return sipDeviceService;
	}
	public void setTreeState( int[] treeState )
	{
		this.treeState = treeState;
	}

	public int[] getTreeState()
	{
		return treeState;
	}

	public String getDeviceCode()
	{
		return getDeviceDef().getDeviceCode();
	}

	public void setStatusCode( int statusCode )
	{
		// The modified flag becomes whether the code actually changes; setting the same code
		// passes false.
		setIsModified( this.statusCode != statusCode );
		this.statusCode = statusCode;
	}

	@Override
	public int getStatusCode()
	{
		return statusCode;
	}

	public void setActiveDateTime( Date processingDateTime )
	{
		// Both the date and the modified flag are updated only when didItChange reports a
		// difference.
		if ( didItChange( activeDateTime, processingDateTime ) )
		{
			setIsModified( true );
			activeDateTime = processingDateTime;
		}
	}

	public Date getActiveDateTime()
	{
		return activeDateTime;
	}

	public SIPDeviceAction getAction()
	{
		return sipDeviceAction;
	}

	public void setAction( SIPDeviceAction sda )
	{
		sipDeviceAction = sda;
	}

	// Created on first access, so callers of this getter never get null, unlike direct reads of
	// the public field.
	public BOCollection getSipDeviceRegistrations()
	{
		if ( sipDeviceRegistrations == null )
			sipDeviceRegistrations = new BOCollection();
		return sipDeviceRegistrations;
	}

	public void setSipDeviceRegistrations( BOCollection sipDeviceRegistrations )
	{
		this.sipDeviceRegistrations = sipDeviceRegistrations;
	}

	// Skips registrations already contained; otherwise addOrRestore either adds the relation or
	// brings it back from the collection's trash.
	public void add( SIPDeviceRelation registration )
	{
		if ( sipDeviceRegistrations == null )
			sipDeviceRegistrations = new BOCollection();
		if ( !sipDeviceRegistrations.contains( registration ) )
		{
			sipDeviceRegistrations.addOrRestore( registration );
		}
	}

	// Matches on registration number, relation value and relation type, not object identity, and
	// removes every match through the iterator so the loop can go on. Each removal also clears
	// that registration's credentials on the device.
	public void remove( SIPDeviceRelation registration )
	{
		if ( sipDeviceRegistrations == null )
			return;
		for( Iterator i = getSipDeviceRegistrations().iterator(); i.hasNext(); )
		{
			SIPDeviceRelation relation = (SIPDeviceRelation)i.next();
			if ( relation.getRegistrationNumber().equals( registration.getRegistrationNumber() )
					&& relation.getRelationValue().equals( registration.getRelationValue() )
					&& relation.getRelationType().equals( registration.getRelationType() ) )
			{
				i.remove();
				try
				{
					getDeviceDef().clearSIPCredentials( relation.getRegistrationNumber(), this ); // Clears out SIP Credentials
				}
				catch( PropertyTypeException pte )
				{
					Log.error( pte, "Error trying to clear out SIP Device Credentials" );
				}
			}
		}
	}

	// Returns the directory number of the first registration with this number, or an empty string
	// when there is none.
	public String getRegisteredStationInfo( int regNum )
	{
		if ( sipDeviceRegistrations != null )
		{
			for( Iterator i = getSipDeviceRegistrations().iterator(); i.hasNext(); )
			{
				SIPDeviceRelation relation = (SIPDeviceRelation)i.next();
				if ( relation.getRegistrationNumber().equals( regNum ) )
				{
					return relation.getDirectoryNumber();
				}
			}
		}
		return "";
	}

	// Same search as getRegisteredStationInfo, but it returns the relation itself, or null when no
	// registration has the number.
	public SIPDeviceRelation getRegisteration( int regNum )
	{
		if ( sipDeviceRegistrations != null )
		{
			for( Iterator i = getSipDeviceRegistrations().iterator(); i.hasNext(); )
			{
				SIPDeviceRelation relation = (SIPDeviceRelation)i.next();
				if ( relation.getRegistrationNumber().equals( regNum ) )
				{
					return relation;
				}
			}
		}
		return null;
	}

	public void emptyValueForAllSettings(){
		for ( Object groupObject : getGroups() )
		{
			SIPDeviceInstanceGroup rootSipDeviceInstanceGroup = (SIPDeviceInstanceGroup)groupObject;
			emptyValueForSettingsInGroup(rootSipDeviceInstanceGroup);
		}
	}

	// Writes the value field directly rather than calling setValue, so no PropertyTypeException
	// can arise here, recursing through every child group.
	private void emptyValueForSettingsInGroup(SIPDeviceInstanceGroup sipDeviceInstanceGroup){
		for(Object settingObject : sipDeviceInstanceGroup.getSettings()){
			SIPDeviceInstanceSetting sipDeviceInstanceSetting = (SIPDeviceInstanceSetting)settingObject;
			sipDeviceInstanceSetting.value = "";
		}
		for( Object childGroupObject : sipDeviceInstanceGroup.getGroups() )
		{
			SIPDeviceInstanceGroup childSipDeviceInstanceGroup = (SIPDeviceInstanceGroup)childGroupObject;
			emptyValueForSettingsInGroup( childSipDeviceInstanceGroup );
		}

	}

	// A group's own settings are checked before any child group, so a code found at a shallower
	// level hides the same code deeper down.
	private SIPDeviceInstanceSetting findSettingInGroup( SIPDeviceInstanceGroup sipDeviceInstanceGroup, String settingCode )
	{
		for( Object settingObject: sipDeviceInstanceGroup.getSettings() )
		{
			SIPDeviceInstanceSetting sipDeviceInstanceSetting = (SIPDeviceInstanceSetting)settingObject;
			if ( sipDeviceInstanceSetting.getSettingCode().equals( settingCode ) )
			{
				return sipDeviceInstanceSetting;
			}
		}

		for( Object childGroupObject : sipDeviceInstanceGroup.getGroups() )
		{
			SIPDeviceInstanceGroup childSipDeviceInstanceGroup = (SIPDeviceInstanceGroup)childGroupObject;
			SIPDeviceInstanceSetting sipDeviceInstanceSetting = findSettingInGroup( childSipDeviceInstanceGroup, settingCode );
			if ( sipDeviceInstanceSetting != null )
				return sipDeviceInstanceSetting;
		}

		return null;
	}

	// Each listed group is searched like findSettingInGroup, its own settings first and then its
	// subtree, and the groups are tried in list order.
	private SIPDeviceInstanceSetting findSettingInListGroup( List<SIPDeviceInstanceGroup> groups, String settingCode )
	{

		for (  SIPDeviceInstanceGroup group : groups)
		{
			for( Object settingObject: group.getSettings() ) {
				SIPDeviceInstanceSetting sipDeviceInstanceSetting = (SIPDeviceInstanceSetting) settingObject;
				if (sipDeviceInstanceSetting.getSettingCode().equals(settingCode)) {
					return sipDeviceInstanceSetting;
				}
			}

			for( Object childGroupObject : group.getGroups() )
			{
				SIPDeviceInstanceGroup childSipDeviceInstanceGroup = (SIPDeviceInstanceGroup)childGroupObject;
				SIPDeviceInstanceSetting sipDeviceInstanceSetting = findSettingInGroup( childSipDeviceInstanceGroup, settingCode );
				if ( sipDeviceInstanceSetting != null )
					return sipDeviceInstanceSetting;
			}
		}

		return null;
	}

	private SIPDeviceInstanceSetting findSettingInGroupByProfileName( SIPDeviceInstanceGroup sipDeviceInstanceGroup, String profileName )
	{
		for( Object settingObject: sipDeviceInstanceGroup.getSettings() )
		{
			SIPDeviceInstanceSetting sipDeviceInstanceSetting = (SIPDeviceInstanceSetting)settingObject;
			if ( sipDeviceInstanceSetting.getProfileName().equalsIgnoreCase(profileName) )
			{
				return sipDeviceInstanceSetting;
			}
		}

		for( Object childGroupObject : sipDeviceInstanceGroup.getGroups() )
		{
			SIPDeviceInstanceGroup childSipDeviceInstanceGroup = (SIPDeviceInstanceGroup)childGroupObject;
			SIPDeviceInstanceSetting sipDeviceInstanceSetting = findSettingInGroupByProfileName( childSipDeviceInstanceGroup, profileName );
			if ( sipDeviceInstanceSetting != null )
				return sipDeviceInstanceSetting;
		}

		return null;
	}

	// The group-code test uses the setting's own group link, so it checks the group the setting
	// belongs to rather than the group passed in.
	private SIPDeviceInstanceSetting findSettingInGroupByProfileName( SIPDeviceInstanceGroup sipDeviceInstanceGroup, String profileName , String groupName)
	{
		for( Object settingObject: sipDeviceInstanceGroup.getSettings() )
		{
			SIPDeviceInstanceSetting sipDeviceInstanceSetting = (SIPDeviceInstanceSetting)settingObject;
			if ( sipDeviceInstanceSetting.getProfileName().equalsIgnoreCase(profileName) && sipDeviceInstanceSetting.group.getGroupCode().equals(groupName))
			{
				return sipDeviceInstanceSetting;
			}
		}

		for( Object childGroupObject : sipDeviceInstanceGroup.getGroups() )
		{
			SIPDeviceInstanceGroup childSipDeviceInstanceGroup = (SIPDeviceInstanceGroup)childGroupObject;
			SIPDeviceInstanceSetting sipDeviceInstanceSetting = findSettingInGroupByProfileName( childSipDeviceInstanceGroup, profileName, groupName);
			if ( sipDeviceInstanceSetting != null )
				return sipDeviceInstanceSetting;
		}

		return null;
	}

	// Non-Polycom devices always pass. For Polycom the device definition must be a Polycom, and
	// the check runs on the current registrations minus any that share the given relation's
	// number: numbers 1, 2 and 3 with a relation numbered 2 give [1, 3] to checkConsecutiveness. A
	// null relation keeps all registrations.
	public boolean isSatisfiedTheConsecutionOfRegistrations(SIPDeviceRelation relation) {

		if ( !getVendor().equals( VENDOR_NAME_POLYCOM ) ) {
			return true;
		}
		Polycom polycomFamily = (Polycom)getDeviceDef();
		@SuppressWarnings("rawtypes")
		List<SIPDeviceRelation> registrations = new ArrayList<>();
		registrations.addAll(getSipDeviceRegistrations());
		for ( Object object : getSipDeviceRegistrations()){
			SIPDeviceRelation rel = (SIPDeviceRelation)object;
			if(relation != null && rel.registrationNumber.equals( relation.getRegistrationNumber() )){
				registrations.remove( rel );
			}
		}

		return polycomFamily.checkConsecutiveness(registrations);

	}

}
