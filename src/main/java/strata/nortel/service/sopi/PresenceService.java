/*
 * Reads and replaces a subscriber's PresenceProfile, keyed by a name and owner SID; unlike the
 * sibling services, it declares only RemoteException.
 */
package strata.nortel.service.sopi;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.ws.common.PresenceProfile;

/**
 * Presence service.
 *
 */
public interface PresenceService extends Service {
	public PresenceProfile getUserProfile(String name, Integer ownerSID) throws RemoteException;

	public void setUserProfile(String name, Integer ownerSID, PresenceProfile profile) throws RemoteException;
}
