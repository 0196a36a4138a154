// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.adhocconf;

public class AdhocConfServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.adhocconf.AdhocConfServiceProfileAdminIF getAdhocConfSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.adhocconf.AdhocConfServiceProfileAdminIFStub(portAddress, this);
    }

    public String getAdhocConfSPAdminServiceWSDDServiceName() {
        return "AdhocConfSPAdminService";
    }
}
