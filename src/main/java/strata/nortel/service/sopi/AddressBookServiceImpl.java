/*
 * Implements the address-book web service by routing each call either to a remote SOPI
 * session-server web service or to the local AddressBookManager, depending on isSOPIUser. Remote
 * calls get an Apache Axis stub from getWebService or getAddressBookGroupUserIF; both look up the
 * subscriber's session server into the inherited a2Summary field and build the endpoint URL from
 * its switch-connection properties. Every SOPI ProvisioningException is mapped to a message code
 * through SOPIErrorTranslator, and other failures are wrapped with a fixed code. Add, modify and
 * remove of entries evict the subscriber's cached address book afterwards. CSV import and export,
 * global address-book searches, buddy handling and banned-user flags are built on these entry
 * calls.
 */
package strata.nortel.service.sopi;

import com.nortelnetworks.ws.addrbook.AddrBookGroupDO;
import com.nortelnetworks.ws.addrbook.AddressBookEntryDO;
import com.nortelnetworks.ws.addrbook.AddressBookGroupUserIF;
import com.nortelnetworks.ws.addrbook.AddressBookGroupUserIFServiceLocator;
import com.nortelnetworks.ws.addrbook.AddressBookUserIF;
import com.nortelnetworks.ws.addrbook.AddressBookUserIFServiceLocator;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO;
import com.nortelnetworks.ws.data.addrbook.AddrBookGroupNaturalKeyDO;

import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.rpc.ServiceException;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.BOException;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SystemMessage;
import strata.common.service.APIException;
import strata.common.service.StrataClient;
import strata.common.service.WSUtilities;
import strata.common.service.addressbook.AddressBookManager;
import strata.common.service.ehcache.EHCacheManager;
import strata.common.service.log.Log;
import strata.nortel.service.opi.vo.CallActionRoute;
import strata.nortel.service.opi.vo.Condition;
import strata.nortel.service.opi.vo.IMActionRoute;
import strata.nortel.service.opi.vo.PABGroupCondition;
import strata.nortel.service.sopi.custom.AddressBookEntryDOSerializerFactory;
import strata.pswitch.a2.A2SwitchType;
import strata.util.StringUtil;
import strata.ws.common.AddressBookEntry;
import strata.ws.common.StrataWSException;

/**
 * Each public operation first asks isSOPIUser, then either calls a remote Axis stub or the local
 * AddressBookManager singleton. The remote helpers overwrite the inherited a2Summary field on each
 * call, so a later lookupA2Summary result replaces the earlier one on the same instance.
 */
public class AddressBookServiceImpl extends BaseWebServiceImpl implements AddressBookService {

	public AddressBookUserIF getWebService(String dnOrSipUri, Integer subscriberSID) throws StrataWSException {

		// we should know our user_id, grab it now
		a2Summary = lookupA2Summary(dnOrSipUri, subscriberSID);
		// Without a session server there is no connection to read properties from, so the call
		// stops here with a fixed resource code.
		if (a2Summary == null) {
			throw new StrataWSException("UNABLE_TO_FIND_SESSION_SERVER");
		}

		SOPIManager.getInstance();
		SwitchConnectionBO conn = SOPIManager.getSOPISwitchConn(a2Summary);
		String protocol = conn.getPropertyValue("protocol");
		String host = conn.getPropertyValue("ipAddress");
		String port = conn.getPropertyValue("port");

		// This comparison runs before the URL is built, so a loopback host never needs a valid
		// protocol or port.
		if (host.equalsIgnoreCase("LOOPBACK")) {
			// this is loopback
			return new AddressBookUserIFLoopback(dnOrSipUri);
		}

		AddressBookUserIFServiceLocator handle = new AddressBookUserIFServiceLocator();
		java.net.URL url = null;
		try {
			// A malformed URL from bad connection properties is reported with the generic
			// address-book error code, and the cause is not attached.
			url = new java.net.URL(protocol + "://" + host + ":" + port + "/sopi/services/AddressBookUserService");
		} catch (MalformedURLException e) {
			throw WSUtilities.getStrataWSException("ERROR_GET_SOPI_ADDRBOOK");
		}

		try {
			AddressBookUserIF mgr = handle.getAddressBookUserService(url);

			// force user (so that we can use BASIC auth)
			((org.apache.axis.client.Stub) mgr).setUsername(dnOrSipUri);

			// older switch versions need a custom serializer for address book entries
			javax.xml.namespace.QName qname = new javax.xml.namespace.QName("addrbook.ws.nortelnetworks.com", "AddressBookEntryDO");	
			// The custom serializer is registered only when the switch is older than the 18.0.0
			// check. It goes into the SOAP-encoding type mapping of this stub's service, under the
			// same QName built above, so that AddressBookEntryDO values are encoded by
			// AddressBookEntryDOSerializerFactory.
			if (!A2SwitchType.isVersion18_0_0OrLater(a2Summary)) {
				org.apache.axis.encoding.TypeMappingRegistry registry = (org.apache.axis.encoding.TypeMappingRegistry) ((org.apache.axis.client.Stub) mgr)._getService().getTypeMappingRegistry();
				org.apache.axis.encoding.TypeMapping typeMapping = (org.apache.axis.encoding.TypeMapping) registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
				typeMapping.register(com.nortelnetworks.ws.addrbook.AddressBookEntryDO.class,qname, new AddressBookEntryDOSerializerFactory(),null);
			}
			return mgr;

		} catch (ServiceException e) {
			throw WSUtilities.getStrataWSException("ERROR_GET_SOPI_ADDRBOOK");
		}
	}

	/**
	 * Works the same way as getWebService, but for the group service path
	 * /sopi/services/AddressBookGroupUserService. It returns AddrBookGroupUserIFLoopback for a
	 * "LOOPBACK" host and never registers a custom serializer.
	 */
	public AddressBookGroupUserIF getAddressBookGroupUserIF(String dnOrSipUri, Integer subscriberSID) throws StrataWSException {
		// we should know our user_id, grab it now
		a2Summary = lookupA2Summary(dnOrSipUri, subscriberSID);
		if (a2Summary == null) {
			throw new StrataWSException("UNABLE_TO_FIND_SESSION_SERVER");
		}

		SOPIManager.getInstance();
		SwitchConnectionBO conn = SOPIManager.getSOPISwitchConn(a2Summary);
		String protocol = conn.getPropertyValue("protocol");
		String host = conn.getPropertyValue("ipAddress");
		String port = conn.getPropertyValue("port");

		if (host.equalsIgnoreCase("LOOPBACK")) {
			// this is loopback
			return new AddrBookGroupUserIFLoopback(dnOrSipUri);
		}

		AddressBookGroupUserIFServiceLocator handle = new AddressBookGroupUserIFServiceLocator();
		java.net.URL url = null;
		try {
			url = new java.net.URL(protocol + "://" + host + ":" + port + "/sopi/services/AddressBookGroupUserService");
		} catch (MalformedURLException e) {
			throw WSUtilities.getStrataWSException("ERROR_GET_SOPI_ADDRBOOK_GRP");
		}

		try {
			AddressBookGroupUserIF mgr = handle.getAddressBookGroupUserService(url);

			// force user (so that we can use BASIC auth)
			((org.apache.axis.client.Stub) mgr).setUsername(dnOrSipUri);

			return mgr;

		} catch (ServiceException e) {
			// Unlike the entry-service builder, this path logs the ServiceException before it maps
			// the failure to the group error code.
			Log.error(e);
			throw WSUtilities.getStrataWSException("ERROR_GET_SOPI_ADDRBOOK_GRP");
		}
	}

