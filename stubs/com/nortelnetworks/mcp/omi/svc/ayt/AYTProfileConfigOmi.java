// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.ayt;

public interface AYTProfileConfigOmi {

    com.nortelnetworks.mcp.omi.data.ayt.AYTProfileData[] getAYTProfileList() throws java.rmi.RemoteException;
}
