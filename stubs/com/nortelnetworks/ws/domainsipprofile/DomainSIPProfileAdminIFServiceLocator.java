// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.domainsipprofile;

public class DomainSIPProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.domainsipprofile.DomainSIPProfileAdminIF getDomainSIPProfileAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.domainsipprofile.DomainSIPProfileAdminIFStub(portAddress, this);
    }

    public String getDomainSIPProfileAdminServiceWSDDServiceName() {
        return "DomainSIPProfileAdminService";
    }
}
