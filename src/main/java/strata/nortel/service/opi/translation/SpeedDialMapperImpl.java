/*
 * Implements the speed-dial mapping by hand, copying the name and digit type in each direction.
 * Null input returns null. The shared INSTANCE on the interface resolves to this class by its
 * name.
 */
package strata.nortel.service.opi.translation;

import com.genband.ws.speeddial.SpeedDialSystemProfileDO;

import strata.nortel.service.opi.vo.serviceprofile.SpeedDialSystemProfile;

public class SpeedDialMapperImpl implements SpeedDialMapper {

	@Override
	public SpeedDialSystemProfileDO toSpeedDialSystemProfile(SpeedDialSystemProfile sp) {
		// Returns null instead of an empty DO, so callers must handle null.
		if (sp == null) return null;
		
		SpeedDialSystemProfileDO speedDialSystemProfileDO = new SpeedDialSystemProfileDO();
		speedDialSystemProfileDO.setName(sp.getName());
		speedDialSystemProfileDO.setDigitType(sp.getDigitType());

		return speedDialSystemProfileDO;
	}

	@Override
	public SpeedDialSystemProfile fromSpeedDialSystemProfile(SpeedDialSystemProfileDO spDO) {
		// This is the same null rule as the outbound direction, and only the two fields are
		// copied.
		if (spDO == null) return null;
		
		SpeedDialSystemProfile speedDialSystemProfile = new SpeedDialSystemProfile();
		speedDialSystemProfile.setName(spDO.getName());
		speedDialSystemProfile.setDigitType(spDO.getDigitType());

		return speedDialSystemProfile;
	}

}
