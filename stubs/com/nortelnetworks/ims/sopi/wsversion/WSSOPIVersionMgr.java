// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi.wsversion;

public interface WSSOPIVersionMgr {

    java.lang.String getCurrentVersion(java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException;

    java.lang.String[] getSupportedVersions(java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException;
}
