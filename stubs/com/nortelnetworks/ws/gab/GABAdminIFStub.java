// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.gab;

/**
 * Each operation passes its name, expected return type and arguments to LoopbackStore.call, so no
 * SOAP request is built or sent here, unlike an Axis-generated stub, which creates a Call and
 * invokes the operation over HTTP at cachedEndpoint.
 */
public class GABAdminIFStub extends org.apache.axis.client.Stub implements GABAdminIF {

    /**
     * Only stores the endpoint and the service, creating a new Axis Service when none is given,
     * whereas an Axis-generated constructor also registers the type mappings for its data objects.
     */
    public GABAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Nothing checks that cachedEndpoint is set, where an Axis-generated method throws
     * NoEndPointException when it is null.
     */
    public com.nortelnetworks.ws.gab.GABDomainDO getGABForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.gab.GABDomainDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getGABForDomain", com.nortelnetworks.ws.gab.GABDomainDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.gab.GABSystemDO getSystemData() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.gab.GABSystemDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSystemData", com.nortelnetworks.ws.gab.GABSystemDO.class, new Object[] {});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public com.nortelnetworks.ws.addrbook.AddressBookEntryDO[] searchGABByFirstName(java.lang.String arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.addrbook.AddressBookEntryDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "searchGABByFirstName", com.nortelnetworks.ws.addrbook.AddressBookEntryDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.addrbook.AddressBookEntryDO[] searchGABByLastName(java.lang.String arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.addrbook.AddressBookEntryDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "searchGABByLastName", com.nortelnetworks.ws.addrbook.AddressBookEntryDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.addrbook.AddressBookEntryDO[] searchGABByName(java.lang.String arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.addrbook.AddressBookEntryDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "searchGABByName", com.nortelnetworks.ws.addrbook.AddressBookEntryDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.addrbook.AddressBookEntryDO[] searchGABByPhoneNumber(java.lang.String arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.addrbook.AddressBookEntryDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "searchGABByPhoneNumber", com.nortelnetworks.ws.addrbook.AddressBookEntryDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.addrbook.AddressBookEntryDO[] searchGABByUserName(java.lang.String arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.addrbook.AddressBookEntryDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "searchGABByUserName", com.nortelnetworks.ws.addrbook.AddressBookEntryDO[].class, new Object[] {arg0});
    }

    public void setGABForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.gab.GABDomainDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setGABForDomain", void.class, new Object[] {arg0, arg1});
    }

    public void setSystemData(com.nortelnetworks.ws.gab.GABSystemDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setSystemData", void.class, new Object[] {arg0});
    }
}
