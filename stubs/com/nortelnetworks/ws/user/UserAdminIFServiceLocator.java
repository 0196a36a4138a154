// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.user;

public class UserAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.user.UserAdminIF getUserAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.user.UserAdminIFStub(portAddress, this);
    }

    public String getUserAdminServiceWSDDServiceName() {
        return "UserAdminService";
    }
}
