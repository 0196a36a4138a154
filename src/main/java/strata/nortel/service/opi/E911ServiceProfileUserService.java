package strata.nortel.service.opi;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.E911UserServiceProfile;

/**
 * This service exposes the E911ServiceProfileAdmin web methods.
 * These methods are used to apply a system level service profile
 * to a user
 *
 */
public interface E911ServiceProfileUserService extends Service{
	/**
	 * Applies the system profile named in the value object to the user it also identifies.
	 */
	void setSystemProfileForUser(E911UserServiceProfile serviceProfile) throws RemoteException;
	
	/**
	 * userNameDomain identifies the user whose system profile is read or removed.
	 */
	E911UserServiceProfile getSystemProfileForUser(String userNameDomain) throws RemoteException;
	
	void removeSystemProfileFromUser(String userNameDomain) throws RemoteException;
}
