/*
 * Answers one user's address book calls from memory. Each method passes its own name, its return
 * type and its arguments to the inherited invoke. That invoke keeps data per SIP URI, under the
 * noun that follows the verb, so an add or modify is read back by a later get of the same noun.
 */
package strata.nortel.service.sopi;

import com.nortelnetworks.ws.addrbook.AddressBookUserIF;

/**
 * The address book port of a user on the loopback session server (SOPI connection host "LOOPBACK"): an in-memory stand-in keeping what is set on it, as BaseSOPIServiceLoopback does.
 */
public class AddressBookUserIFLoopback extends BaseSOPIServiceLoopback implements AddressBookUserIF
{
	public AddressBookUserIFLoopback(String sipURI)
	{
		super(sipURI);
	}

	/**
	 * The entry is kept under the noun AddressBookEntry, replacing any earlier one, and
	 * getAddressBookEntry then returns it whatever key it is given.
	 */
	public void addAddressBookEntry(com.nortelnetworks.ws.addrbook.AddressBookEntryDO arg0) throws java.rmi.RemoteException
	{
		invoke("addAddressBookEntry", void.class, arg0);
	}

	/**
	 * None of this class's writes use the noun AddressBook, so this usually yields an empty
	 * AddressBookEntryDO array.
	 */
	public com.nortelnetworks.ws.addrbook.AddressBookEntryDO[] getAddressBook() throws java.rmi.RemoteException
	{
		return (com.nortelnetworks.ws.addrbook.AddressBookEntryDO[]) invoke("getAddressBook", com.nortelnetworks.ws.addrbook.AddressBookEntryDO[].class);
	}

	public com.nortelnetworks.ws.addrbook.AddressBookEntryDO getAddressBookEntry(com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO arg0) throws java.rmi.RemoteException
	{
		return (com.nortelnetworks.ws.addrbook.AddressBookEntryDO) invoke("getAddressBookEntry", com.nortelnetworks.ws.addrbook.AddressBookEntryDO.class, arg0);
	}

	public com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO[] getBuddies() throws java.rmi.RemoteException
	{
		return (com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO[]) invoke("getBuddies", com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO[].class);
	}

	/**
	 * Nothing here writes WSVersion, and the type is neither an array nor a boolean, int or long,
	 * so the result is null.
	 */
	public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException
	{
		return (com.nortelnetworks.ws.common.WSVersionDO) invoke("getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class);
	}

	/**
	 * "make" is not one of the write verbs, so nothing is kept; getBuddies looks up Buddies and
	 * then Buddie and finds an empty array.
	 */
	public void makeBuddy(com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO arg0) throws java.rmi.RemoteException
	{
		invoke("makeBuddy", void.class, arg0);
	}

	/**
	 * Only the last argument, the new entry, is kept, so the key in arg0 plays no part in where it
	 * is stored.
	 */
	public void modifyAddressBookEntry(com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO arg0, com.nortelnetworks.ws.addrbook.AddressBookEntryDO arg1) throws java.rmi.RemoteException
	{
		invoke("modifyAddressBookEntry", void.class, arg0, arg1);
	}

	public void removeAddressBookEntries(com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO[] arg0) throws java.rmi.RemoteException
	{
		invoke("removeAddressBookEntries", void.class, arg0);
	}

	public void removeAddressBookEntry(com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO arg0) throws java.rmi.RemoteException
	{
		invoke("removeAddressBookEntry", void.class, arg0);
	}

	public void removeBuddy(com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO arg0) throws java.rmi.RemoteException
	{
		invoke("removeBuddy", void.class, arg0);
	}
}
