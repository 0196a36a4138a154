package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.e911.ResidentialErlDO;

import org.mapstruct.factory.Mappers;

import strata.nortel.service.opi.vo.ResidentialErl;

/**
 * Maps residential emergency response locations between the A2 data object and the strata value object.
 */
public interface ResidentialErlMapper {

	/**
	 * Mappers.getMapper loads the class named after this interface with the Impl
	 * suffix.
	 */
	ResidentialErlMapper INSTANCE = Mappers.getMapper(ResidentialErlMapper.class);
	ResidentialErl mapToResidentialErl(ResidentialErlDO value);
	ResidentialErlDO mapToResidentialErlDO(ResidentialErl value);

}
