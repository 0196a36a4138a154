// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.crbt;

public interface CrbtAdminIF {

    com.nortelnetworks.ws.crbt.CrbtFileDO[] getAvailableCrbtFiles(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.crbt.CrbtDO getCrbtDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.crbt.CrbtFileDO[] getCrbtFiles(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void removeAllCrbtFiles(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void removeCrbtDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeCrbtFile(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.crbt.CrbtFileNaturalKeyDO arg2) throws java.rmi.RemoteException;

    void setCrbtDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.crbt.CrbtDO arg1) throws java.rmi.RemoteException;

    void setCrbtFiles(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1, com.nortelnetworks.ws.crbt.CrbtFileDO[] arg2) throws java.rmi.RemoteException;
}
