// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.addrbook;

/**
 * Each method passes its operation name, expected return class and arguments to
 * LoopbackStore.call, rather than building an Axis Call and sending a SOAP request to the cached
 * endpoint as a WSDL2Java stub does. The value operations cast the result to their declared types.
 * The constructor registers no type mappings and declares no AxisFault, unlike the generated one.
 */
public class AddressBookUserIFStub extends org.apache.axis.client.Stub implements AddressBookUserIF {

    public AddressBookUserIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addAddressBookEntry(com.nortelnetworks.ws.addrbook.AddressBookEntryDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addAddressBookEntry", void.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.addrbook.AddressBookEntryDO[] getAddressBook() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.addrbook.AddressBookEntryDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAddressBook", com.nortelnetworks.ws.addrbook.AddressBookEntryDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.addrbook.AddressBookEntryDO getAddressBookEntry(com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.addrbook.AddressBookEntryDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAddressBookEntry", com.nortelnetworks.ws.addrbook.AddressBookEntryDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO[] getBuddies() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getBuddies", com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void makeBuddy(com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "makeBuddy", void.class, new Object[] {arg0});
    }

    public void modifyAddressBookEntry(com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO arg0, com.nortelnetworks.ws.addrbook.AddressBookEntryDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyAddressBookEntry", void.class, new Object[] {arg0, arg1});
    }

    public void removeAddressBookEntries(com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO[] arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAddressBookEntries", void.class, new Object[] {arg0});
    }

    public void removeAddressBookEntry(com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAddressBookEntry", void.class, new Object[] {arg0});
    }

    public void removeBuddy(com.nortelnetworks.ws.data.addrbook.AddrBookEntryNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeBuddy", void.class, new Object[] {arg0});
    }
}
