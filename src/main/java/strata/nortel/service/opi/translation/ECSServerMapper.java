package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.data.config.ECSServerNaturalKeyDO;

import org.mapstruct.factory.Mappers;

import strata.nortel.service.opi.vo.ECSRoutingServer;

/**
 * Maps emergency call server keys to the strata value object.
 */
public interface ECSServerMapper {

	/**
	 * Mappers.getMapper loads the class named after this interface with the Impl
	 * suffix.
	 */
	ECSServerMapper INSTANCE = Mappers.getMapper(ECSServerMapper.class);
	ECSRoutingServer mapToECSRoutingServer(ECSServerNaturalKeyDO value);

}
