package strata.nortel.service.opi;

import java.rmi.RemoteException;

import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.DNNumQualifier;

/**
 * Get the DN and NumQualifier for a User. 
 */
public interface DNNumQualifierAdminService extends Service {

	/**
	 * Get the DN and NumQualifier for a User
	 * @param pkSw
	 * @param userName
	 * @return the user's DN and Num Qualifier
	 */
	public DNNumQualifier getDNandNumQualifierForUser(Integer pkSw, String userName) 
			throws RemoteException, APIException;
}
