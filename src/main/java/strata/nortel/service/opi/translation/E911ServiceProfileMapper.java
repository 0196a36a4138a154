package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.e911.E911SystemProfileDO;

import org.mapstruct.factory.Mappers;

import strata.nortel.service.opi.vo.E911ServiceProfile;

/**
 * Maps E911 system service profiles between the A2 data object and the strata value object.
 */
public interface E911ServiceProfileMapper {

	/**
	 * Mappers.getMapper loads the class named after this interface with the Impl
	 * suffix.
	 */
	E911ServiceProfileMapper INSTANCE = Mappers.getMapper(E911ServiceProfileMapper.class);
	E911ServiceProfile mapToE911ServiceProfile(E911SystemProfileDO value);
	E911SystemProfileDO mapToE911SystemProfileDO(E911ServiceProfile value);

}
