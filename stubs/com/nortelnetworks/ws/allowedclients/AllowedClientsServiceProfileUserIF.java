// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.allowedclients;

public interface AllowedClientsServiceProfileUserIF {

    com.nortelnetworks.ws.allowedclients.AllowedClientsUserSystemProfileDO getSystemProfileForUser() throws java.rmi.RemoteException;
}
