package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.slrldap.SLRLDAPSchemaDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.SLRLDAPSchemaInfo;

/**
 * Converts between the A2 data objects and the strata value objects by copying the properties of the same name and type. A null input gives null.
 */
public class SLRLDAPSchemaTranslator {

	public static SLRLDAPSchemaInfo fromA2ClassType(SLRLDAPSchemaDO value) {
		if (value == null) {
			return null;
		}
		SLRLDAPSchemaInfo result = new SLRLDAPSchemaInfo();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	public static SLRLDAPSchemaDO toA2ClassType(SLRLDAPSchemaInfo value) {
		if (value == null) {
			return null;
		}
		SLRLDAPSchemaDO result = new SLRLDAPSchemaDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
