// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.pbr;

public class PBRouteAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.pbr.PBRouteAdminIF getPBRouteAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.pbr.PBRouteAdminIFStub(portAddress, this);
    }

    public String getPBRouteAdminServiceWSDDServiceName() {
        return "PBRouteAdminService";
    }
}
