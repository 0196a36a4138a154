// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.presauth;

public interface PresenceAuthorizationUserIF {

    void addBannedUser(com.nortelnetworks.ws.presauth.PresenceAuthorizationUserDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.presauth.PresenceAuthorizationUserDO[] getBannedUsers() throws java.rmi.RemoteException;

    void removeBannedUser(com.nortelnetworks.ws.presauth.PresenceAuthorizationUserDO arg0) throws java.rmi.RemoteException;
}
