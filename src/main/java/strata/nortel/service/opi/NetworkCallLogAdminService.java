/*
 * Declares the call log service profile operations for a switch chosen by pkSwitch: listing,
 * fetching, modifying, adding, removing and copying profiles, managing domain assignments, and
 * listing the users and domains of a profile. Every method declares RemoteException.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.CallLogSystemProfile;

public interface NetworkCallLogAdminService extends Service {

    String[] getNetworkCallLogServiceProfiles(Integer pkSwitch) throws RemoteException;

    CallLogSystemProfile getNetworkCallLogServiceProfile(Integer pkSwitch, String profileName) throws RemoteException;

    /**
     * The profile to change is given as a key, separate from the CallLogSystemProfile that holds
     * the new contents.
     */
    void modifyNetworkCallLogServiceProfile(
        Integer pkSwitch, 
        SystemSPNaturalKey profileToModify, 
        CallLogSystemProfile profile
    ) throws RemoteException;

    void addNetworkCallLogServiceProfile(
            Integer pkSwitch,
            CallLogSystemProfile sp
    ) throws RemoteException;

    void removeNetworkCallLogServiceProfile(
            Integer pkSwitch,
            SystemSPNaturalKey key
    ) throws RemoteException;

    /**
     * Takes the source profile object, a name for the copy and a flag copyDomains that decides
     * whether domains are part of the copy.
     */
    void copyNetworkCallLogServiceProfile(
            Integer pkSwitch,
            CallLogSystemProfile sp,
            String newProfileName,
            boolean copyDomains
    ) throws RemoteException;

    /**
     * Takes two separate name lists, one of domains to assign and one of domains to unassign, for
     * the profile named by profileName.
     */
    void assignDomainsForNetworkCallLogServiceProfile(
    		Integer pkSwitch,
    		String profileName,
			ArrayList<String> domainsToAssign,
			ArrayList<String> domainsToUnassign) throws RemoteException;

    String[] getAllUsersForNetworkCallLogServiceProfile(Integer pkSwitch, SystemSPNaturalKey systemSPNaturalKey)
    throws RemoteException;

    String[] getAllDomainsForNetworkCallLogServiceProfile(Integer pkSwitch, SystemSPNaturalKey key)
    throws RemoteException;
}
