/*
 * Describes one device model, keyed by device code and firmware version, that owns a tree of group
 * definitions and can expand it into a template. createTemplate and
 * createTemplateWithNoEmptyDefaultValue walk the group tree depth-first, building a parallel tree
 * of template groups and settings with every visibility and editability flag true; the second
 * variant swaps empty defaults for end values. The credential, path, parameter and E911 methods
 * here do nothing or return false, so setSIPCredentials writes nothing unless the three setters it
 * calls are overridden.
 */
package strata.sipdevice.bo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * With access type NONE only members carrying XmlElement are bound, so the name field stays out of
 * the XML, and propOrder has to list exactly the bound properties.
 */
@XmlRootElement
@XmlType(propOrder = { "deviceCode", "firmwareVersion", "modelName", "javaClass", "vendorId", "numberOfRegistrations", "groups", "defEnabled" })
@XmlAccessorType(XmlAccessType.NONE)
public class SIPDeviceDef extends BO
{
	// Installs an empty key so getKey, and through it the device code and firmware accessors, have
	// an object to read and write.
	public SIPDeviceDef()
	{
		this.setBOKey(new SIPDeviceDefBOKey());
	}

	public SIPDeviceDef(SIPDeviceDefBOKey key)
	{
		this.setBOKey(key);
	}

	// Casts whatever key setBOKey holds; a key of another BOKey type would throw
	// ClassCastException here and in every accessor built on it.
	public SIPDeviceDefBOKey getKey()
	{
		return (SIPDeviceDefBOKey) this.getBOKey();
	}

	// Device code and firmware version live in the key's public fields, not in this object, so
	// these accessors read and write the key.
	@XmlElement
	public String getDeviceCode()
	{
		return this.getKey().getDeviceCode();
	}

	public void setDeviceCode(String code)
	{
		this.getKey().deviceCode = code;
	}

	@XmlElement
	public String getFirmwareVersion()
	{
		return this.getKey().firmwareVersion;
	}

	public void setFirmwareVersion(String fv)
	{
		this.getKey().firmwareVersion = fv;
	}

	public String getModelName()
	{
		return modelName;
	}

	public void setModelName(String modelName)
	{
		this.modelName = modelName;
	}

	public int getVendorId()
	{
		return vendorId;
	}

	public void setVendorId(int vendorId)
	{
		this.vendorId = vendorId;
	}
	

	// Returns true for every setting and group here; any filtering has to come from an override.
	public boolean isSettingVisible(SIPDeviceSetting setting, SIPDeviceGroup group)
	{
		return true;
	}

	public BOCollection getGroups()
	{
		return groups;
	}

	public void setGroups(BOCollection groups)
	{
		this.groups = groups;
	}

	public String dump(int level)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(this.getModelName() + "\n");
		// Sorts the groups field in place, so calling dump also changes the order in which later
		// template builds visit groups; groups must be non-null and its elements mutually
		// comparable.
		Collections.sort(groups);
		Iterator iterator = groups.iterator();
		while (iterator.hasNext())
		{
			SIPDeviceGroupDef groupDef = (SIPDeviceGroupDef) iterator.next();
			sb.append("   " + groupDef.dump(1));
		}

		return sb.toString();
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append(this.getModelName() + "\n");

