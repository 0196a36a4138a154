/*
 * Variant for models with BLF keys: setSIPCredentials first writes BLF address settings whose
 * value is auto, then fills the line's user, auth domain and password by switch type with the same
 * steps as PolycomFamily. Everything else is inherited unchanged.
 */
package strata.sipdevice.bo;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class PolycomFamilyWithBLF extends PolycomFamily {

	public PolycomFamilyWithBLF() {
	}

	public PolycomFamilyWithBLF(SIPDeviceDefBOKey key) {
		super(key);
	}

	/**
	 * Returns true whether or not any BLF or line setting was found on the device.
	 */
	public boolean setSIPCredentials(int lineNumber, FeatureMember fm, SIPDeviceInstance device) throws PropertyTypeException {
		SIPDeviceInstanceGroup grp = device.getGroup("BLF");
		String uri = fm.getPropertyValue("SIP_URI");
		if (grp != null){
			Iterator iterator = grp.getSettings().iterator();
			while(iterator.hasNext()) {
				SIPDeviceInstanceSetting setting = (SIPDeviceInstanceSetting) iterator.next();
				// Applies to every feature member regardless of feature code, and runs before the
				// line settings are written.
				if(setting.getSettingCode().contains("ddress") && setting.valueEquals("auto")){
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
                // An empty PMC password falls back to SIP_PASSWD; any other value, null included,
                // is used directly.
                setSIPPassword(lineNumber, "".equals(sipPmcPasswd) ? sipPasswd : sipPmcPasswd, device);               
            }
        } else if("C15".equals(fm.getSwitchTypeCode())) { 
        	// C15 reads SIP_USERID and SIP_PASSWORD, SAFARI reads sipAuthUser and sipAuthPassword,
        	// and neither sets the auth domain.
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
                // Passing user@domain lets setAuthDomain keep only the domain part.
                setAuthDomain(lineNumber, user, device);
                String pw = fm.getPropertyValue("PASSWORD");
                String pmcPasswd = fm.getPropertyValue("PMC_PASSWORD");
                setSIPPassword(lineNumber, "".equals(pmcPasswd) ? pw : pmcPasswd, device);      
            }
        }

		return true;
	}
}
