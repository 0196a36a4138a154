// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.userdata;

/**
 * Calls go to LoopbackStore.call rather than to an Axis SOAP Call, and no type mappings are
 * registered.
 */
public class DataUserIFStub extends org.apache.axis.client.Stub implements DataUserIF {

    public DataUserIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.userdata.ReasonDO[] getRejectReasonsByUserName() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.userdata.ReasonDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getRejectReasonsByUserName", com.nortelnetworks.ws.userdata.ReasonDO[].class, new Object[] {});
    }

    public void removeAllRejectReasons() throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAllRejectReasons", void.class, new Object[] {});
    }

    public void setUserReasons(com.nortelnetworks.ws.userdata.ReasonDO[] arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUserReasons", void.class, new Object[] {arg0});
    }
}
