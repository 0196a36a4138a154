// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.selreject;

public class SelectiveRejectAdminIFStub extends org.apache.axis.client.Stub implements SelectiveRejectAdminIF {

    public SelectiveRejectAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        // Calls go to LoopbackStore rather than over SOAP as in a generated Axis stub.
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeAllIncomingSelectiveRejectEntry(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAllIncomingSelectiveRejectEntry", void.class, new Object[] {arg0});
    }
}
