// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.domainsoap;

public class DomainSOAPServerAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.domainsoap.DomainSOAPServerAdminIF getDomainSOAPServerAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.domainsoap.DomainSOAPServerAdminIFStub(portAddress, this);
    }

    public String getDomainSOAPServerAdminServiceWSDDServiceName() {
        return "DomainSOAPServerAdminService";
    }
}
