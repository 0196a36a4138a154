// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callfwd;

public class CallFwdServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.callfwd.CallFwdServiceProfileAdminIF getCallFwdSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.callfwd.CallFwdServiceProfileAdminIFStub(portAddress, this);
    }

    public String getCallFwdSPAdminServiceWSDDServiceName() {
        return "CallFwdSPAdminService";
    }
}
