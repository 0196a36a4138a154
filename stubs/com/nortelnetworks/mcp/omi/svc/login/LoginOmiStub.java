// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.login;

public class LoginOmiStub extends org.apache.axis.client.Stub implements LoginOmi {

    public LoginOmiStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Unlike a WSDL2Java-generated stub, neither login nor logout checks for a missing endpoint or
     * sends a request through an Axis Call; both only hand off to LoopbackStore.call.
     */
    public com.nortelnetworks.mcp.omi.data.login.OMILoginResponse login(com.nortelnetworks.mcp.omi.data.login.LoginData arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.mcp.omi.data.login.OMILoginResponse) com.nortelnetworks.ws.common.LoopbackStore.call(this, "login", com.nortelnetworks.mcp.omi.data.login.OMILoginResponse.class, new Object[] {arg0});
    }

    public void logout() throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "logout", void.class, new Object[] {});
    }
}
