// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.adhocconf;

public class AdhocConfPSIAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.adhocconf.AdhocConfPSIAdminIF getAdhocConfPSIAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.adhocconf.AdhocConfPSIAdminIFStub(portAddress, this);
    }

    public String getAdhocConfPSIAdminServiceWSDDServiceName() {
        return "AdhocConfPSIAdminService";
    }
}
