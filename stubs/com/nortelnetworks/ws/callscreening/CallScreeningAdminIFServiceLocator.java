// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callscreening;

public class CallScreeningAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.callscreening.CallScreeningAdminIF getCallScreeningAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.callscreening.CallScreeningAdminIFStub(portAddress, this);
    }

    public String getCallScreeningAdminServiceWSDDServiceName() {
        return "CallScreeningAdminService";
    }
}
