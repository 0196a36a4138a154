// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.pbr;

public interface PBRouteAdminIF {

    com.nortelnetworks.ws.pbr.PBRouteDO getPBRoute(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.presence.PresenceStateNaturalKeyDO[] getSupportedPresenceStates(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setPBRoute(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.pbr.PBRouteDO arg1) throws java.rmi.RemoteException;
}
