// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.callpark;

public class CallParkServiceProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.callpark.CallParkServiceProfileAdminIF getCallParkSPAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.callpark.CallParkServiceProfileAdminIFStub(portAddress, this);
    }

    public String getCallParkSPAdminServiceWSDDServiceName() {
        return "CallParkSPAdminService";
    }
}
