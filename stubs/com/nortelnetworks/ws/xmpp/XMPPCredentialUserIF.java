// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.xmpp;

public interface XMPPCredentialUserIF {

    com.nortelnetworks.ws.xmpp.XMPPCredentialTypeNaturalKeyDO[] getSupportedXMPPCredentialTypes() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.xmpp.XMPPCredentialDO getXMPPCredential(com.nortelnetworks.ws.xmpp.XMPPCredentialTypeNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeXMPPCredential(com.nortelnetworks.ws.xmpp.XMPPCredentialTypeNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setXMPPCredential(com.nortelnetworks.ws.xmpp.XMPPCredentialTypeNaturalKeyDO arg0, com.nortelnetworks.ws.xmpp.XMPPCredentialDO arg1) throws java.rmi.RemoteException;
}
