package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.ldap.LDAPInfoDO;

import org.springframework.beans.BeanUtils;

import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.vo.LDAPInfoVO;

/**
 * Converts between the A2 data objects and the strata value objects by copying the properties of the same name and type, the server keys carried by name (read back with the display names the switch lists). A null input gives null.
 */
public class LDAPInfoTranslator {

	public static LDAPInfoVO fromA2ClassType(LDAPInfoDO value, SwitchSummary a2Summary) {
		if (value == null) {
			return null;
		}
		LDAPInfoVO result = new LDAPInfoVO();
		BeanUtils.copyProperties(value, result);
		result.setPrimaryServer(ServiceNaturalKeyTranslator.toKeyInfo(value.getPrimaryServer(), a2Summary));
		result.setSecondaryServer(ServiceNaturalKeyTranslator.toKeyInfo(value.getSecondaryServer(), a2Summary));
		return result;
	}

	public static LDAPInfoDO toA2ClassType(LDAPInfoVO value) {
		if (value == null) {
			return null;
		}
		LDAPInfoDO result = new LDAPInfoDO();
		BeanUtils.copyProperties(value, result);
		result.setPrimaryServer(ServiceNaturalKeyTranslator.toKeyDO(value.getPrimaryServer()));
		result.setSecondaryServer(ServiceNaturalKeyTranslator.toKeyDO(value.getSecondaryServer()));
		return result;
	}
}
