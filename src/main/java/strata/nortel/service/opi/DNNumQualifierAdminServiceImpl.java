package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.dnnumqual.DNNumQualifierAdminIF;
import com.nortelnetworks.ws.dnnumqual.DNNumQualifierDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.translation.DNNumQualifierTranslator;
import strata.nortel.service.opi.vo.DNNumQualifier;
import strata.nortel.service.sopi.BaseWebServiceImpl;

/**
 * Looks up a user's DN and number qualifier on the switch. Switch failures reach callers as
 * APIException, not ProvisioningException.
 */
public class DNNumQualifierAdminServiceImpl extends BaseWebServiceImpl implements DNNumQualifierAdminService {

	
	/**
	 * Get the DN and NumQualifier for a User.
	 * @param pkSwitch
	 * @param userName
	 * @return the translated DN and NumQualifier, or null if the switch returns none
	 * @throws APIException 
	 * @throws RemoteException 
	 */
	public DNNumQualifier getDNandNumQualifierForUser(Integer pkSwitch, String userName) 
			throws RemoteException, APIException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DNNumQualifierAdminIF wsIF = OPIServiceManager.getDNNumQualifierAdminService(a2Summary);
		UserNaturalKeyDO userKeyDO = new UserNaturalKeyDO(userName);
		try {
			DNNumQualifierDO dnNumQualifierDO = wsIF.getDNandNQforUser(userKeyDO);
			// If the switch has no entry for the user, this returns null instead of translating.
			if (dnNumQualifierDO == null)
				return null;
			else
				return DNNumQualifierTranslator.toAPIDNNumQualifier(dnNumQualifierDO);
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}
}
