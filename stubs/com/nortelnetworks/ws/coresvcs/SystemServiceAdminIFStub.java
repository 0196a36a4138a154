// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.coresvcs;

/**
 * Both calls go to LoopbackStore.call, not as SOAP requests to the endpoint as in a generated Axis
 * stub.
 */
public class SystemServiceAdminIFStub extends org.apache.axis.client.Stub implements SystemServiceAdminIF {

    public SystemServiceAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.coresvcs.SystemServiceDO[] getAllSystemServices() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.coresvcs.SystemServiceDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllSystemServices", com.nortelnetworks.ws.coresvcs.SystemServiceDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }
}
