package strata.safari.service;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.ws.common.StrataWSException;

/**
 * Provides SIP specific services for use by Strata.
 */
public interface SipService extends Service {

    /**
     * Click to Call.
     *
     * @param strCustomerID
     * @param pkSwitch
     * @param strFromDN
     * @param strToDN
     * @param strCallerIDName
     * @param intCallerIDNumber
     * @throws StrataWSException
     */
	public void subscriberClickToCall(String strCustomerID, Integer pkSwitch,
						String strFromDN, String strToDN, String strCallerIDName,
						int intCallerIDNumber) throws RemoteException, StrataWSException;

	
}
