package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import strata.nortel.service.opi.vo.SystemSPNaturalKey;

/**
 * Converts system service profile keys between the strata value object and the A2 data object.
 * A null input gives null.
 */
public class SPKeyTranslator {

	public static SystemSPNaturalKeyDO toA2SystemSPNaturalKey(SystemSPNaturalKey key) {
		if (key == null) {
			return null;
		}
		return new SystemSPNaturalKeyDO(key.getName());
	}

	public static SystemSPNaturalKeyDO toA2SystemSPNaturalKey(String profileName) {
		if (profileName == null) {
			return null;
		}
		return new SystemSPNaturalKeyDO(profileName);
	}

	public static SystemSPNaturalKey fromA2SystemSPNaturalKey(SystemSPNaturalKeyDO keyDO) {
		if (keyDO == null) {
			return null;
		}
		return new SystemSPNaturalKey(keyDO.getName());
	}
}
