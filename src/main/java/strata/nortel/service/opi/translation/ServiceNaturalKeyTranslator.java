package strata.nortel.service.opi.translation;

import java.util.List;

import com.nortelnetworks.ws.common.NaturalKeyDO;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;

import strata.common.bo.SwitchSummary;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.nortel.service.opi.vo.ServiceNaturalKeyInfo;
import strata.util.ParamSet;

/**
 * Converts A2 natural keys of servers and aliases to ServiceNaturalKeyInfo; the key's name serves
 * as name and display name, an LDAP server's display name is the one its switch lists. A null array
 * gives an empty array. A server key goes back by its name.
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

	/**
	 * A server key read from the switch takes the display name the switch's LDAP server list
	 * (LDAP_SERVER_LIST) gives it, as the domain sheet's server lists select it by that name; a key
	 * the list does not hold keeps its name.
	 */
	public static ServiceNaturalKeyInfo toKeyInfo(ServiceNaturalKeyDO key, SwitchSummary a2Summary) {
		if (key == null) {
			return null;
		}
		ServiceNaturalKeyInfo info = new ServiceNaturalKeyInfo(key.getName(), key.getName());
		ParamSet ps = new ParamSet();
		ps.setParam("PK_SWITCH", a2Summary.getPkSwitch() + "");
		for (Object server : PropertyTypeManager.getType(1, "LDAP_SERVER_LIST").getValues(ps).values()) {
			ServiceNaturalKeyInfo listed = (ServiceNaturalKeyInfo) ((List) server).get(0);
			if (listed.getName().equals(key.getName())) {
				info.setDisplayName(listed.getDisplayName());
			}
		}
		return info;
	}

	/**
	 * A key without a name is sent as no key.
	 */
	public static ServiceNaturalKeyDO toKeyDO(ServiceNaturalKeyInfo key) {
		return key == null || key.getName() == null || key.getName().length() == 0 ? null : new ServiceNaturalKeyDO(key.getName());
	}
}
