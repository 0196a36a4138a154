package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.ldap.LDAPInfoDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.LDAPInfoVO;
import strata.nortel.service.opi.vo.ServiceNaturalKeyInfo;

/**
 * Converts between the A2 data objects and the strata value objects by copying the properties of the same name and type, the server keys carried by name. A null input gives null.
 */
public class LDAPInfoTranslator {

	public static LDAPInfoVO fromA2ClassType(LDAPInfoDO value) {
		if (value == null) {
			return null;
		}
		LDAPInfoVO result = new LDAPInfoVO();
		BeanUtils.copyProperties(value, result);
		result.setPrimaryServer(toKeyInfo(value.getPrimaryServer()));
		result.setSecondaryServer(toKeyInfo(value.getSecondaryServer()));
		return result;
	}

	public static LDAPInfoDO toA2ClassType(LDAPInfoVO value) {
		if (value == null) {
			return null;
		}
		LDAPInfoDO result = new LDAPInfoDO();
		BeanUtils.copyProperties(value, result);
		result.setPrimaryServer(toKeyDO(value.getPrimaryServer()));
		result.setSecondaryServer(toKeyDO(value.getSecondaryServer()));
		return result;
	}

	private static ServiceNaturalKeyInfo toKeyInfo(ServiceNaturalKeyDO key) {
		return key == null ? null : new ServiceNaturalKeyInfo(key.getName(), key.getName());
	}

	/**
	 * A key without a name is sent as no key.
	 */
	private static ServiceNaturalKeyDO toKeyDO(ServiceNaturalKeyInfo key) {
		return key == null || key.getName() == null || key.getName().length() == 0 ? null : new ServiceNaturalKeyDO(key.getName());
	}
}
