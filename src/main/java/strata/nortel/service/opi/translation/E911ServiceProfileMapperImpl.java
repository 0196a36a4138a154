package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.e911.E911SystemProfileDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.E911ServiceProfile;

/**
 * Mappers.getMapper finds this class by name, so it keeps this name and package. Properties of
 * the same name and type are copied; a null input returns null.
 */
public class E911ServiceProfileMapperImpl implements E911ServiceProfileMapper {

	@Override
	public E911ServiceProfile mapToE911ServiceProfile(E911SystemProfileDO value) {
		if (value == null) {
			return null;
		}
		E911ServiceProfile result = new E911ServiceProfile();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	@Override
	public E911SystemProfileDO mapToE911SystemProfileDO(E911ServiceProfile value) {
		if (value == null) {
			return null;
		}
		E911SystemProfileDO result = new E911SystemProfileDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
