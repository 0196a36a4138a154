/*
 * Declares the remote operations on a subscriber's address book: entries, buddies, groups, global
 * address book searches, bulk import and export, and the SMB address book. Most calls are keyed by
 * a dnOrSipUri string plus an owner SID and declare both RemoteException and StrataWSException.
 * The SMB lookups take no subscriber key, and the two-name renameAddressBookGroup overload
 * declares BOException instead.
 */
package strata.nortel.service.sopi;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.bo.BOException;
import strata.common.service.Service;
import strata.ws.common.AddressBookEntry;
import strata.ws.common.StrataWSException;

public interface AddressBookService extends Service {

	public String testConnection(int switchID) throws StrataWSException, RemoteException;

	public void addAddressBookEntry(String dnOrSipUri, Integer ownerSID, AddressBookEntry entry, boolean overwriteAllPresenceGroups) throws RemoteException, StrataWSException;

	/**
	 * Argument order differs from the other entry methods: displayname comes first and dnOrSipUri
	 * third, so positional calls need care.
	 */
	public void modifyAddressBookEntry(String displayname, Integer ownerSID, String dnOrSipUri, AddressBookEntry entry)
			throws RemoteException, StrataWSException;

	/**
	 * Single-buddy form; removeAddressBookEntries below is the bulk form, scoped by a group name
	 * and a buddy array.
	 */
	public void removeAddressBookEntry(String dnOrSipUri, Integer ownerSID, String displayname, String buddy) throws RemoteException, StrataWSException;

	public void removeAddressBookEntries(String dnOrSipUri, Integer ownerSID, String groupName, String[] buddies) throws RemoteException,
			StrataWSException;

	public AddressBookEntry[] getAddressBook(String dnOrSipUri, Integer ownerSID) throws RemoteException, StrataWSException;

	public AddressBookEntry getAddressBookEntry(String dnOrSipUri, Integer ownerSID, String buddy) throws RemoteException, StrataWSException;

	public String[] getBuddies(String dnOrSipUri, Integer ownerSID) throws RemoteException, StrataWSException;

	public void removeBuddy(String dnOrSipUri, Integer ownerSID, String buddy) throws RemoteException, StrataWSException;

	public void makeBuddy(String dnOrSipUri, Integer ownerSID, String buddy) throws RemoteException, StrataWSException;

	public AddressBookEntry[] searchGAB(String dnOrSipUri, Integer ownerSID, int searchMode, String searchStr) throws RemoteException, StrataWSException;

	/**
	 * Adds maxResults and startingEntry to searchGAB's arguments to page through results.
	 */
	public AddressBookEntry[] searchGABByRange(String dnOrSipUri, Integer ownerSID, int searchMode, String searchStr, int maxResults, int startingEntry)
			throws RemoteException, StrataWSException;

	public String[] getAddressBookGroups(String dnOrSipUri, Integer ownerSID) throws RemoteException, StrataWSException;

	public void addAddressBookGroup(String dnOrSipUri, Integer ownerSID, String group) throws RemoteException, StrataWSException;

	/**
	 * Unlike its neighbours this does not start with dnOrSipUri. The owner SID leads, and a
	 * session manager server SID and currentDNOrSIPURL follow the group name.
	 */
	public void removeAddressBookGroup(Integer ownerSID, String groupName, Integer currentSessionManagerServerSID, String currentDNOrSIPURL) throws RemoteException, StrataWSException;

	public void renameAddressBookGroup(String dnOrSipUri, Integer ownerSID, String oldName, String newName) throws RemoteException, StrataWSException;

	public String exportAddressBook(String dnOrSipUri, Integer ownerSID) throws RemoteException, StrataWSException;

	public ArrayList<AddressBookEntry> importAddressBook(String dnOrSipUri, Integer ownerSID, String addressBookEntryData, boolean overwriteAllPrecencyGroups)
			throws RemoteException, StrataWSException;

	/**
	 * Has exactly importAddressBook's signature, so callers choose between the two by name only.
	 */
	public ArrayList<AddressBookEntry> importAddressBook2(String dnOrSipUri, Integer ownerSID, String addressBookEntryData, boolean overwriteAllPrecencyGroups)
			throws RemoteException, StrataWSException;

	public AddressBookEntry[] getSMBAddressBook() throws RemoteException, StrataWSException;

	public AddressBookEntry getSMBAddressBookEntry(Integer smbSubscriberSid) throws RemoteException, StrataWSException;

	/**
	 * Overload without an owner SID that declares BOException rather than the remote exceptions,
	 * so callers need a different catch.
	 */
	public void renameAddressBookGroup(String dnOrSipUri, String oldName,
			String newName) throws BOException;

}
