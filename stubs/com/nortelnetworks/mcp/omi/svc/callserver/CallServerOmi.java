// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.callserver;

public interface CallServerOmi {

    com.nortelnetworks.mcp.omi.data.callserver.CallServerData[] getCallServerList() throws java.rmi.RemoteException;
}
