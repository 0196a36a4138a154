/*
 * Holds one setting of a device template: its value, its required, visibility and editability
 * flags, and its per-locale names and descriptions. Only annotated members are marshalled to XML,
 * and settingSID is read and written through the key. Defaults, type, sequence and fallback texts
 * come from a setting definition that is looked up from SIPDeviceManager by deviceCode,
 * firmwareVersion, defGroupID and defSettingCode, then cached. The flag and text setters call
 * setIsModified only when the value changes, and the required and visible setters cascade into the
 * lower flags. In copy mode (SIPDevicePropertySheet.isCopy) they follow the matching setting in
 * the parent template, found by group name and hierarchy path. computeInitialState stores a
 * SIPDeviceTemplateSettingState snapshot, which the initial-state getters and
 * isInitialStateChanged compare against, so it must run before them.
 */
package strata.sipdevice.bo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import strata.common.bo.BO;
import strata.common.bo.BOState;
import strata.common.db.DBUtil;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.sipdevice.gui.explorer.SIPDevicePropertySheet;
import strata.sipdevice.service.SIPDeviceManager;
import strata.sipdevice.util.customXML.MapAdaptor;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * With XmlAccessType.NONE only annotated members are marshalled; settingSID in propOrder is
 * supplied by the annotated getter, not a field.
 */
@XmlRootElement
@XmlType(propOrder={"settingSID","defSettingCode","defGroupID", 
					"deviceCode", "firmwareVersion","value","required",
					"smbVisible","smbEditable","subscriberVisible","subscriberEditable","parentRequired","parentVisible","parentEditable",
					"descriptions","names"})

@XmlAccessorType(XmlAccessType.NONE)
public class SIPDeviceTemplateSetting extends BO implements SIPDeviceSetting, Comparable
{
	// Definition caches filled on first use by getDeviceSettingDef and getDeviceGroupDef; they are
	// not refreshed if the identifying fields change afterwards.
	SIPDeviceSettingDef settingDef;
	SIPDeviceGroupDef groupDef;
	// Group of this template that owns the setting; getTemplate, the visibility veto and the
	// hierarchy path all start from it.
	SIPDeviceTemplateGroup parentGroup;
	// Result of the last parent-template search in getParentTemplateGroup, reused there when its
	// name matches the setting's group name.
	SIPDeviceTemplateGroup parentTemplateGroup;
	
	@XmlElement (nillable=true)
	public String defSettingCode;
	@XmlElement (nillable=true)
	public Integer defGroupID;
	@XmlElement (nillable=true)
	public String deviceCode;
	@XmlElement (nillable=true)
	public String firmwareVersion;
	@XmlElement (nillable=true)
	public String value;
	
	// Value before the first change made through setValue; null means nothing has been captured
	// yet.
	private String originalValue = null;

	@XmlElement (nillable=true)
	public boolean required;
	@XmlElement (nillable=true)
	public boolean smbVisible;
	@XmlElement (nillable=true)
	public boolean smbEditable;
	@XmlElement (nillable=true)
	public boolean subscriberVisible;
	@XmlElement (nillable=true)
	public boolean subscriberEditable;
	@XmlElement (nillable=true)
	public boolean parentRequired;
	@XmlElement (nillable=true)
	public boolean parentVisible;
	@XmlElement (nillable=true)
	public boolean parentEditable;

	// Locale string to text, e.g. "en_US" to a description; empty entries fall through to other
	// locales and then to the definition.
	@XmlElement(name="Descriptions",required=true)
	@XmlJavaTypeAdapter(value = MapAdaptor.class)
	public HashMap descriptions = new HashMap();

	@XmlElement(name="Names",required=true)
	@XmlJavaTypeAdapter(value = MapAdaptor.class)
	public HashMap names = new HashMap();
	
	// Plain flag, changed without setIsModified.
	public boolean includedInBulkEditChange=false;

	// Snapshot taken once by computeInitialState; the initial-state getters and isDifferentState
	// dereference it, so they require that call first.
	SIPDeviceTemplateSettingState initialState;
	
	// Scratch buffer shared by buildHieararchyString and getParentTemplateGroup; only
	// identifyParentTemplateGroup creates it, so those helpers must be reached through it.
	private StringBuilder hierArchyString;
	
