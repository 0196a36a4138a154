// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mcd;

public class MCDAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.mcd.MCDAdminIF getMCDAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.mcd.MCDAdminIFStub(portAddress, this);
    }

    public String getMCDAdminServiceWSDDServiceName() {
        return "MCDAdminService";
    }
}
