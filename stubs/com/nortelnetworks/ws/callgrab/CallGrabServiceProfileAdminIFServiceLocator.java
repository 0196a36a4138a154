// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callgrab;

public class CallGrabServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.callgrab.CallGrabServiceProfileAdminIF getCallGrabSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.callgrab.CallGrabServiceProfileAdminIFStub(portAddress, this);
    }

    public String getCallGrabSPAdminServiceWSDDServiceName() {
        return "CallGrabSPAdminService";
    }
}
