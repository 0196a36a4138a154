package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.common.NaturalKeyDO;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;

import strata.nortel.service.opi.vo.ServiceNaturalKeyInfo;

/**
 * Converts A2 natural keys of servers and aliases to ServiceNaturalKeyInfo; the key's name serves
 * as name and display name. A null array gives an empty array. A server key goes back by its name.
 */
public class ServiceNaturalKeyTranslator {

	public static ServiceNaturalKeyInfo[] convert(NaturalKeyDO[] keys) {
		if (keys == null) {
			return new ServiceNaturalKeyInfo[0];
		}
		ServiceNaturalKeyInfo[] infos = new ServiceNaturalKeyInfo[keys.length];
		for (int i = 0; i < keys.length; i++) {
			infos[i] = keys[i] == null ? null : new ServiceNaturalKeyInfo(keys[i].getName(), keys[i].getName());
		}
		return infos;
	}

	public static ServiceNaturalKeyInfo toKeyInfo(ServiceNaturalKeyDO key) {
		return key == null ? null : new ServiceNaturalKeyInfo(key.getName(), key.getName());
	}

	/**
	 * A key without a name is sent as no key.
	 */
	public static ServiceNaturalKeyDO toKeyDO(ServiceNaturalKeyInfo key) {
		return key == null || key.getName() == null || key.getName().length() == 0 ? null : new ServiceNaturalKeyDO(key.getName());
	}
}
