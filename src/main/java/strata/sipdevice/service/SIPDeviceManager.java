package strata.sipdevice.service;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOFilter;
import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.db.DBUtil;
import strata.common.enums.SipDevicesUserProfilesOption;
import strata.common.service.ItemNotFoundException;
import strata.common.service.StrataClient;
import strata.common.service.ehcache.EHCacheManager;
import strata.common.service.event.EventRegistry;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.sipdevice.bo.SIPDeviceDef;
import strata.sipdevice.bo.SIPDeviceDefBOKey;
import strata.sipdevice.bo.SIPDeviceGroupDef;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceInstanceGroup;
import strata.sipdevice.bo.SIPDeviceInstanceSetting;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.sipdevice.bo.SIPDeviceSettingDef;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceTemplateGroup;
import strata.sipdevice.bo.SIPDeviceTemplateSetting;
import strata.util.FileUtil;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * Holds SIP device definitions in memory. When connected internally outside proxy mode, it reads
 * the database and serialized files directly; otherwise it delegates to the "SIPDevice" service.
 */
public class SIPDeviceManager {

    /**
     * File paths are built as SERIALIZED_DIR + "/" + name + ".ser", e.g.
     * "/serialized/SIPDevice//ABC-2.0.ser".
     */
    public static String SERIALIZED_DIR = "/serialized/SIPDevice/";

    //holds the sip device definitions
    private HashMap<String, SIPDeviceDef> devices = new HashMap<String, SIPDeviceDef>();

    /**
     * A single static lock serializes every definition load, whichever device it is for.
     */
    private static Object deviceLoadLock = new Object();

    private static HashMap vendorNames = new HashMap();

    public static SIPDeviceManager instance = new SIPDeviceManager();

    public static SIPDeviceManager getInstance() {
        return instance;
    }


    /**
     * Internally, drops the definition from memory and deletes its serialized file, and a failed
     * delete is only logged. Otherwise the service clears it.
     */
    public void clearDef(String deviceCode, String firmwareVersion) {
        if (StrataClient.isConnectedInternal() && !Config.isProxyMode()) {
            String defKey = deviceCode + "-" + firmwareVersion;
            devices.remove(defKey);
            try {
                FileUtil.deleteObjectEtc(SERIALIZED_DIR + "/" + deviceCode + "-" + firmwareVersion + ".ser");
            } catch (IOException ioe) {
                Log.error(ioe, "not able to delete serialized sip device");
            }
        } else {
            getService().clearDef(deviceCode, firmwareVersion);
        }
    }


    /**
     * sole accessor for obtaining an SIPDeviceDef, if device doesn't exist, then an exception will be throw
     *
     * @param deviceCode      - Device code of a particular device
     * @param firmwareVersion - Device Firmware Version
     * @return SIPDeviceDef object
     */
    public SIPDeviceDef getSIPDeviceDef(String deviceCode, String firmwareVersion) {
        SIPDeviceDef def;
        // Definitions are keyed as deviceCode + "-" + firmwareVersion, e.g. "ABC" and "2.0" give
        // "ABC-2.0". The serialized file name and readDeviceDefs use the same form, so the names
        // read from the database must already match it.
        String defKey = deviceCode + "-" + firmwareVersion;
        def = devices.get(defKey);
        //internal connection outside proxy mode: read directly from the db
        if (def == null && StrataClient.isConnectedInternal() && !Config.isProxyMode()) {
            synchronized (deviceLoadLock) {
                //try to read from db
                SIPDeviceDef d = null;
                try {
                    // Any read failure is swallowed here and treated the same as no row, so a
                    // database error is reported as ItemNotFoundException.
                    d = (SIPDeviceDef) BO.read(SIPDeviceDef.class, " DEVICE_CODE=" + DBUtil.q(deviceCode) + " AND FIRMWARE_VERSION=" + DBUtil.q(firmwareVersion));
                } catch (Exception e) {
                    //dont print, error is caught
                }
                if (d != null) {
                    devices.put(deviceCode + "-" + firmwareVersion, d);
                    return d;
                }

                // ItemNotFoundException is unchecked, since this method declares no throws.
                // updateSIPDeviceInstances relies on that, catching RuntimeException to skip
                // templates whose device is unknown.
                throw new ItemNotFoundException("SIPDevice not found:" + defKey);
            }
        }

        //otherwise load through the service
        synchronized (deviceLoadLock) {

            try {
                // The map is checked again under the lock so that a definition loaded by another
                // thread while this one waited is reused, not fetched from the service a second
                // time.
                def = devices.get(defKey);

                //if its still null then make the service call
                if (def == null) {
                    def = getService().getDeviceDef(deviceCode, firmwareVersion);
                }
            } catch (ItemNotFoundException infe) {
                // log and then we will get back a null def
                infe.printStackTrace();
            }
            // On the service path a missing device ends up here as a null value. HashMap accepts
            // it, and devices.get still returns null for the key, so the next call tries the
            // service again.
            devices.put(defKey, def);
        }
        if (def == null) {
            throw new ItemNotFoundException("SIPDevice not found:" + defKey);
        }
        return def;
    }


