/*
 * Models a SIP device template: a tree of template groups and settings with per-locale names and
 * descriptions, tied to a device definition by device code and firmware version and bound to XML
 * through JAXB. createChildTemplate clones the whole tree into a new template that records this
 * one as its ancestor. applyTemplate turns the tree into groups and settings on a device instance,
 * keeping an old value when the template value is empty. compareSIPDeviceTemplates matches a new
 * template against this one by "+"-joined group-name paths and setting names, copying values and
 * flags back from matches and narrowing the flags of unmatched entries to their parent group's.
 * Lookups by group SID, definition group ID or setting SID search the tree depth first.
 */
package strata.sipdevice.bo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOFilter;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.enums.SipDevicesUserProfilesOption;
import strata.common.gui.Display;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.sipdevice.service.SIPDeviceManager;
import strata.sipdevice.service.SIPDeviceService;
import strata.sipdevice.util.customXML.MapAdaptor;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * With XmlAccessType.NONE only annotated fields and getters are bound. The propOrder list fixes
 * element order and includes templateSID, which is read through getTemplateSID from the key rather
 * than from a field.
 */
@XmlRootElement
@XmlType(propOrder =
{"templateSID", "deviceCode", "firmwareVersion", "ancesterTemplateSID", "ownerID", "ownerType", "descriptions", "groups", "names"})
@XmlAccessorType(XmlAccessType.NONE)
public class SIPDeviceTemplate extends BO implements SIPDevice
{
	/// + Variables --->
	@XmlElement(nillable = true)
	public String deviceCode;
	// Device code and firmware version together select the device definition in getDeviceDef;
	// changing either does not clear the cached deviceDef.
	@XmlElement(nillable = true)
	public String firmwareVersion;
	// SID of the template this one was copied from; null for a top-level template, which is what
	// isChildTemplate tests and what getParentTemplate passes to the manager.
	@XmlElement(nillable = true)
	public Integer ancesterTemplateSID;
	// Cache filled lazily by getDeviceDef. Being transient and unannotated, it is neither
	// Java-serialised nor bound to XML, so a deserialised template reloads it on first use.
	transient SIPDeviceDef deviceDef;

	// Locale string (Locale.toString form, such as "en_US") to name, converted to and from XML by
	// MapAdaptor; getName falls back through DBUtil's locale chain.
	@XmlElement(name = "Names", required = true)
	@XmlJavaTypeAdapter(MapAdaptor.class)
	public HashMap names = new HashMap<>();

	// Locale string to description, with the same XML adaptor and the same fallback lookup as
	// names.
	@XmlElement(name = "Descriptions", required = true)
	@XmlJavaTypeAdapter(MapAdaptor.class)
	public HashMap descriptions = new HashMap<>();
	// Top-level groups of the tree; each group holds its own sub-groups and settings, which every
	// search and copy here walks recursively.
	@XmlElementWrapper(name = "Groups")
	@XmlElement(type = SIPDeviceTemplateGroup.class, nillable = true, name = "group")
	public BOCollection groups = new BOCollection();

	// Owner ID and type are filled from the session user by the no-argument constructor and left
	// null by the key constructor.
	@XmlElement(nillable = true)
	public Integer ownerID;
	@XmlElement(nillable = true)
	public Integer ownerType;
	public Collection requiredSettings;

	// Compared against the device definition's code, not against the deviceCode field, in
	// isMEPTemplate.
	private final String MEP_DEVICE_CODE = "MobileClient";

	// Reference back to parent
	SIPDeviceTemplate parentTemplate;
	/// - Variables <---


	/// + Constructor --->
	public SIPDeviceTemplate() {
		// Delegates to the key constructor with a fresh key, then stamps the owner from the
		// session. The identity must be a User or the cast throws, and a null user type code
		// throws on intValue.
		this(new SIPDeviceTemplateBOKey());
		Integer ownerType = ((User) StrataClient.getSession().getIdentity()).getUserTypeCode();
		// For user type code 2 the owner ID is the user's service-provider ID, for 3 the
		// identity's customer key; any other code leaves both owner fields null.
		if (ownerType.intValue() == 2) {
			this.ownerType = ownerType;
			this.ownerID = ((User) StrataClient.getSession().getIdentity()).getServiceProviderID();
		} else if (ownerType.intValue() == 3) {
			this.ownerType = ownerType;
			this.ownerID = StrataClient.getSession().getIdentity().getPkCustomer();
		}
	}

	// Skips the session lookup entirely, so templates built this way have no owner until
	// setOwnerID and setOwnerType are called.
	public SIPDeviceTemplate(SIPDeviceTemplateBOKey key) {
		setBOKey(key);
	}
	/// - Constructor <---


	/// + Overrides --->
	public SIPDeviceTemplateBOKey getKey() {
		// The cast assumes the key set in the constructor is a SIPDeviceTemplateBOKey; a key of
		// another type set later would throw here.
		return (SIPDeviceTemplateBOKey) getBOKey();
	}
	/// - Overrides <---


	/// + Getters/Setters --->
	@XmlElement(nillable = true)
	public Integer getTemplateSID() {
		// The template SID lives on the key, so setting it here changes the key object itself.
		return getKey().getTemplateSID();
	}

	public void setTemplateSID(Integer templateSID) {
		getKey().setTemplateSID(templateSID);
	}

