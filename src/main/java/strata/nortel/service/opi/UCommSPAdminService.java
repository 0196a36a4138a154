package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.ucomm.UCommSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.Service;

/**
 * Unified communications system profile administration. Every method takes the switch primary key,
 * pkInteger, as its first argument, although the per-method docs leave it out. Every method
 * declares only RemoteException. Profiles are named in one of three ways: as a plain String, as a
 * SystemSPNaturalKeyDO, or as a full UCommSystemProfileDO, depending on the method. Some lookups
 * return names as String[], while getUnifiedCommunicationsServiceProfileDOs and
 * getUnifiedCommunicationsSPsByName return full profile objects. Paged user retrieval takes a
 * start position and a maximum count, so a caller can read a large profile's users in slices.
 * assignDomainsForUnifiedCommunications takes concrete ArrayList arguments, so callers must pass
 * that type, not any List.
 */
public interface UCommSPAdminService extends Service{
	
	/**
     * Retrieves all unified communications service profiles on the system and represents them as a String[]
     * @return A String[] of all unified communications system profiles
     */
    public String[] getAllUnifiedCommunicationsServiceProfiles(Integer pkInteger)throws RemoteException;
    
    /**
     * Retrieves unified communications service profiles for the given key and represents them as a String[]
     */
    public String[] getUnifiedCommunicationsServiceProfiles(Integer pkInteger, String key)throws RemoteException;
    
    /**
     * Retrieves all unified communications service profiles and represents them as objects
     */
    public UCommSystemProfileDO[] getUnifiedCommunicationsServiceProfileDOs(Integer pkInteger)throws RemoteException;
    
    /**
     * Adds a unified communications system profile to the switch
     * @param profile The UCommSystemProfileDO that contains all the information for the new profile
     */
    public void addUnifiedCommunicationsSystemProfile(Integer pkInteger, UCommSystemProfileDO profile)throws RemoteException;
    
    /**
     * Copy a unified communications system profile to the switch
     * @param profile The UCommSystemProfileDO that contains all the information for the new profile
     */
    public void copyUnifiedCommunicationsSystemProfile(Integer pkInteger, UCommSystemProfileDO profile, String originalSPName, boolean isVoice)throws RemoteException;
    
    /**
     * Delete a unified communications system profile from the switch
     * @param profile The UCommSystemProfileDO of the profile to delete
     */
    public void deleteUnifiedCommunicationsSystemProfile(Integer pkInteger, UCommSystemProfileDO profile)throws RemoteException;
    
    /**
     * Adds domains to a unified communications system profile
     * @param systemProfile The system profile to add the domains to
     * @param domains The domains to add
     */
    public void addDomainsForUnifiedCommunicationsSystemProfile(Integer pkInteger, SystemSPNaturalKeyDO systemProfile, DomainNaturalKeyDO[] domains)throws RemoteException;
    
    /**
     * Gets the number of users that are associated with a system profile and it returns the count.
     */
    public int getUserCountForUnifiedCommunicationsSystemProfile(Integer pkInteger, SystemSPNaturalKeyDO systemProfile)throws RemoteException;
    
    /**
     * Gets information for a unified communications system profile
     * @param systemProfile The system profile to retrieve
     * @return A UCommSystemProfileDO instance containing the information for the profile
     */
    public UCommSystemProfileDO getUnifiedCommunicationsSPsByName(Integer pkInteger, SystemSPNaturalKeyDO systemProfile)throws RemoteException;
    
    /**
     * Retrieves the users for a unified communications system profile.
     * @param systemProfile The system profile to get the users for
     */
    public String[] getUnifiedCommunicationsServiceProfileUsers(Integer pkInteger, SystemSPNaturalKeyDO systemProfile)throws RemoteException;
    
    /**
     * Returns all unified communications users for a unified communications system profile in the given range.
     * @param systemProfile The system profile to get.
     * @param start The starting range
     * @param maxUsersToReturn Max users to return.
     * @return A String[] containing the selected users for the system profile.
     */
    public String[] getAllUnifiedCommunicationsUsersForSystemProfileInRange(Integer pkInteger, SystemSPNaturalKeyDO systemProfile, int start, int maxUsersToReturn)throws RemoteException;
    
    /**
     * Modifies domains for unified communications system profiles
     * @param profileName The name of the system profile
     * @param domainsToAdd All of the domains you want on this list
     * @param domainsToRemove A list of domains that you want to delete from the domain list
     */
    public void assignDomainsForUnifiedCommunications(Integer pkInteger, String profileName, ArrayList<String> domainsToAdd, ArrayList<String> domainsToRemove)throws RemoteException;
    
    /**
     * Returns the profile's domains as DomainNaturalKeyDO keys, not names. This is the same type
     * addDomainsForUnifiedCommunicationsSystemProfile accepts.
     */
    public DomainNaturalKeyDO[] getAllUnifiedCommunicationsDomainsForSystemProfile(Integer pkInteger, SystemSPNaturalKeyDO systemProfile)throws RemoteException;

}
