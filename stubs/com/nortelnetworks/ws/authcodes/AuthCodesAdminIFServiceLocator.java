// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.authcodes;

public class AuthCodesAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.authcodes.AuthCodesAdminIF getAuthCodesAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.authcodes.AuthCodesAdminIFStub(portAddress, this);
    }

    public String getAuthCodesAdminServiceWSDDServiceName() {
        return "AuthCodesAdminService";
    }
}
