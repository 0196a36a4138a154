package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.interopprofile.InteropProfileDO;

import org.mapstruct.factory.Mappers;

import strata.nortel.service.opi.vo.Cs2KProfile;

/**
 * Maps A2 interop profiles to the strata value object.
 */
public interface InteropProfileMapper {

	/**
	 * Mappers.getMapper loads the class named after this interface with the Impl
	 * suffix.
	 */
	InteropProfileMapper INSTANCE = Mappers.getMapper(InteropProfileMapper.class);
	Cs2KProfile mapToInteropProfile(InteropProfileDO value);

}
