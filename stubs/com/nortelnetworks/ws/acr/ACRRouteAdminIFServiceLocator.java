// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.acr;

public class ACRRouteAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.acr.ACRRouteAdminIF getACRRouteAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.acr.ACRRouteAdminIFStub(portAddress, this);
    }

    public String getACRRouteAdminServiceWSDDServiceName() {
        return "ACRRouteAdminService";
    }
}
