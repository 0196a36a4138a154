package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.APIException;
import strata.common.service.Service;

/**
 * This service interface is used to access Nortel's CoreSvcSPAdminService web service related operations.
 * 
 */
public interface CoreSvcSPAdminService extends Service {
	
    /**
     *<pre>
     *  
     * <b>Short Description</b>
     * Returns the list of core services system profile names of a given session manager instance.
     *  
     * <b>Expected Behavior/Usage</b>
     * This method retrieves all core services system profile names for a given session manager Id
     * 
     * @param sessionmgrId     The given session manager id
     * 
     * @return  A list of system profile names
     * 
     * @throws RemoteException
     * </pre>
     */
    public String[] getCoreSvcSessionMgrServiceProfiles(Integer sessionmgrId) throws RemoteException;

    /**
     *<pre>
     *  
     * <b>Short Description</b>
     * Return the core services system profile object 
     *  
     * <b>Expected Behavior/Usage</b>
     * This method retrieves the core services system profile object 
     * 
     * @param sessionMgrId          The given session manager id
     * @param coreSvcSystemProfile  The core services system profile key to be retrieved
     * 
     * @return  A core services system profile object
     * 
     * @throws RemoteException
     * </pre>
     */
    public CoreSvcEnggSystemProfileDO getCoreSvcSessionMgrServiceProfile(Integer sessionMgrId,
            SystemSPNaturalKeyDO coreSvcSystemProfile) throws RemoteException;
    
    /**
     *<pre>
     *  
     * <b>Short Description</b>
     * Create a core services system profile for a session manager instance.
     *  
     * <b>Expected Behavior/Usage</b>
     * This method creates a core services system profile for a session manager instance, given the data 
     * structures of core services system profile data.
     * 
     * @param sessionMgrId           The given session manager id
     * @param coreSvcEnggSystemProfileDO     The core services system profile object to be created
     * 
     * @throws RemoteException
     * </pre>
     */
    public void addCoreSvcSessionMgrServiceProfile(Integer sessionMgrId, 
            CoreSvcEnggSystemProfileDO coreSvcEnggSystemProfileDO) throws RemoteException;
    
  
    
    /**
     *<pre>
     *  
     * <b>Short Description</b>
     * Delete a core services system profile for a given session manager instance.
     *  
     * <b>Expected Behavior/Usage</b>
     * This method deletes a core services system profile for a given session manager instance, given a 
     * system profile key.
     *
     * @param sessionMgrId          The given session manager instance.
     * @param coreSvcSystemProfile  The core services system profile key representing the core services 
     *                              profile to be deleted   
     * @throws RemoteException
     * 
     * </pre>
     */
    public void deleteCoreSvcSessionMgrServiceProfile(Integer sessionMgrId, 
            SystemSPNaturalKeyDO coreSvcSystemProfile) throws RemoteException;
    
    /**
    *<pre>
    *  
    * <b>Short Description</b>
    * Get session manager user profiles that assigned to the given core service system profile
    *  
    * <b>Expected Behavior/Usage</b>
    * This method gets session manager user profiles that assigned to the given core service system profile
    * 
    * @param sessionMgrId          The given session manager instance.
    * @param coreSvcSystemProfile  The core services system profile key representing the core services 
    *                              profile
    * 
    * @return The list of session manager user profiles that assigned to the given core service system profile
    * 
    * @throws RemoteException
    * 
    * </pre>
    */
   public String[] getCoreSvcSessionMgrServiceProfileUsers(Integer sessionMgrId, 
           SystemSPNaturalKeyDO coreSvcSystemProfile) throws RemoteException;
   
    /**
     *<pre>
     *  
     * <b>Short Description</b>
     * Copies a core services system profile under a new name on a given session manager instance.
     *  
     * <b>Expected Behavior/Usage</b>
     * This method copies a core services system profile to a new profile with the given name and display name.
     *  
     * @param sessionMgrId           The given session manager instance.
     * @param coreSvcSystemProfile           The core services system profile object representing the core services 
     *                               profile to be copied
     * @param newSystemSPName        The new core services system profile name for the new core services 
     *                               profile to be created.    
     * @param newSystemSPDisplayName The new core services system profile display name for the new core services 
     *                               profile to be created.
     * @param replace                Specifies whether an existing system profile with the given name is replaced. 
     *                               
     * @throws RemoteException
     * </pre>
     */
    public void copyCoreSvcSessionMgrSystemProfile(Integer sessionMgrId, 
            CoreSvcEnggSystemProfileDO coreSvcSystemProfile, String newSystemSPName, 
            String newSystemSPDisplayName, boolean replace) throws RemoteException;
    
