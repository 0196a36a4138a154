package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.slrldap.SLRLDAPInfoDO;

import org.springframework.beans.BeanUtils;

import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.vo.SLRLDAPInfo;
import strata.nortel.service.opi.vo.ServiceNaturalKeyInfo;

/**
 * Converts the SLR LDAP server settings of a domain between the A2 data object and the strata value object: properties of the same name and type are copied, the server keys are carried by name.
 */
public class SLRLDAPInfoTranslator {

	/**
	 * A null input gives null. The A2 summary is not needed to read the data.
	 */
	public static SLRLDAPInfo fromA2ClassType(SLRLDAPInfoDO value, SwitchSummary a2Summary) {
		if (value == null) {
			return null;
		}
		SLRLDAPInfo result = new SLRLDAPInfo();
		BeanUtils.copyProperties(value, result);
		result.setRoutingServer(toKeyInfo(value.getRoutingServer()));
		result.setPrimaryServer(toKeyInfo(value.getPrimaryServer()));
		result.setSecondaryServer(toKeyInfo(value.getSecondaryServer()));
		result.setQueryServer(toKeyInfo(value.getQueryServer()));
		return result;
	}

	public static SLRLDAPInfoDO toA2ClassType(SLRLDAPInfo value, SwitchSummary a2Summary) {
		if (value == null) {
			return null;
		}
		SLRLDAPInfoDO result = new SLRLDAPInfoDO();
		BeanUtils.copyProperties(value, result);
		result.setRoutingServer(toKeyDO(value.getRoutingServer()));
		result.setPrimaryServer(toKeyDO(value.getPrimaryServer()));
		result.setSecondaryServer(toKeyDO(value.getSecondaryServer()));
		result.setQueryServer(toKeyDO(value.getQueryServer()));
		return result;
	}

	private static ServiceNaturalKeyInfo toKeyInfo(ServiceNaturalKeyDO key) {
		return key == null ? null : new ServiceNaturalKeyInfo(key.getName(), key.getName());
	}

	/**
	 * A key without a name is sent as no key.
	 */
	private static ServiceNaturalKeyDO toKeyDO(ServiceNaturalKeyInfo key) {
		return key == null || key.getName() == null || key.getName().length() == 0 ? null : new ServiceNaturalKeyDO(key.getName());
	}
}
