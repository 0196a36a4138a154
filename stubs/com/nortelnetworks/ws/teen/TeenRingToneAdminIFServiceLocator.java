// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.teen;

public class TeenRingToneAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.teen.TeenRingToneAdminIF getTeenRingToneAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.teen.TeenRingToneAdminIFStub(portAddress, this);
    }

    public String getTeenRingToneAdminServiceWSDDServiceName() {
        return "TeenRingToneAdminService";
    }
}
