/*
 * Moves a SIP device onto a new template by building a replacement device inside an order and
 * carrying the old device's settings, name, MAC address and registrations over to it. The
 * constructor keeps the station action, its order and the old device. The order-building methods
 * snapshot the device ids already in the order, add a template action, and compare ids to find the
 * newly created device. compareSIPDevices then flattens the old device's settings into a
 * name-to-value map and walks the new device's visible groups, restoring old values where the new
 * value is empty. The temporary action is finally detached and removed from the order.
 */
package strata.sipdevice.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import strata.common.bo.BOCollection;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.enums.SipDevicesUserProfilesOption;
import strata.common.service.log.Log;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceInstanceGroup;
import strata.sipdevice.bo.SIPDeviceInstanceSetting;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.sipdevice.bo.SIPDeviceSetting;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.service.SIPDeviceManager;
import strata.util.PropertyTypeException;

public class UpdateSIPDeviceFirmwareUtil
{

    /**
     * Taken from the station action in the constructor; every order-building call adds to and
     * removes from this same order.
     */
    private Order order;
    /**
     * The device being replaced; its settings, name, MAC address, registrations and action are the
     * source for the new device.
     */
    private SIPDeviceInstance sipDevice;
    private StationAction stationAction;

    public UpdateSIPDeviceFirmwareUtil(StationAction action, SIPDeviceInstance sipDevice)
    {
        this.sipDevice = sipDevice;
        stationAction = action;
        order = action.getOrder();
    }

    /**
     * Applies the template to the existing device itself, with false as the second argument,
     * instead of building a new device, then sets the device action's type code to 1.
     */
    public void updateSIPDeviceFirmware(Integer newTemplateId)
    {
        SIPDeviceTemplate template = SIPDeviceManager.getSIPDeviceTemplate(newTemplateId);
        template.applyTemplate(sipDevice, false);
        sipDevice.getAction().setActionTypeCode(1);
    }

    public Order updateSIPDeviceFirmwareForREST(Integer newTemplateId, String newFirmwareVersion)
    {
        /*
         * 1.get list of exsited sipdevice id 2.add original one to order 3.get list of sipdevice action 4.find the sipdevice not in existed
         * sipdevice list.
         */
        List<Integer> existingDeviceIds = getExistingDeviceIds(order);
        // The id snapshot must be taken before this call, because getNewDeviceId can find the
        // added device only as an id absent from the snapshot.
        order.addSIPDeviceAction(stationAction, newTemplateId);

        int newDeviceId = getNewDeviceId(order, existingDeviceIds);
        SIPDeviceAction sda = order.getSIPDeviceAction(newDeviceId);

        // The device made available by the new action is the replacement; compareSIPDevices fills
        // its settings from the old device.
        SIPDeviceInstance sdi = sda.getAvailableSIPDevice();
        compareSIPDevices(sdi);

        sdi.setSipDeviceName(sipDevice.getSipDeviceName());
        sdi.setMacAddress(sipDevice.getMacAddress());

        BOCollection registrations = sipDevice.getSipDeviceRegistrations();
        Iterator iterator = registrations.iterator();

        while (iterator.hasNext())
        {
            SIPDeviceRelation relation = (SIPDeviceRelation) iterator.next();
            // Each registration is repointed to the new device's SID before the collection is set
            // on the new device.
            relation.setSipDeviceSID(sdi.getDeviceSID());
        }

        sdi.setSipDeviceRegistrations(registrations);
        // The old device's action now targets the replacement and is also set as the replacement's
        // own action.
        sipDevice.getAction().setActionTypeCode(1);
        sipDevice.getAction().setTargetSIPDevice(sdi);
        sdi.setAction(sipDevice.getAction());
        // The temporary action from addSIPDeviceAction is unlinked and dropped, so the old
        // device's action is the one that carries the change.
        sda.setTargetSIPDevice(null);
        order.removeSIPDeviceAction(sda.getSubscriberSID(), sda);

        return order;
    }

