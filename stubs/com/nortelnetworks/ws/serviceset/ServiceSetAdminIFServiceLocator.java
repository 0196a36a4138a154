// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.serviceset;

public class ServiceSetAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.serviceset.ServiceSetAdminIF getServiceSetAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.serviceset.ServiceSetAdminIFStub(portAddress, this);
    }

    public String getServiceSetAdminServiceWSDDServiceName() {
        return "ServiceSetAdminService";
    }
}
