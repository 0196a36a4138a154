/*
 * Each method null-checks its argument, builds a fresh target with its no-argument constructor and
 * fills it, so an input of null comes back as null rather than as an empty object. The four object
 * converters go both ways between the web collaboration domain and user profile objects and their
 * strata counterparts. The two array converters go one way only, from A2 keys to names.
 */
package strata.nortel.service.opi.translation;

import com.genband.ws.webcollaboration.WebCollabDomainDataDO;
import com.genband.ws.webcollaboration.WebCollabGroupNaturalKeyDO;
import com.genband.ws.webcollaboration.WebCollabLocationNaturalKeyDO;
import com.genband.ws.webcollaboration.WebCollabUserProfileDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.WebCollaborationData;
import strata.nortel.service.opi.vo.WebCollaborationUserData;

/**
 * Converts between the A2 data objects and the strata value objects by copying the properties of the same name and type. A null input gives null. Location and group keys are reduced to their names.
 */
public class WebCollabTranslator {

	public static WebCollaborationData convertToGVPPObject(WebCollabDomainDataDO value) {
		if (value == null) {
			return null;
		}
		WebCollaborationData result = new WebCollaborationData();
		// Spring's copy is shallow, so a nested object or collection ends up shared by source and
		// result. Target properties with no readable match keep their constructor defaults.
		BeanUtils.copyProperties(value, result);
		return result;
	}

	public static WebCollabDomainDataDO convertToA2Object(WebCollaborationData value) {
		if (value == null) {
			return null;
		}
		WebCollabDomainDataDO result = new WebCollabDomainDataDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	public static WebCollaborationUserData convertToGVPPObject(WebCollabUserProfileDO value) {
		if (value == null) {
			return null;
		}
		WebCollaborationUserData result = new WebCollaborationUserData();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	public static WebCollabUserProfileDO convertToA2Object(WebCollaborationUserData value) {
		if (value == null) {
			return null;
		}
		WebCollabUserProfileDO result = new WebCollabUserProfileDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	public static String[] convertFromA2Object(WebCollabLocationNaturalKeyDO[] keys) {
		if (keys == null) {
			return null;
		}
		// The result keeps the input's length and order, and a null key yields a null entry at the
		// same index: keys {k1 named "HQ", null} become {"HQ", null}.
		String[] names = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			names[i] = keys[i] == null ? null : keys[i].getName();
		}
		return names;
	}

	public static String[] convertFromA2Object(WebCollabGroupNaturalKeyDO[] keys) {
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
