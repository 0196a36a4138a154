// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.equalaccessiw;

/**
 * Each operation passes its name, expected return type and arguments to LoopbackStore.call, so no
 * SOAP request is built or sent here, unlike an Axis-generated stub, which invokes the operation
 * over HTTP at cachedEndpoint.
 */
public class EqualAccessServiceProfileAdminIFStub extends org.apache.axis.client.Stub implements EqualAccessServiceProfileAdminIF {

    /**
     * Only stores the endpoint and the service, creating a new Axis Service when none is given,
     * whereas an Axis-generated constructor also registers the type mappings for its data objects.
     */
    public EqualAccessServiceProfileAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Nothing checks that cachedEndpoint is set, where an Axis-generated method throws
     * NoEndPointException when it is null.
     */
    public com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] getAllSystemProfileNames() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllSystemProfileNames", com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] getAllSystemProfilesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllSystemProfilesForDomain", com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.SystemSPNaturalKeyDO getSystemProfileForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.SystemSPNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSystemProfileForUser", com.nortelnetworks.ws.common.SystemSPNaturalKeyDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeSystemProfilesFromDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeSystemProfilesFromDomain", void.class, new Object[] {arg0, arg1});
    }

    public void setSystemProfileForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setSystemProfileForUser", void.class, new Object[] {arg0, arg1});
    }

    public void setSystemProfilesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.SystemSPNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setSystemProfilesForDomain", void.class, new Object[] {arg0, arg1});
    }
}
