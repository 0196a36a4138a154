// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.interopprofile;

public class InteropProfileAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.interopprofile.InteropProfileAdminIF getInteropProfileAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.interopprofile.InteropProfileAdminIFStub(portAddress, this);
    }

    public String getInteropProfileAdminServiceWSDDServiceName() {
        return "InteropProfileAdminService";
    }
}
