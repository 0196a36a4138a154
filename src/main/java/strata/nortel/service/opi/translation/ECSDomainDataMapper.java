package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.e911.ECSDomainDO;

import org.mapstruct.factory.Mappers;

import strata.nortel.service.opi.vo.ECSDomainData;

/**
 * Maps the emergency call server data of a domain between the A2 data object and the strata value object.
 */
public interface ECSDomainDataMapper {

	/**
	 * Mappers.getMapper loads the class named after this interface with the Impl
	 * suffix.
	 */
	ECSDomainDataMapper INSTANCE = Mappers.getMapper(ECSDomainDataMapper.class);
	ECSDomainData mapToECSDomainData(ECSDomainDO value);
	ECSDomainDO mapToECSDomainDO(ECSDomainData value);

}
