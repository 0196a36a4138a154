package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.ldap.LdapTimeBlockDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.LDAPTimeBlockInfo;

/**
 * Converts between the A2 data objects and the strata value objects by copying the properties of the same name and type. A null input gives null.
 */
public class LDAPTimeBlockTranslator {

	public static LDAPTimeBlockInfo fromA2ClassType(LdapTimeBlockDO value) {
		if (value == null) {
			return null;
		}
		LDAPTimeBlockInfo result = new LDAPTimeBlockInfo();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	public static LdapTimeBlockDO toA2ClassType(LDAPTimeBlockInfo value) {
		if (value == null) {
			return null;
		}
		LdapTimeBlockDO result = new LdapTimeBlockDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
