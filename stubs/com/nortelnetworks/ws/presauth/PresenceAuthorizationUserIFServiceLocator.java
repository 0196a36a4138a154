// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.presauth;

public class PresenceAuthorizationUserIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.presauth.PresenceAuthorizationUserIF getPresenceAuthorizationUserService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.presauth.PresenceAuthorizationUserIFStub(portAddress, this);
    }
}
