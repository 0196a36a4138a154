/*
 * Fills a device instance's settings from a station's feature members for this device type.
 * setSIPCredentials first derives the General group's filename from the CLLI and location
 * settings. It then picks user and password properties by the member's switch type and feature
 * code and hands them to setSIPUser and setSIPPassword, each of which writes one fixed setting.
 * setParms looks up four feature members on the station and copies one property of each into its
 * own setting through setLPIC, setPIC, setDN and setSPB. A setting that cannot be found is
 * skipped, not created.
 */
package strata.sipdevice.bo;

import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.util.PropertyTypeException;

public class GenbandC15_AGCF extends SIPDeviceDef  {

  
    public GenbandC15_AGCF () {
		super();
	}

	/**
	* A minimal constructor for GenbandC15_AGCF, permitting only required fields to be 
	* populated.
	*/

	public GenbandC15_AGCF (SIPDeviceDefBOKey key) {
		super(key);
	}

 	 	/**
 	 	 * Every setting is reported visible for this device, whatever the setting or group.
 	 	 */
 	 	public boolean isSettingVisible(SIPDeviceSetting setting, SIPDeviceGroup group ) {
		return true;
	}
	
	/* 
	 *  assigns the SIP line and authorization names of the station to the given line instance number (non-Javadoc).
	 * @param lineNumber  this is the functional line number on the device (0 - n).
	 * @see strata.sipdevice.bo.SIPDeviceDef#setSIPUser(int, java.lang.String, strata.sipdevice.bo.SIPDeviceInstance)
	 */
	public boolean setSIPUser(int lineNumber, String userid, SIPDeviceInstance device) throws PropertyTypeException {
		
		// Line 0 is treated as line 1; the setting used here does not depend on the line number.
		String groupCode = "";
		if (lineNumber == 0) {
			lineNumber = 1;
		}
		
		groupCode = "Feature";
		String settingCode = "";
		settingCode = "feature.AUSR.user";

		// Returns false and writes nothing when the instance has no Feature/feature.AUSR.user
		// setting; setCredentials-style callers here ignore this result.
		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);

