// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callscreening;

/**
 * Unlike a generated Axis stub, which sends SOAP requests, every operation here is handed to
 * LoopbackStore.call with its name and arguments.
 */
public class CallScreeningAdminIFStub extends org.apache.axis.client.Stub implements CallScreeningAdminIF {

    public CallScreeningAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.callscreening.CallTypeStatusDO getAdminProvisionedCallTypeBasedData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.callscreening.CallTypeStatusDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAdminProvisionedCallTypeBasedData", com.nortelnetworks.ws.callscreening.CallTypeStatusDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void setAdminProvisionedCallTypeBasedData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.callscreening.CallTypeStatusDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setAdminProvisionedCallTypeBasedData", void.class, new Object[] {arg0, arg1});
    }
}
