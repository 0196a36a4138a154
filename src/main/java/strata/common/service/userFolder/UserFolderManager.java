/*
 * Lazily created singleton facade over the remote UserFolder service. Creating it initializes the
 * factory's cache when the client is not connected internally; a cached tree lookup made before
 * that throws IllegalStateException. Most methods delegate to the service, logging failures and
 * returning an empty list or nothing. Counting folder contents adds stations to subscriber
 * objects.
 */
package strata.common.service.userFolder;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import strata.common.bo.User;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.time.TimeManager;
import strata.subscriber.service.SubscriberManager;

public class UserFolderManager implements Serializable
{
	private static UserFolderManager thisManager;
	
	private UserFolderManager()
	{
	    if (StrataClient.isConnectedInternal() == false)
            UserFolderFactory.instance().initializeCache();
	}
	
	public static UserFolderManager getManager()
	{
		if (thisManager != null)
			return thisManager;
		else
		{
			thisManager = new UserFolderManager();
			return thisManager;
		}
	}
	
	public UserFolderService getService()
	{
		try {
			// On ServiceException this logs and returns null. computeUserFolderAccessors and
			// setUserFolderAccess catch the resulting exception, while buildUserFolderTree and
			// getUserFolderSIDs do not.
			return (UserFolderService)StrataClient.getService("UserFolder");
		}
		catch (ServiceException e)
		{
			Log.error(e, "Service exception in UserFolderManager");
			return null;
		}		
	}	
	
	public UserFolderNode getUserFolderTreeRoot(Integer pkCustomer, Integer serviceProviderID)
	{
		// Uses the current client identity, which must be a User.
		return getUserFolderTreeRoot(pkCustomer, serviceProviderID, (User)StrataClient.getIdentity());
	}
	
	public UserFolderNode getUserFolderTreeRoot(Integer pkCustomer, Integer serviceProviderID, User user)
	{
	    return UserFolderFactory.instance().getUserFolderTreeRoot(pkCustomer, serviceProviderID, user);
	}
	
	public List computeUserFolderAccessors(Integer folderSID, Integer pkCustomer)
	{
		try {
			return getService().computeUserFolderAccessors(folderSID, pkCustomer);
		}
		catch (Exception exp)
		{
			Log.error(exp);
			return new ArrayList();
		}
	}
	
	public void setUserFolderAccess(Integer folderSID, List accessors)
	{
		try {
			getService().setUserFolderAccess(folderSID, accessors);
		}
		catch (Exception exp)
		{
			Log.error(exp);
		}
	}
	
	public UserFolderNode buildUserFolderTree(Integer pkCustFilter, Integer servProvFilter, User user) throws RemoteException
	{
		return getService().buildUserFolderTree(pkCustFilter, servProvFilter, user);
	}
	
	public Collection  getUserFolderSIDs(Integer pkCust, Integer pkServProv, User user)
	{
		return getService().getUserFolderSIDs(pkCust, pkServProv, user);
	}
	
	public int getNumberOfObjectsInFolder(Integer folderSID)
	{
		int cnt = 0;
		try {
			// Station count at the current server time plus subscriber objects. If a lookup
			// throws, the error is logged and the count so far is returned; for example, 4
			// stations followed by a subscriber failure gives 4.
			cnt = StationAdminManager.getService().getFolderStationCount(folderSID,TimeManager.getServerTime());
			cnt += SubscriberManager.getInstance().getNumberOfObjectsInFolder(folderSID);
		}
		catch (Exception e)
		{
			Log.error(e, "Error looking up number of Objects in UserFolder");
 		}
		return cnt;
	}
}
