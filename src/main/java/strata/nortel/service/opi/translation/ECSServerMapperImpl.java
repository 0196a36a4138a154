package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.data.config.ECSServerNaturalKeyDO;

import strata.nortel.service.opi.vo.ECSRoutingServer;

/**
 * Mappers.getMapper finds this class by name, so it keeps this name and package. Properties of
 * the same name and type are copied; a null input returns null.
 */
public class ECSServerMapperImpl implements ECSServerMapper {

	@Override
	public ECSRoutingServer mapToECSRoutingServer(ECSServerNaturalKeyDO value) {
		if (value == null) {
			return null;
		}
		return new ECSRoutingServer(value.getName(), value.getName());
	}
}
