// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.xmpp;

public class XMPPCredentialUserIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.nortelnetworks.ws.xmpp.XMPPCredentialUserIF getXMPPCredentialUserService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.nortelnetworks.ws.xmpp.XMPPCredentialUserIFStub(portAddress, this);
    }
}
