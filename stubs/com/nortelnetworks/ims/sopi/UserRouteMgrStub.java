// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ims.sopi;

/**
 * Each method passes its operation name, declared return type and arguments to LoopbackStore.call
 * rather than sending a SOAP request to the cached endpoint, as a generated Axis stub does. The
 * void operations drop whatever that call returns, and the others cast its result to the
 * interface's return type.
 */
public class UserRouteMgrStub extends org.apache.axis.client.Stub implements UserRouteMgr {

    public UserRouteMgrStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void activateRoutes(java.lang.String arg0, java.lang.String[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "activateRoutes", void.class, new Object[] {arg0, arg1});
    }

    public void addRoute(java.lang.String arg0, com.nortelnetworks.ims.sopi.Route arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addRoute", void.class, new Object[] {arg0, arg1});
    }

    public void addRoutes(java.lang.String arg0, com.nortelnetworks.ims.sopi.Route[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addRoutes", void.class, new Object[] {arg0, arg1});
    }

    public void deactivateRoutes(java.lang.String arg0, java.lang.String[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "deactivateRoutes", void.class, new Object[] {arg0, arg1});
    }

    public java.lang.String[] getAllRouteParmNames() throws java.rmi.RemoteException {
        return (java.lang.String[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllRouteParmNames", java.lang.String[].class, new Object[] {});
    }

    public com.nortelnetworks.ims.sopi.Route getRoute(java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ims.sopi.Route) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getRoute", com.nortelnetworks.ims.sopi.Route.class, new Object[] {arg0, arg1});
    }

    public java.lang.String[] getRouteNames(java.lang.String arg0) throws java.rmi.RemoteException {
        return (java.lang.String[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getRouteNames", java.lang.String[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ims.sopi.Route[] getRoutes(java.lang.String arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ims.sopi.Route[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getRoutes", com.nortelnetworks.ims.sopi.Route[].class, new Object[] {arg0});
    }

    public void modifyRoute(java.lang.String arg0, java.lang.String arg1, com.nortelnetworks.ims.sopi.Route arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyRoute", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeAllRoutes(java.lang.String arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAllRoutes", void.class, new Object[] {arg0});
    }

    public void removeRoute(java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeRoute", void.class, new Object[] {arg0, arg1});
    }

    public void reorderRoutes(java.lang.String arg0, java.lang.String[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "reorderRoutes", void.class, new Object[] {arg0, arg1});
    }

    public void setActiveRoutes(java.lang.String arg0, java.lang.String[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setActiveRoutes", void.class, new Object[] {arg0, arg1});
    }
}
