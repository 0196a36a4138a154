// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.staticroute;

public interface StaticRouteAdminIF {

    com.nortelnetworks.ws.staticroute.StaticRouteDO[] getUserStaticRoutes(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void setUserStaticRoutes(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.staticroute.StaticRouteDO[] arg1) throws java.rmi.RemoteException;
}
