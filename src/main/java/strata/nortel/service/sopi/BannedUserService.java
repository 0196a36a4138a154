/*
 * Declares adding, listing and removing banned users for a subscriber given by dnOrSipUri and
 * owner SID; each call may throw RemoteException or StrataWSException.
 */
package strata.nortel.service.sopi;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.ws.common.StrataWSException;

public interface BannedUserService extends Service {

	public void addBannedUser(String dnOrSipUri, Integer ownerSID, String buddy) throws RemoteException, StrataWSException;

	public String[] getBannedUsers(String dnOrSipUri, Integer ownerSID) throws RemoteException, StrataWSException;

	public void removeBannedUser(String dnOrSipUri, Integer ownerSID, String buddy) throws RemoteException, StrataWSException;

}
