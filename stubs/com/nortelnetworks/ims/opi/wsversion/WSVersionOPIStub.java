// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.opi.wsversion;

public class WSVersionOPIStub extends org.apache.axis.client.Stub implements WSVersionMgr {

    public WSVersionOPIStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public Object getCurrentVersion(java.lang.String arg0) throws java.rmi.RemoteException {
        return com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCurrentVersion", Object.class, new Object[] {arg0});
    }
}