	// Installs an empty key so the settingSID accessors have something to delegate to.
	public SIPDeviceTemplateSetting()
	{
		setBOKey(new SIPDeviceTemplateSettingBOKey());
	}

	public SIPDeviceTemplateSetting(SIPDeviceTemplateSettingBOKey key)
	{
		setBOKey(key);
	}
	
	public SIPDeviceTemplateSettingBOKey getKey()
	{
		return (SIPDeviceTemplateSettingBOKey) getBOKey();
	}

	// settingSID lives on the BO key; XML marshalling reads and writes it through this getter and
	// setter pair.
	@XmlElement(nillable=true)
	public Integer getSettingSID()
	{
		return getKey().getSettingSID();
	}

	public void setSettingSID(Integer settingSID)
	{
		getKey().setSettingSID(settingSID);
	}
	
	
	// The first call resolves the definition with the four identifying fields and caches it; if
	// the manager returns null, the lookup is repeated on the next call.
	public SIPDeviceSettingDef getDeviceSettingDef()
	{
		if(settingDef == null)
		{
			settingDef = SIPDeviceManager.getInstance().getSIPDeviceSettingDef(deviceCode, firmwareVersion, defGroupID, defSettingCode);
		}
		return settingDef;
	}
	
	public SIPDeviceGroupDef getDeviceGroupDef()
	{
		if (groupDef == null)
			groupDef = SIPDeviceManager.getInstance().getSIPDeviceGroupDef(deviceCode, firmwareVersion, defGroupID);
		return groupDef;
	}
	
	// The template is reached through the owning group; a setting not yet attached to a group has
	// none and returns null.
	public SIPDeviceTemplate getTemplate()
	{
		if(parentGroup != null)
			return parentGroup.getTemplate();
		
		return null;
	}
	
	// Requires an attached template, since getTemplate is dereferenced directly.
	public boolean hasParentTemplate()
	{
		if(getTemplate().ancesterTemplateSID != null)
			return true;
		
		return false;
	}
	
	public SIPDeviceTemplateGroup getParentGroup()
	{
		return parentGroup;
	}
	
	public String getParentGroupPath()
	{
		return parentGroup.getGroupPath();
	}
	
	public void setParentGroup(SIPDeviceTemplateGroup parent)
	{
		parentGroup = parent;
	}

	// An explicit defSettingCode wins; otherwise the code comes from the definition.
	@Override
	public String getSettingCode()
	{
		if(StringUtil.isNotEmpty(defSettingCode))
			return defSettingCode;
		return getDeviceSettingDef().getSettingCode();
	}

	public String getDefaultValue()
	{
		return getDeviceSettingDef().defaultValue;
	}

	public String getProfileName()
	{
		return getDeviceSettingDef().profileName;
	}

	public Integer getPropertyTypePkgSid()
	{
		return getDeviceSettingDef().propertyTypePkgSid;
	}

	public String getPropertyTypeCode()
	{
		return getDeviceSettingDef().propertyTypeCode;
	}
	
	public int getSequence()
	{
		return getDeviceSettingDef().sequence;
	}

	
	// Stores the text and marks the setting modified only when didItChange reports a difference
	// from the current entry.
	public void setDescription(String localeString, String description)
	{
		String oldDesc = (String) descriptions.get(localeString);
		if (didItChange(oldDesc, description))
		{
			descriptions.put(localeString, description);
			setIsModified(true);
		}
	}
	
	// Only the default locale gets fallbacks. With default "en_US", an empty "en_US" entry
	// resolves through getDescription(), while an empty "fr_FR" entry yields "" rather than
	// borrowing another locale's text.
	public String getDescriptionStrict(String localeString)
	{
		String desc = (String) descriptions.get(localeString);
		if (StringUtil.isEmpty(desc) && localeString.equals(Locale.getDefault().toString()))
			desc = getDescription();
		else if (StringUtil.isEmpty(desc) && !localeString.equals(Locale.getDefault().toString()))
			desc = "";
			
		return desc;
	}
	
	public String getDescription()
	{
		return getDescription(Locale.getDefault().toString());
	}

