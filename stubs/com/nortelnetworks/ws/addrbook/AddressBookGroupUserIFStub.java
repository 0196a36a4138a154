// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.addrbook;

/**
 * Each method passes its operation name and arguments to LoopbackStore.call, rather than sending a
 * SOAP request to the endpoint as an Axis WSDL2Java stub would.
 */
public class AddressBookGroupUserIFStub extends org.apache.axis.client.Stub implements AddressBookGroupUserIF {

    public AddressBookGroupUserIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addAddressBookGroup(com.nortelnetworks.ws.addrbook.AddrBookGroupDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addAddressBookGroup", void.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.addrbook.AddrBookGroupDO[] getAddressBookGroups() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.addrbook.AddrBookGroupDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAddressBookGroups", com.nortelnetworks.ws.addrbook.AddrBookGroupDO[].class, new Object[] {});
    }

    public void modifyAddressBookGroup(com.nortelnetworks.ws.data.addrbook.AddrBookGroupNaturalKeyDO arg0, com.nortelnetworks.ws.addrbook.AddrBookGroupDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyAddressBookGroup", void.class, new Object[] {arg0, arg1});
    }

    public void removeAddressBookGroup(com.nortelnetworks.ws.data.addrbook.AddrBookGroupNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAddressBookGroup", void.class, new Object[] {arg0});
    }
}
