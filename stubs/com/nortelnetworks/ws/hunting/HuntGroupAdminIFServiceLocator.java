// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.hunting;

public class HuntGroupAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.hunting.HuntGroupAdminIF getHuntGroupAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.hunting.HuntGroupAdminIFStub(portAddress, this);
    }

    public String getHuntGroupAdminServiceWSDDServiceName() {
        return "HuntGroupAdminService";
    }
}
