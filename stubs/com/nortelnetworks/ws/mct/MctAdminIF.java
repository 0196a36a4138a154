// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.mct;

public interface MctAdminIF {

    com.nortelnetworks.ws.mct.MctDO getMctDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.mct.MctFileNaturalKeyDO[] getMctFiles(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.mct.MctSystemDO getMctSystemData() throws java.rmi.RemoteException;

    com.nortelnetworks.ws.mct.MctUserDO getMctUserData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0) throws java.rmi.RemoteException;

    com.nortelnetworks.ws.common.WSVersionDO getWSVersion() throws java.rmi.RemoteException;

    void setMctDomainData(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.mct.MctDO arg1) throws java.rmi.RemoteException;

    void setMctFiles(com.nortelnetworks.ws.common.DomainNaturalKeyDO arg0, com.nortelnetworks.ws.mct.MctFileNaturalKeyDO[] arg1) throws java.rmi.RemoteException;

    void setMctSystemData(com.nortelnetworks.ws.mct.MctSystemDO arg0) throws java.rmi.RemoteException;

    void setMctUserData(com.nortelnetworks.ws.common.UserNaturalKeyDO arg0, com.nortelnetworks.ws.mct.MctUserDO arg1) throws java.rmi.RemoteException;
}
