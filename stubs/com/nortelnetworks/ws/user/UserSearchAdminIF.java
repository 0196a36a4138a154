// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.user;

public interface UserSearchAdminIF {

    com.nortelnetworks.ws.user.UserDO[] getUsersByDomain(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.common.StartStopDO arg1) throws java.rmi.RemoteException;
}
