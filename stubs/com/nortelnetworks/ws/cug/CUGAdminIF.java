// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.cug;

/**
 * Axis and JAX-RPC service interfaces extend java.rmi.Remote, but this one does not, so it can't
 * be passed where a Remote type is required.
 */
public interface CUGAdminIF {

    void addCUG(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.cug.CUGGroupDO arg1) throws java.rmi.RemoteException;

    void addUserToCUG(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.common.UserNaturalKeyDO arg2) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.cug.CUGGroupDO getCUG(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.cug.CUGUserPropertyDO getCUGUserProperty(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.common.UserNaturalKeyDO arg2) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.group.GroupNaturalKeyDO[] getCUGsByDomainName(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.group.GroupNaturalKeyDO getDefaultCUGForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.data.group.GroupNaturalKeyDO[] getUserCugGroups(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyCUG(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.cug.CUGGroupDO arg2) throws java.rmi.RemoteException;

    void modifyCUGUser(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1, com.nortelnetworks.ws.cug.CUGUserDO arg2) throws java.rmi.RemoteException;

    void removeCUG(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO arg1) throws java.rmi.RemoteException;
}