	// Depth-first search: each top-level group is tested, then its subtree through findSubGroup,
	// and the first match in list order wins; null if nothing matches. Every group visited must
	// have a non-null SID, since equals is called on it.
	public SIPDeviceTemplateGroup getGroup(final Integer groupSID) {
		SIPDeviceTemplateGroup foundGroup = null;
		Iterator iter = getGroups().iterator();
		while (iter.hasNext()) {
			SIPDeviceTemplateGroup parentGroup = (SIPDeviceTemplateGroup) iter.next();
			if (parentGroup.getGroupSID().equals(groupSID)) {
				foundGroup = parentGroup;
				break;
			} else {
				SIPDeviceTemplateGroup childGroup = findSubGroup(parentGroup, groupSID);
				if (childGroup != null) {
					foundGroup = childGroup;
					break;
				}
			}
		}
		return foundGroup;
	}

	// Returns subGroup if its SID matches, otherwise searches its children depth first, each child
	// before that child's own descendants. A group with a null child list simply yields null.
	private SIPDeviceTemplateGroup findSubGroup(SIPDeviceTemplateGroup subGroup, Integer groupSID) {
		if (subGroup.getGroupSID().equals(groupSID)) {
			return subGroup;
		} else {
			SIPDeviceTemplateGroup foundGroup = null;
			Iterator iter;
			if (subGroup.getGroups() != null) {
				for (iter = subGroup.getGroups().iterator(); iter.hasNext();) {
					SIPDeviceTemplateGroup tempSubGroup = (SIPDeviceTemplateGroup) iter.next();
					if (tempSubGroup.getGroupSID().equals(groupSID)) {
						foundGroup = tempSubGroup;
						break;
					} else {
						foundGroup = findSubGroup(tempSubGroup, groupSID);
						if (foundGroup != null) {
							break;
						}
					}
				}
			}

			return foundGroup;
		}
	}

	// Runs a filter query on each top-level group in turn and returns the first element of the
	// first non-empty result, or null when every query comes back empty.
	public SIPDeviceTemplateGroup getGroupByDefGroupID(Integer defGroupID) {
		Iterator<SIPDeviceTemplateGroup> iter = getGroups().iterator();
		while (iter.hasNext()) {
			SIPDeviceTemplateGroup tmpDiad = iter.next();
			final Integer fDefGroupID = defGroupID;
			Collection grps = tmpDiad.query(new BOFilter() {

				@Override
				public boolean meetsCriteria(BO b) {
					if (b instanceof SIPDeviceTemplateGroup) {
						SIPDeviceTemplateGroup g = (SIPDeviceTemplateGroup) b;
						// Groups without a definition, or whose definition has no group ID, never
						// match, which keeps equals from being called on null.
						if (g.getDeviceGroupDef() == null || g.getDeviceGroupDef().getGroupID() == null) {
							return false;
						}
						if (g.getDeviceGroupDef().getGroupID().equals(fDefGroupID)) {
							return true;
						}
					}
					return false;
				}
			});
			if (grps == null || grps.size() < 1) {
				continue;
			}
			return (SIPDeviceTemplateGroup) grps.iterator().next();
		}
		return null;
	}

	// Loads the definition from SIPDeviceManager on first use and caches it. If the manager
	// returns null, the lookup repeats on every call, and getModelName, getVendorId and
	// isMEPTemplate would throw.
	public SIPDeviceDef getDeviceDef()
	{
		if (deviceDef == null)
			deviceDef = SIPDeviceManager.getInstance().getSIPDeviceDef(deviceCode, firmwareVersion);
		return deviceDef;
	}

	// The "Id" accessors read and write the same firmwareVersion field and do not reset the cached
	// deviceDef.
	public String getFirmwareVersionId() {
		return firmwareVersion;
	}

	public void setFirmwareVersionId(String firmwarVersionId) {
		this.firmwareVersion = firmwarVersionId;
	}

	public Integer getOwnerID() {
		return ownerID;
	}

	public void setOwnerID(Integer ownerID) {
		this.ownerID = ownerID;
	}

	public Integer getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(Integer ownerType) {
		this.ownerType = ownerType;
	}

	// Both of these forward to the device definition, loading it on first use.
	public String getModelName() {
		return getDeviceDef().getModelName();
	}

	public int getVendorId() {
		return getDeviceDef().getVendorId();
	}

	/**
	 * @return true if the setting is visible in the given group, as decided by the device definition
	 */
	public boolean isSettingVisible(SIPDeviceSetting templateSetting, SIPDeviceGroup instanceGroup) {
		// Delegates entirely to the device definition; the template adds no rule of its own.
		return getDeviceDef().isSettingVisible(templateSetting, instanceGroup);
	}

	public boolean isGroupVisible(SIPDeviceGroupDef groupDef) {
		// Every group definition counts as visible for a template, whatever the argument.
		return true;
	}

	public ArrayList getGroups() {
		// Returns the live collection typed as ArrayList, so callers that add, remove or sort
		// change this template's tree directly.
		return groups;
	}

	public void setGroups(BOCollection groups) {
		this.groups = groups;
	}

	// Names
	public void setName(String name) {
		// Uses the JVM default locale's string form, such as "en_US", as the map key.
		setName(Locale.getDefault().toString(), name);
	}

	public void setName(String localeString, String name) {
		// The map is written and the template marked modified only when didItChange reports a
		// difference, so setting an equal name leaves the modified flag alone.
		String old = (String) names.get(localeString);
		if (didItChange(old, name)) {
			names.put(localeString, name);
			setIsModified(true);
		}
	}

