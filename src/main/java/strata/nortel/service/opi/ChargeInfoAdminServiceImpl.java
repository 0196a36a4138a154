/*
 * Fetches one user's charge information from the switch's charge info admin service and converts
 * it to the API's UserChargeInfo. pkSwitch is resolved to a SwitchSummary with getA2Summary, the
 * user name is wrapped in a UserNaturalKeyDO, and the result passes through
 * UserChargeInfoTranslator.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.chargeinfo.ChargeInfoAdminIF;
import com.nortelnetworks.ws.chargeinfo.UserChargeInfoDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.translation.UserChargeInfoTranslator;
import strata.nortel.service.opi.vo.UserChargeInfo;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class ChargeInfoAdminServiceImpl extends BaseWebServiceImpl implements ChargeInfoAdminService {

	public UserChargeInfo getChargeInfoForUser(Integer pkSwitch, String userName) 
		throws java.rmi.RemoteException, APIException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		ChargeInfoAdminIF chargeService = OPIServiceManager.getChargeInfoAdminService(a2Summary);
		UserNaturalKeyDO userKeyDO = new UserNaturalKeyDO(userName);
		UserChargeInfoDO chargeDO;
		try {
			chargeDO = chargeService.getUserChargeInfo(userKeyDO);
			// When the service has no record, the caller gets null instead of a translated object.
			if (chargeDO == null) {
				return null;
			}
			return UserChargeInfoTranslator.toAPIUserChargeInfo(chargeDO);
		} catch (ProvisioningException pe) {
			// Provisioning failures become APIExceptions here, not RemoteExceptions.
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}

}
