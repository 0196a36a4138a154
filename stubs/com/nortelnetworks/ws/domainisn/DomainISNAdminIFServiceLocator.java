// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.domainisn;

public class DomainISNAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.domainisn.DomainISNAdminIF getDomainISNAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.domainisn.DomainISNAdminIFStub(portAddress, this);
    }

    public String getDomainISNAdminServiceWSDDServiceName() {
        return "DomainISNAdminService";
    }
}
