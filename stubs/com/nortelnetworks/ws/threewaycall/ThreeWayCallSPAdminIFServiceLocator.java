// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.threewaycall;

public class ThreeWayCallSPAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.threewaycall.ThreeWayCallSPAdminIF getThreeWayCallSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.threewaycall.ThreeWayCallSPAdminIFStub(portAddress, this);
    }

    public String getThreeWayCallSPAdminServiceWSDDServiceName() {
        return "ThreeWayCallSPAdminService";
    }
}
