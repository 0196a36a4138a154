// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.crbt;

public class CrbtRSAdminIFStub extends org.apache.axis.client.Stub implements CrbtRSAdminIF {

    public CrbtRSAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.crbt.CrbtPoolDO[] getAllCrbtPools(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        // Instead of invoking the SOAP operation through an Axis Call, as generated stubs do, this
        // passes the operation name, return class and arguments to LoopbackStore.call.
        return (com.nortelnetworks.ws.crbt.CrbtPoolDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllCrbtPools", com.nortelnetworks.ws.crbt.CrbtPoolDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO getDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDomainPool", com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeCrbtPoolLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeCrbtPoolLocations", void.class, new Object[] {arg0, arg1});
    }

    public void setCrbtPoolLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setCrbtPoolLocations", void.class, new Object[] {arg0, arg1, arg2});
    }
}
