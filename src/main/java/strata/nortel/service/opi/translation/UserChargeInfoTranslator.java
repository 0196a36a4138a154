package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.chargeinfo.UserChargeInfoDO;

import strata.nortel.service.opi.vo.UserChargeInfo;

/**
 * Converts the A2 charge information of a user to the strata value object. A null input gives
 * null.
 */
public class UserChargeInfoTranslator {

	public static UserChargeInfo toAPIUserChargeInfo(UserChargeInfoDO chargeDO) {
		if (chargeDO == null) {
			return null;
		}
		UserChargeInfo info = new UserChargeInfo();
		info.setPublicChargeID(chargeDO.getPublicChargeId());
		info.setPrivateChargeID(chargeDO.getPrivateChargeId());
		return info;
	}
}