	// Uses the own entry for the locale first. If that is empty, it walks the locale chain given
	// by DBUtil, recursing on each next locale, and returns the first non-empty result. Each
	// recursive call also tries the definition for its own locale. If the chain runs out, the
	// definition's description for the last locale reached is used.
	public String getDescription(String localeString)
	{
		String retval = "";
		
		// The map can be null after unmarshalling with no Descriptions element, so it is recreated
		// before any lookup.
		if(descriptions == null)
			descriptions = new HashMap();
		retval = (String) descriptions.get(localeString);
		if (StringUtil.isEmpty(retval))
		{
			do
			{
				if(DBUtil.isNextLocale(localeString))
				{
					localeString = DBUtil.getNextLocaleString(localeString);
					retval = getDescription(localeString);
					if (!StringUtil.isEmpty(retval))
					{
						return retval;
					}
				}
				else
					break;
			} while (StringUtil.isEmpty(retval));
		}
		// By here localeString may have advanced to the end of the chain, so the definition is
		// asked for that locale.
		if(StringUtil.isEmpty(retval))
		{
			retval = this.getDeviceSettingDef().getDescription(localeString);			
		}
		return retval;
	}
	
	public void setName(String localeString, String name)
	{
		String oldDesc = (String) names.get(localeString);
		if (didItChange(oldDesc, name))
		{
			names.put(localeString, name);
			setIsModified(true);
		}
	}

	// Same rule as getDescriptionStrict: only the default locale falls back, and any other empty
	// locale gives "".
	public String getNameStrict(String localeString)
	{
		String name = (String) names.get(localeString);
		if (StringUtil.isEmpty(name) && localeString.equals(Locale.getDefault().toString()))
			name = getName();
		else if (StringUtil.isEmpty(name) && !localeString.equals(Locale.getDefault().toString()))
			name = "";
			
		return name;
	}

	@Override
	public String getName()
	{
		return getName(Locale.getDefault().toString());
	}

	// Same lookup order as getDescription(String): own entry, then the DBUtil locale chain
	// recursively, then the definition's name.
	public String getName(String localeString)
	{
		String retval = "";

		if(names == null)
			names = new HashMap();
		retval = (String) names.get(localeString);
		if (StringUtil.isEmpty(retval))
		{
			do
			{
				if(DBUtil.isNextLocale(localeString))
				{
					localeString = DBUtil.getNextLocaleString(localeString);
					retval = getName(localeString);
					if (!StringUtil.isEmpty(retval))
					{
						return retval;
					}
				}
				else
					break;
			} while (StringUtil.isEmpty(retval));
		}
		if(StringUtil.isEmpty(retval))
		{
			retval = this.getDeviceSettingDef().getName(localeString);
		}
		return retval;
	}
	
	// A null value is reported as "", so callers can test emptiness without null checks.
	@Override
	public String getValue()
	{
		return value == null ? "" : value;
	}

	
	// A non-empty input is normalised by the definition's property type, which may throw
	// PropertyTypeException. Null or "" is stored as "". Whether to store is decided by comparing
	// the raw argument with the current value.
	public void setValue(String value) throws PropertyTypeException
	{
		String newValue;
		if ((value != null) && !value.equals(""))
			newValue = this.getDeviceSettingDef().getType().formatValue(value, this);
		else
			newValue = "";
		
		if (didItChange(this.value, value))
		{
			// Captures the pre-edit value only once, so repeated edits keep the earliest value for
			// getOriginalValue.
			if(originalValue == null)
				originalValue = this.value;
			
			this.value = newValue;
			setIsModified(true);		
		}
	}
	
	public String getOriginalValue()
	{
		if(originalValue == null)
			return "";
		return originalValue;
	}

	// A parent requirement overrides the own flag, but isParentRequired only reports it in copy
	// mode.
	public boolean isRequired()
	{	
		if (isParentRequired())
			return true;
		return required;
	}

	public void setParentRequired(boolean value)
	{
		if(parentRequired != value)
		{
			this.parentRequired=value;
			setIsModified(true);
		}
	}
	
