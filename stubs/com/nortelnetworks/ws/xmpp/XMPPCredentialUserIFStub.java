// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.xmpp;

public class XMPPCredentialUserIFStub extends org.apache.axis.client.Stub implements XMPPCredentialUserIF {

    public XMPPCredentialUserIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Like every method here, this goes to LoopbackStore.call. It sends no SOAP request and does
     * no endpoint check, unlike a generated Axis stub.
     */
    public com.nortelnetworks.ws.xmpp.XMPPCredentialTypeNaturalKeyDO[] getSupportedXMPPCredentialTypes() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.xmpp.XMPPCredentialTypeNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSupportedXMPPCredentialTypes", com.nortelnetworks.ws.xmpp.XMPPCredentialTypeNaturalKeyDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.xmpp.XMPPCredentialDO getXMPPCredential(com.nortelnetworks.ws.xmpp.XMPPCredentialTypeNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.xmpp.XMPPCredentialDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getXMPPCredential", com.nortelnetworks.ws.xmpp.XMPPCredentialDO.class, new Object[] {arg0});
    }

    public void removeXMPPCredential(com.nortelnetworks.ws.xmpp.XMPPCredentialTypeNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeXMPPCredential", void.class, new Object[] {arg0});
    }

    public void setXMPPCredential(com.nortelnetworks.ws.xmpp.XMPPCredentialTypeNaturalKeyDO arg0, com.nortelnetworks.ws.xmpp.XMPPCredentialDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setXMPPCredential", void.class, new Object[] {arg0, arg1});
    }
}
