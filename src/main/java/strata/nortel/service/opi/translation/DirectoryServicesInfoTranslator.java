package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.ldap.DirectoryServicesDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.DirectoryServicesInfo;

/**
 * Converts between the A2 data objects and the strata value objects by copying the properties of the same name and type. A null input gives null.
 */
public class DirectoryServicesInfoTranslator {

	public static DirectoryServicesInfo fromA2ClassType(DirectoryServicesDO value) {
		if (value == null) {
			return null;
		}
		DirectoryServicesInfo result = new DirectoryServicesInfo();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	public static DirectoryServicesDO toA2ClassType(DirectoryServicesInfo value) {
		if (value == null) {
			return null;
		}
		DirectoryServicesDO result = new DirectoryServicesDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
