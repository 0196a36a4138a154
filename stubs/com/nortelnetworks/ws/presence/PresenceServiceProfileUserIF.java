// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.presence;

public interface PresenceServiceProfileUserIF {

    com.nortelnetworks.ws.presence.PresenceUserSystemProfileDO getSystemProfileForUser() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.presence.PresenceUserProfileDO getUserProfile() throws java.rmi.RemoteException;

    void setUserProfile(com.nortelnetworks.ws.presence.PresenceUserProfileDO arg0) throws java.rmi.RemoteException;
}
