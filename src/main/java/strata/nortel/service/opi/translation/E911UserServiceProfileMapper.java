package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import org.mapstruct.factory.Mappers;

import strata.nortel.service.opi.vo.E911UserServiceProfile;

/**
 * Maps the E911 service profile of a user: the user key comes from the SIP URI, the profile key from the profile name.
 */
public interface E911UserServiceProfileMapper {

	/**
	 * Mappers.getMapper loads the class named after this interface with the Impl
	 * suffix.
	 */
	E911UserServiceProfileMapper INSTANCE = Mappers.getMapper(E911UserServiceProfileMapper.class);
	E911UserServiceProfile mapToE911SPServiceProfile(SystemSPNaturalKeyDO value);
	UserNaturalKeyDO mapToE911UserNaturalKeyDO(E911UserServiceProfile value);
	SystemSPNaturalKeyDO mapToE911SystemSPNaturalKeyDO(E911UserServiceProfile value);

}
