package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.Cs2KProfile;

/**
 * The implementation returns an empty list, never null, when the switch has no profiles.
 */
public interface InteropProfileAdminService extends Service {

     /**
     * Returns all Interop Profiles.
     * @return List of Cs2KProfile
     * @throws RemoteException
     */
    List<Cs2KProfile> getAllInteropProfiles() throws RemoteException ;
	
}
