// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.staticroute;

/**
 * Each method passes its operation name, return class and arguments to LoopbackStore.call instead
 * of sending a SOAP request through an Axis Call.
 */
public class StaticRouteAdminIFStub extends org.apache.axis.client.Stub implements StaticRouteAdminIF {

    public StaticRouteAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.staticroute.StaticRouteDO[] getUserStaticRoutes(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.staticroute.StaticRouteDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getUserStaticRoutes", com.nortelnetworks.ws.staticroute.StaticRouteDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void setUserStaticRoutes(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.staticroute.StaticRouteDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setUserStaticRoutes", void.class, new Object[] {arg0, arg1});
    }
}
