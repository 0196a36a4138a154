// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cfi;

public class CFIRouteAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.cfi.CFIRouteAdminIF getCFIRouteAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.cfi.CFIRouteAdminIFStub(portAddress, this);
    }

    public String getCFIRouteAdminServiceWSDDServiceName() {
        return "CFIRouteAdminService";
    }
}
