// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.presauth;

public class PresenceAuthorizationAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.presauth.PresenceAuthorizationAdminIF getPresenceAuthorizationAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.presauth.PresenceAuthorizationAdminIFStub(portAddress, this);
    }

    public String getPresenceAuthorizationAdminServiceWSDDServiceName() {
        return "PresenceAuthorizationAdminService";
    }
}
