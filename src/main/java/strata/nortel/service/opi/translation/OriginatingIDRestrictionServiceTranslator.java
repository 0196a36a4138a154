/*
 * Copies the originating-ID restriction system profile field by field between the value object and
 * the CLIR web-service DO. Both directions set the same seven properties: the name, four call-ID
 * flags, media privacy and permanent. Unlike the other translators here, neither method checks for
 * null input.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.clir.CLIRSystemProfileDO;

import strata.nortel.service.opi.vo.serviceprofile.OriginatingIDRestrictionSystemProfile;

public class OriginatingIDRestrictionServiceTranslator {

	/**
	 * Builds a new DO through its no-argument constructor and setters. The argument must be
	 * non-null, since its getter is called at once.
	 */
	public static CLIRSystemProfileDO toA2SystemProfile(OriginatingIDRestrictionSystemProfile fromOriginatingIDRestrictionVO){
		CLIRSystemProfileDO toA2OriginatingIDRestrictionDO = new CLIRSystemProfileDO();
		toA2OriginatingIDRestrictionDO.setName(fromOriginatingIDRestrictionVO.getName());
		toA2OriginatingIDRestrictionDO.setCallidPermanentVSCEnabled(fromOriginatingIDRestrictionVO.isCallidPermanentVSCEnabled());
		toA2OriginatingIDRestrictionDO.setCallidPresentationVSCEnabled(fromOriginatingIDRestrictionVO.isCallidPresentationVSCEnabled());
		toA2OriginatingIDRestrictionDO.setCallidPrivacyEnabled(fromOriginatingIDRestrictionVO.isCallidPrivacyEnabled());
		toA2OriginatingIDRestrictionDO.setCallidRestrictionVSCEnabled(fromOriginatingIDRestrictionVO.isCallidRestrictionVSCEnabled());
		toA2OriginatingIDRestrictionDO.setMediaPrivacyEnabled(fromOriginatingIDRestrictionVO.isMediaPrivacyEnabled());
		// Any property added to the profile must be copied here and in fromA2SystemProfile, or it
		// will be lost on a round trip.
		toA2OriginatingIDRestrictionDO.setPermanent(fromOriginatingIDRestrictionVO.isPermanent());
		
		return toA2OriginatingIDRestrictionDO;
	}
	/**
	 * This mirrors toA2SystemProfile setter for setter. The DO argument must be non-null.
	 */
	public static OriginatingIDRestrictionSystemProfile fromA2SystemProfile(CLIRSystemProfileDO fromA2OriginatingIDRestrictionDO){
		OriginatingIDRestrictionSystemProfile toOrigatingIDRestrictionVO = new OriginatingIDRestrictionSystemProfile();
		toOrigatingIDRestrictionVO.setName(fromA2OriginatingIDRestrictionDO.getName());
		toOrigatingIDRestrictionVO.setCallidPermanentVSCEnabled(fromA2OriginatingIDRestrictionDO.isCallidPermanentVSCEnabled());
		toOrigatingIDRestrictionVO.setCallidPresentationVSCEnabled(fromA2OriginatingIDRestrictionDO.isCallidPresentationVSCEnabled());
		toOrigatingIDRestrictionVO.setCallidPrivacyEnabled(fromA2OriginatingIDRestrictionDO.isCallidPrivacyEnabled());
		toOrigatingIDRestrictionVO.setCallidRestrictionVSCEnabled(fromA2OriginatingIDRestrictionDO.isCallidRestrictionVSCEnabled());
		toOrigatingIDRestrictionVO.setMediaPrivacyEnabled(fromA2OriginatingIDRestrictionDO.isMediaPrivacyEnabled());
		toOrigatingIDRestrictionVO.setPermanent(fromA2OriginatingIDRestrictionDO.isPermanent());
		return toOrigatingIDRestrictionVO;
	}
}
