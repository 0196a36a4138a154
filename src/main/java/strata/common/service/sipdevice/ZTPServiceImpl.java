/*
 * Carries out each zero-touch provisioning call by building a new ZeroTouchProvisioningImpl from
 * the given login and password and handing the work to it. No connection or credential state is
 * kept between calls.
 */
package strata.common.service.sipdevice;

import strata.common.service.StrataSessionBean;
import strata.sipdevice.ztp.ZTPApiException;
import strata.sipdevice.ztp.ZeroTouchProvisioningImpl;

public class ZTPServiceImpl  extends StrataSessionBean implements ZTPService {

	public void createSubscriber(String accountID, String userLogin, String password) throws ZTPApiException {
		
		ZeroTouchProvisioningImpl ztp = new ZeroTouchProvisioningImpl(userLogin,password);
		ztp.createSubscriber(accountID);
	}
	
	public void testConnection(String userLogin, String password) throws ZTPApiException {
		
		ZeroTouchProvisioningImpl ztp = new ZeroTouchProvisioningImpl(userLogin,password);
		ztp.testConnection();
	}
}
