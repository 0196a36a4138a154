package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.data.config.ECSServerNaturalKeyDO;
import com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO;
import com.nortelnetworks.ws.e911.ECSDomainDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.ECSDomainData;

/**
 * Mappers.getMapper finds this class by name, so it keeps this name and package. Properties of
 * the same name and type are copied, the routing server and pooled route through their keys; a
 * null input returns null.
 */
public class ECSDomainDataMapperImpl implements ECSDomainDataMapper {

	@Override
	public ECSDomainData mapToECSDomainData(ECSDomainDO value) {
		if (value == null) {
			return null;
		}
		ECSDomainData result = new ECSDomainData();
		BeanUtils.copyProperties(value, result);
		result.setECSRoutingServer(ECSServerMapper.INSTANCE.mapToECSRoutingServer(value.getECSRoutingServer()));
		result.setPooledRoute(PoolRouteMapper.INSTANCE.mapToPoolRoute(value.getPooledRoute()));
		return result;
	}

	@Override
	public ECSDomainDO mapToECSDomainDO(ECSDomainData value) {
		if (value == null) {
			return null;
		}
		ECSDomainDO result = new ECSDomainDO();
		BeanUtils.copyProperties(value, result);
		if (value.getECSRoutingServer() != null) {
			ECSServerNaturalKeyDO server = new ECSServerNaturalKeyDO();
			server.setName(value.getECSRoutingServer().getName());
			result.setECSRoutingServer(server);
		}
		if (value.getPooledRoute() != null) {
			result.setPooledRoute(new PooledRouteNaturalKeyDO(value.getPooledRoute().getName()));
		}
		return result;
	}
}
