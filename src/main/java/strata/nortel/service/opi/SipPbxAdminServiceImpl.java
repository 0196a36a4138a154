/*
 * Implements SA SIP PBX administration by wrapping names into natural-key objects and calling the
 * web service returned by OPIServiceManager for the switch summary of pkSwitch. Linking first
 * reads the users already linked and sends them back together with the new one in a single call.
 * Listing converts returned keys to names, and removal sends a one-element array.
 * ProvisioningException from the web service is turned into an APIException by
 * ProvisioningExceptionTranslator, and RemoteException passes through unchanged.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.sippbx.SAExtensionUserNaturalKeyDO;
import com.nortelnetworks.ws.sippbx.SASipPbxNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class SipPbxAdminServiceImpl extends BaseWebServiceImpl implements
		SipPbxAdminService {

	@Override
	public void linkExtensionUserToSASipPbx(Integer pkSwitch, String domainName,
			String sipPbxName, String extUserName) throws RemoteException,
			APIException {

		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainNKDO = new DomainNaturalKeyDO(domainName);
		SASipPbxNaturalKeyDO sipPbxNKDO = new SASipPbxNaturalKeyDO(sipPbxName);
		SAExtensionUserNaturalKeyDO extUserNKDO = new SAExtensionUserNaturalKeyDO(extUserName);

		try {
			// The current links are fetched first because the whole user list, not just the new
			// user, is handed to linkExtensionUsersToSASipPbx.
			SAExtensionUserNaturalKeyDO[] alreadyLinkedUsers = OPIServiceManager.getSipPbxAdminService(a2Summary)
							.getExtensionUsersForSASipPbx(domainNKDO,sipPbxNKDO);
			// A null result is treated as no users, so the first link still produces a one-element
			// array.
			if (alreadyLinkedUsers == null) {
				alreadyLinkedUsers = new SAExtensionUserNaturalKeyDO[0];
			}

			// Keep the already linked users and append the new one at the end
			SAExtensionUserNaturalKeyDO[] extUsersNKDOArr = new SAExtensionUserNaturalKeyDO[alreadyLinkedUsers.length+1] ;
					// Every index but the last copies an existing user, and the last holds the new
					// one. For example, with two linked users the array has length 3: indices 0
					// and 1 are copied and index 2 gets extUserName. Nothing checks whether the
					// new user is already in the list, so a repeated name is sent twice.
					for(int i = 0 ; i < extUsersNKDOArr.length ; i++) {
						if (i != extUsersNKDOArr.length -1) {
							extUsersNKDOArr[i] = alreadyLinkedUsers[i];
						} else {
							extUsersNKDOArr[i] = extUserNKDO;
						}
					}

			OPIServiceManager.getSipPbxAdminService(a2Summary).linkExtensionUsersToSASipPbx(domainNKDO, sipPbxNKDO, extUsersNKDOArr);			
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}

	}

	@Override
	public String[] getSASipPbxNamesForDomain(Integer pkSwitch, String domainName)
			throws RemoteException, APIException {
		
		String[] saSipPBXNames = null;
		SASipPbxNaturalKeyDO[] SASIPPBXs = null;
		SwitchSummary a2Summary = getA2Summary(pkSwitch);

		try {
			SASIPPBXs = OPIServiceManager.getSipPbxAdminService(a2Summary).getSASipPbxNamesForDomain(new DomainNaturalKeyDO(domainName));


			// If the service returns null, the method returns null rather than an empty array. An
			// empty result from the service gives an empty array.
			if (SASIPPBXs != null) {
				saSipPBXNames = new String[SASIPPBXs.length];
				for (int i = 0; i < SASIPPBXs.length; i++) {
					saSipPBXNames[i] = SASIPPBXs[i].getName();
				}
			}
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}

		return saSipPBXNames;
	}

	@Override
	public void removeExtensionUserFromSASipPbx(Integer pkSwitch,
			String domainName, String sipPbxName, String extUserName)
			throws RemoteException, APIException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domainNKDO = new DomainNaturalKeyDO(domainName);
		SASipPbxNaturalKeyDO sipPbxNKDO = new SASipPbxNaturalKeyDO(sipPbxName);
		SAExtensionUserNaturalKeyDO extUserNKDO = new SAExtensionUserNaturalKeyDO(extUserName);
		// Removal sends only the named user, so other linked users are not part of the request.
		SAExtensionUserNaturalKeyDO[] extUsersNKDOArr = new SAExtensionUserNaturalKeyDO[1];
		extUsersNKDOArr[0] = extUserNKDO;
		try {
			OPIServiceManager.getSipPbxAdminService(a2Summary).removeExtensionUsersFromSASipPbx(domainNKDO, sipPbxNKDO, extUsersNKDOArr);
		} catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
	}

}
