package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.e911.E911DomainDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.E911DomainData;

/**
 * Mappers.getMapper finds this class by name, so it keeps this name and package. Properties of
 * the same name and type are copied; a null input returns null.
 */
public class E911DomainDataMapperImpl implements E911DomainDataMapper {

	@Override
	public E911DomainData mapToE911Domain(E911DomainDO value) {
		if (value == null) {
			return null;
		}
		E911DomainData result = new E911DomainData();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	@Override
	public E911DomainDO mapToE911DomainDO(E911DomainData value) {
		if (value == null) {
			return null;
		}
		E911DomainDO result = new E911DomainDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
