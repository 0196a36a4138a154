package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.cos.CosDO;

import strata.nortel.service.opi.vo.CosDomainData;

/**
 * Converts between a domain name and its A2 key, and from A2 classes of service to the strata
 * value objects.
 */
public class CosAdminTranslator {

	public static DomainNaturalKeyDO toASClassType(String domainName) {
		return domainName == null ? null : new DomainNaturalKeyDO(domainName);
	}

	/**
	 * A null array gives an empty array.
	 */
	public static CosDomainData[] fromASClassType(CosDO[] cosDOs) {
		if (cosDOs == null) {
			return new CosDomainData[0];
		}
		CosDomainData[] datas = new CosDomainData[cosDOs.length];
		for (int i = 0; i < cosDOs.length; i++) {
			datas[i] = new CosDomainData(cosDOs[i].getName(), cosDOs[i].getDescription());
		}
		return datas;
	}
}
