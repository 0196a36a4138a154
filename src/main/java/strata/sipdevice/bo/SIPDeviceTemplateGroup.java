/*
 * Represents one group node of a SIP device template as a tree: each group holds child groups and
 * settings, keeps its own SID in its key and its parent's SID in a field, and is bound to XML
 * through JAXB using only the annotated members. Localized names and descriptions are looked up by
 * locale string, falling back along DBUtil's locale chain and then to the group definition that
 * SIPDeviceManager supplies lazily. The required, visible and editable setters cascade each change
 * down to the child groups and settings, while the parent flags gate what the getters report. In
 * copy mode with an ancestor template, turning flags on is limited by the matching group of the
 * parent template, found by comparing name hierarchies. A snapshot taken by computeInitialState
 * lets callers detect later edits.
 */
package strata.sipdevice.bo;

import java.util.ArrayList;
import java.util.Collection;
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
import strata.common.bo.BOFilter;
import strata.common.bo.BOState;
import strata.common.db.DBUtil;
import strata.sipdevice.gui.explorer.SIPDevicePropertySheet;
import strata.sipdevice.service.SIPDeviceManager;
import strata.sipdevice.util.customXML.MapAdaptor;
import strata.util.StringUtil;

/**
 * This class is used for persistent data.
 * This class is a complement of the static data definition.
 */

@XmlRootElement
@XmlType(propOrder = {
        "templateSID",
        "groupSID",
        "parentGroupSID",
        "deviceCode",
        "firmwareVersion",
        "defGroupID",
        "fullPath",
        "groups",
        "settings",
        "required",
        "smbVisible",
        "smbEditable",
        "subscriberVisible",
        "subscriberEditable",
        "parentRequired",
        "parentVisible",
        "parentEditable",
        "descriptions",
        "names"
})
@XmlAccessorType(XmlAccessType.NONE)
public class SIPDeviceTemplateGroup extends BO implements SIPDeviceGroup, Comparable {
    //-----------------------------------------------------------------------
    SIPDeviceTemplate template;               // reference baack to our template.
    @XmlElement(nillable = true)
    public Integer templateSID;
    // getParentGroupSID and setParentGroupSID use this field, while getGroupSID reads the key;
    // dump prints this field as parSID.
    public Integer groupSID;                 //The parent group SID
    // Set by setParentGroup and null on a root group; getTemplate, buildHieararchyString and the
    // group-path methods walk upward through it.
    SIPDeviceTemplateGroup parentGroup;// The parent group, if available
    // deviceCode, firmwareVersion and defGroupID together form the lookup getDeviceGroupDef passes
    // to SIPDeviceManager.
    @XmlElement(nillable = true)
    public String deviceCode;
    @XmlElement(nillable = true)
    public String firmwareVersion;
    //-----------------------------------------------------------------------
    SIPDeviceGroupDef deviceGroupDef;
    @XmlElement(nillable = true)
    public Integer defGroupID;
    //-----------------------------------------------------------------------
    @XmlElementWrapper(name = "Groups")
    @XmlElement(type = SIPDeviceTemplateGroup.class, nillable = true, name = "group")
    public BOCollection groups = new BOCollection();
    // Holds SIPDeviceTemplateSetting entries; both getSetting overloads scan it in list order and
    // return the first match.
    @XmlElementWrapper(name = "Settings")
    @XmlElement(type = SIPDeviceTemplateSetting.class, nillable = true, name = "setting")
    public BOCollection settings = new BOCollection();
    // Raw flag; isRequired also reports true when parentRequired applies in copy mode.
    @XmlElement(nillable = true)
    public boolean required;         //this may be set by the user
    @XmlElement(nillable = true)
    public boolean smbVisible;
    @XmlElement(nillable = true)
    public boolean smbEditable;
    @XmlElement(nillable = true)
    public boolean subscriberVisible;
    @XmlElement(nillable = true)
    public boolean subscriberEditable;

    // The parent flags act as gates: without parentVisible every visible and editable getter
    // reports false, without parentEditable the editable getters do, and parentRequired forces
    // isRequired only in copy mode.
    @XmlElement(nillable = true)
    public boolean parentRequired;         //this may be set by the user
    @XmlElement(nillable = true)
    public boolean parentVisible;
    @XmlElement(nillable = true)
    public boolean parentEditable;

