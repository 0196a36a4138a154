// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.addrbook;

public interface AddressBookGroupUserIF {

    void addAddressBookGroup(com.nortelnetworks.ws.addrbook.AddrBookGroupDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.addrbook.AddrBookGroupDO[] getAddressBookGroups() throws java.rmi.RemoteException;

    void modifyAddressBookGroup(com.nortelnetworks.ws.data.addrbook.AddrBookGroupNaturalKeyDO arg0, com.nortelnetworks.ws.addrbook.AddrBookGroupDO arg1) throws java.rmi.RemoteException;

    void removeAddressBookGroup(com.nortelnetworks.ws.data.addrbook.AddrBookGroupNaturalKeyDO arg0) throws java.rmi.RemoteException;
}
