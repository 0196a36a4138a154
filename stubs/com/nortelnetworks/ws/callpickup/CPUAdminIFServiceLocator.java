// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callpickup;

public class CPUAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.callpickup.CPUAdminIF getCallPickupAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.callpickup.CPUAdminIFStub(portAddress, this);
    }

    public String getCallPickupAdminServiceWSDDServiceName() {
        return "CallPickupAdminService";
    }
}
