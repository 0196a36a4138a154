// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.allowedclients;

public class AllowedClientsServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.allowedclients.AllowedClientsServiceProfileAdminIF getAllowedClientsSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.allowedclients.AllowedClientsServiceProfileAdminIFStub(portAddress, this);
    }

    public String getAllowedClientsSPAdminServiceWSDDServiceName() {
        return "AllowedClientsSPAdminService";
    }
}
