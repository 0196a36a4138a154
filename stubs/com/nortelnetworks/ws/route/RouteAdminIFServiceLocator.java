// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.route;

public class RouteAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.route.RouteAdminIF getRouteAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.route.RouteAdminIFStub(portAddress, this);
    }

    public String getRouteAdminServiceWSDDServiceName() {
        return "RouteAdminService";
    }
}
