// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.sipprofile;

public interface SIPProfileOmi {

    java.lang.String[] getProfileNames() throws java.rmi.RemoteException;
}
