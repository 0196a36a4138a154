// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucd;

public class UCDAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.ucd.UCDAdminIF getUCDAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.ucd.UCDAdminIFStub(portAddress, this);
    }

    public String getUCDAdminServiceWSDDServiceName() {
        return "UCDAdminService";
    }
}