	// Turning required on opens all four visibility and editability flags outside copy mode. In
	// copy mode with a parent template, it opens only the flags the matching parent setting
	// grants, or all four when no matching group or setting is found. In copy mode without a
	// parent template, or when turning required off, no flag cascades.
	public void setRequired(boolean required)
	{
		if(this.required != required)
		{
			this.required=required;
			setIsModified(true);
			if (required)
			{
				if(!SIPDevicePropertySheet.isCopy())
				{
					setSmbVisible(required);
					setSmbEditable(required);
					setSubscriberVisible(required);
					setSubscriberEditable(required);
				}
				else if(hasParentTemplate())
				{
					// Needs getTemplate().getParentTemplate() to be non-null, which
					// hasParentTemplate is used to indicate.
					SIPDeviceTemplateGroup parentTemplateGroup = identifyParentTemplateGroup();
					if( parentTemplateGroup != null)
					{	
						SIPDeviceTemplateSetting parentTemplateSetting = parentTemplateGroup.getSetting(getSettingCode());
						if(parentTemplateSetting != null)
						{	
							if(parentTemplateSetting.isSmbVisible())
								setSmbVisible(required);
							if(parentTemplateSetting.isSmbEditable())
								setSmbEditable(required);
							if(parentTemplateSetting.isSubscriberVisible())
								setSubscriberVisible(required);
							if(parentTemplateSetting.isSubscriberEditable())
								setSubscriberEditable(required);
						}	
						else
						{
							setSmbVisible(required);
							setSmbEditable(required);
							setSubscriberVisible(required);
							setSubscriberEditable(required);
						}	
					}
					else
					{	setSmbVisible(required);
						setSmbEditable(required);
						setSubscriberVisible(required);
						setSubscriberEditable(required);
					}
				}
			}
		}
	}
	
	// The parent requirement only counts while copying; otherwise a setting is never
	// parent-required.
	public boolean isParentRequired()
	{
		if(!SIPDevicePropertySheet.isCopy())
			return false;
		return parentRequired;
	}
	
	// Hidden whenever isParentVisible denies visibility, including a veto from the template,
	// regardless of the own flag.
	public boolean isSmbVisible()
	{
		if (!isParentVisible())
			return false;
		return smbVisible;
	}
	
	public void setParentVisible(boolean value)
	{
		if(parentVisible != value)
		{
			this.parentVisible=value;
			setIsModified(true);
		}
	}
	
