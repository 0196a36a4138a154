/*
 * Static helpers build web-service device objects and check input. Settings, setting groups and
 * devices are created or grown by copying their arrays into arrays one element larger. MAC
 * addresses and user ids are matched against patterns compiled once when the class loads, and a
 * server lookup decides whether a switch can serve a device. The one instance method applies
 * incoming group and setting values to a device instance, checking the edit rights of the calling
 * user.
 */
package strata.sipdevice.util;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import strata.common.bo.BOCollection;
import strata.common.bo.ServerSwitch;
import strata.common.bo.User;
import strata.common.service.WSUtilities;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceInstanceGroup;
import strata.sipdevice.bo.SIPDeviceInstanceSetting;
import strata.sipdevice.configserver.ws.device.SipDevice;
import strata.sipdevice.configserver.ws.device.SipSetting;
import strata.sipdevice.configserver.ws.device.SipSettingGroup;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.SIPDeviceGroupInfo;
import strata.ws.c3cAdmin.SIPDeviceInfo;
import strata.ws.c3cAdmin.SIPDeviceSettingInfo;
import strata.ws.common.StrataWSException;

public class DeviceUtil
{
    /**
     * Shared by every isValidMAC call. It accepts three forms: six hex pairs joined by colons or
     * hyphens, twelve bare hex digits, or three dot-separated groups of four hex digits, such as
     * 00:1A:2B:3C:4D:5E, 001A2B3C4D5E or 001A.2B3C.4D5E.
     */
    static Pattern macPattern;
    static Pattern userIdPattern;

    static
    {
        try
        {
            macPattern = Pattern.compile("^(?:[0-9A-F]{2}[:-]){5}[0-9A-F]{2}$|^(?:[0-9A-F]{12})$|^[0-9A-F]{4}\\.[0-9A-F]{4}\\.[0-9A-F]{4}$",
                    34);
            // A user id must be 6 to 30 characters long: a letter or digit, then 4 to 28 word
            // characters (letters, digits, underscore), then a letter or digit. For example a_b_c1
            // matches, but _abcd1 (bad first character) and abc1 (too short) do not.
            userIdPattern = Pattern.compile("^[a-zA-Z0-9]\\w{4,28}[a-zA-Z0-9]$");
        }
        catch (PatternSyntaxException e)
        {
            // A compile failure only prints the trace, so class loading still completes.
            e.printStackTrace();
        }
    }

    /**
     * Returns null when groupName is null. A null settings array leaves the group's settings unset
     * rather than set to an empty array.
     */
    public static SipSettingGroup createSettingGroup(String groupName, SipSetting[] settings)
    {
        if (groupName != null)
        {
            SipSettingGroup g = new SipSettingGroup();
            g.setGroupName(groupName);

            if (settings != null)
            {
                g.setSettings(settings);
            }

            return g;
        }

        return null;
    }

    /**
     * Both name and value must be non-null or null is returned; the profile name may be null.
     * Every new setting starts unlocked with setting id -1.
     */
    public static SipSetting createSipSetting(String settingName, String settingValue, String profileName)
    {
        if (settingName != null && settingValue != null)
        {
            SipSetting s = new SipSetting();
            s.setSettingName(settingName);
            s.setSettingValue(settingValue);
            s.setProfileName(profileName);
            s.setLocked(false);
            s.setSettingId(-1);

            return s;
        }

        return null;
    }

    /**
     * Appends by copying into a new array one element longer. A group with 2 settings ends with 3,
     * the new one at index 2, and a group with no array gets a one-element array. A null group or
     * setting does nothing.
     */
    public static void addSettingToGroup(SipSettingGroup group, SipSetting setting)
    {
        if (group != null && setting != null)
        {
            SipSetting[] groupSettings = group.getSettings();
            int count = 0;

            if (groupSettings == null)
            {
                SipSetting[] tmp = new SipSetting[1];
                count = 1;
                tmp[0] = setting;
                group.setSettings(tmp);

                return;
            }

            SipSetting[] tmp = new SipSetting[groupSettings.length + 1];
            count = groupSettings.length;
            int i = 0;

            for (i = 0; i < count; i++)
            {
                tmp[i] = groupSettings[i];
            }

            // After the loop, i equals the old length, which is the last slot of tmp.
            tmp[i] = setting;
            group.setSettings(tmp);
        }
    }

    /**
     * Same append-by-copy as addSettingToGroup, applied to the device's setting groups. A null
     * device or group is ignored.
     */
    public static void addGroupToDevice(SipDevice dev, SipSettingGroup group)
    {
        if (group != null && dev != null)
        {
            SipSettingGroup[] groups = dev.getSettingGroups();

            if (groups == null)
            {
                groups = new SipSettingGroup[1];
                groups[0] = group;
                dev.setSettingGroups(groups);

                return;
            }

            SipSettingGroup[] tmp = new SipSettingGroup[groups.length + 1];
            int i = 0;

            for (i = 0; i < groups.length; i++)
            {
                tmp[i] = groups[i];
            }

            tmp[i] = group;
            dev.setSettingGroups(tmp);
        }
    }

