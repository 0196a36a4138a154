// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.vsc;

public class StarcodeDataAdminIFStub extends org.apache.axis.client.Stub implements StarcodeDataAdminIF {

    public StarcodeDataAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Passes the call to LoopbackStore.call, where a generated Axis stub would send a SOAP request
     * and first check that an endpoint is set.
     */
    public void changeUserStarcodePIN(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.vsc.StarcodePINDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "changeUserStarcodePIN", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }
}
