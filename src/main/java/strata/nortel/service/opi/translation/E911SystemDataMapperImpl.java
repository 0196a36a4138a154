package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.e911.E911SystemDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.E911SystemData;

/**
 * Mappers.getMapper finds this class by name, so it keeps this name and package. Properties of
 * the same name and type are copied; a null input returns null.
 */
public class E911SystemDataMapperImpl implements E911SystemDataMapper {

	@Override
	public E911SystemData mapToE911SystemData(E911SystemDO value) {
		if (value == null) {
			return null;
		}
		E911SystemData result = new E911SystemData();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	@Override
	public E911SystemDO mapToSystemDataDO(E911SystemData value) {
		if (value == null) {
			return null;
		}
		E911SystemDO result = new E911SystemDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
