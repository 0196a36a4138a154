package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.ldap.LDAPQueryDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.LDAPQueryInfo;

/**
 * Converts between the A2 data objects and the strata value objects by copying the properties of the same name and type. A null input gives null.
 */
public class LDAPQueryDOTranslator {

	public static LDAPQueryDO toA2ClassType(LDAPQueryInfo value) {
		if (value == null) {
			return null;
		}
		LDAPQueryDO result = new LDAPQueryDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
