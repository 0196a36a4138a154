package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLADO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.MobExtnSystemFeatureXLA;

/**
 * Converts between the A2 data objects and the strata value objects by copying the properties of the same name and type. A null input gives null.
 */
public class MobExtnSystemFeatureXLATranslator {

	public static MobExtnSystemFeatureXLA fromA2MobileExtensionSystemProfile(MobExtnSystemFeatureXLADO value) {
		if (value == null) {
			return null;
		}
		MobExtnSystemFeatureXLA result = new MobExtnSystemFeatureXLA();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	public static MobExtnSystemFeatureXLADO toA2MobileExtensionSystemProfile(MobExtnSystemFeatureXLA value) {
		if (value == null) {
			return null;
		}
		MobExtnSystemFeatureXLADO result = new MobExtnSystemFeatureXLADO();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
