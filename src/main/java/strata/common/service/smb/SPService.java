/*
 * Declares the reseller search that finds matches by directory number or by subscriber name.
 */
package strata.common.service.smb;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.ws.common.StrataWSException;

public interface SPService extends Service   {
	public SPSearchResult[]  resellerSearch(String dn, String subscriberName) throws RemoteException, StrataWSException;
}
