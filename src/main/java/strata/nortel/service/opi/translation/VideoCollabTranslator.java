/*
 * Converts video collaboration domain settings and user profiles both ways by copying matching
 * bean properties. It also reduces arrays of location or group keys to their names. The overloads
 * are chosen by argument type. Every method gives null for a null input.
 */
package strata.nortel.service.opi.translation;

import com.genband.ws.videocollaboration.VideoCollabDomainDO;
import com.genband.ws.videocollaboration.VideoCollabGroupNaturalKeyDO;
import com.genband.ws.videocollaboration.VideoCollabLocationNaturalKeyDO;
import com.genband.ws.videocollaboration.VideoCollabUserProfileDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.VideoCollabDomainDataInfo;
import strata.nortel.service.opi.vo.VideoCollabUserProfileInfo;

/**
 * Converts between the A2 data objects and the strata value objects by copying the properties of the same name and type. A null input gives null. Location and group keys are reduced to their names.
 */
public class VideoCollabTranslator {

	public static VideoCollabDomainDataInfo convertFromA2Object(VideoCollabDomainDO value) {
		if (value == null) {
			return null;
		}
		VideoCollabDomainDataInfo result = new VideoCollabDomainDataInfo();
		// Only properties whose names and types match on both classes are copied; any others keep
		// the defaults of a new object.
		BeanUtils.copyProperties(value, result);
		return result;
	}

	public static VideoCollabDomainDO convertToA2Object(VideoCollabDomainDataInfo value) {
		if (value == null) {
			return null;
		}
		VideoCollabDomainDO result = new VideoCollabDomainDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	public static VideoCollabUserProfileInfo convertFromA2Object(VideoCollabUserProfileDO value) {
		if (value == null) {
			return null;
		}
		VideoCollabUserProfileInfo result = new VideoCollabUserProfileInfo();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	public static VideoCollabUserProfileDO convertToA2Object(VideoCollabUserProfileInfo value) {
		if (value == null) {
			return null;
		}
		VideoCollabUserProfileDO result = new VideoCollabUserProfileDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	/**
	 * Overloaded by array type, so location keys and group keys both come back as plain name
	 * arrays.
	 */
	public static String[] convertFromA2Object(VideoCollabLocationNaturalKeyDO[] keys) {
		if (keys == null) {
			return null;
		}
		String[] names = new String[keys.length];
		// The output keeps the input's length and order, and a null key gives a null name, e.g. a
		// key named "A" followed by null gives ["A", null].
		for (int i = 0; i < keys.length; i++) {
			names[i] = keys[i] == null ? null : keys[i].getName();
		}
		return names;
	}

	public static String[] convertFromA2Object(VideoCollabGroupNaturalKeyDO[] keys) {
		if (keys == null) {
			return null;
		}
		String[] names = new String[keys.length];
		// Handles group keys the same way as location keys: one name per index, with null kept as
		// null.
		for (int i = 0; i < keys.length; i++) {
			names[i] = keys[i] == null ? null : keys[i].getName();
		}
		return names;
	}
}
