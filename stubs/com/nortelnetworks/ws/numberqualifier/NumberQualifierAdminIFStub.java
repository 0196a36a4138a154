// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.numberqualifier;

/**
 * Operations go to LoopbackStore.call; an Axis-generated stub would send SOAP requests to the
 * endpoint.
 */
public class NumberQualifierAdminIFStub extends org.apache.axis.client.Stub implements NumberQualifierAdminIF {

    public NumberQualifierAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.numberqualifier.NumberQualifierDO[] getNumberQualifiers(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.numberqualifier.NumberQualifierDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getNumberQualifiers", com.nortelnetworks.ws.numberqualifier.NumberQualifierDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }
}
