// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.route;

public interface RouteUserIF {

    void activateRoutes(com.nortelnetworks.ws.route.RouteNaturalKeyDO[] arg0) throws java.rmi.RemoteException;

    void deactivateRoutes(com.nortelnetworks.ws.route.RouteNaturalKeyDO[] arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.route.CallActionRouteDO getCallActionRoute(com.nortelnetworks.ws.route.CallActionRouteNKDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.route.CallActionRouteDO[] getCallActionRoutes() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.route.VoicemailRouteDO[] getVoicemailRoutes() throws java.rmi.RemoteException;

    void modifyCallActionRoute(com.nortelnetworks.ws.route.CallActionRouteNKDO arg0, com.nortelnetworks.ws.route.CallActionRouteDO arg1) throws java.rmi.RemoteException;

    void setActiveRoutes(com.nortelnetworks.ws.route.RouteNaturalKeyDO[] arg0) throws java.rmi.RemoteException;
}
