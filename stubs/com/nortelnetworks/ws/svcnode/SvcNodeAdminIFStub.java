// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.svcnode;

/**
 * Every operation, including the void ones, goes to LoopbackStore.call with its name, return class
 * and argument array, rather than being built into an Axis Call and sent as a SOAP request to the
 * endpoint.
 */
public class SvcNodeAdminIFStub extends org.apache.axis.client.Stub implements SvcNodeAdminIF {

    public SvcNodeAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    /**
     * No method checks cachedEndpoint for null. A generated Axis stub throws NoEndPointException
     * in that case.
     */
    public void addSvcNode(com.nortelnetworks.ws.svcnode.SvcNodeDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addSvcNode", void.class, new Object[] {arg0});
    }

    public void assignDomainsToPooledRoute(com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "assignDomainsToPooledRoute", void.class, new Object[] {arg0, arg1});
    }

    public void assignDomainsToSvcNode(com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg0, com.nortelnetworks.ws.common.DomainNaturalKeyDO[] arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "assignDomainsToSvcNode", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllDomainsUsingPooledRoute(com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.DomainNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllDomainsUsingPooledRoute", com.nortelnetworks.ws.common.DomainNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.DomainNaturalKeyDO[] getAllDomainsUsingSvcNode(com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.DomainNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllDomainsUsingSvcNode", com.nortelnetworks.ws.common.DomainNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.svcnode.PooledRouteDO[] getAllPooledRoutes() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.svcnode.PooledRouteDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllPooledRoutes", com.nortelnetworks.ws.svcnode.PooledRouteDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.svcnode.SvcNodeDO[] getAllSvcNodes() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.svcnode.SvcNodeDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllSvcNodes", com.nortelnetworks.ws.svcnode.SvcNodeDO[].class, new Object[] {});
    }

    public com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO[] getLogicalNodesForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getLogicalNodesForDomain", com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.svcnode.SvcNodeDO getSvcNode(com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.svcnode.SvcNodeDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSvcNode", com.nortelnetworks.ws.svcnode.SvcNodeDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO[] getSvcNodeAssignedToDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getSvcNodeAssignedToDomain", com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifySvcNode(com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg0, com.nortelnetworks.ws.svcnode.SvcNodeDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifySvcNode", void.class, new Object[] {arg0, arg1});
    }

    public void removeSvcNode(com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeSvcNode", void.class, new Object[] {arg0});
    }
}
