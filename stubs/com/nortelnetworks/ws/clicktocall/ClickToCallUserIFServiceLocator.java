// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.clicktocall;

public class ClickToCallUserIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.clicktocall.ClickToCallUserIF getClickToCallUserService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.clicktocall.ClickToCallUserIFStub(portAddress, this);
    }
}
