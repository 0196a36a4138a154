package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.WSVersionDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.VideoCollabDomainDataInfo;
import strata.nortel.service.opi.vo.VideoCollabUserProfileInfo;

/**
 * Unlike VSCFeatureXLAAdminService, every method here takes the switch summary directly rather
 * than a switch primary key.
 */
public interface VideoCollabAdminService extends Service {
	/**
	 * getVideoCollabDomainData - A2 method
	 * 
	 * @param a2SwitchSummary
	 * @param domain
	 * @return VideoCollabDomainDataInfo vcDomainInfo
	 * @throws RemoteException
	 * @throws APIException
	 */
	public VideoCollabDomainDataInfo getVideoCollabDomainData(SwitchSummary a2SwitchSummary, String domain)
			throws RemoteException, APIException;


	/**
	 * setVideoCollabDomainData - A2 method
	 * 
	 * @param a2SwitchSummary
	 * @param domain
	 * @param vcDomainInfo
	 * @throws APIException 
	 * @throws RemoteException 
	 */
	public void setVideoCollabDomainData(SwitchSummary a2SwitchSummary, String domain,
			VideoCollabDomainDataInfo vcDomainInfo) throws RemoteException, APIException;

	/**
	 * modifyVideoCollabDomainData - A2 method
	 * 
	 * @param a2SwitchSummary
	 * @param domain
	 * @param vcDomainInfo
	 * @throws APIException 
	 * @throws RemoteException 
	 */
	public void modifyVideoCollabDomainData(SwitchSummary a2SwitchSummary, String domain,
			VideoCollabDomainDataInfo vcDomainInfo) throws RemoteException, APIException;

	/**
	 * removeVideoCollabDomainData - A2 method
	 * 
	 * @param a2SwitchSummary
	 * @param domain
	 * @throws APIException 
	 * @throws RemoteException 
	 */
	public void removeVideoCollabDomainData(SwitchSummary a2SwitchSummary, String domain) throws RemoteException,
			APIException;


	/**
	 * Sets the Video Collaboration User Profile
	 * 
	 * @param a2SwitchSummary
	 * @param loginName
	 * @param videoCollabUserData
	 * @throws RemoteException
	 * @throws APIException
	 */
	public void setUserProfile(SwitchSummary a2SwitchSummary, String loginName,
			VideoCollabUserProfileInfo videoCollabUserData) throws RemoteException, APIException;

	/**
	 * The login name is the user key shared by setUserProfile, modifyUserProfile and
	 * deleteUserProfile.
	 */
	public VideoCollabUserProfileInfo getUserProfile(SwitchSummary a2SwitchSummary, final String loginName)
			throws RemoteException, APIException;

	/**
	 * userName plays the same role as loginName in the other profile methods; both become the same
	 * user natural key.
	 */
	void deleteUserProfile(SwitchSummary a2SwitchSummary, String userName) throws RemoteException, APIException;


	void modifyUserProfile(SwitchSummary a2SwitchSummary, String loginName,
			VideoCollabUserProfileInfo videoCollabUserData) throws RemoteException, APIException;


	/**
	 * The method represents the information about the API Web Service Version
	 * 
	 * @param a2SwitchSummary
	 * 
	 * @return WSVersionDO.
	 * 
	 * @throws RemoteException
	 * @throws APIException
	 */
	WSVersionDO getWSVersion(SwitchSummary a2SwitchSummary) throws RemoteException, APIException;

	/**
	 * Returns the location names for the domain. The implementation returns null, not an empty
	 * array, when the remote side returns nothing.
	 */
	String[] getLocations(SwitchSummary a2SwitchSummary, String domain)
			throws RemoteException, APIException;


	/**
	 * getGroups - The method acts as a getter for the
	 * VideoCollaboration Meeting Room Groups.
	 * 
	 * @param a2SwitchSummary
	 * @param domain
	 *            : String which uniquely identifies the specific Domain
	 * 
	 * @return String[] : names of the Video Collab Groups
	 * 
	 * @throws RemoteException
	 * @throws APIException
	 */
	String[] getGroups(SwitchSummary a2SwitchSummary, String domain) throws RemoteException, APIException;

}
