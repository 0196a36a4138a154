// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucomm;

public interface UCRSAdminIF {

    void addExpMsgAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ucomm.UCExpMsgAliasDO arg1) throws java.rmi.RemoteException;

    void addMsgRtrvAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ucomm.UCMsgRtrvAliasDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ucomm.UCExpMsgAliasDO[] getAllExpMsgAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ucomm.UCMsgRtrvAliasDO[] getAllMsgRtrvAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO[] getAllPooledRoutes(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO getDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyExpMsgAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.RSAliasNaturalKeyDO arg1, com.nortelnetworks.ws.ucomm.UCExpMsgAliasDO arg2) throws java.rmi.RemoteException;

    void modifyMsgRtrvAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.RSAliasNaturalKeyDO arg1, com.nortelnetworks.ws.ucomm.UCMsgRtrvAliasDO arg2) throws java.rmi.RemoteException;

    void removeDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeExpMsgAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.RSAliasNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void removeMsgRtrvAlias(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.RSAliasNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void setDomainPool(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.pool.PooledRouteNaturalKeyDO arg1) throws java.rmi.RemoteException;
}
