// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucomm;

public class UCRSAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.ucomm.UCRSAdminIF getUCRSAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.ucomm.UCRSAdminIFStub(portAddress, this);
    }

    public String getUCRSAdminServiceWSDDServiceName() {
        return "UCRSAdminService";
    }
}
