// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cfv;

public class CFVRouteAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.cfv.CFVRouteAdminIF getCFVRouteAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.cfv.CFVRouteAdminIFStub(portAddress, this);
    }

    public String getCFVRouteAdminServiceWSDDServiceName() {
        return "CFVRouteAdminService";
    }
}
