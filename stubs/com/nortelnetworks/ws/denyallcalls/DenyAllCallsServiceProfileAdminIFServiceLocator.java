// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.denyallcalls;

public class DenyAllCallsServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.denyallcalls.DenyAllCallsServiceProfileAdminIF getDenyAllCallsSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.denyallcalls.DenyAllCallsServiceProfileAdminIFStub(portAddress, this);
    }

    public String getDenyAllCallsSPAdminServiceWSDDServiceName() {
        return "DenyAllCallsSPAdminService";
    }
}
