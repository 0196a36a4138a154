// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.e911;

public class ECSAdminIFStub extends org.apache.axis.client.Stub implements ECSAdminIF {

    public ECSAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Gets its result from LoopbackStore.call by operation name rather than from a SOAP exchange
     * with the cached endpoint, as a generated Axis stub would.
     */
    public com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO[] getAllPooledRoutes(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllPooledRoutes", com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.e911.ECSDomainDO getECSDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.e911.ECSDomainDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getECSDomainData", com.nortelnetworks.ws.e911.ECSDomainDO.class, new Object[] {arg0});
    }

    public void removeECSDataFromDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeECSDataFromDomain", void.class, new Object[] {arg0});
    }

    public void setECSDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.e911.ECSDomainDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setECSDomainData", void.class, new Object[] {arg0, arg1});
    }
}
