package strata.nortel.service.opi;

import com.nortelnetworks.ws.callpark.CallParkSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.ServiceProfileService;

/**
 * CallPark Service interface.
 *
 */
public interface CallParkSPAdminService extends ServiceProfileService
{
	/**
	 * Method for retrieve CallPark service profiles
	 * @param switchKey
	 * @return String[]
	 * @throws RemoteException
	 */
    String[] getCallParkServiceProfiles(Integer switchKey) throws RemoteException;
    
    /**
	 * Method for retrieve CompleteCallPark service profiles
	 * @param switchKey
	 * @return Complete Call Park SystemProfileDO
	 * @throws RemoteException
	 */
    public CallParkSystemProfileDO getCallParkServiceProfile(Integer switchKey,SystemSPNaturalKeyDO serviceProfileToBeModified) throws RemoteException;
    
    /**
  	 * Method for deleting CompleteCallPark service profiles
  	 * @param switchKey
  	 * @return void
  	 * @throws RemoteException
  	 */
    public void deleteCallParkServiceProfile(Integer switchKey, CallParkSystemProfileDO spNKDO) throws RemoteException;
    
    /**
 	 * Method for adding CompleteCallPark service profiles
 	 * @param switchKey
 	 * @return void
 	 * @throws RemoteException
 	 */
    public void addCallParkServiceProfile(Integer switchKey,CallParkSystemProfileDO serviceProfileDO) throws RemoteException;
    
    /**
     * Method for modifying CompleteCallPark service profiles
     * @param switchKey
     * @return void
     * @throws RemoteException
     */
    public void modifyCallParkSystemProfile(Integer switchKey,SystemSPNaturalKeyDO serviceProfileToBeModified,CallParkSystemProfileDO spNKDO) throws RemoteException;
    
    /**
	 * Method for retrieve CompleteCallPark service profiles users 
	 * @param switchKey
	 * @return String[]
	 * @throws RemoteException
	 */
    String[] getCallParkServiceProfileUsers(Integer switchKey, SystemSPNaturalKeyDO spNKDO) throws RemoteException;

    /**
	 * Method for assigning domains for call Park 
	 * @param switchKey
	 * @return void
	 * @throws RemoteException
	 */
    void assignDomainsForCallPark(Integer switchKey, String servName,ArrayList<String> selected,ArrayList<String> notSelected) throws RemoteException;
    
    /**
     * This method gets all domains assigned for the callPark
     * @param switchKey
     * @param spNKDO
     * @return
     * @throws RemoteException
     */
    DomainNaturalKeyDO[] getAllCallParkDomainsForSystemProfile(Integer switchKey, SystemSPNaturalKeyDO spNKDO) throws RemoteException;
    
    /**
	 * Method for copying CompleteCallPark service profiles
	 * @param switchKey
	 * @return void
	 * @throws RemoteException
	 */
    public void copyCallParkSystemProfile(Integer switchKey, CallParkSystemProfileDO serviceProfileToBeCopied, String newName, boolean withDomain) throws RemoteException;
	
}