	// A required, currently visible setting with an empty value cannot be hidden; the call returns
	// without change. After a change, editability follows visibility. In copy mode with a parent
	// template, it follows only if the parent setting is SMB-editable, and it is forced to true
	// when no match is found; setSmbEditable still refuses true while the setting is not visible.
	public void setSmbVisible(boolean smbVisible)
	{
		if(this.smbVisible != smbVisible)
		{
			if(isRequired() && this.smbVisible && StringUtil.isEmpty(getValue()))
			{
				return;
			}
			this.smbVisible=smbVisible;
			setIsModified(true);
						
			if(!SIPDevicePropertySheet.isCopy())
				setSmbEditable(smbVisible);
			else if(hasParentTemplate())
			{
				SIPDeviceTemplateGroup parentTemplateGroup = identifyParentTemplateGroup();
				if( parentTemplateGroup != null)
				{	
					SIPDeviceTemplateSetting parentTemplateSetting = parentTemplateGroup.getSetting(getSettingCode());
					if(parentTemplateSetting != null)
					{	
						if(parentTemplateSetting.isSmbEditable())	
							setSmbEditable(smbVisible);
					}	
					else
						setSmbEditable(true);
				}
				else
					setSmbEditable(true);
			}
			else
				setSmbEditable(smbVisible);
		}
		else
		{
			// Even with no visibility change, editability is re-aligned to visibility.
			setSmbEditable(smbVisible);
		}
	}

	
	// Walks up from the group, appending each name with ":". For group C under B under A, starting
	// from an empty buffer, the result is "C:B:A:". The group's own name is only added when the
	// buffer is empty, so callers clear it between candidates.
	private String buildHieararchyString(SIPDeviceTemplateGroup settingGroup)
	{
		if(hierArchyString.length()==0)
		{	
			hierArchyString.append(settingGroup.getName());
			hierArchyString.append(":");
		}	

		SIPDeviceTemplateGroup sipDeviceTemplateGroup = settingGroup.getParentGroup();
		if(sipDeviceTemplateGroup != null)
		{
			hierArchyString.append(sipDeviceTemplateGroup.getName());
			hierArchyString.append(":");
			buildHieararchyString(sipDeviceTemplateGroup);
			
		}	
		return hierArchyString.toString();
	}
	
	
	// Searches the parent template's groups for one with the same name, case-insensitively, and
	// the same hierarchy path as hrString. If none is found at this level, it recurses into the
	// child groups. The result is kept in the parentTemplateGroup field, which holds whatever the
	// last recursive search over a child list returned.
	private SIPDeviceTemplateGroup getParentTemplateGroup(ArrayList templateGroups, SIPDeviceTemplateGroup settingGroup, String hrString)
	{
		if(parentTemplateGroup!=null && parentTemplateGroup.getName().equalsIgnoreCase(settingGroup.getName()))
		{	
			return parentTemplateGroup;
		}
		else
		{
			for(Object deviceTemplateGroup:templateGroups)
			{
				SIPDeviceTemplateGroup tempGroup = (SIPDeviceTemplateGroup)deviceTemplateGroup;
				if(tempGroup.getName().equalsIgnoreCase(settingGroup.getName()))
				{	
					// A candidate path is built in the shared buffer; on a mismatch the buffer is
					// cleared so the next candidate starts with its own name.
					String tempHrString = buildHieararchyString(tempGroup);
					if(tempHrString.equalsIgnoreCase(hrString))
					{	
						return tempGroup;
					}	
					else
					{	
						hierArchyString.setLength(0);
					}	
				}	
			}
			for(Object deviceTemplateGroup:templateGroups)
			{
				SIPDeviceTemplateGroup tempGroup = (SIPDeviceTemplateGroup)deviceTemplateGroup;
				ArrayList groups = tempGroup.getGroups();
				if(groups.size()>0)
				{	
					parentTemplateGroup = getParentTemplateGroup(groups, settingGroup,hrString);
				}
			}
		}
		return parentTemplateGroup;
	}

		
	public boolean isSubscriberVisible()
	{
		if (!isParentVisible())
			return false;
		return subscriberVisible;
	}
	
	// Same guard and cascade as setSmbVisible. When no parent match is found, editability follows
	// visibility instead of being forced true, and an unchanged call does nothing.
	public void setSubscriberVisible(boolean subscriberVisible)
	{
		if(this.subscriberVisible != subscriberVisible)
		{
			if(isRequired() && this.subscriberVisible && StringUtil.isEmpty(getValue()))
			{
				return;
			}
			this.subscriberVisible=subscriberVisible;
			setIsModified(true);
			if(!SIPDevicePropertySheet.isCopy())
				setSubscriberEditable(subscriberVisible);
			else if(hasParentTemplate())
			{
				SIPDeviceTemplateGroup parentTemplateGroup = identifyParentTemplateGroup();
				if( parentTemplateGroup != null)
				{	
					SIPDeviceTemplateSetting parentTemplateSetting = parentTemplateGroup.getSetting(getSettingCode());
					if(parentTemplateSetting != null)
					{	
						if(parentTemplateSetting.isSubscriberEditable())	
							setSubscriberEditable(subscriberVisible);
					}	
					else
						setSubscriberEditable(subscriberVisible);
				}
				else
					setSubscriberEditable(subscriberVisible);
			}
			else
				setSubscriberEditable(subscriberVisible);
		}
	}
	
	// Builds the path of the owning group, clears the buffer, then searches the parent template's
	// top-level groups. It requires a template with a parent template and an owning group.
	private SIPDeviceTemplateGroup identifyParentTemplateGroup()
	{
		ArrayList parentGroups = getTemplate().getParentTemplate().getGroups();
		hierArchyString = new StringBuilder();
		String hrString = buildHieararchyString(getParentGroup());
		hierArchyString.setLength(0);
		SIPDeviceTemplateGroup parentTemplateGroup = getParentTemplateGroup(parentGroups, getParentGroup(),hrString);
		hierArchyString.setLength(0);
		return parentTemplateGroup;
	}
	
	
	// The template may veto visibility for this setting in its group; otherwise the stored
	// parentVisible flag decides.
	public boolean isParentVisible()
	{
		if(getTemplate()!= null && !getTemplate().isSettingVisible(this, this.parentGroup))
			return false;	
		return parentVisible;
	}
	
