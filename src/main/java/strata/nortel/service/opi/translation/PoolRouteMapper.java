package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO;

import org.mapstruct.factory.Mappers;

import strata.nortel.service.opi.vo.PoolRoute;

/**
 * Maps pooled route keys to the strata value object.
 */
public interface PoolRouteMapper {

	/**
	 * Mappers.getMapper loads the class named after this interface with the Impl
	 * suffix.
	 */
	PoolRouteMapper INSTANCE = Mappers.getMapper(PoolRouteMapper.class);
	PoolRoute mapToPoolRoute(PooledRouteNaturalKeyDO value);

}
