// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

/**
 * Each method passes its operation name, return class and arguments to LoopbackStore.call, where a
 * generated Axis stub would instead invoke a SOAP Call on the cached endpoint.
 */
public class DirectoryServicesAdminIFStub extends org.apache.axis.client.Stub implements DirectoryServicesAdminIF {

    public DirectoryServicesAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.ldap.DirectoryServicesDO getDirectoryServices(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ldap.DirectoryServicesDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDirectoryServices", com.nortelnetworks.ws.ldap.DirectoryServicesDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeDirectoryServices(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeDirectoryServices", void.class, new Object[] {arg0});
    }

    public void setDirectoryServices(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ldap.DirectoryServicesDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setDirectoryServices", void.class, new Object[] {arg0, arg1});
    }
}
