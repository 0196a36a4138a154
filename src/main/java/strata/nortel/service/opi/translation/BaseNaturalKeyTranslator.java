package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.common.NaturalKeyDO;

/**
 * Reduces A2 natural keys to their names. A null array gives an empty array.
 */
public class BaseNaturalKeyTranslator {

	public static String[] convert(NaturalKeyDO[] keys) {
		if (keys == null) {
			return new String[0];
		}
		String[] names = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			names[i] = keys[i] == null ? null : keys[i].getName();
		}
		return names;
	}
}
