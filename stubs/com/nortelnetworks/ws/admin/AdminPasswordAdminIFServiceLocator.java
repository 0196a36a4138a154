// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.admin;

public class AdminPasswordAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.admin.AdminPasswordAdminIF getAdminPasswordAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.admin.AdminPasswordAdminIFStub(portAddress, this);
    }

    public String getAdminPasswordAdminServiceWSDDServiceName() {
        return "AdminPasswordAdminService";
    }
}
