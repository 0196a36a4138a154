// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.teen;

public interface TeenGroupAdminIF {

    void addTeenGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.teen.TeenGroupDO arg1) throws java.rmi.RemoteException;

    void assignTeenGroupToUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.teen.TeenGroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.teen.TeenGroupNaturalKeyDO[] getAllTeenGroupNamesByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.teen.TeenGroupDO[] getAllTeenGroupsByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.StartStopDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.teen.TeenGroupDO getTeenGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.teen.TeenGroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.teen.TeenGroupDO getTeenGroupByUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyTeenGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.teen.TeenGroupNaturalKeyDO arg1, com.nortelnetworks.ws.teen.TeenGroupDO arg2) throws java.rmi.RemoteException;

    void removeTeenGroup(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.teen.TeenGroupNaturalKeyDO arg1) throws java.rmi.RemoteException;

    void removeUserFromTeenGroup(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;
}
