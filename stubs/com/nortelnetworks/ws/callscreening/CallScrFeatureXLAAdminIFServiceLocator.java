// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callscreening;

public class CallScrFeatureXLAAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.callscreening.CallScrFeatureXLAAdminIF getCallScrFeatureXLAAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.callscreening.CallScrFeatureXLAAdminIFStub(portAddress, this);
    }

    public String getCallScrFeatureXLAAdminServiceWSDDServiceName() {
        return "CallScrFeatureXLAAdminService";
    }
}
