/*
 * Declares how to read and set the BLF system profile assigned to a user, with the user given as
 * one name string.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.BLFUserServiceProfile;

public interface BLFServiceProfileUserService  extends Service{

	BLFUserServiceProfile getSystemProfileForUser(String userNameDomain) throws RemoteException;
	void setSystemProfileForUser(BLFUserServiceProfile bLFUserServiceProfile) throws RemoteException;
}
