// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucomm;

public interface UCAdminIF {

    void addUCommUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.ucomm.UCPinDO arg1, com.nortelnetworks.ws.ucomm.UCUserPropertiesDO arg2) throws java.rmi.RemoteException;

    void changeUCPin(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.ucomm.UCPinDO arg1) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ucomm.UCDomainDO getUCDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.ucomm.UCUserPropertiesDO getUCUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void modifyUCUser(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.ucomm.UCUserPropertiesDO arg1) throws java.rmi.RemoteException;

    void setUCDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.ucomm.UCDomainDO arg1) throws java.rmi.RemoteException;
}
