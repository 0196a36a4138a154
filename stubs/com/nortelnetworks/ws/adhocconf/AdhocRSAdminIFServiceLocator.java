// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.adhocconf;

public class AdhocRSAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.adhocconf.AdhocRSAdminIF getAdhocRSAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.adhocconf.AdhocRSAdminIFStub(portAddress, this);
    }

    public String getAdhocRSAdminServiceWSDDServiceName() {
        return "AdhocRSAdminService";
    }
}
