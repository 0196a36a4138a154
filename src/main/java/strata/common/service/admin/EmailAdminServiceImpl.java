/*
 * Sends mail through a named mail server, finds the mail-server devices of a service provider, and
 * reads and replaces per-user email recipient lists. Mail servers are found in two steps:
 * EMAIL_SERVER config attributes give device names, and those names select MAILSERVER logical
 * devices. Recipient lists are read by one key chosen by precedence. They are replaced by deleting
 * the user's AD_USER_RECIPIENTS rows, storing the new entries, then clearing the
 * RECIPIENT_LIST_COMBO property cache. Most failures are logged and turned into null, an empty or
 * partial result, or false instead of being thrown.
 */
package strata.common.service.admin;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.mail.Message;
import javax.mail.MessagingException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.LogicalDevice;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.RecipientListEntry;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.email.JavaMailClient;
import strata.email.Recipient;
import strata.email.StrataEmail;

public class EmailAdminServiceImpl extends StrataSessionBean implements EmailAdminService 
{

	/**
	 * Bound to a single user key by clearUserEmails.
	 */
	private static final String deleteRecipientList = "DELETE FROM AD_USER_RECIPIENTS WHERE PK_USER = ?";
	
	// Doubles single quotes so the value can be embedded in a quoted SQL literal
	private static String escapeSql(String value)
	{
		// For example O'Neil becomes O''Neil; a null value stays null.
		return value == null ? null : value.replace("'", "''");
	}
	
	public boolean sendMail(String server, StrataEmail email) throws RemoteException, NoSuchBOException, BOException, MessagingException 
	{
		// getEmailServer yields null when no device has this name, and that null is passed to the
		// client as is.
		JavaMailClient mailClient = new JavaMailClient(getEmailServer(server), email);
		mailClient.sendMail(true);
		// True whenever sending returns normally; send failures reach the caller as exceptions.
		return true;
	}
	
	public List<LogicalDevice> getEmailServers(Integer service_provider_id)
	{
		BOCollection devices = null;
		try {
			// Step one: each config attribute whose SERVICE_PROVIDER_ID value equals the id
			// points, by configSID, to one EMAIL_SERVER config.
			Collection<ConfigAttribute> emailServerAttrs = BO.readCollection(ConfigAttribute.class, "CONFIG_CODE='EMAIL_SERVER' AND CONFIG_ATTR_CODE='SERVICE_PROVIDER_ID' AND VALUE='" + service_provider_id + "'");
			Iterator<ConfigAttribute> it = emailServerAttrs.iterator();
			// Collects quoted device names for an IN list, e.g. devices A and B give 'A', 'B'.
			String tail = "";
			while (it.hasNext()) {
				ConfigAttribute attr = it.next();
				Config emailServer = (Config)BO.read(Config.class, "CONFIG_SID=" + attr.configSID);
				// Only configs whose own SERVICE_PROVIDER_ID matches contribute their DEVICE_NAME.
				if (emailServer.findConfigAttribute("SERVICE_PROVIDER_ID").valueEquals(String.valueOf(service_provider_id)))
					tail += "'" + emailServer.findConfigAttribute("DEVICE_NAME").value + "'";
				if (it.hasNext()) {
					tail += ", ";
				}
			}
			// No names means no query runs, so the caller gets an empty list.
			if (tail.isEmpty())
				return new ArrayList<LogicalDevice>();
			devices = BO.readCollection(LogicalDevice.class, "LOGDEVTYPE='MAILSERVER' AND LOG_DEV_NAME in (" + tail + ")");
		} catch (Exception e) {
			Log.error(e);
		}
		return devices;
	}
	
	public LogicalDevice getEmailServer(String serverName) {
		LogicalDevice device = null;
		try {
			// Not found and read errors are logged at info level and give null.
			device = (LogicalDevice)BO.read(LogicalDevice.class, "LOGDEVTYPE='MAILSERVER' AND LOG_DEV_NAME='" + escapeSql(serverName) + "'");
		} catch (BOException | NoSuchBOException e) {
			Log.info(e);
		}
		return device;
	}
	
	public String getEmailServerNameById (String serverId)
	{
		// serverId must be non-null; an empty id gives "" without a read.
		if (serverId.isEmpty())
			return "";
		LogicalDevice device = null;
		try {
			device = (LogicalDevice)BO.read(LogicalDevice.class, "LOGDEVTYPE='MAILSERVER' AND a.PK_LOGDEV='" + escapeSql(serverId) + "'");
		} catch (BOException | NoSuchBOException e) {
			Log.error(e);
		}
		// A missing device or a failed read both give "".
		if (device == null)
			return "";
		return device.getLogDevName();
	}

	public List<Recipient> getRecipientList(Map<String, Integer> parameterMap) 
	{
		Integer pk_user = parameterMap.get("pk_user");
		Integer pk_customer = parameterMap.get("pk_customer");
		Integer service_provider_id = parameterMap.get("service_provider_id");
		List <Recipient> returnList = new ArrayList <Recipient> ();
		
		try {
			String queryTail = "";
			
			// Later assignments overwrite earlier ones, so pk_user beats pk_customer, which beats
			// service_provider_id. For example pk_customer 5 and pk_user 9 select PK_USER 9. With
			// no keys the condition stays "".
			if (service_provider_id!=null)
				queryTail = "SERVICE_PROVIDER_ID=" + DBUtil.q(service_provider_id);
			if (pk_customer!=null)
				queryTail = "PK_CUSTOMER=" + DBUtil.q(pk_customer);
			if (pk_user!=null)
				queryTail = "PK_USER=" + DBUtil.q(pk_user);
			
			BOCollection list = BO.readCollection(RecipientListEntry.class, queryTail);
			Iterator<RecipientListEntry> it = list.iterator();
			while(it.hasNext()) {
				RecipientListEntry ele = (RecipientListEntry)it.next();
				// Only the email address is kept, as a TO recipient.
				Recipient r = new Recipient(null, ele.getEmailAddress(), Message.RecipientType.TO);
				returnList.add(r);
			}
		} catch (Exception e) {
			 Log.error(e);
		}
		
		return returnList;
	}
	
