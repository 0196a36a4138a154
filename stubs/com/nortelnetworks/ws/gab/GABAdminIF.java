// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.gab;

/**
 * Declares no supertype, while a JAX-RPC service endpoint interface extends java.rmi.Remote.
 */
public interface GABAdminIF {

    com.nortelnetworks.ws.gab.GABDomainDO getGABForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.gab.GABSystemDO getSystemData() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.addrbook.AddressBookEntryDO[] searchGABByFirstName(java.lang.String arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.addrbook.AddressBookEntryDO[] searchGABByLastName(java.lang.String arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.addrbook.AddressBookEntryDO[] searchGABByName(java.lang.String arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.addrbook.AddressBookEntryDO[] searchGABByPhoneNumber(java.lang.String arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.addrbook.AddressBookEntryDO[] searchGABByUserName(java.lang.String arg0) throws java.rmi.RemoteException;

    void setGABForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.gab.GABDomainDO arg1) throws java.rmi.RemoteException;

    void setSystemData(com.nortelnetworks.ws.gab.GABSystemDO arg0) throws java.rmi.RemoteException;
}
