// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucomm;

/**
 * Unlike a generated Axis stub, which builds an Axis Call for each operation and sends a SOAP
 * request to cachedEndpoint, every method here hands its operation name, declared return type and
 * arguments to LoopbackStore.call, and returns that call's result cast to the interface's type.
 * The endpoint URL and service set by the constructor are stored but not read by any of these
 * methods.
 */
public class UCRSAdminIFStub extends org.apache.axis.client.Stub implements UCRSAdminIF {

    public UCRSAdminIFStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = service == null ? new org.apache.axis.client.Service() : service;
    }

    public void addExpMsgAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ucomm.UCExpMsgAliasDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addExpMsgAlias", void.class, new Object[] {arg0, arg1});
    }

    public void addMsgRtrvAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ucomm.UCMsgRtrvAliasDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "addMsgRtrvAlias", void.class, new Object[] {arg0, arg1});
    }

    public com.nortelnetworks.ws.ucomm.UCExpMsgAliasDO[] getAllExpMsgAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ucomm.UCExpMsgAliasDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllExpMsgAlias", com.nortelnetworks.ws.ucomm.UCExpMsgAliasDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.ucomm.UCMsgRtrvAliasDO[] getAllMsgRtrvAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.ucomm.UCMsgRtrvAliasDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllMsgRtrvAlias", com.nortelnetworks.ws.ucomm.UCMsgRtrvAliasDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO[] getAllPooledRoutes(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO[]) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getAllPooledRoutes", com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO[].class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO getDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getDomainPool", com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO.class, new Object[] {arg0});
    }

    public com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException {
        return (com.nortelnetworks.ws.common.WSVersionDO) com.nortelnetworks.ws.common.LoopbackStore.call(this, "getWSVersion", com.nortelnetworks.ws.common.WSVersionDO.class, new Object[] {});
    }

    public void modifyExpMsgAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.RSAliasNaturalKeyDO arg1, com.nortelnetworks.ws.ucomm.UCExpMsgAliasDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyExpMsgAlias", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void modifyMsgRtrvAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.RSAliasNaturalKeyDO arg1, com.nortelnetworks.ws.ucomm.UCMsgRtrvAliasDO arg2) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "modifyMsgRtrvAlias", void.class, new Object[] {arg0, arg1, arg2});
    }

    public void removeDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeDomainPool", void.class, new Object[] {arg0});
    }

    public void removeExpMsgAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.RSAliasNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeExpMsgAlias", void.class, new Object[] {arg0, arg1});
    }

    public void removeMsgRtrvAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.RSAliasNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "removeMsgRtrvAlias", void.class, new Object[] {arg0, arg1});
    }

    public void setDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException {
        com.nortelnetworks.ws.common.LoopbackStore.call(this, "setDomainPool", void.class, new Object[] {arg0, arg1});
    }
}
