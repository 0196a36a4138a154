package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.slrldap.SLRLDAPInfoDO;

import org.springframework.beans.BeanUtils;

import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.vo.SLRLDAPInfo;

/**
 * Converts the SLR LDAP server settings of a domain between the A2 data object and the strata value object: properties of the same name and type are copied, the server keys are carried by name.
 */
public class SLRLDAPInfoTranslator {

	/**
	 * A null input gives null. The servers are read back with the display names the A2's LDAP server
	 * list gives them.
	 */
	public static SLRLDAPInfo fromA2ClassType(SLRLDAPInfoDO value, SwitchSummary a2Summary) {
		if (value == null) {
			return null;
		}
		SLRLDAPInfo result = new SLRLDAPInfo();
		BeanUtils.copyProperties(value, result);
		result.setRoutingServer(ServiceNaturalKeyTranslator.toKeyInfo(value.getRoutingServer(), a2Summary));
		result.setPrimaryServer(ServiceNaturalKeyTranslator.toKeyInfo(value.getPrimaryServer(), a2Summary));
		result.setSecondaryServer(ServiceNaturalKeyTranslator.toKeyInfo(value.getSecondaryServer(), a2Summary));
		result.setQueryServer(ServiceNaturalKeyTranslator.toKeyInfo(value.getQueryServer(), a2Summary));
		return result;
	}

	public static SLRLDAPInfoDO toA2ClassType(SLRLDAPInfo value, SwitchSummary a2Summary) {
		if (value == null) {
			return null;
		}
		SLRLDAPInfoDO result = new SLRLDAPInfoDO();
		BeanUtils.copyProperties(value, result);
		result.setRoutingServer(ServiceNaturalKeyTranslator.toKeyDO(value.getRoutingServer()));
		result.setPrimaryServer(ServiceNaturalKeyTranslator.toKeyDO(value.getPrimaryServer()));
		result.setSecondaryServer(ServiceNaturalKeyTranslator.toKeyDO(value.getSecondaryServer()));
		result.setQueryServer(ServiceNaturalKeyTranslator.toKeyDO(value.getQueryServer()));
		return result;
	}
}