	/**
	 * @param dnOrSipUri - the user name (dnOrSipUri) to retrieve from
	 * @param subscriberSID - the user's sid
	 * @param entry - the user to add
	 */
	@Override
	public void addAddressBookEntry(String dnOrSipUri, Integer subscriberSID, AddressBookEntry entry, boolean overwriteDuplicates) throws java.rmi.RemoteException, StrataWSException {
		try {
			// SOPI users get the entry converted to the remote data object and sent in one call.
			// The group check below runs only for local users.
			if (isSOPIUser(dnOrSipUri)) {
				getWebService(dnOrSipUri, subscriberSID).addAddressBookEntry(convertToAddressBookEntryDO(entry));
			} else {
				boolean wasFound = false;

				// For a local user, a missing group is created before the entry is saved. Group
				// names are compared with equals, so "Work" and "work" count as different groups,
				// and the second would be created.
				if (entry.getGroup() != null) {
					String[] grps = getAddressBookGroups(dnOrSipUri, subscriberSID);
					for (int i = 0; i < grps.length; i++) {
						if (entry.getGroup().equals(grps[i])) {
							wasFound = true;
							break;
						}
					}

					if (!wasFound) {
						// create the missing group
						addAddressBookGroup(dnOrSipUri, subscriberSID, entry.getGroup());
					}
				}

				AddressBookManager.getInstance().addAddressBookEntry(dnOrSipUri, entry);
			}

			//remove cached address book since we updated it
			EHCacheManager.remove(subscriberSID+"_ADDRESSBOOK", EHCacheManager.ADDRESS_BOOK_CACHE);

		} catch (ProvisioningException pe) {

			String resourceCode =  "ERROR_ADD_SOPI_ADDRBOOK_ENTRY";
			String faultCode = pe.getErrorCode();

			// Only the fault code that this method treats as an address duplicate continues below.
			// Any other provisioning fault is logged and translated right away, with the add-entry
			// code as fallback.
			if (!"002017".equals(faultCode)) {

				// We are only want to handle address duplicate here
				// for all other error, do fallback
				Log.error(pe, pe.getMessage());
				throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(faultCode, resourceCode), pe);
			}


			// duplicate: modify the existing entry if overwriting is allowed
			if (!overwriteDuplicates) {
				// A duplicate with overwriting disabled is reported through the same translated
				// code, so the caller sees the duplicate fault rather than a generic error.
				throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(faultCode, resourceCode), pe);
			}

