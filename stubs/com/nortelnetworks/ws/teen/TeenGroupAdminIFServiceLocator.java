// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.teen;

public class TeenGroupAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.teen.TeenGroupAdminIF getTeenGroupAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.teen.TeenGroupAdminIFStub(portAddress, this);
    }

    public String getTeenGroupAdminServiceWSDDServiceName() {
        return "TeenGroupAdminService";
    }
}
