// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.pbr;

/**
 * Each method hands its name, result class and arguments to LoopbackStore.call, not a
 * WSDL2Java-style Axis Call at cachedEndpoint.
 */
public class PBRouteUserIFStub extends org.apache.axis.client.Stub implements PBRouteUserIF {

    public PBRouteUserIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.pbr.PBRouteDO getPBRoute() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.pbr.PBRouteDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPBRoute", com.nortelnetworks.ws.pbr.PBRouteDO.class, new Object[] {});
    }

    public com.nortelnetworks.ws.presence.PresenceStateNaturalKeyDO[] getSupportedPresenceStates() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.presence.PresenceStateNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSupportedPresenceStates", com.nortelnetworks.ws.presence.PresenceStateNaturalKeyDO[].class, new Object[] {});
    }

    public void setPBRoute(com.nortelnetworks.ws.pbr.PBRouteDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setPBRoute", void.class, new Object[] {arg0});
    }
}
