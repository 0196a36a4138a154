// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.version;

public interface VersionOmi {

    java.lang.String getOMIVersion() throws java.rmi.RemoteException;

    java.lang.String getVersionString() throws java.rmi.RemoteException;
}