	public List <RecipientListEntry> getRecipientListEntries(Map<String, Integer> parameterMap) 
	{
		Integer pk_user = parameterMap.get("pk_user");

		Integer pk_customer = parameterMap.get("pk_customer");
		Integer service_provider_id = parameterMap.get("service_provider_id");
		List <RecipientListEntry> returnList = new ArrayList <RecipientListEntry> ();
		
		try {
			
			String queryTail = "";
			
			// Same precedence as in getRecipientList: the last non-null key checked wins.
			if (service_provider_id!=null)
				queryTail = "SERVICE_PROVIDER_ID=" + DBUtil.q(service_provider_id);
			if (pk_customer!=null)
				queryTail = "PK_CUSTOMER=" + DBUtil.q(pk_customer);
			if (pk_user!=null)
				queryTail = "PK_USER=" + DBUtil.q(pk_user);
			
			BOCollection list = BO.readCollection(RecipientListEntry.class, queryTail);
			Iterator<RecipientListEntry> it = list.iterator();
			while(it.hasNext()) {
				RecipientListEntry ele = (RecipientListEntry)it.next();
				// Sets each entry's user key to the requested pk_user when one was given.
				if (pk_user != null)
					ele.setPkUser(pk_user);
				returnList.add(ele);
			}
		} catch (Exception e) {
			 Log.error(e);
		}
		
		return returnList;
	}
	
	private void clearUserEmails(Integer pk_user){
		// Errors are logged and not thrown, so callers go on to insert even if the delete failed.
		Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = getJDBCConnection().prepareStatement(new String(deleteRecipientList));
            // A null pk_user fails here on unboxing; that error is caught and logged.
            stmt.setInt(1, pk_user);
            rset = DBUtil.executeQuery(stmt, deleteRecipientList, "Clear AD_USER_RECIPIENTS table per pk_user");
           
        } catch(Exception e) {
        	Log.error(e);
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
	}
	
	public boolean setRecipientList(List<Recipient> recipientList, Integer pk_user)
	{
		// Reading the user first means an unknown user returns false before anything is deleted.
		User user = null;
		try {
			user = (User)BO.read(new UserBOKey(pk_user));
		} catch (Exception e) {
			Log.error(e);
			return false;
		}
		
		// Deletion runs only once the user is read, and happens before any insert.
		clearUserEmails(pk_user);
		// One-element array, because the lambda can only capture effectively final locals and
		// still needs to record a failure.
		boolean[] stored = { true };
		
		try {
			if (recipientList != null) {				
				// user is assigned twice, so it is not effectively final; this copy lets the
				// lambda use it.
				User finalUser = user;
				recipientList.stream().forEach(recipient -> {									
									RecipientListEntry recipientListEntry = new RecipientListEntry();
									recipientListEntry.setEmailAddress(recipient.getAddress());
									recipientListEntry.setPkUser(pk_user);		
									recipientListEntry.setPkCustomer(finalUser.getPkCustomer());									
									recipientListEntry.setServiceProviderId(finalUser.getServiceProviderID());
									// Each stored entry takes the user's customer and service
									// provider and is not a default entry.
									recipientListEntry.setDefault(false);
									
									try {
										RecipientListEntry.store(recipientListEntry);
									} catch (BOException e) {
										Log.error("Failed to store " + recipientListEntry);
										// A failed store does not stop the loop: later recipients
										// are still stored, but the method returns false.
										stored[0] = false;
									}
				                });
				
				// Runs only for a non-null list. A null list still deletes the rows and returns
				// true.
				PropertyTypeManager.clearCache(1, "RECIPIENT_LIST_COMBO");
			}
		} catch (Exception e) {
			Log.error(e);
			return false;
		} 
			
		return stored[0];
	}

	public boolean setRecipientListByEntries(Collection <RecipientListEntry> recipientList, Integer pk_user) 
	{
		User user = null;
		try {
			user = (User)BO.read(new UserBOKey(pk_user));
		} catch (Exception e) {
			Log.error("User not found.");
			return false;
		}
		
		// Deletion comes after the user read and before any store, as in setRecipientList.
		clearUserEmails(pk_user);
		
		try {
			if (recipientList != null) {				
				User finalUser = user;
				recipientList.stream().forEach(recipientListEntry -> {														
									// Entries with an empty address are skipped. A null address
									// throws, and the outer catch then returns false, leaving any
									// later entries unstored.
									if (!recipientListEntry.getEmailAddress().isEmpty())
									{
										// The key comes from the loaded user, not from the pk_user
										// argument.
										recipientListEntry.setPkUser(finalUser.getPkUser());	
										recipientListEntry.setPkCustomer(finalUser.getPkCustomer());									
										recipientListEntry.setServiceProviderId(finalUser.getServiceProviderID());				
										
										try {
											RecipientListEntry.store(recipientListEntry);
										} catch (BOException e) {
											// Store failures are only logged; the method still
											// returns true.
											Log.error("Failed to store " + recipientListEntry);
										}
									}
				                });
				
				PropertyTypeManager.clearCache(1, "RECIPIENT_LIST_COMBO");
			}
		} catch (Exception e) {
			Log.error(e);
			return false;
		} 
		
			return true;
	}
	
	
	
}
