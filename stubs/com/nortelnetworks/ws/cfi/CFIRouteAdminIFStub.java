// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cfi;

/**
 * Methods call LoopbackStore instead of sending SOAP requests to the endpoint like a generated
 * Axis stub.
 */
public class CFIRouteAdminIFStub extends org.apache.axis.client.Stub implements CFIRouteAdminIF {

    public CFIRouteAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.cfi.CFIRouteDO getCFIRoute(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.cfi.CFIRouteDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCFIRoute", com.nortelnetworks.ws.cfi.CFIRouteDO.class, new Object[] {arg0});
    }

    public void setCFIRoute(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.cfi.CFIRouteDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setCFIRoute", void.class, new Object[] {arg0, arg1});
    }
}
