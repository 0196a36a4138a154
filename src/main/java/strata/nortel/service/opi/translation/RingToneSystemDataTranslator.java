package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.common.NaturalKeyDO;
import com.nortelnetworks.ws.ringtone.RingToneDO;
import com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO;

/**
 * Converts ringtone names to A2 ringtone keys, and A2 keys and ringtones back to their names.
 */
public class RingToneSystemDataTranslator {

	public static RingToneNaturalKeyDO toASClassType(String ringToneName) {
		return ringToneName == null ? null : new RingToneNaturalKeyDO(ringToneName);
	}

	/**
	 * One key per name, in order; a null array gives null.
	 */
	public static RingToneNaturalKeyDO[] toASClassType(String[] ringToneNames) {
		if (ringToneNames == null) {
			return null;
		}
		RingToneNaturalKeyDO[] keys = new RingToneNaturalKeyDO[ringToneNames.length];
		for (int i = 0; i < ringToneNames.length; i++) {
			keys[i] = toASClassType(ringToneNames[i]);
		}
		return keys;
	}

	public static String[] convertListfromRingtones(RingToneDO[] keys) {
		if (keys == null) {
			return null;
		}
		String[] names = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			names[i] = keys[i] == null ? null : keys[i].getName();
		}
		return names;
	}

	public static String[] convertListfromRingtones(NaturalKeyDO[] keys) {
		if (keys == null) {
			return null;
		}
		String[] names = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			names[i] = keys[i] == null ? null : keys[i].getName();
		}
		return names;
	}
}
