// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucomm;

public class UCAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.ucomm.UCAdminIF getUCAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.ucomm.UCAdminIFStub(portAddress, this);
    }

    public String getUCAdminServiceWSDDServiceName() {
        return "UCAdminService";
    }
}
