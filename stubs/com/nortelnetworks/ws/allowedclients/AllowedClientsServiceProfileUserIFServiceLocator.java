// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.allowedclients;

public class AllowedClientsServiceProfileUserIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.allowedclients.AllowedClientsServiceProfileUserIF getAllowedClientsSPUserService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.allowedclients.AllowedClientsServiceProfileUserIFStub(portAddress, this);
    }
}