	public String getNameStrict(String localeString) {
		// Exact lookup with no locale fallback; returns null when the locale has no entry.
		return (String) names.get(localeString);
	}

	public String getName() {
		return getName(Locale.getDefault().toString());
	}

	public String getName(String localeString) {
		// A null map yields "". Otherwise an empty or missing entry triggers a walk along DBUtil's
		// next-locale chain until a non-empty name is found. If none is found, the last value
		// looked up is returned, which may be null or empty.
		if (names == null) {
			return "";
		}
		String retval = (String) names.get(localeString);
		if (StringUtil.isEmpty(retval)) {
			while (DBUtil.isNextLocale(localeString)) {
				localeString = DBUtil.getNextLocaleString(localeString);
				retval = (String) names.get(localeString);
				if (!StringUtil.isEmpty(retval)) {
					break;
				}
			}
		}
		return retval;
	}

	// Description
	public void setDescription(String desc) {
		setDescription(Locale.getDefault().toString(), desc);
	}

	public void setDescription(String localeString, String description) {
		// Same rule as setName: only a reported change writes the map and sets the modified flag.
		String oldDesc = (String) descriptions.get(localeString);
		if (didItChange(oldDesc, description)) {
			descriptions.put(localeString, description);
			setIsModified(true);
		}
	}

	public String getDescriptionStrict(String localeString) {
		// Exact lookup with no locale fallback; returns null when the locale has no entry.
		return (String) descriptions.get(localeString);
	}

	public String getDescription() {
		return getDescription(Locale.getDefault().toString());
	}

	public SIPDeviceTemplate getParentTemplate() {
		// Loads the ancestor through SIPDeviceManager on first use and caches it. A null result is
		// not cached, so the lookup repeats on every call, including for a top-level template
		// whose ancestor SID is null.
		if (parentTemplate != null) {
			return parentTemplate;
		}
		parentTemplate = SIPDeviceManager.getSIPDeviceTemplate(ancesterTemplateSID);
		return parentTemplate;
	}

	public String getDescription(String localeString) {
		// Same fallback as getName: "" for a null map, otherwise an exact lookup followed by
		// DBUtil's locale chain until a non-empty description is found.
		if (descriptions == null) {
			return "";
		}
		String retval = (String) descriptions.get(localeString);
		if (StringUtil.isEmpty(retval)) {
			while (DBUtil.isNextLocale(localeString)) {
				localeString = DBUtil.getNextLocaleString(localeString);
				retval = (String) descriptions.get(localeString);
				if (!StringUtil.isEmpty(retval)) {
					break;
				}
			}
		}
		return retval;
	}
	/// - Getters/Setters <---


