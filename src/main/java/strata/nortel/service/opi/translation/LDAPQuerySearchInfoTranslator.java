package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.ldap.LDAPQuerySearchDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.LDAPQuerySearchInfo;

/**
 * Converts between the A2 data objects and the strata value objects by copying the properties of the same name and type. A null input gives null.
 */
public class LDAPQuerySearchInfoTranslator {

	public static LDAPQuerySearchInfo fromA2ClassType(LDAPQuerySearchDO value) {
		if (value == null) {
			return null;
		}
		LDAPQuerySearchInfo result = new LDAPQuerySearchInfo();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
