/*
 * Declares the zero-touch provisioning calls: creating a subscriber for an account, and checking
 * that a login and password can connect.
 */
package strata.common.service.sipdevice;

import strata.common.service.Service;
import strata.sipdevice.ztp.ZTPApiException;

public interface ZTPService extends Service {

	public void createSubscriber(String accountID, String userLogin, String password) throws ZTPApiException;
	public void testConnection(String userLogin, String password) throws ZTPApiException;
}
