package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.PoolRoute;

/**
 * Mappers.getMapper finds this class by name, so it keeps this name and package. Properties of
 * the same name and type are copied; a null input returns null.
 */
public class PoolRouteMapperImpl implements PoolRouteMapper {

	@Override
	public PoolRoute mapToPoolRoute(PooledRouteNaturalKeyDO value) {
		if (value == null) {
			return null;
		}
		PoolRoute result = new PoolRoute();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
