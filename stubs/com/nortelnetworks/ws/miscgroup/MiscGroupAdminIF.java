// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.miscgroup;

public interface MiscGroupAdminIF {

    com.nortelnetworks.ws.miscgroup.MiscGroupDO[] getAllMiscGroupsForDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void removeUserFromAllMiscGroups(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setMiscGroupsForUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.data.group.GroupNaturalKeyDO[] arg1) throws java.rmi.RemoteException;
}
