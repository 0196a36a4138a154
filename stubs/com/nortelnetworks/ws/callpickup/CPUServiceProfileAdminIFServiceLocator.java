// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callpickup;

public class CPUServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.callpickup.CPUServiceProfileAdminIF getCallPickupSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.callpickup.CPUServiceProfileAdminIFStub(portAddress, this);
    }

    public String getCallPickupSPAdminServiceWSDDServiceName() {
        return "CallPickupSPAdminService";
    }
}
