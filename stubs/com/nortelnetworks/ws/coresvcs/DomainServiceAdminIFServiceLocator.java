// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.coresvcs;

public class DomainServiceAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.coresvcs.DomainServiceAdminIF getDomainServiceAdmin(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.coresvcs.DomainServiceAdminIFStub(portAddress, this);
    }

    public String getDomainServiceAdminWSDDServiceName() {
        return "DomainServiceAdmin";
    }
}
