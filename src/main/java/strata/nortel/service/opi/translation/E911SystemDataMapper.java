package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.e911.E911SystemDO;

import org.mapstruct.factory.Mappers;

import strata.nortel.service.opi.vo.E911SystemData;

/**
 * Maps the E911 system data between the A2 data object and the strata value object.
 */
public interface E911SystemDataMapper {

	/**
	 * Mappers.getMapper loads the class named after this interface with the Impl
	 * suffix.
	 */
	E911SystemDataMapper INSTANCE = Mappers.getMapper(E911SystemDataMapper.class);
	E911SystemData mapToE911SystemData(E911SystemDO value);
	E911SystemDO mapToSystemDataDO(E911SystemData value);

}
