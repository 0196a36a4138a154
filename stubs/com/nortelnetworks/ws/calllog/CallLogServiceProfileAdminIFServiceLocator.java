// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.calllog;

public class CallLogServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.calllog.CallLogServiceProfileAdminIF getCallLogSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.calllog.CallLogServiceProfileAdminIFStub(portAddress, this);
    }

    public String getCallLogSPAdminServiceWSDDServiceName() {
        return "CallLogSPAdminService";
    }
}
