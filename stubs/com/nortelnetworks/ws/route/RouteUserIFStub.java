// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.route;

public class RouteUserIFStub extends org.apache.axis.client.Stub implements RouteUserIF {

    /**
     * Only stores endpoint and service; a generated Axis stub constructor also registers
     * serializers for its data classes.
     */
    public RouteUserIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void activateRoutes(com.nortelnetworks.ws.route.RouteNaturalKeyDO[] arg0) throws java.rmi.RemoteException {
        // Goes to LoopbackStore rather than a SOAP request, with no NoEndPointException check for
        // a null cachedEndpoint as generated stubs make.
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "activateRoutes", void.class, new Object[] {arg0});
    }

    public void deactivateRoutes(com.nortelnetworks.ws.route.RouteNaturalKeyDO[] arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "deactivateRoutes", void.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.route.CallActionRouteDO getCallActionRoute(com.nortelnetworks.ws.route.CallActionRouteNKDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.route.CallActionRouteDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCallActionRoute", com.nortelnetworks.ws.route.CallActionRouteDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.route.CallActionRouteDO[] getCallActionRoutes() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.route.CallActionRouteDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getCallActionRoutes", com.nortelnetworks.ws.route.CallActionRouteDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.route.VoicemailRouteDO[] getVoicemailRoutes() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.route.VoicemailRouteDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getVoicemailRoutes", com.nortelnetworks.ws.route.VoicemailRouteDO[].class, new Object[] {});
    }

    public void modifyCallActionRoute(com.nortelnetworks.ws.route.CallActionRouteNKDO arg0, com.nortelnetworks.ws.route.CallActionRouteDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyCallActionRoute", void.class, new Object[] {arg0, arg1});
    }

    public void setActiveRoutes(com.nortelnetworks.ws.route.RouteNaturalKeyDO[] arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setActiveRoutes", void.class, new Object[] {arg0});
    }
}
