// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.coresvcs;

public class UserServiceAdminIFStub extends org.apache.axis.client.Stub implements UserServiceAdminIF {

    public UserServiceAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addServicesForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addServicesForUser", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] getUserServices(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserServices", com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeServicesFromUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeServicesFromUser", void.class, new Object[] {arg0, arg1});
    }
}