	public boolean isSmbEditable()
	{
		if(!isParentEditable())
		{
			return false;
		}

		// SMB editability also requires SMB visibility; subscriber editability checks only parent
		// visibility and parent editability.
		return smbEditable && smbVisible;
	}
	
	public void setParentEditable(boolean value)
	{
		if(parentEditable != value)
		{
			this.parentEditable=value;
			setIsModified(true);
		}
	}
	
	// Needs the parent to be both visible, including the template veto, and editable before the
	// own flag counts.
	public boolean isSubscriberEditable()
	{
		if(!isParentVisible() || !isParentEditable())
			return false;
		return subscriberEditable;
	}
	
	// A required, currently editable setting with an empty value cannot be made read-only.
	// Editability is never switched on while the setting is not SMB-visible; such calls are
	// ignored.
	public void setSmbEditable(boolean smbEditable)
	{
		if(this.smbEditable != smbEditable)
		{
			if(isRequired() && this.smbEditable && StringUtil.isEmpty(getValue()))
			{
				return;
			}
			if(smbVisible==false && smbEditable==true )
				return;
			this.smbEditable=smbEditable;
			setIsModified(true);
		}
	}

	// Same guards as setSmbEditable, applied to the subscriber flags.
	public void setSubscriberEditable(boolean subscriberEditable)
	{
		if(this.subscriberEditable != subscriberEditable)
		{
			if(isRequired() && this.subscriberEditable && StringUtil.isEmpty(getValue()))
			{
				return;
			}
			if(subscriberVisible==false && subscriberEditable==true)
				return;
			this.subscriberEditable=subscriberEditable;
			setIsModified(true);
		}
	}

	// Parent editability counts only when the parent is also visible.
	public boolean isParentEditable()
	{
		return parentEditable && parentVisible;
	}
	
	// Indents three spaces per level, e.g. level 2 gives six spaces before "name=value -> ".
	public String dump(int level)
	{
		StringBuffer indent = new StringBuffer();
		for (int i = 0; i < level; i++)
			indent.append("   ");
		
		StringBuffer sb = new StringBuffer();
		sb.append( indent + this.getName() + "=" + this.value + " -> " + "\n");
		
		return sb.toString();
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( this.getName() + "=" + this.value + "\n");
		
		return sb.toString();
	}
	
	public boolean getSmbEditableInitialStateValue()
	{
		return initialState.isSmbEditable();
	}
	
	public boolean getSmbVisibleInitialStateValue()
	{
		return initialState.isSmbVisible();
	}
	
	public boolean getSubEditableInitialStateValue()
	{
		return initialState.isSubEditable();
	}
	
	public boolean getSubVisibleInitialStateValue()
	{
		return initialState.isSubVisible();
	}
	
	public boolean getRequiredInitialStateValue()
	{
		return initialState.isRequired();
	}
	
	public String getValueInitialStateValue()
	{
		return initialState.getValue();
	}
	
	// Only the first call snapshots, so later calls keep the original baseline.
	public void computeInitialState()
	{
		if(initialState == null)
			initialState = new SIPDeviceTemplateSettingState(this);	
	}
	
	public String getDescriptionInitialStateValue(String key)
	{
		return initialState.getDescription(key);
	}
	
	public String getNameInitialStateValue(String key)
	{
		return initialState.getName(key);
	}
	
	public SIPDeviceTemplateSettingState computeState(SIPDeviceTemplateSetting settingBO)
	{
		return new SIPDeviceTemplateSettingState(settingBO);
	}
	
	// Builds a fresh snapshot of bo and compares it with the stored initial snapshot.
	public boolean isDifferentState(SIPDeviceTemplateSetting bo)
	{
		return initialState.isDifferentState(computeState(bo));
	}
	
	public boolean isInitialStateChanged()
	{
		return isDifferentState(this);
	}
	
