// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.adhocconf;

/**
 * Unlike a generated Axis client stub, which sends a SOAP request to the stored endpoint, every
 * method here just forwards its operation name, return type and arguments to LoopbackStore.call.
 */
public class AdhocRSAdminIFStub extends org.apache.axis.client.Stub implements AdhocRSAdminIF {

    public AdhocRSAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] getAdhocConferencePoolLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAdhocConferencePoolLocations", com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[].class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.adhocconf.AdhocPoolDO[] getAllAdhocConferencePools(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.adhocconf.AdhocPoolDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllAdhocConferencePools", com.nortelnetworks.ws.adhocconf.AdhocPoolDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO[] getAllPooledRoutes(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllPooledRoutes", com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeAdhocConferencePool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAdhocConferencePool", void.class, new Object[] {arg0, arg1});
    }

    public void setAdhocConferencePoolLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setAdhocConferencePoolLocations", void.class, new Object[] {arg0, arg1, arg2});
    }
}
