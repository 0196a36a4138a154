// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.device;

/**
 * Methods pass name, return type and arguments to LoopbackStore.call, where Axis-generated stubs
 * send a SOAP request.
 */
public class DeviceAdminIFStub extends org.apache.axis.client.Stub implements DeviceAdminIF {

    public DeviceAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.device.DeviceDO[] getUsersCurrentDevices(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.device.DeviceDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUsersCurrentDevices", com.nortelnetworks.ws.device.DeviceDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }
}