    // Maps locale strings to text; XML goes through MapAdaptor, and the getters replace a null map
    // with an empty one before reading.
    @XmlElement(name = "Descriptions", required = true)
    @XmlJavaTypeAdapter(MapAdaptor.class)
    public HashMap descriptions = new HashMap();
    @XmlElement(name = "Names", required = true)
    @XmlJavaTypeAdapter(MapAdaptor.class)
    public HashMap names = new HashMap();

    // Snapshot made once by computeInitialState; the initial-state getters and isDifferentState
    // read it, so it must exist before they are called.
    private SIPDeviceTemplateGroupState initialState;
    public String fullPath;//full path of groupDefinition.
    // Holds the last match found by getParentTemplateGroup; later searches reuse it whenever its
    // name equals the searched group's name, ignoring case.
    private SIPDeviceTemplateGroup parentTemplateGroup;
    // Scratch buffer shared by buildHieararchyString's recursion and getParentTemplateGroup; it
    // must be empty before each hierarchy string is built.
    private StringBuilder hierArchyString;
    //-----------------------------------------------------------------------

    public SIPDeviceTemplateGroup() {
        setBOKey(new SIPDeviceTemplateGroupBOKey());
    }

    public SIPDeviceTemplateGroup(SIPDeviceTemplateGroupBOKey key) {
        setBOKey(key);
    }

    public SIPDeviceTemplateGroupBOKey getKey() {
        return (SIPDeviceTemplateGroupBOKey) getBOKey();
    }
    //-----------------------------------------------------------------------

    @XmlElement(nillable = true)
    public Integer getGroupSID() {
        // This group's own SID lives in the BO key, not in the groupSID field.
        return getKey().getGroupSID();
    }

    public void setGroupSID(Integer groupSID) {
        getKey().setGroupSID(groupSID);
    }
    //-----------------------------------------------------------------------


    public void setTemplate(SIPDeviceTemplate _template) {
        this.template = _template;
    }

    public void setParentGroup(SIPDeviceTemplateGroup parent) {
        this.parentGroup = parent;
    }

    public SIPDeviceTemplateGroup getParentGroup() {
        return parentGroup;
    }

    public SIPDeviceTemplate getTemplate() {
        // Nested groups may have no template of their own, so the lookup climbs parent links until
        // one is found; a root without one yields null.
        if (template == null && parentGroup != null) {
            return parentGroup.getTemplate();
        }
        return template;
    }
    //-----------------------------------------------------------------------

    public SIPDeviceGroupDef getDeviceGroupDef() {
        // Looked up once and cached; if the manager returns null, the lookup is repeated on the
        // next call. Group code, sequence, full path and the name and description fallbacks all
        // depend on it.
        if (deviceGroupDef == null) {
            deviceGroupDef = SIPDeviceManager.getInstance()
                    .getSIPDeviceGroupDef(
                            deviceCode,
                            firmwareVersion,
                            defGroupID);
        }
        return deviceGroupDef;
    }

    public void setDeviceGroupDef(SIPDeviceGroupDef def) {
        this.deviceGroupDef = def;
    }

    public SIPDeviceTemplateSetting getSetting(Integer sid) {
        // Linear scan in list order; the first setting with an equal SID wins, and null means no
        // match.
        Iterator iterator = getSettings().iterator();
        while (iterator.hasNext()) {
            SIPDeviceTemplateSetting setting = (SIPDeviceTemplateSetting) iterator.next();
            if (setting.getSettingSID().equals(sid)) {
                return setting;
            }
        }
        return null;
    }

    @Override
    public SIPDeviceTemplateSetting getSetting(String settingCode) {
        // Same scan as the SID overload, matching on the setting code instead.
        Iterator iterator = getSettings().iterator();
        while (iterator.hasNext()) {
            SIPDeviceTemplateSetting setting = (SIPDeviceTemplateSetting) iterator.next();
            if (setting.getSettingCode().equals(settingCode)) {
                return setting;
            }
        }
        return null;
    }
    //-----------------------------------------------------------------------

