/*
 * Converts busy lamp field profiles and their keys in both directions. The two profile methods
 * create a new target and fill it with Spring's BeanUtils, while the key methods build objects
 * from a single field. The methods share no state, so callers can reach them through the
 * interface's INSTANCE field in any order.
 */
package strata.nortel.service.opi.translation;

import com.genband.ws.blf.BLFSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.BLFServiceProfile;
import strata.nortel.service.opi.vo.BLFUserServiceProfile;

/**
 * Mappers.getMapper finds this class by name, so it keeps this name and package. Properties of
 * the same name and type are copied; a null input returns null.
 */
public class BLFServiceProfileMapperImpl implements BLFServiceProfileMapper {

	@Override
	public BLFServiceProfile mapToBLFServiceProfile(BLFSystemProfileDO value) {
		if (value == null) {
			return null;
		}
		BLFServiceProfile result = new BLFServiceProfile();
		// Spring copies only properties that the source can read and the target can write with an
		// assignable type; any other property keeps the default of a new BLFServiceProfile.
		BeanUtils.copyProperties(value, result);
		return result;
	}

	@Override
	public BLFSystemProfileDO mapToBLFServiceProfileDO(BLFServiceProfile value) {
		if (value == null) {
			return null;
		}
		BLFSystemProfileDO result = new BLFSystemProfileDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	@Override
	public BLFUserServiceProfile mapToBLFSPServiceProfile(SystemSPNaturalKeyDO value) {
		if (value == null) {
			return null;
		}
		BLFUserServiceProfile result = new BLFUserServiceProfile();
		// Only the name is carried over, because the key holds nothing else; the SIP URI of the
		// result stays unset.
		result.setName(value.getName());
		return result;
	}

	@Override
	public UserNaturalKeyDO mapToBLFUserNaturalKeyDO(BLFUserServiceProfile value) {
		if (value == null) {
			return null;
		}
		// The user key is built from the SIP URI, not from the profile name, so a profile whose
		// URI is null gives a key with a null name.
		return new UserNaturalKeyDO(value.getSipURI());
	}

	@Override
	public SystemSPNaturalKeyDO mapToSystemSpNaturalKeyDo(BLFUserServiceProfile value) {
		if (value == null) {
			return null;
		}
		return new SystemSPNaturalKeyDO(value.getName());
	}
}
