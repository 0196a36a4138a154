// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.moh;

public interface MusicOnHoldAdminIF {

    void addMusicOnHoldFolder(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.moh.MOHFolderNaturalKeyDO arg2) throws java.rmi.RemoteException;

    void addMusicOnHoldFolders(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.moh.MOHFolderNaturalKeyDO[] arg2) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.moh.MOHPoolDO[] getAllMOHPools(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO[] getAllPooledRoutes(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] getMOHPoolLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.moh.MusicOnHoldDO getMusicOnHoldDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.moh.MOHFolderNaturalKeyDO[] getMusicOnHoldFolders(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void removeAllMusicOnHoldFolders(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void removeMOHPoolLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void removeMusicOnHoldDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeMusicOnHoldFolder(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.moh.MOHFolderNaturalKeyDO arg2) throws java.rmi.RemoteException;

    void renameMusicOnHoldFolder(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.moh.MOHFolderNaturalKeyDO arg2, com.nortelnetworks.ws.moh.MOHFolderNaturalKeyDO arg3) throws java.rmi.RemoteException;

    void setMOHPoolLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] arg2) throws java.rmi.RemoteException;

    void setMusicOnHoldDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.moh.MusicOnHoldDO arg1) throws java.rmi.RemoteException;
}
