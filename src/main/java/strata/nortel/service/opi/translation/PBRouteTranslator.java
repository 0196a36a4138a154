package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.pbr.PBRouteDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.PBRoute;

/**
 * Converts between the A2 data objects and the strata value objects by copying the properties of the same name and type. A null input gives null.
 */
public class PBRouteTranslator {

	public static PBRoute fromA2PBRouteDO(PBRouteDO value) {
		if (value == null) {
			return null;
		}
		PBRoute result = new PBRoute();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	public static PBRouteDO toA2PBRouteDO(PBRoute value) {
		if (value == null) {
			return null;
		}
		PBRouteDO result = new PBRouteDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
