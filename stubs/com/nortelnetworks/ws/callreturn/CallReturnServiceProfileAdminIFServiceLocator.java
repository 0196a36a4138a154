// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callreturn;

public class CallReturnServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.callreturn.CallReturnServiceProfileAdminIF getCallReturnSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.callreturn.CallReturnServiceProfileAdminIFStub(portAddress, this);
    }

    public String getCallReturnSPAdminServiceWSDDServiceName() {
        return "CallReturnSPAdminService";
    }
}
