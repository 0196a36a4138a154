package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.e911.EnterpriseErlDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.EnterpriseErl;

/**
 * Mappers.getMapper finds this class by name, so it keeps this name and package. Properties of
 * the same name and type are copied; a null input returns null.
 */
public class EnterpriseErlMapperImpl implements EnterpriseErlMapper {

	@Override
	public EnterpriseErl mapToEnterpriseErl(EnterpriseErlDO value) {
		if (value == null) {
			return null;
		}
		EnterpriseErl result = new EnterpriseErl();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	@Override
	public EnterpriseErlDO mapToEnterpriseErlDO(EnterpriseErl value) {
		if (value == null) {
			return null;
		}
		EnterpriseErlDO result = new EnterpriseErlDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
