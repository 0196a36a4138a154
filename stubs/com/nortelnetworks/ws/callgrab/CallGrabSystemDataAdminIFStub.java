// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callgrab;

public class CallGrabSystemDataAdminIFStub extends org.apache.axis.client.Stub implements CallGrabSystemDataAdminIF {

    public CallGrabSystemDataAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.callgrab.CallGrabSystemDataDO getCallGrabSystemData() throws java.rmi.RemoteException {
        // This delegates to LoopbackStore.call, whereas an Axis-generated stub would create an
        // Axis Call and invoke it against cachedEndpoint.
        return (com.nortelnetworks.ws.callgrab.CallGrabSystemDataDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCallGrabSystemData", com.nortelnetworks.ws.callgrab.CallGrabSystemDataDO.class, new Object[] {});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void setCallGrabSystemData(com.nortelnetworks.ws.callgrab.CallGrabSystemDataDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setCallGrabSystemData", void.class, new Object[] {arg0});
    }
}
