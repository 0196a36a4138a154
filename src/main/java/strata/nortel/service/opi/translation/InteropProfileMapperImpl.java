package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.interopprofile.InteropProfileDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.Cs2KProfile;

/**
 * Mappers.getMapper finds this class by name, so it keeps this name and package. Properties of
 * the same name and type are copied; a null input returns null.
 */
public class InteropProfileMapperImpl implements InteropProfileMapper {

	@Override
	public Cs2KProfile mapToInteropProfile(InteropProfileDO value) {
		if (value == null) {
			return null;
		}
		Cs2KProfile result = new Cs2KProfile();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
