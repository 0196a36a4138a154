package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.e911.E911DomainDO;

import org.mapstruct.factory.Mappers;

import strata.nortel.service.opi.vo.E911DomainData;

/**
 * Maps the E911 data of a domain between the A2 data object and the strata value object.
 */
public interface E911DomainDataMapper {

	/**
	 * Mappers.getMapper loads the class named after this interface with the Impl
	 * suffix.
	 */
	E911DomainDataMapper INSTANCE = Mappers.getMapper(E911DomainDataMapper.class);
	E911DomainData mapToE911Domain(E911DomainDO value);
	E911DomainDO mapToE911DomainDO(E911DomainData value);

}
