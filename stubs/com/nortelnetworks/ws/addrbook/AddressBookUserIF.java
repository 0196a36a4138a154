// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.addrbook;

public interface AddressBookUserIF {

    void addAddressBookEntry(com.nortelnetworks.ws.addrbook.AddressBookEntryDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.addrbook.AddressBookEntryDO[] getAddressBook() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.addrbook.AddressBookEntryDO getAddressBookEntry(com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO[] getBuddies() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void makeBuddy(com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void modifyAddressBookEntry(com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO arg0, com.nortelnetworks.ws.addrbook.AddressBookEntryDO arg1) throws java.rmi.RemoteException;

    void removeAddressBookEntries(com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO[] arg0) throws java.rmi.RemoteException;

    void removeAddressBookEntry(com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeBuddy(com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO arg0) throws java.rmi.RemoteException;
}
