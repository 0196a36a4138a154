// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.crbt;

public interface CrbtRSAdminIF {

    com.nortelnetworks.ws.crbt.CrbtPoolDO[] getAllCrbtPools(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO getDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void removeCrbtPoolLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void setCrbtPoolLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] arg2) throws java.rmi.RemoteException;
}