			// The existing entry is looked up by name, which is the entry's nickname after
			// conversion. modifyAddressBookEntry also evicts the cache, so this path needs no
			// separate eviction.
			AddressBookEntryDO nortelEntry = convertToAddressBookEntryDO(entry);
			modifyAddressBookEntry(dnOrSipUri, subscriberSID, nortelEntry.getName(), entry);

		} catch (Exception e) {
			Log.error(e, "Error Adding new AddressBookEntry for User: " + dnOrSipUri);
			throw WSUtilities.getStrataWSException("ERROR_ADD_SOPI_ADDRBOOK_ENTRY", e);
		}
	}

	/**
	 * @param dnOrSipUri - the username (dnOrSipUri) to retrieve from
	 * @param subscriberSID - the user's id
	 * @param nickname - the adressbook entry to modify
	 * @param entry - the new data
	 */
	@Override
	public void modifyAddressBookEntry(String dnOrSipUri, Integer subscriberSID, String nickname, AddressBookEntry entry) throws java.rmi.RemoteException, StrataWSException {
		try {
			// A null nickname means the entry keeps its own nickname as the key. A caller that
			// renames an entry must pass the old nickname here, because the remote call looks the
			// entry up by it.
			if (nickname == null) {
				nickname = entry.getNickName();
			}

			if (isSOPIUser(dnOrSipUri)) {
				// call them directly
				getWebService(dnOrSipUri, subscriberSID).modifyAddressBookEntry(new AddrBookEntryNaturalKeyDO(nickname), convertToAddressBookEntryDO(entry));

				// Banned User list support
				try {
					// After the entry is saved, the banned list is brought in line with the
					// entry's banned flag. The primary contact is added when the flag is set but
					// the contact is not listed, and removed when the contact is listed but the
					// flag is cleared. In every other case the list is left unchanged.
					BannedUserService bus = (BannedUserService) StrataClient.getService("BannedUser");
					String [] bannedUsers = bus.getBannedUsers(dnOrSipUri,subscriberSID);

					if (entry.getBanned() == true && isUserBanned(bannedUsers,entry.getPrimaryContact()) == false) {
						//not banned so we add into bussi
						bus.addBannedUser(dnOrSipUri,subscriberSID,entry.getPrimaryContact());
					} else if (isUserBanned(bannedUsers,entry.getPrimaryContact()) == true && entry.getBanned() == false) {
						//banned so we remove from bussi
						bus.removeBannedUser(dnOrSipUri,subscriberSID,entry.getPrimaryContact());
					}
				} catch(ProvisioningException pe){
					// Banned-list faults use their own resource code, so a caller can tell that
					// the entry itself was saved and only the banned-list update failed.
					Log.error(pe, "Error setting " + nickname + " to banned");
					String faultCode = pe.getErrorCode();
					throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(faultCode, "WS_ERROR_ADD_BANNED_USER"), pe);
				} catch(Exception ex){
					Log.error(ex, "Error setting " + nickname + " to banned");
					throw WSUtilities.getStrataWSException("WS_ERROR_ADD_BANNED_USER",ex);
				}
			} else {
				AddressBookManager.getInstance().modifyAddressBookEntry(dnOrSipUri, entry, nickname);
			}

			//update cache since we just updated the address book
			//remove cached address book since we updated it
			EHCacheManager.remove(subscriberSID + "_ADDRESSBOOK", EHCacheManager.ADDRESS_BOOK_CACHE);
		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getMessage());
			String faultCode = pe.getErrorCode();
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(faultCode, "ERROR_MOD_SOPI_ADDRBOOK_ENTRY"), pe);
		} catch (Exception e) {
			Log.error(e, "Error Modifying AddressBookEntry for user: " + dnOrSipUri);
			throw WSUtilities.getStrataWSException("ERROR_MOD_SOPI_ADDRBOOK_ENTRY", e);
		}
	}

	/**
	 * Linear scan with case-sensitive equals. It returns true on the first matching element and
	 * false for an empty array.
	 */
	private boolean isUserBanned(String[] banned, String user) {

		for (int i=0; i < banned.length; i++) {
			if (user.equals(banned[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param dnOrSipUri - the username (dnOrSipUri) to retrieve from
	 * @param subscriberSID - the user's id
	 * @param password - the user's password
	 * @param nickname - the address book entry to remove
	 */
	@Override
	public void removeAddressBookEntry(String dnOrSipUri, Integer subscriberSID, String password, String nickname) throws java.rmi.RemoteException, StrataWSException {
		try {
			// Removal is keyed by nickname on both paths. The cache is evicted only after a
			// successful removal.
			if (isSOPIUser(dnOrSipUri)) {
				// call them directly
				getWebService(dnOrSipUri, subscriberSID).removeAddressBookEntry(new AddrBookEntryNaturalKeyDO(nickname));
			} else {
				AddressBookManager.getInstance().removeAddressBookEntry(dnOrSipUri, nickname);
			}


			//update cache since we just updated the address book
			//remove cached address book since we updated it
			EHCacheManager.remove(subscriberSID+"_ADDRESSBOOK", EHCacheManager.ADDRESS_BOOK_CACHE);
		} catch (ProvisioningException pe) {
			// Provisioning faults here log the fault string rather than the message, and map to
			// the remove-entry code through SOPIErrorTranslator.
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "ERROR_REM_SOPI_ADDRBOOK_ENTRY"), pe);
		} catch (Exception e) {
			Log.error(e, "Error removing AddressBookEntry for user: " + dnOrSipUri);
			throw WSUtilities.getStrataWSException("ERROR_REM_SOPI_ADDRBOOK_ENTRY", e);
		}
	}

	/**
	 * @param dnOrSipUri - the username (dnOrSipUri) to retrieve from
	 * @param subscriberSID - the user's id
	 * @param password - the user's password
	 * @param nicknames - the address book entries to remove
	 */
	@Override
	public void removeAddressBookEntries(String dnOrSipUri, Integer subscriberSID, String password, String[] nicknames) throws java.rmi.RemoteException, StrataWSException {
		try {
			// For SOPI users every nickname becomes its own natural key, and all keys go in a
			// single remote call. An empty nicknames array therefore sends an empty key array.
			if (isSOPIUser(dnOrSipUri)) {
				// call them directly
				AddrBookEntryNaturalKeyDO[] keys = new AddrBookEntryNaturalKeyDO[nicknames.length];
				for (int i = 0; i < nicknames.length; i++) {
					keys[i] = new AddrBookEntryNaturalKeyDO(nicknames[i]);
				}

				getWebService(dnOrSipUri, subscriberSID).removeAddressBookEntries(keys);
			} else {
				AddressBookManager.getInstance().removeAddressBookEnties(dnOrSipUri, nicknames);
			}

			//update cache since we just updated the address book
			//remove cached address book since we updated it
			EHCacheManager.remove(subscriberSID+"_ADDRESSBOOK", EHCacheManager.ADDRESS_BOOK_CACHE);
		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "ERROR_REM_SOPI_ADDRBOOK_ENTRY"), pe);
		} catch (Exception e) {
			Log.error(e, "Error removing AddressBookEntries for user: " + dnOrSipUri);
			throw WSUtilities.getStrataWSException("ERROR_REM_SOPI_ADDRBOOK_ENTRY", e);
		}
	}

	/**
	 * @param dnOrSipUri - the username (dnOrSipUri) to retrieve from
	 * @param subscriberSID - the user's id
	 * @return AddressBookEntry[]
	 */
	@Override
	public AddressBookEntry[] getAddressBook(String dnOrSipUri, Integer subscriberSID) throws java.rmi.RemoteException, StrataWSException {
		try {
			// The remote result is converted first. convertToStrata turns a null result into an
			// empty array, so processBannedUsers always receives an array.
			if (isSOPIUser(dnOrSipUri)) {
				// call them directly
				AddressBookUserIF  service = getWebService(dnOrSipUri, subscriberSID);
				AddressBookEntry[] ar = convertToStrata(service.getAddressBook());

				// Only the SOPI path marks banned contacts. Entries returned by AddressBookManager
				// are passed back without this step.
				ar =  processBannedUsers(dnOrSipUri, subscriberSID, ar);
				return ar;
			}

			// do it internal
			return AddressBookManager.getInstance().getAddressBook(dnOrSipUri);

		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "ERROR_GET_SOPI_ADDRBOOK"), pe);
		} catch (Exception e) {
			Log.error(e, "Error requesting AddressBook for user: " + dnOrSipUri);
			throw WSUtilities.getStrataWSException("ERROR_GET_SOPI_ADDRBOOK", e);
		}
	}

	@Override
	public AddressBookEntry[] getSMBAddressBook() throws java.rmi.RemoteException, StrataWSException {
			try {
				// The business address book belongs to the customer of the current session
				// identity, not to a subscriber, so there is no SOPI branch here.
				return AddressBookManager.getInstance().getSMBAddressBook(getSessionContext().getIdentity().getPkCustomer());
			} catch (BOException e) {
				Log.error(e, "Error requesting AddressBook for PkCustomer: " + getSessionContext().getIdentity().getPkCustomer());
				throw WSUtilities.getStrataWSException("ERROR_GET_SOPI_ADDRBOOK");
			}

		}

	@Override
	public AddressBookEntry getSMBAddressBookEntry(Integer subscriberSID) throws java.rmi.RemoteException, StrataWSException {
		try {
			// The entry is selected by the session's customer key together with the given
			// subscriber SID.
			return AddressBookManager.getInstance().getSMBAddressBookEntry(getSessionContext().getIdentity().getPkCustomer(), subscriberSID);
		} catch (BOException e) {
			Log.error(e, "Error requesting AddressBook for PkCustomer: " + getSessionContext().getIdentity().getPkCustomer());
			throw WSUtilities.getStrataWSException("ERROR_GET_SOPI_ADDRBOOK");
		}
	}

	/**
	 * @param dnOrSipUri - the username (dnOrSipUri) to retrieve from
	 * @param subscriberSID - the user's id
	 * @param nickname - the appbook entry to return
	 * @return AddressBookEntry
	 * @exception RemoteException
	 */
	@Override
	public AddressBookEntry getAddressBookEntry(String dnOrSipUri, Integer subscriberSID, String nickname) throws java.rmi.RemoteException, StrataWSException {
		try {
			// A missing remote entry comes back as an empty AddressBookEntry rather than null,
			// because convertAddressBookEntryDOToStrata handles a null argument that way.
			if (isSOPIUser(dnOrSipUri)) {
				// call them directly
				return convertAddressBookEntryDOToStrata(getWebService(dnOrSipUri, subscriberSID).getAddressBookEntry(new AddrBookEntryNaturalKeyDO(nickname)));
			}

			return AddressBookManager.getInstance().getAddressBookEntry(dnOrSipUri, nickname);
		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "ERROR_GET_SOPI_ADDRBOOK_ENTRY"), pe);
		} catch (Exception e) {
			Log.error(e, "Error requesting AddressBookEntry for user: " + dnOrSipUri + "  Nickname: " + nickname);
			throw WSUtilities.getStrataWSException("ERROR_GET_SOPI_ADDRBOOK_ENTRY", e);
		}
	}

	@Override
	public String[] getBuddies(String dnOrSipUri, Integer subscriberSID) throws java.rmi.RemoteException, StrataWSException {
		try {
			// Buddies exist only on the SOPI path. The remote keys are reduced to their names in
			// the same order, and local users always get an empty array.
			if (isSOPIUser(dnOrSipUri)) {
				// call them directly
				AddrBookEntryNaturalKeyDO[] keys = getWebService(dnOrSipUri, subscriberSID).getBuddies();

				String[] names = new String[keys.length];
				for (int i = 0; i < keys.length; i++) {
					names[i] = keys[i].getName();
				}

				return names;
			}

			// Only ProvisioningException is caught in this method, so other failures such as a
			// StrataWSException from getWebService reach the caller unchanged.
			return new String[] {};
		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "ERROR_GET_SOPI_BUDDIES"), pe);
		}
	}

	@Override
	public void removeBuddy(String dnOrSipUri, Integer subscriberSID, String buddyName) throws java.rmi.RemoteException, StrataWSException {
		try {
			// For non-SOPI users this method returns without doing anything and without reporting
			// an error. makeBuddy below behaves the same way.
			if (isSOPIUser(dnOrSipUri)) {
				// call them directly
				getWebService(dnOrSipUri, subscriberSID).removeBuddy(new AddrBookEntryNaturalKeyDO(buddyName));
			}
		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "ERROR_REM_SOPI_BUDDIES"), pe);
		}
	}

	@Override
	public void makeBuddy(String dnOrSipUri, Integer subscriberSID, String buddyName) throws java.rmi.RemoteException, StrataWSException  {
		try {
			if (isSOPIUser(dnOrSipUri)) {
				// call them directly
				getWebService(dnOrSipUri, subscriberSID).makeBuddy(new AddrBookEntryNaturalKeyDO(buddyName));
			}
		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "ERROR_MAKE_SOPI_BUDDIES"), pe);
		}
	}

	/**
	 * @param dnOrSipUri - the username (dnOrSipUri) to retrieve from
	 * @param subscriberSID - the user's id
	 * @param field - a value between 0 and 4
	 * @param value - the value to search for
	 * @return AddressBookEntry[]
	 * @exception RemoteException
	 */
	@Override
	public AddressBookEntry[] searchGAB(String dnOrSipUri, Integer subscriberSID, int field, String value) throws java.rmi.RemoteException, StrataWSException {
		// Global address-book search is offered only to SOPI users, and everyone else gets an
		// empty array. Field codes 0 to 4 choose user name, first or last name, first name, last
		// name and phone number.
		if (!isSOPIUser(dnOrSipUri)) {
			return new AddressBookEntry[0];
		}

		AddressBookEntry[] addressBookEntry  = null;
          // we should know our user_id, grab it now
        a2Summary = lookupA2Summary(dnOrSipUri, subscriberSID);
        // When a session server is found, one trailing "*" is removed because the remote search
        // already matches prefixes. For example "Smi*" becomes "Smi", and "Smi**" becomes "Smi*".
        if (a2Summary != null) {
            //strip off tailing "*", because it's done by default
            String strippedValue = value ;
            if (value.endsWith("*")) {
            	strippedValue = value.substring(0, value.length() - 1);
            }

           try {
        	   switch (field) {
	                case 0:  // user name
	                	  addressBookEntry= getGABService().searchGABByUserName(dnOrSipUri,subscriberSID,strippedValue);
	            	      break;
	                case 1:  // first name/last name
	                	addressBookEntry= getGABService().searchGABByName(dnOrSipUri,subscriberSID,strippedValue);
	                    break;
	                case 2:  // first name
	                	addressBookEntry= getGABService().searchGABByFirstName(dnOrSipUri,subscriberSID,strippedValue);
	                    break;
	                case 3:  // last name
	                	addressBookEntry= getGABService().searchGABByLastName(dnOrSipUri,subscriberSID,strippedValue);
	                    break;
	                case 4:  // phone number
	                	addressBookEntry= getGABService().searchGABByPhoneNumber(dnOrSipUri,subscriberSID,strippedValue);
	                    break;
	                // A field code outside 0 to 4 leaves the result null, and that null is what
	                // the method returns.
	                default:
	                    break;
                }
           } catch(ProvisioningException pe){

               Log.error(pe, pe.getFaultString());
               throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "ERROR_SEARCH_SOPI_GLOB_ADDRBOOK"), pe);

           }
        } else{

            // Without a session server the search goes to the local manager with the current user
            // ID and the unstripped value.
            addressBookEntry = AddressBookManager.getInstance().searchGAB(getUserID(), field, value);

        }

 		return addressBookEntry;
	}


	@Override
	public AddressBookEntry[] searchGABByRange(String dnOrSipUri, Integer subscriberSID, int field, String value,int start,int stop) throws java.rmi.RemoteException, StrataWSException {
		// The range search uses its own field numbering, 5 to 9, which differs from searchGAB.
		// start and stop are passed to the GAB service unchanged.
		if (!isSOPIUser(dnOrSipUri)) {
			return new AddressBookEntry[0];
		}

		AddressBookEntry[] addressBookEntry  = null;
        // we should  know our user_id, grab it now
        a2Summary = lookupA2Summary(dnOrSipUri, subscriberSID);

        // Unlike searchGAB there is no local fallback: a missing session server is reported as a
        // RemoteException.
        if (a2Summary == null) {
        	throw new java.rmi.RemoteException("Global Address search by range not  supported.");
        }


           try {
                //strip off tailing "*", because it's done by default
               String strippedValue = value ;
               // The same single trailing "*" strip as searchGAB, so "Jo*" is sent as "Jo".
               if (value.endsWith("*")) {
                	strippedValue = value.substring(0, value.length() - 1);
               }

        	   switch (field) {

	                case 5:  // first name
	                	addressBookEntry= getGABService().searchGABByFirstNameRange(dnOrSipUri,subscriberSID,strippedValue,start,stop);
	                    break;
	                case 6:  // last name
	                	addressBookEntry= getGABService().searchGABByLastNameRange(dnOrSipUri,subscriberSID, strippedValue,start,stop);
	                    break;
	                case 7:  // first name/last name
	                	addressBookEntry= getGABService().searchGABByNameRange(dnOrSipUri,subscriberSID,strippedValue,start,stop);
	                    break;
	                case 8:  // phone number
	                	 addressBookEntry= getGABService().searchGABByPhoneNumberRange(dnOrSipUri,subscriberSID,strippedValue,start,stop);
	                    break;
	                case 9:  // user name
	                	addressBookEntry= getGABService().searchGABByUserNameRange(dnOrSipUri,subscriberSID,strippedValue,start,stop);
	                    break;
	                // An unknown field code leaves the result null, and that null is returned.
	                default:
	                    break;
               }
           } catch(ProvisioningException pe){

               Log.error(pe, pe.getFaultString());
               throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "ERROR_SEARCH_SOPI_GLOB_ADDRBOOK"), pe);

           }

           return addressBookEntry;
	}


	@Override
	public String[] getAddressBookGroups(String dnOrSipUri, Integer subscriberSID) throws java.rmi.RemoteException, StrataWSException {
		try {
			if (isSOPIUser(dnOrSipUri)) {
				// call them directly
				AddressBookGroupUserIF mgr = getAddressBookGroupUserIF(dnOrSipUri, subscriberSID);
				// A null remote list yields an empty array. Otherwise index 0 holds a single-space
				// placeholder and the group names follow in remote order. For example, groups A
				// and B give {" ", "A", "B"}, so the length is always the remote count plus one.
				AddrBookGroupDO[] grps = mgr.getAddressBookGroups();
				if (grps == null) {
					return new String[0];
				}
				String[] groups = new String[grps.length + 1];
				groups[0] = " ";
				// The loop runs i from 1 to grps.length, reading grps[i - 1] into groups[i] so
				// that every remote name moves one slot up.
				for (int i = 1; i - 1 < grps.length; i++) {
					groups[i] = grps[i - 1].getName();
				}

				return groups;
			}

			return AddressBookManager.getInstance().getAddressBookGroups(dnOrSipUri);
		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "ERROR_GET_SOPI_ADDRBOOK_GRP"), pe);
		} catch (Exception e) {
			Log.error(e, "Error Getting AddressBookGroups for User: " + dnOrSipUri);
			throw WSUtilities.getStrataWSException("ERROR_GET_SOPI_ADDRBOOK_GRP", e);
		}
	}

	@Override
	public void addAddressBookGroup(String dnOrSipUri, Integer subscriberSID, String groupName) throws java.rmi.RemoteException, StrataWSException {
		try {
			// For local users the group is added only if getAddressBookGroups does not already
			// contain the exact name, so repeating the call is harmless.
			if (!isSOPIUser(dnOrSipUri)) {
				// add locally unless the group already exists
				boolean wasFound = false;
				String[] grps = getAddressBookGroups(dnOrSipUri, subscriberSID);
				for (int i = 0; i < grps.length; i++) {
					if (groupName.equals(grps[i])) {
						wasFound = true;
						break;
					}
				}

				if (!wasFound) {
					AddressBookManager.getInstance().addAddressBookGroup(dnOrSipUri, groupName);
				}

				return;
			}

			AddrBookGroupDO grpDO = new AddrBookGroupDO(groupName);

			getAddressBookGroupUserIF(dnOrSipUri, subscriberSID).addAddressBookGroup(grpDO);
		} catch (ProvisioningException pe) {

			String faultCode = pe.getErrorCode();
			// This fault code is the one treated as a duplicated group on the SOPI path. It
			// returns silently, so adding an existing group is not an error for either kind of
			// user.
			if ("001010".equals(faultCode)) {
				// duplicated group. we will ignore this one.
				return;
			}

			String resourceCode = "ADD_ADDR_BOOK_GRP_ERR";
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), resourceCode), pe);

		} catch (Exception e) {
			Log.error(e, "Error Adding AddressBookGroup for User: " + dnOrSipUri);
			throw WSUtilities.getStrataWSException("ADD_ADDR_BOOK_GRP_ERR", e);
		}
	}

	@Override
	public void removeAddressBookGroup(Integer pkSwitch, String dnOrSipUri, Integer subscriberSID, String groupName) throws java.rmi.RemoteException, StrataWSException{
		try {

			// For SOPI users the route check runs before the remote remove, so a group still used
			// by an active call or IM route is never deleted.
			if (isSOPIUser(dnOrSipUri)) {

				// first check if this address book group exists in any of the call routes
				validateAddressBookGroupRemoval(pkSwitch, dnOrSipUri, groupName);

				AddrBookGroupNaturalKeyDO key = new AddrBookGroupNaturalKeyDO(groupName);
				getAddressBookGroupUserIF(dnOrSipUri, subscriberSID).removeAddressBookGroup(key);
			} else {

				AddressBookManager.getInstance().removeAddressBookGroup(dnOrSipUri, groupName);
			}
		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_REM_ADDR_BOOK_GRP_ERR"), pe);
		} catch (BOException e) {
			Log.error(e, "Error Removing AddressBookGroup for User: " + dnOrSipUri);

			SystemMessage sm = e.getSystemMessage();
			if (sm != null) {
				String code = sm.getCode();
				if ("GROUP_IN_USE".equals(code)) {
					throw WSUtilities.getStrataWSException("WS_ADDR_BOOK_GRP_IN_USE");
				}
			}

			throw WSUtilities.getStrataWSException("WS_REM_ADDR_BOOK_GRP_ERR");
		}
	}

	@Override
	public void renameAddressBookGroup(String dnOrSipUri, Integer subscriberSID, String origName, String newName) throws java.rmi.RemoteException, StrataWSException {
		try {
			// The rename keeps the old name as the lookup key and sends a new group object that
			// carries only the new name.
			if (isSOPIUser(dnOrSipUri)) {
				AddrBookGroupNaturalKeyDO origKey = new AddrBookGroupNaturalKeyDO(origName);
				AddrBookGroupDO newGroup = new AddrBookGroupDO(newName);

				getAddressBookGroupUserIF(dnOrSipUri, subscriberSID).modifyAddressBookGroup(origKey, newGroup);
			} else {

				AddressBookManager.getInstance().renameAddressBookGroup(dnOrSipUri, origName, newName);
			}
		} catch (ProvisioningException pe) {
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "RENAME_ADDR_BOOK_GRP_ERR"), pe);
		} catch (Exception e) {
			Log.error(e, "Error Renaming AddressBookGroup for User: " + dnOrSipUri);
			throw WSUtilities.getStrataWSException("RENAME_ADDR_BOOK_GRP_ERR", e);
		}
	}

	@Override
	public ArrayList<AddressBookEntry> importAddressBook(String dnOrSipUri, Integer subscriberSID, String csvList, boolean overwriteDuplicates) throws java.rmi.RemoteException, StrataWSException {
		//go through line-by-line and add
		csvList = csvList.replace('\r', ' ');
		String[] lines = csvList.split("\n");
		ArrayList<AddressBookEntry> duplicates = new ArrayList<AddressBookEntry>();
		try {
			if (lines != null) {

				// The current address book is loaded once and used for the duplicate check on
				// every line. Entries added during this import are not in it.
				AddressBookEntry[] ab = getAddressBook(dnOrSipUri, subscriberSID);

				for (int i = 0; i < lines.length; i++) {
					AddressBookEntry entry = new AddressBookEntry();
					ArrayList<String> tokens = new ArrayList<String>();

					int i_start = 0;
					int i_end = 0;
					// The line is cut at each comma, and each piece after the first still starts
					// with its comma, which is then replaced by a space. Tracing "bob,Smith,Bob":
					// the pieces are "bob", then ",Smith" giving " Smith", then ",Bob" giving "
					// Bob". i_end becomes -1 after the last comma, which ends the loop. A field
					// with nothing between two commas becomes " " and, after trimming, null.
					while (lines[i].indexOf(",", i_end) != -1 && i_end != -1) {
						i_end = lines[i].indexOf(",", i_start + 1);
						String tmp = "";
						if (i_end != -1) {
							tmp = lines[i].substring(i_start, i_end);
						} else {
							tmp = lines[i].substring(i_start);
						}

						//remove comma
						tmp = tmp.replace(',', ' ');
						tokens.add(tmp);
						i_start = i_end;
					}

					String[] parts = new String[tokens.size()];
					int count = 0;
					Iterator<String> iter = tokens.iterator();
					while (iter.hasNext()) {

						String t = iter.next();
						if (t.trim().equals("")) {
							// Blank or whitespace-only fields are stored as null rather than "",
							// so getPart hands null to the setters.
							parts[count++] = null;
						} else {
							parts[count++] = t.trim();
						}

					}
					// count now holds the last valid index, for example 2 for three tokens.
					// getPart returns null for any column past it, so short lines simply leave the
					// trailing fields unset.
					count--;// zero based

					int idx = 0;


					entry.setNickName(getPart(idx++, count, parts)); //nickname
					entry.setLastName(getPart(idx++, count, parts)); //lastName
					entry.setFirstName(getPart(idx++, count, parts)); //firstName
					// This format has no primary-contact column, so the nickname doubles as the
					// primary contact.
					entry.setPrimaryContact(entry.getNickName());
					entry.setHomePhoneNumber(getPart(idx++, count, parts)); //homePhoneNumber
					entry.setMobile(getPart(idx++, count, parts)); //mobile
					entry.setPager(getPart(idx++, count, parts)); //pager
					// Boolean.valueOf gives true only for "true" in any case. A missing or null
					// column gives false.
					entry.setBuddy(Boolean.valueOf(getPart(idx++, count, parts))); //buddy
					entry.setBusinessPhoneNumber(getPart(idx++, count, parts));
					entry.setEmailAddress(getPart(idx++, count, parts));
					entry.setFax(getPart(idx++, count, parts));
					entry.setGroup(getPart(idx++, count, parts));

					// now go through and see if we have any duplicates, if so then put them into the duplicates array
					boolean isFound = false;
					for (int j=0;j<ab.length;j++) {
						AddressBookEntry existingEntry = (AddressBookEntry)ab[j];
						// Nicknames are compared without regard to case. When overwriteDuplicates
						// is true the test never succeeds, so every line is added and the
						// duplicates list stays empty.
						if (!overwriteDuplicates && entry.getNickName().equalsIgnoreCase(existingEntry.getNickName())) {
							// found a duplicate
							//toss this on the duplicates list
							duplicates.add(entry);
							isFound = true;
						}
					}

					// add the entry if we are to overwrite duplicates,
					// or if it was not found in the existing address book
					if (overwriteDuplicates || !isFound) {
						// With overwriting on, addAddressBookEntry turns a remote duplicate fault
						// into a modify of the existing entry.
						addAddressBookEntry(dnOrSipUri, subscriberSID, entry, overwriteDuplicates); //add
					}
				}
			}

			return duplicates;
		} catch (ArrayIndexOutOfBoundsException ae) {
			Log.error("Error importing address book entries due to incorrect format for user: " + dnOrSipUri);
			throw WSUtilities.getStrataWSException("ERROR_ADD_SOPI_ADDRBOOK_ENTRY");
		} catch (Exception e) {
			Log.error(e, "Error Adding new AddressBookEntry for User: " + dnOrSipUri);
			throw WSUtilities.getStrataWSException("ERROR_ADD_SOPI_ADDRBOOK_ENTRY");
		}
	}

	/**
	 * This method supports the ability to import address book entries that may contain special characters such as `,` and `"`.
	 * The special characters must be modified with regards to CSV standards by surrounding the entire field in double-quotes `"` and
	 * inserting a double quote `"` in front of each double quote that needs to be included in the field.
	 */
	@Override
	public ArrayList<AddressBookEntry> importAddressBook2(String dnOrSipUri, Integer subscriberSID, String csvList, boolean overwriteDuplicates) throws java.rmi.RemoteException, StrataWSException {
		//go through line-by-line and add
		csvList = csvList.replace('\r', ' ');
		// Same outer flow as importAddressBook, but it skips empty lines, reads a primary-contact
		// column and returns the entries it added rather than the duplicates. Column order matches
		// exportAddressBook, so an exported file can be read back.
		String[] lines = csvList.split("\n");
		ArrayList<AddressBookEntry> addedEntries = new ArrayList<AddressBookEntry>();
		try {
			if (lines != null) {

				AddressBookEntry[] ab = getAddressBook(dnOrSipUri, subscriberSID);

				for (int i = 0; i < lines.length; i++) {

					if (!StringUtil.isEmpty(lines[i])) {

						AddressBookEntry entry = new AddressBookEntry();
						ArrayList<String> tokens = new ArrayList<String>();

//						2.  Split by comma, excluding comma inside `"<field>"` (field surrounded by double-quotes).
//							This requires a regular expression that supports the double-quote rules.
//						
						String otherThanQuote = " [^\"] ";
						// Because the pattern below runs in comments mode (?x), the spaces are
						// ignored. otherThanQuote is [^"] and quotedString is a double quote, any
						// non-quote characters, then a double quote.
						String quotedString = String.format(" \" %s* \" ", otherThanQuote);

						// The pattern matches a comma only when an even number of double quotes
						// follows it up to the end of the line, which means the comma lies outside
						// any quoted field. For example, a,"b,c",d splits into a, "b,c" and d.
						String regex = String.format("(?x) , " +                  // match a comma
										"                         (?=                         " +    // start positive look ahead
										"                           (                           " +  //   start group 1
										"                             %s*                       " +  //     match 'otherThanQuote' zero or more times
										"                             %s                      " +  //     match 'quotedString'
										"                           )*                        " +  //   end group 1 and repeat it zero or more times
										"                           %s*                       " +  //   match 'otherThanQuote'
										"                           $                       " +  // match the end of the string
										"                         )                         " +  // stop positive look ahead
										"                         ", otherThanQuote, quotedString, otherThanQuote);

						// The limit of -1 keeps trailing empty fields. For example "x,y," gives
						// three pieces rather than two, so column positions stay aligned.
						String[] splitted = lines[i].split(regex, -1);

						//	3.  If there are quotes surrounding the data, then remove leading and trailing double-quotes to obtain the data.
						//			Remove all occurrences of a double-quote in a pair of double-quotes (`""`)from the resulting data.
						//
						for (int j=0; j<splitted.length; j++) {
							// Only a field that both starts and ends with a quote is unwrapped.
							// The inner "" pairs are then collapsed when the count of quotes is
							// even and non-zero. For example, "say ""hi""" becomes say ""hi"",
							// which has four quotes and so becomes say "hi".
							if (splitted[j].startsWith("\"") && splitted[j].endsWith("\"")) {
								splitted[j] = splitted[j].substring(1, splitted[j].length() - 1);
								// Only process quoted strings if there are and even number of double-quotes
								int count = StringUtils.countMatches(splitted[j], "\"");
								if (count % 2 == 0 && count != 0) {
									// Note: this could be a problem if the CSV dataset contains escaped double-quotes that need to be preserved
									splitted[j] = splitted[j].replace("\"\"", "\"");
								}
							}
							tokens.add(splitted[j]);
						}

						String[] parts = new String[tokens.size()];
						int count = 0;
						Iterator<String> iter = tokens.iterator();
						while (iter.hasNext()) {

							String t = iter.next();
							if (t.trim().equals("")) {
								parts[count++] = null;
							} else {
								parts[count++] = t.trim();
							}

						}
						count--;// zero based

						int idx = 0;


						entry.setNickName(getPart(idx++, count, parts)); //nickname
						entry.setLastName(getPart(idx++, count, parts));
						entry.setFirstName(getPart(idx++, count, parts));
						// An empty or missing primary-contact column falls back to the nickname,
						// matching what the older import always does.
						String pc = getPart(idx++, count, parts);
						if (StringUtil.isEmpty(pc)){
							pc = entry.getNickName();
						}
						entry.setPrimaryContact(pc); //primary contact
						entry.setHomePhoneNumber(getPart(idx++, count, parts));
						entry.setMobile(getPart(idx++, count, parts));
						entry.setPager(getPart(idx++, count, parts));
						entry.setBuddy(Boolean.valueOf(getPart(idx++, count, parts))); //buddy
						entry.setBusinessPhoneNumber(getPart(idx++, count, parts));
						entry.setEmailAddress(getPart(idx++, count, parts));
						entry.setFax(getPart(idx++, count, parts));
						entry.setGroup(getPart(idx++, count, parts));

						// now go through and see if we have any duplicates
						boolean isFound = false;
						// Nicknames are compared without regard to case, and only when overwriting
						// is off. A line that matches an existing nickname is skipped and left out
						// of the returned list.
						for (int j=0;j<ab.length;j++) {
							AddressBookEntry existingEntry = (AddressBookEntry)ab[j];
							if (!overwriteDuplicates && entry.getNickName().equalsIgnoreCase(existingEntry.getNickName())) {
								// found a duplicate
								isFound = true;
							}
						}

						// add the entry if we are to overwrite duplicates,
						// or if it was not found in the existing address book
						if (overwriteDuplicates || !isFound) {
							addAddressBookEntry(dnOrSipUri, subscriberSID, entry, overwriteDuplicates); //add
							// An entry is recorded only after addAddressBookEntry returned without
							// throwing, so the returned list holds what was actually sent.
							addedEntries.add(entry);
						}
					}
				}
			}

			return addedEntries;
		} catch (ArrayIndexOutOfBoundsException ae) {
			Log.error("Error importing address book entries due to incorrect format for user: " + dnOrSipUri);
			throw WSUtilities.getStrataWSException("ERROR_ADD_SOPI_ADDRBOOK_ENTRY");
		} catch (StrataWSException se) {
			throw se;
		} catch (Exception e) {
			Log.error(e, "Error Adding new AddressBookEntry for User: " + dnOrSipUri);
			throw WSUtilities.getStrataWSException("ERROR_ADD_SOPI_ADDRBOOK_ENTRY");
		}
	}

	/**
	 * Returns parts[idx] while idx is at most count, the last valid index, and null beyond it.
	 * With count -1 for an empty token list, every call returns null.
	 */
	private String getPart(int idx, int count, String[] parts) {
		return (idx <= count?parts[idx]:null);
	}

	@Override
	public String exportAddressBook(String dnOrSipUri, Integer subscriberSID) throws java.rmi.RemoteException, StrataWSException {
		//go through and build the CSV content
		try {
			// Each entry becomes one line of twelve comma-separated columns, in the order that
			// importAddressBook2 reads them. A null buddy flag is written as false. Lines are
			// joined with "\n" and no newline follows the last one, so an empty address book gives
			// "".
			AddressBookEntry[] entries = getAddressBook(dnOrSipUri, subscriberSID);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < entries.length;i++) {
				AddressBookEntry ab = entries[i];

				sb.append(StringUtil.safeCSV(ab.getNickName()) + ",");
				sb.append(StringUtil.safeCSV(ab.getLastName()) + ",");
				sb.append(StringUtil.safeCSV(ab.getFirstName()) + ",");
				sb.append(StringUtil.safeCSV(ab.getPrimaryContact()) + ",");
				sb.append(StringUtil.safeCSV(ab.getHomePhoneNumber()) + ",");
				sb.append(StringUtil.safeCSV(ab.getMobile()) + ",");
				sb.append(StringUtil.safeCSV(ab.getPager()) + ",");
				sb.append((ab.getBuddy() != null ? ab.getBuddy() : Boolean.FALSE) + ",");
				sb.append(StringUtil.safeCSV(ab.getBusinessPhoneNumber()) + ",");
				sb.append(StringUtil.safeCSV(ab.getEmailAddress()) + ",");
				sb.append(StringUtil.safeCSV(ab.getFax()) + ",");
				sb.append(StringUtil.safeCSV(ab.getGroup()));
				if (i != entries.length - 1) {
					sb.append("\n");
				}
			}

			return sb.toString();
		} catch (IOException e) {
			Log.error(e, "Error export address book entries");
			throw WSUtilities.getStrataWSException("ADDRBOOK_EXPORT_ERROR");
		}
	}

	/**
	 * Maps the service's entry to the remote data object. A null buddy flag becomes false, the
	 * nickname becomes the remote name, and the group name is always wrapped in a natural key,
	 * even when it is null.
	 */
	private AddressBookEntryDO convertToAddressBookEntryDO(AddressBookEntry entry) {
		AddressBookEntryDO addrEntry = new AddressBookEntryDO();

		addrEntry.setBuddy((entry.getBuddy() == null ? false : entry.getBuddy().booleanValue()));
		addrEntry.setBusinessPhoneNumber(entry.getBusinessPhoneNumber());
		addrEntry.setEmailAddress(entry.getEmailAddress());
		addrEntry.setFax(entry.getFax());
		addrEntry.setFirstName(entry.getFirstName());
		addrEntry.setGroup(new AddrBookGroupNaturalKeyDO(entry.getGroup()));
		addrEntry.setHomePhoneNumber(entry.getHomePhoneNumber());
		addrEntry.setLastName(entry.getLastName());
		addrEntry.setMobile(entry.getMobile());
		addrEntry.setName(entry.getNickName());
		addrEntry.setPager(entry.getPager());
		addrEntry.setPrimaryContact(entry.getPrimaryContact());

		return addrEntry;
	}

	/**
	 * A null input produces an empty entry rather than null, so callers can use the result without
	 * a null check. The group name is copied only when the remote entry has a group key.
	 */
	private AddressBookEntry convertAddressBookEntryDOToStrata(AddressBookEntryDO entry) {
		AddressBookEntry strataEntry = new AddressBookEntry();

		if (entry == null) {
			return strataEntry;
		}

		strataEntry.setBuddy(entry.isBuddy());
		strataEntry.setBusinessPhoneNumber(entry.getBusinessPhoneNumber());
		strataEntry.setEmailAddress(entry.getEmailAddress());
		strataEntry.setFax(entry.getFax());
		strataEntry.setFirstName(entry.getFirstName());

		if (entry.getGroup() != null) {
			strataEntry.setGroup(entry.getGroup().getName());
		}

		strataEntry.setHomePhoneNumber(entry.getHomePhoneNumber());
		strataEntry.setLastName(entry.getLastName());
		strataEntry.setMobile(entry.getMobile());
		strataEntry.setNickName(entry.getName());
		strataEntry.setPager(entry.getPager());
		strataEntry.setPrimaryContact(entry.getPrimaryContact());

		return strataEntry;
	}

	/**
	 * A null array becomes an empty array. Otherwise each element is converted in place order, and
	 * a null element becomes an empty entry.
	 */
	private AddressBookEntry[] convertToStrata(AddressBookEntryDO[] nortelEntries) {
		if (nortelEntries == null) {
			return new AddressBookEntry[0];
		}

		AddressBookEntry[] strataEntries = new AddressBookEntry[nortelEntries.length];
		for (int i = 0; i < nortelEntries.length; i++) {
			strataEntries[i] = convertAddressBookEntryDOToStrata(nortelEntries[i]);
		}

		return strataEntries;
	}

	@Override
	public String testConnection(int sessionServerSid) throws StrataWSException, RemoteException {
		// Returns null without contacting any server.
		return null;
	}

	/**
	 * Sets the banned flag on the given entries in place and returns the same array. For each
	 * banned contact only the first entry whose primary contact equals it exactly is flagged,
	 * because of the break. Any failure, including the banned-user lookup, is logged and the array
	 * is returned with whatever flags were already set.
	 */
	public AddressBookEntry [] processBannedUsers(String dnOrSipUri , Integer subscriberSID , AddressBookEntry[] ar) {
		try {
			BannedUserService bus = (BannedUserService) StrataClient.getService("BannedUser");
			String [] bannedUsers = bus.getBannedUsers(dnOrSipUri,subscriberSID);

			for (int i=0; i< bannedUsers.length; i++) {
				for (int j=0; j < ar.length ; j++) {
					if (ar[j].getPrimaryContact().equals(bannedUsers[i])) {
						System.out.println("Setting Banned flag for contact: " + ar[j].getPrimaryContact());
						ar[j].setBanned(true);
						break;
					}
				}
			}
		} catch(Exception e) {
			Log.error(e,"Exception processBannedUsers");
		}
		return ar;
	}

	@Override
	public void renameAddressBookGroup(String key, String origName, String newName) throws BOException {
		AddressBookManager.getInstance().renameAddressBookGroup(key, origName, newName);
	};


	/**
	 * Check Address Book group usage in routing before remove it.
	 * Raise exception if the Address Book group has been used in call or IM routes
	 */
	private void validateAddressBookGroupRemoval(Integer pkSwitch , String dnOrSipUri, String groupName) throws RemoteException {

		// Only active call and IM routes are checked, and each is checked through its exception
		// part. The first route that uses the group stops the removal with PAB_GROUP_ROUTE_USE. A
		// failure to fetch the routes becomes a RemoteException.
		try {
			CallActionRoute [] cars = getRouteService().getCallActionRoutes(pkSwitch,dnOrSipUri);
			IMActionRoute [] imars = getRouteService().getIMActionRoutes(pkSwitch,dnOrSipUri);

			strata.nortel.service.opi.vo.Exception routeException = null;
			Condition routeCondition = null;

			if (cars != null) {
				for (CallActionRoute car : cars) {
					if (car.isActive()) {
						routeException = car.getException();
						routeCondition = car.getCondition();
						validateRouteGroupName(groupName, routeCondition, routeException);
					}
				}
			}

			if (imars != null) {
				for (IMActionRoute imar : imars) {
					if (imar.isActive()) {
						routeException = imar.getException();
						routeCondition = imar.getCondition();
						validateRouteGroupName(groupName, routeCondition, routeException);
					}
				}
			}

		} catch (APIException e) {
			throw new RemoteException("Error retrieving Routes for Address Book validation", e);
		}
	}

	/**
	 * Check if the Address Book group name is used in the route's exception condition.
	 * @param groupName
	 * @param routeCondition
	 * @param routeException
	 * @throws StrataWSException
	 */
	private void validateRouteGroupName(String groupName, Condition routeCondition, strata.nortel.service.opi.vo.Exception routeException) throws StrataWSException {

		// check in exception

		if(routeException != null) {
			// Only the route exception's PAB group list is inspected, and routeCondition is not
			// read. StringUtils.equals is null-safe, so a null group name matches only a null
			// entry in the list.
			PABGroupCondition pabGroupCondition = routeException.getPabGroupCondition();
			if (pabGroupCondition != null) {
				String routePabGroups[] = pabGroupCondition.getAddrBookGroup();
				if (routePabGroups != null) {
					for (String routePabGroup : routePabGroups) {
						if (StringUtils.equals(routePabGroup, groupName)) {
							throw WSUtilities.getStrataWSException("PAB_GROUP_ROUTE_USE",
									new String[] { groupName,  routePabGroup });
						}
					}
				}
			}
		}

	}

	private GABUserService getGABService() {

		try {
			// A failed service lookup is printed and null is returned, so a search that uses the
			// result gets no service object.
			return (GABUserService) StrataClient.getService("GABUser");

		} catch (strata.common.service.ServiceException e) {
			e.printStackTrace();
		}

		return null;

	}

	protected strata.nortel.service.opi.RouteAdminService getRouteService() {
		try {
			// Like getGABService, this returns null after printing the stack trace when the
			// "Routes" service cannot be found.
			return (strata.nortel.service.opi.RouteAdminService)StrataClient.getService("Routes");
		} catch (strata.common.service.ServiceException e) {
			e.printStackTrace();
		}
		return null;
	}


}
