// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.route;

public interface RouteAdminIF {

    void deactivateRoutes(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.route.RouteNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.route.CallActionRouteDO[] getCallActionRoutes(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.route.IMActionRouteDO[] getIMActionRoutes(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.route.RouteNaturalKeyDO[] getRouteNames(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void removeCallActionRoute(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.route.CallActionRouteNKDO arg1) throws java.rmi.RemoteException;
}