    /**
     * This method should be used to validate a MAC address
     * 
     * @param macAddress - the MAC address to validate
     * @return true if the input matches the pattern, false otherwise
     */
    public static boolean isValidMAC(String macAddress)
    {
        // can't validate MAC if we don't have one..
        if (StringUtil.isEmpty(macAddress))
        {
            return false;
        }

        String result = null;

        try
        {
            // Empty input was rejected above, so here the whole string must fit one of the three
            // accepted forms; a partial match returns false.
            Matcher m = macPattern.matcher(macAddress);

            return m.matches();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Same flow as isValidMAC with userIdPattern: empty input gives false, otherwise the whole
     * string must match.
     */
    public static boolean isValidUserId(String userId)
    {
        // can't validate a user id if we don't have one..
        if (StringUtil.isEmpty(userId))
        {
            return false;
        }

        try
        {
            Matcher m = userIdPattern.matcher(userId);

            return m.matches();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Returns true as soon as one server switch found for pkSwitch fits the device: a MEP device
     * needs a MEP server and a config device needs a config server. A device that is both matches
     * either kind. A null device gives false without a lookup, as does finding no matching switch.
     */
    public static boolean hasSIPServer(SIPDeviceInstance sipDevice, Integer pkSwitch)
    {
        if (sipDevice == null)
        {
            return false;
        }

        BOCollection serverSwitchCollection = AdminManager.getAdminManager().getServerSwitch(pkSwitch);

        for (Iterator ssIter = serverSwitchCollection.iterator(); ssIter.hasNext();)
        {
            ServerSwitch ss = (ServerSwitch) ssIter.next();

            if ((sipDevice.isMEPDevice() && ss.isMEPServer()) || (sipDevice.isConfigDevice() && ss.isConfigServer()))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Each incoming group is found on the device by its hierarchy name, and each of its incoming
     * settings is written; an unknown group fails the whole call. Settings are applied one at a
     * time, so values written before a failure stay written.
     */
    public void modifyGroupSettings(SIPDeviceInstance sipDevice, SIPDeviceInfo sipDeviceInfo, User user)
            throws StrataWSException
    {
        if (sipDeviceInfo.getSipDeviceGroups() != null)
        {
            for (SIPDeviceGroupInfo sg : sipDeviceInfo.getSipDeviceGroups())
            {
                SIPDeviceInstanceGroup groupToUpdate = sipDevice.getGroupByGroupHierarchy(sg.getGroupName());

                if (groupToUpdate == null)
                {
                    throw new StrataWSException("Group could not be found.");
                }

                if (sg.getSettings() != null && sg.getSettings().length > 0)
                {
                    for (SIPDeviceSettingInfo nvp : sg.getSettings())
                    {
                        try
                        {
                            SIPDeviceInstanceSetting settingToUpdate = (SIPDeviceInstanceSetting) groupToUpdate
                                    .getSetting(nvp.getSettingName());

                            // A setting missing from the group is not an error: it is handed to
                            // the device by name in the else branch below.
                            if (settingToUpdate != null)
                            {
                                // Customer users may change only settings marked SMB-editable.
                                if (user.isCustomerUser())
                                {
                                    if (settingToUpdate.isSmbEditable())
                                    {
                                        settingToUpdate.setValue(nvp.getSettingValue());
                                    }
                                    else
                                    {
                                        throw new StrataWSException("SIP Device Setting is not editable.");
                                    }
                                }

                                // Self-care users need subscriber-editable settings. Any other
                                // user reaches the else branch and the value is written there,
                                // including a customer user who already passed the check above.
                                if (user.isSelfCareUser())
                                {
                                    if (settingToUpdate.isSubscriberEditable())
                                    {
                                        settingToUpdate.setValue(nvp.getSettingValue());
                                    }
                                    else
                                    {
                                        throw new StrataWSException("SIP Device Setting is not editable.");
                                    }
                                }
                                else
                                {
                                    settingToUpdate.setValue(nvp.getSettingValue());
                                }
                            }
                            else
                            {
                                sipDevice.setSIPDeviceSetting(nvp.getSettingName(), nvp.getSettingValue());
                            }
                        }
                        catch (Exception e)
                        {
                            // This catch also takes the not-editable StrataWSException thrown
                            // above. Every failure therefore reaches the caller as
                            // WS_SIPDEV_VALIDATION_ERROR with the cause, the setting name and the
                            // value appended, e.g. ". SIP Device Setting is not editable.
                            // volume[11]".
                            Log.error("subscriberSipDevice:  SIPDeviceInstance  has validation errors.");

                            throw WSUtilities.getStrataWSException("WS_SIPDEV_VALIDATION_ERROR", ". " + e.getMessage()
                                    + " " + nvp.getSettingName() + "[" + nvp.getSettingValue() + "]");
                        }
                    }
                }
            }
        }
    }

}
