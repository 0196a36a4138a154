// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.multisitedomain;

public class MultisiteDomainAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.multisitedomain.MultisiteDomainAdminIF getMultisiteDomainAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.multisitedomain.MultisiteDomainAdminIFStub(portAddress, this);
    }

    public String getMultisiteDomainAdminServiceWSDDServiceName() {
        return "MultisiteDomainAdminService";
    }
}
