package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import strata.nortel.service.opi.vo.E911UserServiceProfile;

/**
 * Mappers.getMapper finds this class by name, so it keeps this name and package. Properties of
 * the same name and type are copied; a null input returns null.
 */
public class E911UserServiceProfileMapperImpl implements E911UserServiceProfileMapper {

	@Override
	public E911UserServiceProfile mapToE911SPServiceProfile(SystemSPNaturalKeyDO value) {
		if (value == null) {
			return null;
		}
		E911UserServiceProfile result = new E911UserServiceProfile();
		result.setName(value.getName());
		return result;
	}

	@Override
	public UserNaturalKeyDO mapToE911UserNaturalKeyDO(E911UserServiceProfile value) {
		if (value == null) {
			return null;
		}
		return new UserNaturalKeyDO(value.getSipURI());
	}

	@Override
	public SystemSPNaturalKeyDO mapToE911SystemSPNaturalKeyDO(E911UserServiceProfile value) {
		if (value == null) {
			return null;
		}
		return new SystemSPNaturalKeyDO(value.getName());
	}
}
