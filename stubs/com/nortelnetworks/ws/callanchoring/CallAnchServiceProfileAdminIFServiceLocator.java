// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callanchoring;

public class CallAnchServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.callanchoring.CallAnchServiceProfileAdminIF getCallAnchSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.callanchoring.CallAnchServiceProfileAdminIFStub(portAddress, this);
    }

    public String getCallAnchSPAdminServiceWSDDServiceName() {
        return "CallAnchSPAdminService";
    }
}
