// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.user;

public interface UserAdminIF {

    void addSingleUser(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.user.UserSecurityDO arg1, com.nortelnetworks.ws.user.UserDO arg2) throws java.rmi.RemoteException;

    void addSingleUserWithServiceSet(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.data.core.ServiceSetNaturalKeyDO arg1, com.nortelnetworks.ws.user.UserSecurityDO arg2, com.nortelnetworks.ws.user.UserDO arg3) throws java.rmi.RemoteException;

    void changeUserPassword(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.user.UserSecurityDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.user.UserDO getUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.user.UserAliasDO[] getUserAlias(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    int getUserCountInDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.user.UserDNDO[] getUserDirectoryNumber(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.DomainNaturalKeyDO getUserSubDomain(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.user.UserDO arg1) throws java.rmi.RemoteException;

    void modifyUserWithServiceSet(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.user.UserDO arg1, com.nortelnetworks.ws.data.core.ServiceSetNaturalKeyDO arg2) throws java.rmi.RemoteException;

    void moveSingleUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.user.UserSecurityDO arg1, com.nortelnetworks.ws.common.DomainNaturalKeyDO arg2) throws java.rmi.RemoteException;

    void removeUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void removeUserDirectoryNumber(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    void setUserAlias(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.user.UserAliasDO[] arg1) throws java.rmi.RemoteException;

    void setUserDirectoryNumber(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.user.UserDNDO[] arg1) throws java.rmi.RemoteException;
}
