// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cfv;

/**
 * Methods call LoopbackStore instead of sending SOAP requests to the endpoint like a generated
 * Axis stub.
 */
public class CFVRouteAdminIFStub extends org.apache.axis.client.Stub implements CFVRouteAdminIF {

    public CFVRouteAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.cfv.CFVRouteDO getCFVRoute(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.cfv.CFVRouteDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCFVRoute", com.nortelnetworks.ws.cfv.CFVRouteDO.class, new Object[] {arg0});
    }

    public void setCFVRoute(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.cfv.CFVRouteDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setCFVRoute", void.class, new Object[] {arg0, arg1});
    }
}
