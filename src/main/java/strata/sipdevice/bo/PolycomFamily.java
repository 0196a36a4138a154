/*
 * Fills a phone's per-line SIP registration settings from a feature member's properties, decides
 * which template settings are shown and editable, repoints provisioning settings at a new device's
 * path, copies user profile settings between devices, and checks that line registration numbers
 * run 1, 2, 3 without gaps. setSIPCredentials picks property names by switch type and feature
 * code, then hands the values to setSIPUser, setAuthDomain and setSIPPassword. Each of those looks
 * up one setting in group LineN by a reg.N code and skips the write when it is absent. The
 * consecutiveness methods first leave out one station's registration and collect registration
 * numbers. They then either test the run or report each breaking position as a REQ_CONS_LINE_REG
 * message.
 */
package strata.sipdevice.bo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureMember;
import strata.common.enums.UserProfileSettings;
import strata.sipdevice.service.SIPDeviceManager;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class PolycomFamily extends SIPDeviceDef  implements Polycom{

    public PolycomFamily() {
    }

    public PolycomFamily(SIPDeviceDefBOKey key) {
        super(key);
    }


    /**
     * First fills BLF address settings whose value is auto, then writes user, domain and password
     * for the line according to the switch type. A switch type and feature code outside the four
     * handled pairs leaves the line untouched. The setters' results are ignored, so true is
     * returned even when the device lacks the line's settings.
     */
    public boolean setSIPCredentials(int lineNumber, FeatureMember fm, SIPDeviceInstance device) throws PropertyTypeException {
        SIPDeviceInstanceGroup grp = device.getGroup("BLF");
        String uri = fm.getPropertyValue("SIP_URI");
        if (grp != null){
            Iterator iterator = grp.getSettings().iterator();
            while(iterator.hasNext()) {
                SIPDeviceInstanceSetting setting = (SIPDeviceInstanceSetting) iterator.next();
                // Matches any BLF setting whose code contains the substring ddress, so more than
                // one BLF key can be filled from the same feature member.
                if(setting.getSettingCode().contains("ddress") && setting.valueEquals("auto")){
                     // A2 builds the address as USERNAME@DOMAIN; every other switch type copies
                     // SIP_URI as is.
                     if ("A2".equals(fm.getSwitchTypeCode())) {
                    String user = fm.getPropertyValue("USERNAME")+"@"+fm.getPropertyValue("DOMAIN");
                    setting.setValue(user);  
                    } 
                    else { 
                      setting.setValue(uri);
                    }       
                }
            }
        }
        
        if ("DMS100".equals(fm.getSwitchTypeCode())) {
            if(fm.getFeatureCode().equals("SIP_DATA")) {
                setSIPUser(lineNumber, StringUtil.getDomainUser(uri), device);
                setAuthDomain(lineNumber, StringUtil.getDomain(uri), device);
                String sipPasswd = fm.getPropertyValue("SIP_PASSWD");
                String sipPmcPasswd = fm.getPropertyValue("SIP_PMC_PASSWD");
                // The PMC password wins unless it is exactly the empty string, in which case
                // SIP_PASSWD is used; a null PMC value is passed through rather than falling back.
                setSIPPassword(lineNumber, "".equals(sipPmcPasswd) ? sipPasswd : sipPmcPasswd, device);        
            }
        } else if("C15".equals(fm.getSwitchTypeCode())) { 
        	// C15 and SAFARI set only user and password, so the line's auth domain keeps whatever
        	// value it already had.
        	if(fm.getFeatureCode().equals("DN")) {
        		String user = fm.getPropertyValue("SIP_USERID");
                setSIPUser(lineNumber, user, device);
                String pw = fm.getPropertyValue("SIP_PASSWORD");
                setSIPPassword(lineNumber, pw, device);
        	}
        } else if("SAFARI".equals(fm.getSwitchTypeCode())) { 
			if(fm.getFeatureCode().equals("DN")) {
				String user = fm.getPropertyValue("sipAuthUser");
                setSIPUser(lineNumber, user, device);
                String pw = fm.getPropertyValue("sipAuthPassword");
                setSIPPassword(lineNumber, pw, device);
	    }
        } else if("A2".equals(fm.getSwitchTypeCode())) {
            if(fm.getFeatureCode().equals("USER")) {
                String user = fm.getPropertyValue("USERNAME")+"@"+fm.getPropertyValue("DOMAIN");
                setSIPUser(lineNumber, user, device);
                // The full user@domain string is passed on purpose: setAuthDomain keeps only the
                // part after @.
                setAuthDomain(lineNumber, user, device);
                String pw = fm.getPropertyValue("PASSWORD");
                String pmcPasswd = fm.getPropertyValue("PMC_PASSWORD");
                setSIPPassword(lineNumber, "".equals(pmcPasswd) ? pw : pmcPasswd, device);            
            }
        }

        
        return true;
    }
	
	/**
	 * Every setting is reported visible, whatever its group.
	 */
	public boolean isSettingVisible(SIPDeviceSetting setting,SIPDeviceGroup group){
        return true;
    }    
	
	public boolean setSIPUser(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException {
		String groupCode = "";
		String settingCode = "";
		String settingCode1 = "";
		
		if(lineNumber == 0)lineNumber = 1;
		groupCode = "Line"+ lineNumber;
		settingCode = "reg." + lineNumber + ".address";
		settingCode1 = "reg." + lineNumber + ".auth.userId";
		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
		SIPDeviceInstanceSetting s1 = device.findSetting(groupCode, settingCode1);
		if(s != null && s1!=null){
			s.setValue(userid);
			// A userid without @ yields a one-element array, so the whole string becomes the auth
			// user.
			String[] userIdParts = userid.split("@");
			String user = userIdParts[0];
			s1.setValue(user);
			return true;
		}
		return false;
	}
	
	/**
	 * Accepts either a bare domain or user@domain and stores the domain in reg.N.auth.domain;
	 * returns false when that setting is missing.
	 */
	public boolean setAuthDomain(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException {
		String groupCode = "";
		String settingCode = "";
		
		if(lineNumber == 0)lineNumber = 1;
		groupCode = "Line"+ lineNumber;
		settingCode = "reg." + lineNumber + ".auth.domain";
		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
		if(s != null){
			if(userid.contains("@")){
				// The -1 limit keeps trailing empty parts, so 1001@ yields an empty domain instead
				// of a one-element array.
				String[] userIdParts = userid.split("@", -1);
				String domain = userIdParts[1];
				s.setValue(domain);
			}
			else {
				s.setValue(userid);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Stores the password in reg.N.auth.password exactly as given, with no empty check.
	 */
	public boolean setSIPPassword(int lineNumber, String password, SIPDeviceInstance device) throws PropertyTypeException {
		String groupCode = "";
		String settingCode = "";
		
		if(lineNumber == 0)lineNumber = 1;
		groupCode = "Line"+ lineNumber;
		settingCode = "reg." + lineNumber + ".auth.password";
		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
		if(s != null){
			s.setValue(password);
			return true;
		}
		return false;
	}
	

    /**
     * Every setting is visible at both the smb and subscriber level except the two log.render
     * output switches, which are hidden from both.
     */
    public void setOrOverrideVisibility(SIPDeviceTemplateSetting setting)
    {
      setting.smbVisible = true;
      setting.subscriberVisible = true;
      if (setting.defSettingCode.equals("log.render.file") || setting.defSettingCode.equals("log.render.stdout")) {
    	  setting.smbVisible = false;
    	  setting.subscriberVisible = false;
      }
    }
    
    /**
     * Mirrors the visibility rule: everything is editable except log.render.file and
     * log.render.stdout.
     */
    public void setOrOverrideEditability(SIPDeviceTemplateSetting setting)
    {
      setting.smbEditable = true;
      setting.subscriberEditable = true;
      if (setting.defSettingCode.equals("log.render.file") || setting.defSettingCode.equals("log.render.stdout")) {
    	  setting.smbEditable = false;
    	  setting.subscriberEditable = false;
      }
    }

    /**
     * Changes settings on origDevice, not newDevice, so that origDevice's provisioning server name
     * points at newDevice's path. The two .set flags are raised to 1 before the server name is
     * written. A PropertyTypeException is only printed, and any writes made before it stay in
     * place.
     */
    public void setPath(SIPDeviceInstance origDevice, SIPDeviceInstance newDevice, String newPath) {
        SIPDeviceInstanceSetting s;

        // set polycom provisioning settings to point to the provisioning path of the new device
        try {
            s = origDevice.findSetting("Device",
                    "device.set");
            if (s != null) {
                s.setValue("1");
            }

            s = origDevice.findSetting("Provisioning",
                    "device.prov.serverName.set");
            if (s != null) {
                s.setValue("1");
            }

            s = origDevice.findSetting("Provisioning", "external_URL");
            String externalURL = (s!=null ?s.getValue():"");
            // A missing or empty external_URL gives a path that starts directly at /cs/provision/.
            if (StringUtil.isEmpty(externalURL)) externalURL = "";
            s = origDevice.findSetting("Provisioning",
                    "device.prov.serverName");
            if (s != null) {
                // Vendor name and device code are lower-cased and dots in the firmware version
                // become underscores, so firmware 5.9.1 ends the path in /fw5_9_1.
                s.setValue(externalURL+"/cs/provision/" +
                        SIPDeviceManager.getInstance().getVendorName(newDevice.getDeviceDef().getVendorId()).toLowerCase() + "/" + newDevice.getDeviceCode().toLowerCase() + "/fw" + newDevice.getFirmwareVersionId().replace('.', '_'));
            }
        } catch (PropertyTypeException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to check if the registrations of a device are consecutive.
     * The first parameter get a SIPDeviceInstance Object which has the registrations.
     * The second parameter is used to filter out the registration of the given station.
     * @param sipDeviceInstance - the existing registrations
     * @param stationSID -  relation value of the registration which is left out of the check
     * @return return true if the registrations are consecutive
     */
    @Override
    public boolean checkConsecutiveness(SIPDeviceInstance sipDeviceInstance, Integer stationSID) {
        // Works on a new list so removeIf does not drop registrations from the device's own
        // collection; stationSID must not be null because its string form is compared with each
        // relation value.
        List<SIPDeviceRelation> sipDeviceRegistrations2 = new ArrayList<>();
        sipDeviceRegistrations2.addAll(sipDeviceInstance.getSipDeviceRegistrations());
        // leave out the registration of the given station
        sipDeviceRegistrations2.removeIf(e -> e.getRelationValue().equals(stationSID.toString()));
        boolean consecutive = this.checkConsecutiveness(sipDeviceRegistrations2);
        return consecutive;
    }

    /**
     * This method is used to check if the registrations of a device are consecutive.
     * @param registrations - the registrations to check
     * @return return true if the passed registrations are consecutive
     */
    @Override
    public boolean checkConsecutiveness(List<SIPDeviceRelation> registrations) {
        // Numbers are gathered in list order; order does not matter because the number check sorts
        // them first.
        ArrayList<Integer> regNumbers = new ArrayList<>();
        // add registrations number of all registrations
        for (SIPDeviceRelation registration : registrations) {
            regNumbers.add(registration.getRegistrationNumber());
        }
        return this.checkConsecutivenessForRegistrationNumbers(regNumbers);
    }

    @Override
    public boolean checkConsecutivenessForRegistrationNumbers(List<Integer> registrationNumbers) {
        // Sorts the caller's list in place, so the caller sees it reordered afterwards.
        Collections.sort(registrationNumbers);
        // An empty list skips both checks and counts as consecutive.
        boolean consecutive = true;
        // registration numbers have to start at 1
        if (registrationNumbers.size() > 0 && registrationNumbers.get(0) != 1) {
           return consecutive = false;
        }
        // check if all numbers increases by 1
        for (int i = 0; i < registrationNumbers.size() - 1; i++) {
            // Examples: [3,1,2] sorts to [1,2,3] and passes; [1,3] fails on the gap; [1,1,2] fails
            // because the duplicate does not step by 1; [2,3] already failed the start check.
            if ((registrationNumbers.get(i)+1) != registrationNumbers.get(i + 1)) {
                return consecutive = false;
            }
        }
        return consecutive;
    }

    /**
     * This method is used to get a SIPDeviceActionMsg for every registration which is not consecutive
     * @param sipDeviceInstance - the existing registrations
     * @param stationSID -  relation value of the registration which is left out of the check
     * @return - return a list of SIPDeviceActionMessages
     */
    @Override
    public List<SIPDeviceActionMsg> getListMsgsOfNonConsecutive(SIPDeviceInstance sipDeviceInstance, Integer stationSID) {
        BOCollection sipDeviceRegistrations = sipDeviceInstance.getSipDeviceRegistrations();
        // get the registration numbers of the SIPDeviceRelations Objects and add them to a new ArrayList
        ArrayList<Integer> regNumbers = new ArrayList<>();
        // regNumbers and filteredRegistrations are filled together, so index i in one names the
        // same registration in the other; the checker's positions are then used as indexes into
        // filteredRegistrations, which relies on this alignment.
        List<SIPDeviceRelation> filteredRegistrations = new ArrayList<>();
        for (Object registration : sipDeviceRegistrations) {
            SIPDeviceRelation r = (SIPDeviceRelation) registration;
            // Registrations belonging to stationSID are left out, as in checkConsecutiveness.
            if (!r.getRelationValue().equals(stationSID.toString())) {
            regNumbers.add(r.getRegistrationNumber());
            filteredRegistrations.add(r);
            }
        }
        List<SIPDeviceActionMsg> sipDeviceActionMsgs = new ArrayList<>();
        ConsecutiveChecker consecutiveChecker = new ConsecutiveChecker();
        List<Integer> listAllNonConsecutiveLines = consecutiveChecker.getAllNonConsecutivePositions(regNumbers);
        for (Integer listAllNonConsecutiveLine : listAllNonConsecutiveLines) {
            SIPDeviceRelation sipDeviceRegistration = filteredRegistrations.get(listAllNonConsecutiveLine);
            String directoryNumber = sipDeviceRegistration.getDirectoryNumber();
            Integer registrationNumber = sipDeviceRegistration.getRegistrationNumber();
            // Message arguments are device name, MAC address, directory number and registration
            // number, in that order.
            SIPDeviceActionMsg sipDeviceActionMsg = new SIPDeviceActionMsg("REQ_CONS_LINE_REG",
                    new String[]{sipDeviceInstance.getSipDeviceName(), sipDeviceInstance.getMacAddress(),
                            directoryNumber, String.valueOf(registrationNumber)});
            sipDeviceActionMsgs.add(sipDeviceActionMsg);
        }
        return sipDeviceActionMsgs;
    }
    
    
    /**
     * Copies every setting named by a UserProfileSettings constant; the try wraps the whole loop,
     * so one PropertyTypeException stops all copies after it.
     */
    public void copyUserProfileSettingsFromOriginalSipDevice(SIPDeviceInstance originalDevice, SIPDeviceInstance targetDevice) {
		try {
			for (UserProfileSettings userProfileSetting: UserProfileSettings.values())
				copySettingValue(originalDevice, targetDevice, userProfileSetting.toString());
		} catch (PropertyTypeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks settings up by code alone, without a group, and copies only when both devices have the
	 * setting and the original value is not empty, so an empty source never clears the target.
	 */
	private void copySettingValue(SIPDeviceInstance origDevice, SIPDeviceInstance targetDevice, String settingCode) throws PropertyTypeException {
		SIPDeviceInstanceSetting originalSetting = origDevice.findSetting(settingCode);
		SIPDeviceInstanceSetting targetSetting = targetDevice.findSetting(settingCode);
		
		if ((originalSetting != null) && (targetSetting != null) && (!originalSetting.getValue().isEmpty()))
			targetSetting.setValue(originalSetting.getValue());
	}

}
