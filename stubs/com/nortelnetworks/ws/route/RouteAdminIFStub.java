// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.route;

public class RouteAdminIFStub extends org.apache.axis.client.Stub implements RouteAdminIF {

    /**
     * Only stores endpoint and service; a generated Axis stub constructor also registers
     * serializers for its data classes.
     */
    public RouteAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void deactivateRoutes(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.route.RouteNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        // Goes to LoopbackStore rather than a SOAP request, with no NoEndPointException check for
        // a null cachedEndpoint as generated stubs make.
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "deactivateRoutes", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.route.CallActionRouteDO[] getCallActionRoutes(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.route.CallActionRouteDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCallActionRoutes", com.nortelnetworks.ws.route.CallActionRouteDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.route.IMActionRouteDO[] getIMActionRoutes(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.route.IMActionRouteDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getIMActionRoutes", com.nortelnetworks.ws.route.IMActionRouteDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.route.RouteNaturalKeyDO[] getRouteNames(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.route.RouteNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getRouteNames", com.nortelnetworks.ws.route.RouteNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeCallActionRoute(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.route.CallActionRouteNKDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeCallActionRoute", void.class, new Object[] {arg0, arg1});
    }
}
