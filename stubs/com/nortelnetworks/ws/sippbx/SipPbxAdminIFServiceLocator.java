// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.sippbx;

public class SipPbxAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.sippbx.SipPbxAdminIF getSipPbxAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.sippbx.SipPbxAdminIFStub(portAddress, this);
    }

    public String getSipPbxAdminServiceWSDDServiceName() {
        return "SipPbxAdminService";
    }
}