    /**
     * Looks in group tree for a SIPDeviceSettingDef with a matching groupID and settingCode.
     *
     * @param deviceCode      - Device Code
     * @param firmwareVersion - Device Firmware Version
     * @param groupID         - Group ID
     * @param settingCode     - Setting Code
     * @return SIPDeviceSettingDef
     */
    public SIPDeviceSettingDef getSIPDeviceSettingDef(String deviceCode, String firmwareVersion,
                                                      Integer groupID, String settingCode) {

        SIPDeviceDef def = getSIPDeviceDef(deviceCode, firmwareVersion);

        // Top-level groups are searched in order, and the first match found depth-first is
        // returned. Null means no group holds the pair.
        for (Iterator iterator = def.getGroups().iterator(); iterator.hasNext(); ) {
            SIPDeviceGroupDef groupDef = (SIPDeviceGroupDef) iterator.next();

            SIPDeviceSettingDef settingDef = this.findSettingDef(groupDef, groupID, settingCode);
            if (settingDef != null) {
                return settingDef;
            }
        }

        return null;

    }


    /**
     * Looks in group tree for a SIPDeviceSettingDef with a matching groupID and settingCode.
     *
     * @param groupDef    - SIP Device Group Definition
     * @param groupID     - ID of the SIP Device Group
     * @param settingCode - Setting Code
     * @return SIPDeviceSettingDef object
     */
    private SIPDeviceSettingDef findSettingDef(SIPDeviceGroupDef groupDef, Integer groupID, String settingCode) {
        for (Iterator iterator = groupDef.getSettings().iterator(); iterator.hasNext(); ) {
            SIPDeviceSettingDef sdef = (SIPDeviceSettingDef) iterator.next();

            //groupID and settingCode match
            if (sdef.getKey().groupID.equals(groupID) && sdef.getSettingCode().equals(settingCode)) {
                return sdef;
            }
        }

        //look in child groups
        for (Iterator iterator = groupDef.getGroups().iterator(); iterator.hasNext(); ) {
            SIPDeviceGroupDef gdef = (SIPDeviceGroupDef) iterator.next();

            SIPDeviceSettingDef sdef = this.findSettingDef(gdef, groupID, settingCode);
            if (sdef != null) {
                return sdef;
            }
        }

        return null;
    }


