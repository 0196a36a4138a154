// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.pbr;

public interface PBRouteUserIF {

    com.nortelnetworks.ws.pbr.PBRouteDO getPBRoute() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.presence.PresenceStateNaturalKeyDO[] getSupportedPresenceStates() throws java.rmi.RemoteException;

    void setPBRoute(com.nortelnetworks.ws.pbr.PBRouteDO arg0) throws java.rmi.RemoteException;
}
