package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;

/**
 * Turns domain names into A2 domain keys.
 */
public class DomainNaturalKeyTranslator {

	/**
	 * One key per name, in order; a null array gives null.
	 */
	public DomainNaturalKeyDO[] convertToDomainNaturalKeyDO(String[] domainNames) {
		if (domainNames == null) {
			return null;
		}
		DomainNaturalKeyDO[] domains = new DomainNaturalKeyDO[domainNames.length];
		for (int i = 0; i < domainNames.length; i++) {
			domains[i] = new DomainNaturalKeyDO(domainNames[i]);
		}
		return domains;
	}
}
