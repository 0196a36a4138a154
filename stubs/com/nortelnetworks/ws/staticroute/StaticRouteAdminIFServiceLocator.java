// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.staticroute;

public class StaticRouteAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.staticroute.StaticRouteAdminIF getStaticRouteAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.staticroute.StaticRouteAdminIFStub(portAddress, this);
    }

    public String getStaticRouteAdminServiceWSDDServiceName() {
        return "StaticRouteAdminService";
    }
}
