package strata.common.service.admin;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.mail.MessagingException;

import strata.common.bo.BOException;
import strata.common.bo.LogicalDevice;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.RecipientListEntry;
import strata.common.service.Service;
import strata.email.Recipient;
import strata.email.StrataEmail;

/**
 * Email Admin Service
 * 
 */
public interface EmailAdminService extends Service {

	/**
	 * Send the outgoing StrataEmail object.
	 * 
	 * @param deviceName The device name
	 * @param outgoingEmail The outgoing StrataEmail object.
	 * @return True if successful
	 * @throws RemoteException
	 * @throws NoSuchBOException 
	 * @throws MessagingException 
	 */
	public boolean sendMail(final String deviceName, final StrataEmail outgoingEmail) throws RemoteException, NoSuchBOException, BOException, MessagingException;	

	/**
	 * Returns a list of email servers (LogicalDevices of type LD_SMTP) based on the customerId supplied 
	 * 
	 * @param customerId
	 * @return List of LD_SMTP LogicalDevices
	 */
	public List<LogicalDevice> getEmailServers(final Integer customerId);

	/**
	 * Returns an email server (LogicalDevice of type LD_SMTP) given its device name (used as DN)
	 *  
	 * @param deviceName The name of the LD_SMTP
	 * @return LogicalDevice of type LD_SMTP
	 */
	public LogicalDevice getEmailServer(final String deviceName);

	/**
	 * Returns the name of the email server (LD_SMTP) with the given id
	 *  
	 * @param id The id of the LD_SMTP
	 * @return Name of the LD_SMTP
	 */
	public String getEmailServerNameById(final String id);

	/**
	 * Returns a recipient list based on the specified criteria
	 * 
	 * @param recipientListCriteria Criteria used to find recipient list
	 * @return List of email recipient objects
	 */
	public List<Recipient> getRecipientList(final Map<String, Integer> recipientListCriteria);

	/**
	 * Returns a recipient list based on the specified criteria The returned
	 * collection is a list of RecipientListEntries
	 * 
	 * @param recipientListCriteria Criteria used to find recipient list
	 * @return List of RecipientListEntry objects
	 */
	public List<RecipientListEntry> getRecipientListEntries(final Map<String, Integer> recipientListCriteria);

	/**
	 * Sets a recipient list based on the specified recipient array
	 * 
	 * @param recipientList List of email recipient objects
	 * @return Boolean if the list was persisted correctly
	 */
	public boolean setRecipientList(final List<Recipient> recipientList, final Integer recipientListId);

	/**
	 * Persists recipientListEntries in the DB  and returns true if works 
	 * .Otherwise return false.
	 * @param recipientListEntries
	 * @param recipientListId
	 * @return
	 */
	public boolean setRecipientListByEntries(final Collection<RecipientListEntry> recipientListEntries, 
		final Integer recipientListId);	
}
