// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.domain;

public class DomainAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.domain.DomainAdminIF getDomainAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.domain.DomainAdminIFStub(portAddress, this);
    }

    public String getDomainAdminServiceWSDDServiceName() {
        return "DomainAdminService";
    }
}