    /**
     * Same steps as updateSIPDeviceFirmwareForREST, with these additions: the user profile is
     * copied first, the MAC address is copied only when present, the device version defaults to 0,
     * and an explicit action with the old device as source and the new one as target is added to
     * the order.
     */
    public Order getUpdateSIPDeviceFirmwareOrder(Integer newTemplateId, int sipDeviceSID)
    {
        /*
         * 1.get list of exsited sipdevice id 2.add original one to order 3.get list of sipdevice action 4.find the sipdevice not in existed
         * sipdevice list.
         */
        List<Integer> existingDeviceIds = getExistingDeviceIds(order);
        order.addSIPDeviceAction(stationAction, newTemplateId);

        int newDeviceId = getNewDeviceId(order, existingDeviceIds);
        SIPDeviceAction sda = order.getSIPDeviceAction(newDeviceId);

        SIPDeviceInstance sdi = sda.getAvailableSIPDevice();
        // Must come before compareSIPDevices, which reads the new device's user profile to decide
        // whether its values are cleared first.
        sdi.setUserProfile(sipDevice.getUserProfile());
        compareSIPDevices(sdi);

        sdi.setSipDeviceName(sipDevice.getSipDeviceName());
        if (sipDevice.getMacAddress() != null)
        {
            sdi.setMacAddress(sipDevice.getMacAddress());
        }
        if (sdi.getDeviceVersion() == null)
        {
            sdi.setDeviceVersion(0);
        }

        BOCollection registrations = sipDevice.getSipDeviceRegistrations();
        Iterator iterator = registrations.iterator();

        while (iterator.hasNext())
        {
            SIPDeviceRelation relation = (SIPDeviceRelation) iterator.next();
            relation.setSipDeviceSID(sdi.getDeviceSID());
        }

        sdi.setSipDeviceRegistrations(registrations);
        sipDevice.getAction().setActionTypeCode(1);
        sipDevice.getAction().setTargetSIPDevice(sdi);
        sdi.setAction(sipDevice.getAction());

        // Unlike the REST path, this path adds a new action to the order with source, target and
        // type code 1 set.
        SIPDeviceAction sipDeviceAction = new SIPDeviceAction();
        sipDeviceAction.setSourceSIPDevice(sipDevice);
        sipDeviceAction.setTargetSIPDevice(sdi);
        sipDeviceAction.setActionTypeCode(1);
        order.add(sipDeviceAction);

        sda.setTargetSIPDevice(null);
        order.removeSIPDeviceAction(sda.getSubscriberSID(), sda);

        return order;
    }

    /**
     * The old values are collected before any clearing, so they stay available. For each setting
     * in the new device's visible groups, a differing non-null old value under the same name
     * replaces a null or empty new value, and a non-empty new value is kept. Where clearing for
     * profile YES leaves a value null or empty, this restores a differing old value.
     */
    public void compareSIPDevices(SIPDeviceInstance newSIPDevice)
    {
        Iterator newGroupList;
        Map<String, String> oldSettings = getExistingSettings();

        // Clear all setting values when the user profile option is YES.
        if (newSIPDevice.getUserProfile().equalsIgnoreCase(SipDevicesUserProfilesOption.USER_PROFILE_YES.toString()))
        {
            newSIPDevice.emptyValueForAllSettings();
        }

        newGroupList = newSIPDevice.getVisibleGroups().iterator();

        while (newGroupList != null && newGroupList.hasNext())
        {
            Object o = newGroupList.next();

            // Groups are flattened to all their nested settings; loose settings are compared
            // directly.
            if (o instanceof SIPDeviceInstanceGroup)
            {
                getNewSettings((SIPDeviceInstanceGroup) o, oldSettings);
            }
            else if (o instanceof SIPDeviceSetting)
            {
                SIPDeviceSetting setting = (SIPDeviceSetting) o;
                compareSettings(setting, oldSettings);
            }
        }

        return;
    }

    /**
     * Lists the SID of every SIP device action now in the order. Duplicates are kept, which does
     * not affect the contains checks in getNewDeviceId.
     */
    private List<Integer> getExistingDeviceIds(Order o)
    {
        List<Integer> existingDeviceIds = new ArrayList<Integer>();
        Iterator i = o.getAllSIPDeviceActions().iterator();

        while (i.hasNext())
        {
            SIPDeviceAction aca = (SIPDeviceAction) i.next();
            existingDeviceIds.add(aca.getSIPDeviceSID());
        }

        return existingDeviceIds;
    }

    /**
     * Returns the SID of an action whose SID is not in the snapshot. If several are new, the last
     * one iterated wins; if none is new, the result is 0. Example: snapshot [11, 12] and order now
     * [11, 12, 15] gives 15.
     */
    private int getNewDeviceId(Order o, List<Integer> existingDeviceIds)
    {
        int newDeviceId = 0;
        Iterator i = o.getAllSIPDeviceActions().iterator();

        while (i.hasNext())
        {
            SIPDeviceAction aca = (SIPDeviceAction) i.next();

            if (!existingDeviceIds.contains(aca.getSIPDeviceSID()))
            {
                newDeviceId = aca.getSIPDeviceSID();
            }
        }

        return newDeviceId;
    }