    /**
     *<pre>
     *  
     * <b>Short Description</b>
     * Modifies an existing core services system profile data for a given session manager instance. 
     *  
     * <b>Expected Behavior/Usage</b>
     * This method modifies a core services system profile for a given session manager instance. 
     *
     * @param sessionMgrId                The given session manager instance.
     * @param coreSvcSystemProfile        The core services system profile object representing the core services
     *                                    profile to be modified   
     * @param coreSvcEnggSystemProfileDO  The modified core services system profile object
     * @throws RemoteException
     * 
     * </pre> 
     */
    public void modifyCoreSvcSessionMgrSystemProfile(Integer sessionMgrId, 
            CoreSvcEnggSystemProfileDO coreSvcSystemProfile, CoreSvcEnggSystemProfileDO coreSvcEnggSystemProfileDO)
            throws RemoteException;
    
    /**
     *<pre>
     *  
     * <b>Short Description</b>
     * Assigns a set of domains to an existing core services system profile of a 
     * given session manager instance.
     *  
     * <b>Expected Behavior/Usage</b>
     * This method assigns one or more domains to the given core services system profile 
     * for a given session manager instance.
     * 
     * @param sessionMgrId                The given session manager instance.
     * @param coreSvcSystemProfile        The core services system profile to be changed.   
     * @param domains                     The list of domains
     * 
     * @throws RemoteException
     * </pre>
     */
    public void addDomainsForCoreSvcSessionMgrSystemProfile(Integer sessionMgrId, 
            SystemSPNaturalKeyDO coreSvcSystemProfile, DomainNaturalKeyDO[] domains)
            throws RemoteException;

    /**
     *<pre>
     *  
     * <b>Short Description</b>
     * Removes a domain from an existing core services system profile of a given 
     * session manager instance.
     *  
     * <b>Expected Behavior/Usage</b>
     * This method removes a domain from the given core services system profile 
     * for a given session manager instance.
     * 
     * 
     * @param sessionMgrId                 The given session manager instance.
     * @param coreSvcSystemProfile         The core services system profile to be changed.   
     * @param domain                       The domain to be removed
     * 
     * @throws RemoteException
     * </pre>
     */
    public void removeDomainForCoreSvcSessionMgrSystemProfile(Integer sessionMgrId, 
            SystemSPNaturalKeyDO coreSvcSystemProfile, DomainNaturalKeyDO domain)
            throws RemoteException;
    
    /**
     * Assign domains for core services system profile.
     *
     * @param sessionMgrId                     The given session manager instance.
     * @param systemProfileName                The core services system profile name 
     * @param domainsToAdd                     The list of domains to be added
     * @param domainsToRemove                  The list of domains to be removed
    * @throws RemoteException
     */
    public void assignDomainsForCoreSvcSessionManagerSystemProfile(Integer sessionMgrId, 
            String systemProfileName, ArrayList<String> domainsToAdd, ArrayList<String> domainsToRemove)
    throws RemoteException;
    
    /**
     *<pre>
     *  
     * <b>Short Description</b>
     * Returns a list of core services system profile domains on given session manager 
     * instance for a core services system profile data key. 
     *  
     * <b>Expected Behavior/Usage</b>
     * This method retrieves a list of domain keys on given session manager 
     * instance for a given core services system profile data key.
     * 
     * @param sessionMgrId      The given session manager instance.
     * @param systemSPKey       The core services  system profile key object
     * @return                  A list of domain keys for the given system profile
     * 
     * @throws RemoteException
     * </pre>
     */
    public DomainNaturalKeyDO[] getAllCoreSvcSessionManagerDomainsForSystemProfile(Integer sessionMgrId, 
            SystemSPNaturalKeyDO systemSPKey) throws RemoteException;

    
    /**
     *<pre>
     *  
     * <b>Short Description</b>
     * Retrieve the system service profile for a user id.
     * 
     * @param sessionMgrId The session manager instance 
     * @param userId       The user ID for which to return the system profile.
     * @throws RemoteException
     * @return system service profile
     * </pre>
     */
    public String getSystemProfileForUser(Integer sessionMgrId, String userId)
            throws RemoteException, APIException;
}
