package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.e911.ResidentialErlDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.ResidentialErl;

/**
 * Mappers.getMapper finds this class by name, so it keeps this name and package. Properties of
 * the same name and type are copied; a null input returns null.
 */
public class ResidentialErlMapperImpl implements ResidentialErlMapper {

	@Override
	public ResidentialErl mapToResidentialErl(ResidentialErlDO value) {
		if (value == null) {
			return null;
		}
		ResidentialErl result = new ResidentialErl();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	@Override
	public ResidentialErlDO mapToResidentialErlDO(ResidentialErl value) {
		if (value == null) {
			return null;
		}
		ResidentialErlDO result = new ResidentialErlDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