    /**
     * @param deviceCode      - Device Code
     * @param firmwareVersion - Device Firmware Version
     * @param groupID         - Group ID
     * @return SIPDeviceGroupDef object
     */
    public SIPDeviceGroupDef getSIPDeviceGroupDef(String deviceCode, String firmwareVersion, Integer groupID) {
        SIPDeviceDef deviceDef = getSIPDeviceDef(deviceCode, firmwareVersion);

        final Integer gID = groupID;

        // Only the first group returned by the query is used; null if no group has this ID.
        Collection groupDefs = deviceDef.query(new BOFilter() {
            @Override
            public boolean meetsCriteria(BO bo) {
                if (bo instanceof SIPDeviceGroupDef) {
                    SIPDeviceGroupDef groupDef = (SIPDeviceGroupDef) bo;
                    if (groupDef.getGroupID().equals(gID)) {
                        return true;
                    }
                }
                return false;
            }
        });

        for (Iterator iter = groupDefs.iterator(); iter.hasNext(); ) {
            SIPDeviceGroupDef groupDef = (SIPDeviceGroupDef) iter.next();
            return groupDef;
        }

        return null;
    }


    /**
     * Reads each definition named in the database from its serialized file. The first failure
     * stops the loop, and definitions loaded before it stay in the map. The warning names the
     * failing definition (empty if reading the names failed), and the exception is then rethrown.
     */
    static void readDeviceDefs() throws Exception {
        String defNames[];
        String defName = "";
        Exception caughtException = null;

        try {
            defNames = getService().readDeviceDefNamesFromDB();
            for (int i = 0; i < defNames.length; i++) {
                SIPDeviceDef def;
                defName = defNames[i];

                def = (SIPDeviceDef) FileUtil.readObjectEtc(SIPDeviceManager.SERIALIZED_DIR + "/" + defNames[i] + ".ser");
                getInstance().devices.put(defNames[i], def);

                Log.info("SIPDeviceDef: <" + defNames[i] + "> loaded from file.");
            }
        } catch (Exception e) {
            caughtException = e;
            Log.warning("Could not load SIPDeviceDef from serialized File: " + defName);
        }

        if (caughtException != null) {
            throw caughtException;
        }
    }

    /**
     * Reload the device def, using the key, deviceCode and firmwareVersion
     *
     * @param deviceCode      - Device Code
     * @param firmwareVersion - Device Firmware Version
     * @throws Exception
     */
    public void reloadDeviceDef(String deviceCode, String firmwareVersion) throws Exception {
        // Internal branch: reads the definition from the database, caches it and writes the
        // serialized file. Errors there are only logged, so only the service branch can propagate
        // an exception.
        if (StrataClient.isConnectedInternal() && !Config.isProxyMode()) {

            String name = deviceCode + "-" + firmwareVersion;
            try {
                SIPDeviceDef def;

                Log.warning("Unable to load SIP Device Defs from file.  Using database...");
                try {
                    def = (SIPDeviceDef) BO.read(SIPDeviceDefBOKey.class, " DEVICE_CODE=" + DBUtil.q(deviceCode) + " AND FIRMWARE_VERSION=" + DBUtil.q(firmwareVersion));
                    Log.info("SIP Device Def: " + name + " loaded from database");

                    getInstance().devices.put(name, def);

                    //serialize
                    Log.info("Saving SIPDeviceDef: " + name + " (to file).");
                    FileUtil.writeObjectEtc(def, SIPDeviceManager.SERIALIZED_DIR + "/" + name + ".ser");

                    getInstance().devices.put(name, def);

                    Log.info("SIPDeviceDef: <" + name + "> loaded from file.");
                } catch (Exception e) {
                    Log.error(e, "Error loading SIPDeviceDef: " + name);
                }

            } catch (Exception e) {
                Log.warning("Could not load SIPDeviceDef: " + name);
            }
        } //END if(StrataClient.isConnectedInternal() && !Config.isProxyMode())
        else {
            getService().readDeviceDef(deviceCode, firmwareVersion);
        }
    }

    /**
     * Replaces the sip device definitions.
     *
     * @param defs sip device definition
     */
    public void setDeviceDefs(HashMap<String, SIPDeviceDef> defs) {
        // The given map becomes the live cache itself; later loads and clears write into it.
        devices = defs;
    }

    /**
     * Returns the sip device definitions.
     *
     * @return sip device definition
     */
    public HashMap<String, SIPDeviceDef> getDeviceDefs() {
        // This is the live map, so changes made through it affect every caller.
        return devices;
    }

