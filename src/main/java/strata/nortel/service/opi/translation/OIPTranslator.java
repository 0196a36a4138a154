/*
 * Converts the OIP system profile between the value object and the web-service DO, with null input
 * giving null output. The flag is read as isOIPEnabled from the value object and as
 * isOrigIdPresentationEnabled from the DO, and both are passed as the second constructor argument.
 */
package strata.nortel.service.opi.translation;

import com.genband.ws.oip.OIPSystemProfileDO;

import strata.nortel.service.opi.vo.serviceprofile.OIPSystemProfile;

public class OIPTranslator {
	
	/**
	 * Converts a OIPSystemProfile to a OIPSystemProfileDO 
	 */
	public static OIPSystemProfileDO toA2OIPSystemProfile(OIPSystemProfile value){
		if (value == null) return null;
		
		OIPSystemProfileDO sp = new OIPSystemProfileDO(
				value.getName(),
				value.isOIPEnabled()
				);
		
		return sp;
	}

	/** 
	 * Converts a OIPSystemProfileDO to a OIPSystemProfile
	 */
	public static OIPSystemProfile fromA2OIPSystemProfile(OIPSystemProfileDO value){
		if (value == null) return null;

		OIPSystemProfile sp = new OIPSystemProfile(
				value.getName(),
				value.isOrigIdPresentationEnabled()
				);
		
		return sp;
	}
	
}
