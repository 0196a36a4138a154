// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.user;

public interface PersonalDataUserIF {

    com.nortelnetworks.ws.user.UserAliasDO[] getUserAlias() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.user.PersonalDO getUserPersonalData() throws java.rmi.RemoteException;

    void setUserPersonalData(com.nortelnetworks.ws.user.PersonalDO arg0) throws java.rmi.RemoteException;
}
