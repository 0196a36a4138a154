package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.ldap.LDAPSchemaDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.LDAPSchemaInfo;

/**
 * Converts between the A2 data objects and the strata value objects by copying the properties of the same name and type. A null input gives null.
 */
public class LDAPSchemaTranslator {

	public static LDAPSchemaInfo fromA2ClassType(LDAPSchemaDO value) {
		if (value == null) {
			return null;
		}
		LDAPSchemaInfo result = new LDAPSchemaInfo();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	public static LDAPSchemaDO toA2ClassType(LDAPSchemaInfo value) {
		if (value == null) {
			return null;
		}
		LDAPSchemaDO result = new LDAPSchemaDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
