package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.ldap.LDAPReportDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.LDAPReportInfo;

/**
 * Converts between the A2 data objects and the strata value objects by copying the properties of the same name and type. A null input gives null.
 */
public class LDAPReportInfoTranslator {

	public static LDAPReportInfo fromA2ClassType(LDAPReportDO value) {
		if (value == null) {
			return null;
		}
		LDAPReportInfo result = new LDAPReportInfo();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
