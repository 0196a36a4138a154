package strata.nortel.service.opi.translation;

import com.genband.ws.pushnotification.PushNotificationSystemDO;

import org.springframework.beans.BeanUtils;

import strata.nortel.service.opi.vo.PushNotificationSystem;

/**
 * Converts between the A2 data objects and the strata value objects by copying the properties of the same name and type. A null input gives null.
 */
public class PushNotificationTranslator {

	public static PushNotificationSystem fromA2PushNotificationSystem(PushNotificationSystemDO value) {
		// data with no proxy server was never set on the switch: none
		if (value == null || value.getPnProxyServer() == null) {
			return null;
		}
		PushNotificationSystem result = new PushNotificationSystem();
		BeanUtils.copyProperties(value, result);
		return result;
	}

	public static PushNotificationSystemDO toA2PushNotificationSystem(PushNotificationSystem value) {
		if (value == null) {
			return null;
		}
		PushNotificationSystemDO result = new PushNotificationSystemDO();
		BeanUtils.copyProperties(value, result);
		return result;
	}
}