    /**
     * Returns null after logging if the service cannot be obtained.
     */
    public static SIPDeviceService getService() {
        try {
            return (SIPDeviceService) StrataClient.getService("SIPDevice");
        } catch (Exception e) {
            Log.error(e, "C3CE00795-Error getting instance of SIPDevice service");
            return null;
        }
    }

    //Method to get a SIPDeviceTemplate based on the templateSID
    public static SIPDeviceTemplate getSIPDeviceTemplate(Integer templateSID) {
        // The cache key is "SD_TEMPL_" + templateSID, e.g. 42 gives "SD_TEMPL_42". storeTemplate
        // removes and broadcasts the same key, so both must change together. On a read failure
        // nothing is cached and null is returned.
        SIPDeviceTemplate template = (SIPDeviceTemplate) EHCacheManager.getInstance().get("SD_TEMPL_" + templateSID, EHCacheManager.SIP_DEVICE_CACHE);
        if (template == null) {
            try {
                //read the template from the DB
                template = (SIPDeviceTemplate) BO.read(SIPDeviceTemplate.class, " TEMPLATE_SID=" + templateSID);
                //putting DeviceTemplate into cache
                EHCacheManager.getInstance().put("SD_TEMPL_" + templateSID, template, EHCacheManager.SIP_DEVICE_CACHE);
            } catch (Exception e) {
                Log.error(e, "Error reading in SIPDeviceTemplate");
            }
        }
        return template;
    }

    public SIPDeviceInstance createSIPDevice(Integer templateSID) {
        // Defaults the user profile option to USER_PROFILE_NO.
        return this.createSIPDevice(templateSID, SipDevicesUserProfilesOption.USER_PROFILE_NO.toString());
    }

    //Method to take a template and make an instance out of its values
    public SIPDeviceInstance createSIPDevice(Integer templateSID, String userProfile) {
        SIPDeviceInstance sipDevice = null;
        try {
            //read the template from the cache
            SIPDeviceTemplate template = getSIPDeviceTemplate(templateSID);
            // If the template cannot be read, the resulting exception is logged and null is
            // returned.
            sipDevice = template.createSIPDeviceInstance(userProfile);
        } catch (Exception e) {
            Log.error(e, "Error loading SIPDevice Template: " + templateSID);
        }
        return sipDevice;
    }