		if(s!=null){
			s.setValue(userid);
			return true;
		}else{			
			return false;			
		} 
			
		
	}

	
	public boolean setSIPPassword(int lineNumber, String password,  SIPDeviceInstance device) throws PropertyTypeException {
		// Line 0 is treated as line 1; the setting used here does not depend on the line number.
		String groupCode = "";
		if (lineNumber == 0) {
			lineNumber = 1;
		}
		
		groupCode = "LineData";
		String settingCode = "";
		settingCode = "linedata.AGL.pswd";
		
		// Same pattern as setSIPUser, but for the LineData password setting; false means the
		// setting is absent.
		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);

		if(s!=null){
			s.setValue(password);
			return true;
		}else{			
			return false;			
		} 
	}
	 
	
	/**
	 * Both flags are reset to true on every call, so any earlier value is overridden;
	 * defSettingCode must be non-null because equals is called on it.
	 */
	public void setOrOverrideVisibility(SIPDeviceTemplateSetting setting) {
		setting.smbVisible = true;
		setting.subscriberVisible = true;
		if (setting.defSettingCode.equals("log.render.file") || setting.defSettingCode.equals("log.render.stdout")) {
			setting.smbVisible = false;
			setting.subscriberVisible = false;
		}
	}
	
	
	/**
	 * Mirrors setOrOverrideVisibility for the editable flags: only the two log.render settings end
	 * up read-only for both roles.
	 */
	public void setOrOverrideEditability(SIPDeviceTemplateSetting setting) {
		setting.smbEditable = true;
		setting.subscriberEditable = true;
		if (setting.defSettingCode.equals("log.render.file") || setting.defSettingCode.equals("log.render.stdout") ) {
			setting.smbEditable = false;
			setting.subscriberEditable = false;
		}	
	}
	
	/* 
	 * Assigns credentials from the given instance of the featuremember to the given line number of the given device.
	 * @see strata.sipdevice.bo.SIPDeviceDef#setSIPCredentials(int, strata.common.bo.FeatureMember, strata.sipdevice.bo.SIPDeviceInstance)
	 */
	public boolean setSIPCredentials(int lineNumber, FeatureMember fm, SIPDeviceInstance device)
			throws PropertyTypeException {
		
		// The filename step runs for every feature member, whatever its switch type, and is
		// skipped only when either group is missing.
		SIPDeviceInstanceGroup genGrp = device.getGroup("General");
		SIPDeviceInstanceGroup lineDataGrp = device.getGroup("LineData");
		if(genGrp != null && lineDataGrp != null) {
			String clliSetting = genGrp.getSetting("general.clli").getValue();
			String locSetting = lineDataGrp.getSetting("linedata.loc").getValue();
			String locSetting2 = locSetting.replaceAll("\\s","-");
			// Each whitespace character becomes a hyphen and both parts are lowercased, e.g. CLLI
			// "ABCD" with location "Floor 2" gives "abcd-floor-2.cfg"; two spaces in a row give
			// two hyphens.
			String filenameSetting = clliSetting.toLowerCase() + "-" + locSetting2.toLowerCase() + ".cfg";
			
			SIPDeviceInstanceSetting fnSetting = (SIPDeviceInstanceSetting) genGrp.getSetting("general.filename");
			fnSetting.setValue(filenameSetting);
		}
		
		// A member whose switch type and feature code match none of the four cases writes no
		// credentials, yet the method still returns true.
		if ("DMS100".equals(fm.getSwitchTypeCode())) {
					
			if (fm.getFeatureCode().equals("SIP_DATA")) {
				
				fm.getPropertyValue("DOMAIN");

				// The SIP_URI value is written unchanged as the user.
				String uri= fm.getPropertyValue("SIP_URI");
				setSIPUser(lineNumber, uri, device);

	            // If SIP_PMC_PASSWD is blank, use SIP_PASSWD
				String sipPasswd = fm.getPropertyValue("SIP_PASSWD");
				String sipPmcPasswd = fm.getPropertyValue("SIP_PMC_PASSWD");

				// Only an exactly empty string falls back; a null SIP_PMC_PASSWD is passed through
				// as it is.
				setSIPPassword(lineNumber,  ( "".equals(sipPmcPasswd)? sipPasswd : sipPmcPasswd ), device);
			      
			}
		} else if ("C15".equals(fm.getSwitchTypeCode())) {
			
			if (fm.getFeatureCode().equals("DN")) {
			    String user = fm.getPropertyValue("SIP_USERID");
				setSIPUser(lineNumber, user, device);

				String pw = fm.getPropertyValue("SIP_PASSWORD");
				setSIPPassword(lineNumber, pw, device);
			}
		} else if ("SAFARI".equals(fm.getSwitchTypeCode())) {
			
			if (fm.getFeatureCode().equals("DN")) {
			    String user = fm.getPropertyValue("sipAuthUser");
				setSIPUser(lineNumber, user, device);

				String pw = fm.getPropertyValue("sipAuthPassword");
				setSIPPassword(lineNumber, pw, device);
			}
		} else if ("A2".equals(fm.getSwitchTypeCode())) {
			
			if (fm.getFeatureCode().equals("USER")) {
			    String user = fm.getPropertyValue("USERNAME") + "@" + fm.getPropertyValue("DOMAIN");
				setSIPUser(lineNumber, user, device);

				String pw = fm.getPropertyValue("PASSWORD");
				String pmcPasswd = fm.getPropertyValue("PMC_PASSWORD");
				// As in the DMS100 case, an empty PMC_PASSWORD falls back to PASSWORD.
				setSIPPassword(lineNumber, ("".equals(pmcPasswd)? pw : pmcPasswd), device);
			}
		}		
		
		return true;
	}

	/**
	 * registrationNumber must be non-null: it is dereferenced before any setting is written.
	 */
	public void setParms (Integer registrationNumber,Station st, SIPDeviceInstance sdi)throws strata.util.PropertyTypeException{
		FeatureMember fmLPIC= st.findFeatureMember("LPIC");
		FeatureMember fmPIC= st.findFeatureMember("PIC");	
		FeatureMember fmDN= st.findFeatureMember("DN");	
		FeatureMember fmSPB= st.findFeatureMember("SPB");	
		registrationNumber.toString();

		// Each member is applied only when found and its feature code matches; the four writes
		// target different settings, so their order does not change the result.
		if(fmLPIC!=null &&  fmLPIC.getFeatureCode().equals("LPIC"))
			setLPIC(registrationNumber, fmLPIC,sdi);
		if(fmPIC!=null &&  fmPIC.getFeatureCode().equals("PIC"))
			setPIC(registrationNumber, fmPIC,sdi);				
		if(fmDN!=null  &&  fmDN.getFeatureCode().equals("DN"))
			setDN(registrationNumber,fmDN,sdi);	
		if(fmSPB!=null  &&  fmSPB.getFeatureCode().equals("SPB"))
			setSPB(registrationNumber,fmSPB,sdi);	
	}

	/**
	 * The CARRIER property goes to the single LineData PRES setting whatever the line; nothing
	 * happens if that setting is absent.
	 */
	private void setPIC(int lineNumber,FeatureMember fm, SIPDeviceInstance device )throws PropertyTypeException{
		String groupCode="LineData";
		String settingCode="linedata.PRES.code";
		String pic			= fm.getPropertyValue("CARRIER");
		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
		if(s!=null){
			s.setValue(pic);
		}
		
	}
	
	/**
	 * LPIC reads the same CARRIER property as PIC but writes linedata.PRS2.code, so the two
	 * carriers stay in separate settings.
	 */
	public void setLPIC(int lineNumber,FeatureMember fm, SIPDeviceInstance device) throws PropertyTypeException{
		String groupCode="LineData";
		String settingCode="linedata.PRS2.code";
		String lpic      	= fm.getPropertyValue("CARRIER");
		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
		if(s!=null){
			s.setValue(lpic);
		}
	}
	/**
	 * Copies the member's DN property into linedata.dn, skipping silently when that setting is
	 * absent.
	 */
	public void setDN(int lineNumber,FeatureMember fmDN, SIPDeviceInstance device )throws PropertyTypeException{
		String groupCode="LineData";
		String settingCode="linedata.dn";
		String dn		= fmDN.getPropertyValue("DN");
		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
		if(s!=null){
			s.setValue(dn);
		}		
	}
	/**
	 * Copies SPBDN from the SPB member into feature.SPB.number in the Feature group, skipping when
	 * absent.
	 */
	public void setSPB(int lineNumber,FeatureMember fmSPB, SIPDeviceInstance device) throws PropertyTypeException{
		String groupCode="Feature";
		String settingCode="feature.SPB.number";
		String spb			= fmSPB.getPropertyValue("SPBDN");
		SIPDeviceInstanceSetting s = device.findSetting(groupCode, settingCode);
		if(s!=null){
			s.setValue(spb);
		}
	}
	
}
