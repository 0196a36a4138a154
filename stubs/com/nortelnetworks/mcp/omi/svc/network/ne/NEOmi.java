// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.network.ne;

public interface NEOmi {

    com.nortelnetworks.mcp.omi.data.network.SessMgrData[] getSessMgrs() throws java.rmi.RemoteException;
}
