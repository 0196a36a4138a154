// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.blf;

public interface BLFServiceProfileAdminIF {

    com.nortelnetworks.ws.common.SystemSPNaturalKeyDO getSystemProfileForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setSystemProfileForUser(Object arg0, Object arg1) throws java.rmi.RemoteException;
}
