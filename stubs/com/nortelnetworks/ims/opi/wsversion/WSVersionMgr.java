// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.opi.wsversion;

public interface WSVersionMgr {

    Object getCurrentVersion(java.lang.String arg0) throws java.rmi.RemoteException;
}