    private void getNewSettings(SIPDeviceInstanceGroup sipGroup, Map<String, String> oldSettings)
    {
        List<SIPDeviceInstanceSetting> settings = this.getSettings(sipGroup);

        for (SIPDeviceInstanceSetting setting : settings)
        {
            compareSettings(setting, oldSettings);
        }
    }

    /**
     * compareSettings:Compare the setting from subscriber sip device with original setting , if they are different, updatedSetting is chose.
     */
    private void compareSettings(SIPDeviceSetting setting, Map<String, String> oldSettings)
    {
        // A name absent from the old device, a null old value or an equal value leaves the setting
        // untouched.
        if (oldSettings.containsKey(setting.getName()))
        {
            String oldValue = oldSettings.get(setting.getName());
            String newValue = setting.getValue();

            if (oldValue != null)
            {
                if (!oldValue.equals(newValue))
                {
                    try
                    {
                        if (setting instanceof SIPDeviceInstanceSetting)
                        {
                            // Only a null or empty new value is replaced: old 5060 with new empty
                            // becomes 5060, while old 5060 with new 5070 stays 5070. Settings that
                            // are not instance settings are compared but never written.
                            if (newValue == null || newValue.equals(""))
                            {
                                ((SIPDeviceInstanceSetting) setting).setValue(oldValue);
                            }
                            else
                            {
                                ((SIPDeviceInstanceSetting) setting).setValue(newValue);
                            }
                        }
                    }
                    catch (PropertyTypeException e)
                    {
                        // A value the setting rejects is logged at debug level, and the walk
                        // continues with the next setting.
                        Log.debug("C3CD00016-Caught a PropertyTypeException: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Flattens every group of the old device, including ones that are not visible, into a
     * name-to-value map. When a name appears more than once, the value put last wins.
     */
    private Map<String, String> getExistingSettings()
    {
        Map<String, String> settings = new LinkedHashMap<String, String>();
        Iterator groupsItr = sipDevice.getGroups().iterator();

        while (groupsItr != null && groupsItr.hasNext())
        {
            Object o = groupsItr.next();

            if (o instanceof SIPDeviceInstanceGroup)
            {
                settings.putAll(getGroupSettings((SIPDeviceInstanceGroup) o));
            }
            else if (o instanceof SIPDeviceSetting)
            {
                SIPDeviceSetting setting = (SIPDeviceSetting) o;
                settings.put(setting.getName(), setting.getValue());
            }
        }

        return settings;
    }

    /**
     * Recurses depth first: a group's own instance settings go in before those of its nested
     * groups, so a nested value for the same name replaces the parent's. Settings that are not
     * SIPDeviceInstanceSetting are skipped.
     */
    private Map<String, String> getGroupSettings(SIPDeviceInstanceGroup sipGroup)
    {
        Map<String, String> groupSettings = new LinkedHashMap<String, String>();
        ArrayList settings = sipGroup.getSettings();

        for (Object o : settings)
        {
            if (o instanceof SIPDeviceInstanceSetting)
            {
                SIPDeviceSetting setting = (SIPDeviceSetting) o;
                groupSettings.put(setting.getName(), setting.getValue());
            }
        }

        for (Object g : sipGroup.getGroups())
        {
            if (g instanceof SIPDeviceInstanceGroup)
            {
                SIPDeviceInstanceGroup group = (SIPDeviceInstanceGroup) g;
                groupSettings.putAll(getGroupSettings(group));
            }
        }

        return groupSettings;
    }

    /**
     * Same traversal as getGroupSettings, but returns the setting objects themselves so
     * compareSettings can write to them. Own settings come first, and settings sharing a name are
     * all kept.
     */
    private List<SIPDeviceInstanceSetting> getSettings(SIPDeviceInstanceGroup sipGroup)
    {
        List<SIPDeviceInstanceSetting> groupSettings = new ArrayList<SIPDeviceInstanceSetting>();
        ArrayList settings = sipGroup.getSettings();

        for (Object o : settings)
        {
            if (o instanceof SIPDeviceInstanceSetting)
            {
                SIPDeviceInstanceSetting setting = (SIPDeviceInstanceSetting) o;
                groupSettings.add(setting);
            }
        }

        for (Object g : sipGroup.getGroups())
        {
            if (g instanceof SIPDeviceInstanceGroup)
            {
                SIPDeviceInstanceGroup group = (SIPDeviceInstanceGroup) g;
                groupSettings.addAll(this.getSettings(group));
            }
        }

        return groupSettings;
    }

}