    //Method to add missing template groups and settings to the instances of each template
    public static void updateSIPDeviceInstances(String deviceCode, String firmwareVersion) {
        try {
            String filter = "1=1";
            // Both code and version are needed to narrow the update; if either is empty, every
            // template is processed.
            if (StringUtil.isNotEmpty(deviceCode) && (StringUtil.isNotEmpty(firmwareVersion))) {
                filter = " DEVICE_CODE=" + DBUtil.q(deviceCode) + " AND FIRMWARE_VERSION=" + DBUtil.q(firmwareVersion);
            }
            //read the template from the database
            BOCollection sipDeviceTemplates = BO.readCollection(SIPDeviceTemplate.class, filter);
            //loop through SIPDeviceTemplates
            for (Iterator iterator = sipDeviceTemplates.iterator(); iterator.hasNext(); ) {
                SIPDeviceTemplate sdTemplate = (SIPDeviceTemplate) iterator.next();
                    try{
                        // This lookup acts as an existence check: an unknown device code/firmware
                        // pair throws an unchecked exception, and the whole template is skipped
                        // before its instances are read.
                        getInstance().getSIPDeviceDef(sdTemplate.deviceCode, sdTemplate.firmwareVersion);
                    } catch (RuntimeException re){
                      Log.info("Skipping template: "+sdTemplate.getName()+" because it must Not be an enabled device in the DB");
                      continue;
                    }

                //read the SIPDeviceInstances assigned to this template
                    //only select devices with status 0 or 1
                BOCollection sipDeviceInstances = BO.readCollection(SIPDeviceInstance.class, " template_sid = " + sdTemplate.getTemplateSID()
                        + " AND STATUS_CODE IN (0, 1)");
                if (sipDeviceInstances != null && sipDeviceInstances.size() > 0) {
                    for (Object o : sipDeviceInstances) {
                        SIPDeviceInstance sdInstance = (SIPDeviceInstance) o;
                        for (Object object : sdTemplate.getGroups()) {
                            SIPDeviceTemplateGroup sdTempGrp = (SIPDeviceTemplateGroup) object;
                            //find the instance group from this sip device instance that matches the template group id
                            SIPDeviceInstanceGroup sdInstGrp = sdInstance.getGroup(sdTempGrp.getGroupSID());
                            //if the sdInstGrp is null, then create it
                            if (sdInstGrp == null) {
                                sdInstGrp = new SIPDeviceInstanceGroup(sdTempGrp.getGroupSID(), sdInstance);
                                // Top-level instance groups have no parent; subgroups created
                                // below take the enclosing group's SID.
                                sdInstGrp.parentGroupSID = null;
                                sdInstance.getGroups().add(sdInstGrp);
                            }
                            //call recursive method to update its subgroups
                            updateInstanceGroup(sdInstance, sdTempGrp, sdInstGrp);
                            //update its settings
                            updateInstanceSetting(sdTempGrp, sdInstGrp);
                        }
                        sdInstance.store();
                    }
                } //END if(sipDeviceInstances != null && sipDeviceInstances.size() > 0)
            } //END loop through SIPDeviceTemplates
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void updateInstanceGroup(SIPDeviceInstance sipDevice, SIPDeviceTemplateGroup templateGroup,
                                            SIPDeviceInstanceGroup instanceGroup) throws BOException {
        //loop templateGroup.groups and see if they exist in instanceGroup.groups
        for (Object object : templateGroup.groups) {
            SIPDeviceTemplateGroup templateSubGroup = (SIPDeviceTemplateGroup) object;
            //find the instance group in this templSubGroup
            SIPDeviceInstanceGroup instanceSubGroup = instanceGroup.getGroup(templateSubGroup.getGroupSID());
            if (instanceSubGroup == null) {
                instanceSubGroup = new SIPDeviceInstanceGroup(templateSubGroup.getGroupSID(), sipDevice);
                instanceSubGroup.parentGroupSID = instanceGroup.getGroupSID();
                //add instanceSubGroup as a subgroup to instanceGroup
                instanceGroup.getGroups().add(instanceSubGroup);
            }
            //call recursive method again
            updateInstanceGroup(sipDevice, templateSubGroup, instanceSubGroup);
            updateInstanceSetting(templateSubGroup, instanceSubGroup);
        }
    }

    private static void updateInstanceSetting(SIPDeviceTemplateGroup templateGroup,
                                              SIPDeviceInstanceGroup instanceGroup) throws BOException {
        //loop templateGroup.settings and see if they exist in instanceGroup.settings
        for (Object object : templateGroup.settings) {
            SIPDeviceTemplateSetting templateSetting = (SIPDeviceTemplateSetting) object;
            //see if they settingCode is already in the subGroup.settings
            SIPDeviceInstanceSetting setting = null;
            try {
                setting = (SIPDeviceInstanceSetting) instanceGroup.getSetting(templateSetting.getSettingCode());
            } catch (Exception e) {
                Log.error(e, "Exception reading in SIP Device Setting");
                // A failed lookup abandons the remaining settings of this group only; the callers
                // go on with other groups.
                return;
            }
            if (setting == null) {
                //create a new setting
                setting = new SIPDeviceInstanceSetting(instanceGroup, templateSetting.getSettingSID());
                // A newly added instance setting copies the template's current value, not the
                // definition default.
                setting.value = templateSetting.value;
                instanceGroup.settings.add(setting);
            }
        }
    }

    //Method to grab all SIPDeviceTemplates and get their SettingDef default values
    //either create a device template setting or update one that already exists
    public static void updateSIPDeviceTemplatesFromDefs() {
        try {
            //read all of the SIP Device Definitions
            BOCollection sipDeviceDefs = BO.readCollection(SIPDeviceDef.class, " 1=1 ");
            for (Iterator iterator = sipDeviceDefs.iterator(); iterator.hasNext(); ) {
                SIPDeviceDef def = (SIPDeviceDef) iterator.next();
                //read in the device template(s) that use this device code
                BOCollection sipDeviceTemplates = BO.readCollection(SIPDeviceTemplate.class, " device_code = " + DBUtil.q(def.getDeviceCode()) + " AND firmware_version=" + DBUtil.q(def.getFirmwareVersion()));
                for (Iterator iterator2 = sipDeviceTemplates.iterator(); iterator2.hasNext(); ) {
                    SIPDeviceTemplate sdTemplate = (SIPDeviceTemplate) iterator2.next();
                    //loop through and see if any of the SIPDeviceDef groups have been added, if so, then add them
                    for (Iterator iterator3 = def.getGroups().iterator(); iterator3.hasNext(); ) {
                        SIPDeviceGroupDef sdGrpDef = (SIPDeviceGroupDef) iterator3.next();
                        // Template groups are matched to definition groups by group ID; settings
                        // are matched by setting code.
                        SIPDeviceTemplateGroup sdTempGrp = sdTemplate.getGroupByDefGroupID(sdGrpDef.getGroupID());
                        if (sdTempGrp == null) {
                            sdTempGrp = new SIPDeviceTemplateGroup();
                            sdTempGrp.setDeviceGroupDef(sdGrpDef);
                            sdTempGrp.defGroupID = sdGrpDef.getGroupID();
                            sdTempGrp.deviceCode = sdGrpDef.getDeviceCode();
                            sdTempGrp.firmwareVersion = sdGrpDef.getFirmwareVersion();
                            sdTempGrp.setTemplate(sdTemplate);
                            sdTempGrp.smbVisible = true;
                            sdTempGrp.smbEditable = true;
                            sdTempGrp.subscriberVisible = true;
                            sdTempGrp.subscriberEditable = true;
                            sdTempGrp.parentVisible = true;
                            sdTempGrp.parentEditable = true;
                            //set the template group as a child group of the sdTemplate
                            sdTemplate.getGroups().add(sdTempGrp);
                        }
                        //call recursive method to update its subgroups
                        updateTemplateGroup(sdTemplate, sdGrpDef, sdTempGrp);
                        //update its settings
                        updateTemplateSetting(sdGrpDef, sdTempGrp);
                    }
                    // Each template is stored once, after all its groups are updated, through
                    // storeTemplate, so cached copies under "SD_TEMPL_" keys are removed. Any
                    // exception ends the whole run through the outer catch, and later definitions
                    // are not processed.
                    storeTemplate(sdTemplate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Recursive method to add subgroups to SIPDeviceTemplateGroups
    private static void updateTemplateGroup(SIPDeviceTemplate sdTemplate, SIPDeviceGroupDef groupDef,
                                            SIPDeviceTemplateGroup templateGroup) throws BOException {
        //loop through and look for additional subgroups that have been added to the groupDef
        for (Iterator iterator = groupDef.groups.iterator(); iterator.hasNext(); ) {
            SIPDeviceGroupDef subGroupDef = (SIPDeviceGroupDef) iterator.next();
            SIPDeviceTemplateGroup templateSubGroup = templateGroup.getGroupByDefGroupID(subGroupDef.getGroupID());
            if (templateSubGroup == null) {
                templateSubGroup = new SIPDeviceTemplateGroup();
                templateSubGroup.setDeviceGroupDef(subGroupDef);
                templateSubGroup.defGroupID = subGroupDef.getGroupID();
                templateSubGroup.deviceCode = subGroupDef.getDeviceCode();
                templateSubGroup.firmwareVersion = subGroupDef.getFirmwareVersion();
                templateSubGroup.setTemplate(sdTemplate);
                templateSubGroup.smbVisible = true;
                templateSubGroup.smbEditable = true;
                templateSubGroup.subscriberVisible = true;
                templateSubGroup.subscriberEditable = true;
                templateSubGroup.parentVisible = true;
                templateSubGroup.parentEditable = true;
                //add subGroup as a subgroup to templateGroup
                templateGroup.getGroups().add(templateSubGroup);
            } //END if(templateSubGroup == null)
            //call recursive method again
            updateTemplateGroup(sdTemplate, subGroupDef, templateSubGroup);
            updateTemplateSetting(subGroupDef, templateSubGroup);
        } //END loop through and look for additional subgroups that have been added to the groupDef
    }

    private static void updateTemplateSetting(SIPDeviceGroupDef groupDef, SIPDeviceTemplateGroup templateGroup)
            throws BOException {
        //loop groupDef.settings and see if they exist in templateGroup.settings
        for (Iterator iterator = groupDef.settings.iterator(); iterator.hasNext(); ) {
            SIPDeviceSettingDef settingDef = (SIPDeviceSettingDef) iterator.next();
            //see if they settingCode is already in the subGroup.settings
            SIPDeviceTemplateSetting setting = templateGroup.getSetting(settingDef.getSettingCode());
            if (setting == null) {
                //create a new setting
                setting = new SIPDeviceTemplateSetting();
                setting.defGroupID = groupDef.getGroupID();
                setting.defSettingCode = settingDef.getSettingCode();
                // A newly added template setting starts from the definition's default value.
                setting.value = settingDef.getDefaultValue();
                setting.deviceCode = groupDef.getDeviceCode();
                setting.firmwareVersion = groupDef.getFirmwareVersion();
                setting.setParentGroup(templateGroup);
                setting.smbVisible = true;
                setting.smbEditable = true;
                setting.subscriberVisible = true;
                setting.subscriberEditable = true;
                setting.parentVisible = true;
                setting.parentEditable = true;
                //add setting to subGroup.settings
                templateGroup.settings.add(setting);
            } //END if(setting == null)
        } //END loop groupDef.settings and see if they exist in subGroup.settings
    }

    /**
     * Finds the station for the relation: first the station action in the device's order keyed by
     * the relation value. If there is none and the relation is not persistent, the station
     * scheduled as active now is used, with the relation value parsed as a number. With no
     * station, no credentials are set, but the relation is still added to the device.
     */
    public static void addSIPLineRegistration(SIPDeviceInstance sdi, SIPDeviceRelation relation) {
        try {
            Station st = null;

            StationAction sa = null;
            if (sdi.getAction() != null && sdi.getAction().getOrder() != null) {
                sa = sdi.getAction().getOrder().getStationAction(relation.getRelationValue());
                if (sa != null) {
                    st = sa.getTargetStation();
                }
            }

            //for non-persistent links look up the active station
            if (sa == null && !relation.isPersistent()) {
                st = StationAdminManager.getService().getScheduledActiveStation(NumberUtil.getInt(relation.getRelationValue()), null, new Date());
            }

            if (st != null) {
                FeatureMember fm = st.getSwitchType().getSIPFeature(st);
                sdi.getDeviceDef().setSIPCredentials(relation.getRegistrationNumber(), fm, sdi);

                //device-specific parameters
                if (sdi.getDeviceCode().contains("C15_AGCF")) {
                    sdi.getDeviceDef().setParms(relation.getRegistrationNumber(), st, sdi);
                }

                // Add to station SIP devices
                st.addSIPDeviceRegistration(relation);

                st.enableE911FeatureForDevice(sdi);

            }

            //add it to the device
            sdi.add(relation);

            // Validation and processing state are recomputed after the relation is added so the
            // order reflects it.
            if (sdi.getAction() != null && sdi.getAction().getOrder() != null) {
                sdi.getAction().validate();
                sdi.getAction().getOrder().computeProcessingState();
            }
        } catch (Exception e) {
            Log.error(e, "Error reading in Station and grabbing SIP values from it");
        }

    }

    public static void removeSIPLineRegistration(SIPDeviceInstance sdi, SIPDeviceRelation relation) {

        // The relation leaves the device before revalidation, then is taken out of the matching
        // station action.
        sdi.remove(relation);

        if (sdi.getAction() != null && sdi.getAction().getOrder() != null) {
            sdi.getAction().validate();
            sdi.getAction().getOrder().computeProcessingState();

            // also take it out of the station action
            StationAction stAction = sdi.getAction().getOrder().getStationAction(relation.getRelationValue());
            if (stAction != null) {
                stAction.removeSIPDeviceRegistration(relation);
            }
        }
    }

    /**
     * Unlike addSIPLineRegistration, this neither registers with the station nor touches E911, and
     * persistent relations are not added to the device again.
     */
    public void updateSIPLineRegistration(SIPDeviceInstance sdi, SIPDeviceRelation relation) {
        try {
            Station st = null;

            StationAction sa = null;
            if (sdi.getAction() != null && sdi.getAction().getOrder() != null) {
                sa = sdi.getAction().getOrder().getStationAction(relation.getRelationValue());
                if (sa != null) {
                    st = sa.getTargetStation();
                }
            }

            //for non-persistent links look up the active station
            if (sa == null && !relation.isPersistent()) {
                st = StationAdminManager.getService().getScheduledActiveStation(NumberUtil.getInt(relation.getRelationValue()), null, new Date());
            }

            if (st != null) {
                FeatureMember fm = st.getSwitchType().getSIPFeature(st);
                sdi.getDeviceDef().setSIPCredentials(relation.getRegistrationNumber(), fm, sdi);
            }

            //add it to the device unless its a persistent relation
            if (!relation.isPersistent()) {
                sdi.add(relation);
            }
        } catch (Exception e) {
            Log.error(e, "Error reading in Station and grabbing SIP values from it");
        }
    }

    public String getVendorName(int vendorId) {
        String vendorName = "";

        // The vendor cache is static and shared by all instances. Only found names are cached, so
        // an unknown vendor id returns "" and is queried again on each call.
        if (vendorNames.get(new Integer(vendorId)) != null) {
            return (String) vendorNames.get(new Integer(vendorId));
        }

        StringBuffer qry = new StringBuffer(100);
        qry.append("SELECT VENDOR_NAME FROM VENDOR")
                .append(" WHERE VENDOR_ID = '" + vendorId + "'");

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;

        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(qry.toString());
            rset = DBUtil.executeQuery(stmt, qry.toString(), "getVendorName");

            if (rset.next()) {
                vendorName = rset.getNString("VENDOR_NAME");
                vendorNames.put(new Integer(vendorId), vendorName);
            }
        } catch (Exception e) {
            Log.error(e, "Exception looking up VENDOR_NAME from VENDOR_ID");
        } finally {
            // Connection, result set and statement are closed whether or not the lookup succeeded.
            DBUtil.close(conn, rset, stmt);
        }
        return (vendorName);
    }

    /**
     * Stores first, then drops the local cache entry, then fires the clear-cache event with the
     * same key for other listeners. If store throws, the cache and listeners are left untouched.
     */
    public static void storeTemplate(SIPDeviceTemplate sipDeviceTemplate) throws BOException{
        sipDeviceTemplate.store();
        EHCacheManager.getInstance().remove("SD_TEMPL_" + sipDeviceTemplate.getTemplateSID(), EHCacheManager.SIP_DEVICE_CACHE);
        ParamSet ps = new ParamSet();
        ps.setParam(EHCacheManager.CACHE_NAME, "SD_TEMPL_" + sipDeviceTemplate.getTemplateSID());
        EventRegistry.getEventRegistry().fireEvent(EHCacheManager.CLEAR_CACHE_EVENT_NAME, ps);
    }
}