	// Snapshot of the effective flags, taken through the getters so parent and template rules are
	// applied, together with the value and copies of the text maps.
	public static class SIPDeviceTemplateSettingState implements BOState
	{	
		private boolean required;
		private boolean smbVisible;
		private boolean smbEditable;
		private boolean subVisible;
		private boolean subEditable;
		private String value;
		private HashMap descriptions = new HashMap();
		private HashMap names = new HashMap();
		

		public SIPDeviceTemplateSettingState(SIPDeviceTemplateSetting setting)
		{
			this.required = setting.isRequired();
			this.smbVisible = setting.isSmbVisible();
			this.smbEditable = setting.isSmbEditable();
			this.subVisible = setting.isSubscriberVisible();
			this.subEditable = setting.isSubscriberEditable();
			this.value = setting.getValue();
			// Shallow copies, so later puts into the setting's maps leave the snapshot unchanged.
			this.names = (HashMap)setting.names.clone();
			this.descriptions = (HashMap)setting.descriptions.clone();
		}
		public void setStateOfBO(BO bo)
		{
			// We don't do this
		}

		/**
		 * Returns true as soon as the SMB flags, required or value differ. Otherwise it checks
		 * each name and description locale present in this snapshot against the other state.
		 * Subscriber flags are not part of this comparison.
		 */
		public boolean isDifferentState(BOState state)
		{
			SIPDeviceTemplateSettingState paramState = (SIPDeviceTemplateSettingState) state;
			
			if( paramState.smbEditable == this.smbEditable &&
				paramState.smbVisible == this.smbVisible &&
				paramState.required == this.required  && 
				!StringUtil.isDifferent(paramState.value, this.value))
			{
				
				for (Iterator i = descriptions.keySet().iterator(); i.hasNext();)
				{
					String locStr = (String) i.next();
					String desc = (String) descriptions.get(locStr);
					String stateDesc = (String) paramState.descriptions.get(locStr);
					
					if (StringUtil.isDifferent(stateDesc, desc))
						return true;			
				}
				for (Iterator i = names.keySet().iterator(); i.hasNext();)
				{
					String locStr = (String) i.next();
					String name = (String) names.get(locStr);
					String stateName = (String) paramState.names.get(locStr);
					
					if (StringUtil.isDifferent(stateName, name))
						return true;			
				}
				return false;
			}
			return true;
		}

		/**
		 * @return Returns the smbVisible.
		 */
		public boolean isSmbVisible()
		{
			return smbVisible;
		}
		/**
		 * @return Returns the smbEditable.
		 */
		public boolean isSmbEditable()
		{
			return smbEditable;
		}
		/**
		 * @return Returns the subVisible.
		 */
		public boolean isSubVisible()
		{
			return subVisible;
		}
		/**
		 * @return Returns the subEditable.
		 */
		public boolean isSubEditable()
		{
			return subEditable;
		}
		
		/**
		 * @return Returns the required.
		 */
		public boolean isRequired()
		{
			return required;
		}
		/**
		 * @return Returns the value.
		 */
		public String getValue()
		{
			return value;
		}
		/**
		 * @return Returns the description.
		 */
		public String getDescription(String key)
		{
			String desc = (String) descriptions.get(key);
			if (desc == null)
				desc = "";
			return desc;
		}
		
		public String getName(String key)
		{
			String name = (String) names.get(key);
			if (name == null)
				name = "";
			return name;
		}
	}
	
	// Orders by the definition's sequence, e.g. 3 against 7 gives -4; non-setting objects compare
	// as equal.
	public int compareTo(Object o)
	{
		int result = 0;
		
		if ( o instanceof SIPDeviceTemplateSetting )
		{
			SIPDeviceTemplateSetting other = (SIPDeviceTemplateSetting)o;
			result = this.getSequence() - other.getSequence();
		}
		
		return result;
	}
	
	public boolean isIncludedInBulkEditChange()
	{
		return includedInBulkEditChange;
	}
	public void setIncludedInBulkEditChange(boolean includedInBulkEditChange)
	{
		this.includedInBulkEditChange=includedInBulkEditChange;
	}
	// Resolves the property type through PropertyTypeManager from the definition's package SID and
	// type code.
	@Override
	public PropertyType getType() {
		return PropertyTypeManager.getType(getPropertyTypePkgSid(), getPropertyTypeCode());
	}
}
