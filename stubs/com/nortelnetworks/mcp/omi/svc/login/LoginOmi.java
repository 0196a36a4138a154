// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.login;

public interface LoginOmi {

    com.nortelnetworks.mcp.omi.data.login.OMILoginResponse login(com.nortelnetworks.mcp.omi.data.login.LoginData arg0) throws java.rmi.RemoteException;

    void logout() throws java.rmi.RemoteException;
}
