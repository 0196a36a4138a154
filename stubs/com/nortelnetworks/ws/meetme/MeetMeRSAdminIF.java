// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.meetme;

/**
 * Declares ten remote operations on a domain's aliases, pools and pool locations, without
 * extending java.rmi.Remote as a generated JAX-RPC endpoint interface does.
 */
public interface MeetMeRSAdminIF {

    void addMeetMeAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.meetme.MeetMeAliasDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.meetme.MeetMeAliasDO[] getAllMeetMeAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.meetme.MeetMePoolDO[] getAllMeetMePools(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO getDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyMeetMeAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.RSAliasNaturalKeyDO arg1, com.nortelnetworks.ws.meetme.MeetMeAliasDO arg2) throws java.rmi.RemoteException;

    void removeDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeMeetMeAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.RSAliasNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void setDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void setMeetMePoolLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] arg2) throws java.rmi.RemoteException;
}