		return sb.toString();
	}

	// Builds the same tree as createTemplate, but each setting whose default is null or empty
	// takes the definition's end value instead, unless its code is on the exemption list in
	// settingsDoNotNeedFakeDefaultValue.
	public SIPDeviceTemplate createTemplateWithNoEmptyDefaultValue()
	{
		SIPDeviceTemplate template = new SIPDeviceTemplate();
		template.deviceCode = this.getKey().getDeviceCode();
		template.firmwareVersion = this.getKey().firmwareVersion;
		template.deviceDef = this;
		// groups has no null check here, so calling this before groups is set throws
		// NullPointerException.
		for (Iterator iterator = groups.iterator(); iterator.hasNext();)
		{
			SIPDeviceGroupDef gDef = (SIPDeviceGroupDef) iterator.next();
			SIPDeviceTemplateGroup tGrp = new SIPDeviceTemplateGroup();
			tGrp.deviceGroupDef = gDef;
			tGrp.defGroupID = gDef.getGroupID();
			tGrp.deviceCode = this.getDeviceCode();
			tGrp.firmwareVersion = this.getFirmwareVersion();
			tGrp.template = template;
			tGrp.smbVisible = true;
			tGrp.smbEditable = true;
			tGrp.subscriberVisible = true;
			tGrp.subscriberEditable = true;
			tGrp.template = template;
			tGrp.parentVisible = true;
			tGrp.parentEditable = true;
			template.groups.add(tGrp);
			// Subgroups are built before this group's own settings, so each template group's
			// settings list is filled only after its whole subtree exists; top-level template
			// groups get no parentGroup, unlike those made in the recursion.
			this.addGroupWithSettingHavingNoEmptyDefaultValue(gDef, tGrp);
			this.addSettingsWithNoEmptyDefaultValue(gDef, tGrp);
		}
		return template;
	}

	// Copies each setting's default value unchanged, null or empty included; otherwise the same
	// tree as the no-empty variant.
	public SIPDeviceTemplate createTemplate()
	{
		SIPDeviceTemplate template = new SIPDeviceTemplate();
		template.deviceCode = this.getKey().getDeviceCode();
		template.firmwareVersion = this.getKey().firmwareVersion;
		template.deviceDef = this;
		for (Iterator iterator = groups.iterator(); iterator.hasNext();)
		{
			SIPDeviceGroupDef gDef = (SIPDeviceGroupDef) iterator.next();
			SIPDeviceTemplateGroup tGrp = new SIPDeviceTemplateGroup();
			tGrp.deviceGroupDef = gDef;
			tGrp.defGroupID = gDef.getGroupID();
			tGrp.deviceCode = this.getDeviceCode();
			tGrp.firmwareVersion = this.getFirmwareVersion();
			tGrp.smbVisible = true;
			tGrp.smbEditable = true;
			tGrp.subscriberVisible = true;
			tGrp.subscriberEditable = true;
			tGrp.template = template;
			tGrp.parentVisible = true;
			tGrp.parentEditable = true;
			template.groups.add(tGrp);
			this.addGroup(gDef, tGrp);
			this.addSettings(gDef, tGrp);
		}
		return template;
	}

	protected void addSettingsWithNoEmptyDefaultValue(SIPDeviceGroupDef sipDeviceGroupDef, SIPDeviceTemplateGroup sipDeviceTemplateGroup)
	{
		// A group with null settings contributes no template settings, though the caller still
		// builds its subgroups.
		if (sipDeviceGroupDef.getSettings() != null)
		{
			for (Iterator iterator = sipDeviceGroupDef.settings.iterator(); iterator.hasNext();)
			{
				SIPDeviceSettingDef sDef = (SIPDeviceSettingDef) iterator.next();
				SIPDeviceTemplateSetting setting = new SIPDeviceTemplateSetting();
				setting.defGroupID = sipDeviceGroupDef.getGroupID();
				setting.defSettingCode = sDef.getSettingCode();
				// Example: default "" with code "log_directory" keeps ""; default "" with an
				// unlisted code takes getEndValue(); default "5" keeps "5" whatever the code.
				if (settingsDoNotNeedFakeDefaultValue(sDef))
				{
					setting.value = sDef.getDefaultValue();
				}
				else
				{
					setting.value = sDef.getEndValue();			
				}
				setting.deviceCode = this.getDeviceCode();
				setting.firmwareVersion = this.getKey().firmwareVersion;
				setting.setParentGroup(sipDeviceTemplateGroup);
				// The two overridable hooks run before the parent flags are forced true, so any
				// value an override puts into parentVisible or parentEditable is overwritten.
				this.setOrOverrideVisibility(setting);
				this.setOrOverrideEditability(setting);
				setting.parentVisible = true;
				setting.parentEditable = true;
				sipDeviceTemplateGroup.settings.add(setting);
			}
		}
	}

	
	// The exemption list is rebuilt on each call; contains uses case-sensitive String.equals, and
	// a null setting code matches nothing.
	private boolean settingsDoNotNeedFakeDefaultValue(SIPDeviceSettingDef sipDeviceSettingDef) 
	{
		// Settings that keep their own default value even when it is empty
		List<String> settingsDoNotNeedDefaultValue = new ArrayList<String>(Arrays.asList("script_name","CONFIG_FILES","log_directory","overrides_directory","external_URL","httpd.cfg.secureTunnelEnabled","device.prov.ztpEnabled","device.prov.serverType","device.prov.serverName","device.prov.user","device.prov.password","device.prov.redunAttemptLimit","device.prov.redunInterAttemptDelay","device.prov.abortSWUpgradeAfterFailures","device.prov.tagSerialNo","device.dhcp.bootSrvUseOpt","device.dhcp.bootSrvOpt","device.dhcp.bootSrvOptType","device.dhcp.option60Type","device.feature.tr069.enabled","device.tr069.acs.url","device.tr069.acs.username","device.tr069.acs.password","device.tr069.cpe.username","device.tr069.cpe.password","device.tr069.periodicInform.enabled","device.tr069.periodicInform.interval","device.tr069.upgradesManaged.enabled","voIpProt.SIP.PnP.provisioning","voIpProt.SIP.PnP.multicastAddress","voIpProt.SIP.PnP.port","tcpIpApp.dns.server","tcpIpApp.dns.altServer"));
				
		// A non-empty default wins before the list is consulted, so listing a code only matters
		// when its default is null or empty.
		if (sipDeviceSettingDef.getDefaultValue() != null && sipDeviceSettingDef.getDefaultValue().isEmpty() == false)
		{
			return true;
		}	
		else if (settingsDoNotNeedDefaultValue.contains(sipDeviceSettingDef.getSettingCode()))
		{
			return true;
		}
		return false;
	}

	protected void addSettings(SIPDeviceGroupDef gDef, SIPDeviceTemplateGroup tGrp)
	{
		if (gDef.getSettings() != null)
		{
			for (Iterator i = gDef.settings.iterator(); i.hasNext();)
			{
				SIPDeviceSettingDef sDef = (SIPDeviceSettingDef) i.next();
				SIPDeviceTemplateSetting setting = new SIPDeviceTemplateSetting();
				setting.defGroupID = gDef.getGroupID();
				setting.defSettingCode = sDef.getSettingCode();
				setting.value = sDef.getDefaultValue();
				setting.deviceCode = this.getDeviceCode();
				setting.firmwareVersion = this.getKey().firmwareVersion;
				setting.setParentGroup(tGrp);
				this.setOrOverrideVisibility(setting);
				this.setOrOverrideEditability(setting);
				setting.parentVisible = true;
				setting.parentEditable = true;
				tGrp.settings.add(setting);
			}
		}
	}

	// Both hooks set smb and subscriber flags true; they run for every template setting but not
	// for groups, whose flags are assigned directly.
	public void setOrOverrideVisibility(SIPDeviceTemplateSetting setting)
	{
		setting.smbVisible = true;
		setting.subscriberVisible = true;
	}

	public void setOrOverrideEditability(SIPDeviceTemplateSetting setting)
	{
		setting.smbEditable = true;
		setting.subscriberEditable = true;
	}

	// Recursively mirrors gDef's subgroups under tGrp, depth-first; each template subgroup copies
	// device code and firmware version from its parent template group and links back through
	// parentGroup.
	protected void addGroup(SIPDeviceGroupDef gDef, SIPDeviceTemplateGroup tGrp)
	{
		tGrp.defGroupID = gDef.getGroupID();
		// gDef.groups is iterated without a null check, unlike settings, so every group definition
		// needs a non-null, possibly empty, groups collection.
		for (Iterator iterator = gDef.groups.iterator(); iterator.hasNext();)
		{
			SIPDeviceGroupDef gSubDef = (SIPDeviceGroupDef) iterator.next();
			SIPDeviceTemplateGroup tSubGroup = new SIPDeviceTemplateGroup();
			tSubGroup.defGroupID = gSubDef.getGroupID();
			tSubGroup.deviceGroupDef = gSubDef;
			tSubGroup.deviceCode = tGrp.deviceCode;
			tSubGroup.firmwareVersion = tGrp.firmwareVersion;
			tSubGroup.parentGroup = tGrp;
			tSubGroup.smbVisible = true;
			tSubGroup.smbEditable = true;
			tSubGroup.subscriberVisible = true;
			tSubGroup.subscriberEditable = true;
			tSubGroup.parentVisible = true;
			tSubGroup.parentEditable = true;
			tGrp.groups.add(tSubGroup);
			this.addGroup(gSubDef, tSubGroup);
			this.addSettings(gSubDef, tSubGroup);
		}
	}

	// Same walk as addGroup, but recursion and settings go through the no-empty-default variants,
	// so the end-value rule applies at every depth.
	protected void addGroupWithSettingHavingNoEmptyDefaultValue(SIPDeviceGroupDef gDef, SIPDeviceTemplateGroup tGrp)
	{
		tGrp.defGroupID = gDef.getGroupID();
		for (Iterator iterator = gDef.groups.iterator(); iterator.hasNext();)
		{
			SIPDeviceGroupDef gSubDef = (SIPDeviceGroupDef) iterator.next();
			SIPDeviceTemplateGroup tSubGroup = new SIPDeviceTemplateGroup();
			tSubGroup.defGroupID = gSubDef.getGroupID();
			tSubGroup.deviceGroupDef = gSubDef;
			tSubGroup.deviceCode = tGrp.deviceCode;
			tSubGroup.firmwareVersion = tGrp.firmwareVersion;
			tSubGroup.parentGroup = tGrp;
			tSubGroup.smbVisible = true;
			tSubGroup.smbEditable = true;
			tSubGroup.subscriberVisible = true;
			tSubGroup.subscriberEditable = true;
			tSubGroup.parentVisible = true;
			tSubGroup.parentEditable = true;
			tGrp.groups.add(tSubGroup);
			this.addGroupWithSettingHavingNoEmptyDefaultValue(gSubDef, tSubGroup);
			this.addSettingsWithNoEmptyDefaultValue(gSubDef, tSubGroup);
		}
	}

	// Base credential setters ignore their arguments and report false; setSIPCredentials and
	// clearSIPCredentials rely on overrides to write anything.
	public boolean setSIPUser(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException
	{
		return false;
	}

	public boolean setSIPPassword(int lineNumber, String password, SIPDeviceInstance device) throws PropertyTypeException
	{
		return false;
	}

	public boolean setAuthDomain(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException
	{
		return false;
	}

	// Clears by passing empty strings in the order user, password, domain; the setters' results
	// are discarded.
	public void clearSIPCredentials(int lineNumber, SIPDeviceInstance device) throws PropertyTypeException
	{
		setSIPUser(lineNumber, "", device);
		setSIPPassword(lineNumber, "", device);
		setAuthDomain(lineNumber, "", device);
	}

	// Picks credential properties by the member's switch type code and, within each, one feature
	// code; a member matching no branch leaves the device untouched. Returns true in every case,
	// even when nothing was set or a setter returned false. Switch types are compared
	// constant-first, so a null switch type just matches nothing, but a null feature code on a
	// matching switch type throws NullPointerException.
	public boolean setSIPCredentials(int lineNumber, FeatureMember fm, SIPDeviceInstance device) throws PropertyTypeException
	{
		if ("DMS100".equals(fm.getSwitchTypeCode()))
		{
			if (fm.getFeatureCode().equals("SIP_DATA"))
			{
				String uri = fm.getPropertyValue("SIP_URI");
				setSIPUser(lineNumber, StringUtil.getDomainUser(uri), device);
				setAuthDomain(lineNumber, StringUtil.getDomain(uri), device);
				String sipPasswd = fm.getPropertyValue("SIP_PASSWD");
				String sipPmcPasswd = fm.getPropertyValue("SIP_PMC_PASSWD");
				// The PMC password is used unless it is exactly "", in which case the plain one
				// is. Example: PMC "" and plain "abc" gives "abc"; a null PMC value is passed
				// through as null.
				setSIPPassword(lineNumber, "".equals(sipPmcPasswd) ? sipPasswd : sipPmcPasswd, device);
			}
		}
		else if ("C15".equals(fm.getSwitchTypeCode()))
		{
			if (fm.getFeatureCode().equals("DN"))
			{
				String user = fm.getPropertyValue("SIP_USERID");
				setSIPUser(lineNumber, user, device);
				// The user id is passed both as SIP user and as the auth domain argument.
				setAuthDomain(lineNumber, user, device);
				String pw = fm.getPropertyValue("SIP_PASSWORD");
				setSIPPassword(lineNumber, pw, device);
			}
		}
		else if ("SAFARI".equals(fm.getSwitchTypeCode()))
		{
			if (fm.getFeatureCode().equals("DN"))
			{
				String user = fm.getPropertyValue("sipAuthUser");
				setSIPUser(lineNumber, user, device);
				setAuthDomain(lineNumber, user, device);
				String pw = fm.getPropertyValue("sipAuthPassword");
				setSIPPassword(lineNumber, pw, device);
			}
		}
		else if ("A2".equals(fm.getSwitchTypeCode()))
		{
			if (fm.getFeatureCode().equals("USER"))
			{
				// Username and domain are joined with "@"; a null property becomes the text "null"
				// inside the joined value.
				String user = fm.getPropertyValue("USERNAME") + "@" + fm.getPropertyValue("DOMAIN");
				setSIPUser(lineNumber, user, device);
				setAuthDomain(lineNumber, user, device);
				String pw = fm.getPropertyValue("PASSWORD");

				String pmcPasswd = fm.getPropertyValue("PMC_PASSWORD");
				setSIPPassword(lineNumber, "".equals(pmcPasswd) ? pw : pmcPasswd, device);
			}
		}

		return true;
	}

	// Wrapped in a Groups element with one group child per entry; every method here casts entries
	// to SIPDeviceGroupDef.
	@XmlElementWrapper(name = "Groups")
	@XmlElement(type = SIPDeviceGroupDef.class, nillable = true, name = "group")
	public BOCollection groups;
	@XmlElement(nillable = true)
	public String javaClass;
	@XmlElement(nillable = true)
	public String modelName;
	@XmlElement(nillable = true)
	public int vendorId;
	public String name;
	@XmlElement(nillable = true)
	public int numberOfRegistrations;
	@XmlElement(nillable = true)
	public String defEnabled;

	public int getNumberOfRegistrations()
	{
		return numberOfRegistrations;
	}

	public void setNumberOfRegistrations(int numberOfRegistrations)
	{
		this.numberOfRegistrations = numberOfRegistrations;
	}

	public String getDefEnabled()
	{
		return defEnabled;
	}

	public void setDefEnabled(String defEnabled)
	{
		this.defEnabled = defEnabled;
	}

	// This class does nothing in these four methods; any effect comes from overrides.
	public void setPath(SIPDeviceInstance origDevice, SIPDeviceInstance newDevice, String newPath)
	{
	}
	
	public void copyUserProfileSettingsFromOriginalSipDevice(SIPDeviceInstance origDevice, SIPDeviceInstance targetDevice)
	{
	}

	public void setParms(Integer registrationNumber, Station st, SIPDeviceInstance sdi) throws PropertyTypeException {}

	
	public void enableE911Feature(SIPDeviceInstance sipDeviceInstance) throws PropertyTypeException
	{}

}
