// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cfi;

public interface CFIRouteAdminIF {

    com.nortelnetworks.ws.cfi.CFIRouteDO getCFIRoute(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setCFIRoute(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.cfi.CFIRouteDO arg1) throws java.rmi.RemoteException;
}