	/// + Methods --->
	public SIPDeviceTemplate createChildTemplate() {
		// Built with the no-argument constructor, so the child's owner is the current session
		// user, not this template's owner, and its key is fresh.
		SIPDeviceTemplate template = new SIPDeviceTemplate();
		template.names = (HashMap) this.names.clone();
		// Only values of existing keys are replaced while iterating, which is not a structural
		// change to the HashMap, so the key-set iterator stays valid.
		Iterator iter = template.names.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			// The whole locale key string is passed as the language argument of the Locale used to
			// look up the "childOf" prefix.
			String namePrefix = ResourceManager.getString(SIPDeviceTemplate.class, "childOf", new Locale(key));
			String name = namePrefix + " " + (String) template.names.get(key);
			// Names over 50 characters are cut to their first 49. For example, a 10-character
			// prefix, a space and a 45-character name make 56 characters, and 49 are kept. One
			// message is shown for each locale that gets cut.
			if (name.length() > 50) {
				name = name.substring(0, 49);
				Display.message(new SystemMessage("SIP_DEV_TEMP_GRP_NAME"));
			}

			template.names.put(key, name);
		}
		// Descriptions are copied as they are, with no prefix.
		template.descriptions = (HashMap) this.descriptions.clone();
		// Recording this template's SID marks the copy as a child, so isChildTemplate returns true
		// for it.
		template.ancesterTemplateSID = this.getKey().templateSID;
		template.deviceCode = this.deviceCode;
		template.firmwareVersion = this.firmwareVersion;
		// Each top-level group is copied field by field, with flags, names and descriptions. The
		// copy keeps no group SID and points back to the new template. Sub-groups and settings
		// follow through the two helper calls.
		Iterator i = this.groups.iterator();
		while (i.hasNext()) {
			SIPDeviceTemplateGroup tGrp = (SIPDeviceTemplateGroup) i.next();
			SIPDeviceTemplateGroup tChildGrp = new SIPDeviceTemplateGroup();
			tChildGrp.defGroupID = tGrp.defGroupID;
			tChildGrp.deviceGroupDef = tGrp.deviceGroupDef;
			tChildGrp.deviceCode = tGrp.deviceCode;
			tChildGrp.firmwareVersion = tGrp.firmwareVersion;
			tChildGrp.template = template;
			tChildGrp.smbVisible = tGrp.smbVisible;
			tChildGrp.smbEditable = tGrp.smbEditable;
			tChildGrp.subscriberVisible = tGrp.subscriberVisible;
			tChildGrp.subscriberEditable = tGrp.subscriberEditable;
			tChildGrp.required = tGrp.required;

			tChildGrp.parentVisible = tGrp.parentVisible;
			tChildGrp.parentEditable = tGrp.parentEditable;
			// parentRequired is taken from the source's required flag, while parentVisible and
			// parentEditable are copied from the source's parent flags.
			tChildGrp.parentRequired = tGrp.required;

			tChildGrp.names = (HashMap) tGrp.names.clone();
			tChildGrp.descriptions = (HashMap) tGrp.descriptions.clone();
			template.groups.add(tChildGrp);
			// recurse through the group
			addChildGroups(tGrp, tChildGrp);
			addSettingsToChildTemplate(tGrp, tChildGrp);
		}
		return template;
	}

	// Recursive counterpart for sub-groups. Each copy is linked to its copied parent through
	// parentGroup rather than to the template, and is added to that parent's group list before its
	// own subtree is copied.
	private void addChildGroups(SIPDeviceTemplateGroup origGrp, SIPDeviceTemplateGroup chidGroup) {
		Iterator i = origGrp.groups.iterator();
		while (i.hasNext()) {
			SIPDeviceTemplateGroup subGrp = (SIPDeviceTemplateGroup) i.next();
			SIPDeviceTemplateGroup sChildGrp = new SIPDeviceTemplateGroup();

			sChildGrp.groupSID = chidGroup.getKey().getGroupSID();
			sChildGrp.defGroupID = subGrp.defGroupID;
			sChildGrp.deviceGroupDef = subGrp.deviceGroupDef;
			sChildGrp.deviceCode = subGrp.deviceCode;
			sChildGrp.firmwareVersion = subGrp.firmwareVersion;

			sChildGrp.parentGroup = chidGroup;
			sChildGrp.smbVisible = subGrp.smbVisible;
			sChildGrp.smbEditable = subGrp.smbEditable;
			sChildGrp.subscriberVisible = subGrp.subscriberVisible;
			sChildGrp.subscriberEditable = subGrp.subscriberEditable;
			sChildGrp.required = subGrp.required;

			// Parent visibility and editability are read through the getters here, whereas
			// top-level groups copy the fields directly.
			sChildGrp.parentVisible = subGrp.isParentVisible();
			sChildGrp.parentEditable = subGrp.isParentEditable();
			sChildGrp.parentRequired = subGrp.required;

			sChildGrp.names = (HashMap) subGrp.names.clone();
			sChildGrp.descriptions = (HashMap) subGrp.descriptions.clone();

			chidGroup.groups.add(sChildGrp);
			addChildGroups(subGrp, sChildGrp);
			addSettingsToChildTemplate(subGrp, sChildGrp);
		}
	}

	// Copies each setting's definition references, value and flags into a new setting under
	// childGroup. Device code and firmware version come from the child group, not from the source
	// setting, and no setting SID is carried over.
	private void addSettingsToChildTemplate(SIPDeviceTemplateGroup origGroup, SIPDeviceTemplateGroup childGroup) {
		Iterator i = origGroup.settings.iterator();
		while (i.hasNext()) {
			SIPDeviceTemplateSetting tGrp = (SIPDeviceTemplateSetting) i.next();
			SIPDeviceTemplateSetting childGrp = new SIPDeviceTemplateSetting();

			childGrp.defGroupID = tGrp.defGroupID;
			childGrp.defSettingCode = tGrp.defSettingCode;
			childGrp.value = tGrp.value;
			childGrp.required = tGrp.required;
			childGrp.smbVisible = tGrp.smbVisible;
			childGrp.smbEditable = tGrp.smbEditable;
			childGrp.subscriberVisible = tGrp.subscriberVisible;
			childGrp.subscriberEditable = tGrp.subscriberEditable;
			childGrp.deviceCode = childGroup.deviceCode;
			childGrp.firmwareVersion = childGroup.firmwareVersion;
			childGrp.parentGroup = childGroup;
			childGrp.required = tGrp.required;

			childGrp.parentVisible = tGrp.parentVisible;
			childGrp.parentEditable = tGrp.parentEditable;
			childGrp.parentRequired = tGrp.required;

			// The name and description maps are copied, so the child setting and the source
			// setting hold separate map objects, as groups do.
			childGrp.names = new HashMap(tGrp.names);
			childGrp.descriptions = new HashMap(tGrp.descriptions);
			childGroup.settings.add(childGrp);
		}
	}

	// Groups are sorted in place by their natural order, so calling dump reorders this template's
	// live group list. Each group's own dump is prefixed by three spaces.
	public String dump(int iLevel) {
		StringBuffer sb = new StringBuffer();
		sb.append(getName() + " -> " + getDescription() + "\n");
		Collections.sort(groups);
		Iterator iter = groups.iterator();

		while (iter.hasNext()) {
			SIPDeviceTemplateGroup grp = (SIPDeviceTemplateGroup) iter.next();
			sb.append("   " + grp.dump(1));
		}
		return sb.toString();
	}

	// Shows only the name in the default locale, resolved through the same fallback as getName.
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(getName() + "\n");
		return sb.toString();
	}

	// For an existing device, a copy is taken before its groups are removed; the old values are
	// later looked up in that copy by group path and setting code. Reversing these two steps would
	// leave nothing to recover.
	public void applyTemplate(SIPDeviceInstance sipDevice, boolean isCreated) {
		SIPDeviceInstance oldSipDevice;
		if (isCreated) {
			oldSipDevice = null;
		} else {
			oldSipDevice = sipDevice.createCopy();
			sipDevice.removeAllGroups();
		}
		sipDevice.template = this;
		sipDevice.setTemplateSID(this.getTemplateSID());
		for (Object o : groups) {
			SIPDeviceTemplateGroup templateGroup = (SIPDeviceTemplateGroup) o;
			// Top-level groups with a null or zero SID are skipped, together with their whole
			// subtree.
			if (templateGroup.getGroupSID() != null && !templateGroup.getGroupSID().equals(0)) {
				SIPDeviceInstanceGroup group = new SIPDeviceInstanceGroup(templateGroup.getGroupSID(), sipDevice);
				// When the device uses user profiles, the group whose code matches the zero-touch
				// provisioning option is left out with its subtree. The device's user profile must
				// be non-null here.
				if(sipDevice.getUserProfile().equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_YES.toString()) && group.getGroupCode().equalsIgnoreCase(SipDevicesUserProfilesOption.ZERO_TOUCH_PROVISIONING_FOLDER.toString())){
					continue;
				}
				sipDevice.groups.add(group);
				addInstanceGroups(sipDevice, templateGroup, group, oldSipDevice);
				addInstanceSettings(templateGroup, group, oldSipDevice);
			}
		}
	}


	public SIPDeviceInstance createSIPDeviceInstance() {
		// Defaults to the "no user profile" option.
		return createSIPDeviceInstance(SipDevicesUserProfilesOption.USER_PROFILE_NO.toString());
	}

	public SIPDeviceInstance createSIPDeviceInstance(String userProfile) {
		SIPDeviceInstance sipDevice = new SIPDeviceInstance();
		// The new SID comes from the SIPDevice service. If the service lookup failed,
		// getSIPDeviceService returns null and this call throws.
		sipDevice.getKey().setSIPDeviceSID(getNextAvailableDeviceSID());

		// The profile must be set before applyTemplate, which reads it to decide whether the
		// zero-touch group is included.
		sipDevice.setUserProfile(userProfile);

		applyTemplate(sipDevice, true);

		// With user profiles on, every value filled in from the template is then cleared.
		if(userProfile.equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_YES.toString())){
			sipDevice.emptyValueForAllSettings();
		}

		return sipDevice;
	}

	// Mirrors the template subtree into the instance group recursively. Unlike the top level, no
	// SID or zero-touch filtering is applied to sub-groups.
	private void addInstanceGroups(SIPDeviceInstance sipDevice, SIPDeviceTemplateGroup templateGroup, SIPDeviceInstanceGroup instanceGroup, SIPDeviceInstance oldSipDevice) {
		for (Object group : templateGroup.groups) {
			SIPDeviceTemplateGroup templateSubGroup = (SIPDeviceTemplateGroup) group;
			SIPDeviceInstanceGroup instanceSubGroup = new SIPDeviceInstanceGroup(templateSubGroup.getGroupSID(), sipDevice);
			instanceGroup.groups.add(instanceSubGroup);
			addInstanceGroups(sipDevice, templateSubGroup, instanceSubGroup, oldSipDevice);
			addInstanceSettings(templateSubGroup, instanceSubGroup, oldSipDevice);
		}
	}

	// Value rule, traced: old "5060" and template "" keeps "5060". Old null and template "x" gives
	// "x". Old "5060" and template "5070" gives "5070" when there is no old device or its profile
	// is "no". Otherwise the setting keeps whatever value its constructor gave it.
	private void addInstanceSettings(SIPDeviceTemplateGroup templateGroup, SIPDeviceInstanceGroup instanceGroup, SIPDeviceInstance oldSipDevice) {
		for (Object o : templateGroup.settings) {
			SIPDeviceTemplateSetting templateSetting = (SIPDeviceTemplateSetting) o;
			SIPDeviceInstanceSetting setting = new SIPDeviceInstanceSetting(instanceGroup, templateSetting.getSettingSID());

			SIPDeviceInstanceSetting oldSetting;
			if (oldSipDevice == null) {
				oldSetting = null;
			} else {
				// The old setting is found by parent group path plus setting code, so a group
				// moved or renamed in the template loses its old values.
				oldSetting = oldSipDevice.findSettingByGroupPath(templateSetting.getParentGroupPath(), templateSetting.getSettingCode());
			}
			String oldSettingValue = null;
			if (oldSetting != null) {
				oldSettingValue = oldSetting.value;
			}
			String newSettingValue = templateSetting.value;
			if (canUpdateOldSetting(oldSettingValue, newSettingValue)) {
				setting.value = oldSettingValue;
			} else if (oldSipDevice == null || oldSipDevice.getUserProfile().equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_NO.toString())) {
				setting.value = newSettingValue;
			}

			instanceGroup.settings.add(setting);
		}
	}

	// True only when an old value exists, the template value is null or empty, and the two differ.
	// For example, old "" with template null gives true, but old "" with template "" gives false.
	private boolean canUpdateOldSetting(String oldSettingValue, String newSettingValue) {
		if (oldSettingValue == null) {
			return false;
		} else if (!oldSettingValue.equals(newSettingValue) && (newSettingValue == null || newSettingValue.equals(""))) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isChildTemplate() {
		return ancesterTemplateSID != null;
	}

	/**
	 *	Retrieve the next available deviceSID from the SIPDevice service
	 *  @return a new deviceSID
	 */
	private Integer getNextAvailableDeviceSID() {

		// Throws if the SIPDevice service could not be obtained, because the null service returned
		// by the lookup is dereferenced.
		return getSIPDeviceService().getNextAvailableDeviceSID();

	}

	/**
	 * Gets the SIPDevicesService.
	 */
	private SIPDeviceService getSIPDeviceService() {
		// A failed lookup shows the NO_SVR_COM message, logs the exception and returns null rather
		// than throwing.
		SIPDeviceService sipDeviceService = null;
		try {
			sipDeviceService = (SIPDeviceService) StrataClient.getService("SIPDevice");
		} catch (Exception e) {
			Display.message(new SystemMessage("NO_SVR_COM"));
			Log.error(e, "C3CE00161-Error getting SIPDeviceService from StrataClient");
		}
		return sipDeviceService;
	}

	public boolean isMEPTemplate() {
		// Loads the device definition if needed and compares its device code, not the deviceCode
		// field; throws if no definition is found.
		return this.getDeviceDef().getDeviceCode().equals(MEP_DEVICE_CODE);
	}
	/// - Methods <---

	/// + Modified Settings  --->
	
	//  This method walks through all the groups and returns an arraylist of all modified Settings
	public ArrayList getModifiedSettings() {
		// The same list is threaded through every group, and settings are collected whenever
		// isModified is true.
		ArrayList changedSettings = new ArrayList();
		
		Iterator groupIter = this.getGroups().iterator();
		while (groupIter.hasNext()) {
			SIPDeviceTemplateGroup group = (SIPDeviceTemplateGroup)groupIter.next();
			changedSettings = getModifiedSettingsFromGroup(group,changedSettings);
		}
		return changedSettings;
	}
	
	// Post-order walk: each sub-group's modified settings are added before this group's own. The
	// group's sub-group list must be non-null, since iterator is called on it without a check.
	private ArrayList getModifiedSettingsFromGroup(SIPDeviceTemplateGroup group, ArrayList changedSettings) {
		// First walk through any sub groups
		Iterator groupIter = group.getGroups().iterator();
		while (groupIter.hasNext()) {
			SIPDeviceTemplateGroup sg = (SIPDeviceTemplateGroup)groupIter.next();
			changedSettings = getModifiedSettingsFromGroup(sg,changedSettings);
		}
		
		Iterator settingIter = group.getSettings().iterator();
		while (settingIter.hasNext()) {
			SIPDeviceTemplateSetting sdts = (SIPDeviceTemplateSetting)settingIter.next();
			if (sdts.isModified())
				changedSettings.add(sdts);
		}
		return changedSettings;
	}
	
	///  - Modified Settings  <---
	
	
	
	/// + Template Equality  --->
    public void compareSIPDeviceTemplates(SIPDeviceTemplate newSIPDeviceTemplate) {
		// getExistingSettings fills oldGroups as a side effect, so it must run before the walk.
		// Group keys are paths of names joined by "+", for example "Lines+Line1" for sub-group
		// "Line1" under "Lines".
		Map<String,SIPDeviceTemplateGroup> oldGroups = new LinkedHashMap<String,SIPDeviceTemplateGroup>();
		Map<String,SIPDeviceTemplateSetting> oldSettings = getExistingSettings(oldGroups);
    	String curLevel = "";
    	Iterator newGroupList = newSIPDeviceTemplate.getGroups().iterator();
		while(newGroupList!=null && newGroupList.hasNext()){
			Object o = newGroupList.next();
			if (o instanceof SIPDeviceTemplateGroup){
				// The path is saved and restored around each group, so siblings share the same
				// prefix. At the top level it is always "" before each group.
				String saveCurLevel = curLevel!= null ? curLevel : "";
				if (curLevel != null && ! curLevel.equals(""))
					curLevel += "+" + ((SIPDeviceTemplateGroup)o).getName();
				else
					curLevel = ((SIPDeviceTemplateGroup)o).getName();
				// Check if the group exists in the device/top template we are editing
				SIPDeviceTemplateGroup curOldGroup = oldGroups.get(curLevel);
				// A group whose path exists in this template takes all its flags from the old
				// group, and its parentRequired is set from the old group's required flag.
				if (curOldGroup != null) {
					SIPDeviceTemplateGroup curNewGroup = (SIPDeviceTemplateGroup)o;
					curNewGroup.required = curOldGroup.required;
					curNewGroup.smbVisible = curOldGroup.smbVisible;
					curNewGroup.smbEditable = curOldGroup.smbEditable;
					curNewGroup.subscriberVisible = curOldGroup.subscriberVisible;
					curNewGroup.subscriberEditable = curOldGroup.subscriberEditable;
					
					curNewGroup.parentVisible = curOldGroup.parentVisible;
					curNewGroup.parentEditable = curOldGroup.parentEditable;
					curNewGroup.parentRequired = curOldGroup.required ;
				}
				getNewSettings((SIPDeviceTemplateGroup)o, oldSettings, oldGroups, curLevel);
				curLevel = saveCurLevel;		
			}else if (o instanceof SIPDeviceTemplateSetting){
				SIPDeviceTemplateSetting setting = (SIPDeviceTemplateSetting)o;
				compareSettings(setting, oldSettings);
			}
		}
    }
	
	// Indexes this template's groups by path and its settings by key. When names repeat, putAll
	// and put overwrite, so the last group or setting with a given key wins.
	private Map<String,SIPDeviceTemplateSetting> getExistingSettings(Map<String,SIPDeviceTemplateGroup> oldGroups) {
		Map<String,SIPDeviceTemplateSetting> settings = new LinkedHashMap<String,SIPDeviceTemplateSetting>();
		String curLevel = "";
		Iterator groupsItr = this.getGroups().iterator();
		while(groupsItr!=null && groupsItr.hasNext()){
		    Object o = groupsItr.next();
		    if (o instanceof SIPDeviceTemplateGroup){
		    	String saveCurLevel = curLevel!= null ? curLevel : "";
				if (curLevel != null && ! curLevel.equals(""))
					curLevel += "+" + ((SIPDeviceTemplateGroup)o).getName();
				else
					curLevel = ((SIPDeviceTemplateGroup)o).getName();
		    	oldGroups.put(curLevel,(SIPDeviceTemplateGroup)o);
		    	settings.putAll(getGroupSettings((SIPDeviceTemplateGroup)o, oldGroups, curLevel));
		    	curLevel = saveCurLevel;
		    }else  if (o instanceof SIPDeviceTemplateSetting){
		    	SIPDeviceTemplateSetting setting = (SIPDeviceTemplateSetting)o;
		    	settings.put(setting.getName(), setting);
		    }
		}
		return settings;
	}

	// Recursive walk over a new group's mixed children. Matched sub-groups copy their flags from
	// the old group. For unmatched ones, each flag is cleared when the parent's flag is false and
	// never switched on, so a child of a group with smbVisible false also ends with smbVisible
	// false.
	private void getNewSettings(SIPDeviceTemplateGroup newb, Map<String,SIPDeviceTemplateSetting> oldSettings,Map<String,SIPDeviceTemplateGroup> oldGroups, String curLevel){

		Iterator settings = newb.getChildren().iterator();
		while(settings!=null && settings.hasNext()){
		    Object o = settings.next();
		    if (o instanceof SIPDeviceTemplateGroup){
				String saveCurLevel = curLevel!= null ? curLevel : "";
				if (curLevel != null && ! curLevel.equals(""))
					curLevel += "+" + ((SIPDeviceTemplateGroup)o).getName();
				else
					curLevel = ((SIPDeviceTemplateGroup)o).getName();
				// Check if the group exists in the device/top template we are editing
				SIPDeviceTemplateGroup curOldGroup = oldGroups.get(curLevel);
				if (curOldGroup != null) {
					SIPDeviceTemplateGroup curNewGroup = (SIPDeviceTemplateGroup)o;
					curNewGroup.required = curOldGroup.required;
					curNewGroup.smbVisible = curOldGroup.smbVisible;
					curNewGroup.smbEditable = curOldGroup.smbEditable;
					curNewGroup.subscriberVisible = curOldGroup.subscriberVisible;
					curNewGroup.subscriberEditable = curOldGroup.subscriberEditable;
					
					curNewGroup.parentVisible = curOldGroup.parentVisible;
					curNewGroup.parentEditable = curOldGroup.parentEditable;
					curNewGroup.parentRequired = curOldGroup.required ;
				} else {
					SIPDeviceTemplateGroup curNewGroup = (SIPDeviceTemplateGroup)o;
					SIPDeviceTemplateGroup parentGroup = curNewGroup.getParentGroup();
					if (parentGroup != null) {
						if (!(parentGroup.required))
							curNewGroup.required = false;
						if (!(parentGroup.smbVisible))
							curNewGroup.smbVisible = false;
						if (!(parentGroup.smbEditable))
							curNewGroup.smbEditable = false;
						if (!(parentGroup.subscriberVisible))
							curNewGroup.subscriberVisible = false;
						if (!(parentGroup.subscriberEditable))
							curNewGroup.subscriberEditable = false;
					}
				}
				getNewSettings((SIPDeviceTemplateGroup)o, oldSettings, oldGroups, curLevel);
				curLevel = saveCurLevel;
		    }   else  if (o instanceof SIPDeviceTemplateSetting){
		    	SIPDeviceTemplateSetting setting = (SIPDeviceTemplateSetting)o;
		    	compareSettings(setting, oldSettings);
		    }
		}
		
	}

	// Recursive helper for getExistingSettings: records each sub-group under its path and collects
	// setting keys from the whole subtree.
	private Map<String,SIPDeviceTemplateSetting> getGroupSettings(SIPDeviceTemplateGroup newb, Map<String,SIPDeviceTemplateGroup> oldGroups, String curLevel) {
		Map<String,SIPDeviceTemplateSetting> groupSettings = new LinkedHashMap<String,SIPDeviceTemplateSetting>();
		
		Iterator settings = newb.getChildren().iterator();
		while(settings!=null && settings.hasNext()){
		    Object o = settings.next();
		    if (o instanceof SIPDeviceTemplateGroup){
		    	String saveCurLevel = curLevel!= null ? curLevel : "";
				if (curLevel != null && ! curLevel.equals(""))
					curLevel += "+" + ((SIPDeviceTemplateGroup)o).getName();
				else
					curLevel = ((SIPDeviceTemplateGroup)o).getName();
		    	oldGroups.put(curLevel,(SIPDeviceTemplateGroup)o);
		    	groupSettings.putAll(getGroupSettings((SIPDeviceTemplateGroup)o, oldGroups, curLevel));
				curLevel = saveCurLevel;
		    }else  if (o instanceof SIPDeviceTemplateSetting){
				SIPDeviceTemplateSetting setting = (SIPDeviceTemplateSetting) o;
				// Settings whose grandparent group name contains "CustomKeys" or "PROG" are keyed
				// as name plus "#" plus definition group ID, such as "Label#12", so same-named
				// settings in different key groups do not overwrite each other. Each setting must
				// have a parent group.
				if ((setting.getParentGroup().getParentGroup() != null &&
					   setting.getParentGroup().getParentGroup().getName().contains("CustomKeys")) ||
					(setting.getParentGroup().getParentGroup() != null &&
					   setting.getParentGroup().getParentGroup().getName().contains("PROG"))) {
					String settingName = setting.getName() + "#" + ((SIPDeviceTemplateSetting) o).defGroupID;
					groupSettings.put(settingName, setting);
				} else {
					groupSettings.put(setting.getName(), setting);
				}
		    }
		}
		return groupSettings;
	}
	
	// Uses the same key rule as getGroupSettings, so keys built from both templates line up.
	private void compareSettings(SIPDeviceTemplateSetting setting, Map<String,SIPDeviceTemplateSetting> oldSettings) {
		SIPDeviceTemplateSetting oldSetting;
		if ((setting.getParentGroup().getParentGroup() != null &&
				   setting.getParentGroup().getParentGroup().getName().contains("CustomKeys")) ||
				(setting.getParentGroup().getParentGroup() != null &&
				   setting.getParentGroup().getParentGroup().getName().contains("PROG"))) {
				String settingName = setting.getName() + "#" + setting.defGroupID;
	    	oldSetting = oldSettings.get(settingName);
	    	
	    } else {
	    	oldSetting = oldSettings.get(setting.getName());
	    }
    	
    	// Without an old setting the value is ignored, because the branch that reads it requires
    	// oldSetting to be non-null.
    	String oldValue = oldSetting != null ? oldSetting.value : "";
    	String newValue = setting.getValue();
    	
		try {
			if (setting instanceof SIPDeviceTemplateSetting) {
	    		if (oldSetting != null) {
	    			SIPDeviceTemplateSetting curSetting = (SIPDeviceTemplateSetting) setting;
	                //  if old value exist set it. else it was cleared out.
	                if (oldValue != null && !oldValue.equals(newValue) ) {
	                    curSetting.setValue(oldValue);
	                }
	    			// If setValue throws PropertyTypeException, these flag copies are skipped for
	    			// this setting, because the catch below only logs at debug level.
	    			curSetting.required = oldSetting.required;
	    			curSetting.smbVisible = oldSetting.smbVisible;
	    			curSetting.smbEditable = oldSetting.smbEditable;
	    			curSetting.subscriberVisible = oldSetting.subscriberVisible;
	    			curSetting.subscriberEditable = oldSetting.subscriberEditable;
	    			
	    			curSetting.parentVisible = oldSetting.parentVisible;
	    			curSetting.parentEditable = oldSetting.parentEditable;
	    			curSetting.parentRequired = oldSetting.required ;
		    	} else {
		    		SIPDeviceTemplateSetting curSetting = (SIPDeviceTemplateSetting)setting;
					SIPDeviceTemplateGroup parentGroup = curSetting.getParentGroup();
					// An unmatched setting can only lose flags: each one is cleared when the
					// parent group's flag is false, mirroring the rule for unmatched groups.
					if (parentGroup != null) {
						if (!(parentGroup.required))
							curSetting.required = false;
						if (!(parentGroup.smbVisible))
							curSetting.smbVisible = false;
						if (!(parentGroup.smbEditable))
							curSetting.smbEditable = false;
						if (!(parentGroup.subscriberVisible))
							curSetting.subscriberVisible = false;
						if (!(parentGroup.subscriberEditable))
							curSetting.subscriberEditable = false;
					}
		    	}
			}
		} catch (PropertyTypeException e) {
			Log.debug("C3CD00016-Caught a PropertyTypeException: " + e.getMessage());
		}
	}
    /// - Template Equality <---
	
	// Parse through all groups and settings in a SIP Device Template Instance
	public SIPDeviceTemplateSetting getSetting(final Integer settingSID) {
		// Searches the top-level groups in order and returns the first setting found; null if none
		// matches.
		SIPDeviceTemplateSetting foundSetting = null;
		Iterator iter = groups.iterator();

		while (iter.hasNext()) {
			SIPDeviceTemplateGroup tmpDiad = (SIPDeviceTemplateGroup) iter.next();
			foundSetting = findSetting(tmpDiad, settingSID);
			if (foundSetting != null) {
				return foundSetting;
			}
		}
		return null;
	}
	
    // Checks the group's own settings before any sub-group, then recurses depth first. Every
    // setting visited must have a non-null SID, since equals is called on it.
    private SIPDeviceTemplateSetting findSetting(SIPDeviceTemplateGroup group, Integer templateSettingSID) {
		SIPDeviceTemplateSetting foundSetting = null;
		for (SIPDeviceTemplateSetting setting : (ArrayList<SIPDeviceTemplateSetting>) group.getSettings()) {
			if (setting.getSettingSID().equals(templateSettingSID)) {
				foundSetting = setting;
				return foundSetting;
			}
		}

		if (foundSetting == null && group.getGroups() != null) {
			for (SIPDeviceTemplateGroup childGroup : (ArrayList<SIPDeviceTemplateGroup>) group.getGroups()) {
				foundSetting = findSetting(childGroup, templateSettingSID);
				if (foundSetting != null) {
					return foundSetting;
				}
			}
		}
		return null;
	}

}
