// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.denyallcalls;

public class DenyAllCallsAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.denyallcalls.DenyAllCallsAdminIF getDenyAllCallsAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.denyallcalls.DenyAllCallsAdminIFStub(portAddress, this);
    }

    public String getDenyAllCallsAdminServiceWSDDServiceName() {
        return "DenyAllCallsAdminService";
    }
}
