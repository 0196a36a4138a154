/*
 * Declares the remote operations behind the small-business administration views: caller context
 * (customer, service provider, locale, lockout and client timeout), customer and subscriber
 * listings, subscriber images, switches, permissions and administrator password handling. Several
 * of them, such as getCustomerName, getSubscribers and getPermissions, take no customer or user
 * argument, so what they answer for comes from the caller's context rather than from the call.
 */
package strata.common.service.smb;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import strata.common.service.Service;
import strata.common.service.ServiceException;
import strata.common.service.password.PasswordException;
import strata.ws.common.InitData;
import strata.ws.common.SimpleSubscriber;
import strata.ws.common.SimpleSwitch;
import strata.ws.common.StrataWSException;

public interface SMBService extends Service {
	public InitData getInitData( String userLogin ) throws RemoteException, StrataWSException;

	public Integer getCustomerID ();
	public void setLocale( String locale );
 	public Integer getServiceProviderID();
 	public boolean isUserLocked();
 	public boolean canActivateSubscriber();
	public boolean clientTimeoutActive() throws Exception;
	public Integer clientTimeoutLength() throws Exception;
	/**
	 * Last-visited times are keyed by the pair of client IP address and customer id, and the
	 * timestamp is a long, the same type getLastVisitedTimestamp returns for that pair.
	 */
	public void updateLastVisitedTimestamp( String ipAddress, Integer nCustomerID,
			long timestamp);
	public  long getLastVisitedTimestamp( String ipAddress, Integer nCustomerID);
	public boolean checkForLockout() throws RemoteException, StrataWSException;
	public String getCustomerName() throws RemoteException, StrataWSException;
	public ArrayList getCustomers() throws StrataWSException;
	/**
	 * Paged form of getCustomers: rowStart and rowCount pick the window and sortColumn names the
	 * sort key. The ascending flag is passed as a String rather than a boolean, the same shape the
	 * paged getSubscribers uses.
	 */
	public ArrayList getCustomers( int rowStart, int rowCount, String sortColumn, String isAscending) throws StrataWSException;
	public String getServiceProviderName() throws RemoteException , StrataWSException;
	public InitData getServiceProviderInitData() throws RemoteException, StrataWSException;
	public SimpleSubscriber getSubscriber(int sid) throws StrataWSException;
	public SimpleSubscriber getSubscriber(int sid, boolean loadMailbox) throws StrataWSException;

	/**
	 * validatePassword answers with a boolean, while changeSMBAdminPassword returns nothing, so a
	 * rejected change can only be reported through PasswordException.
	 */
	public boolean validatePassword(String userLogin, String currentPassword, String newPassword) throws PasswordException;
	public void changeSMBAdminPassword(String userLogin, String oldPassword, String newPassword ) throws PasswordException;
	public boolean isPasswordChangeRequired() throws RemoteException , ServiceException, StrataWSException;
	public int getSubscriberCount( int customerID ) throws StrataWSException;
	public HashMap getSubscriberImageMap( Integer customerID );
	public Byte[] getUserImage( Integer subscriberID ) throws StrataWSException;
	public ArrayList<SimpleSwitch> getSwitchesForCust(int nCustomerID)
		throws StrataWSException;
	public String[] getPermissions() throws StrataWSException;
	public ArrayList getSubscribers();
	public ArrayList getSubscribers( int rowStart, int rowCount, String sortColumn, String isAscending);
	public ArrayList getSubscribersInFolder(int folderSid, String customerSID);

}
