// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.mcp.omi.svc.standalonesippbx;

public interface StandAloneSipPbxOmi {

    com.nortelnetworks.mcp.omi.data.standalonesippbx.StandAloneSipPbxSessMgrAssocData[] getStandAloneSipPbxSessMgrAssocList(com.nortelnetworks.mcp.omi.data.network.SessMgrNaturalKey arg0) throws java.rmi.RemoteException;
}
