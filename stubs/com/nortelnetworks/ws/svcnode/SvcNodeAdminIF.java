// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.svcnode;

public interface SvcNodeAdminIF {

    void addSvcNode(com.nortelnetworks.ws.svcnode.SvcNodeDO arg0) throws java.rmi.RemoteException;

    void assignDomainsToPooledRoute(com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void assignDomainsToSvcNode(com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllDomainsUsingPooledRoute(com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllDomainsUsingSvcNode(com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.svcnode.PooledRouteDO[] getAllPooledRoutes() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.svcnode.SvcNodeDO[] getAllSvcNodes() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO[] getLogicalNodesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.svcnode.SvcNodeDO getSvcNode(com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO[] getSvcNodeAssignedToDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifySvcNode(com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg0, com.nortelnetworks.ws.svcnode.SvcNodeDO arg1) throws java.rmi.RemoteException;

    void removeSvcNode(com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg0) throws java.rmi.RemoteException;
}
