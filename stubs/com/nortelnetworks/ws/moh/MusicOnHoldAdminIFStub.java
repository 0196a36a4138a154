// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.moh;

public class MusicOnHoldAdminIFStub extends org.apache.axis.client.Stub implements MusicOnHoldAdminIF {

    public MusicOnHoldAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * Each method of this stub hands its operation name, expected return class and arguments to
     * LoopbackStore.call and does not check cachedEndpoint itself. A WSDL2Java-generated Axis
     * stub, by contrast, throws NoEndPointException when the endpoint is null and sends the
     * operation as a SOAP request through an Axis Call.
     */
    public void addMusicOnHoldFolder(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.moh.MOHFolderNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addMusicOnHoldFolder", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void addMusicOnHoldFolders(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.moh.MOHFolderNaturalKeyDO[] arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addMusicOnHoldFolders", void.class, new Object[] {arg0, arg1, arg2});
    }

    public com.nortelnetworks.ws.moh.MOHPoolDO[] getAllMOHPools(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.moh.MOHPoolDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllMOHPools", com.nortelnetworks.ws.moh.MOHPoolDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO[] getAllPooledRoutes(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllPooledRoutes", com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] getMOHPoolLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getMOHPoolLocations", com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[].class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.moh.MusicOnHoldDO getMusicOnHoldDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.moh.MusicOnHoldDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getMusicOnHoldDomainPool", com.nortelnetworks.ws.moh.MusicOnHoldDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.moh.MOHFolderNaturalKeyDO[] getMusicOnHoldFolders(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.moh.MOHFolderNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getMusicOnHoldFolders", com.nortelnetworks.ws.moh.MOHFolderNaturalKeyDO[].class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void removeAllMusicOnHoldFolders(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeAllMusicOnHoldFolders", void.class, new Object[] {arg0, arg1});
    }

    public void removeMOHPoolLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeMOHPoolLocations", void.class, new Object[] {arg0, arg1});
    }

    public void removeMusicOnHoldDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeMusicOnHoldDomainPool", void.class, new Object[] {arg0});
    }

    public void removeMusicOnHoldFolder(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.moh.MOHFolderNaturalKeyDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeMusicOnHoldFolder", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void renameMusicOnHoldFolder(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.moh.MOHFolderNaturalKeyDO arg2, com.nortelnetworks.ws.moh.MOHFolderNaturalKeyDO arg3) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "renameMusicOnHoldFolder", void.class, new Object[] {arg0, arg1, arg2, arg3});
    }

    public void setMOHPoolLocations(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.data.core.LocationNaturalKeyDO[] arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setMOHPoolLocations", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void setMusicOnHoldDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.moh.MusicOnHoldDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setMusicOnHoldDomainPool", void.class, new Object[] {arg0, arg1});
    }
}