    public Integer getTemplateSID() {
        return templateSID;
    }

    @XmlElement(nillable = true)
    public Integer getParentGroupSID() {
        // Returns the parent's SID held in the groupSID field, not this group's own SID.
        return groupSID;
    }

    public void setParentGroupSID(Integer pgroupSID) {
        this.groupSID = pgroupSID;
    }

    public String getGroupCode() {
        // Group code and sequence both come from the definition, so they need getDeviceGroupDef to
        // find one.
        return getDeviceGroupDef().getGroupCode();
    }

    public int getSequence() {
        return getDeviceGroupDef().getSequence();
    }
    //-----------------------------------------------------------------------

    @Override
    public ArrayList getGroups() {
        return groups;
    }

    public SIPDeviceTemplateGroup getGroupByDefGroupID(Integer defGroupID) {
        // Only the child groups are searched, each through its query with a filter; the first hit
        // from the first child that yields any is returned, and null if none does.
        Collection grps = null;
        Iterator<SIPDeviceTemplateGroup> iterator = getGroups().iterator();
        while (iterator.hasNext()) {
            SIPDeviceTemplateGroup group = (SIPDeviceTemplateGroup) iterator.next();
            // Final copy so the anonymous filter can capture the wanted ID.
            final Integer fDefGroupID = defGroupID;
            grps = group.query(new BOFilter() {
                @Override
                public boolean meetsCriteria(BO bo) {
                    if (bo instanceof SIPDeviceTemplateGroup) {
                        SIPDeviceTemplateGroup g = (SIPDeviceTemplateGroup) bo;
                        // Groups without a definition or without a definition ID never match.
                        if (g.getDeviceGroupDef() != null && g.getDeviceGroupDef().getGroupID() != null) {
                            if (g.getDeviceGroupDef().getGroupID().equals(fDefGroupID)) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            if (grps != null && grps.size() >= 1) {
                return (SIPDeviceTemplateGroup) grps.iterator().next();
            }
        }
        return null;
    }

    //-----------------------------------------------------------------------

    @Override
    public ArrayList getSettings() {
        return settings;
    }


    public void setDescription(String localeString, String description) {
        // The map and the modified flag change only when didItChange reports a difference, so
        // setting the same text again leaves the group unmodified.
        String oldDesc = (String) descriptions.get(localeString);
        if (didItChange(oldDesc, description)) {
            descriptions.put(localeString, description);
            setIsModified(true);
        }
    }

    public String getDescriptionStrict(String localeString) {
        String desc = (String) descriptions.get(localeString);
        // Only the default locale gets the full fallback; for any other locale the stored text,
        // possibly null, is returned as it is.
        if (StringUtil.isEmpty(desc) && localeString.equals(Locale.getDefault().toString())) {
            desc = getDescription();
        }
        return desc;
    }

    public String getDescription() {
        return getDescription(Locale.getDefault().toString());
    }

    public String getDescription(String localeString) {
        String retval = "";
        if (descriptions == null) {
            descriptions = new HashMap();
        }
        retval = (String) descriptions.get(localeString);
        if (StringUtil.isEmpty(retval)) {
            // Each step recurses with the next locale in DBUtil's chain, and that recursive call
            // itself walks the rest of the chain and the definition fallback; the first non-empty
            // result is returned.
            while (DBUtil.isNextLocale(localeString)) {
                localeString = DBUtil.getNextLocaleString(localeString);
                retval = getDescription(localeString);
                if (!StringUtil.isEmpty(retval)) {
                    return retval;
                }
            }
        }
        // The loop has advanced localeString to the last locale of the chain, so the definition is
        // asked for that locale rather than the one first requested.
        if (StringUtil.isEmpty(retval)) {
            retval = getDeviceGroupDef().getDescription(localeString);
        }
        return retval;
    }

    public void setName(String localeString, String name) {
        String oldDesc = (String) names.get(localeString);
        if (didItChange(oldDesc, name)) {
            names.put(localeString, name);
            setIsModified(true);
        }
    }

    public String getNameStrict(String localeString) {
        String name = (String) names.get(localeString);
        if (StringUtil.isEmpty(name) && localeString.equals(Locale.getDefault().toString())) {
            name = getName();
        }
        return name;
    }

    @Override
    public String getName() {
        return getName(Locale.getDefault().toString());
    }

    public String getName(String localeString) {
        String retval = "";
        if (names == null) {
            names = new HashMap();
        }
        retval = (String) names.get(localeString);
        if (StringUtil.isEmpty(retval)) {
            while (DBUtil.isNextLocale(localeString)) {
                localeString = DBUtil.getNextLocaleString(localeString);
                retval = getName(localeString);
                if (!StringUtil.isEmpty(retval)) {
                    return retval;
                }
            }
        }
        // Unlike the description fallback, the definition's name is taken without a locale, and
        // the group code is the last resort.
        if (StringUtil.isEmpty(retval)) {
            retval = getDeviceGroupDef().getName();
            if (StringUtil.isEmpty(retval)) {
                retval = getDeviceGroupDef().getGroupCode();
            }
        }
        return retval;
    }

    //-----------------------------------------------------------------------

    public String dump(int level) {
        // Three spaces of indent per level; this group's settings are dumped one level deeper,
        // then its child groups.
        StringBuffer indent = new StringBuffer();
        for (int i = 0; i < level; i++) {
            indent.append("   ");
        }

        level++;

        StringBuffer sb = new StringBuffer();
        // Each header line shows name, description, own SID, parent SID and the effective required
        // flag.
        sb.append(indent + "[" + getName() + "][" + getDescription() + "]" + getKey().getGroupSID() +
                " parSID: " + groupSID + " -> isRequired: " + isRequired() + "\n");

        if (settings != null) {
            Iterator iterator = settings.iterator();
            while (iterator.hasNext()) {
                SIPDeviceTemplateSetting setting = (SIPDeviceTemplateSetting) iterator.next();
                sb.append(indent + setting.dump(level));
            }
        }

        if (groups != null) {
            Iterator iterator = groups.iterator();
            while (iterator.hasNext()) {
                SIPDeviceTemplateGroup group = (SIPDeviceTemplateGroup) iterator.next();
                sb.append(indent + group.dump(level));
            }
        }

        return sb.toString();
    }

    //-----------------------------------------------------------------------

    @Override
    public String toString() {
        // Shows the group code, which comes from the definition.
        return getGroupCode();
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof SIPDeviceTemplateGroup) {
            SIPDeviceTemplateGroup otherDef = (SIPDeviceTemplateGroup) o;
            // Orders by definition sequence; for example sequences 3 and 5 give -2, so the first
            // group sorts earlier. Any other kind of object compares as equal.
            return getSequence() - otherDef.getSequence();
        }
        return 0;
    }

    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------

    public boolean isRequired() {
        // A required parent forces this group to be required, but only in copy mode, as
        // isParentRequired checks.
        if (isParentRequired()) {
            return true;
        }
        return required;
    }

    public void setRequired(boolean required) {
        // Nothing happens unless the value changes, which also stops the cascade below from
        // repeating work on children that already hold the value.
        if (this.required != required) {
            this.required = required;

            setIsModified(true);

            // Turning required on also turns visibility and editability on; turning it off leaves
            // those flags as they are.
            if (required) {
                // In copy mode with an ancestor template, each flag is turned on only if the
                // matching parent-template group allows it, or if no match is found; for example a
                // parent group visible to SMB but hidden from subscribers lets only the SMB flags
                // be turned on here.
                if (hasParentTemplate() && SIPDevicePropertySheet.isCopy()) {
                    SIPDeviceTemplateGroup parentTemplateGroup = identifyParentTemplateGroup();
                    if (parentTemplateGroup == null || parentTemplateGroup.isSmbVisible())
                        setSmbVisible(required);
                    if (parentTemplateGroup == null || parentTemplateGroup.isSmbEditable())
                        setSmbEditable(required);
                    if (parentTemplateGroup == null || parentTemplateGroup.isSubscriberVisible())
                        setSubscriberVisible(required);
                    if (parentTemplateGroup == null || parentTemplateGroup.isSubscriberEditable())
                        setSubscriberEditable(required);
                } else {
                    setSmbVisible(required);
                    setSubscriberVisible(required);

                    setSmbEditable(required);
                    setSubscriberEditable(required);
                }
            }

            // The new value is pushed to every child group and setting; child groups recurse in
            // the same way.
            Iterator iter = groups.iterator();
            while (iter.hasNext()) {
                SIPDeviceTemplateGroup sdtg = (SIPDeviceTemplateGroup) iter.next();

                sdtg.setRequired(required);
            }

            Iterator iter1 = settings.iterator();
            while (iter1.hasNext()) {
                SIPDeviceTemplateSetting sdts = (SIPDeviceTemplateSetting) iter1.next();

                sdts.setRequired(required);
            }
        }
    }

    public boolean isParentRequired() {
        // Outside copy mode the parent's required flag is ignored.
        if (!SIPDevicePropertySheet.isCopy()) {
            return false;
        }
        return parentRequired;
    }

    public void setParentRequired(boolean value) {
        if (this.parentRequired != value) {
            this.parentRequired = value;
            setIsModified(true);
        }
    }

    public void setParentVisible(boolean value) {
        if (this.parentVisible != value) {
            this.parentVisible = value;
            setIsModified(true);
        }
    }

    //-----------------------------------------------------------------------
    @Override
    public boolean isSmbVisible() {
        // Visibility is reported only when the parent is visible, whatever smbVisible holds.
        if (!isParentVisible()) {
            return false;
        }
        return smbVisible;
    }

    public void setSmbVisible(boolean smbVisible) {
        if (this.smbVisible != smbVisible) {
            // A required group cannot be hidden: turning visibility off is ignored while
            // isRequired is true, and nothing cascades.
            if (isRequired() && this.smbVisible) {
                return;
            }
            this.smbVisible = smbVisible;
            setIsModified(true);

            // The change cascades to every child group and setting before editability is adjusted.
            Iterator iter = groups.iterator();
            while (iter.hasNext()) {
                SIPDeviceTemplateGroup sdtg = (SIPDeviceTemplateGroup) iter.next();

                sdtg.setSmbVisible(smbVisible);
            }
            Iterator iter1 = settings.iterator();
            while (iter1.hasNext()) {
                SIPDeviceTemplateSetting sdts = (SIPDeviceTemplateSetting) iter1.next();

                sdts.setSmbVisible(smbVisible);
            }

            //super - editable
            if (!SIPDevicePropertySheet.isCopy()) {//non - copy
                // Editability then follows visibility: outside copy mode always, and in copy mode
                // unless a matching parent-template group exists that is not SMB-editable; calls
                // to setSmbEditable still honour its own required check.
                setSmbEditable(smbVisible);
            } else { //copy
                // With an ancestor template the match limits the change: a matched group that is
                // not SMB-editable blocks it, and no match lets it through.
                if (hasParentTemplate()) {
                    SIPDeviceTemplateGroup parentTemplateGroup = identifyParentTemplateGroup();
                    if (parentTemplateGroup != null) {
                        if (parentTemplateGroup.isSmbEditable())
                            setSmbEditable(smbVisible);
                    } else
                        setSmbEditable(smbVisible);
                } else
                    setSmbEditable(smbVisible);
            }

        }
    }

    // Finds the group of the parent template whose name hierarchy matches this group's.
    private SIPDeviceTemplateGroup identifyParentTemplateGroup() {
        // Needs a template that has a parent template. This group's hierarchy string is built, the
        // buffer is cleared, and the parent template's tree is searched for a group with the same
        // name and hierarchy; the buffer is cleared again so later searches start empty.
        ArrayList parentGroups = getTemplate().getParentTemplate().getGroups();
        hierArchyString = new StringBuilder();
        String hrString = buildHieararchyString(this);
        hierArchyString.setLength(0);
        SIPDeviceTemplateGroup parentTemplateGroup = getParentTemplateGroup(parentGroups, this, hrString);
        hierArchyString.setLength(0);

        return parentTemplateGroup;
    }

    private String buildHieararchyString(SIPDeviceTemplateGroup settingGroup) {
        // The group's own name starts the string; on recursive calls the buffer is already
        // non-empty, so only ancestors are appended. For a group Lines under Account under Phone
        // the result is Lines:Account:Phone:, each name taken in the default locale.
        if (hierArchyString.length() == 0) {
            hierArchyString.append(settingGroup.getName());
            hierArchyString.append(":");
        }

        SIPDeviceTemplateGroup sipDeviceTemplateGroup;
        sipDeviceTemplateGroup = settingGroup.getParentGroup();

        if (sipDeviceTemplateGroup != null) {
            hierArchyString.append(sipDeviceTemplateGroup.getName());
            hierArchyString.append(":");

            buildHieararchyString(sipDeviceTemplateGroup);
        }

        return hierArchyString.toString();
    }

    private SIPDeviceTemplateGroup getParentTemplateGroup(ArrayList groupList, SIPDeviceTemplateGroup settingGroup,
                                                          String hrString) {
        // The cached match is returned when its name equals this group's, without rechecking its
        // hierarchy.
        if (parentTemplateGroup != null &&
                parentTemplateGroup.getName().equalsIgnoreCase(settingGroup.getName())) {
            return parentTemplateGroup;
        }

        // First pass: same-named groups at this level are accepted if their hierarchy string
        // matches, ignoring case; a mismatch clears the buffer for the next candidate.
        for (Object deviceTemplateGroup : groupList) {
            SIPDeviceTemplateGroup tempGroup = (SIPDeviceTemplateGroup) deviceTemplateGroup;
            if (tempGroup.getName().equalsIgnoreCase(settingGroup.getName())) {
                String tempHrString = buildHieararchyString(tempGroup);
                if (tempHrString.equalsIgnoreCase(hrString))
                    return tempGroup;
                else
                    hierArchyString.setLength(0);
            }
        }

        // Second pass: descends into each group's children and stores each result in the cache
        // field; once a match is cached, the name check on entry returns it for the remaining
        // siblings.
        for (Object deviceTemplateGroup : groupList) {
            SIPDeviceTemplateGroup tempGroup = (SIPDeviceTemplateGroup) deviceTemplateGroup;
            ArrayList groups = tempGroup.getGroups();
            if (groups.size() > 0) {
                parentTemplateGroup = getParentTemplateGroup(groups, settingGroup, hrString);
            }
        }
        return parentTemplateGroup;
    }

    public boolean hasParentTemplate() {
        // Needs getTemplate to find a template; a non-null ancestor template SID marks the
        // template as derived.
        if (getTemplate().ancesterTemplateSID != null) {
            return true;
        }
        return false;
    }
    //-----------------------------------------------------------------------

    @Override
    public boolean isSubscriberVisible() {
        if (!isParentVisible()) {
            return false;
        }
        return subscriberVisible;
    }

    public void setSubscriberVisible(boolean subscriberVisible) {
        if (this.subscriberVisible != subscriberVisible) {
            if (isRequired() && this.subscriberVisible) {
                return;
            }
            this.subscriberVisible = subscriberVisible;
            setIsModified(true);

            Iterator iter = groups.iterator();
            while (iter.hasNext()) {
                SIPDeviceTemplateGroup sdtg = (SIPDeviceTemplateGroup) iter.next();

                sdtg.setSubscriberVisible(subscriberVisible);
            }
            Iterator iter1 = settings.iterator();
            while (iter1.hasNext()) {
                SIPDeviceTemplateSetting sdts = (SIPDeviceTemplateSetting) iter1.next();

                sdts.setSubscriberVisible(subscriberVisible);
            }

            //super - editable
            if (!SIPDevicePropertySheet.isCopy()) {//non - copy
                // Same editability rule as setSmbVisible, applied to the subscriber flags.
                setSubscriberEditable(subscriberVisible);
            } else { //copy
                if (hasParentTemplate()) {
                    SIPDeviceTemplateGroup parentTemplateGroup = identifyParentTemplateGroup();
                    if (parentTemplateGroup != null) {
                        if (parentTemplateGroup.isSubscriberEditable())
                            setSubscriberEditable(subscriberVisible);
                    } else
                        setSubscriberEditable(subscriberVisible);
                } else
                    setSubscriberEditable(subscriberVisible);
            }

        }
    }

    @Override
    public boolean isParentVisible() {
        return parentVisible;
    }

    public boolean isSmbEditable() {
        if (!isParentEditable()) {
            return false;
        }
        // Editable also needs the group visible to SMB and the parent editable and visible, so a
        // hidden group reports not editable even while smbEditable is still true.
        return smbEditable && smbVisible;
    }

    public void setParentEditable(boolean value) {
        if (this.parentEditable != value) {
            this.parentEditable = value;
            setIsModified(true);
        }
    }

    public boolean getSmbEditableInitialStateValue() {
        // All initial-state getters read the snapshot, so computeInitialState must have run first.
        return initialState.isSmbEditable();
    }

    public boolean getSmbVisibleInitialStateValue() {
        return initialState.isSmbVisible();
    }

    public boolean getSubEditableInitialStateValue() {
        return initialState.isSubEditable();
    }

    public boolean getSubVisibleInitialStateValue() {
        return initialState.isSubVisible();
    }

    public boolean getRequiredInitialStateValue() {
        return initialState.isRequired();
    }

    //-----------------------------------------------------------------------
    //Super-Editable
    public void setSmbEditable(boolean smbEditable) {
        if (this.smbEditable != smbEditable) {
            // A required group cannot lose SMB editability; turning it off is ignored and nothing
            // cascades.
            if (isRequired() && this.smbEditable) {
                return;
            }

            this.smbEditable = smbEditable;
            setIsModified(true);

            // The new value is pushed to every child group and setting, each applying the same
            // required check.
            Iterator iter = groups.iterator();
            while (iter.hasNext()) {
                SIPDeviceTemplateGroup sdtg = (SIPDeviceTemplateGroup) iter.next();

                sdtg.setSmbEditable(smbEditable);
            }

            Iterator iter1 = settings.iterator();
            while (iter1.hasNext()) {
                SIPDeviceTemplateSetting sdts = (SIPDeviceTemplateSetting) iter1.next();

                sdts.setSmbEditable(smbEditable);
            }

        }
    }

    public boolean isSubscriberEditable() {
        if (!isParentEditable()) {
            return false;
        }

        // As on the SMB side, the subscriber must also be able to see the group for it to count as
        // editable.
        return subscriberEditable && subscriberVisible;
    }

    public void setSubscriberEditable(boolean subscriberEditable) {
        if (this.subscriberEditable != subscriberEditable) {
            // A required group cannot lose subscriber editability; turning it off is ignored.
            if (isRequired() && this.subscriberEditable) {
                return;
            }
            this.subscriberEditable = subscriberEditable;
            setIsModified(true);

            Iterator iter = groups.iterator();
            while (iter.hasNext()) {
                SIPDeviceTemplateGroup sdtg = (SIPDeviceTemplateGroup) iter.next();

                sdtg.setSubscriberEditable(subscriberEditable);
            }

            Iterator iter1 = settings.iterator();
            while (iter1.hasNext()) {
                SIPDeviceTemplateSetting sdts = (SIPDeviceTemplateSetting) iter1.next();

                sdts.setSubscriberEditable(subscriberEditable);
            }

        }
    }

    public boolean isParentEditable() {
        // Editability from the parent needs the parent to be visible as well.
        return parentEditable && parentVisible;
    }

    public void computeInitialState() {
        // Only the first call takes the snapshot; later calls keep the original, so edits made
        // since then stay detectable.
        if (initialState == null) {
            initialState = new SIPDeviceTemplateGroupState(this);
        }
    }

    public String getDescriptionInitialStateValue(String key) {
        return initialState.getDescription(key);
    }

    public String getNameInitialStateValue(String key) {
        return initialState.getName(key);
    }

    public SIPDeviceTemplateGroupState computeState(SIPDeviceTemplateGroup groupBO) {
        // Builds a fresh snapshot of any group, used to compare against this group's initial one.
        return new SIPDeviceTemplateGroupState(groupBO);
    }

    public boolean isDifferentState(SIPDeviceTemplateGroup bo) {
        // Compares the stored initial snapshot with a new snapshot of bo; computeInitialState must
        // have run first.
        return initialState.isDifferentState(computeState(bo));
    }

    public boolean isInitialStateChanged() {
        return isDifferentState(this);
    }

    //-----------------------------------------------------------------------
    public static class SIPDeviceTemplateGroupState implements BOState {
        /**
         * The fields hold the effective values from the group's getters, so the parent gating is
         * captured as well.
         */
        private boolean required;
        private boolean smbVisible;
        private boolean smbEditable;
        private boolean subscriberVisible;
        private boolean subscriberEditable;
        private HashMap descriptions = new HashMap();
        private HashMap names = new HashMap();

        public SIPDeviceTemplateGroupState(SIPDeviceTemplateGroup group) {
            required = group.isRequired();
            smbVisible = group.isSmbVisible();
            smbEditable = group.isSmbEditable();
            subscriberVisible = group.isSubscriberVisible();
            subscriberEditable = group.isSubscriberEditable();

            // Shallow copies of the maps, so later puts on the group's maps do not change the
            // snapshot.
            names = (HashMap) group.names.clone();
            descriptions = (HashMap) group.descriptions.clone();
        }

        @Override
        public void setStateOfBO(BO bo) {
        }

        @Override
        public boolean isDifferentState(BOState state) {
            SIPDeviceTemplateGroupState paramState = (SIPDeviceTemplateGroupState) state;
            // Only the required and SMB flags are compared here, before the texts.
            if (paramState.smbEditable != smbEditable || paramState.smbVisible != smbVisible ||
                    paramState.required != required) {
                return true;
            }


            // Only locales present in this snapshot are checked; any whose text
            // StringUtil.isDifferent finds changed makes the states differ.
            Iterator i = descriptions.keySet().iterator();
            while (i.hasNext()) {
                String locStr = (String) i.next();
                String desc = (String) descriptions.get(locStr);
                String stateDesc = (String) paramState.descriptions.get(locStr);
                if (StringUtil.isDifferent(stateDesc, desc)) {
                    return true;
                }
            }

            Iterator i1 = names.keySet().iterator();
            while (i1.hasNext()) {
                String locStr = (String) i1.next();
                String name = (String) names.get(locStr);
                String stateName = (String) paramState.names.get(locStr);
                if (StringUtil.isDifferent(stateName, name)) {
                    return true;
                }
            }

            return false;
        }

        public boolean isSmbVisible() {
            return smbVisible;
        }

        public boolean isSmbEditable() {
            return smbEditable;
        }

        public boolean isSubVisible() {
            return subscriberVisible;
        }

        public boolean isSubEditable() {
            return subscriberEditable;
        }

        public boolean isRequired() {
            return required;
        }

        public String getDescription(String key) {
            String desc = (String) descriptions.get(key);
            // A missing locale yields an empty string rather than null.
            if (desc == null) {
                desc = "";
            }
            return desc;
        }

        public String getName(String key) {
            String name = (String) names.get(key);
            if (name == null) {
                name = "";
            }
            return name;
        }
    }

    @XmlElement(nillable = true)
    public String getFullPath() {
        // Filled lazily from the definition when empty; if no definition can be found, the
        // NullPointerException is caught, a message is printed and the empty or null path is
        // returned.
        if (StringUtil.isEmpty(fullPath)) {
            try {
                fullPath = getDeviceGroupDef().fullPath;
            } catch (NullPointerException npe) {
                System.out.println("Got a Null");
            }
        }
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    private String recursiveGetGroupPath(String path, SIPDeviceTemplateGroup group) {
        // Prepends the description of each group, followed by a bar, while climbing to the root.
        path = group.getDescription() + "|" + path;
        if (group.getParentGroup() != null) {
            return recursiveGetGroupPath(path, group.getParentGroup());
        }
        return path;
    }

    public String getGroupPath() {
        // For Lines under Account under Phone the result is Phone|Account|Lines, using
        // default-locale descriptions.
        String path = getDescription();
        if (getParentGroup() != null) {
            path = recursiveGetGroupPath(path, getParentGroup());
        }
        return (path);
    }
}
