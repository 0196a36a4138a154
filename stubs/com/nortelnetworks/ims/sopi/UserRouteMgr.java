// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

public interface UserRouteMgr {

    void activateRoutes(java.lang.String arg0, java.lang.String[] arg1) throws java.rmi.RemoteException;

    void addRoute(java.lang.String arg0, com.nortelnetworks.ims.sopi.Route arg1) throws java.rmi.RemoteException;

    void addRoutes(java.lang.String arg0, com.nortelnetworks.ims.sopi.Route[] arg1) throws java.rmi.RemoteException;

    void deactivateRoutes(java.lang.String arg0, java.lang.String[] arg1) throws java.rmi.RemoteException;

    java.lang.String[] getAllRouteParmNames() throws java.rmi.RemoteException;

    com.nortelnetworks.ims.sopi.Route getRoute(java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException;

    java.lang.String[] getRouteNames(java.lang.String arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ims.sopi.Route[] getRoutes(java.lang.String arg0) throws java.rmi.RemoteException;

    void modifyRoute(java.lang.String arg0, java.lang.String arg1, com.nortelnetworks.ims.sopi.Route arg2) throws java.rmi.RemoteException;

    void removeAllRoutes(java.lang.String arg0) throws java.rmi.RemoteException;

    void removeRoute(java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException;

    void reorderRoutes(java.lang.String arg0, java.lang.String[] arg1) throws java.rmi.RemoteException;

    void setActiveRoutes(java.lang.String arg0, java.lang.String[] arg1) throws java.rmi.RemoteException;
}
