/*
 * Declares the remote lookup of one user's charge information on the switch chosen by pkSwitch.
 */
package strata.nortel.service.opi;

import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.UserChargeInfo;

public interface ChargeInfoAdminService extends Service {

	public UserChargeInfo getChargeInfoForUser(Integer pkSwitch, String userName) throws java.rmi.RemoteException,
			APIException;

}
