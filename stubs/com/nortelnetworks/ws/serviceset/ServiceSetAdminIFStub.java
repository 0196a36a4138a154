// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.serviceset;

public class ServiceSetAdminIFStub extends org.apache.axis.client.Stub implements ServiceSetAdminIF {

    public ServiceSetAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.serviceset.ServiceSetDO[] getAllServiceSetsInDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        // Goes to LoopbackStore, not a SOAP request, with no NoEndPointException check for a null
        // cachedEndpoint.
        return (com.nortelnetworks.ws.serviceset.ServiceSetDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllServiceSetsInDomain", com.nortelnetworks.ws.serviceset.ServiceSetDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }
}
