package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.ldap.LDAPUserDefaultsDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.LDAPUserDefaultsInfo;

/**
 * Converts between the A2 data objects and the strata value objects by copying the properties of the same name and type. A null input gives null.
 */
public class LDAPUserDefaultsTranslator {

	public static LDAPUserDefaultsInfo fromA2ClassType(LDAPUserDefaultsDO value) {
		if (value == null) {
			return null;
		}
		LDAPUserDefaultsInfo result = new LDAPUserDefaultsInfo();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	public static LDAPUserDefaultsDO toA2ClassType(LDAPUserDefaultsInfo value) {
		if (value == null) {
			return null;
		}
		LDAPUserDefaultsDO result = new LDAPUserDefaultsDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
