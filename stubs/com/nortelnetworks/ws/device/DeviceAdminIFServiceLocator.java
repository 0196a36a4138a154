// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.device;

public class DeviceAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.device.DeviceAdminIF getDeviceAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.device.DeviceAdminIFStub(portAddress, this);
    }

    public String getDeviceAdminServiceWSDDServiceName() {
        return "DeviceAdminService";
    }
}
