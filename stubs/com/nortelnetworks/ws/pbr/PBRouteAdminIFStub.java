// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.pbr;

/**
 * Each method hands its name, result class and arguments to LoopbackStore.call, not a
 * WSDL2Java-style Axis Call at cachedEndpoint.
 */
public class PBRouteAdminIFStub extends org.apache.axis.client.Stub implements PBRouteAdminIF {

    public PBRouteAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public com.nortelnetworks.ws.pbr.PBRouteDO getPBRoute(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.pbr.PBRouteDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getPBRoute", com.nortelnetworks.ws.pbr.PBRouteDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.presence.PresenceStateNaturalKeyDO[] getSupportedPresenceStates(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.presence.PresenceStateNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSupportedPresenceStates", com.nortelnetworks.ws.presence.PresenceStateNaturalKeyDO[].class, new Object[] {arg0});
    }

    public void setPBRoute(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.pbr.PBRouteDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setPBRoute", void.class, new Object[] {arg0, arg1});
    }
}
