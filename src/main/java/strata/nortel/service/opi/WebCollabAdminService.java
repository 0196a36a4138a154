package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.WSVersionDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.WebCollaborationData;
import strata.nortel.service.opi.vo.WebCollaborationUserData;

/**
 * WebCollab provisioning on a switch, both per domain and per user. Every method takes the switch
 * summary itself, not a switch key. Provisioning failures on the switch reach the caller as
 * APIException. The domain-data getter returns null when no admin interface is available, and
 * getLocations and getGroups return null when the switch sends no names.
 */
public interface WebCollabAdminService extends Service
{
	/**
	 * Retrieve the WebCollab provisioning for the specified domain.
	 * 
     * @see com.genband.ws.webcollaboration.WebCollabAdminIF#getWebCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO)
     */
    public WebCollaborationData getWebCollabDomainData(SwitchSummary a2SwitchSummary, String domain) throws RemoteException, APIException;

	/**
	 * Add the WebCollab provisioning for the specified domain.
	 * 
     * @see com.genband.ws.webcollaboration.WebCollabAdminIF#setWebCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO, com.genband.ws.webcollaboration.WebCollabDomainDataDO)
     */
    public void setWebCollabDomainData(SwitchSummary a2SwitchSummary, String domain, WebCollaborationData vcDomainInfo) throws RemoteException,APIException;

	/**
	 * Modify the WebCollab provisioning for the specified domain.
	 * 
     * @see com.genband.ws.webcollaboration.WebCollabAdminIF#modifyWebCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO, com.genband.ws.webcollaboration.WebCollabDomainDataDO)
     */
    public void modifyWebCollabDomainData(SwitchSummary a2SwitchSummary, String domain, WebCollaborationData wcDomainInfo) throws RemoteException,APIException;

	/**
	 * Remove the WebCollab provisioning domain.
	 * 
     * @see com.genband.ws.webcollaboration.WebCollabAdminIF#removeWebCollabDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO)
	 */
    public void removeWebCollabDomainData(SwitchSummary a2SwitchSummary, String domain) throws RemoteException,APIException;
    /**
     * Sets the WebCollab User profile.
     * 
     */
    public void setUserProfile(SwitchSummary a2SwitchSummary, String userName, WebCollaborationUserData webCollabUserData)throws RemoteException,APIException;
    
    /**
     * Gets the WebCollab User profile.
     * 
     */
    public WebCollaborationUserData getUserProfile(SwitchSummary a2SwitchSummary, String userName)throws RemoteException,APIException;
    
    /**
     * Delete the WebCollab User profile.
     */
    public void deleteUserProfile(SwitchSummary a2SwitchSummary, String userName)throws RemoteException,APIException;
	/**
     * Modify Webcollab User Profile
     */
    public void modifyUserProfile(SwitchSummary a2SwitchSummary, String userName, WebCollaborationUserData webCollabUserData)throws RemoteException,APIException;

    /**
     * Retrieve the web service version of the switch.
     */
    public WSVersionDO getWSVersion(SwitchSummary a2SwitchSummary) throws RemoteException, APIException;
    /**
     * Retrieve the WebCollab location names of the specified domain.
     */
    public String[] getLocations(SwitchSummary a2SwitchSummary, String domain) throws RemoteException,APIException;
    /**
     * Retrieve the WebCollab group names of the specified domain.
     */
    public String[] getGroups(SwitchSummary a2SwitchSummary, String domain) throws RemoteException,APIException;
    
}
