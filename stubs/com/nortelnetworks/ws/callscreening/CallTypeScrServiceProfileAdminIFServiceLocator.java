// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callscreening;

public class CallTypeScrServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.callscreening.CallTypeScrServiceProfileAdminIF getCallTypeScrSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.callscreening.CallTypeScrServiceProfileAdminIFStub(portAddress, this);
    }

    public String getCallTypeScrSPAdminServiceWSDDServiceName() {
        return "CallTypeScrSPAdminService";
    }
}
