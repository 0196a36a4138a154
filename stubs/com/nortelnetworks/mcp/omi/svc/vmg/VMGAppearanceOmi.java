// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.vmg;

public interface VMGAppearanceOmi {

    com.nortelnetworks.mcp.omi.data.vmg.VMGAppearanceData[] getAllVmgAppearances() throws java.rmi.RemoteException;
}
