// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.svcnode;

public class SvcNodeAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.svcnode.SvcNodeAdminIF getSvcNodeAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.svcnode.SvcNodeAdminIFStub(portAddress, this);
    }

    public String getSvcNodeAdminServiceWSDDServiceName() {
        return "SvcNodeAdminService";
    }
}
