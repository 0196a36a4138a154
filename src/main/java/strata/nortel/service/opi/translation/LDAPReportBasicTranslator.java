package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.ldap.LDAPReportBasicDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.LDAPReportBasic;

/**
 * Converts between the A2 data objects and the strata value objects by copying the properties of the same name and type. A null input gives null.
 */
public class LDAPReportBasicTranslator {

	public static LDAPReportBasic fromA2ClassType(LDAPReportBasicDO value) {
		if (value == null) {
			return null;
		}
		LDAPReportBasic result = new LDAPReportBasic();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
